/*
 * Shows the system message dialog: a list of messages taken from SysMsgManager, a content panel
 * for one opened message, and a header strip with an open-all button that appears only when the
 * gift count is positive. The list adapter gets a callback that routes taps to onCallBackUpdate,
 * which switches to the content panel and marks the message according to its kind. onViewUpdate
 * does the same for fetched notice content. Back returns to the list; for email messages, delete
 * also removes the message and refreshes the list. One instance is kept per activity and cleared
 * on dismiss.
 */
package com.gallania.texaspoker.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.data.filter.impl.MsgNoticeDataExecutor;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.ViewSystem;
import com.obreno.center.view.ViewSystem.IViewCallManager;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.SysMsgManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.SystemMsgControl;
import com.obreno.wawapak.adapter.SystemMsgAdapter;

import java.util.List;
import java.util.Vector;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SystemMsgDialog extends WawaDialog implements View.OnClickListener {
    private static SystemMsgDialog instance;

    // 开不全部邮件按钮
    private TextView btnTitle;
    // 删除邮件按钮
    private TextView btnDelete;
    // 关闭按钮
    private ImageView btnClose;
    // 返回按钮
    private TextView btnBack;
    private TextView tvTitle;

    // 无邮件时的提示
    private TextView tvTip;
    private TextView tvcontent;
    private SystemMsgAdapter adapter;

    // 是否处于显示状态
    public static boolean isShowing = false;
    private RelativeLayout rlSysMsg;
    private RelativeLayout rlMsgContent;
    private RelativeLayout rlTitle;
    private ListView listView;
    private Context activity;
    private List<SysMsgManager.LocalSysMsg> msgs;

    // 被点击对应位置的msg
    private SysMsgManager.LocalSysMsg localSysMsg;

    /**
     * Action ids the adapter callback passes; they decide how onCallBackUpdate marks the message
     * and whether delete is offered.
     */
    public static final int SYS_MSG_GAME_OVER = 1;
    public static final int SYS_MSG_EMAIL = 2;
    private MsgNoticeDataExecutor.NoticeContent mNoticeContent;


    /**
     * Rebuilds the dialog when none exists or the stored one belongs to a different activity, so
     * the returned dialog is always built for the given activity.
     */
    public static SystemMsgDialog getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new SystemMsgDialog(activity);
        }
        return instance;
    }

    @Override
    public void show() {
        if (!isShowing() && instance != null) {
            isShowing = true;
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // The flag is cleared before super.dismiss and the singleton after it, so the next
        // getInstance builds a new dialog.
        isShowing = false;
        super.dismiss();
        removeInstance();
    }

    private static void removeInstance() {
        instance = null;
    }

    /**
     * 构造
     *
     * @param activity
     */
    private SystemMsgDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_sys_msg);
        ViewSystem.getInstance().addEventExcutor(
                MsgNoticeDataExecutor.getInstance());

        this.activity = activity;
        // initData must come before initView, because initView sets the adapter that initData
        // creates on the list view. initViewBg then needs the views that initView found.
        initData();
        setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_sys_msg_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_sys_msg_height), true);
        initView();
        initViewBg();
        addListeners();
        // Clears SysMsgManager's exchange messages once per construction; the onShow listener
        // later asks it to update them.
        SysMsgManager.getInstance().cleanExchangeMsgs();

    }

    /**
     * Refills the list from SysMsgManager, shows the empty tip instead of the list when there are
     * no messages, and shows the open-all header only for a positive gift count.
     */
    public void updateData() {
        updateMsgList();

        if (msgs.isEmpty()) {
            tvTip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (SysMsgManager.getInstance().getGiftCount() > 0) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }

    }

    private void initData() {
        // Vector shared with the adapter; updateMsgList refills it in place so the adapter keeps
        // the same reference.
        msgs = new Vector<>();

        // Callback given to the adapter. Only the two message-kind action ids are forwarded, with
        // the tapped object; any other id is ignored.
        IViewCallManager data = new IViewCallManager() {
            @Override
            public void callView(ViewCallData data) {
                if (data.getActionId() == SYS_MSG_GAME_OVER) {
                    onCallBackUpdate(SYS_MSG_GAME_OVER, data.getObject());
                } else if (SYS_MSG_EMAIL == data.getActionId()) {
                    onCallBackUpdate(SYS_MSG_EMAIL, data.getObject());
                }
            }
        };
        adapter = new SystemMsgAdapter(getContext(), mImageCache, msgs, data);
    }

    private void addListeners() {
        btnClose.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnTitle.setOnClickListener(this);

        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                SysMsgManager.getInstance().updateExChangeMsg();
            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.dialog_sys_msg_listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setSelector(android.R.color.transparent);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        btnClose = (ImageView) findViewById(R.id.dialog_sys_msg_iv_close);
        tvTip = (TextView) findViewById(R.id.dialog_sys_msg_tv_tip);
        btnBack = (TextView) findViewById(R.id.dialog_msg_content_tv_back);
        btnDelete = (TextView) findViewById(R.id.dialog_msg_content_tv_delete);
        tvcontent = (TextView) findViewById(R.id.dialog_msg_content_tv_tip);
        rlSysMsg = (RelativeLayout) findViewById(R.id.dialog_sys_msg_rl);
        rlMsgContent = (RelativeLayout) findViewById(R.id.dialog_msg_content_rl);
        rlTitle = (RelativeLayout) findViewById(R.id.dialog_sys_msg_title);// 开首
        tvTitle = (TextView) findViewById(R.id.dialog_sys_msg_tv_title);// 开首
        btnTitle = (TextView) findViewById(R.id.dialog_sys_msg_btn_title);// 全开按钮
        tvTitle.setText(Util.getRichString(mActivity.getString(R.string.dialog_sys_msg_tv_title)));
        btnTitle.setText(mActivity.getString(R.string.dialog_sys_msg_btn_title));
    }

    private void initViewBg() {
        Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0f, true);
        btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));

        // Index 0 styles the back button, and index 1 styles both the delete and open-all buttons.
        Drawable[] draBtns = mImageCache.getDrawables(R.drawable.dialog_sys_msg_btn, 1, 2, 1.0f, true);
        btnBack.setBackgroundDrawable(draBtns[0]);
        btnDelete.setBackgroundDrawable(draBtns[1]);
        btnTitle.setBackgroundDrawable(draBtns[1]);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnBack, 0.6F);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnDelete, 0.6F);
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnTitle, 0.6F);
        findViewById(R.id.dialog_sys_msg_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_dialog_bg));
        findViewById(R.id.dialog_sys_msg_iv_headline).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_sys_msg_headline));

        if (SysMsgManager.getInstance().getGiftCount() > 0) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 处理点击事件任务
     */
    public void onClick(View v) {
        ChangeImageButtonStyle.setClickDelay(v, 1000L);
        // Delete has no case here because its handler is replaced for each message in
        // onCallBackUpdate.
        switch (v.getId()) {
            case R.id.dialog_sys_msg_iv_close:
                DPSoundManager.getInstance(activity).play("sounds/back_close_quit_btn.ogg");
                dismiss();
                break;
            case R.id.dialog_sys_msg_btn_title:
                SystemMsgControl.sendOpenAllBoxRequest();
                break;
            case R.id.dialog_msg_content_tv_back:
                backMsgList();
                break;
        }
    }

    @Override
    protected void onViewUpdate(ViewCallData data) {
        switch (data.getActionId()) {
            // The spinner closes for any reply. Only non-null content switches to the content
            // panel, marks the message through updateSysMsg and, if its text is non-null, renders
            // it as rich text. Null content leaves the list panel in place.
            case MsgNoticeDataExecutor.MVE_NOTICE_REQUEST_CONTENT:
                LoadingUtil.getInstance().closeLoadingDialog();
                MsgNoticeDataExecutor.NoticeContent noticeContent = (MsgNoticeDataExecutor.NoticeContent) data.getObject();
                if (noticeContent != null) {
                    rlSysMsg.setVisibility(View.GONE);
                    rlMsgContent.setVisibility(View.VISIBLE);
                    mNoticeContent = noticeContent;
                    SysMsgManager.getInstance().updateSysMsg(mNoticeContent.msgId);
                    if (mNoticeContent.msgContentStr != null) {
                        tvcontent.setText(Util.getRichString(mNoticeContent.msgContentStr));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收到邮件列表要主动更新数据
     */
    public void updateMsgList() {
        // Copies the current messages from SysMsgManager into the shared list, then notifies the
        // adapter.
        msgs.clear();
        msgs.addAll(SysMsgManager.getInstance().getSysMsgs());
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns from the content panel to the list and re-evaluates the open-all header, which
     * onCallBackUpdate hides while a message is shown.
     */
    private void backMsgList() {
        rlMsgContent.setVisibility(View.GONE);
        rlSysMsg.setVisibility(View.VISIBLE);
        if (SysMsgManager.getInstance().getGiftCount() > 0) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
    }

    private void onCallBackUpdate(int type, Object obj) {

        localSysMsg = (SysMsgManager.LocalSysMsg) obj;
        LogWawa.i("qorn:localSysMsg = " + localSysMsg.toString());
        // The content panel appears only when the message and its text exist; the kind-specific
        // marking below runs either way.
        if (localSysMsg != null && localSysMsg.content != null) {
            rlSysMsg.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
            rlMsgContent.setVisibility(View.VISIBLE);
            tvcontent.setText(Util.getRichString(localSysMsg.content));
        }

        switch (type) {
            // Game-over messages cannot be deleted: the button is hidden and its listener removed.
            case SYS_MSG_GAME_OVER:
                btnDelete.setVisibility(View.GONE);
                SysMsgManager.getInstance().updateSettleAccountMsg(
                        localSysMsg.msgId);
                btnDelete.setOnClickListener(null);
                break;
            case SYS_MSG_EMAIL:
                btnDelete.setVisibility(View.VISIBLE);
                SysMsgManager.getInstance()
                        .updateEmailMsg(localSysMsg.msgId);
                // Deletes the currently opened email. It returns to the list, sends a status
                // change with the value 4 for the message id, removes the message locally, then
                // refreshes so the list no longer shows it.
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.obreno.center.util.LogWawa.i("ravi----delete sysMsg");
                        backMsgList();
                        SystemMsgControl.sendChangeMsgStatus(
                                localSysMsg.msgId, 4);
                        SysMsgManager.getInstance().removeSysEmail(
                                localSysMsg.msgId);
                        updateMsgList();
                    }
                });

                break;
        }
    }
}
