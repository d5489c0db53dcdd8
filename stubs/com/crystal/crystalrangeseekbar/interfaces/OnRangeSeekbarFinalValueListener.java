// Stand-in for crystal range seekbar's OnRangeSeekbarFinalValueListener (not the real library): told the
// selected range when a thumb is released.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {

    void finalValue(Number minValue, Number maxValue);
}
