/*
 * Spins a view one full turn about its own centre every 750 ms at constant speed. It plays 501
 * times, about 376 seconds in all.
 */
package com.meltalin.common.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class RefreshButtonAnimation extends RotateAnimation {
    public RefreshButtonAnimation() {
        super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        this.setRepeatCount(500);
        this.setDuration(750);
        this.setInterpolator(new LinearInterpolator());
    }
}
