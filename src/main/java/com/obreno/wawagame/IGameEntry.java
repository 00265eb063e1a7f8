/*
 * Declares how a caller starts the game from a PaperActivity, with a listener for game state
 * changes.
 */
package com.obreno.wawagame;

import com.obreno.center.view.PaperActivity;

public interface IGameEntry {
	interface OnGameStateChangeListener{
		public void onGameStateChanged(int state, String msg,Object obj);
	}
	public void enterGame(PaperActivity pa, OnGameStateChangeListener li) ;
}
