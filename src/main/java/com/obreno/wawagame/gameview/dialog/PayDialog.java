/*
 * Shows a payment dialog that lists charge options in a grid, and sends a charge request when the
 * user taps an option. One instance is kept per Activity and is dropped on dismiss. initChargeData
 * fills the shared payTypes list behind the adapter and stores the menu data. A touch listener on
 * the grid then finds the touched cell, dims it while it is pressed and checks that press and
 * release hit the same cell. Only then does it send the charge request for that cell's index
 * through ChargeUtil.
 */
package com.obreno.wawagame.gameview.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.PhoneTool;
import com.obreno.center.view.util.ViewHelper;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.WawaDialog;
import com.obreno.wawagame.gameview.adapter.PayTypeAdapter;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(9)
public class PayDialog extends WawaDialog {
    /**
     * Shared instance, rebuilt by getInstance when it is null or was made for a different
     * Activity, and cleared on dismiss.
     */
    private static volatile PayDialog instance;
    private ImageView btnClose;
    private ImageView mChipImg;
    private TextView btnPhone;
    private SpannableString spt;
    private GridView gridView;
    private PayTypeAdapter payTypeAdapter;
    private TextView tvChipNums;
    private TextView tvMoney;
    private List<ChargeMenuData> payTypes;
    private ChargeMenuData mChargeMenuData;
    private float heightScale;
    private boolean isHandleDelay = true;// 用于延时处理触屏响应有效，防止两次触屏过快的bug
    private Handler mHandler = new Handler();
    /**
     * Last scroll state reported by the grid, read by the touch listener to cancel a press once
     * the user starts dragging.
     */
    protected int mScrollState;
    protected View downChildView;// 记录点下的元素
    protected View upChildView;// 记录弹起的元素

