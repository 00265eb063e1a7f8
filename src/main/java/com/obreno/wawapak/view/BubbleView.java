/*
 * Draws a speech bubble. startBubble renders the text lines into a bitmap once, made of a
 * stretched frame plus a pointer triangle on the chosen side. draw either shows that bitmap still
 * or animates it: the bubble grows from its centre to full size, then it either stops or holds for
 * a while and fades out. The counters count and count_stay are shared by the grow, hold and fade
 * phases and are reset when a new bubble starts.
 */
package com.obreno.wawapak.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.util.LogWawa;
import com.obreno.wawapak.view.util.ImageUtil;

public class BubbleView extends View {

	public static enum BubbleStyle {
		LEFT, RIGHT, TOP, BOTTOM;
	}

	private Paint mPaint;
	private Bitmap mBitmap;
	private int[] cardSize;

	/**
	 * Indices 0 and 1 are added to the bitmap width and indices 2 and 3 to its height; index 0 is
	 * also the left inset for left-aligned text.
	 */
	private int[] margin = new int[] { SystemConsts.getDefaultY(12),
			SystemConsts.getDefaultY(12), SystemConsts.getDefaultY(8),
			SystemConsts.getDefaultY(8) };

	/**
	 * Pixels by which the half-width grows per frame while growing; the half-height grows by the
	 * same amount scaled by the height-to-width ratio.
	 */
	private float scaleV = 14;

	private int[] cardPosi = new int[2];

	private int count;
	/**
	 * Frames spent at full size before fading; fading starts once this reaches 120, so from the
	 * reset value of 20 the bubble holds for about 100 frames.
	 */
	private int count_stay = 20;
	/**
	 * Fade rate: alpha is 255 - count² × 0.05, which is still 2 at count 71 and drops to 0 or
	 * below at count 72.
	 */
	private float alphaV = 0.05f;
	private boolean isAnimate;
	private boolean isFadeAway;
	private boolean isAlignLeft;
	private boolean isStartFade;

	private boolean isStart;

