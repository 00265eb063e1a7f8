/*
 * Spins a bitmap about its centre. On the first draw with a background, that bitmap is scaled to
 * the view size and kept in image, and the background is cleared so this happens once. While
 * rotating, each draw adds 8 degrees and schedules another draw 50 ms later, about 160 degrees per
 * second; stopping keeps the last angle.
 */
package com.obreno.wawapak.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RotateView extends View {
    private Bitmap image;
    private Matrix panRotate = new Matrix(); // 声明一个矩阵
    private int degrees = 0;
    private boolean ifRotate = false;

    public RotateView(Context context) {
        super(context);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        // 先将background中的bitmap取出并缩放到控件大小
        if (getBackground() != null) {
            // The background must be a BitmapDrawable, or this cast throws.
            image = ((BitmapDrawable) getBackground()).getBitmap();
            image = Bitmap
                    .createScaledBitmap(image, getWidth(), getHeight(), true);
            setBackgroundDrawable(null);
        }
        if (image != null) {
            if (ifRotate) {
                degrees += 8;
                panRotate.setRotate(degrees, image.getWidth() / 2,
                        image.getHeight() / 2);
                canvas.drawBitmap(image, panRotate, null);
                // Each frame schedules the next, so the loop runs until stopRotate clears
                // ifRotate.
                postInvalidateDelayed(50);
            } else {
                // Draws with the last matrix, so a stopped view keeps its final angle.
                canvas.drawBitmap(image, panRotate, null);
            }
        }
    }

    public void startRotate() {
        if (ifRotate) {
            // Without this guard, a second call would start a second chain of delayed redraws and
            // double the spin speed.
            return;
        }
        ifRotate = true;
        invalidate();
    }

    public void stopRotate() {
        ifRotate = false;
    }
}
