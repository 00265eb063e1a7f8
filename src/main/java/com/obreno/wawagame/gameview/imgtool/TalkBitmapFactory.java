/*
 * Builds a speech-bubble bitmap of any size from one small source image, in the manner of a
 * nine-patch. The four quarters of the source become the corners, and thin slices of it are
 * stretched to fill the edges and the interior. The source and the Paint are held in static fields
 * and reused by every call. createTalkDrawable chains createTalkBitmap and getForwardBitmap to
 * mirror the bubble toward a corner, then wraps the result with DrawableFactory.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.BitmapSplitDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;

public class TalkBitmapFactory {

	/**
	 * Each corner value serves both as the tile index into the source's 2x2 split and as the
	 * direction code for getForwardBitmap.
	 */
	public static final int CORNER_LEFT_TOP		= 0;
	public static final int CORNER_RIGHT_TOP	= 1;
	public static final int CORNER_LEFT_BOTTOM	= 2;
	public static final int CORNER_RIGHT_BOTTOM	= 3;

	/**
	 * Loaded by the first createTalkBitmap call with that call's context; every draw helper reads
	 * it, so they can only run after that load.
	 */
	private static Bitmap bitmapSource;
	private static Paint  paint	= new Paint();
	
	/**
	 * Corners are drawn at the source's quarter size, so the layout expects a target at least as
	 * large as the source. For example, a 40x40 source in a 200x100 target gives 20x20 corners and
	 * a 160x60 stretched interior.
	 */
	public static Bitmap createTalkBitmap(Context context, int width, int height){
		
		if(bitmapSource == null){
			bitmapSource = BitmapFileManager.getBitmap(context, "game_bg_talk.png");
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		//绘制4个角
		drawCorner(result, context, CORNER_LEFT_TOP);
		drawCorner(result, context, CORNER_RIGHT_TOP);
		drawCorner(result, context, CORNER_LEFT_BOTTOM);
		drawCorner(result, context, CORNER_RIGHT_BOTTOM);
		
		//绘制列
		drawTop(result, context);
		drawBottom(result, context);
		drawLeft(result, context);
		drawRight(result, context);
		drawMidd(result, context);
		
		return result;
	}
	
	public static BitmapDrawable createTalkDrawable(Context context, int width, int height,
			int forward, boolean autoRecycle, ChildObject.SupportType type){
		Bitmap temp = createTalkBitmap(context, width, height);
		Bitmap result = getForwardBitmap(temp, forward);
		// getForwardBitmap returns the same object for CORNER_LEFT_BOTTOM, so the intermediate
		// bitmap is recycled only when a mirrored copy was made.
		if(temp != result){
			temp.recycle();
		}
		
		return DrawableFactory.createBitmapDrawable(result, autoRecycle, type);
	}
	
	//--------------------------------------------------------------------------------------------------
	public static Bitmap getForwardBitmap(Bitmap b, int forward){
		// CORNER_LEFT_BOTTOM keeps the drawn orientation, and the other corners flip it
		// vertically, horizontally or both. Any other value goes through createBitmap with an
		// identity matrix.
		Matrix m = new Matrix();
		
		switch (forward) {
		case CORNER_LEFT_TOP:
			m.postScale(1, -1);
			break;
			
		case CORNER_RIGHT_TOP:
			m.postScale(-1, -1);
			break;
			
		case CORNER_LEFT_BOTTOM:
			return b;
			
		case CORNER_RIGHT_BOTTOM:
			m.postScale(-1, 1);
			break;
		}

		b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
		return b;
	}
	
	//--------------------------------------------------------------------------------------------------
	private static void drawCorner(Bitmap b, Context con, int corner){
		// Each tile is placed flush against its own two edges of the target, offset by the tile's
		// own width and height.
		Canvas canvas = new Canvas(b);
		ChildObject c = getCornerChild(con, corner);

		switch (corner) {
		case CORNER_LEFT_TOP:
			c.updatePosition(0, 0);
			break;
			
		case CORNER_RIGHT_TOP:
			c.updatePosition(b.getWidth() - c.getWidth(), 0);
			break;
			
		case CORNER_LEFT_BOTTOM:
			c.updatePosition(0, b.getHeight() - c.getHeight());
			break;
			
		case CORNER_RIGHT_BOTTOM:
			c.updatePosition(b.getWidth() - c.getWidth(), b.getHeight() - c.getHeight());
			break;
		}
		
		c.onDraw(canvas);
	}
	
	private static ChildObject getCornerChild(Context con, int corner){
		// A fresh child and split drawable are built for each corner, and the 2x2 grid makes each
		// tile a quarter of the source.
		ChildObject child = new ChildObject(con);
		
		BitmapSplitDrawable d = new BitmapSplitDrawable(bitmapSource, true, ChildObject.SupportType.NO_CHANGE);
		d.setRowAndCol(2, 2);
		d.setCurrentBitmapIndex(corner);
		child.setBackground(d);

		return child;
	}
	
	private static void drawTop(Bitmap b, Context context){
		Canvas canvas = new Canvas(b);
		
		// The middle half of the source's top band is stretched across the gap between the top
		// corners. With a 40-wide source and a 200-wide target, source x 10..30 fills x 20..180.
		Rect rectSrc = new Rect(
				bitmapSource.getWidth() / 4, 0, 
				bitmapSource.getWidth() / 4 * 3, bitmapSource.getHeight() / 2);
		
		Rect rectDec = new Rect(
				bitmapSource.getWidth() / 2, 0,
				b.getWidth() - bitmapSource.getWidth() / 2, bitmapSource.getHeight() / 2);

		canvas.drawBitmap(bitmapSource, rectSrc, rectDec, paint);
	}

	private static void drawBottom(Bitmap b, Context context){
		Canvas canvas = new Canvas(b);
		
		// The slice runs only from half to 0.55 of the source width, giving a narrow strip
		// stretched along the bottom edge.
		Rect rectSrc = new Rect(
				bitmapSource.getWidth() / 2, bitmapSource.getHeight() / 2, 
				(int) (bitmapSource.getWidth() * 0.55f), bitmapSource.getHeight());
		
		Rect rectDec = new Rect(
				bitmapSource.getWidth() / 2, b.getHeight() - bitmapSource.getHeight() / 2,
				b.getWidth() - bitmapSource.getWidth() / 2, b.getHeight());

		canvas.drawBitmap(bitmapSource, rectSrc, rectDec, paint);
	}
	
	private static void drawLeft(Bitmap b, Context context){
		Canvas canvas = new Canvas(b);
		
		// A quarter-height slice of the left half is stretched down the column between the left
		// corners.
		Rect rectSrc = new Rect(
				0, bitmapSource.getHeight() / 4, 
				bitmapSource.getWidth() / 2, bitmapSource.getHeight() / 2);
		
		Rect rectDec = new Rect(
				0, bitmapSource.getHeight() / 2,
				bitmapSource.getWidth() / 2, b.getHeight() - bitmapSource.getHeight() / 2);

		canvas.drawBitmap(bitmapSource, rectSrc, rectDec, paint);
	}

	private static void drawRight(Bitmap b, Context context){
		Canvas canvas = new Canvas(b);
		
		// The slice runs from 0.45 to 0.5 of the source height, giving a thin band stretched
		// between the right corners.
		Rect rectSrc = new Rect(
				bitmapSource.getWidth() / 2, (int) (bitmapSource.getHeight() * 0.45f),
				bitmapSource.getWidth(), bitmapSource.getHeight() / 2);
		
		Rect rectDec = new Rect(
				b.getWidth() - bitmapSource.getWidth() / 2, bitmapSource.getHeight() / 2,
				b.getWidth(), b.getHeight() - bitmapSource.getHeight() / 2);

		canvas.drawBitmap(bitmapSource, rectSrc, rectDec, paint);
	}
	
	private static void drawMidd(Bitmap b, Context context){
		Canvas canvas = new Canvas(b);
		
		// The block from a quarter to a half of each source dimension is stretched over the whole
		// interior inside the border strips.
		Rect rectSrc = new Rect(
				bitmapSource.getWidth() / 4, bitmapSource.getHeight() / 4,
				bitmapSource.getWidth() / 2, bitmapSource.getHeight() / 2);
		
		Rect rectDec = new Rect(
				bitmapSource.getWidth() / 2, bitmapSource.getHeight() / 2,
				b.getWidth() - bitmapSource.getWidth() / 2, b.getHeight() - bitmapSource.getHeight() / 2);

		canvas.drawBitmap(bitmapSource, rectSrc, rectDec, paint);
	}
}
