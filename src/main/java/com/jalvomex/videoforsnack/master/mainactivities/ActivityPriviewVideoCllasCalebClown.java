/*
 * Plays the video at the "video_url" extra in an endless loop through ExoPlayer, drawn by a
 * GPUPlayerView placed inside the screen's MovieWrapperView. With no extras the screen closes at
 * once and no player is built. The start and stop callbacks resume and pause both the view and the
 * player. onDestroy removes the listener and releases the player, then clears the field so later
 * null checks skip it. The listener callbacks take no action.
 */
package com.jalvomex.videoforsnack.master.mainactivities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.gpuv.player.GPUPlayerView;
import com.daasuu.gpuv.player.PlayerScaleType;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jalvomex.videoforsnack.master.R;

import recording.MovieWrapperView;

public class ActivityPriviewVideoCllasCalebClown extends AppCompatActivity implements Player.EventListener {

    private GPUPlayerView playerView;
    private SimpleExoPlayer player;
    private String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_view_priview_awyer);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is built and the screen closes. The null checks in the lifecycle
        // methods cover the fields left null.
        if(bundle !=null){
            videoUrl = bundle.getString("video_url");
            findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            // The player is built before the view that shows it. The media is prepared at once, so
            // loading starts while the view is still being added.
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
            DefaultDataSourceFactory dataSourceFactory =  new DefaultDataSourceFactory
                    (this, Util.getUserAgent(this, getString(R.string.app_name)));
            ExtractorMediaSource mediaSource =  new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(videoUrl));
            player.prepare(mediaSource);
            // Repeat-one restarts the same video when it ends, so playback never stops by itself.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.addListener(this);
            // Playback begins as soon as enough data is ready.
            player.setPlayWhenReady(true);
            playerView = new GPUPlayerView(this);
            // RESIZE_NONE draws frames without the view rescaling them to fit.
            playerView.setPlayerScaleType(PlayerScaleType.RESIZE_NONE);
            playerView.setSimpleExoPlayer(player);
            playerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            ((MovieWrapperView)findViewById(R.id.layout_movie_wrapper)).addView(playerView);
            // The GL view is resumed here because it is created after the activity's own start.
            playerView.onResume();

        }else {
            finish();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if(playerView != null) {
            // Pausing the view and the player on stop halts rendering and sound while the screen
            // is hidden.
            playerView.onPause();
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(playerView != null) {
            playerView.onResume();
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStart also runs after a restart, so this repeats the play request already made there.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.removeListener(this);
            // Release frees the player's resources. Nulling the field keeps the lifecycle methods
            // from touching a released player.
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //method override for Exoplayer2
    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable  Object manifest, int reason) {

    }

    /**
     * The player's events take no action here; playback is driven only by the lifecycle methods.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

}
