/*
 * Shares one loading dialog without keys and hides it after a 30-second timeout. showLoadingDialog
 * shows it on the UI thread and starts a polling thread, and closeLoadingDialog hides it. The able
 * flag decides both whether back and outside touches can cancel the dialog and whether the timeout
 * applies at all; with able false the dialog stays up until closed. The hide listener resets
 * isShowing and restores able to true, so a non-cancellable setting lasts only until the next
 * hide.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.gameview.dialog.LoadingDialog;
import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * 超时发送信息的提示信息的通用Dialog
 *
 */
public class LoadingUtil {

    private static LoadingUtil mInstance;


    private static final int MAX_LOADINT_TIME = 1000 * 30;
    private static final int STEP_TIME = 500;
    /**
     * 30000 / 500 = 60 steps, so a cancellable dialog times out about 30 seconds after it is
     * shown.
     */
    private static final int TIME_OUT_STEP = MAX_LOADINT_TIME / STEP_TIME;


    private volatile boolean isShowing = false;
    protected volatile boolean isTimeout;
    private LoadingDialog loadDialog;
    private LoadingRunnable loadingRunn;
    /**
     * Runs when the dialog hides and resets both flags. Clearing isShowing also ends the polling
     * loop at its next step.
     */
    private LoadingDialog.OnHideListener dismissListener = new LoadingDialog.OnHideListener() {

        @Override
        public void onHide(DialogInterface dialog) {
            LoadingUtil.this.isShowing = false;
            LoadingUtil.this.able = true;
        }
    };

    private volatile boolean able = true;//点击外部是否消失
    private volatile long currentThreadId = -1;

    /**
     * Captured once in the constructor, so show and close calls from other threads post through
     * this activity and not through whichever one is current later.
     */
    private Activity mActivity;

    public static LoadingUtil getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingUtil();
        }
        return mInstance;
    }

    private LoadingUtil() {
        mActivity = SystemApplication.getCurrentApplication().getActivity();
        loadingRunn = new LoadingRunnable();
        loadDialog = LoadingDialog.getInstance();
        loadDialog.setOnHideListener(dismissListener);
    }

    /**
     * Passes no listener to showExcute, so a timeout only hides the dialog and shows the toast.
     */
    public void showLoadingDialog() {
        if (Thread.currentThread().getId() != PaperActivity.mainThreadID) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showExcute(null);
                }
            });
        } else {
            showExcute(null);
        }
    }

    /**
     * The flag persists after this call. It stays false until the hide listener resets it, so a
     * plain showLoadingDialog() made before then is non-cancellable too.
     */
    public void showLoadingDialog(boolean able) {
        this.able = able;
        showLoadingDialog();
    }

    public void closeLoadingDialog() {
        if (Thread.currentThread().getId() != PaperActivity.mainThreadID) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isShowing = false;
                    isTimeout = true;
                    if (loadDialog != null && loadDialog.isShowing()) {
                        // Re-attaches dismissListener just before hiding, so the hide callback
                        // resets able even if the listener was replaced while the dialog was
                        // showing.
                        loadDialog.setOnHideListener(dismissListener);
                        loadDialog.hide();
                        LogWawa.i("biys:loading dialog hide1 ");
                    }
                }
            });
        } else {
            isShowing = false;
            isTimeout = true;
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.setOnHideListener(dismissListener);
                loadDialog.hide();
                LogWawa.i("biys:loading dialog hide2 ");
            }
        }
    }

    private void showExcute(OnTimeOutListener listener) {
        // Ignored while the dialog is visible, so repeated calls neither restart the timer nor
        // change whether the dialog can be cancelled.
        if (loadDialog != null && loadDialog.isShowing() == false) {
            isTimeout = false;
            if (able) {
                loadDialog.setCancelable(true);
                loadDialog.setCanceledOnTouchOutside(true);
            } else {
                loadDialog.setCancelable(false);
                loadDialog.setCanceledOnTouchOutside(false);
            }
            LogWawa.i("biys:loading dialog show ");
            loadDialog.show();
            isShowing = true;
            loadingRunn.setTimeOutListener(listener);
            Thread th = new Thread(loadingRunn);
            // Recording the new thread's id makes any older worker exit at its next id check, so
            // only this thread can time out.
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

                // With able false the count keeps growing but never triggers, and the loop ends
                // only when isShowing turns false.
                if (able && count >= TIME_OUT_STEP) {

                    if (!isTimeout) {
                        LogWawa.i("biys LoadingUtil: 超时。。。isShowing = " + isShowing + " ; isTimeout=" + isTimeout + " ; count=" + count);
                        isTimeout = true;
                        // From this worker thread the close is posted to the UI thread, so
                        // isTimeout, set just above, is what stops this block running again on the
                        // next step.
                        closeLoadingDialog();
                        ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(), SystemApplication.getCurrentApplication().getActivity()
                                .getResources().getString(R.string.network_time_out));
                        if (listener != null) {
                            listener.onTimeOut(loadDialog);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the flag rather than the dialog itself, so it turns false as soon as a close runs or
     * the hide listener fires.
     */
    public boolean isShowing() {
        return isShowing;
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
}
