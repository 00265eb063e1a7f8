/*
 * Turns every bound child linearly from a start angle to an end angle over a duration. The first
 * tick starts the clock, each tick applies the interpolated angle, and the last tick applies the
 * exact end angle and ends the animation. stopRotate freezes the rotation instead by making the
 * time check fail.
 */
package com.galvavio.game.animation;

import com.galvavio.game.view.ChildObject;

public class RotateAnimation extends BaseAnimation{

    private RotateData rotateData = new RotateData();

    public void onEachStage() {

        if(rotateData.usedtime < rotateData.time) {
            // A starttime of zero marks the first tick, which fires onStart and records the clock.
            if(rotateData.starttime == 0) {
                listenStart();
                rotateData.degrees = rotateData.fromDegrees;
                rotateData.starttime = System.currentTimeMillis();
            }

            rotateData.usedtime = System.currentTimeMillis() - rotateData.starttime;
            // For example, 0 to 90 degrees over 1000 ms gives 0.09 per ms, so at 400 ms the angle
            // is 36.
            rotateData.degrees = rotateData.dgSpeed * rotateData.usedtime + rotateData.fromDegrees;

            for(ChildObject child : childs) {
                child.rotate(rotateData.degrees);
            }
            listenStep();
            // Applying toDegrees exactly removes any float drift or overshoot from the last
            // interpolated step.
            if(rotateData.usedtime >= rotateData.time) {
                for(ChildObject child : childs) {
                    child.rotate(rotateData.toDegrees);
                }
                listenEnd();
            }

        }
    }

    public void rotate(float fromDegrees, float toDegrees, int time) {

        rotateData.fromDegrees = fromDegrees;
        rotateData.toDegrees = toDegrees;
        rotateData.dgSpeed = (rotateData.toDegrees - rotateData.fromDegrees) / time;
        rotateData.time = time;
    }


    public void stopRotate() { // 停止旋转
        // Setting usedtime to 999999 makes the time check fail for any duration up to that value.
        // Later ticks then do nothing: the child keeps its current angle and no end callback
        // fires.
        rotateData.usedtime = 999999;
    }

    public final static class RotateData {

        public long usedtime; // 已使用时间
        public long starttime;
        float degrees; // 角度
        public int time;     // 时间间隔
        float dgSpeed; // 旋转速度
        float fromDegrees;
        float toDegrees;


    }
}
