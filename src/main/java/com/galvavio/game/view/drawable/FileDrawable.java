/*
 * Base for drawables backed by a bitmap file. It holds the file, paint, position, color and draw
 * filters, an optional matrix, and the current scale with its reciprocal. A null file is replaced
 * by the manager's default folder, so the default-scale getters always have a file to ask. Setters
 * that change appearance call ChildObject.requestRedraw; setBound, setDrawFilter and supportType
 * do not. Subclasses supply onDraw, getWidth, getHeight and recycle.
 */
package com.galvavio.game.view.drawable;

import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.resource.IBitmapFile;
import com.galvavio.game.view.ChildObject;

public abstract class FileDrawable implements IDrawable {

    protected IBitmapFile mFile;
    protected float X_SCALE = 1.0f;
    protected float Y_SCALE = 1.0f;
    /**
     * Reciprocals of the scale, kept in step by scale(). Subclasses multiply positions by them to
     * get coordinates before the matrix is applied.
     */
    protected float X_SCALE_D = 1.0f;
    protected float Y_SCALE_D = 1.0f;
    protected Matrix matrix;
    protected DrawFilter mDrawFilter;
    protected Point mPoint = new Point();
    protected Paint mPaint = null;
    protected ChildObject.SupportType supportType;
    /**
     * Kept apart from the paint so setPaint can reapply it to a replacement paint.
     */
    protected ColorFilter mColorFilter;


    protected FileDrawable(IBitmapFile file, final ChildObject.SupportType supportType) {
        mPaint = new Paint();
        mFile = file;
        if (mFile == null)
            mFile = BitmapFileManager.getDefaultFolder();
        supportType(supportType);
    }

    /**
     * Copies the current color filter onto the new paint, so swapping paints keeps a filter set
     * earlier.
     */
    public void setPaint(Paint p) {
        mPaint = p;
        mPaint.setColorFilter(mColorFilter);
        ChildObject.requestRedraw();
    }

    public Paint getPaint() {
        return mPaint;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mColorFilter = cf;
        mPaint.setColorFilter(mColorFilter);
        ChildObject.requestRedraw();
    }

    public void setBound(int left, int top) {
        mPoint.x = left;
        mPoint.y = top;
    }

    /**
     * Only stores the type and returns this for chaining. It does not rescale the file;
     * FileBitmapDrawable chooses the scale once in its constructor.
     */
    public FileDrawable supportType(ChildObject.SupportType type) {
        this.supportType = type;
        return this;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        ChildObject.requestRedraw();
    }

    @Override
    public void setAlpha(int al) {
        mPaint.setAlpha(al);
        ChildObject.requestRedraw();
    }

    @Override
    public Matrix getMatrix() {
        // Lazily creates an identity matrix that callers may change in place; the onDraw methods
        // apply it whenever it is non-null.
        if (matrix == null)
            matrix = new Matrix();
        return matrix;
    }

    @Override
    public void scale(float xScale, float yScale) {
        this.X_SCALE = xScale;
        this.Y_SCALE = yScale;
        // Scale 2 gives a reciprocal of 0.5 and scale 0.5 gives 2.
        X_SCALE_D = 1 / this.X_SCALE;
        Y_SCALE_D = 1 / this.Y_SCALE;
        if (matrix == null)
            matrix = new Matrix();
        // setScale replaces any earlier transform in the matrix with a pure scale.
        matrix.setScale(X_SCALE, Y_SCALE);
        ChildObject.requestRedraw();
    }

    public float getDefaultScaleX() {
        return mFile.getDefaultScaleX();
    }

    public float getDefaultScaleY() {
        return mFile.getDefaultScaleY();
    }

    @Override
    public void setDrawFilter(DrawFilter filter) {
        mDrawFilter = filter;
    }


}
