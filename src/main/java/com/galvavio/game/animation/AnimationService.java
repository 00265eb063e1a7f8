/*
 * Keeps the list of live animations and drives them with a runnable that reposts itself on the
 * handler every 20 ms, calling onEachStage on each listed animation. Additions happen when the
 * manager's posted runnables run. Removals and destroy post their list changes to the same handler
 * rather than editing the list directly.
 */
package com.galvavio.game.animation;

import com.galvavio.game.util.AsynTaskHandler;
import com.galvavio.game.view.ChildObject;

import java.util.ArrayList;
import java.util.List;

public class AnimationService {
    static AsynTaskHandler handler = AsynTaskHandler.create();
    private List<IAnimation> animations = new ArrayList<>();
    private boolean mLoop = true;

    protected AnimationService() {
    }

    public AnimationService start() {
        mLoop = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An animation that ends or loses its last child during this pass calls
                // removeAnimation, which only posts the removal. The list is therefore not changed
                // while this loop iterates it.
                for(IAnimation animation : animations) {
                    animation.onEachStage();
                }
                // After destroy sets mLoop to false, the pass already queued still runs but posts
                // no successor, so the loop ends.
                if(mLoop) {
                    handler.postDelayed(this, 20);
                }

            }
        }, 20);
        return this;
    }

    void addAnimation(IAnimation animation) {
        // Duplicates are skipped, so an animation that is both bound and started is stepped once
        // per tick.
        if(!animations.contains(animation))
            animations.add(animation);
    }

    void removeAnimation(final IAnimation animation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                animations.remove(animation);
                animation.onDestroy();
            }
        });

    }

    public void removeAnimation(final ChildObject child) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(IAnimation animation : animations) {
                    animation.unbind(child);
                }
            }
        });



    }

    /**
     * 在绑定动画时  将同类型的动画全部去除
     * @param in
     */
    void clear(ChildObject child, IAnimation in) {
        if(in == null)
            return;
        for(IAnimation animation : animations) {
            if(animation == in)
                continue;
            // The check runs both ways: two classes match when either one is the same class as the
            // other or a superclass of it. An AlphaAnimation and a RotateAnimation never match.
            if(animation.getClass().isAssignableFrom(in.getClass())
                    || in.getClass().isAssignableFrom(animation.getClass())) {
                // If this leaves that animation with no children, its removal and onDestroy are
                // posted.
                animation.unbind(child);
            }
        }
    }

    void destroy() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The clear is posted so that it runs after work already queued on the handler.
                animations.clear();
            }
        });
        mLoop = false;
    }
}
