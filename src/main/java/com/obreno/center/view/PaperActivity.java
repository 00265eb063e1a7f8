/*
 * Hosts a stack of screen objects (BPaper) inside one activity and swaps the activity's content
 * view as they are shown or popped. showPaper calls BPaper.show, which pauses the current paper,
 * pushes the new one onto PaperStack (which also sets the static curPaper), sets its view as
 * content and resumes it. The back key and BPaper.finish go through backspace: it pops and reshows
 * the paper beneath, or finishes the activity when only one remains. Activity lifecycle callbacks
 * and activity results are forwarded to the current paper only. Foreground, background and
 * configuration changes are re-sent as broadcasts.
 */
package com.obreno.center.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.center.util.LogWawa;
import com.obreno.center.view.ViewSystem.IMvEventExcuter.MvEventData;
import com.obreno.center.view.ViewSystem.IViewCallManager.ViewCallData;

import java.util.ArrayList;
import java.util.List;

public class PaperActivity extends BBActivity {
	/**
	 * Created in _onCreate or _onResume only while still null; being static, it outlives the
	 * activity instance that created it.
	 */
	public static Handler mainHandler = null;
	/**
	 * Recorded in _onCreate, so it holds the id of the thread that runs the lifecycle callbacks.
	 */
	public static long mainThreadID = 0;

	/**
	 * Written only by PaperStack.push and pull; it is static so getCurrentPaper works without a
	 * reference to the activity.
	 */
	private static BPaper curPaper;// 当前已经打开的窗口

	public static BPaper getCurrentPaper() {
		return curPaper;
	}

	/**
	 * Capacity is fixed at 10, so pushing an eleventh paper throws from PaperStack.push.
	 */
	private PaperStack paperQueue = new PaperStack(10);

