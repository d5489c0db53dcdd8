/*
 * Plays one chosen video full screen on a loop, lets the user pick a sound that then plays in
 * place of the video's own audio, and on Next turns the video into the file that Preview_Video_A
 * is opened on. ExoPlayer plays the video, and a separate MediaPlayer plays the picked sound.
 * Whether audioPlayer is non-null decides both how playback restarts and how the output is built.
 * On Next, a worker thread rewrites the video as a new MP4 with mp4parser. If a sound was picked,
 * an AsyncTask then muxes that sound over it with FFmpeg before the preview opens. The static
 * AppconstantFtg.Selected_sound_id is reset on create and set each time a sound is applied.
 */
package recording;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.coremedia.iso.boxes.Container;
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
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.jalvomex.videoforsnack.master.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import welvanor.activities.ActivityAudioStatusEdit;

/**
 * The activity is its own click listener for the three controls and its own ExoPlayer event
 * listener, which it uses for looping.
 */
public class GallerySelectedVideo_A extends AppCompatActivity
        implements View.OnClickListener, Player.EventListener
{
    /**
     * Created in onCreate, paused in onStop, released in onDestroy; set to volume 0 as soon as a
     * sound is applied.
     */
    private SimpleExoPlayer videoPlayer = null;
    private String videoPath = null;
    /**
     * Stays null until playSelectedAudio creates it. Once set, it marks that a sound was chosen:
     * startMerging then takes the FFmpeg route, and the video-end handler rewinds it along with
     * the video.
     */
    private MediaPlayer audioPlayer = null;
    /**
     * Built in startMerging on the main thread, shown from the worker through runOnUiThread, and
     * cancelled when the rebuild ends or fails.
     */
    private Dialog progressDialog;
    private TextView soundNameView;
    private LinearLayout soundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Applies one fixed system UI flag value. The listener applies it again whenever the
        // fullscreen bit is cleared, so the screen returns to full screen after the bars appear.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public final void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
        setContentView(R.layout.activity_gallery_selected_video_entley);

        // receiving data from intent
        Intent intent = getIntent();
        if (intent != null) {
            // The path is later parsed as a URI for playback and opened as a File for the rebuild,
            // so both steps depend on this extra.
            videoPath = intent.getStringExtra("video_path");
        }

        // Starts the shared id as the literal string "null". Only a sound applied from the intent
        // or the picker overwrites it.
        AppconstantFtg.Selected_sound_id = "null";

        // controls clicks
        findViewById(R.id.Goback).setOnClickListener(this);
        this.soundNameView = findViewById(R.id.add_sound_txt);
        this.soundLayout = findViewById(R.id.linSound);
        this.soundLayout.setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);

        // initializing exoplayer
        videoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());

        // preparing exoplayer and giving media source
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(com.downloader.R.string.app_name)));

        ExtractorMediaSource.Factory extractorMediaSource = new ExtractorMediaSource.Factory(factory);
        // Uri.parse takes the string as given, so a plain file path plays as a URI without a
        // scheme.
        ExtractorMediaSource videoSource = extractorMediaSource.createMediaSource(Uri.parse(videoPath));
        videoPlayer.prepare(videoSource);

        // no automatic repeat; looping is handled in onPlayerStateChanged
        videoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        videoPlayer.addListener(this);

        // initializing exoplayer view and giving look
        PlayerView playerView = findViewById(R.id.playerview);
        playerView.setPlayer(videoPlayer);
        playerView.showController();
        // One tap (its down event) pauses or resumes video and audio together. Returning false
        // lets PlayerView handle the touch as well.
        playerView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the down event toggles playback. Move and up events return at once, so one
                // tap toggles only once.
                if(event.getAction() != MotionEvent.ACTION_DOWN){
                    return false;
                }
                // The video's play-when-ready flag is the single source of truth for the toggle;
                // the sound player, if any, just follows it.
                if(videoPlayer.getPlayWhenReady()){
                    videoPlayer.setPlayWhenReady(false);
                    if(audioPlayer!=null) audioPlayer.pause();
                }
                else{
                    videoPlayer.setPlayWhenReady(true);
                    if(audioPlayer!=null) audioPlayer.start();
                }
                return false;
            }
        });

        // telling exoplayer to play media when it is ready
        videoPlayer.setPlayWhenReady(true);

        // When the path matches this literal (ignoring case), the intent also carries a sound name
        // and id, and that sound is applied right away.
        if(videoPath.equalsIgnoreCase("DataMajer5595")){
            this.soundNameView.setText(intent.getStringExtra("sound_name"));

            AppconstantFtg.Selected_sound_id = intent.getStringExtra("sound_id");

            playSelectedAudio();
        }

    }

    public void onClick(View v)
    {
        int id = v.getId();
        // Next pauses both players first, so nothing keeps playing behind the progress dialog
        // while the file is rebuilt.
        if (id == R.id.next_btn) {
            if (this.videoPlayer != null) {
                this.videoPlayer.setPlayWhenReady(false);
            }
            if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
                this.audioPlayer.pause();
            }
            startMerging();
        } else if (id == R.id.Goback) {
            finish();
        } else if (id == R.id.linSound) {
            Intent pickerIntent = new Intent(this, ActivityAudioStatusEdit.class);
            pickerIntent.putExtra("from_", "record");
            // Request code 167 is the one onActivityResult checks before applying a picked sound.
            startActivityForResult(pickerIntent, 167);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 167 with an "isSelected" extra equal to "yes" changes the sound; the result
        // code itself is not checked.
        if (requestCode == 167 && data != null && data.getStringExtra("isSelected").equals("yes"))
        {
            this.soundNameView.setText(data.getStringExtra("sound_name"));
            AppconstantFtg.Selected_sound_id = data.getStringExtra("sound_id");
            playSelectedAudio();
        }
    }

    /**
     * Mutes the video and swaps in a looping MediaPlayer on SelectedAudio.aac in the app folder,
     * then rewinds the video so sound and picture start together. If that file does not exist, the
     * video stays muted and no sound plays.
     */
    private void playSelectedAudio(){
        // Skipped once the activity is finishing, since its players are about to be released.
        if (isFinishing()) return;

        this.videoPlayer.setVolume(0);

        String audiopath = AppconstantFtg.app_folder + "/SelectedAudio.aac";
        if(new File(audiopath).exists()) {
            // A sound picked again replaces the one playing.
            if (this.audioPlayer != null) {
                // A sound picked again releases the old player before the new one is built, so two
                // sounds never play at once.
                this.audioPlayer.release();
            }
            this.audioPlayer = new MediaPlayer();
            try {
                this.audioPlayer.setDataSource(audiopath);
                // prepare() is synchronous, so the sound is ready to start before the video is
                // rewound and both are started.
                this.audioPlayer.prepare();
                this.audioPlayer.setLooping(true);

                this.videoPlayer.seekTo(0);
                this.videoPlayer.setPlayWhenReady(true);

                this.audioPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns true. The rebuild runs on its own thread, and every UI step (showing the
     * dialog, cancelling it, toasts, starting activities) is posted back with runOnUiThread.
     */
    private boolean startMerging()
    {
        try {
            this.progressDialog = new Dialog(this);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.setContentView(R.layout.dialog_progress_custom_eonardo_chow);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            ((TextView) this.progressDialog.findViewById(R.id.txtTitle)).setText("Please wait..");
        }catch (Exception ex){}

        new Thread(new Runnable() {
            public final void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (!isFinishing() && progressDialog!=null) {
                            progressDialog.show();
                        }
                    }
                });

                ArrayList<String> videoFiles = new ArrayList<>();
                File file = new File(videoPath);
                // The file joins the list only if its metadata reports a video track and it is
                // more than 3000 bytes long. Otherwise the list stays empty, no tracks are
                // gathered, and the builder gets an empty Movie.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Uri uri = Utils.getUriFromFile(GallerySelectedVideo_A.this, file);
                retriever.setDataSource(GallerySelectedVideo_A.this,uri);
                String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                if("yes".equals(hasVideo)){
                    if(file.length() > 3000){
                        videoFiles.add(videoPath);
                    }
                }

                try {
                    // Each listed file is parsed, and its tracks are sorted by handler type. With
                    // the single input here, each AppendTrack wraps just that file's own sound or
                    // video tracks, so the step writes the same media into a new MP4 container.
                    Movie[] inMovies = new Movie[videoFiles.size()];
                    for (int i = 0; i < videoFiles.size(); i++) {
                        inMovies[i] = MovieCreator.build(videoFiles.get(i));
                    }
                    List<Track> videoTracks = new LinkedList<>();
                    List<Track> audioTracks = new LinkedList<>();
                    int len = inMovies.length;
                    for (int i2 = 0; i2 < len; i2++) {
                        for (Track track : inMovies[i2].getTracks()) {
                            if (track.getHandler().equals("soun")) {
                                audioTracks.add(track);
                            }
                            if (track.getHandler().equals("vide")) {
                                videoTracks.add(track);
                            }
                        }
                    }
                    Movie result = new Movie();
                    // The audio track is added before the video track. A kind with no tracks is
                    // left out, so AppendTrack is never built from an empty array.
                    if (audioTracks.size() > 0) {
                        result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                    }
                    if (videoTracks.size() > 0) {
                        result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                    }
                    Container out = new DefaultMp4Builder().build(result);

                    // With a sound, this intermediate goes to outputfile, and FFmpeg then reads it
                    // and writes outputfile2. Without a sound, it is written straight to
                    // outputfile2. Either way, the final video ends up at outputfile2.
                    String videooutfile = (audioPlayer!=null) ? AppconstantFtg.outputfile : AppconstantFtg.outputfile2;

                    FileOutputStream fos = new FileOutputStream(new File(videooutfile));
                    out.writeContainer(fos.getChannel());
                    fos.close();

					// adding selected audio to recorded video
					runOnUiThread(new Runnable() {
						public final void run() {
							// The rebuild dialog is closed before either branch, because the merge
							// task builds its own dialog.
							if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
								progressDialog.cancel();
							}

							// The same audioPlayer check that chose the output file chooses the
							// next step here, so the two branches stay consistent.
							if(audioPlayer!=null){
                                String audiopath = AppconstantFtg.app_folder + "/SelectedAudio.aac";
                                String recordedvideopath = AppconstantFtg.outputfile;
                                String outputpath = AppconstantFtg.outputfile2;
                                new MergeAudioVideoTask().execute(new String[]{audiopath, recordedvideopath, outputpath});
                            }else{
                                Intent intent = new Intent(GallerySelectedVideo_A.this, Preview_Video_A.class);
                                intent.putExtra("orig_post_id","0");
                                startActivity(intent);
                                finish();
                            }
						}
					});
                } catch (Exception e) {
                    // The rebuild failed: the wait ends and the user can try again.
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            Toast.makeText(GallerySelectedVideo_A.this, "Try Again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

        }).start();
        return true;
    }

    /**
     * A raw AsyncTask whose params are three paths in a fixed order: sound, intermediate video,
     * output. It records FFmpeg's return code for onPostExecute.
     */
    final class MergeAudioVideoTask extends AsyncTask {
        String audioPath;
        String videoPath;
        String outputPath;
        int resultCode;
        private Dialog progressDialog;

        MergeAudioVideoTask(){
        }

        protected final Object doInBackground(Object[] params) {
            // execute is called with a String[], which Java passes as the varargs array itself.
            // That is why the Object[] can be cast back to String[].
            String[] paths = (String[]) params;
            this.audioPath = paths[0];
            this.videoPath = paths[1];
            this.outputPath = paths[2];
            // Input 0 is the video and input 1 is the sound. -map 0:v -map 1:a keeps the picture
            // from the first and the audio from the second. -c copy avoids re-encoding, and
            // -shortest stops at the shorter input, so a 10 s video with a 25 s sound gives a 10 s
            // file.
            this.resultCode = FFmpeg.execute("-y -i " + this.videoPath + " -i " + this.audioPath + " -map 0:v -map 1:a -c copy -y -shortest " + this.outputPath);
            return null;
        }

        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (!isFinishing()) {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.cancel();
                }
                // Only a return code of 0 opens the preview (with orig_post_id "0") and finishes
                // this screen. Any other code leaves the activity open.
                if (this.resultCode == 0) {
                    Intent intent = new Intent(GallerySelectedVideo_A.this, Preview_Video_A.class);
                    intent.putExtra("orig_post_id","0");
                    startActivity(intent);
                    finish();
                }
            }
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            // Errors while setting up the dialog are swallowed, so the merge in doInBackground
            // still runs.
            try {
                this.progressDialog = new Dialog(GallerySelectedVideo_A.this);
                this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.progressDialog.setContentView(R.layout.dialog_progress_custom_eonardo_chow);
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                ((TextView) this.progressDialog.findViewById(R.id.txtTitle)).setText("Please Wait...");
            } catch (Exception e) { }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Resumes the video and, if one was picked, the looping sound that onStop paused.
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(true);
        }
        // The selected sound paused in onStop plays again with the muted video.
        if (audioPlayer != null) {
            audioPlayer.start();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Any exception while pausing is ignored, so onStop always completes.
        try {
            if (videoPlayer != null) {
                videoPlayer.setPlayWhenReady(false);
            }

            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.videoPlayer != null) {
            this.videoPlayer.release();
        }
        if (this.audioPlayer != null) {
            // The sound player is stopped, then released. Both players are released here, after
            // the activity is gone.
            this.audioPlayer.stop();
            this.audioPlayer.release();
        }
    }

    /**
     * This callback and the other empty ones below take no action.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Repeat mode is off, so the end of the video lands here. Both players are rewound
        // together to keep them aligned: with a 10 s video and a 25 s looping sound, both restart
        // at 10 s, and the last 15 s of the sound never play in this preview.
        if (playbackState == Player.STATE_ENDED) {
            this.videoPlayer.seekTo(0);
            this.videoPlayer.setPlayWhenReady(true);
            if(this.audioPlayer != null) {
                this.audioPlayer.seekTo(0);
                this.audioPlayer.start();
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Shows a short toast whenever the player's repeat mode changes.
        Toast.makeText(this, "Repeat mode change", Toast.LENGTH_SHORT).show();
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

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the same flag value whenever the window regains focus, for example after a
        // dialog or the sound picker closes.
        if (Build.VERSION.SDK_INT >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
