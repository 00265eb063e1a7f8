/*
 * Lazily created singleton that owns one GameEntry, built in the private constructor, and forwards
 * game entry for a PaperActivity to it: the one-argument form calls enterGame with a null
 * runnable, and the two-argument form calls enterGameAndRun with the runnable given.
 */
package com.obreno.wawagame.common.gameproxy;

import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.GameEntry;

public class GameProxy {

    private GameEntry mGameEntry;

    private static GameProxy instance;

    public static GameProxy getInstance() {
        if (instance == null) {
            instance = new GameProxy();
        }
        return instance;
    }

    private GameProxy() {
        mGameEntry = new GameEntry();
    }

    public void enterGame(PaperActivity pa) {
    	LogWawa.i("ReceiveGameMsg--enterGame1");
        mGameEntry.enterGame(pa, null);
    }

    public void enterGame(PaperActivity pa, Runnable runnable) {
    	LogWawa.i("ReceiveGameMsg--enterGame2");
        mGameEntry.enterGameAndRun(pa, runnable);
    }
}
