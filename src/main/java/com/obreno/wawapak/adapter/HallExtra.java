/*
 * Builds a horizontally paged row of shortcut icons in the hall from a list of string keys, plus a
 * row of page-indicator dots, and sends taps on the icons to the matching dialog or paper. Every
 * change to the key list or to the fold count goes through invalidate. invalidate caches the list
 * size, rebuilds all icon views in canvas, then rebuilds the dots for the scroll's current page.
 * The HorizontalScroll owns paging: it is told to show three items per page, and its page-switch
 * callback rebuilds the dots with the newly selected page. Each icon keeps its key as its view tag
 * so that onClick can tell the icons apart.
 */
package com.obreno.wawapak.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.common.ViewUtils;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawapak.view.HorizontalScroll;
import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.gallania.texaspoker.dialog.SlotDialog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description:微功能适配器
 */
public class HallExtra implements View.OnClickListener{
    /**
     * Cached copy of items.size() set by invalidate; canvas loops over it, so it must be refreshed
     * before canvas runs.
     */
    private int size;//总的数据长度
    private static final int ITEM_NUM=3;//每页显示个数
    /**
     * Count shown as a badge on the fold icon; the badge appears only while the count is above
     * zero.
     */
    private int flodTime;
    private LinearLayout linear;
    private LinearLayout pageLayout;
    private Activity mActivity;
    private ArrayList<String> items;
    private HorizontalScroll mScroll;
    
    public HallExtra(HorizontalScroll horizontalScroll, LinearLayout mainLl,
    		LinearLayout pageLl,ArrayList<String> list){
        // The activity comes from the application's current activity rather than from a parameter;
        // onClick casts it to PaperActivity for two of the icons.
        mActivity=SystemApplication.getCurrentApplication().getActivity();
        this.mScroll=horizontalScroll;
        linear=mainLl;
        pageLayout=pageLl;
        if (list == null) {
        	items=new ArrayList<String>();
		}
        else {
        	// The caller's list is kept as is, so addItem and removeItem change that same list.
        	items=list;
	}
        
        horizontalScroll.addOnPageSwitchListener(new HorizontalScroll.OnPageSwitchListener() {
            
            @Override
            public void onPageSwitchListener(int page) {
                LogWawa.i("biys:hallextra smoothScrollPage page="+page);
                // Only the dots are rebuilt on a page switch; the icon views stay as they are.
                createPageSwitcher(pageLayout,page,mScroll.getPageSize());
            }
        }); 
        // The dot count used elsewhere comes back from getPageSize after the page size is set
        // here.
        horizontalScroll.setPageItems(ITEM_NUM);
    }

    public void invalidate() {
    		size = items.size();
    		// An empty list clears both rows and hides the dot row instead of drawing an empty
    		// page.
    		if (size > 0) {
    			canvas();
		    	createPageSwitcher(pageLayout,mScroll.getCurrentPage(),mScroll.getPageSize());
			} else {
				linear.removeAllViews();
				pageLayout.removeAllViews();
				pageLayout.setVisibility(View.INVISIBLE);;
			}
    }
    
    /**
     * Title: addItem
     * 
     * @param item
     * Description:项里面添加东西
     */
    public void addItem(String item){
    	items.add(item);
    	invalidate();
    }
    
    /**
     * Title: addItem
     * 
     * @param item
     * @param index
     * Description:在某个位置添加item
     */
    public void addItem(String item,int index){
    	// ArrayList.add throws IndexOutOfBoundsException when index is negative or greater than
    	// the current size, and then nothing is redrawn.
    	items.add(index, item);;
    	invalidate();
    }
    
    /**
     * Title: removeItem
     * 
     * @param item
     * Description:移除某个
     */
    public void removeItem(String item){
    	// Iterator.remove drops every entry equal to item in one pass without a
    	// ConcurrentModificationException; TextUtils.equals also matches a null item against null
    	// entries.
    	Iterator<String> iterator = items.iterator();
    	while (iterator.hasNext()) {
    		String str = iterator.next();
    		if (TextUtils.equals(str, item)) {
    			iterator.remove();
			}
		}
    	invalidate();
    }
    
    /**
     * Title: invalidateFlodTime
     * 
     * @param time
     * Description:更新折叠时间
     */
    public void invalidateFlodTime(int time){
    	this.flodTime=time;
    	invalidate();
    }
    
