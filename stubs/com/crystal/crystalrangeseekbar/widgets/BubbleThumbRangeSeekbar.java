// Stand-in for crystal range seekbar's BubbleThumbRangeSeekbar (not the real library): the same two-thumb
// range bar as the CrystalRangeSeekbar stand-in, without the bubble animation.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class BubbleThumbRangeSeekbar extends CrystalRangeSeekbar {

    public BubbleThumbRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
