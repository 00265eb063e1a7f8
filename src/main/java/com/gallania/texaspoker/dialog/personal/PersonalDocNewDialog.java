/*
 * Shows a three-tab player profile dialog (personal info, game info, goods) that is kept as one
 * shared instance per Activity. The constructor builds the views, marks tab 0 as selected and
 * creates a PersonalDocInfo in the content area. Tab clicks repaint the tab strip and replace the
 * content with a new info, game-info or goods view. setMessage_DPUserInfo later feeds user data to
 * the crown icon and the info view. dismiss() tears down the goods view and clears the static
 * instance and showing flag, so the next getInstance call builds a fresh dialog.
 */
package com.gallania.texaspoker.dialog.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.data.filter.impl.MsgPersonInfoExecutor;
import com.obreno.center.util.image.MsgImageRemoteExecutor;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.common.methods.HallGameControl;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;

/**
 * 新版玩家资料
 *
 */
public class PersonalDocNewDialog extends WawaDialog implements View.OnClickListener {
    /**
     * Shared instance returned by getInstance; dismiss() sets it back to null.
     */
    private static PersonalDocNewDialog instance;
    private Activity mActivity;

    private RelativeLayout rlPersonInfo;
    private RelativeLayout rlGameInfo;
    private RelativeLayout rlGoodsInfo;

    /**
     * Tab containers in the order info, game, goods; the indexes match currIndex and the argument
     * of changeTabBg. Only these array slots hold the found views, while the named fields above
     * stay null.
     */
    private RelativeLayout[] rlTabs;

    private TextView tvPersonInfo;
    private TextView tvGameInfo;
    private TextView tvGoodsInfo;

    private TextView[] tvTabs;

    private ImageView ivClose;

    private ImageView ivMember;


    /**
     * Selected tab index; it starts at 0, so initTabs paints the personal info tab as selected.
     */
    private int currIndex;

