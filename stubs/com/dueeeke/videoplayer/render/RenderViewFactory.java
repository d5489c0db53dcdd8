// Stand-in for DKVideoPlayer (not the real library): makes the render view a VideoView adds as its first child.
package com.dueeeke.videoplayer.render;

import android.content.Context;

public interface RenderViewFactory {

    IRenderView createRenderView(Context context);
}
