/*
 * Places a set number of menu items evenly around a centre point. Construction splits 360 degrees
 * into equal whole-degree steps and creates one MenuItem per step. It lets the subclass fill each
 * item through setViewByIndex, then turns every angle into x/y coordinates at the given radius.
 * setPosition moves the centre and recomputes the coordinates, keeping the same angles. Angle 0
 * points right, and angles grow clockwise on screen because screen y grows downward.
 */
package com.obreno.wawapak.view;

import android.app.Activity;
import android.view.View;

import com.obreno.center.data.Config;
import com.obreno.center.data.filter.impl.MsgBonusDataExecutor;
import com.obreno.center.util.LogWawa;

public abstract class CircleView {
	private MenuItem[] menuItems;//保存每一个菜单项
	private double viewRadius;
	private Activity mActivity;
	/**
	 * Must be at least 1, because SetPoint divides 360 by it and sizes the item array with it.
	 */
	private int MenuCount=9;//菜单的数量，默认9个
	private int pointX=0;//中心点坐标
	private int pointY=0;
	private double radius=135;//中心点与布局点的距离
	/**
	 * Whole degrees, so a count that doesn't divide 360 leaves a larger last gap: 7 items step 51
	 * degrees, so the last item sits at 306, 54 degrees from the first.
	 */
	private int DegreeOfPoint;//每个元素相间的角度
	private static CircleView instance;
	protected MsgBonusDataExecutor.BonusList mBonusList;
	private CircleView(){};
	
	public class MenuItem
	{
		public View view;
		boolean isVisible=true;
		int angle;
		public float x;
		public float y;
		public View getView() {
			return view;
		}
		public int getAngle() {
			return angle;
		}
	}
	
	/**
	 * Called from SetPoint while the base constructor runs, once per index, after that item's
	 * angle is set and before any x/y is computed, so subclass field initializers have not run
	 * yet.
	 */
	public abstract void setViewByIndex(int i);
	
	
	public CircleView(Activity context,int pointX,int pointY,double radius,int number,View currentview){
		this.mActivity=context;
		this.pointX=pointX;
		this.pointY=pointY;
		this.radius=radius;
		this.MenuCount=number;
		// SetPoint must come first, because CalculateCoordinate reads the items it creates.
		SetPoint();
		CalculateCoordinate();
	}
	
	public CircleView(Activity context,int pointX,int pointY,double radius,int number,View currentview,MsgBonusDataExecutor.BonusList bonusList){
		this.mActivity=context;
		// Set before SetPoint so that setViewByIndex can already read it.
		this.mBonusList = bonusList;
		this.pointX=pointX;
		this.pointY=pointY;
		this.radius=radius;
		this.MenuCount=number;
		SetPoint();
		CalculateCoordinate();
	}
	
	private void setViewRadius(View currentview){
		float width=currentview.getWidth()*getWidthScale();
		float height=currentview.getHeight()*getHeightScale();
		if(width==0&&height==0){
			width=80;
			height=80;
		}
		viewRadius=Math.sqrt(width/2*width/2+height/2*height/2);
		LogWawa.i("view radius="+viewRadius+",www="+width+",hhh="+height);
	}
	
	private void getMovePoint(){
		//椭圆
		//图比 宽低高大 求斜边与宽的夹角
		double aspectRatio=Config.getScreenHeight(mActivity)/(Config.getScreenWidth(mActivity)+0.0);
		LogWawa.i("aaaa="+Math.atan(aspectRatio));
		double offsetX=viewRadius*Math.cos(Math.atan(aspectRatio));
		double offsetY=viewRadius*Math.sin(Math.atan(aspectRatio));
		LogWawa.i("aaaaaa="+offsetX+",bb="+offsetY+",x===="+pointX+",y==="+pointY);
		pointX-=offsetX;
		pointY=(int)(pointY-offsetY-13*getHeightScale());
	}
	public void setPosition(int x,int y){
		pointX = x;
		pointY = y;
		CalculateCoordinate();
	}
	
	public MenuItem[] getMenuItems(){
		return menuItems;
	}
	
	//根据菜单数量，设置菜单的坐标
	private void SetPoint(){
		menuItems=new MenuItem[MenuCount];
		DegreeOfPoint=360/MenuCount;
		int angle=0;
		for(int i=0;i<MenuCount;i++){
			menuItems[i]=new MenuItem();
			menuItems[i].angle=angle;
			setViewByIndex(i);
			angle=angle+DegreeOfPoint;
		}
	}
	
	//重设菜单的坐标
	private void resetPointAngle(float x,float y){
		int angle=CalculateAngle(x, y);
		for(int i=0;i<MenuCount;i++){
			menuItems[i].angle=angle;
			angle=angle+DegreeOfPoint;
		}
	}
	
	//刷新菜单内元素的坐标
	private void CalculateCoordinate(){
		MenuItem menuItem=null;
		for(int i=0;i<MenuCount;i++){
			menuItem=menuItems[i];
			// With radius 135 and angle 40, cos is about 0.766 and sin about 0.643, so the item
			// lands near (pointX+103, pointY+87).
			menuItem.x=pointX+(float)(radius*Math.cos(Math.PI *((double)menuItem.angle)/ 180));
			menuItem.y=pointY+(float)(radius*Math.sin(Math.PI *((double)menuItem.angle)/ 180));
		}
	}
	
	//计算所有元素坐标与中心点之间的夹角，相同的角度便于转动
	private int CalculateAngle(float x,float y){
	    /* 通过点击坐标减去中心点坐标，算出点击位置和xy轴夹角 */
	     float clickX = x - pointX;
	     float clickY = y - pointY;
	     /* 获取横纵坐标点击点夹角的弧度,0 - pi范围 */
	     float l=(float) Math.sqrt(clickX *clickX+clickY*clickY);
	     double Radian = Math.acos(clickX  / l);
	     /* 弧度转为角度,1弧度=180/pi角度 */
	     int Angle = (int) (Radian * 180 / Math.PI);
	     /* 判断x轴下方的角度 */
	     if (clickY < 0)
	      Angle = -Angle;
		return Angle;
		
	}
	public float getHeightScale(){
		// Config's screen height over a 480 reference; a height of 960 gives 2.0.
		return Config.getScreenHeight(mActivity)/480f;
	}
	public float getWidthScale(){
		// Same idea for width against 854; a width of 1708 gives 2.0.
		return Config.getScreenWidth(mActivity)/854f;
	}
}
