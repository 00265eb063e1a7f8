/*
 * Draws one bitmap file on a canvas, after rescaling the file once at construction by factors
 * chosen from a support type. A nested holder keeps the file and releases it only when
 * auto-recycling was requested. Reported width and height are the holder's size times the current
 * scale. Drawing multiplies the position by the inverse scale because the canvas matrix set by
 * scale() applies the scale again.
 */
package com.galvavio.game.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galvavio.game.resource.BitmapFile;
import com.galvavio.game.view.ChildObject;

public class FileBitmapDrawable extends FileDrawable {

    /**
     * Holds the bitmap file. Once released, getBitmap returns null.
     */
    protected static class Background{

        private BitmapFile bmpFile;
        private boolean autoRecycle;
        public Background(BitmapFile bf,boolean autoRecycle){
            this.bmpFile=bf;
            this.autoRecycle=autoRecycle;
        }

        /**
         * Releases the file only when built with autoRecycle. Clearing the reference makes a
         * second call do nothing.
         */
        public void recycle(){
            if(autoRecycle&&bmpFile!=null){
                bmpFile.recycle();
                bmpFile=null;
            }
        }

        public Bitmap getBitmap(){
            return bmpFile==null?null:bmpFile.getBitmap();
        }

        public int getWidth(){
            return bmpFile.getWidth();
        }

        public int getHeight(){
            return bmpFile.getHeight();
        }

    }

    protected Background background;
    /**
     * Filled only for FileSplitDrawable, before the file's autoBitmap call, so setRowAndCol there
     * has a bitmap to cut tiles from.
     */
    protected Bitmap btmOrg;



    /**
     * The order matters. super stores supportType, which the switch in autoBitmap reads, and the
     * holder wraps the file only after it has been rescaled.
     */
    protected FileBitmapDrawable(BitmapFile bf,boolean autoRecycle,ChildObject.SupportType supportType) {
        super(bf,supportType);
        autoBitmap(bf);
        background=new Background(bf,autoRecycle);
    }

    /**
     * BOTH uses each axis's own default scale. WIDTH applies the X default to both axes and HEIGHT
     * the Y default to both. Any other type keeps 1. For example, HEIGHT with defaults 1.5 and 2
     * rescales both axes by 2, which keeps the aspect ratio.
     */
    private void autoBitmap(BitmapFile bf){
        if(this instanceof FileSplitDrawable)
            btmOrg=bf.getBitmap();
        if(bf!=null){
            float xScale=1,yScale=1;
            switch (supportType) {
                case BOTH:
                    xScale=getDefaultScaleX();
                    yScale=getDefaultScaleY();
                    break;
                case WIDTH:
                    xScale=getDefaultScaleX();
                    yScale=getDefaultScaleX();
                    break;
                case HEIGHT:
                    xScale=getDefaultScaleY();
                    yScale=getDefaultScaleY();
                    break;
                default:
                    break;
            }
            bf.autoBitmap(xScale,yScale);
        }
    }

    @Override
    public int getWidth() {
        // Truncated scaled width: a holder width of 100 with X_SCALE 1.5 gives 150.
        return (int) (background.getWidth()* X_SCALE);
    }

    @Override
    public int getHeight() {
        return (int) (background.getHeight()* Y_SCALE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (matrix != null)
            canvas.setMatrix(matrix);
        // With X_SCALE 2 the matrix doubles coordinates, so x 30 is drawn at 15 and lands at 30 on
        // screen.
        canvas.drawBitmap(background.getBitmap(),mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
    }

    @Override
    public void recycle() {
        // Frees the bitmap file only if autoRecycle was true at construction.
        background.recycle();
    }
}
