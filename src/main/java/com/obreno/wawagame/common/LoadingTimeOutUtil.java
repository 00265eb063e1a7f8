/*
 * Shows a loading dialog for named callers, each identified by a LoadingUtilKEY, and hides it
 * either when that caller asks or after about 10 seconds. showLoadingDialog registers a
 * LoadingTimeOut for the key in the shared map and shows the dialog on the UI thread; a request
 * for a key already in the map is ignored. Each shown dialog starts a worker thread that polls
 * every 500 ms. On the 20th tick it hides the dialog, shows a network time-out toast and calls
 * that key's listener. closeLoadingDialog(key) removes the key, and a timed-out entry removes
 * itself, so the key can be used again.
 */
package com.obreno.wawagame.common;

import android.content.DialogInterface;

import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.gameview.dialog.LoadingDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 快速点击Load的一个工具
 *
 */
public class LoadingTimeOutUtil {

    /**
     * Timeout in polling steps: 10000 / 500 = 20 steps of STEP_TIME, so the dialog times out about
     * 10 seconds after it is shown.
     */
    private static final int MAX_LOADINT_TIME = 1000 * 10;
    private static final int STEP_TIME = 500;
    /**
     * At most one entry per key. Callers, worker threads and the UI thread all touch it, so every
     * access synchronizes on the map itself.
     */
    private HashMap<LoadingUtilKEY, LoadingBak> map = new HashMap<LoadingUtilKEY, LoadingBak>();

    private static volatile LoadingTimeOutUtil mInstance;

    private LoadingTimeOutUtil() {

    }

    /**
     * Map value pairing a key with its LoadingTimeOut, which lets removeSelf find an entry by its
     * LoadingTimeOut.
     */
    private class LoadingBak {
        private LoadingTimeOut lto;
        private LoadingUtilKEY key;

        private LoadingBak(LoadingTimeOut lto, LoadingUtilKEY key) {
            this.lto = lto;
            this.key = key;
        }
    }