	@Override
	public void _onCreate(Bundle savedInstanceState) {
		LogWawa.i("biys: PaperActivity onCreate()");
		mainThreadID = Thread.currentThread().getId();
		if (mainHandler == null)
			mainHandler = new Handler();
		// This and the other lifecycle hooks forward only to the top paper; papers lower in the
		// stack receive no activity callbacks.
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityCreate();
		}
	}

	@Override
	public void _onStart() {
		LogWawa.i("biys: PaperActivity onStart()");
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityStart();
		}
	}

	@Override
	public void _onResume() {
		LogWawa.i("biys: PaperActivity onResume()");
		if (mainHandler == null)
			mainHandler = new Handler();
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityResume();
		}
	}

	@Override
	public void _onRestart() {
		LogWawa.i("biys: PaperActivity onRestart()");
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityRestart();
		}
	}

	@Override
	public void _onPause() {
		LogWawa.i("biys: PaperActivity onPause()");
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityPause();
		}
	}

	@Override
	public void _onStop() {
		LogWawa.i("biys: PaperActivity onStop()");
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityStop();
		}
	}

	@Override
	public void _onDestroy() {
		LogWawa.i("biys: PaperActivity onDestroy()");
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityDestroy();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle save) {
		super.onSaveInstanceState(save);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getCurrentPaper() != null) {
			getCurrentPaper().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The paper's onKeyUp decides whether the activity handles the key at all: false makes
		// this method return false untouched. For back with two papers, backspace pops and returns
		// true, so false is returned; with one paper, backspace finishes the activity and
		// super.onKeyUp runs.
		boolean flag = false;
		if (getCurrentPaper() == null || getCurrentPaper().onKeyUp(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				flag = backspace();
				if (flag == true)
					return false;
			}
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	public void showPaper(BPaper window) {
		if (window != null)
			window.show();
	}

	/**
	 * 返回到上一个窗口，除开主界面
	 */
	public boolean backspace() {
		// paperQueue.current is the index of the top paper, so 0 means one paper left; the
		// activity finishes instead of emptying the stack, and false is returned.
		boolean flag = true;
		if (paperQueue.current <= 0) {
			LogWawa.e("clear");
			finish();
			flag = false;
		} else {
			// pull destroys the top paper and returns the one beneath, which is then made the
			// content view again.
			paperQueue.pull().reshow();
		}
		return flag;
	}

	public void removeBottom() {
		paperQueue.removeBottom();
	}

	// 当程序转入前台时触发
	@Override
	protected void applicationDidEnterForeground() {
		LogWawa.i("sendBroadcast----切入前台");
		// Receivers tell the three broadcasts apart by action; the msg extra is 1 here, 0 for
		// background and 2 for a configuration change.
		Intent intent = new Intent("com.obreno.wawatexasstormEN.paperactivity.foreground");
		intent.putExtra("msg", 0x1);
		sendBroadcast(intent);
	}

	// 当程序转入后台时触发
	@Override
	protected void applicationDidEnterBackground() {
		LogWawa.i("sendBroadcast----切入後台");
		Intent intent = new Intent("com.obreno.wawatexasstormEN.paperactivity.background");
		intent.putExtra("msg", 0x0);
		sendBroadcast(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LogWawa.i("sendBroadcast----屏幕旋转");
		Intent intent = new Intent("com.obreno.wawatexasstormEN.paperactivity.onConfigurationChanged");
		intent.putExtra("msg", 0x2);
		sendBroadcast(intent);
	}

	/**
	 * A screen unit placed on the activity's stack. Both constructors set FLAG_CACHE_MSG, so while
	 * hidden a paper queues ViewCallData passed to isCacheData.
	 */
	static abstract public class BPaper {
		public static final int FLAG_CACHE_MSG = 1;
		public static final int FLAG_X = 1 << 1;
		public static final int FLAG_XX = 1 << 2;

		/**
		 * Bit set of the FLAG_ constants, changed through setFlag, clearFlag and clearAllFlag.
		 */
		protected int mFlag = 0;
		protected List<ViewCallData> mMsgCacheList = new ArrayList<ViewCallData>();
		private View mView;
		private PaperActivity mActivity;
		private Intent mIntent;
		private boolean isVisible = false;

		public BPaper(PaperActivity activity) {
			mActivity = activity;
			mFlag |= FLAG_CACHE_MSG;

			// Runs inside the constructor, before subclass field initializers, so an override
			// cannot rely on subclass fields being set yet.
			onPaperCreate();
		}

		public BPaper(PaperActivity activity, Intent intent) {
			mActivity = activity;
			mIntent = intent;
			mFlag |= FLAG_CACHE_MSG;

			onPaperCreate();
		}

		// 设置与清除窗口标记
		public void setFlag(int flag) {
			mFlag |= flag;
		}

		/**
		 * flag must be one set bit; with 0 the loop never ends. Example: mFlag 7, flag 2 gives
		 * f=2, highBits=4, flagBit=2, lowBits=1, so mFlag becomes 5.
		 */
		public void clearFlag(int flag) {
			int f = 1;
			while (flag != 1) {
				flag = flag >> 1;
				f++;
			}
			int highBits = mFlag >> f << f;
			int flagBit = (mFlag - highBits) >> (f - 1) << (f - 1);
			int lowBits = mFlag - highBits - flagBit;
			mFlag = highBits + lowBits;
		}

		/**
		 * This checks a single-bit flag the same way as clearFlag. Example: mFlag 5, flag 2 gives
		 * highBits=4, flagBit=0, so the result is false.
		 */
		public boolean isMatchFlag(int flag) {
			boolean isFlag = true;
			int f = 1;
			int tmp = flag;
			while (tmp != 1) {
				tmp = tmp >> 1;
				f++;
			}
			int highBits = mFlag >> f << f;
			int flagBit = (mFlag - highBits) >> (f - 1) << (f - 1);
			if (flagBit != flag) {
				isFlag = false;
			}
			return isFlag;
		}

		public void clearAllFlag() {
			mFlag = 0;
		}

		public Intent getIntent() {
			return mIntent;
		}

		abstract public boolean onKeyUp(int keyCode, KeyEvent event);

		protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		}

		public void setPaperView(int layoutID) {
			// Inflated with no parent. The touch listener returns false, so the view's own touch
			// handling still receives each event after onTouchEvent.
			mView = mActivity.getLayoutInflater().inflate(layoutID, null);
			mView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					onTouchEvent(event);
					return false;
				}
			});
		}

		/**
		 * 子类PAPER实现本方法可监听页面的触屏事件
		 * 
		 * @param event
		 * @return
		 */
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		public void setPaperView(View view) {
			mView = view;
		}

		public View findPaperViewById(int id) {
			// Requires a view from setPaperView; mView is null before that and after either
			// destroy hook.
			return mView.findViewById(id);
		}

		public View findPaperViewWithTag(Object tag) {
			return mView.findViewWithTag(tag);
		}

		public PaperActivity getActivity() {
			return mActivity;
		}

		void show() {
			// Pausing the old paper first marks it invisible, so it starts caching messages before
			// the new one is pushed and becomes curPaper.
			if (getCurrentPaper() != null) {
				getCurrentPaper().onPaperPause();
			}
			mActivity.paperQueue.push(this);
			// An exception from setContentView is only printed, and the paper is still resumed and
			// marked visible.
			try {
				mActivity.setContentView(getPaperView());
			} catch (Exception e) {
				e.printStackTrace();
			}
			onPaperResume();
		}

		void reshow() {
			try {
				// A paper whose view was destroyed cannot be redisplayed, so backspace pops again.
				// Example: stack A,B,C and back: C is destroyed, B is reshown; if B's view is
				// null, B is popped too and A is reshown.
				if (getPaperView() == null) {
					mActivity.backspace();
					return;
				} else {
					mActivity.setContentView(getPaperView());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			onPaperResume();
		}

		public void sendMvEnvent(MvEventData data) {
			ViewSystem.getInstance().catchEvent(data);
		}

		protected void onActivityCreate() {
		}

		protected void onActivityStart() {
		}

		protected void onActivityRestart() {
		}

		protected void onActivityResume() {
		}

		protected void onActivityPause() {
		}

		protected void onActivityStop() {

		}

		protected void onActivityDestroy() {
			LogWawa.i("biys: onActivityDestroy");
			// The view tree is released when the activity is destroyed, so reshow on this paper
			// would later pop it.
			destoryView(mView);
			mView = null;
		}

		public View getPaperView() {
			return mView;
		}

		protected void onPaperCreate() {
			LogWawa.i("biys:初始化paper.....");
			isVisible = false;
		}

		protected void onPaperResume() {
			isVisible = true;
		}

		protected void onPaperPause() {
			isVisible = false;
		}

		protected void onPaperDestroy() {
			LogWawa.i("biys:销毁paper.....");
			isVisible = false;
			destoryView(mView);
			mView = null;
		}

		/**
		 * Clears background drawable callbacks on ImageView and TextView. It descends only into
		 * PercentageLayout, RelativeLayout and LinearLayout children; other containers stop the
		 * walk.
		 */
		public void destoryView(View v) {
			if (v == null) {
				return;
			}
			if (v instanceof ImageView || v instanceof TextView) {
				if (v.getBackground() != null) {
					v.getBackground().setCallback(null);
				}
			}
			if (v instanceof PercentageLayout || v instanceof RelativeLayout || v instanceof LinearLayout) {
				int cCount = ((ViewGroup) v).getChildCount();
				for (int i = 0; i < cCount; i++) {
					destoryView(((ViewGroup) v).getChildAt(i));
				}
			} else {
				return;
			}
		}

		protected void init() {
		}

		public void finish() {
			// Pops whichever paper is on top, which is this one only when it is the current paper.
			mActivity.backspace();
		}

		public void addMsgCache(ViewCallData msg) {
			mMsgCacheList.add(msg);
		}

		public void clearMsgCacheList() {
			mMsgCacheList.clear();
		}

		public boolean isPaperVisible() {
			return isVisible;
		}
		
		public boolean isCacheData(ViewCallData msg) {
			boolean flag = false;
			// Returns true when msg was queued. A visible paper, or one with FLAG_CACHE_MSG
			// cleared, returns false and leaves msg unqueued.
			if (isVisible == false && isMatchFlag(FLAG_CACHE_MSG)) {
				mMsgCacheList.add(msg);
				flag = true;
			}
			
			return flag;
		}
	}

	/**
	 * Fixed-size array stack; current is the index of the top paper and -1 when empty.
	 */
	private static final class PaperStack {
		private BPaper[] windows;
		private int current = -1;
		private int length;

		public PaperStack(int length) {
			this.length = length;
			windows = new BPaper[length];
		}

		public void push(BPaper w) {
			// With length 10, current 9 means full; the check rejects before ++current could reach
			// index 10.
			if (current >= length - 1) {
				throw (new ArrayIndexOutOfBoundsException("the stack is overflow!"));
			}
			windows[++current] = w;
			curPaper = w;
		}

		public BPaper pull() {
			// The outgoing top is paused and destroyed before being dropped; backspace calls this
			// only when current is at least 1, so the new top index stays at 0 or above.
			if (windows[current] != null) {
				windows[current].onPaperPause();
				windows[current].onPaperDestroy();
			}
			windows[current] = null;
			current--;
			if (current < 0) {
				throw (new ArrayIndexOutOfBoundsException("has no window in the stack!"));
			}
			curPaper = windows[current];
			LogWawa.i(curPaper);// 当前页面
			return curPaper;
		}

		/**
		 * 销毁并移除栈底的页面，其余页面依次下移
		 */
		public void removeBottom() {
			// Needs at least two papers. Example: A,B,C with current 2: A is paused and destroyed,
			// the rest shift down to B,C, and current becomes 1; curPaper is unchanged because the
			// top paper stays the same.
			if (windows[1] != null) {
				if (windows[0] != null) {
					windows[0].onPaperPause();
					windows[0].onPaperDestroy();
				}
				windows[0] = null;
				for (int i = 1; i < length; i++) {
					windows[i - 1] = windows[i];
				}
				current--;
			} else {
				LogWawa.i("can not to remove the bottom paper");
			}
		}
	}
}
