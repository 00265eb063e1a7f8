/*
 * Scrolls notices upward one at a time. Each string given to startRollInform is cut into four
 * coloured segments at the left and right delimiters and drawn starting below the view. onDraw
 * moves the line up a step and invalidates itself until the line reaches a band near the vertical
 * centre, where it pauses five seconds. Once the line leaves the top, count resets and index moves
 * to the next string, wrapping to 0. With one string, the line stops in the band.
 */
package com.obreno.wawapak.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.wawapak.texaspoker.skin.R;

public class RollInfoTextView extends TextView {
    private Paint mPaint;

    /**
     * Pixels the current string has moved up from its start; reset to 0 when it leaves the top.
     */
    private int count = 0;

    private String[] RollStrs;

    // 滚动公告索引
    private int index = 0;

    public int getIndex() {
        return index;
    }

    private Rect rect;
    private Activity mActivity;

    /**
     * Both constructors prepare the paint, rect and activity that onDraw needs once
     * strings are set.
     */
    public RollInfoTextView(Context context) {
        super(context);
        initPaint();
        rect = new Rect();
        // Used to look up the delimiter strings and the segment colours during drawing.
        mActivity = SystemApplication.getCurrentApplication().getActivity();
    }

    public RollInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        rect = new Rect();
        mActivity = SystemApplication.getCurrentApplication().getActivity();
    }

    private void initPaint() {
        mPaint = new Paint();
        // 字号
        mPaint.setTextSize(SystemConsts.getDefaultY(26));
        mPaint.setColor(0xFFCAC7E6);
        this.setGravity(Gravity.CENTER);
    }

    public synchronized void startRollInform(String[] RollStrs) {
        this.RollStrs = RollStrs;
        // A null or empty array is still stored but triggers no redraw, so onDraw then draws
        // nothing. index and count are kept, so a new array continues the current scroll.
        if (RollStrs != null && RollStrs.length != 0) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (RollStrs != null && RollStrs.length != 0) {
            // Wraps an index left over from a longer array.
            if (index >= RollStrs.length) {
                index = 0;
            }

            String topStr = RollStrs[index];

            LogWawa.i("roll---topStr:" + topStr);

            mPaint.getTextBounds(topStr, 0, topStr.length(), rect);
            // Baseline that centres the text, lifted by 3 scaled units: a 60-high view and 20-high
            // text give 20+20 = 40, minus that lift.
            int centerY = (getHeight() - rect.height()) / 2 + rect.height()
                    - SystemConsts.getDefaultY(3);
            // 竖版滚动
            float startX = 0;
            // Puts the baseline one text height below the bottom edge, so the line enters from out
            // of view.
            int startY = getHeight() + rect.height();
            int y = startY - count;

            // Each string must read name, left delimiter, player, right delimiter, text, left
            // delimiter, prize, right delimiter; without both pairs one of these substring calls
            // throws. The +1 steps past a one-character right delimiter.
            String name = topStr.substring(0, topStr
                    .indexOf(mActivity.getString(R.string.exchange_delimiter_left)));

            mPaint.setColor(mActivity.getResources().getColor(
                    R.color.paper_roll_info_text_view_text_color));

            canvas.drawText(name, startX, y, mPaint);

            String playName = topStr
                    .substring(
                            topStr.indexOf(mActivity.getString(R.string.exchange_delimiter_left)),
                            topStr.indexOf(mActivity.getString(R.string.exchange_delimiter_right)) + 1);

            mPaint.setColor(mActivity.getResources().getColor(
                    R.color.paper_roll_info_text_view_player_name_text_color));

            // Each segment starts where the previous one's measured width ends, so the four
            // colours sit on one line.
            startX += mPaint.measureText(name);

            canvas.drawText(playName, startX, y, mPaint);

            String text = topStr.substring(
                    topStr.indexOf(mActivity.getString(R.string.exchange_delimiter_right)) + 1,
                    topStr.lastIndexOf(mActivity.getString(R.string.exchange_delimiter_left)));

            mPaint.setColor(mActivity.getResources().getColor(
                    R.color.paper_roll_info_text_view_text_color));

            mPaint.getTextBounds(playName, 0, playName.length(), rect);
            startX += mPaint.measureText(playName);

            canvas.drawText(text, startX, y, mPaint);

            String rewardName = topStr
                    .substring(
                            topStr.lastIndexOf(mActivity.getString(R.string.exchange_delimiter_left)),
                            topStr.lastIndexOf(mActivity.getString(R.string.exchange_delimiter_right)) + 1);

            mPaint.setColor(mActivity.getResources().getColor(
                    R.color.paper_roll_info_text_view_exchange_prize_text_color));

            mPaint.getTextBounds(text, 0, text.length(), rect);
            startX += mPaint.measureText(text);

            canvas.drawText(rewardName, startX, y, mPaint);

            // Scrolling continues unless the baseline lies in (centerY - 2 units, centerY]. Each
            // frame moves by exactly that width, so exactly one frame per pass lands in the band.
            if (y <= (centerY - SystemConsts.getDefaultY(2)) || y > centerY) {

                count += SystemConsts.getDefaultY(2);
                // rect holds the bounds of the middle text segment here, so that height decides
                // when the line has left the top.
                if (y < -rect.height()) {
                    count = 0;
                    if (index < RollStrs.length - 1) {
                        index++;
                    } else {
                        index = 0;
                    }
                }
                invalidate();

            } else if (1 == RollStrs.length) {
                // 只有一条公告时停在中间不再滚动
            } else {
                // Advanced before the pause, so the frame drawn afterwards is already out of the
                // band and scrolling resumes.
                count += SystemConsts.getDefaultY(2);
                postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        invalidate();
                    }
                }, 5000);
            }
        }
    }
}
