// Stand-in for DKVideoPlayer (not the real library): the surface a VideoView shows; here just a View, nothing is drawn.
package com.dueeeke.videoplayer.render;

import android.view.View;

public interface IRenderView {

    View getView();
}
