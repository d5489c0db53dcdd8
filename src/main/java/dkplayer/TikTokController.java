package dkplayer;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The feed's video controller: it has no controls of its own; each page's {@link TikTokView}
 * is added to it as a component and follows the play state.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }
}
