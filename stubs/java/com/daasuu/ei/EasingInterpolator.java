// Stand-in for com.daasuu:EasingInterpolator (not served): only what ShineButton 0.1.7 calls,
// the quartic ease-out.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return 1 - t * t * t * t;
    }
}
