package dkplayer;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Utils {

    /**
     * Detaches the view from whatever ViewGroup holds it, so it can be added to another one.
     */
    public static void removeViewFormParent(View v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
