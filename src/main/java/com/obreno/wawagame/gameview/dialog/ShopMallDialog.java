/*
 * Shows a shop dialog with two tabs: one lists chip purchase offers through BuyChipAdapter, the
 * other lists past charge records through ShopMallAdapter. The constructor inflates the layout,
 * registers MsgChargeDataExecutor with ViewSystem, loads drawables, then finds views, styles them
 * and wires listeners. That order matters because each later step uses views or drawables set by
 * an earlier one. Choosing the record tab shows a loading dialog and sends an info request. The
 * reply reaches message_BankChargeList, which closes the loading dialog and refills the record
 * list. One static instance is kept per activity and is cleared on dismiss.
 */
package com.obreno.wawagame.gameview.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.callback.SendRequestCallBackManager;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.message.RequestMsgManager;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.center.view.ViewSystem;
import com.obreno.wawacharge.data.ChargeData;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawacharge.filter.impl.MsgChargeDataExecutor;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.BuyChipAdapter;
import com.obreno.wawagame.gameview.adapter.ShopMallAdapter;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_BankChargeList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(9)
public class ShopMallDialog extends WawaDialog {
    /**
     * The shared dialog. getInstance replaces it when asked for a different activity, and
     * removeInstance clears it after dismiss.
     */
    private static ShopMallDialog instance = null;
    /**
     * Static, so it tracks whichever instance was last shown; show sets it to true and only
     * removeInstance sets it back to false.
     */
    public static boolean isShowing = false;
    /** 关闭按钮 **/
    private ImageView btnClose;
    /** 购买筹码 **/
    private TextView btnBuy;
    /** 购买记录 **/
    private TextView btnRec;
    /** 拨打电话 **/
    private TextView btnPhone;
    /** 购买筹码背景 **/
    private RelativeLayout rlBuy;
    /** 购买记录背景 **/
    private RelativeLayout rlRec;
    /** 购买筹码列表 */
    private ListView buyChipLv;
    /** 当前界面状态标识 **/
    private int position = 0;

    private View mView;
    /**
     * Tab header backgrounds come from two images. mImageCache mirrors the unselected buy header
     * and the selected record header, so the paired headers face opposite ways.
     */
    private Drawable draBuyNo;
    private Drawable draBuyOn;
    private Drawable draRecNo;
    private Drawable diaRecOn;
    private Drawable draAdd;
    private Drawable draHot;

    private BuyChipAdapter buyChipAdapter;
    private ShopMallAdapter shopMallAdapter;
    /**
     * The backing list for shopMallAdapter. It is created once and refilled in place by
     * message_BankChargeList rather than replaced.
     */
    private List<Message_BankChargeList.BankCharge> bankChargeList;
    /** 无充值记录提示 **/
    private TextView tvNoCharge;
    private float widthScale;
    private float heightScale;
    private ChargeMenuData mChargeMenuData;

