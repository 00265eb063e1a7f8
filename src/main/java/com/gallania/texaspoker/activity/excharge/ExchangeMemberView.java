/*
 * Builds the member-privilege panel. initView inflates the layout and sets up the privilege list
 * and three price buttons. initData then fills the tip text and button labels from
 * MemberPrivilegeUtil's static privilege data. When release_version_id is 1, the product ids from
 * the privilege list are gathered into the shared static GooglePlayBilling.myLastOrderInfos and
 * queried through IabHelper, and the store prices found for the first three ids become the labels.
 * Otherwise each privilege's server price is formatted. Each button sends a charge request for its
 * privilege's magicId, and clicks are throttled to one per second.
 */
package com.gallania.texaspoker.activity.excharge;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.StringUtils;
import com.obreno.wawacharge.R;
import com.obreno.wawacharge.data.billingV3.GooglePlayBilling;
import com.obreno.wawacharge.data.billingV3.IabHelper;
import com.obreno.wawacharge.data.billingV3.Inventory;
import com.obreno.wawacharge.data.billingV3.SkuDetails;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.msg.receive.Message_DPMemberPrivilege;
import com.obreno.wawapak.adapter.MemberPrivilegeAdapter;

public class ExchangeMemberView {

    private View baseView;

    private Activity mActivity;

    private MemberPrivilegeAdapter adapter;

    /**
     * Click gate shared by all three buttons. An accepted click clears it, and handler sets it
     * again 1000 ms later.
     */
    protected boolean isClickOverDelay = true;

    protected Handler handler = new Handler();

    private TextView tvTip; // 会员特权提示(新用户，老用户)

    private TextView[] btncharges;

    private ImageCache mImageCache;

    /**
     * mImageCache is created first because initView draws backgrounds from it. initView runs
     * before initData, because initData writes into tvTip and btncharges.
     */
    public ExchangeMemberView(ViewGroup paerView) {
        mActivity = SystemApplication.getCurrentApplication().getActivity();
        mImageCache = ImageCache.create(mActivity);
        initShopContent(paerView);
    }

    /**
     * Releases the adapter, then recycles the image cache that supplied the button and bottom-bar
     * backgrounds.
     */
    public void destory() {
        baseView = null;
        adapter.destory();
        if (mImageCache != null) {
            mImageCache.recycle();
            mImageCache = null;
        }
    }

    /**
     * 加载会员中心
     */
    private void initShopContent(ViewGroup paerView) {
        baseView = View.inflate(mActivity, R.layout.paper_redemption_member_privilege, null);
        initView(paerView);
        initData();
    }

