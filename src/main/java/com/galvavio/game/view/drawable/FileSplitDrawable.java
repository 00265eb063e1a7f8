/*
 * Treats one bitmap file as a grid of row by col tiles and draws a single chosen tile.
 * setRowAndCol cuts the original bitmap captured by the parent constructor into scaled tiles and
 * then recycles that original, so cutting happens once; later calls only change row and col.
 * setCurrentBitmapIndex or setCurrentBitmapPos choose the tile. onDraw falls back to the whole
 * background when that tile is missing or recycled.
 */
package com.galvavio.game.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.resource.BitmapFile;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.util.LogWawa;

public class FileSplitDrawable extends FileBitmapDrawable implements ISplitable {

    protected int row = 1;
    protected int col = 1;
    /**
     * Column (X) and row (Y) of the tile that onDraw draws.
     */
    protected int currBpPosX = 0;
    protected int currBpPosY = 0;
    /**
     * Indexed [row][col] and filled by setRowAndCol. A slot stays null where creating its tile
     * failed.
     */
    private Bitmap[][] btm_new;

    public FileSplitDrawable(BitmapFile bg, boolean autoRecycle, ChildObject.SupportType supportType) {
        super(bg, autoRecycle, supportType);
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (matrix != null)
            canvas.setMatrix(matrix);
        // Translates by the position in pre-matrix units, truncated to int, so the tile can be
        // drawn at 0,0.
        canvas.translate((int) (mPoint.x * X_SCALE_D), (int) (mPoint.y * Y_SCALE_D));
        // Draws the chosen tile only if the array exists, both indices are within it, and the tile
        // is present and not recycled. Otherwise it draws the whole background, or nothing when
        // that is null.
        if (btm_new != null && currBpPosY < btm_new.length && currBpPosX < btm_new[currBpPosY].length
                && btm_new[currBpPosY][currBpPosX] != null && !btm_new[currBpPosY][currBpPosX].isRecycled())
            canvas.drawBitmap(btm_new[currBpPosY][currBpPosX], 0, 0, getPaint());
        else if (background.getBitmap() != null)
            canvas.drawBitmap(background.getBitmap(), 0, 0, getPaint());
    }

    @Override
    public void setCurrentBitmapPos(int x, int y) {
        currBpPosX = x;
        currBpPosY = y;
    }

    @Override
    public void setCurrentBitmapIndex(int index) {
        // Row-major: index 5 with col 2 gives column 1, row 2.
        currBpPosX = index % col;
        currBpPosY = index / col;
    }

    @Override
    public int getItemBmpWidth() {
        // Unscaled tile width: a width of 200 with col 2 gives 100.
        return (int) (1.0f*background.getWidth() / col);
    }

    @Override
    public int getItemBmpHeight() {
        return (int) (1.0f*background.getHeight() / row);
    }

    @Override
    public int getWidth() {
        // Scaled tile width: 200 * 1.5 / 2 gives 150.
        return (int) (1.0f*background.getWidth() * X_SCALE / col);
    }

    @Override
    public int getHeight() {
        return (int) (1.0f*background.getHeight() * Y_SCALE / row);
    }

    @Override
    public void setRowAndCol(int r, int c) {
        row = r;
        col = c;
        // row and col are stored even when no original is left to cut, and any existing tiles stay
        // as they are.
        if(btmOrg==null)return;
        btm_new = new Bitmap[row][col];
        // Integer division drops leftover edge pixels: a width of 101 with col 2 gives 50 per
        // tile.
        int itemW = btmOrg.getWidth() / col;
        int inemH = btmOrg.getHeight() / row;

        // Tiles are enlarged by the file's default scales on both axes, whatever the support type.
        float scaleX = getDefaultScaleX();
        float scaleY = getDefaultScaleY();
        Bitmap btm;
        // i walks columns and j rows, and each tile is stored at [j][i] to match onDraw's
        // [row][col] lookup.
        for (int i = 0; i < col; i++)
            for (int j = 0; j < row; j++) {
                //各个块的长宽按默认比例缩放
                try {
                    btm = Bitmap.createBitmap(
                            (int) (itemW * scaleX),
                            (int) (inemH * scaleY),
                            Bitmap.Config.ARGB_8888
                    );
                    Canvas canvas = new Canvas(btm);
                    // Turns on anti-aliasing and bitmap filtering so the enlarged tile is
                    // smoothed.
                    canvas.setDrawFilter(IDrawable.ALIAS_DrawFilter);
                    canvas.drawBitmap(
                            btmOrg,
                            new Rect(itemW * i, inemH * j, (i + 1) * itemW, (j + 1) * inemH),
                            new Rect(0, 0, (int) (itemW * scaleX), (int) (inemH * scaleY)),
                            null
                    );
                    btm_new[j][i] = btm;
                } catch (Exception | OutOfMemoryError ex) {
                    LogWawa.e("biys:FileSplitDrawable create bitmap not enough vm.");
                    ex.printStackTrace();
                }
            }
        // Recycling and nulling the original makes any later setRowAndCol skip cutting.
        if (btmOrg != null && !btmOrg.isRecycled()) {
            btmOrg.recycle();
            btmOrg = null;
        }

    }

    @Override
    public void recycle() {
        // The array keeps references to the recycled tiles, and onDraw skips them through
        // isRecycled.
        super.recycle();
        if (btm_new == null)
            return;
        for (int i = 0; i < btm_new.length; i++)
            for (int j = 0; j < btm_new[i].length; j++) {
                Bitmap bmp = btm_new[i][j];
                if (bmp != null && !bmp.isRecycled())
                    bmp.recycle();
            }
    }
}
