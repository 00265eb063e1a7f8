/*
 * Fades the alpha of every bound ChildObject linearly from a start value to an end value over a
 * fixed duration, one step per service tick. alphaTo must be called before the service ticks it,
 * because until then time is zero and onEachStage does nothing.
 */
package com.galvavio.game.animation;

import com.galvavio.game.view.ChildObject;

public class AlphaAnimation extends BaseAnimation {
    private AlphaData alphaData = new AlphaData();
    @Override
    public void onEachStage() {
        if (alphaData.usedtime < alphaData.time) {
            // A starttime of zero marks the first tick after alphaTo, so onStart fires and the
            // clock is anchored.
            if (alphaData.starttime == 0) {
                alphaData.alpha = alphaData.fromAl;
                listenStart();

                alphaData.starttime = System.currentTimeMillis();
            }
            alphaData.usedtime = System.currentTimeMillis() - alphaData.starttime;
            // For example, 0 to 255 over 500 ms gives a speed of 0.51, so at 200 ms the alpha is
            // 102.
            alphaData.alpha = (int)(alphaData.alphaSpeed * alphaData.usedtime + alphaData.fromAl);

            for(ChildObject child : childs) {
                child.setAlpha(alphaData.alpha);
            }
            listenStep();
            // Once the time is used up, the exact end value is applied to remove rounding and
            // overshoot, and listenEnd removes this animation.
            if (alphaData.usedtime >= alphaData.time) {
                for(ChildObject child : childs) {
                    child.setAlpha(alphaData.toAl);
                }
                listenEnd();
            }
        }
    }

    public void alphaTo(int fromAl, int toAl, int time) {

        alphaData.fromAl = fromAl;
        alphaData.toAl = toAl;
        alphaData.time = time;
        // Clearing usedtime and starttime lets a finished instance run again after another
        // alphaTo.
        alphaData.usedtime = 0;
        alphaData.starttime = 0;
        alphaData.alphaSpeed = 1.0f * (alphaData.toAl - alphaData.fromAl) / alphaData.time;

    }

    public final static class AlphaData {
        public int alpha;
        public long usedtime; // 已使用时间
        public long starttime;
        public int time;     // 时间间隔
        public float alphaSpeed; // 渐隐 渐显速度
        public int fromAl;
        public int toAl;
    }
}
