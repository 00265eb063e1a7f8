/*
 * Base for the win animations drawn into the win layer's card boxes. A subclass implements show(),
 * may call showCoverAlpha() to bring the table's common and open card boxes up into the win layer
 * behind a backdrop, and calls end() when its sequence finishes. The coverAlphaChild field links
 * those two calls: end() undoes the card-box move only when showCoverAlpha has run.
 */
package com.obreno.wawagame.gameview.logic.ui.win;

import android.app.Activity;

import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.obreno.center.SystemApplication;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.BaseChildbox;
import com.obreno.wawagame.gameview.imgtool.GameImgFactory;
import com.obreno.wawagame.gameview.layer.PokerLayer;
import com.obreno.wawagame.gameview.layer.WinAnimLayer;

public abstract class BaseAnim {
	
	/**
	 * Set once at construction from the application's current activity; every child built here or
	 * in a subclass uses it.
	 */
	protected Activity mContext;
	/**
	 * Stays null until the draw-thread task in showCoverAlpha runs, and end() reads it as the sign
	 * that the card boxes were moved.
	 */
	private BaseChild coverAlphaChild;
	
	public BaseAnim(){
		mContext = SystemApplication.getCurrentApplication().getActivity();
	}
	
	abstract public void show();
	
	protected BaseChildbox getTopCardBox(){
		return WinAnimLayer.getIntance().getTopCardBox();
	}
	
	protected BaseChildbox getCardBox(){
		return WinAnimLayer.getIntance().getCardBox();
	}
	
	protected BaseChildbox getBottomCardBox(){
		return WinAnimLayer.getIntance().getBottomCardBox();
	}
	
	/**
	 * Both the card-box move and the backdrop run inside one draw-thread task, so they are applied
	 * together rather than in separate frames.
	 */
	protected void showCoverAlpha(){
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				
				upCommonCardLevel();
				coverAlphaChild = new BaseChild(mContext);
                BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(GameImgFactory.getInstance().getAlphaBlackBG(), true, ChildObject.SupportType.NO_CHANGE);
                coverAlphaChild.setBackground(btmDrawable);
                // The backdrop is placed at the bottom card box's origin, with no offset.
                getBottomCardBox().addChild_unSubmit(coverAlphaChild,0,0);
				
			}
		});
	}
	
	/**
	 * Each box is added to the win layer's card box before being unbound from the poker layer.
	 * downCommonCardLevel does the same steps in reverse to undo this.
	 */
	private void upCommonCardLevel(){
		BaseChildbox commonChildBox=PokerLayer.getIntance().getCommonCardBox();
		getCardBox().addChild_unSubmit(commonChildBox, 0, 0);
		PokerLayer.getIntance().unBindChild(commonChildBox);
		
		commonChildBox=PokerLayer.getIntance().getOpenCardBox();
		getCardBox().addChild_unSubmit(commonChildBox, 0, 0);
		PokerLayer.getIntance().unBindChild(commonChildBox);
	}
	
	private void downCommonCardLevel(){
		BaseChildbox commonChildBox=PokerLayer.getIntance().getCommonCardBox();
		PokerLayer.getIntance().addChild_unSubmit(commonChildBox, 0,0);
		getCardBox().unBindChild(commonChildBox);
		
		commonChildBox=PokerLayer.getIntance().getOpenCardBox();
		PokerLayer.getIntance().addChild_unSubmit(commonChildBox, 0, 0);
		getCardBox().unBindChild(commonChildBox);
	}
		
	/**
	 * Subclasses remove their own children first and then call this. Without a backdrop, nothing
	 * here runs.
	 */
	protected void end(){
		if (coverAlphaChild != null) {
			getBottomCardBox().removeOneChild(coverAlphaChild);
			downCommonCardLevel();
		}
	};
	
}