	/**
	 * Rebuilds every icon from scratch on each call, inflating one view per key in list order.
	 */
	private void canvas() {
		linear.removeAllViews();
		for (int i = 0; i < size; i++) {
			View item = View.inflate(mActivity, R.layout.paper_hall_other_item, null);
			ImageView iv = (ImageView) item.findViewById(R.id.paper_hall_other_item_iv);
			TextView tv = (TextView) item.findViewById(R.id.paper_hall_other_item_tv);
			TextView tvCount = (TextView) item.findViewById(R.id.paper_hall_other_item_num);
			
			String iconItem = items.get(i);
			if (!TextUtils.isEmpty(iconItem)) {
				// A key outside the five known ones keeps an empty label but still gets an icon.
				String name = "";
				if ("first_charge_spree".equals(iconItem)) {
					name = mActivity.getString(R.string.hall_extra_first_charge_spree);
				} else if ("fold".equals(iconItem)) {
					name = mActivity.getString(R.string.hall_extra_fold);
				} else if ("slot".equals(iconItem)) {
					name = mActivity.getString(R.string.hall_extra_slot);
				} else if ("member".equals(iconItem)) {
					name = mActivity.getString(R.string.hall_extra_member);
				} else if ("exchange_center".equals(iconItem)) {
					name = mActivity.getString(R.string.hall_extra_exchange_center);
				}
				tv.setText(name);
				
				try {
					// If the drawable lookup or the view setup throws, the exception is only
					// printed and that key's view is never added, so the row shrinks by one.
					iv.setBackgroundDrawable(ViewUtils.getDrawable(iconItem));
					iv.setTag(iconItem);
					ChangeImageButtonStyle.setButtonBgStateChangeListener(iv, 0.6f);
					iv.setOnClickListener(this);
					// The badge test compares the key with a string resource, not with the literal
					// used for the label above, and also needs flodTime above zero; for example,
					// flodTime 3 on that key shows 3 on the red point.
					if (mActivity.getResources().getString(R.string.paper_other_fold).equals(iconItem) && flodTime>0) {
						tvCount.setText(String.valueOf(flodTime));
						tvCount.setVisibility(View.VISIBLE);
						tvCount.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.paper_hall_red_point));
					}else {
						tvCount.setVisibility(View.INVISIBLE);
					}
				    linear.addView(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
			    // A null or empty key still adds an invisible view, which keeps its slot so the
			    // icons after it do not shift left.
			    item.setVisibility(View.INVISIBLE);
			    linear.addView(item);
			}
		}
	}

	/***************************************
     * 生成控制点
     * 
     * @param max
     *            最大的刻度
     **************************************/
    private void createPageSwitcher(LinearLayout pageSwitcherLayout,int select,int max) {
        // Removes the old dots, then adds max new ones; all of them share one layout-params object
        // with 5-pixel side margins.
        pageSwitcherLayout.removeAllViewsInLayout();
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.leftMargin = 5;
        localLayoutParams.rightMargin = 5;
        LogWawa.i("biys:hallextra    size="+size+" ; pageSize="+max);
        for (int n = 0; n < max; n++) {
            ImageView localImageView = new ImageView(mActivity);
            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setBackgroundResource(R.drawable.selector_image_switcher);
            pageSwitcherLayout.addView(localImageView);
        }
        
        // One page or none hides the dots.
        if (max>1) {
            pageSwitcherLayout.setVisibility(View.VISIBLE);
        }
        else {
            pageSwitcherLayout.setVisibility(View.INVISIBLE);
        }
        // Marks the dot for the selected page; if select is not below max, no dot is selected and
        // getChildAt is never reached.
        if (max>select) {
            pageSwitcherLayout.getChildAt(select).setSelected(true);
        }
    }

	@Override
	public void onClick(View v) {
		// Each branch compares the tapped view's tag, which is the key stored in canvas, with a
		// string resource, so a key reacts to taps only if it equals one of these strings. The
		// first-charge branch sets the ChargeUtil flag before it opens its dialog.
		if (mActivity.getResources().getString(R.string.paper_other_first_charge).equals(v.getTag())) {//首充礼包
			ChargeUtil.isClickFirCharge = true;
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			ChargeUtil.showFirChargeDialog();
		} else if (mActivity.getResources().getString(R.string.paper_other_fold).equals(v.getTag())){//折叠时代
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			FoldUtil.sendFoldDataRequest(35, 1);
		} else if (mActivity.getResources().getString(R.string.paper_other_exchange_center).equals(v.getTag())) {//兑换中心
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			// The exchange-center and member branches cast mActivity to PaperActivity, so they
			// require the current activity to be one.
			ExchangeCenterPaper mExchangeCenterPaper = new ExchangeCenterPaper((PaperActivity)mActivity,ExchangeCenterPaper.PAPER_TYPE.REDEMPTIONCENTER);
			((PaperActivity)mActivity).showPaper(mExchangeCenterPaper);
		} else if (mActivity.getResources().getString(R.string.paper_other_slot).equals(v.getTag())) {//拉霸
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
			SlotDialog dialog = SlotDialog.getInstance();
			// The slot dialog is a shared instance, refilled from GameControl's static slot info
			// before each show.
			dialog.initNewSlotInfo(GameControl.mNewSlotInfo);
			dialog.show();
		} else if (mActivity.getResources().getString(R.string.paper_other_member).equals(v.getTag())) {//会员
			DPSoundManager.getInstance(mActivity).play("sounds/hall_paper_btn.ogg");
            ((PaperActivity)mActivity).showPaper(new ExchangeCenterPaper((PaperActivity)mActivity,ExchangeCenterPaper.PAPER_TYPE.MEMBER_PRIVILEGE));
        }
	}
	
}
