/*
 * Builds a reference panel of ten example hands. It adds a stretched background at offset 0,0,
 * then ten rows of five PokerChild cards built from the parallel tables pokernum, pokercolor and
 * hadcovers. Each row is labelled with the matching entry of GameControl.arr_cardype.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.wawagame.gameview.imgtool.BitmapStretchFactory;
import com.obreno.wawagame.gameview.logic.GameControl;

public class TipChild extends BaseChildbox {

	/**
	 * Row i, column j of these three tables describe the same card, and the constructor's fixed
	 * 10-by-5 loops need every table to keep exactly that shape.
	 */
	private int[][] pokernum = {{11,10,9,8,7},{10,9,8,7,6},{11,11,11,11,6},{11,11,11,10,10},{12,1,4,6,8},
			{11,10,9,8,7},{11,11,11,9,10},{11,11,10,10,9},{11,11,10,9,8},{11,10,9,8,1}};//poker牌面数字

	private int[][] pokercolor = {{3,3,3,3,3},{2,2,2,2,2},{3,2,0,1,3},{3,2,1,3,2},{3,3,3,3,3},
			{3,2,1,0,3},{3,2,0,1,3},{3,2,3,1,3},{3,2,3,3,0},{3,3,3,0,3}};//poker花色
	
	private boolean[][] hadcovers = {{false,false,false,false,false},{false,false,false,false,false},{false,false,false,false,true},
			{false,false,false,false,false},{false,false,false,false,false},{false,false,false,false,false},{false,false,false,true,true},
			{false,false,false,false,true},{false,false,true,true,true},{false,true,true,true,true}};
	
	public TipChild(Context mContext) {
		super(mContext);
		
		BaseChild tip_bg = new BaseChild(mContext);
			Bitmap btm_tip_bg = BitmapStretchFactory.createStretchBitmap(mContext, 203, 91, 
					SystemConsts.getDefaultX(410), SystemConsts.getDefaultY(700), "tip_bg.png");
		tip_bg.setBackground(DrawableFactory.createBitmapDrawable(btm_tip_bg, true, ChildObject.SupportType.NO_CHANGE));
		addChild(tip_bg, 0, 0);
		
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 5; j++) {
				PokerChild pc = new PokerChild(mContext, pokernum[i][j], pokercolor[i][j],hadcovers[i][j]);
				// Cards sit 46 default-scaled units apart across and rows sit 65 apart down, both
				// starting 20 in from the panel's corner.
				addChild(pc, SystemConsts.getDefaultX(20 + j*46), SystemConsts.getDefaultY(20+ i * 65));
			}
		}
		
		for(int i=0; i<10; i++){
			TextChild textchild=new TextChild(mContext);
			textchild.setTextColor(0xffe2d7a2);
			textchild.setTextSize(SystemConsts.getDefaultY(26));
			textchild.setText(GameControl.arr_cardype[i]);
			// Labels follow the cards' 65-unit row spacing but sit 10 lower, at x 252, to the
			// right of the last card's left edge at 20 + 4*46 = 204.
			addChild(textchild, SystemConsts.getDefaultX(252), SystemConsts.getDefaultY(30+ i * 65));
		}
	}

}
