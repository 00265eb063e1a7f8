/*
 * Shows three cards to pick from. Once data arrives, the faces are drawn in shuffled order.
 * startFold then moves three FoldViewItem objects along fixed routes, and after all three report
 * translateEnd a tap selects one card. The tapped item is swapped into the middle slot and shows
 * the head entry's first card, while the other two fold to show its remaining cards under a
 * rotating shine. If another entry is queued, a zoom shows its cards before reset starts the cycle
 * again; all of this is driven by flags that onDraw checks each frame.
 */
package com.obreno.wawapak.view.fold;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.view.PaperActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FoldView extends View {
	/**
	 * Static, so every FoldView shares it; setSure sets it, and the end of the tapped card's fold
	 * clears it.
	 */
	public static boolean isShowToast = false;
	private Context context;
	/**
	 * Faces built from the head of mData: index 0 goes to the tapped card, and 1 and 2 go to the
	 * left and right slots once they fold.
	 */
	private Bitmap[] mBtmCards = new Bitmap[3];
	/**
	 * Width and height used for every card bitmap and every touch rectangle.
	 */
	private int[] mCardSize = { SystemConsts.getDefaultY(122),
			SystemConsts.getDefaultY(170) };
	/** 扑克牌位置x，y */
	private int[][] mCardPosi = {
			{ SystemConsts.getDefaultY(0), SystemConsts.getDefaultY(52) },
			{ SystemConsts.getDefaultY(212), SystemConsts.getDefaultY(52) },
			{ SystemConsts.getDefaultY(424), SystemConsts.getDefaultY(52) } };
	private Bitmap mBtmCardBack;
	/** 迸发的光图片 */
	private Bitmap mBtmShine;
	private int[] mShineSize = { SystemConsts.getDefaultY(304),
			SystemConsts.getDefaultY(304) };
	private int[] mShineposi = { SystemConsts.getDefaultY(120),
			SystemConsts.getDefaultY(0) };
	/** 扑克牌内容 */
	private Bitmap[] mBtmContent;
	/** 内容图片左上角坐标 */
	private int[] mContentBtmPosi = { SystemConsts.getDefaultY(20),
			SystemConsts.getDefaultY(24) };
	private int[] mContentBtmSize = { SystemConsts.getDefaultY(80),
			SystemConsts.getDefaultY(80) };
	/**
	 * A tap reorders this array so the chosen item sits at index 1, which onDraw treats as the
	 * tapped card.
	 */
	private FoldViewItem[] mFoldViewItems = new FoldViewItem[3];
	/** 触摸区域 */
	private Rect[] rects = new Rect[3];
	private Paint mpaint;
	/** 字体大小 */
	private int textSize = SystemConsts.getDefaultY(24);
	/** 文字离上边距大小 */
	private int marginTopTx = SystemConsts.getDefaultY(136);

	/**
	 * Queue of rounds; only the head is drawn, and setSure drops it so the following zoom shows
	 * the next round.
	 */
	private List<Message_DPReturnCardData> mData = new ArrayList<Message_DPReturnCardData>();

	/**
	 * Slot the user tapped, or -1 before a pick; any other value switches onDraw from the move
	 * animation to the pick animation.
	 */
	private int mIndexTouch = -1;
	/**
	 * Rect hit on ACTION_DOWN; ACTION_UP accepts a pick only when it lands in that same rect.
	 */
	private int indexDown = -1;
	private OnTouchEventListener mOnTouchEventListener;

	private boolean isStart;

	private int shineV = 15;

	public interface OnTouchEventListener {
		public void onTouchDown(FoldView foldView);

		public void onTouchUp(FoldView foldView);

		public void transEnd(FoldView foldView);

		public void foldEnd(FoldView foldView);
	}

	public FoldView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FoldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogWawa.i("FoldView------onTouchEvent-----");
		LogWawa.i("FoldView------EventAction-----" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogWawa.i("FoldView------onTouchEvent-----getX:" + event.getX()
					+ "------getY:" + event.getY() + "------getRawX:"
					+ event.getRawX() + "------getRawY:" + event.getRawY());
			// Taps count only after all three items have finished moving, which is when mIndex
			// reaches 3.
			if (mIndex == 3) {
				// 保留下坐标范围内的值
				for (int i = 0; i < 3; i++) {
					if (rects[i].contains((int) event.getX(),
							(int) event.getY())) {
						// Route i ends on slot (i+1)%3, so the card in rect i belongs to item
						// (i+2)%3: rect 0 maps to item 2, rect 1 to item 0, rect 2 to item 1.
						if (i == 0) {
							mFoldViewItems[2].isClickDown = true;
						} else if (i == 1) {
							mFoldViewItems[0].isClickDown = true;
						} else {
							mFoldViewItems[1].isClickDown = true;
						}
						indexDown = i;
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			LogWawa.i("FoldView------ACTION_UP-----");
			// 忽略掉anim时候
			if (mIndex == 3 && indexDown != -1) {
				for (int i = 0; i < 3; i++) {
					if (rects[i].contains((int) event.getX(),
							(int) event.getY())) {
						if (i == indexDown) {
							if (mOnTouchEventListener != null) {
								mOnTouchEventListener.onTouchUp(this);
							}
							mIndexTouch = i;
							// 将点击中间处栈顶
							FoldViewItem item = mFoldViewItems[1];
							// Uses the same (i+2)%3 mapping as ACTION_DOWN; for example, tapping
							// rect 0 swaps item 2 into index 1, and that item keeps its press
							// state.
							mFoldViewItems[1] = mFoldViewItems[(i + 2) % 3];
							mFoldViewItems[(i + 2) % 3] = item;

						}
						break;
					}
				}
				// With no pick recorded, every press highlight is cleared so no card stays marked.
				if (mIndexTouch == -1) {
					for (int i = 0; i < 3; i++) {
						mFoldViewItems[i].isClickDown = false;
					}
				}
				indexDown = -1;
				LogWawa.i("FoldView------onTouchEvent-----index:" + mIndexTouch);
				break;
			}
			break;
		}
		return true;
	}

	/** 已完成移动动画的扑克牌数 */
	private int mIndex;

	/**
	 * Scales every asset once to the fixed card, content and shine sizes; the order of mBtmContent
	 * must match the indices that getFoldRewardId returns.
	 */
	private void init() {
		mBtmCardBack = getAutoFitBitmap(BitmapFileManager.getBitmap(context,
				"dialog_fold_choose.png"), mCardSize[0], mCardSize[1]);
		for (int i = 0; i < 3; i++) {
			mFoldViewItems[i] = new FoldViewItem(getAutoFitBitmap(BitmapFileManager.getBitmap(context, "dialog_fold_back.png"), mCardSize[0], mCardSize[1]), getAutoFitBitmap(BitmapFileManager.getBitmap(context, "dialog_fold_click.png"), mCardSize[0], mCardSize[1]), mBtmCardBack);

			rects[i] = new Rect(mCardPosi[i][0], mCardPosi[i][1],
					mCardPosi[i][0] + mCardSize[0], mCardPosi[i][1]
							+ mCardSize[1]);
		}
		mBtmContent = new Bitmap[] {
				getContentBitmap("dialog_fold_chip.png"),
				getContentBitmap("dialog_fold_rose.png"),
				getContentBitmap("dialog_fold_beer.png"),
				getContentBitmap("dialog_fold_bomb.png"),
				getContentBitmap("dialog_fold_slipper.png"),
				getContentBitmap("dialog_fold_lip.png"),
				getContentBitmap("dialog_fold_gold.png") };
		mBtmShine = getAutoFitBitmap(BitmapFileManager.getBitmap(context,
				"dialog_fold_shine.png"), mShineSize[0], mShineSize[1]);
		addListeners();
		mpaint = new Paint();
		mpaint.setTextSize(textSize);
		mpaint.setColor(0xfffac515);
	}

	private Bitmap getContentBitmap(String bitmapName) {
		return getAutoFitBitmap(BitmapFileManager.getBitmap(context, bitmapName),
				mContentBtmSize[0], mContentBtmSize[1]);
	}

	private void addListeners() {
		for (int i = 0; i < 3; i++) {
			mFoldViewItems[i]
					.setOnAnimateListener(new FoldViewItem.OnAnimateListener() {
						@Override
						public void translateEnd(FoldViewItem foldViewItem) {
							// Each item reports once per move, and the third report opens touches
							// and notifies the listener; onDraw sets mIndex back to 0 once a pick
							// is drawn, which closes touches again.
							mIndex++;
							if (mIndex == 3 && mOnTouchEventListener != null) {
								mOnTouchEventListener.transEnd(FoldView.this);
							}
						}

						@Override
						public void foldEndOnTouch(FoldViewItem foldViewItem) {
							// Once the tapped card's fold ends, onDraw starts folding the other
							// two cards and drawing the shine.
							isFold = true;
							isShowToast = false;
						}

						@Override
						public void foldEndNoTouch(FoldViewItem foldViewItem) {
							if (mOnTouchEventListener != null) {
								mOnTouchEventListener.foldEnd(FoldView.this);
							}
							// Zoom happens only when setSure left another round queued; the
							// one-second delay keeps the folded result on screen first.
							if (!mData.isEmpty()) {
								LogWawa.i("ViewFold------zoom---isEmpty:"
										+ mData.isEmpty());
								PaperActivity.mainHandler.postDelayed(
										new Runnable() {
											@Override
											public void run() {
												isZoom = true;
											}
										}, 1000);
							} else {
								isZoom = false;
							}
						}
						@Override
						public void zoomEnd(FoldViewItem foldViewItem) {
							// reset sets isStart again, so the next frame starts the move
							// animation with the new faces.
							reset();
						}
					});
		}
	}

	private boolean isSure;

	/**
	 * Passes isSure to the tapped card's animation and drops the finished round; on an empty
	 * queue, only the flags change.
	 */
	public void setSure() {
		isSure = true;
		isShowToast = true;
		if (!mData.isEmpty()) {
			mData.remove(0);
			LogWawa.i("ViewFold-----size:" + mData.size());
		}
	}

	private boolean isFold;
	private boolean isInit;
	private boolean isZoom;

	@Override
	protected void onDraw(Canvas canvas) {
		// Before initData, only plain backs are drawn and no further frames are requested.
		if (!isInit) {
			for (int i = 0; i < 3; i++) {
				canvas.drawBitmap(mBtmCardBack, mCardPosi[i][0], mCardPosi[i][1], null);
			}
			return;
		}
		if (isStart) {
			if (mIndexTouch != -1) {
				mIndex = 0;
				if (isZoom) {
					LogWawa.i("FoldView------zoom");
					// The first zoom frame only rebuilds the faces from the new head of mData, so
					// the zoom frames after it draw the next round's shuffled cards.
					if (!isInitBitmaps) {
						updateCardBitmap();
						isInitBitmaps = true;
					} else {
						mFoldViewItems[0].zoomAnimate(canvas,
								mBtmCardsRandom[0], mCardPosi[0], mCardSize);
						mFoldViewItems[1].zoomAnimate(canvas,
								mBtmCardsRandom[1], mCardPosi[1], mCardSize);
						mFoldViewItems[2].zoomAnimate(canvas,
								mBtmCardsRandom[2], mCardPosi[2], mCardSize);
					}
				} else {
					if (isFold) {
						drawStarShine(canvas);
						mFoldViewItems[0]
								.startFold(canvas, mBtmCards[1],
										mCardPosi[0][0], mCardPosi[0][1],
										mCardSize);
						mFoldViewItems[2]
								.startFold(canvas, mBtmCards[2],
										mCardPosi[2][0], mCardPosi[2][1],
										mCardSize);
					}
					// The tapped item is always at index 1; it moves from the tapped slot toward
					// the middle slot's x.
					mFoldViewItems[1].isClickUp = true;
					mFoldViewItems[1]
							.startAfterTouch(canvas, mBtmCards[0],
									mCardPosi[mIndexTouch][0],
									mCardPosi[mIndexTouch][1], mCardSize,
									mCardPosi[1][0], isSure);
				}
			} else {
				for (int i = 0; i < 3; i++) {
					mFoldViewItems[i].startAnimate(canvas,
							mBtmCardsRandom[i], mCardPosi[i][0],
							mCardPosi[i][1], mCardSize, routes[i]);
				}
			}
			// Requests another frame for as long as isStart stays true.
			invalidate();
		} else {
			// Shows the current faces in shuffled order, for example after initData and before
			// startFold.
			for (int i = 0; i < 3; i++) {
				canvas.drawBitmap(mBtmCardsRandom[i], mCardPosi[i][0],
						mCardPosi[i][1], null);
			}
		}
	}

	/**
	 * X coordinates passed to startAnimate for each item; the routes end on slots 1, 2 and 0
	 * respectively, and the touch mapping relies on that.
	 */
	private int[][] routes = {
			{ mCardPosi[0][0], mCardPosi[1][0], mCardPosi[2][0], mCardPosi[1][0] }, // 0
			{ mCardPosi[1][0], mCardPosi[2][0], mCardPosi[1][0], mCardPosi[2][0] }, // 1	
			{ mCardPosi[2][0], mCardPosi[0][0], mCardPosi[1][0], mCardPosi[0][0] } }; // 2

	private Bitmap[] mBtmCardsRandom = new Bitmap[3];
	private boolean isInitBitmaps = false;

	/**
	 * Only three of the six possible orders can occur, because of how getIndex works.
	 */
	private void randomBitmaps() {
		Random mRandom = new Random();
		int i = mRandom.nextInt(3);
		LogWawa.i("FoldDialog======index:" + i);
		mBtmCardsRandom[0] = mBtmCards[i];
		mBtmCardsRandom[1] = mBtmCards[getIndex(i, 1)];
		mBtmCardsRandom[2] = mBtmCards[getIndex(i, 2)];
	}

	/**
	 * Gives the other two indices: index 0 gives 1 then 2; index 1 gives 0, then |1-2|=1, which
	 * equals the index and so becomes 2; index 2 gives 1 then 0.
	 */
	private int getIndex(int index, int count) {
		int i = Math.abs(index - count);
		if (i == index) {
			++i;
		}
		LogWawa.i("FoldDialog======index:" + i);
		return i;
	}

	private int count;

	/**
	 * Rotates the shine two degrees more per frame around the centre of its square, whose top edge
	 * is at y 0.
	 */
	private void drawStarShine(Canvas canvas) {
		if (mBtmShine != null) {
			Matrix matrix = new Matrix();
			matrix.postTranslate(mShineposi[0], mShineposi[1]);
			matrix.postRotate(count * 2, mShineSize[0] / 2 + mShineposi[0],
					mShineSize[1] / 2);
			canvas.drawBitmap(mBtmShine, matrix, null);
			count++;
		}
	}

	/**
	 * Null or empty lists are ignored; otherwise the entries are appended and the faces are built
	 * from the queue head, which may be older than this list.
	 */
	public void initData(List<Message_DPReturnCardData> message_DPReturnCardData) {
		if (message_DPReturnCardData == null
				|| message_DPReturnCardData.isEmpty()) {
			return;
		} else {
			mData.addAll(message_DPReturnCardData);
			LogWawa.i("ViewFold---initData--size:" + mData.size());
		}
		updateCardBitmap();
		isInit = true;
		invalidate();
	}

	/**
	 * Leaves mIndex and the shine counter unchanged; onDraw zeroes mIndex once a pick is drawn.
	 */
	public void reset() {
		isStart = true;
		mIndexTouch = -1;
		isFold = false;
		isZoom = false;
		isInitBitmaps = false;
		for (int i = 0; i < 3; i++) {
			mFoldViewItems[i].reset();
		}
	}

	public void startFold() {
		reset();
		invalidate();
	}

	private void updateCardBitmap() {
		// Requires a non-empty mData whose head has at least three entries in cardEntityList.
		Message_DPReturnCardData message_DPReturnCardData = mData.get(0);
		for (int i = 0; i < 3; i++) {
			// Each label is the entry name followed directly by its count.
			mBtmCards[i] = createCardBitmap(
					getFoldRewardId(message_DPReturnCardData.cardEntityList
							.get(i).fId),
					message_DPReturnCardData.cardEntityList.get(i).name
							+ ""
							+ message_DPReturnCardData.cardEntityList
									.get(i).fCount);
		}
		randomBitmaps();
	}

	/**
	 * 根据传进来的数据绘制图片
	 */
	private Bitmap createCardBitmap(int index, String content) {
		Bitmap bitmap = getAutoFitBitmap(
				BitmapFileManager.getBitmap(context, "dialog_fold_card.png"),
				mCardSize[0], mCardSize[1]);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.FILTER_BITMAP_FLAG
						| Paint.ANTI_ALIAS_FLAG));
		canvas.drawBitmap(mBtmContent[index], mContentBtmPosi[0],
				mContentBtmPosi[1], null);
		// 计算文字显示的位置
		float[] widths = new float[content.length()];
		mpaint.getTextWidths(content, widths);
		int textWidth = 0;
		for (float i : widths) {
			textWidth += i;
		}
		// The summed width is truncated per glyph; for example, a card 122 wide with text 80 wide
		// starts the text at x 21.
		int marginLeftNum = (mCardSize[0] - textWidth) / 2;
		canvas.drawText(content, marginLeftNum, marginTopTx, mpaint);
		return bitmap;
	}

	/**
	 * Stretches the whole source into a new ARGB_8888 bitmap of the given size, ignoring its
	 * aspect ratio, with filtering on.
	 */
	private Bitmap getAutoFitBitmap(Bitmap btm, int dstWidth, int dstHeight) {
		Bitmap target = Bitmap.createBitmap(dstWidth, dstHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.FILTER_BITMAP_FLAG
						| Paint.ANTI_ALIAS_FLAG));
		canvas.drawBitmap(btm, new Rect(0, 0, btm.getWidth(), btm.getHeight()),
				new Rect(0, 0, dstWidth, dstHeight), null);
		return target;
	}

	/**
	 * Maps each listed id to an index into mBtmContent; any other id falls back to 0, the first
	 * content image.
	 */
	public static int getFoldRewardId(int fId) {
		if (fId == 10180998) {
			return 0;
		} else if (fId == 10181121) {
			return 1;
		} else if (fId == 10181122) {
			return 2;
		} else if (fId == 10181123) {
			return 3;
		} else if (fId == 10181124) {
			return 4;
		} else if (fId == 10181125) {
			return 5;
		} else if (fId == 10181501) {
			return 6;
		} else {
			return 0;
		}
	}

	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public void setOnTouchEventListener(OnTouchEventListener l) {
		mOnTouchEventListener = l;
	}

}
