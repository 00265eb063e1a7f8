/*
 * Plays a one-shot shower of chip images that fall down the view and then hides it again.
 * startChipFall sizes parallel per-chip arrays for 30, 45 or 60 chips and gives each chip a random
 * image and a random start position above the top. It then shows the view and requests a frame.
 * Each onDraw moves every chip down and marks the chips that have passed a fixed depth. It keeps
 * requesting frames until all chips are marked, then hides the view and reports the end to the
 * listener.
 */
package com.obreno.wawapak.view.slot.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.util.LogWawa;

import java.util.Random;

public class GameChipFallView extends View {

	/**
	 * Set by startChipFall and cleared only when every chip has landed; while it is true, further
	 * startChipFall calls are ignored.
	 */
	private boolean start;
	/**
	 * Once true, onDraw draws nothing and stops requesting frames, which ends the frame loop.
	 */
	private boolean isFallOut;
	/**
	 * One flag per chip: 0 while it is still above the landing depth, 1 once it has passed it;
	 * indexed like chips and point.
	 */
	private int[] judge;
	/**
	 * One {x, y} pair per chip, in canvas coordinates; y is advanced in place every frame.
	 */
	private int[][] point;
	private int viewHeight = 140;
	private Bitmap[] bitmaps;
	private Bitmap[] chips;
	
	private OnChipFallListener onChipFallListener;
	
	private ChipAmount mChipAmount = ChipAmount.SMALL;
	
	public enum ChipAmount {
		SMALL, MIDDLE, BIG
	}
	
	public interface OnChipFallListener {
		public void start(GameChipFallView chipfallview);

		public void end(GameChipFallView chipfallview);
	}
	
	// hide the view by default
	private void init() {
		setVisibility(View.INVISIBLE);
	}
	
	private void initBitmap(Context context){
		Bitmap btm=BitmapFileManager.getBitmap(context,"slot_chip.png");
		Bitmap btm1=getAutoStretchBitmap(btm, SystemConsts.getDefaultY(30), SystemConsts.getDefaultY(15));
		Bitmap btm2=getAutoStretchBitmap(btm,SystemConsts.getDefaultY(40),SystemConsts.getDefaultY(20));
		Bitmap btm3=getMirrorBitmap(btm1);
		Bitmap btm4=getMirrorBitmap(btm2);
		// Order is small, large, mirrored small, mirrored large; initChips picks any index 0 to 3,
		// so both sizes and both facings mix.
		bitmaps=new Bitmap[]{btm1,btm2,btm3,btm4};
	}
	
	private static Bitmap getMirrorBitmap(Bitmap img) { 
	      Matrix matrix = new Matrix(); 
	      // A -1 scale on x flips the image horizontally; createBitmap applies the matrix and
	      // returns a copy of the same size.
	      matrix.postScale(-1, 1);   
	      int width = img.getWidth(); 
	      int height = img.getHeight();         
	      return Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
	 }

	// scale the bitmap to the given size with filtering
	private static Bitmap getAutoStretchBitmap(Bitmap bitmap, int width, int height) {
		Bitmap btm_new = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(btm_new);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), null);
		return btm_new;
	}

	public GameChipFallView(Context context) {
		super(context);
		init();
		initBitmap(context);
	}

	public GameChipFallView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
		initBitmap(context);
	}

	public GameChipFallView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
		initBitmap(context);
	}

	// set the numbers of the chip
	private void setChipNum(ChipAmount chipAmount) {
		// The fresh arrays replace any from an earlier run, and a new int array is all zeros, so
		// every chip starts unlanded.
		mChipAmount = chipAmount;
		// clear data
		chips = null;
		point = null;
		judge = null;

		if (mChipAmount == ChipAmount.SMALL) {
			chips = new Bitmap[30];
			judge = new int[30];
			point = new int[30][];
		} else if (mChipAmount == ChipAmount.MIDDLE) {
			chips = new Bitmap[45];
			judge = new int[45];
			point = new int[45][];
		} else {
			chips = new Bitmap[60];
			judge = new int[60];
			point = new int[60][];
		}
		
		initChips();
	}

	// calculate the start point
	private void initChipPoint() {
		for (int i = 0; i < point.length; i++) {
			// x is getDefaultY of 0 to 120 in steps of 20; y is 0 down to -360 in steps of 40. For
			// example, a draw of 9 gives -360, so that chip arrives last and sets how long the run
			// lasts.
			point[i] = new int[] {
					SystemConsts.getDefaultY(new Random().nextInt(7) * 20),
					new Random().nextInt(10) * -40 };
		}
	}

	// pick a random bitmap for each chip
	private void initChips() {
		if (chips != null) {
			for(int i=0;i<chips.length;i++){
				chips[i]=bitmaps[new Random().nextInt(4)];
			}
		}
	}

	public synchronized void startChipFall(ChipAmount chipAmount,
			OnChipFallListener onChipFallListener) {
		if (!start) {
			start = true;
			// The arrays must exist before initChipPoint and the image picks fill them.
			setChipNum(chipAmount);
			this.onChipFallListener = onChipFallListener;
			
			if (this.onChipFallListener != null) {
				this.onChipFallListener.start(this);
			}
			// Must be false before the frame is requested, or onDraw would draw nothing and the
			// run would never end.
			isFallOut = false;
			initChipPoint();
			setVisibility(View.VISIBLE);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isFallOut) {
			for (int i = 0; i < chips.length; i++) {
				// Landed chips keep moving and drawing, so chips leave the view smoothly while
				// slower ones finish.
				point[i][1] += SystemConsts.getDefaultY(8);
				if (point[i][1] >= SystemConsts.getDefaultY(viewHeight)){
					judge[i] = 1;
				}
				canvas.drawBitmap(chips[i], point[i][0], point[i][1], null);
			}

			LogWawa.i("ChipFallView----isFallOut:" + isFallOut);

			// check whether the chip animation is finished
			boolean isTo = true;
			for (int i = 0; i < judge.length; i++) {
				if (judge[i] == 0) {
					isTo = false;
					break;
				}
			}
			// The run counts as finished only when no chip still has a 0 flag.
			isFallOut = isTo;
			if (isFallOut) {
				start = false;
				setVisibility(View.INVISIBLE);
				if (onChipFallListener != null) {
					onChipFallListener.end(this);
				}
			}
			// Requests the next frame; after the finish, the next onDraw sees isFallOut and stops
			// the loop.
			invalidate();
		}
	}
}
