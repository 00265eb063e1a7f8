/*
 * Scales every bound child linearly on x and y from start factors to end factors over one
 * duration, using the same tick clock as the other animations. Unlike the fade and the rotation,
 * each tick first applies the scale computed on the previous tick and then works out the next one.
 * The final tick sets the exact end factors.
 */
package com.galvavio.game.animation;

import com.galvavio.game.view.ChildObject;

public class ScaleAnimation extends BaseAnimation {

    private ScaleData   scaleData = new ScaleData();

    public void onEachStage() {
        if(scaleData.usedTime < scaleData.time) {
            // The first tick fires onStart and seeds the current factors with the start factors,
            // so the first applied scale is the starting one.
            if(scaleData.startTime == 0) {
                listenStart();
                scaleData.xScale = scaleData.xScaleFrom;
                scaleData.yScale = scaleData.yScaleFrom;
                scaleData.startTime =  System.currentTimeMillis();
            }

            // Because the scale is applied before it is recomputed, the child shows the value from
            // the previous tick until the exact end factors replace it.
            for(ChildObject child : childs) {
                child.scale(scaleData.xScale, scaleData.yScale);
            }

            scaleData.usedTime = System.currentTimeMillis() - scaleData.startTime;
            // For example, x from 1.0 to 2.0 over 500 ms gives 0.002 per ms, so at 250 ms the next
            // applied x is 1.5.
            scaleData.xScale = scaleData.xsSpeed * scaleData.usedTime + scaleData.xScaleFrom;
            scaleData.yScale = scaleData.ysSpeed * scaleData.usedTime + scaleData.yScaleFrom;

            listenStep();
            if(scaleData.usedTime >= scaleData.time) {
                for (ChildObject child : childs) {
                    child.scale(scaleData.xScaleTo, scaleData.yScaleTo);
                }
                listenEnd();
            }

        }
    }

    public void scaleTo(float xScaleFrom, float yScaleFrom, float xScaleTo, float yScaleTo, int time) {

        scaleData.xScaleFrom = xScaleFrom;
        scaleData.yScaleFrom = yScaleFrom;
        // Both axes share one duration but get their own speed, so x and y can change by different
        // amounts over the same time.
        scaleData.xsSpeed = (xScaleTo - scaleData.xScaleFrom) / time;
        scaleData.ysSpeed = (yScaleTo - scaleData.yScaleFrom) / time;

        scaleData.xScaleTo = xScaleTo;
        scaleData.yScaleTo = yScaleTo;

        scaleData.time =  time;
    }

    public final static class ScaleData {
        public long usedTime;
        public long startTime;
        public int time;
        public float xScaleFrom;
        public float yScaleFrom;
        public float xScaleTo;
        public float yScaleTo;
        public float xsSpeed;
        public float ysSpeed;
        public float xScale;
        public float yScale;
    }

}
