/*
 * Sprites for playing cards. Each constructor asks PokerFactoty for a face-down or face-up bitmap
 * for a model and scale, and records the model and, for face-up cards, a BPoker value. Later value
 * setters replace bPoker only and do not redraw the bitmap. addCover and removeCover darken the
 * card with a colour filter or lift it.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.IDrawable;
import com.obreno.wawagame.gameview.imgtool.PokerFactoty;
import com.obreno.wawagame.gameview.logic.GameControl;

public class PokerChild extends BaseChild  {
    
  	/**
  	 * The recorded model. It does not always match the model used for the bitmap; see the second
  	 * constructor.
  	 */
  	private PokerFactoty.Pokermodel pokerModel;
    private BPoker bPoker;
    
	/**
	 * Default card back at the SSMALL model, drawn with the aliasing draw filter.
	 */
	public PokerChild(Context mContext) {
		super(mContext);
		/** 默认的牌背*/
		Bitmap btm_poker_back = PokerFactoty.getPokerBtm(mContext, PokerFactoty.Pokermodel.SSMALL);
        BitmapDrawable btmDrawable=DrawableFactory.createBitmapDrawable(btm_poker_back, true,SupportType.NO_CHANGE);
        btmDrawable.setDrawFilter(IDrawable.ALIAS_DrawFilter);
        setBackground(btmDrawable);
        pokerModel = PokerFactoty.Pokermodel.SSMALL;
        
	}
	
	/**
	 * The face is drawn at the BIG model, scaled by 0.45378152, and hadCover is passed through to
	 * the factory, yet the recorded model is SSMALL.
	 */
	public PokerChild(Context mContext,int pokernum,int pokercolor,boolean hadCover) {
        super(mContext);
        /**拿正确的牌*/
        Bitmap btm_poker_back = PokerFactoty.getPokerBtm(mContext, pokernum, pokercolor, PokerFactoty.Pokermodel.BIG,0.45378152f,hadCover);
        BitmapDrawable btmDrawable=DrawableFactory.createBitmapDrawable(btm_poker_back, true,SupportType.NO_CHANGE);
        setBackground(btmDrawable);
        bPoker=new BPoker(pokernum, pokercolor);
        pokerModel = PokerFactoty.Pokermodel.SSMALL;
	}
	
    public PokerChild(Context mContext,PokerFactoty.Pokermodel pokermodel) {
        super(mContext);
        /** 默认是牌背*/
        Bitmap btm_poker_back = PokerFactoty.getPokerBtm(mContext, pokermodel);
        BitmapDrawable btmDrawable=DrawableFactory.createBitmapDrawable(btm_poker_back, true,SupportType.NO_CHANGE);
        // Only SMALL backs get the aliasing draw filter here; other models draw with the
        // drawable's default filtering.
        if(pokermodel == PokerFactoty.Pokermodel.SMALL)
        	btmDrawable.setDrawFilter(IDrawable.ALIAS_DrawFilter);
        setBackground(btmDrawable);
        pokerModel = pokermodel;
        
    }
    
    public PokerChild(Context mContext,int pokernum,int pokercolor, PokerFactoty.Pokermodel pokermodel) {
        super(mContext);
        /**拿正确的牌*/
        Bitmap btm_poker_back = PokerFactoty.getPokerBtm(mContext, pokernum, pokercolor, pokermodel,1,false);
        BitmapDrawable btmDrawable=DrawableFactory.createBitmapDrawable(btm_poker_back, true,SupportType.NO_CHANGE);
        if(pokermodel == PokerFactoty.Pokermodel.SMALL)
        	btmDrawable.setDrawFilter(IDrawable.ALIAS_DrawFilter);
        
        setBackground(btmDrawable);
        bPoker=new BPoker(pokernum, pokercolor);
        pokerModel = pokermodel;
    }

    public PokerChild(Context mContext,BPoker poker) {
        super(mContext);
        /**拿正确的牌*/
        if(poker != null) {
        	float scale = 1;	
        	// card scale depends on the table size
        	switch(GameControl.tableModel)
			{
				case 5:
				case 2:
					scale = 1.1818181f;	
					break;
				case 9:
					scale = 1.0727273f;	
					break;
			}
	        Bitmap btm_poker_back = PokerFactoty.getPokerBtm(mContext, poker.getPokerNum(), poker.getPokerColor(), PokerFactoty.Pokermodel.SMALL,scale,false);
	        BitmapDrawable btmDrawable=DrawableFactory.createBitmapDrawable(btm_poker_back, true,SupportType.NO_CHANGE);
	        setBackground(btmDrawable);
	        // The passed BPoker is kept as given, not recreated.
	        bPoker=poker;
	        pokerModel = PokerFactoty.Pokermodel.SMALL;
        }
    }

    /**
	 * 添加遮罩
	 */
	public void addCover() {
		ColorMatrix cm = new ColorMatrix();

		float FB = -100;

		// Adds -100 to each of red, green and blue and keeps alpha, which darkens the card.
		cm.set(new float[] { 1, 0, 0, 0, FB, 0, 1, 0, 0, FB, 0, 0, 1, 0, FB, 0, 0, 0, 1, 0 });

		ColorMatrixColorFilter CMCF = new ColorMatrixColorFilter(cm);
		setColorFilter(CMCF);
	}
	
	public void removeCover() {
		// A null filter restores the card's normal colours.
		setColorFilter(null);
	
	}
	
	public PokerFactoty.Pokermodel getPokerModel() {
		return pokerModel;
	}

	public void setPokerModel(PokerFactoty.Pokermodel pokerModel) {
		this.pokerModel = pokerModel;
	}

	/**
	 * Only the stored value changes; the background bitmap stays as it was.
	 */
	public void setPokerValue(int pokerNum,int pokerColor){
    	this.bPoker= new BPoker(pokerNum,pokerColor);
    }
    
    public void setPokerValue(byte value){
    	this.bPoker= new BPoker(value);
    }
	
	public BPoker getBPoker() {
		return bPoker;
	}

	public void setBPoker(BPoker poker) {
		this.bPoker=poker;
	}

	
}
