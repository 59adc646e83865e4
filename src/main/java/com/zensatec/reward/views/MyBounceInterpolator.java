/*
 * Animation timing curve that starts at 0 and swings around 1 before coming to rest near it.
 */
package com.zensatec.reward.views;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    // a spring that overshoots and settles on 1, damped by the amplitude
    @Override
    public float getInterpolation(float time) {
        // At time 0 it gives 0, since e^0·cos 0 = 1; with amplitude 0.2 the factor at time 1 is
        // e^-5 ≈ 0.007, so the result is within 0.01 of 1.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
