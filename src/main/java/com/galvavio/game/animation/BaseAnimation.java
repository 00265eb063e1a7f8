/*
 * Shared base for animations. It keeps the ChildObjects an animation drives and an optional
 * listener. Both ending and running out of children go through AnimationManager.removeAnimation,
 * so the service drops the animation and onDestroy tells each remaining child it was unbound.
 */
package com.galvavio.game.animation;

import com.galvavio.game.view.ChildObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimation implements IAnimation {
    protected AnimationListener     mAnimationListener;
    protected List<ChildObject> childs = new ArrayList<>();
    public void setAnimationListener(AnimationListener animationListener) {
        this.mAnimationListener = animationListener;
    }

    public void unbind(ChildObject child) {
        childs.remove(child);
        // Unbinding the last child removes the animation, so it stops being stepped.
        if(childs.size() == 0) {
            AnimationManager.removeAnimation(this);
        }
    }

    public void bind(ChildObject child) {
        if(!childs.contains(child)) {
            childs.add(child);
        }
    }

    protected void listenStart() {
        if(mAnimationListener != null)
            mAnimationListener.onStart();
    }

    protected void listenStep() {
        if(mAnimationListener != null)
            mAnimationListener.onStep();
    }

    protected void listenEnd() {
        if(mAnimationListener != null)
            mAnimationListener.onEnd();
        // Ending always removes the animation, whether or not a listener is set.
        AnimationManager.removeAnimation(this);

    }

    public void onDestroy() {
        for(ChildObject child : childs) {
            child.onUnbindAnimation(this);
        }
    }
}
