/*
 * createAnim builds a looping animation with one solid-colour frame per colour resource, puts it
 * on the view, starts it and returns the drawable so the caller can stop it later.
 */
package com.xm.ui.widget.icseelogoview.animcontroller;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import demo.xm.com.libxmfunsdk.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * The waiting logo animation: the view cycles through the six waiting colours.
 */
public class ICSeeLogoAnimController {
    private static final int[] COLORS = {R.color.icsee_waiting_color_1, R.color.icsee_waiting_color_2,
            R.color.icsee_waiting_color_3, R.color.icsee_waiting_color_4, R.color.icsee_waiting_color_5,
            R.color.icsee_waiting_color_6};

    public AnimationDrawable createAnim(GifImageView view) {
        AnimationDrawable anim = new AnimationDrawable();
        for (int color : COLORS) {
            // Each frame lasts 150 ms, so one full cycle of the six colours takes 900 ms.
            anim.addFrame(new ColorDrawable(view.getResources().getColor(color)), 150);
        }
        // The animation is not one-shot, so the frames loop until stopped.
        anim.setOneShot(false);
        view.setImageDrawable(anim);
        anim.start();
        return anim;
    }
}