    private ShopMallDialog(Activity activity) {
        super(activity);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        mView = inflater.inflate(R.layout.dialog_shopmall, null);
        setContentView(mView);
        // Resets the stored charge result flag to false each time a dialog is built.
        ConfigUtil.setValue(mActivity, "KEY_CHARGE_RESULT", false);

        // 设置5分钱显示的状态
        Util.resetStatusBy5Fen(DataCenter.getUD().getValue(1));

        // Must exist before initView, which passes this list to ShopMallAdapter.
        bankChargeList = new ArrayList<Message_BankChargeList.BankCharge>();
        /** 充值系统处理类 **/
        ViewSystem.getInstance().addEventExcutor(MsgChargeDataExecutor.getInstance());

        // The drawables must be loaded here because initViewBg and the tab click handlers read
        // them later.
        initData();
        setDialogSize(
                mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_shopmall_width),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_shopmall_height),
                true);

        // initView must run before addSpannable, initViewBg and addListeners, because all three
        // use the views it looks up.
        initView();
        addSpannable();
        initViewBg();
        addListeners();
    }

    /**
     * The activity is used only when no instance exists for it. While one is alive, later callers
     * with the same activity get it; another activity gets a new one.
     */
    public static ShopMallDialog getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new ShopMallDialog(activity);
        }
        return instance;
    }

    @Override
    public void show() {
        // Returns without showing when the dialog is already visible or when the static instance
        // is null, as it is after a dismiss. A dismissed dialog therefore cannot be shown again,
        // and callers need getInstance for a new one.
        if (isShowing() || instance == null) {
            return;
        }
        isShowing = true;
        super.show();
    }

    @Override
    public void dismiss() {
        // Android then calls the OnDismissListener set in addListeners, which recycles the image
        // cache. Clearing the instance here makes the next getInstance build a fresh dialog
        // instead of reusing one whose cache is gone.
        super.dismiss();
        removeInstance();
    }

    @Override
    public void hide() {
        super.hide();

    }

    private static void removeInstance() {
        instance = null;
        isShowing = false;
    }

    /**
     * 
     * 方法描述：处理赠送筹码逻辑
     */
    private void sendPresentChipRequest() {
        RequestMsgManager.RequestInfo requestInfo = new RequestMsgManager.RequestInfo(DataCenter.getUD().getValue(1), // userId
                35, Integer.parseInt(Config.get("game_id")), // gameId
                0, null);
        RequestMsgManager.sendRequestInfo(requestInfo);

    }

    public void initData() {
        // 购买筹码-->交易记录
        draBuyNo = mImageCache.getMirrorDrawable(R.drawable.dialog_shopmall_head_no);
        draBuyOn = mImageCache.getDrawable(R.drawable.dialog_shopmall_head_on);
        // 交易记录—>购买筹码
        draRecNo = mImageCache.getDrawable(R.drawable.dialog_shopmall_head_no);
        diaRecOn = mImageCache.getMirrorDrawable(R.drawable.dialog_shopmall_head_on);
        draAdd = mImageCache.getDrawable(R.drawable.dialog_shopmall_present_bg);
        draHot = mImageCache.getDrawable(R.drawable.dialog_shopmall_hot);
    }

    private void addListeners() {
        btnClose.setOnClickListener(new CloseOnClickListener());
        btnBuy.setOnClickListener(new BuyOnClickListener());
        btnRec.setOnClickListener(new RecOnClickListener());

        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The cache is recycled and set to null, so nothing that touches mImageCache may
                // run after dismissal. The global request callback is also cleared, so the manager
                // no longer calls back into this dialog.
                mImageCache.recycle();
                mImageCache = null;
                ViewSystem.getInstance().unregisterItemProxy(ShopMallDialog.this);
                SendRequestCallBackManager.getInstance().setSendRequestCallBack(null);
            }
        });

        // Registers a global callback. When it fires, it posts work to PaperActivity.mainHandler
        // that stores a true flag for the current user and refreshes the offer list. The
        // registration is undone by the dismiss listener.
        SendRequestCallBackManager.getInstance().setSendRequestCallBack(
                new SendRequestCallBackManager.SendRequestCallBack() {
                    @Override
                    public void callBack() {
                        if (buyChipAdapter != null) {
                            PaperActivity.mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    LogWawa.i("DataCenter---userID:" + DataCenter.getUD().getValue(1));
                                    // The key is the fixed prefix followed by the user id from
                                    // getValue(1), so each user gets a separate flag. The
                                    // constructor passes that same id to Util.resetStatusBy5Fen.
                                    ConfigUtil.setValue(mActivity, "KEY_DP_IS_HIDE_5_FEN"
                                            + DataCenter.getUD().getValue(1), true);
                                    buyChipAdapter.notifyDataChange();
                                }
                            });
                        }
                    }
                });

        btnPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same string resource that addSpannable shows as the link text.
                ChargeUtil.requestHelpByTel(mActivity.getResources().getString(R.string.dialog_pay_phone));
            }
        });

    }

    private void initView() {
        btnClose = (ImageView) findViewById(R.id.dialog_shopmall_iv_close);
        btnBuy = (TextView) findViewById(R.id.dialog_shopmall_tv_buy_chip);
        btnRec = (TextView) findViewById(R.id.dialog_shopmall_tv_record);
        btnPhone = (TextView) findViewById(R.id.dialog_shopmall_tel);
        rlBuy = (RelativeLayout) findViewById(R.id.dialog_shopmall_rl_buy_bg);
        rlRec = (RelativeLayout) findViewById(R.id.dialog_shopmall_rl_rec_bg);
        buyChipLv = (ListView) findViewById(R.id.dialog_shopmall_lv_buychip);

        // The adapter starts with no offer data, and initChargeData fills it later. Both adapters
        // share the dialog's image cache, which is recycled on dismiss.
        buyChipAdapter = new BuyChipAdapter(mActivity, null, mImageCache);
        buyChipLv.setAdapter(buyChipAdapter);
        shopMallAdapter = new ShopMallAdapter(mActivity, mImageCache, bankChargeList);
        ((ListView) findViewById(R.id.dialog_shopmall_listview)).setAdapter(shopMallAdapter);
        // Turns off overscroll for every device except those whose manufacturer name matches one
        // value, compared in lower case. A null manufacturer keeps the default.
        if (Build.MANUFACTURER != null && !Build.MANUFACTURER.toLowerCase().contains("meizu")) {
            buyChipLv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // A transparent selector removes the pressed-row highlight from the offer list.
        buyChipLv.setSelector(android.R.color.transparent);

        tvNoCharge = (TextView) findViewById(R.id.dialog_shopmall_tv_no_charge);
    }

    private void addSpannable() {
        try {
            // Gives the whole phone string one color and an underline so it looks like a link. If
            // an exception is thrown, it is printed, and the view keeps the text from the layout.
            SpannableString spt = new SpannableString(mActivity.getResources().getText(R.string.dialog_pay_phone));
            spt.setSpan(new ForegroundColorSpan(-9454849), 0, spt.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spt.setSpan(new UnderlineSpan(), 0, spt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btnPhone.setText(spt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViewBg() {
        // Splits btnclose_public into drawables. Index 0 is used for the first state of the state
        // drawable and index 1 for the other two.
        Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0F, true);
        btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
        btnRec.setBackgroundDrawable(draRecNo);
        // The dialog opens on the buy tab. The buy header is styled as selected and disabled so it
        // cannot be tapped again, and the record header keeps its unselected image.
        btnBuy.setBackgroundDrawable(draBuyOn);
        btnBuy.setTextColor(mActivity.getResources().getColor(R.color.dialog_shopmall_tx_head_on));
        btnBuy.setEnabled(false);

        findViewById(R.id.dialog_shopmall_tv_date).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_shopmall_date));
        findViewById(R.id.dialog_shopmall_tv_purchase).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_shopmall_purchase_and_much));
        findViewById(R.id.dialog_shopmall_tv_much).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_shopmall_purchase_and_much));
        findViewById(R.id.dialog_shopmall_tv_state).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_shopmall_state));
        findViewById(R.id.dialog_shopmall_bg).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_shopmall_bg));
        findViewById(R.id.dialog_shopmall_iv_headline).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.dialog_shopmall_headline));

        rlRec.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_shopmall_rec_bg));
        rlBuy.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.dialog_shopmall_shelf));
    }

    /**
     * Hands the menu to the adapter, then shows the hint view when count is 0 and hides it
     * otherwise. chargeMenuData must not be null because its count is read.
     */
    public void initChargeData(ChargeMenuData chargeMenuData) {
        buyChipAdapter.initChargeMenuList(chargeMenuData);
        buyChipAdapter.notifyDataSetChanged();

        if (chargeMenuData.count == 0) {
            tvNoCharge.setVisibility(View.VISIBLE);
        } else {
            tvNoCharge.setVisibility(View.GONE);
        }
    }

    /**
     * Makes a header clickable and unselected. postio is the newly chosen tab: 1 (records chosen)
     * gives this header draBuyNo, and any other value gives draRecNo. Example: choosing buy calls
     * noClickBg(btnRec, 0), so btnRec gets draRecNo.
     */
    private void noClickBg(TextView v, int postio) {
        v.setEnabled(true);
        v.setTextColor(mActivity.getResources().getColor(R.color.dialog_shopmall_tx_head_no));
        if (postio == 1) {
            v.setBackgroundDrawable(draBuyNo);
        } else {
            v.setBackgroundDrawable(draRecNo);
        }
    }

    /**
     * Makes a header selected and disabled. postio 0 gives draBuyOn and any other value gives
     * diaRecOn, so choosing records calls clickBg(btnRec, 1) and shows diaRecOn.
     */
    private void clickBg(TextView v, int postio) {
        v.setEnabled(false);
        v.setTextColor(mActivity.getResources().getColor(R.color.dialog_shopmall_tx_head_on));
        if (postio == 0) {
            v.setBackgroundDrawable(draBuyOn);
        } else {
            v.setBackgroundDrawable(diaRecOn);
        }
    }

    class CloseOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Applies a 1000 ms click delay to the button, plays the close sound, then dismisses.
            ChangeImageButtonStyle.setClickDelay(v, 1000L);
            DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
            dismiss();
        }
    }

    class BuyOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ChangeImageButtonStyle.setClickDelay(v, 1000L);
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            // position records the chosen tab. The two headers swap states, and only the matching
            // panel stays visible.
            position = 0;
            clickBg(btnBuy, position);
            noClickBg(btnRec, position);
            rlBuy.setVisibility(View.VISIBLE);
            rlRec.setVisibility(View.GONE);
        }
    }

    class RecOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ChangeImageButtonStyle.setClickDelay(v, 1000L);
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            position = 1;
            clickBg(btnRec, position);
            noClickBg(btnBuy, position);
            rlBuy.setVisibility(View.GONE);
            rlRec.setVisibility(View.VISIBLE);
            // Every switch to the record tab requests the records again, even if they were loaded
            // before.
            sendChargeDetailRequest();
        }
    }
    
    private void sendChargeDetailRequest() {
        // message_BankChargeList closes the loading dialog opened here. The request carries the
        // user id from DataCenter.
        LoadingUtil.getInstance().showLoadingDialog();
        Message_DPInfoReq message_DPInfoReq = new Message_DPInfoReq(14,
                DataCenter.getUD().getValue(1), 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(message_DPInfoReq);
    }

    @Override
    protected void onViewUpdate(ViewSystem.IViewCallManager.ViewCallData data) {
        super.onViewUpdate(data);
        // Each action handled here only writes a log line; none of them changes the view.
        switch (data.getActionId()) {
            case 2097154:
                LogWawa.i("ShopMall---MVE_CHARGE_GO_SECOND_LEVEL");
                break;
            // 充值请求详情
            case 2097153:
                // Calls toString on the charge_b value, so this case needs that value to be
                // non-null.
                LogWawa.i("ShopMall:MVE_CHARGE_REQUEST_DETAILS" + ChargeData.getInstance().getValue("charge_b").toString());
                break;
            case 2097159:
                LogWawa.i("ShopMall---MVE_CHARGE_SDK_FINISH");
                break;
            case 2097158:
                LogWawa.i("ShopMall:=========MVE_CHARGE_RESULT_UPDATE_VIEW");
                break;
            default:
                break;
        }
    }
    
    @Override
    public void message_BankChargeList(Message_BankChargeList message_BankChargeList) {
        super.message_BankChargeList(message_BankChargeList);
        // The loading dialog is closed before the reply is checked. An empty or null list still
        // closes it, but the records already shown stay as they were.
        LoadingUtil.getInstance().closeLoadingDialog();
        List<Message_BankChargeList.BankCharge> list = message_BankChargeList.bankChargeList;
        if (list == null || list.size() == 0) {
            return;
        }
        // Replaces the contents instead of the list object, because shopMallAdapter was built
        // around this same list.
        bankChargeList.clear();
        bankChargeList.addAll(list);
        shopMallAdapter.notifyDataSetChanged();
        
    }

    /**
     * Refreshes the offer rows after a charge without loading new menu data.
     */
    public void chargeAfterUpdateUI() {
        if (buyChipAdapter != null) {
            buyChipAdapter.notifyDataSetChanged();
        }
    }

}
