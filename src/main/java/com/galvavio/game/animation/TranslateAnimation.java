/*
 * Moves every bound child in a straight line between two points over a duration, adding each
 * child's own getMoveSpaceX and getMoveSpaceY offset so several children keep their spacing on one
 * shared path. The animation ends by distance covered rather than by elapsed time, then snaps to
 * the end point. A flag makes it ignore any later ticks.
 */
package com.galvavio.game.animation;

import com.galvavio.game.view.ChildObject;

public class TranslateAnimation extends BaseAnimation{

    private int xTo;
    private int yTo;
    private int xFrom;
    private int yFrom;
    private int moveX;
    private int moveY;

    private long startTime;
    private float speedX;
    private float speedY;
    private boolean start = true;
    /**
     * Once this is cleared, onEachStage returns at once, and moveTo does not set it back, so an
     * instance moves only once.
     */
    private boolean available = true;
    private ChildObject childWakeUp;


    @Override
    public void onEachStage() {
        if(!available)
            return;

        if(start) {
            listenStart();
            for (ChildObject child : childs) {
                // The first tick snaps each child to the start point before the clock begins.
                child.updatePosition(xFrom + child.getMoveSpaceX(), yFrom + child.getMoveSpaceY());
            }
            startTime = System.currentTimeMillis();
            start = false;
        }

        long dt = System.currentTimeMillis() - startTime;
        // Offsets are truncated to whole pixels. For example, 100 px over 300 ms gives about 0.333
        // per ms, so at 150 ms dx is 50.
        int dx = (int) (speedX * dt);
        int dy = (int) (speedY * dt);
        int x = dx + xFrom;
        int y = dy + yFrom;

        for (ChildObject child : childs) {
            child.updatePosition(x + child.getMoveSpaceX(), y + child.getMoveSpaceY());
        }
        listenStep();
        // The move ends when either axis has passed its full distance, or on the first tick when
        // the start and end are the same point. With moveX equal to 100, a dx of exactly 100 does
        // not end it; the end comes on the first tick where dx exceeds 100, and the child is then
        // snapped back to xTo on that same tick.
        if (Math.abs(moveX) < Math.abs(dx) || Math.abs(moveY) < Math.abs(dy) || (moveX == 0 && moveY == 0)) {
            for (ChildObject child : childs) {
                child.updatePosition(xTo + child.getMoveSpaceX(), yTo + child.getMoveSpaceY());
            }
            listenEnd();
            available = false;
        }



    }

    public void setWakeUpper(ChildObject child) {
        this.childWakeUp = child;
    }

    public ChildObject getWakeUpper() {
        return  childWakeUp;
    }


    public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int time) {

        this.xTo = xTo;
        this.yTo = yTo;
        this.xFrom = xFrom;
        this.yFrom = yFrom;

        // The total distances are kept so that onEachStage can detect the end by comparing them
        // with the distance covered so far.
        this.moveX = xTo - xFrom;
        this.moveY = yTo - yFrom;
        this.speedX = 1f * moveX / time;
        this.speedY = 1f * moveY / time;
    }
}
