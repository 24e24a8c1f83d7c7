/*
 * Checks that each slide animation of AnimationManager has the expected duration and moves a view
 * by one full screen height or width in its direction. It samples the transform at the animation's
 * first and last moment.
 */
package com.bralerix.tictactoewear.animations;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnimationManagerTest {

    /** The {x, y} offset of the view at the animation's start and at its end. */
    private static float[] travel(Animation anim, long duration) {
        // Matrix values 2 and 5 are the x and y translation. Sampling at time 0 and at the
        // duration gives start and end, so slide-from-bottom reads [0, height, 0, 0]: it starts a
        // screen below and ends in place.
        assertEquals(duration, anim.getDuration());
        anim.initialize(100, 100, 1000, 1000);
        anim.setStartTime(0);
        float[] values = new float[9];
        Transformation t = new Transformation();
        anim.getTransformation(0, t);
        t.getMatrix().getValues(values);
        float[] offsets = {values[2], values[5], 0, 0};
        anim.getTransformation(duration, t);
        t.getMatrix().getValues(values);
        offsets[2] = values[2];
        offsets[3] = values[5];
        return offsets;
    }

    @Test
    public void eachSlideTravelsAScreenInItsDirection() {
        // The expected distances come from the system display, not from the 1000 by 1000 parent
        // given to initialize.
        float height = Resources.getSystem().getDisplayMetrics().heightPixels;
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        assertEquals("[0.0, " + height + ", 0.0, 0.0]",
                Arrays.toString(travel(AnimationManager.getAnimSlideFromBottom(), 300)));
        assertEquals("[0.0, 0.0, 0.0, " + height + "]",
                Arrays.toString(travel(AnimationManager.getAnimSlideOutFromTop(), 300)));
        assertEquals("[" + width + ", 0.0, 0.0, 0.0]",
                Arrays.toString(travel(AnimationManager.getAnimSlideInFromRight(), 200)));
        assertEquals("[0.0, 0.0, " + width + ", 0.0]",
                Arrays.toString(travel(AnimationManager.getAnimSlideOutFromRight(), 200)));
    }
}
