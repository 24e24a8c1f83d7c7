/*
 * Builds pixel-based TranslateAnimation objects that slide a view vertically or horizontally by a
 * full screen length. The distance comes from the system display size rather than from the view's
 * own size.
 */
package com.bralerix.tictactoewear.animations;

import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationManager {


    /**
     * Vertical slides last this many milliseconds, and horizontal ones run 100 ms shorter, at 200.
     */
    public static final int ANIM_DURATION = 300;
    /* Animation for slide in from bottom.*/
    public static Animation getAnimSlideFromBottom() {
        // Starts one screen height below the resting position and ends at it; on an 800 px tall
        // display it moves from 800 px down back to 0.
        final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        final TranslateAnimation anim = new TranslateAnimation(0, 0,
                screenHeight, 0);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    /* Animation for slide out from top.*/
    public static Animation getAnimSlideOutFromTop() {
        final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Moves from rest to one screen height down. Fill-after is not set, so the view is drawn
        // back in place when the animation ends unless the caller hides it.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                screenHeight);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    public static Animation getAnimSlideInFromRight() {
        final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        final TranslateAnimation anim = new TranslateAnimation(screenWidth, 0, 0, 0);
        anim.setDuration(ANIM_DURATION-100);
        return anim;
    }

    public static Animation getAnimSlideOutFromRight() {
        final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        final TranslateAnimation anim = new TranslateAnimation(0, screenWidth, 0, 0);
        anim.setDuration(ANIM_DURATION-100);
        return anim;
    }
}