	public BubbleView(Context context) {
		super(context);
		mContext = context;
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * isAlignLeft is read while the bitmap is built, so setIsAlignLeft must be called before this.
	 * isFadeAway is read during drawing and may be set at any time before the bubble reaches full
	 * size.
	 */
	public void startBubble(String[] text, int textSize, int textColor,
			int alpha, BubbleStyle mBubbleStyle, boolean isAnimate) {
		if (text == null || text.length == 0)
			return;

		count = 0;
		count_stay = 20;
		isStartFade = false;
		// createBitmap measures line widths with this paint, so it must be created and sized
		// first.
		mPaint = new Paint();
		mPaint.setTextSize(SystemConsts.getDefaultY(textSize));

		mBitmap = createBitmap(text, textSize, textColor, alpha, mBubbleStyle);
		cardSize = new int[] { mBitmap.getWidth(), mBitmap.getHeight() };

		isStart = true;
		this.isAnimate = isAnimate;

		invalidate();
	}

	public void setFadeAway(boolean isFadeAway) {
		this.isFadeAway = isFadeAway;
	}

	public void setIsAlignLeft(boolean isAlignLeft) {
		this.isAlignLeft = isAlignLeft;
	}

	private Context mContext;

	private Bitmap createBitmap(String[] text, int textSize, int textColor,
			int alpha, BubbleStyle mBubbleStyle) {
		// The widest line sets the text width. mPaint uses the same scaled size as the drawing
		// paint, so the measurement matches what is drawn.
		float sizeWidth = mPaint.measureText(text[0]);
		for (int i = 0; i < text.length; i++) {
			float tmp = mPaint.measureText(text[i]);
			if (sizeWidth < tmp) {
				sizeWidth = tmp;
			}
			LogWawa.i("biys: sizeWidth="+sizeWidth);
		}

		int size = SystemConsts.getDefaultY(textSize);

		int btmWid = (int) (margin[0] + margin[1] + sizeWidth);
		LogWawa.i("biys: sizeWidth="+sizeWidth+" ;btmWId="+btmWid);

		// For example, with scaled vertical margins of 8 and 8 and a scaled text size of 20, three
		// lines give a height of 16 + 60 = 76.
		int btmHei = margin[2] + margin[3] + text.length * size;

		Bitmap frame = ImageUtil.createStretchBitmap(mContext, 25, 25, btmWid,
				btmHei, "bubble_frame.png");
		Canvas canvas1 = new Canvas(frame);
		canvas1.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(textColor);
		paint1.setTextSize(size);
		for (int i = 0; i < text.length; i++) {
			if (!isAlignLeft) {
				float[] widths = new float[text[i].length()];
				paint1.getTextWidths(text[i], widths);
				int w = 0;
				for (float f : widths) {
					w += f;
				}
				// The baseline of line i is (i+1) × size plus a small scaled offset, so each line
				// fills its own band of text height.
				canvas1.drawText(text[i], (btmWid - w) / 2, (i + 1) * size
						+ SystemConsts.getDefaultY(4), paint1);
			} else {
				canvas1.drawText(text[i], margin[0], (i + 1) * size
						+ SystemConsts.getDefaultY(4), paint1);
			}
		}
		int triWid, triHei;
		int width, height;
		// LEFT and RIGHT widen the bitmap by the triangle width; TOP and every other value,
		// including BOTTOM and null, add the triangle height instead.
		if (mBubbleStyle == BubbleStyle.LEFT) {
			triWid = SystemConsts.getDefaultX(12);
			triHei = SystemConsts.getDefaultY(22);
			width = triWid + btmWid;
			height = btmHei;
		} else if (mBubbleStyle == BubbleStyle.TOP) {
			triWid = SystemConsts.getDefaultX(22);
			triHei = SystemConsts.getDefaultY(12);
			width = btmWid;
			height = btmHei + triHei;
		} else if (mBubbleStyle == BubbleStyle.RIGHT) {
			triWid = SystemConsts.getDefaultX(12);
			triHei = SystemConsts.getDefaultY(22);
			width = triWid + btmWid;
			height = btmHei;
		} else {
			triWid = SystemConsts.getDefaultX(22);
			triHei = SystemConsts.getDefaultY(12);
			width = btmWid;
			height = btmHei + triHei;
		}

		Bitmap btm_new = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(btm_new);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// This alpha applies to the triangle and frame drawn here; fadeAwayBitmap later changes
		// the same paint's alpha for on-screen drawing.
		mPaint.setAlpha(alpha);

		if (mBubbleStyle == BubbleStyle.LEFT) {
			canvas.drawBitmap(ImageUtil.getAutoStretchBitmap(
					BitmapFileManager.getBitmap(mContext,
							"bubble_triangle_left.png"), 12, 22), 0,
					(btmHei - triHei) / 2, mPaint);
			// The frame starts one scaled pixel before the triangle's right edge, so the two
			// overlap.
			canvas.drawBitmap(frame, triWid - SystemConsts.getDefaultX(1), 0,
					mPaint);
		} else if (mBubbleStyle == BubbleStyle.TOP) {
			canvas.drawBitmap(ImageUtil.getAutoStretchBitmap(
					BitmapFileManager.getBitmap(mContext,
							"bubble_triangle_top.png"), 22, 12), (btmWid
					- triWid) / 2, 0, mPaint);
			canvas.drawBitmap(frame, 0, triHei, mPaint);
		} else if (mBubbleStyle == BubbleStyle.RIGHT) {
			// For RIGHT the frame sits at the origin and the triangle starts at its right edge, x
			// = btmWid.
			canvas.drawBitmap(ImageUtil.getAutoStretchBitmap(
					BitmapFileManager.getBitmap(mContext,
							"bubble_triangle_right.png"), 12, 22), btmWid,
					(btmHei - triHei) / 2, mPaint);
			canvas.drawBitmap(frame, 0, 0, mPaint);
		} else {
			canvas.drawBitmap(ImageUtil.getAutoStretchBitmap(
					BitmapFileManager.getBitmap(mContext,
							"bubble_triangle_down.png"), 22, 12), (btmWid - triWid)
					/ 2, btmHei, mPaint);
			canvas.drawBitmap(frame, 0, 0, mPaint);
		}

		return btm_new;
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn until startBubble sets isStart, and the fade clears it at alpha 0.
		// While animating, invalidate requests the next frame. When growth ends without a fade,
		// isAnimate becomes false and the static branch draws from then on.
		if (isStart) {
			if (isAnimate) {
				if (isStartFade) {
					if (isFadeAway) {
						fadeAwayBitmap(canvas);
					}
				} else {
					drawStretchBimap(canvas, mBitmap, cardPosi, cardSize);
				}
				invalidate();
			} else {
				canvas.drawBitmap(mBitmap, 0, 0, null);
			}
		}
	}

	private void fadeAwayBitmap(Canvas canvas) {
		if (mBitmap != null) {
			LogWawa.i("BubbleView======count:"+count);
			int alpha = (int) (255 - count * count * alphaV);
			LogWawa.i("BubbleView======alpha:"+alpha);
			if(alpha <= 0) {
				alpha = 0;
				isStart = false;
			}
			mPaint.setAlpha(alpha);
			canvas.drawBitmap(mBitmap, 0, 0, mPaint);
			count++;
		}
	}

	private void drawStretchBimap(Canvas canvas, Bitmap bitmap,
			int[] mCardPosi, int[] mCardSize) {
		// Example: for a 200×100 bitmap at count 3, left is 100 - 42 = 58, right is 142, top is 50
		// - 21 = 29 and bottom is 71.
		int left = (int) (mCardSize[0] / 2  - count
				* scaleV);
		int top = (int) (mCardSize[1] / 2  - count
				* scaleV * mCardSize[1] / mCardSize[0]);
		int right = (int) (mCardSize[0] / 2  + count
				* scaleV);
		int bottom = (int) (mCardSize[1] / 2  + count
				* scaleV * mCardSize[1] / mCardSize[0]);

		if (left < 0)
			left = 0;
		if (top < 0)
			top = 0;
		if (right > mCardSize[0])
			right = mCardSize[0];
		if (bottom > mCardSize[1])
			bottom = mCardSize[1];

		// Once a vertical edge reaches the bounds, the rect snaps to full size, which makes left 0
		// and ends the growth phase.
		if (top <= 0 || bottom >= mCardSize[1]) {
			left = 0;
			top = 0;
			right = mCardSize[0];
			bottom = mCardSize[1];
		}

		canvas.drawBitmap(bitmap,
				new Rect(0, 0, mCardSize[0], mCardSize[1]), new Rect(
						mCardPosi[0] + left, mCardPosi[1] + top, mCardPosi[0]
								+ right, mCardPosi[1] + bottom), null);
		// At full size with fading on, the bubble holds until count_stay reaches 120, then resets
		// count for the fade. With fading off, it switches to static drawing.
		if (left == 0) {
			if (isFadeAway) {
				if (count_stay >= 120) {
					count = 0;
					isStartFade = true;
				}
				count_stay++;
			} else {
				count = 0;
				isAnimate = false;
			}
		} else {
			count++;
		}
	}

	/**
	 * Returns a new Rect holding the bounds of the characters from start up to end of str, as
	 * measured by pt.
	 */
	public Rect getStringRect(String str, int start, int end, Paint pt) {
		Rect rect = new Rect();
		pt.getTextBounds(str, start, end, rect);
		return rect;
	}
}
