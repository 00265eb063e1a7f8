/*
 * Callbacks an animation fires on its first tick, on every tick, and once it completes.
 */
package com.galvavio.game.animation;

public interface AnimationListener {
    void onStart();
    void onStep();
    void onEnd();
}
