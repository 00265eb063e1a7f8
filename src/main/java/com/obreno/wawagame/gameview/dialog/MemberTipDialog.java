/*
 * Shows a fixed-size member help dialog of one of two types, kept as one shared instance per
 * Activity. Construction sets the title and a placeholder body from string resources, then sends a
 * question request whose subject and category ids depend on the type, with this dialog as the
 * response handler. When the response arrives it is moved to the UI thread, the loading dialog is
 * closed, and an ExchangeQuestionResponse replaces the body with its content. Closing dismisses
 * the dialog and clears the shared instance.
 */
package com.obreno.wawagame.gameview.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.netwrok.response.ExchangeQuestionResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.texaspoker.gamepart.R;

/**
 * <p>
 * 会员相关说明对话框,包含两种类型
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MemberTipDialog extends WawaDialog implements ResponseHandler {

    /**
     * Volatile, so writes are visible across threads; cleared by dismiss but not by hide, so a
     * hidden dialog is returned again.
     */
    private static volatile MemberTipDialog instance;

    public enum MemberTipType {
        NORMAL, PROTECT
    }

    private ImageView btnClose;
    private TextView tvTitle;
    private TextView tvContent;

    private MemberTipDialog(Activity context, MemberTipType memberTipType) {
        super(context);
        setContentView(R.layout.dialog_member_tip);
        // mActivity is set here before setDialogSize reads dimension resources through it.
        mActivity = context;
        setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_member_tip_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_member_tip_height), true);
        initView();
        initViewBg();
        // The request goes out during construction, so the response can arrive at any time after
        // getInstance returns.
        initData(memberTipType);
        addListeners();
    }

    private void initData(MemberTipType memberTipType) {
        // A null type matches neither branch: the texts from the layout stay and no request is
        // sent.
        if (memberTipType == MemberTipType.NORMAL) {
            tvTitle.setText(mActivity.getString(R.string.dialog_member_tip_normal));
            tvContent.setText(mActivity.getString(R.string.dialog_member_tip_normal_content));
            SendRequestUtil.sendQuestionReq(this,
                    mActivity.getString(R.string.member_questions_req_subject_mem),
                    mActivity.getString(R.string.member_questions_req_categoryId));
        } else if (memberTipType == MemberTipType.PROTECT) {
            tvTitle.setText(mActivity.getString(R.string.dialog_member_tip_protect));
            tvContent.setText(mActivity.getString(R.string.dialog_member_tip_protect_content));
            SendRequestUtil.sendQuestionReq(this,
                    mActivity.getString(R.string.member_dropline_req_subject_id),
                    mActivity.getString(R.string.member_dropline_req_category_id));
        }
    }

    /**
     * The type is used only when the instance is first created. Later calls from the same Activity
     * return the existing dialog.
     */
    public static MemberTipDialog getInstance(Activity context, MemberTipType memberTipType) {
        // Activities are compared by reference; a different Activity replaces the stored dialog.
        if (instance == null || instance.mActivity != context) {
            instance = new MemberTipDialog(context, memberTipType);
        }
        return instance;
    }

    @Override
    public void show() {
        // After dismiss nulls the instance, show on that old reference does nothing until
        // getInstance is called again.
        if (!isShowing() && null != instance) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the instance after super.dismiss makes the next getInstance build a new dialog
        // and send a new request.
        super.dismiss();
        removeInstance();
    }

    @Override
    public void hide() {
        super.hide();
    }

    private static void removeInstance() {
        instance = null;
    }

    private void addListeners() {
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
                dismiss();
            }
        });
    }

    private void initView() {
        btnClose = (ImageView) findViewById(R.id.dialog_member_tip_iv_close);
        tvTitle = (TextView) findViewById(R.id.dialog_member_tip_tv_title);
        tvContent = (TextView) findViewById(R.id.dialog_member_tip_tv_content);
    }

    private void initViewBg() {

        Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1F, true);
        // The second close image serves as both of the later two states of the button background.
        btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
        findViewById(R.id.dialog_member_tip_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg));
    }

    @Override
    public void receiveResponse(final BaseResponse response) {
        // The handler may be called off the UI thread, so view updates are posted through
        // runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The loading dialog is closed for any response type; only an
                // ExchangeQuestionResponse changes the body, and other types leave the placeholder
                // text.
                LoadingUtil.getInstance().closeLoadingDialog();
                if (response instanceof ExchangeQuestionResponse) {
                    ExchangeQuestionResponse exchangeQuestionResponse = (ExchangeQuestionResponse) response;
                    LogWawa.i("devA:content=" + exchangeQuestionResponse.getContent() + " ; subjectID=" + exchangeQuestionResponse.getSubjectId());
                    tvContent.setText(Util.getRichString(exchangeQuestionResponse.getContent()));
                }
            }
        });
    }
}