    private boolean isExist = false;
    private PayDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_pay);
        mActivity = activity;
       
        setDialogSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_pay_width), mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_pay_height),
        		true);
        initSpan();
        initView();
        
        initViewBg();
        addListeners();
    }

    public static PayDialog getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
        	instance = new PayDialog(activity);
        }
        return instance;
    }

    @Override
    public void show() {
        // Once dismiss has cleared instance, this guard stops the old object from showing again,
        // so callers must get a fresh one from getInstance.
        if (!isShowing() && instance != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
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
    
    private void initSpan() {
    	spt = new SpannableString(mActivity.getResources().getText(
				R.string.dialog_pay_phone));
		// Underlines characters 0 to 11 (the end index 12 is exclusive), so the dialog_pay_phone
		// string needs at least 12 characters or setSpan throws.
		spt.setSpan(new UnderlineSpan(), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
    }

   
    private void addListeners() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	DPSoundManager.getInstance(mActivity).play("sounds/back_close_quit_btn.ogg");
            	dismiss();
            }
        });
        // The same dialog_pay_phone string shown as the underlined label is passed to
        // requestHelpByTel.
        btnPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 电话联系
				ChargeUtil.requestHelpByTel(
						mActivity.getResources().getString(R.string.dialog_pay_phone));
			}
		});
    }
    
    private void initView() {
    	
		btnClose = (ImageView) findViewById(R.id.dialog_pay_iv_close);
		mChipImg = (ImageView) findViewById(R.id.dialog_pay_iv_chip);
		tvChipNums = (TextView) findViewById(R.id.dialog_pay_tv_chip_num);
		tvMoney = (TextView) findViewById(R.id.dialog_pay_tv_money);
		
		LinearLayout linear = (LinearLayout) findViewById(R.id.dialog_pay_linear);
		// A language code of 3 stacks the chip and money views vertically; every other code lays
		// them out in a row.
		if (LanguageSettingUtil.getLanguageCode(mActivity) == 3) {
			linear.setOrientation(LinearLayout.VERTICAL);
		} else {
			linear.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		btnPhone = (TextView) findViewById(R.id.dialog_pay_tv_phone);
		btnPhone.setText(spt);
		gridView = (GridView) findViewById(R.id.dialog_pay_gridview);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gridView.setSelector(android.R.color.transparent);
		payTypes = new ArrayList<ChargeMenuData>();
		// The adapter holds payTypes itself, so initChargeData changes this list in place and then
		// calls notifyDataSetChanged instead of replacing it.
		payTypeAdapter = new PayTypeAdapter(mActivity, mImageCache, payTypes);
		gridView.setAdapter(payTypeAdapter);
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While isHandleDelay is false (set after a successful tap), all touches are
				// ignored until the 1000 ms reset below runs.
				if (isHandleDelay) {
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 获取对应位置的view
						downChildView = getGridChild(x, y);
						if(downChildView != null) {
							ViewHelper.setAlpha(downChildView, 0.6F);
						}
						LogWawa.i("gridview========================ACTION_DOWN  downChildView:"
								+ downChildView);
						break;
					case MotionEvent.ACTION_MOVE:
						if (downChildView != null) {
							// 1 is AbsListView's SCROLL_STATE_TOUCH_SCROLL: a drag restores the
							// cell's alpha and clears downChildView, so the following ACTION_UP
							// cannot trigger a charge.
							if (mScrollState == 1) {// 在滚动状态
								ViewHelper.setAlpha(downChildView, 1.0F);
								downChildView = null;
								break;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						upChildView = getGridChild(x, y);
						// Restores the pressed cell's alpha 100 ms after release, so the dimmed
						// state stays visible briefly even on a quick tap.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(downChildView != null) {
									ViewHelper.setAlpha(downChildView, 1.0F);
								}
							}
						}, 100);
						// A charge needs press and release on the same cell. mChargeMenuData must
						// already be set by initChargeData, because it is dereferenced in the
						// bounds check.
						if(downChildView != null && downChildView.equals(upChildView)) {
							int index = gridView.indexOfChild(downChildView);
							LogWawa.i("gridview========================index:" + index);
							if(index >= 0 && index < gridView.getChildCount() && index < mChargeMenuData.count) {
								isHandleDelay = false;
								ChargeUtil.sendChargeRequest(mChargeMenuData, index);
								dismiss();
							} 
						} 
						// Re-enables touch handling one second after every release, whether or not
						// a charge was sent.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								isHandleDelay = true;
							}
						},1000);
						LogWawa.i("gridview========================ACTION_UP  upChildView:"
								+ upChildView);
						break;
					case MotionEvent.ACTION_CANCEL:
						break;
					default:
						break;
					}
				}
				// Returning false leaves the event to the GridView, so scrolling still works
				// alongside this tap detection.
				return false;
			}

		});
	}
    
   /**
    * 根据点击位置获取GridView对应view 
    * @param x
    * @param y
    * @return
    */
	private View getGridChild(int x,int y){
		Rect rect;  
        int[] location = new int[2];
        View child = null;
        // Returns the first visible child whose on-screen rectangle contains the raw touch point,
        // or null when no child does.
        for (int i = 0; i < gridView.getChildCount(); i++) {
			child = gridView.getChildAt(i);
			rect = new Rect(); 
			child.getLocationOnScreen(location);
			LogWawa.i("gridview========================location x:" + location[0]);
			LogWawa.i("gridview========================location y:" + location[1]);
			// The getLocalVisibleRect call inside this log message is what fills rect with the
			// child's visible area, so it cannot be removed with the logging.
			LogWawa.i("gridview========================getGlobalVisibleRect:" + child.getLocalVisibleRect(rect));
			LogWawa.i("gridview========================x:" + x);
			LogWawa.i("gridview========================y:" + y);
			// Shifts the rectangle from the child's own coordinates to screen coordinates, so it
			// can be compared with the raw x and y of the event.
			rect.offset(location[0], location[1]);
			LogWawa.i("gridview========================rect:" + rect);
			if (rect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}
    
	private void initViewBg() {
		Drawable[] closes = mImageCache.getDrawables(R.drawable.btnclose_public, 1, 2, 1.0F, true);
		// The close button uses the first image of the pair, and the second image is passed for
		// both remaining state arguments.
		btnClose.setBackgroundDrawable(mImageCache.getStateDrawable(closes[0], closes[1], closes[1]));
		
		mChipImg.setBackgroundDrawable(mImageCache.getDrawable(R.drawable.chip_public));
    }
    
    
	public void setTextData(long chipNums,String money) {
		long chip = Long.parseLong(""+chipNums);
		// A chip count of zero or less hides the count and chip image with INVISIBLE, which keeps
		// their layout space; the text is still set.
		if(chip <= 0){
			tvChipNums.setVisibility(View.INVISIBLE);
			mChipImg.setVisibility(View.INVISIBLE);
		}else{
			tvChipNums.setVisibility(View.VISIBLE);
			mChipImg.setVisibility(View.VISIBLE);
		}
		tvChipNums.setText(Util.getNumFormat(chip));
		tvMoney.setText(mActivity.getString(R.string.dialog_pay_money,money));
	}
    
    /**
     * Puts a free-form name in the chip-count field and leaves the visibility of the count and
     * chip image unchanged.
     */
    public void setTextData(String name,String money) {
		tvChipNums.setText(name);
		tvMoney.setText(mActivity.getString(R.string.dialog_pay_money,money));
	}
    
    /**
     * 为显示层提供充值方式数据
     * 
     * @param chargeMenuData
     */
    public void initChargeData(ChargeMenuData chargeMenuData) {
        mChargeMenuData = chargeMenuData;
        payTypes.clear();
		ChargeMenuData temp;
		// isExist is reset on every call so that each rebuild may add one merged entry of the kind
		// below.
		isExist = false;
		// 动态添加显示的菜单
		for (int i = 0; i < chargeMenuData.count; i++) {
			temp = ChargeMenuData.chargeMenuBuilder(chargeMenuData, i);
			if (temp != null) {
				// SDK支付方式
				if (temp.flag[0] == 12) {
					//有SIM情况
					if (PhoneTool.getSimCardState(mActivity)) {
						payTypes.add(temp);
					} else {
					// 无SIM情况
						if (!isExist) {
							temp.name[0] = mActivity.getResources().getString(R.string.pay_other_sdk);
							payTypes.add(temp);
							isExist = true;
						}
					}
				}else{
					payTypes.add(temp);
				}
			}
		}
		payTypeAdapter.notifyDataSetChanged();
    }
}
