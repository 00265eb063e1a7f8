/*
 * A sprite-sheet drawable. setRowAndCol cuts the unscaled source kept by BitmapDrawable into a row
 * by col grid of frames, each scaled like the background. onDraw shows the frame chosen by
 * setCurrentBitmapPos or setCurrentBitmapIndex. Sizes report one cell of the scaled background.
 */
package com.galvavio.game.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.view.ChildObject;
import com.galvavio.game.util.LogWawa;

public class BitmapSplitDrawable extends BitmapDrawable implements ISplitable {
	/**
	 * Frames indexed [row][column].
	 */
	private Bitmap[][] btm_new;
	protected int row;
	protected int col;
	protected int currBpPosX;
	protected int currBpPosY;

	public BitmapSplitDrawable(Bitmap gameBitmap, boolean autoRecycle,
			ChildObject.SupportType supportType) {
		super(gameBitmap, autoRecycle, supportType);
		// Until setRowAndCol runs there is a 1x1 grid and no frames, so onDraw draws the whole
		// background.
		row = 1;
		col = 1;
		currBpPosX = 0;
		currBpPosY = 0;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		if (matrix != null) {
			canvas.setMatrix(matrix);
		}
		// Moves the origin to the position, divided by the scale for the matrix, so the frame is
		// drawn at 0,0.
		canvas.translate((int) (mPoint.x * X_SCALE_D),
				(int) (mPoint.y * Y_SCALE_D));
		// An out-of-range position or a frame that failed to build falls back to the whole
		// background bitmap.
		if (btm_new != null && currBpPosY < btm_new.length
				&& currBpPosX < btm_new[currBpPosY].length
				&& btm_new[currBpPosY][currBpPosX] != null) {
			canvas.drawBitmap(btm_new[currBpPosY][currBpPosX], 0, 0,
					getPaint());
		} else if (background.bmp != null) {
			canvas.drawBitmap(background.bmp, 0, 0, getPaint());
		}
	}

	public void setCurrentBitmapPos(int x, int y) {
		this.currBpPosX = x;
		this.currBpPosY = y;
	}

	/**
	 * Row-major order. For example, index 5 with col 4 gives column 1, row 1.
	 */
	public void setCurrentBitmapIndex(int index) {
		currBpPosX = index % this.col;
		currBpPosY = index / this.col;
	}

	/**
	 * row and col must be positive. Example: a 400x200 source with row 2 and col 4 gives 100x100
	 * cells, or 150x150 at scale 1.5. Remainder pixels from the integer division are dropped.
	 */
	public void setRowAndCol(int row, int col) {
		this.row = row;
		this.col = col;
		if (btmOrg != null) {
			btm_new = new Bitmap[row][col];
			int itemW = btmOrg.getWidth() / col;
			int inemH = btmOrg.getHeight() / row;
			// The same factors as the background in autoBitmap, so WIDTH and HEIGHT keep the
			// aspect ratio and NO_CHANGE keeps the size.
			float scaleX = btmOrgScaleX;
			float scaleY = btmOrgScaleY;
			Bitmap btm;
			for (int i = 0; i < col; i++) {
				for (int j = 0; j < row; j++) {
					try {
						// If creating a frame fails, its slot stays null and onDraw uses the
						// background for it.
						btm = Bitmap.createBitmap((int) (itemW * scaleX), (int) (inemH * scaleY),Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(btm);
						canvas.setDrawFilter(ALIAS_DrawFilter);
						canvas.drawBitmap(btmOrg, new Rect(itemW * i, inemH * j,itemW * (i + 1), inemH * (j + 1)),new Rect(0, 0, (int) (itemW * scaleX),(int) (inemH * scaleY)), null);
						btm_new[j][i] = btm;
					}catch(Exception | OutOfMemoryError ex)
					{
						LogWawa.e("biys: create bitmap not enough vm.");
						ex.printStackTrace();
					}
				}
			}
			// Releases the source reference. A later call only updates row and col, which the size
			// getters use.
			btmOrg = null;
		}
	}

	@Override
	public int getItemBmpWidth() {
		if (background.bmp == null) {
			return 0;
		}
		return (int) (1.0f * background.bmp.getWidth() / this.col);
	}

	@Override
	public int getItemBmpHeight() {
		if (background.bmp == null) {
			return 0;
		}
		return (int) (1.0f * background.bmp.getHeight() / this.row);
	}

	@Override
	public int getWidth() {
		if (background.bmp == null) {
			return 0;
		}
		// Example: a 600 px background with X_SCALE 1 and col 4 reports 150.
		return (int) (1.0f * background.bmp.getWidth() * X_SCALE / this.col);
	}

	@Override
	public int getHeight() {
		if (background.bmp == null) {
			return 0;
		}
		return (int) (1.0f * background.bmp.getHeight() * Y_SCALE / this.row);
	}
}
