package recording;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.AddUserPostUserPostLandonCoral;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays the finished clip (outputfile2) on a loop. Next saves its first frame as a jpg and opens the
 * post form with the clip, the thumbnail and the chosen sound.
 */
public class Preview_Video_A extends AppCompatActivity implements View.OnClickListener {

    private SimpleExoPlayer videoPlayer;
    private String origPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video_post);
        origPostId = getIntent().getStringExtra("orig_post_id");

        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);

        videoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        videoPlayer.prepare(new ExtractorMediaSource.Factory(factory).createMediaSource(Uri.fromFile(new File(AppconstantFtg.outputfile2))));
        videoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        ((PlayerView) findViewById(R.id.playerview)).setPlayer(videoPlayer);
        videoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Goback) {
            finish();
        } else if (v.getId() == R.id.next_btn) {
            videoPlayer.setPlayWhenReady(false);
            // Only the recorder opens this screen with type "_record"; else the clip is a gallery video.
            boolean recorded = "_record".equals(getIntent().getStringExtra("type"));
            String musicId = AppconstantFtg.Selected_sound_id;
            if (musicId.equalsIgnoreCase("null")) {
                musicId = "-1";
            } else if (!recorded) {
                // A gallery video's sound is cut from a device song: it goes up as the post's own sound.
                musicId = "0";
            }
            Intent intent = new Intent(this, AddUserPostUserPostLandonCoral.class);
            // "_record": the form closes back to the recorder's caller. Main closed itself behind a gallery
            // video, so "_slideshow" has the form open Main.
            intent.putExtra("type", recorded ? "_record" : "_slideshow");
            intent.putExtra("music_id", musicId);
            // Read only when music_id is "0" (an original sound taken from a post, or a gallery video's sound).
            intent.putExtra("custom_music", AppconstantFtg.output_filter_audio);
            intent.putExtra("custom_image", makeThumbnail());
            intent.putExtra("custom_file", AppconstantFtg.outputfile2);
            intent.putExtra("post_id_original", origPostId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the path of a jpg of the clip's first frame, or "" when no frame can be read.
     */
    private String makeThumbnail() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppconstantFtg.outputfile2);
            Bitmap frame = retriever.getFrameAtTime(0);
            retriever.release();
            if (frame != null) {
                File thumb = new File(AppconstantFtg.app_folder, "output2_thumb.jpg");
                FileOutputStream out = new FileOutputStream(thumb);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                return thumb.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }
}
