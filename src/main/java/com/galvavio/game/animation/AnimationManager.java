/*
 * Static entry point to one shared AnimationService. Binding, starting and unbinding are posted to
 * the service's handler, so they are queued with the tick passes instead of running in the middle
 * of one. start and finish begin and stop the tick loop.
 */
package com.galvavio.game.animation;

import com.galvavio.game.view.ChildObject;

public class AnimationManager {

    private static AnimationService animationService = new AnimationService();

    public static void bindAnimation(final ChildObject child, final IAnimation animation) {
        post(new Runnable() {
            @Override
            public void run() {
                // Other animations of a related class are first unbound from this child. A new
                // fade on a child therefore replaces an older fade instead of both driving the
                // same alpha.
                animationService.clear(child, animation);
                child.onBindAnimation(animation);
                animation.bind(child);
                animationService.addAnimation(animation);
            }
        });

    }

    public static void startAnimation(final IAnimation animation) {
        post(new Runnable() {
            @Override
            public void run() {
                animationService.addAnimation(animation);
            }
        });
    }

    /**
     * This is not wrapped in post, because AnimationService.removeAnimation already posts the
     * removal itself.
     */
    public static void removeAnimation(IAnimation animation) {
        animationService.removeAnimation(animation);
    }

    public static void unbindAnimation(final ChildObject child, final IAnimation animation) {
        post(new Runnable() {
            @Override
            public void run() {
                animation.unbind(child);
                child.onUnbindAnimation(animation);
            }
        });

    }

    /**
     * Runnables share the handler that drives the tick loop, so they are queued alongside the
     * ticks.
     */
    public static void post(Runnable runnable) {
        AnimationService.handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long time) {
        AnimationService.handler.postDelayed(runnable, time);
    }

    public static void start() {
        animationService.start();
    }

    public static void finish() {
        animationService.destroy();
    }

}
