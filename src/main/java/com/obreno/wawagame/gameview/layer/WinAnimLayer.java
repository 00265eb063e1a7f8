/*
 * Groups the win animation into three child boxes, bottom, middle and top, added in that order at
 * the origin so callers can place pieces in each through its getter. getIntance creates the layer
 * on first use and then reuses it; removeIntance detaches it from GamePaper when one exists and
 * drops the reference, so the next getIntance builds a new layer.
 */
package com.obreno.wawagame.gameview.layer;

import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChildbox;

public class WinAnimLayer extends BaseLayer {
	
	private static WinAnimLayer instance;
	
	private BaseChildbox topCardBox;
	private BaseChildbox cardBox;
	private BaseChildbox bottomCardBox = new BaseChildbox(mContext );

	public WinAnimLayer(){
		this.addChild(this.bottomCardBox, 0, 0);
		this.cardBox = new BaseChildbox(mContext);
		this.addChild(this.cardBox, 0, 0);
		this.topCardBox = new BaseChildbox(mContext );
		this.addChild(this.topCardBox, 0, 0);
	}
	
	public static WinAnimLayer getIntance(){
		if (instance == null) {
			instance = new WinAnimLayer();
		}
		return instance;
	}
	
	public BaseChildbox getTopCardBox() {
		return topCardBox;
	}

	public BaseChildbox getCardBox() {
		return cardBox;
	}

	public BaseChildbox getBottomCardBox() {
		return bottomCardBox;
	}
	
	/**
	 * 删除此layer
	 */
	public static void removeIntance(){
		if (GamePaper.getIntance() != null) {
			GamePaper.getIntance().removeMLayer(instance);
		}
		instance = null;
	}
}
