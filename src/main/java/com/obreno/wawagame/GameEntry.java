/*
 * Opens the game view by creating a GamePaper for the given activity, but only when
 * GamePaper.getIntance() returns null, so repeated calls reuse the existing one.
 */
package com.obreno.wawagame;

import com.obreno.center.data.GD;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.gameview.GamePaper;

public class GameEntry implements IGameEntry
{

	@Override
	public void enterGame(PaperActivity pa, OnGameStateChangeListener li) 
	{
		if(null==(GamePaper.getIntance()))
		{
		    new GamePaper(pa);
		}
		
	}

	public void enterGame_newplayer(PaperActivity pa,  GD.Room room,OnGameStateChangeListener li) {
		
	}

	public void enterGameAndRun(PaperActivity pa, Runnable viewCreateEventRunnable) {
		
		if(null==(GamePaper.getIntance()))
		{
			new GamePaper(pa,viewCreateEventRunnable);
		}
	}

}
