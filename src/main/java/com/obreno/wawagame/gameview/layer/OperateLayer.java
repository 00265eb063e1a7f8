/*
 * Holds an empty operate layer as a lazily created single instance, which getIntance builds and
 * removeIntance detaches from GamePaper and clears.
 */
package com.obreno.wawagame.gameview.layer;

import com.obreno.wawagame.gameview.GamePaper;

public class OperateLayer extends BaseLayer {
	private static OperateLayer instance;

	private OperateLayer() {

	}

	public static OperateLayer getIntance() {
		if (instance == null) {
			instance = new OperateLayer();
		}
		return instance;
	}

	public static void removeIntance() {
		if (GamePaper.getIntance() != null)
			GamePaper.getIntance().removeMLayer(instance);
		instance = null;
	}

	private static OperateLayer operateLayer;
}