    public static LoadingTimeOutUtil getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingTimeOutUtil();
        }
        return mInstance;
    }


    /**
     * State for one key's dialog. isShowing and isTimeout are written on the UI thread and read by
     * the worker thread.
     */
    private class LoadingTimeOut {
        private boolean isShowing = false;
        private boolean isTimeout;
        private LoadingDialog loadDialog;
        private LoadingRunnable loadingRunn;
        private long currentThreadId;

        public LoadingTimeOut() {
            loadDialog = LoadingDialog.getInstance();
            loadingRunn = new LoadingRunnable();
        }

        private void showLoadingDialog(final OnTimeOutListener listener) {
            // Dialog calls must run on the UI thread, so from any other thread the work is posted
            // through the current activity.
            if (Thread.currentThread().getId() != PaperActivity.mainThreadID) {
                SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExcute(listener);
                    }
                });
            } else {
                showExcute(listener);
            }
        }

        /**
         * Removes only this instance's entry from the map, so other keys stay tracked.
         */
        private void closeLoadingDialog() {
            if (Thread.currentThread().getId() != PaperActivity.mainThreadID) {
                SystemApplication.getCurrentApplication().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.setOnHideListener(null);
                            loadDialog.hide();
                        }
                        LogWawa.i("ReceiveGameMsg--Loding对话框--closeLoadingDialog");
                        isTimeout = true;
                        isShowing = false;
                        removeSelf();
                    }
                });
            } else {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.setOnHideListener(null);
                    loadDialog.hide();
                }
                LogWawa.i("ReceiveGameMsg--Loding对话框--closeLoadingDialog");
                isTimeout = true;
                isShowing = false;
                removeSelf();
            }
        }

        /**
         * Searches by value because this LoadingTimeOut does not hold its key. If
         * closeLoadingDialog(key) already removed the entry, nothing matches and nothing changes.
         */
        private void removeSelf() {
            synchronized (map) {
                Iterator<LoadingBak> it = map.values().iterator();
                while (it.hasNext()) {
                    if (it.next().lto == this) {
                        it.remove();
                    }
                }
            }
        }

        private void showExcute(OnTimeOutListener listener) {
            LogWawa.i("ReceiveGameMsg--准备显示Loding对话框--loadDialog=" + loadDialog);
            if (loadDialog != null) {
                LogWawa.i("ReceiveGameMsg--准备显示Loding对话框--loadDialog=" + loadDialog + ";isShowing=" + loadDialog.isShowing());
            }
            // If the dialog is already visible, nothing is shown and no timer starts, but the
            // key's entry stays in the map until it is closed.
            if (loadDialog != null && loadDialog.isShowing() == false) {
                LogWawa.i("ReceiveGameMsg--准备显示Loding对话框--创建线程");
                isTimeout = false;
                loadDialog.show();
                isShowing = true;
                loadingRunn.setTimeOutListener(listener);
                // Each show starts a new thread and records its id. An older worker that wakes
                // later sees a different id and exits, so only the newest one can time out.
                Thread th = new Thread(loadingRunn);
                currentThreadId = th.getId();
                th.start();
            }
        }

        class LoadingRunnable implements Runnable {
            private OnTimeOutListener listener;

            public void setTimeOutListener(OnTimeOutListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                int count = 0;
                // The loop ends once a close sets isShowing to false; the check right after the
                // sleep makes that exit happen without counting another step.
                while (isShowing) {
                    try {
                        Thread.sleep(STEP_TIME);
                        if (isShowing == false) {
                            return;
                        }
                        long threadId = Thread.currentThread().getId();
                        if (currentThreadId != threadId) {
                            LogWawa.i("biys : 非当前线程Loading动画，直接结束");
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    count++;
                    if (count >= MAX_LOADINT_TIME / STEP_TIME) {
                        // Guards against repeating: closeLoadingDialog called from this worker is
                        // posted to the UI thread, so isShowing can stay true for more steps, and
                        // this flag keeps the toast and listener to one run.
                        if (!isTimeout) {
                            LogWawa.i("biys: ReceiveGameMsg LoadingTimeUtil: 超时。。。isShowing = " + isShowing + " ; isTimeout=" + isTimeout + " ; count=" + count);
                            isTimeout = true;
                            LogWawa.i("ReceiveGameMsg--Loding对话框--onTimeOut--listener=" + listener);
                            closeLoadingDialog();
                            ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(), SystemApplication.getCurrentApplication().getActivity()
                                    .getResources().getString(R.string.network_time_out));
                            if (listener != null) {
                                LogWawa.i("ReceiveGameMsg--Loding对话框--onTimeOut");
                                listener.onTimeOut(loadDialog);
                            }
                        }
                    }
                }
            }
        }
    }

    public void showLoadingDialog(LoadingUtilKEY key, OnTimeOutListener listener) {
        //判断是否存在相同的发送者
        LoadingTimeOut lto = null;
        synchronized (map) {
            // Only one dialog per key. A second show for the same key returns here without
            // touching the listener or restarting the timer.
            if (map.containsKey(key)) {
                lto = map.get(key).lto;
            }
        }
        if (lto != null) {
            //如果存在相同的则不再创建
            LogWawa.i("ReceiveGameMsg--Loding对话框--已存在的将不再创建");
            return;
        }
        // The entry is stored before the dialog is posted, so a close for this key issued right
        // after this call still finds it.
        lto = new LoadingTimeOut();
        synchronized (map) {
            map.put(key, new LoadingBak(lto, key));
        }
        lto.showLoadingDialog(listener);
    }

    public void closeLoadingDialog(LoadingUtilKEY key) {
        LoadingTimeOut lto = null;
        synchronized (map) {
            // Removes the key even when its entry holds no LoadingTimeOut, so a later show for the
            // key starts fresh.
            if (map.containsKey(key)) {
                LoadingBak bak = map.get(key);
                if (bak != null) {
                    lto = map.get(key).lto;
                }
                map.remove(key);
            }
        }
        if (lto != null) {
            lto.closeLoadingDialog();
        }
    }

    /**
     * 超时监听
     */
    public interface OnTimeOutListener {
        /**
         * 超时后执行
         *
         * @param dialog
         */
        void onTimeOut(DialogInterface dialog);
    }

    /**
     * One value per caller that can hold the dialog; each key can have at most one live entry in
     * the map.
     */
    public enum LoadingUtilKEY {
        /*游戏加载时的dialog*/
        GAME_FINISH,
        //DPFriendListPanelR 好友删除失败
        DELETEFRI_FAIL,
        //老虎机初始化过程中的dialog
        SLOT_INIT_FAIL
    }

}
