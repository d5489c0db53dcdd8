package dkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.jalvomex.videoforsnack.master.R;

/**
 * The cover of one feed page: its thumbnail (iv_thumb) shows until the video plays and comes
 * back when the player is released.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    private final ImageView thumb;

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
            thumb.setVisibility(GONE);
        } else if (playState == VideoView.STATE_IDLE) {
            thumb.setVisibility(VISIBLE);
        }
    }
}
