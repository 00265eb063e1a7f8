/*
 * Holds the poker table's card layers as one lazily created shared instance with four empty child
 * boxes that callers fetch and fill. The constructor adds the open-card, win-animation, hand-card
 * and common-card boxes in that order, all at the origin. removeIntance detaches the layer from
 * GamePaper, empties the open-card box and clears the shared reference, so the next getIntance
 * builds a fresh layer.
 */
package com.obreno.wawagame.gameview.layer;

import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChildbox;

public class PokerLayer extends BaseLayer {
	
	private static PokerLayer instance;
	
	private BaseChildbox handCardBox ;
	private BaseChildbox commonCardBox ;
	private BaseChildbox winAnimBox ;
	private BaseChildbox openCardBox = new BaseChildbox(mContext);
	
    private PokerLayer() {
    	this.addChild(openCardBox, 0, 0) ;
		this.winAnimBox = new BaseChildbox(mContext) ;
		this.addChild(winAnimBox, 0, 0) ;
		this.handCardBox = new BaseChildbox(mContext) ;
		this.addChild(handCardBox, 0, 0) ;
		this.commonCardBox = new BaseChildbox(mContext) ;
		this.addChild(commonCardBox, 0, 0) ;
	}
	
	public static PokerLayer getIntance(){
		if (instance == null) {
			instance = new PokerLayer();
		}
		return instance;
	}
	
	public static void removeIntance(){
		if (GamePaper.getIntance() != null) {
			GamePaper.getIntance().removeMLayer(instance);
		}
		if (instance != null) {
			instance.removeOpenCardBox();
            instance = null;
		}
	}

	public BaseChildbox getOpenCardBox() {
		return openCardBox;
	}
	
	/**
	 * Acts only while a shared instance exists; removeIntance calls it before clearing that
	 * reference.
	 */
	public void removeOpenCardBox(){
		if (instance != null) {
			instance.removeOneChild(this.openCardBox);
		}
	}
	
	public BaseChildbox getHandCardBox() {
		return handCardBox;
	}

	public BaseChildbox getWinAnimBox() {
		return winAnimBox;
	}

	public BaseChildbox getCommonCardBox() {
		return commonCardBox;
	}
}
