/*
 * Holds one lazily created game layer with no drawing of its own; removeIntance detaches it from
 * GamePaper and clears it, so the next getIntance makes a new one.
 */
package com.obreno.wawagame.gameview.layer;

import com.obreno.wawagame.gameview.GamePaper;

public class ChipLayer extends BaseLayer {

	private static ChipLayer instance;

	private ChipLayer() {

	}

	public static ChipLayer getIntance() {
		if (instance == null) {
			instance = new ChipLayer();
		}
		return instance;
	}

	public static void removeIntance() {
		if (GamePaper.getIntance() != null) {
			GamePaper.getIntance().removeMLayer(instance);
		}
		instance = null;
	}

}
