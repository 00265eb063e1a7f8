/*
 * Horizontal scroller that snaps between pages of pageNumber items taken from its single child
 * container. Each measure pass calls receiveChildInfo, which rebuilds the page count when the item
 * count changes. It also registers one-shot layout listeners that append each page's left offset
 * to pointList. On release, the drag distance decides between turning one page and snapping back.
 * Page moves scroll to the recorded offset and notify the optional listener, and touch handling
 * and the public page calls share currentPage.
 */
package com.obreno.wawapak.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.galvavio.game.util.LogWawa;

import java.util.ArrayList;

/**
 * 横向ScrollView控件，提供左右滑动切换
 * 
 */
public class HorizontalScroll extends HorizontalScrollView {
	/**
	 * 保存viewGroup的实例
	 */
	private ViewGroup mContainer = null;
	/**
	 * 确定是否是左右滑动,并保存点击位置信息
	 */
	private int downX = 0;
	/**
	 * 当前页面索引
	 */
	private int currentPage = 0;
	/**
	 * 保存各横向位置,用来定位横向滑动距离
	 */
	private ArrayList<Integer> pointList = new ArrayList<Integer>();
	/**
	 * 保存按下状态
	 */
	private boolean isDown = false;
	/**
	 * 设定一行放置图片数量,若界面可修改需重新测量此参数
	 */
	private int pageNumber = 3;
	/**
	 * 最大页面数
	 */
	private int pageSize = 0;

	/**
	 * 最后一页的页面数
	 */
	private int endPageCount;

	/**
	 * ViewGroup中元素数量
	 */
	private int count = 0;

	public HorizontalScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HorizontalScroll(Context context) {
		this(context, null);
	}

	public HorizontalScroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 设置默认参数
	private void init() {
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once super has measured, the child container is available; receiveChildInfo does nothing
		// on later passes unless the container's child count has changed.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 取得照片容器，因为用HorizontalScrollView标签引用本类，所以本类的唯一子元素就是此容器
		receiveChildInfo();
	}

