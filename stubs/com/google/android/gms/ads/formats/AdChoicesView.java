// Stand-in for Google AdMob (not the real library): the empty "AdChoices" badge view of a native ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context) {
        super(context);
    }
}
