/*
 * Contract for drawables split into a tile grid, with selection by position or row-major index and
 * per-tile sizes.
 */
package com.galvavio.game.view.drawable;

public interface ISplitable {
    void setCurrentBitmapPos(int x,int y);
    void setRowAndCol(int row,int col);
    void setCurrentBitmapIndex(int index);
    int getWidth();
    int getHeight();
    int getItemBmpWidth();
    int getItemBmpHeight();
}