	public void receiveChildInfo() {
		// The first child must be a ViewGroup, and its child count is what triggers a rebuild of
		// the page table.
		if (mContainer == null || mContainer.getChildCount() != count) {
			pointList.clear();
			mContainer = (ViewGroup) this.getChildAt(0);
			// 取得容器中子元素数量
			count = mContainer.getChildCount();
			// With 7 items at 3 per page, endPageCount is 1 and pageSize is (7-1)/3+1 = 3; 6 items
			// give 2 pages and 0 items give none.
			endPageCount = count % pageNumber;
			if (endPageCount == 0) {
				pageSize = count / pageNumber;
			} else {
				pageSize = (count - endPageCount) / pageNumber + 1;
			}
			LogWawa.i("HorizontalScroll receiveChildInfo  count = " + count
					+ " ;pageSize=" + pageSize + " ;endPageCount="
					+ endPageCount);
			// 每隔几项向pointList中添加该项的开始位置
			int index = 0;
			for (int i = 0; i < pageSize; i++) {
				if (i == pageSize - 1 && endPageCount > 0) {
					// The last partial page is pulled back so it ends on the final item: for 7
					// items at 3 per page it starts at 6-2 = 4, showing items 4 to 6. max keeps it
					// at 0 when there are fewer items than one page.
					index = Math.max(0, pageNumber * i - (pageNumber - endPageCount));
				} else {
					index = pageNumber * i;
				}
				// 取得每项实例
				final View child = mContainer.getChildAt(index);
				// 添加布局监听，记录该项的横向位置
				child.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressWarnings("deprecation")
							@Override
							@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
							public void onGlobalLayout() {
								// A page whose first item has zero width records nothing, so
								// pointList can be shorter than pageSize, which is why the scroll
								// methods check its size.
								if (child.getMeasuredWidth() > 0)
									pointList.add(child.getLeft());
								// The listener removes itself after its first callback, so each
								// registration adds at most one offset; older platforms only offer
								// the removeGlobalOnLayoutListener name.
								try {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
										child.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
									} else {
										child.getViewTreeObserver()
												.removeOnGlobalLayoutListener(
														this);
									}
								} catch (Exception ex) {
									ex.printStackTrace();
									LogWawa.e("dev:hallpaper child.removeOnGlobalLayoutListener");
								}
							}
						});
				// 测量该项宽度
				child.measure(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean res = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDown = true;
			downX = (int) ev.getX();
			LogWawa.i("HorizontalScroll touch downX = " + downX);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDown) {
				downX = (int) ev.getX();
				LogWawa.i("HorizontalScroll touch moveX = " + downX);
				isDown = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDown = false;
			LogWawa.i("HorizontalScroll touch ev.x=" + ev.getX() + " , ev.y="
					+ ev.getY());
			LogWawa.i("HorizontalScroll dis=" + Math.abs(ev.getX() - downX)
					+ " , getWidth()/6=" + getWidth() / 6);
			// A page turn needs a drag beyond a sixth of the width: on a 720-wide view that is
			// 120, so a 150 drag to the left goes to the next page and a 100 drag snaps back.
			if (Math.abs(ev.getX() - downX) > getWidth() / 6) {
				if (ev.getX() - downX > 0) { // 向右滑动
					smoothScrollToPrePage();
				} else { // 向左滑动
					smoothScrollToNextPage();
				}
			} else {
				smoothScrollToCurrent();
			}
			// Returns before super.onTouchEvent, so the base scroller never receives the release
			// or cancel event.
			return res;
		default:
			break;
		}
		// DOWN, MOVE and other actions still reach the base class, so the content follows the
		// finger while dragging.
		res = super.onTouchEvent(ev);
		return res;
	}

	/**
	 * 切回当前页面
	 */
	private void smoothScrollToCurrent() {
		if (currentPage < pointList.size()) {
			LogWawa.i("HorizontalScroll smoothScrollToCurrent currentPage="
					+ currentPage);
			this.smoothScrollTo(pointList.get(currentPage), 0);
		}
	}

	/**
	 * 切换到下一页面
	 */
	private void smoothScrollToNextPage() {
		LogWawa.i("HorizontalScroll smoothScrollToNextPage currentPage="
				+ currentPage + " , pageSize=" + pageSize);
		if (currentPage < pageSize - 1) {
			// currentPage advances even when its offset isn't recorded yet; in that case there is
			// no scroll and no listener call.
			currentPage++;
			if (currentPage < pointList.size()) {
				LogWawa.i("HorizontalScroll smoothScrollToNextPage pointX="
						+ pointList.get(currentPage));
				this.smoothScrollTo(pointList.get(currentPage), 0);
				if (listener != null) {
					listener.onPageSwitchListener(currentPage);
				}
			}

		}

	}

	/**
	 * 切换到上一个页面
	 */
	private void smoothScrollToPrePage() {
		LogWawa.i("HorizontalScroll smoothScrollToPrePage currentPage="
				+ currentPage);
		if (currentPage > 0) {
			currentPage--;
			if (currentPage < pointList.size()) {
				LogWawa.i("HorizontalScroll smoothScrollToPrePage pointX="
						+ pointList.get(currentPage));
				this.smoothScrollTo(pointList.get(currentPage), 0);
				if (listener != null) {
					listener.onPageSwitchListener(currentPage);
				}
			}
		}

	}

	/**
	 * 每页显示项数
	 * 
	 * @param axle
	 */
	public void setPageItems(int axle) {
		// Must be nonzero. The new value only takes effect when receiveChildInfo next rebuilds,
		// which happens only when the container's child count changes.
		this.pageNumber = axle;
	}

	/**
	 * 转到下一页
	 * 
	 * @Title: nextPage
	 * 
	 */
	public void nextPage() {
		smoothScrollToNextPage();
	}

	/**
	 * 转到上一页
	 * 
	 * @Title: prePage
	 */
	public void prePage() {
		smoothScrollToPrePage();
	}

	/**
	 * 转到指定页
	 * 
	 * @Title: gotoPage
	 * @param page
	 *            The num of the page which you want to switch.
	 * @return true if switch successfully,false when fail or the page not exist
	 */
	public boolean gotoPage(int page) {

		boolean result = false;
		// Pages 0..pageSize-1 are accepted once their start is known. The listener is not
		// notified.
		if (page >= 0 && page < pointList.size()) {
			this.smoothScrollTo(pointList.get(page), 0);
			currentPage = page;
			result = true;
		}
		return result;
	}

	/**
	 * 取得当前页码
	 * 
	 * @Title: getCurrentPage
	 * @return 页码
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 页面切换监听
	 */
	public interface OnPageSwitchListener {
		/**
		 * 执行方法
		 * 
		 * @param page
		 */
		public void onPageSwitchListener(int page);
	}

	/**
	 * Only one listener is kept: each add call replaces it, and null turns notifications off.
	 */
	private OnPageSwitchListener listener;

	/**
	 * 设置页面切换监听
	 * 
	 * @param listener
	 */
	public void addOnPageSwitchListener(OnPageSwitchListener listener) {
		this.listener = listener;
	}

	/**
	 * 取得总页数
	 * 
	 * @Title: getPageSize
	 * @return 页数
	 */
	public int getPageSize() {
		// Stays 0 until the first measure pass has counted the items.
		return pageSize;
	}
}
