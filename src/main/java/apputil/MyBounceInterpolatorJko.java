package apputil;

import android.view.animation.Interpolator;

/**
 * A damped bounce: time t in [0, 1] maps to 1 - e^(-t / amplitude) * cos(frequency * t).
 */
public class MyBounceInterpolatorJko implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolatorJko(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
