/*
 * Shows the user's owned goods in a grid inside a given container, or an empty-state panel with a
 * shop button when MemberPrivilegeUtil reports zero goods. The constructor inflates the layout,
 * fills it and then attaches it. The adapter is created only when there are goods, and destroy
 * releases it. The shop button closes the personal dialog and opens the exchange center on its
 * member-privilege page.
 */
package com.gallania.texaspoker.dialog.personal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.gameview.adapter.MyGoodsAdapter;
import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;

public class PersonalDocMyGoodsView implements View.OnClickListener {
    private Activity mActivity;
    private View contentView;
    private GridView gridView;
    private RelativeLayout rlNoGoods;
    private TextView btnGoShop;
    private ImageCache mImageCache;
    private MyGoodsAdapter adapter;
    /**
     * mImageCache is assigned before initView, which uses it for the backgrounds; the activity
     * comes from the application, not from baseView.
     */
    public PersonalDocMyGoodsView(ViewGroup baseView, ImageCache mImageCache) {
        super();
        this.mImageCache = mImageCache;
        mActivity = SystemApplication.getCurrentApplication().getActivity();
        initView(baseView);
    }
    
    private void initView(ViewGroup baseView) {
        // Clears the container so that building this view again replaces the previous page instead
        // of adding to it.
        if (baseView.getChildCount() > 0) {
            baseView.removeAllViews();
        }
        initView();
        initData();
        baseView.addView(contentView);
    }
    
    /**
     * Releases the adapter if one was made; with zero goods none exists and the call does nothing.
     */
    public void destroy() {
        if(adapter != null){
            adapter.destory();
        }
	}
    
    private void initView() {
        contentView = View.inflate(mActivity, R.layout.dialog_ps_doc_my_goods, null);
        gridView = (GridView) contentView.findViewById(R.id.dialog_ps_doc_goods_gv);
        // A transparent selector and no overscroll keep the grid from drawing a highlight or an
        // edge effect.
        gridView.setSelector(android.R.color.transparent);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rlNoGoods = (RelativeLayout) contentView.findViewById(R.id.dialog_ps_doc_rl_no_goods);
        btnGoShop = (TextView) contentView.findViewById(R.id.dialog_ps_doc_tv_shop);
        btnGoShop.setOnClickListener(this);
        btnGoShop.setBackgroundDrawable(mImageCache.getDrawable(mImageCache.getDrawable(R.drawable.dialog_ps_doc_renewals_vip),1.4f));
        contentView.findViewById(R.id.dialog_ps_doc_iv_face).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.no_goods_face));
        ChangeImageButtonStyle.setButtonBgStateChangeListener(btnGoShop, 0.6f);
    }

    private void initData(){
        LogWawa.i("MyGoods======count:"+MemberPrivilegeUtil.getMyGoodsCount());
        // A count of zero shows the empty panel and leaves the grid without an adapter.
        if(MemberPrivilegeUtil.getMyGoodsCount() == 0){
            rlNoGoods.setVisibility(View.VISIBLE);
        }else{
            rlNoGoods.setVisibility(View.GONE);
            adapter = new MyGoodsAdapter(mActivity, mImageCache);
            gridView.setAdapter(adapter);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_ps_doc_tv_shop:
            DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            // Dismisses the personal dialog singleton before opening the exchange center; the cast
            // requires the current activity to be a PaperActivity.
            PersonalDocNewDialog.getInstance(mActivity).dismiss();    
            ExchangeCenterPaper paper = new ExchangeCenterPaper((PaperActivity)mActivity,ExchangeCenterPaper.PAPER_TYPE.MEMBER_PRIVILEGE);
            ((PaperActivity)mActivity).showPaper(paper);
            break;

        default:
            break;
        }
        
    }

}
