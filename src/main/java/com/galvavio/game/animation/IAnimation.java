/*
 * onEachStage runs on every service tick, bind and unbind attach children, and onDestroy runs
 * after removal.
 */
package com.galvavio.game.animation;

import com.galvavio.game.view.ChildObject;

public interface IAnimation { // 初级动画
    void setAnimationListener(AnimationListener animationListener);
    void bind(ChildObject child);
    void unbind(ChildObject child);
    void onDestroy();
    void onEachStage();
}
