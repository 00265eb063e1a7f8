/*
 * Vertical scrolling list filled from an adapter. Each item goes below the last; list_width tracks
 * the widest item and list_height the running bottom. setAdapter and notifyChange reset the bounds
 * and add every adapter position, and notifyChange first clears the existing children. Touch
 * actions 0, 2 and 1 go to clickDown, clickMove and clickUp. With scrolling on, an item click
 * fires on release if the finger moved no more than 10 px; with scrolling off, it fires on press.
 */
package com.galvavio.game.view.impl;

import android.content.Context;
import android.graphics.Point;

import com.galvavio.game.adapter.BaseAdapter;
import com.galvavio.game.view.AdapterChildBox;
import com.galvavio.game.view.ChildObject;

public class ListChildBox extends AdapterChildBox{

	
	/**
	 * Reset to 0 before each fill. GridChildBox counts placed items with it.
	 */
	protected int addItemIndex;
	protected int LINE_SPACE = 2;
	boolean isChickDown = false;
	int xStart = 2;
	int yStart = 2;
  
	int list_width=0;
	/**
	 * initBoundary sets this to 0 before every fill.
	 */
	int list_height = yStart;
	
	public ListChildBox(Context context) {
		super(context);
	}
	
	@Override
	public void setAdapter(BaseAdapter adapter){
		super.setAdapter(adapter);
		initContent();
	}

	
	protected void initContent(){
		initBoundary();
		addAll();
	}
	
	@Override
	public void notifyChange(){
		initBoundary();
		reAddAll();
	}
	
	/**
	 * 
	 *填充元素
	 */
	public void addAll(){
		// Does not clear existing children; reAddAll does.
		addItemIndex=0;
		for(int pos=0;pos<getCount();pos++){
			ChildObject item=getChildObject(pos);
			addOne(item);
		}
		
	}
	
	protected void addEnd(){
		
	}
	
	
	/**
	 * 
	 *初始化边界
	 */
	public void initBoundary(){
		list_height = 0;
		list_width=0;
	}
	
	
	protected void reAddAll(){
		addItemIndex=0;
		box.clear();
		for(int pos=0;pos<getCount();pos++){
			ChildObject item=getChildObject(pos);
			addOne(item);
		}
	}
	
	public void addOne(ChildObject item){
		// Heights 40 and 30 with spacing 2 place items at y 0 and 42, and list_height ends at 74,
		// which includes a trailing gap.
		addChild(	item,	xStart,	list_height);
		if(item.getWidth()>list_width)
			list_width=item.getWidth();
		list_height=list_height+item.getHeight()+LINE_SPACE;
	}
	
	public void setLineSpace(int space){
		LINE_SPACE=space;
	}
	
	boolean scroll = true;
	public boolean isScroll() {return scroll;}public void setScroll(boolean scroll) {this.scroll = scroll;}

	public boolean onTouch(MEvent event, ChildObject child) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch(event.getAction()){
		case 0:
			clickDown(x,y);
			break;
		case 2:
			clickMove(x,y);
			break;
		case 1:
			clickUp(x,y);
			break;
		}
		return false;
	}
	
	protected boolean hadMoved=false;
	protected Point clickDownPoint=new Point();
	public void clickDown(int x,int y){
		isChickDown = true;
		// A fresh press point is used for the 10 px drag test.
		clickDownPoint = new Point(x, y);
		hadMoved=false;
		yDown=y;
		if(!isScroll()){
			itemClick(x,y);
		}
	}
	public void clickMove(int x,int y){
		if(Math.abs(y-clickDownPoint.y)>10)
			hadMoved=true;
		if(isScroll()){
			int des=y-yDown;
			// Same clamp as the horizontal box: move only while content covers the rect, otherwise
			// snap to the bottom or top edge and call blink.
			if( getPosition().y+list_height+des>=getRect().bottom
				&&getPosition().y+des<=getRect().top)
					move(0,des);
			else{
				if(getPosition().y+list_height+des<getRect().bottom){
					updatePosition(getPosition().x, Math.min(getRect().bottom-list_height, getRect().top));
					blink();
				}else if(getPosition().y+des>getRect().top){
					updatePosition(getPosition().x, getRect().top);
					blink();
				}
			}
			yDown=y;
		}
	}
	
	protected void blink(){
		
	}
	
	public void clickUp(int x,int y){
		// A tap without dragging counts as an item click only when scrolling; otherwise clickDown
		// has already fired it.
		if(isScroll()&&!hadMoved)
			itemClick(x,y);
	}
	
	public void itemClick(int x,int y){
		if(itemClickListener!=null){
			for(int position=0;position<box.size();position++){
				ChildObject child = box.get(position);
				// Every child whose rect contains the point is reported, with its position passed
				// as both indices.
				if(child.getRect().contains(x, y)){
					itemClickListener.onItemClick(box.get(position), position, position);
				}
			}
		}
	}
	
}
