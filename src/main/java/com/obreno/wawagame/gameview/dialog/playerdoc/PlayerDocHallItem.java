/*
 * Builds the hall section of a player's profile dialog from a Message_DPUserInfo. It inflates the
 * layout into the given parent, shows the online status, and wires a join-table button and a gift
 * button. The constructor runs initView, initViewBg and initData in that order, since the later
 * two use the views the first binds. Joining closes the dialog and sends a sit-down request for
 * the player's table. Gifting is clickable only for friends not yet gifted, and sendGifted
 * switches the button to its gifted, unclickable state.
 */
package com.obreno.wawagame.gameview.dialog.playerdoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.data.filter.impl.MsgGameDataExecutor;
import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawagame.common.GameSendMsgUtil;
import com.obreno.wawagame.common.methods.PersonInfoControl;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class PlayerDocHallItem {

    private Activity mActivity;
    private ImageCache mImageCache;
    private PlayerDocDialog dialog;
    private RelativeLayout rlParent;
    private LayoutInflater inflater;

    private Message_DPUserInfo userInfo;
    private View mView;
    private TextView tvStatus, tvSend;
    private ImageView ivAction, ivSend;
    private RelativeLayout rlSend;


    public PlayerDocHallItem(Activity mActivity, ImageCache mImageCache, PlayerDocDialog dialog, RelativeLayout rlParent, Message_DPUserInfo userInfo) {
        this.mActivity = mActivity;
        this.mImageCache = mImageCache;
        this.dialog = dialog;
        this.rlParent = rlParent;
        this.userInfo = userInfo;
        this.inflater = mActivity.getLayoutInflater();

        initView();
        initViewBg();
        initData();
    }

    private void initView(){
        // The layout is inflated without a parent and then added to rlParent, so each instance
        // adds one more child view.
        mView = inflater.inflate(R.layout.dialog_player_doc_hall, null);
        tvStatus = (TextView) mView.findViewById(R.id.item_player_doc_hall_tv_status);
        ivAction = (ImageView) mView.findViewById(R.id.item_player_doc_hall_iv_Action);
        rlSend = (RelativeLayout) mView.findViewById(R.id.item_player_doc_hall_rl_send);
        ivSend = (ImageView) mView.findViewById(R.id.item_player_doc_hall_iv_state);
        tvSend = (TextView) mView.findViewById(R.id.item_player_doc_hall_tv_state);

        rlParent.addView(mView);
    }

    private void initViewBg(){
        ivAction.setImageDrawable(mImageCache.getDrawable(R.drawable.dialog_player_doc_hall_play));
        // If either id is 0, the join button stays disabled and gets no click handler.
        if(userInfo.roomId == 0 || userInfo.tableId == 0){
            ChangeImageButtonStyle.setButtonFocusable(ivAction, false);
        }else{
            ChangeImageButtonStyle.setButtonSrcStateChangeListener(ivAction, 0.7f);
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a view call proxy is registered, two close messages go through it.
                    // Otherwise this dialog is dismissed directly. The sit-down request is sent in
                    // either case.
                    if (ViewSystem.getInstance().getViewCallProxy() != null) {
                        ViewSystem.getInstance().getViewCallProxy().callView(new ViewSystem.IViewCallManager.ViewCallData(MsgGameDataExecutor.MVE_PLAYER_COC_CLOSE, null));
                        ViewSystem.getInstance().getViewCallProxy().callView(new ViewSystem.IViewCallManager.ViewCallData(MsgGameDataExecutor.MVE_PLAYER_COC_CALL_CLOSE, null));
                    }else {
                        dialog.dismiss();
                    }
                    GameSendMsgUtil.sendSitDownRequest(userInfo.tableId, userInfo.roomId, 0, "0");
                }
            });
        }

        if(1 == userInfo.isBuddy){//是好友 = 赠送
            if(0 == userInfo.presentFlag){//表示没有赠送过
                ivSend.setImageDrawable(mImageCache.getDrawable(R.drawable.dialog_player_doc_hall_send));
                ChangeImageButtonStyle.setButtonSrcStateChangeListener(ivSend, 0.7f);
                tvSend.setText("");
                ivSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The present request is sent and the button switches to its gifted state
                        // at once, without waiting for a reply, so it cannot be pressed twice.
                        PersonInfoControl.sendPresendRequest(userInfo.userId);
                        sendGifted(ivSend, tvSend);
                        // The friends list refresh is requested only when the dialog was opened as
                        // HALL_FRI_DOC and a view call proxy exists.
                        if(PlayerDocDialog.PLAYER_DOC_TYPE.HALL_FRI_DOC == dialog.getDocType()){//在好友界面的赠予按钮我才回调
                            if(ViewSystem.getInstance().getViewCallProxy() != null){
                                ViewSystem.getInstance().getViewCallProxy().callView(new ViewSystem.IViewCallManager.ViewCallData(MsgPersonInfoExecutor.MVE_HALL_FRI_REFRESH, null));
                            }
                        }
                    }
                });
            }else{
                // An earlier gift shows the gifted state with no click handler.
                sendGifted(ivSend, tvSend);
            }
        }else{//不是好友
            // Non-friends see the gift image, but disabled.
            ivSend.setImageDrawable(mImageCache.getDrawable(R.drawable.dialog_player_doc_hall_send));
            ChangeImageButtonStyle.setButtonFocusable(ivSend, false);
        }
    }

    private void initData(){
        // A null status leaves the layout's default text in place.
        if(userInfo.onLineStr != null){
            tvStatus.setText(userInfo.onLineStr);
        }
    }

    /**
     * Clearing the listener makes the gifted state final for this view.
     */
    private void sendGifted(ImageView ivSend, TextView tvSend){
        ivSend.setImageDrawable(mImageCache.getDrawable(R.drawable.dialog_friends_lv_item_gifted));
        ivSend.setOnClickListener(null);
        tvSend.setText(mActivity.getString(R.string.item_paper_hall_presented));
    }
}
