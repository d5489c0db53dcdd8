package dkplayer;

import android.view.TextureView;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;

/**
 * Makes the surface the feed's VideoView draws on: a TextureView filling the page.
 */
public class TikTokRenderViewFactory {

    public static RenderViewFactory create() {
        return context -> {
            final TextureView textureView = new TextureView(context);
            return () -> textureView;
        };
    }
}
