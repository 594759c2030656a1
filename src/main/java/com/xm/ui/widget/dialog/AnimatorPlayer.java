/*
 * Each play builds a new AnimatorSet over the same animators and listens for its end;
 * onAnimationEnd then starts the next round unless stop was called. stop sets the flag before
 * ending the set, because end reports onAnimationEnd immediately and would otherwise start another
 * round.
 */
package com.xm.ui.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Plays the spots' animators together, again and again until stopped.
 */
public class AnimatorPlayer extends AnimatorListenerAdapter {
    private final Animator[] animators;
    private AnimatorSet set;
    private boolean interrupted;

    public AnimatorPlayer(Animator[] animators) {
        this.animators = animators;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!interrupted) {
            play();
        }
    }

    public void play() {
        set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(this);
        set.start();
    }

    public void stop() {
        // The flag is never cleared, so a play after stop runs one round only.
        interrupted = true;
        if (set != null) {
            set.end();
        }
    }
}