    private void initData() {
        // One label per button. An entry left null means no store price, and that button later
        // shows the stay-tuned text.
        String[] priceAry = new String[3];
        if (Integer.valueOf(Config.get("release_version_id")) == 1) {
            // Without subscription support, the billing charge flow is started and the id list is
            // kept, so the ids below are appended to it. Otherwise a non-empty list is emptied
            // first.
            if (!IabHelper.mSubscriptionsSupported) {
                GooglePlayBilling googlePlay = GooglePlayBilling.getInstance();
                googlePlay.googleBillingCharge(SystemApplication.getCurrentApplication()
                        .getActivity());
            } else if (GooglePlayBilling.myLastOrderInfos.size() > 0) {
                GooglePlayBilling.myLastOrderInfos.clear();
            }
            // Collects each privilege's productId in list order and skips ids that
            // StringUtils.isNull rejects. Index i of the id list is therefore the i-th usable id,
            // not always the i-th privilege.
            for (int i = 0; MemberPrivilegeUtil.message_DPMemberPrivilege != null
                    && i < MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList
                    .size(); i++) {
                String productId = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList
                        .get(i).productId;
                LogWawa.i("biys:memberView productId=" + productId);
                if (!StringUtils.isNull(productId)) {
                    GooglePlayBilling.myLastOrderInfos.add(productId);
                }
            }
            // size is taken after collection, and the loop below reads ids only below it.
            int size = GooglePlayBilling.myLastOrderInfos.size();
            LogWawa.i("biys:memberView size=" + size);
            IabHelper iabHelper;
            try {
                iabHelper = new IabHelper(mActivity);
                // Queries the collected ids synchronously. Any exception, including a failed
                // query, is caught below and leaves the prices not yet filled as null.
                Inventory inv = iabHelper.queryInventory(true,
                        GooglePlayBilling.myLastOrderInfos);

                for (int i = 0; i < priceAry.length; i++) {
                    LogWawa.i("biys:memberView size=" + GooglePlayBilling.myLastOrderInfos.size()
                            + " ,i=" + i);
                    // Example: with two collected ids, priceAry becomes {price0, price1, null}. An
                    // id that has no SkuDetails also leaves its slot null.
                    if (i < size) {
                        SkuDetails skudetails = inv
                                .getSkuDetails(GooglePlayBilling.myLastOrderInfos.get(i));
                        LogWawa.i("biys:skudetails=" + skudetails + " i=" + i
                                + " ,myLastOrderInfos="
                                + GooglePlayBilling.myLastOrderInfos.get(i));
                        if (skudetails != null) {
                            String description = skudetails.getDescription();
                            String price = skudetails.getPrice();
                            String title = skudetails.getTitle();
                            String type = skudetails.getType();
                            String productID = skudetails.getSku();// 购买的产品ID号

                            String price_currency_code = skudetails.getPrice_currency_code();
                            String getPrice_amount_micros = skudetails.getPrice_amount_micros();

                            LogWawa.i("biys:yq:description=" + description + ",price=" + price
                                    + ",title=" + title + ",type=" + type + ",productID"
                                    + productID + ",price_currency_code=" + price_currency_code
                                    + ",getPrice_amount_micros=" + getPrice_amount_micros);
                            // Only the formatted price string is kept. The other details are read
                            // only for the log line.
                            priceAry[i] = price;
                        }
                    } else {
                        priceAry[i] = null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without privilege data nothing below runs, so the tip and buttons keep the layout's own
        // text and get no click listeners.
        if (MemberPrivilegeUtil.message_DPMemberPrivilege != null) {
            // A current member gets a rich-text tip built around getMsgTip(). Everyone else gets
            // the plain not-a-member text.
            if (MemberPrivilegeUtil.isMemberPrivilege) {
                String msg = MemberPrivilegeUtil.getMsgTip();
                tvTip.setText(Util.getRichString(mActivity.getString(R.string.member_tip_have_been,
                        msg)));
            } else {
                tvTip.setText(mActivity.getString(R.string.member_tip_no_be));
            }

            // get(i) needs the privilege list to hold at least as many entries as there are
            // buttons, which is three.
            for (int i = 0; i < btncharges.length; i++) {
                // Declared final so each click listener captures its own privilege entry.
                final Message_DPMemberPrivilege.MemberPrivilege memberPrivilege = MemberPrivilegeUtil.message_DPMemberPrivilege.memberPrivilegeList
                        .get(i);
                // The button at the user's current privilege index gets a renew label, and the
                // others get a plain price. In both cases, a missing store price (release 1) or a
                // server price of 0 (other releases) shows the stay-tuned text instead.
                if (MemberPrivilegeUtil.isMemberPrivilege && MemberPrivilegeUtil.index == i) {
                    if ("1".equals(Config.get("release_version_id"))) {
                        if (StringUtils.isNull(priceAry[i])) {
                            btncharges[i].setText(R.string.exchange_date_stay_tuned);
                        } else {
                            btncharges[i].setText(mActivity.getString(R.string.member_renew,
                                    priceAry[i]));
                        }
                    } else {
                        if (memberPrivilege.price == 0) {
                            btncharges[i].setText(R.string.exchange_date_stay_tuned);
                        } else {
                            btncharges[i].setText(mActivity.getString(R.string.member_renew,
                                    Util.getPrice(memberPrivilege.price)));
                        }
                    }
                } else {
                    if ("1".equals(Config.get("release_version_id"))) {
                        if (StringUtils.isNull(priceAry[i])) {
                            btncharges[i].setText(R.string.exchange_date_stay_tuned);
                        } else {
                            btncharges[i].setText(priceAry[i]);
                        }
                    } else {
                        if (memberPrivilege.price == 0) {
                            btncharges[i].setText(R.string.exchange_date_stay_tuned);
                        } else {
                            btncharges[i].setText(mActivity.getString(R.string.member_money,
                                    Util.getPrice(memberPrivilege.price)));
                        }
                    }
                }
                btncharges[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Example: clicks at 0 ms and 400 ms mean the first is handled and the
                        // second ignored. A click at 1100 ms is handled again.
                        if (isClickOverDelay) {
                            isClickOverDelay = false;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isClickOverDelay = true;
                                }
                            }, 1000L);
                            // 未开放的会员卡点击给予提示
                            if (memberPrivilege != null && memberPrivilege.magicId == 0) {
                                Toast.makeText(mActivity, R.string.exchange_no_open,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                MemberPrivilegeUtil
                                        .sendPrivilegeChargeMenuRequest(memberPrivilege.magicId);
                            }
                        }
                    }
                });
            }
        }
    }

    private void initView(ViewGroup paerView) {
        ListView lvContent = (ListView) baseView.findViewById(R.id.paper_member_lv);
        tvTip = (TextView) baseView.findViewById(R.id.paper_member_tv_tip);

        // The order of these three ids fixes the button index used for priceAry and for the
        // privilege list.
        btncharges = new TextView[] {
                (TextView) baseView.findViewById(R.id.paper_member_tv_money1),
                (TextView) baseView.findViewById(R.id.paper_member_tv_money2),
                (TextView) baseView.findViewById(R.id.paper_member_tv_money3) };

        adapter = new MemberPrivilegeAdapter(mActivity);
        lvContent.setAdapter(adapter);
        lvContent.setSelector(android.R.color.transparent);
        if (Build.MANUFACTURER != null) {
            if (!Build.MANUFACTURER.toLowerCase().contains("meizu")) {
                lvContent.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            }
        }
        baseView.findViewById(R.id.paper_member_rl_bottom).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.member_bottom_bg));
        // One drawable instance is shared as the background of all three buttons.
        Drawable drawable = mImageCache.getDrawable(R.drawable.member_btn);
        for (int i = 0; i < btncharges.length; i++) {
            btncharges[i].setBackgroundDrawable(drawable);
            // Each button also gets a press-state listener from ChangeImageButtonStyle, with 0.6
            // as its factor.
            ChangeImageButtonStyle.setButtonBgStateChangeListener(btncharges[i], 0.6F);
        }

        // The view is attached to the parent last, after every child view is configured.
        paerView.addView(baseView);
    }
}