    /**
     * Last non-null user data received. It is null until setMessage_DPUserInfo runs, so the
     * PersonalDocInfo built in the constructor receives null.
     */
    private Message_DPUserInfo mMessage_DPUserInfo;
    /**
     * Static flag set in show() and cleared in dismiss(), so other classes can read it without an
     * instance.
     */
    public static boolean isShowing;
    public static PersonalDocNewDialog getInstance(Activity ac) {
        // A new dialog is built when none exists or when the caller passes a different Activity,
        // so getInstance never hands a dialog to an activity it was not built for.
        if (instance == null || instance.mActivity != ac) {
            instance = new PersonalDocNewDialog(ac);
        }
        return instance;
    }
    public PersonalDocNewDialog(Activity activity) {
        super(activity, R.style.dialog_base_dialog);
        mActivity = activity;
        setContentView(R.layout.dialog_ps_doc_new);
        initView();
        initViewBg();
        setDialogSize(900, 580, true);
        addLinstener();
        initTabs();
        // Built before setMessage_DPUserInfo can run, so it starts with null user data, which
        // arrives later through info.initData.
        info = new PersonalDocInfo(rlContent, mImageCache, mMessage_DPUserInfo, this);

        // Registers with ViewSystem; the dismiss listener removes the image executor and the item
        // proxy again.
        ViewSystem.getInstance().addEventExcutor(MsgPersonInfoExecutor.getInstance());
        ViewSystem.getInstance().addEventExcutor(MsgImageRemoteExecutor.getInstance());
        ViewSystem.getInstance().registerItemProxy(this);
        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Starts the bubble on whichever info object is current each time the window
                // appears.
                info.startBubble();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on the most recent PersonalDocInfo, which tab 0 recreates on every click,
                // even when another tab is showing.
                info.sendUpdatePersonInfo();
                ViewSystem.getInstance().removeEventExcutor(MsgImageRemoteExecutor.getInstance());
                ViewSystem.getInstance().unregisterItemProxy(PersonalDocNewDialog.this);
            }
        });
    }

    @Override
    public void show() {
        // Skips the call when the window is already on screen or after dismiss() has cleared the
        // shared instance.
        if (!isShowing() && instance != null) {
            isShowing = true;
            super.show();
            // Hides the soft keyboard for the info view's name field once the window is shown.
            HallGameControl.hideInput(mActivity, info.getEtName());
        }
    }

    public void setMessage_DPUserInfo(Message_DPUserInfo mm) {
        // Null data is ignored and earlier data stays in place; non-null data updates the crown
        // icon and refills the info view.
        if (mm != null) {
            mMessage_DPUserInfo = mm;
            if (info != null) {
                initMemberImg(mMessage_DPUserInfo);
                info.initData(mm);
            }
        }
    }

    @Override
    public void dismiss() {
        // Order matters: close the window, destroy the goods view, reset the static flag, then
        // clear instance so getInstance builds a new dialog next time.
        super.dismiss();
        recycle();
        isShowing = false;
        HallGameControl.hideInput(mActivity, info.getEtName());
        instance = null;
    }

    private void initView() {
        rlTabs = new RelativeLayout[] { rlPersonInfo, rlGameInfo,
                rlGoodsInfo };
        tvTabs = new TextView[] { tvPersonInfo, tvGameInfo, tvGoodsInfo };

        rlTabs[0] = (RelativeLayout) findViewById(R.id.dialog_ps_doc_tab_info);
        rlTabs[1] = (RelativeLayout) findViewById(R.id.dialog_ps_doc_tab_game_info);
        rlTabs[2] = (RelativeLayout) findViewById(R.id.dialog_ps_doc_tab_goods_info);
        tvTabs[0] = (TextView) findViewById(R.id.dialog_ps_doc_tab_tv_info);
        tvTabs[1] = (TextView) findViewById(R.id.dialog_ps_doc_tab_tv_game_info);
        tvTabs[2] = (TextView) findViewById(R.id.dialog_ps_doc_tab_tv_goods_info);
        ivClose = (ImageView) findViewById(R.id.dialog_ps_doc_iv_close);
        ivMember = (ImageView) findViewById(R.id.dialog_ps_doc_iv_member);

        rlContent = (RelativeLayout) findViewById(R.id.dialog_ps_doc_content);

    }

    private void initViewBg() {
        // Close button images: the first entry is the first argument of getStateDrawable and the
        // second is passed for both remaining arguments.
        Drawable[] closes = mImageCache.getDrawables(R.drawable.dialog_player_doc_close, 1, 2,
                1f, true);

        findViewById(R.id.dialog_ps_doc_new_bg).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.system_setting_bg2));
        rlContent.setBackgroundDrawable(mActivity.getResources().getDrawable(
                R.drawable.dialog_ps_doc_bg_rectangle));
        ivClose.setBackgroundDrawable(mImageCache
                .getStateDrawable(closes[0], closes[1], closes[1]));
    }

    private void initMemberImg(Message_DPUserInfo mMessage_DPUserInfo) {
            // 显示该玩家的会员皇冠图标
            if (MemberPrivilegeUtil.isMemberPrivilege) {
                if(MemberPrivilegeUtil.getCrownRId(mMessage_DPUserInfo.serviceCode) != 0){
                	ivMember.setBackgroundDrawable(
	                    mImageCache.getDrawable(MemberPrivilegeUtil.getCrownRId(
	                            	mMessage_DPUserInfo.serviceCode)));
                }else{
                	ivMember.setBackgroundDrawable(null);
                }
            } 
    }

    private void addLinstener() {
        // Only the tab text views get clicks, so onClick dispatches on their ids, not on the
        // layouts' ids.
        for (int i = 0; i < tvTabs.length; i++) {
            if(tvTabs[i] != null){
                tvTabs[i].setOnClickListener(this);
            }
        }

        ivClose.setOnClickListener(this);
    }

    private void initTabs() {
        // Paints every tab once: the tab at currIndex as checked, all others as unchecked.
        for (int i = 0; i < rlTabs.length; i++) {
            if (currIndex == i) {
                setRlTabCheckBg(i);
                setTvTabCheckBg(i);
            } else {
                setRlTabUncheckBg(i);
                setTvTabUncheckBg(i);
            }
        }

    }

    private void changeTabBg(int index) {
        // Crown icon visibility is set before the guard, so it updates even when the selected tab
        // is clicked again.
        if (index == 0) {
            ivMember.setVisibility(View.VISIBLE);
        } else {
            ivMember.setVisibility(View.GONE);
        }

        // Re-selecting the current tab or an out-of-range index leaves the strip unchanged.
        // Example: from tab 0, index 2 checks tab 2, unchecks tab 0 and sets currIndex to 2.
        if (currIndex == index || index >= rlTabs.length || index < 0) {
            return;
        }
        setRlTabCheckBg(index);
        setTvTabCheckBg(index);
        setRlTabUncheckBg(currIndex);
        setTvTabUncheckBg(currIndex);

        currIndex = index;
    }

    private void setRlTabCheckBg(int index) {
        if (rlTabs[index] != null) {
            rlTabs[index].setBackgroundColor(mActivity.getResources().getColor(
                    R.color.dialog_pd_doc_bg_color));
        }
    }

    private void setTvTabCheckBg(int index) {
        if (tvTabs[index] != null) {
            // Checked look is a colored layout, a transparent text background and the check text
            // color; the unchecked look reverses this with a drawable behind the text.
            tvTabs[index].setBackgroundColor(0);
            tvTabs[index].setTextColor(mActivity.getResources().getColor(
                    R.color.dialog_pd_doc_tab_text_check_color));
        }
    }

    private void setRlTabUncheckBg(int index) {
        if (rlTabs[index] != null) {
            rlTabs[index].setBackgroundColor(0);
        }
    }

    private void setTvTabUncheckBg(int index) {
        if (tvTabs[index] != null) {
            tvTabs[index].setBackgroundDrawable(mActivity.getResources().getDrawable(
                    R.drawable.dialog_ps_doc_tab_text_check_bg));
            tvTabs[index].setTextColor(mActivity.getResources().getColor(
                    R.color.dialog_pd_doc_tab_text_uncheck_color));
        }
    }

    /**
     * Content objects for the three tabs; each is replaced by a new object when its tab is
     * clicked, and all draw into rlContent.
     */
    private PersonalDocInfo info;
    private PersonalDocGameInfo gameInfo;
    private PersonalDocMyGoodsView goodsView;
    private RelativeLayout rlContent;

    @Override
    public void onClick(View v) {
        // Each tab click repaints the strip, destroys the goods view through recycle and then
        // builds new content, even when that tab is already selected.
        switch (v.getId()) {
            case R.id.dialog_ps_doc_iv_close:
                dismiss();
                break;
            case R.id.dialog_ps_doc_tab_tv_info:
                changeTabBg(0);
                recycle();
                // Replaces the info object that show(), dismiss() and both listeners use, passing
                // the latest user data.
                info = new PersonalDocInfo(rlContent, mImageCache, mMessage_DPUserInfo, this);
                break;
            case R.id.dialog_ps_doc_tab_tv_game_info:
                changeTabBg(1);
                recycle();
                gameInfo = new PersonalDocGameInfo(rlContent, mMessage_DPUserInfo);
                break;
            case R.id.dialog_ps_doc_tab_tv_goods_info:
                changeTabBg(2);
                recycle();
                goodsView = new PersonalDocMyGoodsView(rlContent, mImageCache);
                break;
        }
    }

    /**
     * Only the goods view has cleanup. This runs from dismiss() and before any tab builds its
     * content.
     */
    private void recycle() {
        if (goodsView != null) {
            goodsView.destroy();
        }
    }
}
