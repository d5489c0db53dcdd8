package dkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.jalvomex.videoforsnack.master.R;

/**
 * The cover of one feed page: its thumbnail (iv_thumb) shows until the video plays and comes
 * back when the player is released. A rebind of the row does not bring it back over the video.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    private final ImageView thumb;
    private boolean videoStarted;

    public TikTokView(Context context) {
        this(context, null);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_view_thumb, this, true);
        thumb = findViewById(R.id.iv_thumb);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYING) {
            videoStarted = true;
            thumb.setVisibility(GONE);
        } else if (playState == VideoView.STATE_IDLE) {
            videoStarted = false;
            thumb.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A rebind shows the thumbnail again. Every page's cover hears the one player, so only the
        // page that holds the video hides it once more.
        if (videoStarted && ((ViewGroup) getParent()).getChildAt(0) instanceof VideoView) {
            thumb.setVisibility(GONE);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
