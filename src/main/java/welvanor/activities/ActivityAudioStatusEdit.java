/*
 * Lets the user pick an MP3 from the device's media store, shows its waveform with a start marker
 * and an end marker, plays the chosen span, and cuts that span into a temporary clip that is
 * passed back to the caller. LoadMusicTask queries the media store off the UI thread and selects
 * the first track; its onPostExecute then opens a MediaPlayer and starts a LoadSoundFileThread
 * that decodes the file, and a tap on a list row repeats those steps for that row. Marker,
 * waveform and range-seekbar callbacks all edit the shared pixel fields startPos, endPos, offset
 * and targetOffset, and refreshMarkers lays out the view from them, while updateRunnable copies
 * the positions into the time texts every 100 ms. Saving writes the frames between the markers
 * with SaveClipThread, checks the result on the UI thread, registers the clip in the media store,
 * and re-encodes it to AAC with FFmpeg unless it already ends in .aac, before finishing.
 */
package welvanor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.BubbleThumbRangeSeekbar;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import welvanor.folderGallery.audiocutter.soundfile.CheapSoundFileSophiaElizabeth;
import welvanor.folderGallery.view.MarkerViewAmelia;
import welvanor.folderGallery.view.WaveformViewSarah;
import welvanor.libffmpeg.FileUtilsAriana;
import welvanor.model.MusicDataModelCharlotte;
import welvanor.utils.SeekTestUtilEmilia;
import welvanor.utils.SongMetadataReaderAutumn;

/**
 * The activity is its own listener for three sources: the range seekbar's final values, both
 * markers' touch and key events, and the waveform's touch, fling and draw events. All of them
 * arrive as methods on this class and share its position fields.
 */
@SuppressLint("WrongConstant")
public class ActivityAudioStatusEdit extends AppCompatActivity implements OnRangeSeekbarFinalValueListener, MarkerViewAmelia.MarkerListener, WaveformViewSarah.WaveformListener {
    /**
     * A constant false, so onBackPressed never releases the media player.
     */
    private static final boolean releaseOnBack = false;

    /**
     * Formats seconds with two decimals and rounds to the nearest hundredth. Example: 2.05 gives 5
     * hundredths, and the ".0" branch yields "2.05". Example: 3.996 gives (int)(99.6 + 0.5) = 100,
     * which carries over to "4.00".
     */
    private static String formatSeconds(double seconds) {
        int sec = (int) seconds;
        int hundredths = (int) (100 * (seconds - sec) + 0.5);
        // The fraction is below 1, so rounding can reach exactly 100 but no more. That happens
        // only from 0.995 upward, and the carry then moves it into the whole seconds and leaves 0
        // hundredths.
        if (hundredths >= 100)
        {
            sec++;
            hundredths -= 100;
            if (hundredths < 10) hundredths *= 10;
        }
        if (hundredths < 10) return "" + sec + ".0" + hundredths;
        else return "" + sec + "." + hundredths;
    }

    /**
     * Shown by AudioEncodeTask while FFmpeg runs. Built in onCreate with no title and a
     * transparent background.
     */
    private Dialog loadingDialog;
    private String songArtist;
    /**
     * Screen density from the display metrics. It scales the marker offsets and margins and is
     * passed to the waveform when it computes heights.
     */
    private float density;
    private RecyclerView musicRecyclerView;
    private TextView startText;
    private TextView endText;
    private ImageView playButton;
    private ImageView rewindButton;
    private ImageView ffwdButton;
    private TextView nameText;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private ImageView backButton;
    private TextView nextButton;
    /**
     * Becomes true after the first list tap. When it is true, a decode that finishes starts
     * playing the new selection at once.
     */
    private boolean loaded = false;
    /**
     * "record" stands for no track. loadTracks replaces it with the first MP3's path, and
     * onPostExecute builds the list only when it no longer holds "record".
     */
    private String audioSource = "record";
    private ArrayList<MusicDataModelCharlotte> musicList;
    private MusicAdapter musicAdapter;
    private String title;
    private TextView titleText;
    WaveformViewSarah waveform;
    MarkerViewAmelia startMarker;
    MarkerViewAmelia endMarker;
    /**
     * endPos and startPos are positions in waveform pixels, measured from the left of the whole
     * waveform, not times. They become seconds or milliseconds only through the waveform's
     * conversion methods.
     */
    int endPos;
    int startPos;
    /**
     * Rightmost pixel of the waveform, read from waveform.maxPos() after a file is set or the zoom
     * changes. It is 0 until then, so clampPos pins every position to 0 before the first decode
     * ends.
     */
    private int maxPos;
    /**
     * Pixel scroll of the waveform's left edge. targetOffset is the value that refreshMarkers
     * eases offset toward.
     */
    private int offset;
    /**
     * Remaining fling speed. Each refresh moves offset by a thirtieth of it and takes 80 off
     * toward zero.
     */
    private int flingVelocity;
    /**
     * Start and end of the current playback, in milliseconds of the whole track. A refresh stops
     * playback once the position reaches playEndMs.
     */
    private int playStartMs;
    private int playEndMs;
    private BubbleThumbRangeSeekbar rangeSeekbar;
    /**
     * True while the decode should continue. Cancelling the progress dialog clears it, and the
     * decode progress listener returns it. If it is false after decoding, LoadSoundFileThread
     * finishes the activity.
     */
    private boolean loading;
    /**
     * True from the start to the end of a touch on the waveform or a marker. While it is set,
     * refreshes do not scroll and setTargetOffset ignores requests.
     */
    private boolean touching;
    /**
     * Set by marker key moves and cleared on key up or on focus. While it is set, waveformDraw
     * does not refresh just because offset and targetOffset differ.
     */
    private boolean userDragging;
    private boolean selectionConfirmed = true;
    private boolean isPlaying;
    MediaPlayer mediaPlayer;
    ProgressDialog progressDialog;
    private CheapSoundFileSophiaElizabeth soundFile;
    /**
     * Time of the last progress-bar update, used to limit updates to one per 100 ms.
     */
    long lastProgressTime;
    /**
     * Track time at which the player's data source begins. It is playStartMs when the player holds
     * only the bytes of the span and 0 when it holds the whole file. Player positions are added to
     * it to get track time.
     */
    private int seekBaseMs;
    Handler handler;
    File audioFile;
    private String tempPath;
    private Uri tempUri;
    /**
     * Seek-test result for this device, read when a track is loaded. startPlayback gives the
     * player a byte range of the file only when this is true.
     */
    boolean canSeekAccurately;
    /**
     * Measured waveform width, updated on every waveformDraw call. Half of it is subtracted from a
     * position to center that position on screen.
     */
    private int waveformWidth;
    /**
     * Marker positions, touch X, offset and time saved when a touch starts. Move and end handlers
     * work from deltas against these values.
     */
    private int startPosAtTouch;
    private int endPosAtTouch;
    private float touchX;
    private int offsetAtTouch;
    private long touchTime;
    /**
     * Value of the "from_" extra. "slide" returns the track through AppClassChinchilla; any other
     * value returns it through the activity result.
     */
    String fromSource = "";
    /**
     * Set after a list tap, together with the end text at that moment. updateRunnable waits until
     * that text changes, which means the new track's times were written, and then pushes startPos
     * and endPos into the range seekbar.
     */
    private boolean pendingSelection = false;
    private int pendingStart;
    private int pendingEnd;
    private String pendingEndText;
    /**
     * Pixel shifts of 46 dp and 48 dp between a position and its marker's edge, plus 10 dp
     * vertical margins for the markers. At density 2.0 the shifts are 92 px and 96 px.
     */
    private int startMarkerOffset;
    private int endMarkerOffset;
    private int markerTopMargin;
    private int endMarkerBottomMargin;
    private int targetOffset;
    /**
     * Record whether each marker is shown, so its alpha is changed only when it switches between
     * shown and hidden.
     */
    private boolean startMarkerVisible;
    private boolean endMarkerVisible;

    /**
     * Extension of the selected file including the dot, such as ".mp3". The temporary clip is
     * given the same extension.
     */
    String fileExtension;
    /**
     * Track being edited. After a save succeeds, its path and duration are rewritten to describe
     * the clip before it is returned.
     */
    MusicDataModelCharlotte selectedMusic;

    /**
     * Called when the user releases the range seekbar. The two values are treated as waveform
     * pixel positions: they are shown as times, passed to the waveform, and read back as startPos
     * and endPos. They are converted through their string form, so each must print as a whole
     * number. Any playback in progress is paused and the play icon is restored.
     */
    @Override
    @SuppressLint("ResourceType")
    public void finalValue(Number minValue, Number maxValue) {
        startText.setText(formatTime(Integer.parseInt(String.valueOf(minValue))));
        endText.setText(formatTime(Integer.parseInt(String.valueOf(maxValue))));
        int secSt = Integer.parseInt(String.valueOf(minValue));
        int secEnd = Integer.parseInt(String.valueOf(maxValue));
        waveform.setParameters(secSt, secEnd, 1);
        startPos = waveform.getStart();
        endPos = waveform.getEnd();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            stopPlayback();
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_sd_chinook));
            playButton.setContentDescription(getResources().getText(R.string.stop));
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        // Resets playback and decode state before the views are wired. Because soundFile is null
        // here, the waveform gets no file until LoadSoundFileThread finishes.
        tempPath = null;
        tempUri = null;
        mediaPlayer = null;
        isPlaying = false;
        soundFile = null;
        userDragging = false;
        handler = new Handler();
        Bundle extras = getIntent().getExtras();
        // Without extras the activity finishes at once and none of the views, listeners or loops
        // below are set up.
        if (extras == null) {
            finish();
        } else {

            fromSource = extras.getString("from_");
            setContentView(R.layout.status_music_edit);
            rangeSeekbar = findViewById(R.id.rangeSeekbar5);
            musicRecyclerView = findViewById(R.id.rvMusicList);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
             density = metrics.density;
            // Marker offsets in pixels, scaled from dp by the screen density.
            startMarkerOffset = (int) (46 * density);
            this.endMarkerOffset = (int) (48 * density);
            this.markerTopMargin = ((int) (10 * density));
            this.endMarkerBottomMargin = ((int) (10 * density));
            startText = findViewById(R.id.starttext);
            // Both time texts share one watcher, and it acts only on the field that has focus.
            // updateRunnable writes only fields without focus, so its setText calls never move the
            // markers.
            startText.addTextChangedListener(textWatcher);
            endText = findViewById(R.id.endtext);
            endText.addTextChangedListener(textWatcher);
            playButton = findViewById(R.id.play);
            playButton.setOnClickListener(playListener);
            rewindButton = findViewById(R.id.rew);
            rewindButton.setOnClickListener(rewindListener);
            ffwdButton = findViewById(R.id.ffwd);
            nameText = findViewById(R.id.tvmusic_name);
            ffwdButton.setOnClickListener(ffwdListener);
            // Runs before any playback, so the button starts with the play icon.
            updatePlayButton();
            waveform = findViewById(R.id.waveform);
            waveform.setListener(this);
            maxPos = 0;
            // -1 differs from any real position, which forces updateRunnable to write both texts
            // on its first run.
            lastDrawnStartPos = -1;
            lastDrawnEndPos = -1;
            // soundFile was set to null above, so this block is skipped here and maxPos stays 0
            // until decoding ends.
            if (soundFile != null) {
                waveform.setSoundFile(soundFile);
                waveform.recomputeHeights(density);
                maxPos = waveform.maxPos();
            }
            startMarker = findViewById(R.id.startmarker);
            startMarker.setListener(this);
            startMarker.setAlpha(255);
            startMarker.setFocusable(true);
            startMarker.setFocusableInTouchMode(true);
            startMarkerVisible = true;
            endMarker = findViewById(R.id.endmarker);
            endMarker.setListener(this);
            endMarker.setAlpha(255);
            endMarker.setFocusable(true);
            endMarker.setFocusableInTouchMode(true);
            endMarkerVisible = true;
            // First layout of both markers, from positions and offset that are still all zero.
            refreshMarkers();
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_alert_progress_cockroach);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            titleText = findViewById(R.id.toolabr_title);
            backButton = findViewById(R.id.toolbar_back);
            nextButton = findViewById(R.id.toolbar_next);
            titleText.setText(getResources().getString(R.string.music_text));
            backButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    onBackPressed();
                }
            });
            // Starts the media-store query. The rest of loading continues in
            // LoadMusicTask.onPostExecute.
            new LoadMusicTask().execute();
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Same save steps as saveClickListener, plus setting selectionConfirmed. Keep
                    // both in step.
                    selectionConfirmed = true;

                    if (isPlaying) {
                        stopPlayback();
                    }

                    // The clip is written to TEMP_DIRECTORY_AUDIO as "tmp" plus the source
                    // extension, and any earlier file with that name is deleted first.
                    String extension = fileExtension;
                    FileUtilsAriana.TEMP_DIRECTORY_AUDIO.mkdirs();

                    File outputFile = new File(FileUtilsAriana.TEMP_DIRECTORY_AUDIO, "tmp" + extension);
                    if (outputFile.exists()) {
                        FileUtilsAriana.deleteFile(outputFile);
                    }
                    String outPath = outputFile.getAbsolutePath();
                    if (outPath == null) {
                        showResultDialogById(new Exception(), R.string.no_unique_filename);
                        return;
                    } else if (waveform == null) {
                        showResultDialogById(new Exception(), R.string.no_unique_filename);
                        return;
                    } else {
                        // Converts the marker pixels to seconds and caps the clip at 60 s.
                        // Example: a selection from 10 s to 95 s becomes 10 s to 70 s, with a
                        // duration of 60 s.
                        double startTime = waveform.pixelsToSeconds(startPos);
                        double endTime = waveform.pixelsToSeconds(endPos);
                        if (endTime - startTime > 60) {
                            endTime = startTime + 60;

                        }
                        double duration = endTime - startTime;
                        int startFrame = waveform.secondsToFrames(startTime);
                        int endFrame = waveform.secondsToFrames(endTime);
                        progressDialog = new ProgressDialog(ActivityAudioStatusEdit.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_saving));
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The duration is rounded to whole seconds. Example: 14.6 s becomes 15 and
                        // passes the 15-second check in SaveResultRunnable, while 14.4 s becomes
                        // 14 and is rejected.
                        SaveClipThread th = new SaveClipThread(outPath, startFrame, endFrame, "tmp", (int) (duration + 0.5));
                        th.start();

                    }


                }
            });
            // Starts the 100 ms loop that updates the time texts.
            handler.postDelayed(updateRunnable, 100);
        }
    }

    /**
     * Removes the update loop first so it cannot post after teardown, then stops the player. If
     * tempPath is set, it deletes that file and its content entry. A failure shows a dialog whose
     * OK button finishes the activity.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(updateRunnable);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer = null;

        if (tempPath != null) {
            try {
                File file = new File(tempPath);
                if (!file.delete()) {
                    showResultDialogById(new Exception(), R.string.delete_tmp_error);
                }
                getContentResolver().delete(tempUri, null, null);
            } catch (Exception e) {
                showResultDialogById(e, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    /**
     * Space plays from the start marker. startPlayback toggles, so the same key stops playback
     * that is running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                startPlayback(startPos);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the waveform's width and refreshes while offset is still easing toward targetOffset
     * (and no key drag is active), while playing, or while a fling is running. refreshMarkers
     * invalidates the waveform, so if the waveform calls this after each draw, the easing and
     * fling continue frame by frame until none of these conditions holds.
     */
    public void waveformDraw() {
        waveformWidth = waveform.getMeasuredWidth();
        if (targetOffset != offset && !userDragging) {
            refreshMarkers();
        } else if (isPlaying) {
            refreshMarkers();
        } else if (flingVelocity != 0) {
            refreshMarkers();
        }
    }

    /**
     * Saves the touch point and the current offset so that moves scroll relative to them, and
     * stops any fling.
     */
    public void waveformTouchStart(float x) {
        touching = true;
        touchX = x;
        offsetAtTouch = offset;
        flingVelocity = 0;
        touchTime = System.currentTimeMillis();
    }

    /**
     * Dragging left scrolls right. Example: moving the finger from x 300 to x 250 with
     * offsetAtTouch 100 gives offset 150, which is then clamped to 0..maxPos.
     */
    public void waveformTouchMove(float x) {
        offset = clampPos((int) (offsetAtTouch + (touchX - x)));
        refreshMarkers();
    }

    /**
     * A touch shorter than 300 ms counts as a tap, at pixel touchX plus offset. While playing, a
     * tap inside the playing span seeks there, minus seekBaseMs because the player may hold only a
     * byte range, and a tap outside the span stops playback. While stopped, a tap starts playback
     * at the tapped pixel.
     */
    public void waveformTouchEnd() {
        touching = false;
        targetOffset = offset;
        long elapsedMsec = System.currentTimeMillis() - touchTime;
        if (elapsedMsec < 300) {
            if (isPlaying) {
                int seekMsec = waveform.pixelsToMillisecs((int) (touchX + offset));
                if (seekMsec >= playStartMs && seekMsec < playEndMs) {
                    mediaPlayer.seekTo(seekMsec - seekBaseMs);
                } else {
                    stopPlayback();
                }
            } else {
                int startPixel = (int) (touchX + offset);
                 startPlayback(startPixel);
            }
        }
    }

    /**
     * The velocity is negated, so a leftward fling scrolls right. Later refreshes apply it and
     * slow it down.
     */
    public void waveformFling(float x) {
        touching = false;
        targetOffset = offset;
        flingVelocity = (int) (-x);
        refreshMarkers();
    }

    public void markerEnter(MarkerViewAmelia marker) {

    }

    /**
     * Dragging the start marker moves the whole selection by the same delta, clamping each end on
     * its own, so near an edge the span can shrink. Example: start 100 and end 300 dragged by +50
     * become 150 and 350. Dragging the end marker moves only the end and keeps it from going below
     * the start.
     */
    public void markerTouchMove(MarkerViewAmelia marker, float x) {
        float delta = x - touchX;
        if (marker == startMarker) {
            int startMarkerPosition = (int) (startPosAtTouch + delta);
            startPos = clampPos(startMarkerPosition);
            endPos = clampPos((int) (endPosAtTouch + delta));
        } else {
            endPos = clampPos((int) (endPosAtTouch + delta));
            if (endPos < startPos) {
                endPos = startPos;
            }
        }
        refreshMarkers();
    }

    /**
     * Saves the marker positions at touch start. markerTouchMove applies its deltas to these saved
     * values, not to the live ones.
     */
    public void markerTouchStart(
            MarkerViewAmelia marker,
            float x)
    {
        touching = true;
        touchX = x;
        startPosAtTouch = startPos;
        endPosAtTouch = endPos;
    }

    /**
     * When a marker is released, the view scrolls so that marker is centered.
     */
    public void markerTouchEnd(MarkerViewAmelia marker) {
        touching = false;
        if (marker == startMarker) {
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
    }

    /**
     * Key move to the left by velocity pixels. The start marker moves the whole selection. The end
     * marker moves alone, except when it sits on the start; then both move together so the end
     * never passes the start.
     */
    public void markerLeft(MarkerViewAmelia marker, int velocity) {
        userDragging = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos = clampPos(startPos - velocity);
            endPos = clampPos(endPos + (startPos - saveStart));
            scrollToStartMarker();
        }
        if (marker == endMarker) {
            if (endPos == startPos) {
                startPos = clampPos(startPos - velocity);
                endPos = startPos;
            } else {
                endPos = clampPos(endPos - velocity);
            }
            scrollToEndMarker();
        }
        refreshMarkers();
    }

    /**
     * Key move to the right. Moving the start also moves the end by the same amount, and each is
     * capped only at maxPos. Example: with maxPos 1000, start 900, end 980 and velocity 50, the
     * start becomes 950 and the end 1000.
     */
    public void markerRight(MarkerViewAmelia marker, int velocity) {
        userDragging = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos += velocity;
            if (startPos > maxPos)
                startPos = maxPos;
            endPos += (startPos - saveStart);
            if (endPos > maxPos)
                endPos = maxPos;

            scrollToStartMarker();
        }

        if (marker == endMarker) {
            endPos += velocity;
            if (endPos > maxPos)
                endPos = maxPos;
            scrollToEndMarker();
        }
        refreshMarkers();
    }

    public void markerDraw() {

    }

    public void markerKeyUp() {
        userDragging = false;
        refreshMarkers();
    }

    /**
     * Sets the target so the focused marker is centered, then posts one refresh 100 ms later,
     * which moves offset a step toward that target.
     */
    public void markerFocus(MarkerViewAmelia marker) {
        userDragging = false;
        if (marker == startMarker) {
            setTargetOffset(startPos - waveformWidth / 2);
        } else {
            setTargetOffset(endPos - waveformWidth / 2);
        }
        Runnable queueNextRefresh = new Runnable() {
            public final void run() {
                refreshMarkers();
            }
        };
        handler.postDelayed(queueNextRefresh, 100);
    }

    /**
     * Runs the same steps as refreshMarkers and also pushes startPos and endPos into the range
     * seekbar. It is called once, when a decode finishes.
     */
    private synchronized void updateWaveformAndMarkers() {
        if (isPlaying) {
            int now = mediaPlayer.getCurrentPosition() + seekBaseMs;
            int frames = waveform.millisecsToPixels(now);
            waveform.setPlayback(frames);
            setTargetOffset(frames - waveformWidth / 2);
            if (now >= playEndMs) {
                stopPlayback();
            }
        }
        if (!touching) {
            if (flingVelocity != 0) {
                int dt = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                offset += dt;
                if (offset + waveformWidth /2 > maxPos) {
                    offset = maxPos - waveformWidth / 2;
                    flingVelocity = 0;
                }
                if (offset < 0) {
                    offset = 0;
                    flingVelocity = 0;
                }
                targetOffset = offset;
            } else {
                int delta = targetOffset - offset;
                int maxDelta;
                if (delta > 10) {
                    maxDelta = delta / 10;
                } else if (delta > 0) {
                    maxDelta = 1;
                } else if (delta < -10) {
                    maxDelta = delta / 10;
                } else if (delta < 0) {
                    maxDelta = -1;
                } else {
                    maxDelta = 0;
                }
                offset += maxDelta;
            }
        }

        waveform.setParameters(startPos, endPos, offset);
        waveform.invalidate();
        startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatTime(startPos));
        endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatTime(endPos));
        int startX = startPos - offset - startMarkerOffset;
        if (startX + startMarker.getWidth() < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0);
                startMarkerVisible = false;
            }
            startX = 0;
        } else {
            if (!startMarkerVisible) {
                handler.postDelayed(new Runnable() {
                     public final void run() {
                        startMarkerVisible = true;
                        startMarker.setAlpha(255);
                    }
                 }, 0);
            }
        }

        int endMarkerX = 0;
        int endX = endPos - offset - endMarker.getWidth() + endMarkerOffset;
        if (endX + endMarker.getWidth() < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0);
                endMarkerVisible = false;
            }
        } else {
            if (!endMarkerVisible) {
                handler.postDelayed(new Runnable() {

                        public final void run() {
                        endMarkerVisible = true;
                        endMarker.setAlpha(255);
                    }
                }, 0);
            }
            endMarkerX = endX;
        }
        startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, startX, markerTopMargin));
        endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endMarkerX, waveform.getMeasuredHeight() - endMarker.getHeight() - endMarkerBottomMargin));
        // Right after a load, startPos and endPos span the whole track. The seekbar's bounds
        // therefore cover the track in pixels, and finalValue reads its values back as pixels.
        rangeSeekbar.setMinValue(startPos);
        rangeSeekbar.setMaxValue(endPos);
    }

    /**
     * Shared by every position change. It follows playback, applies a fling or the easing toward
     * targetOffset, hands the selection and offset to the waveform and redraws it, and places both
     * markers on screen. It is synchronized, like the playback start and stop methods.
     */
    private synchronized void refreshMarkers() {
        // While playing, moves the waveform cursor to the player position, asks for it to be
        // centered, and stops at playEndMs. The player reports time relative to its data source,
        // so seekBaseMs is added.
        if (isPlaying) {
            int now = mediaPlayer.getCurrentPosition() + seekBaseMs;
            int frames = waveform.millisecsToPixels(now);
            waveform.setPlayback(frames);
            setTargetOffset(frames - waveformWidth / 2);
            if (now >= playEndMs) {
                stopPlayback();
            }
        }
        if (!touching) {
            // Fling step: offset moves by velocity/30 and the speed drops by 80 on each call.
            // Example: 500 moves 16 px and leaves 420, then 14 px and 340, and so on. Once the
            // speed is within 80 of zero it becomes 0.
            if (flingVelocity != 0) {
                int dt = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                offset += dt;
                // The fling stops when the view center would pass maxPos or the left edge would go
                // below 0.
                if (offset + waveformWidth /2 > maxPos) {
                    offset = maxPos - waveformWidth / 2;
                    flingVelocity = 0;
                }
                if (offset < 0) {
                    offset = 0;
                    flingVelocity = 0;
                }
                targetOffset = offset;
            } else {
                // Without a fling, offset eases toward targetOffset by a tenth of the gap, and by
                // at least one pixel. Example: a gap of 250 moves 25, a gap of 7 moves 1, and a
                // gap of -35 moves -3.
                int delta = targetOffset - offset;
                int maxDelta;
                if (delta > 10) {
                    maxDelta = delta / 10;
                } else if (delta > 0) {
                    maxDelta = 1;
                } else if (delta < -10) {
                    maxDelta = delta / 10;
                } else if (delta < 0) {
                    maxDelta = -1;
                } else {
                    maxDelta = 0;
                }
                offset += maxDelta;
            }
        }

        waveform.setParameters(startPos, endPos, offset);
        waveform.invalidate();
        startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatTime(startPos));
        endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatTime(endPos));
        // On screen, the start marker's left edge sits startMarkerOffset to the left of startPos.
        // Once the marker would be fully past the left edge, it is hidden and parked at x 0.
        int startX = startPos - offset - startMarkerOffset;
        if (startX + startMarker.getWidth() < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0);
                startMarkerVisible = false;
            }
            startX = 0;
        } else {
            if (!startMarkerVisible) {
                // Showing the marker again is posted rather than done here, so it runs after the
                // current message completes.
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        startMarkerVisible = true;
                        startMarker.setAlpha(255);
                    }
                }, 0);
            }
        }

        int endMarkerX = 0;
        // The end marker is placed so its right edge sits endMarkerOffset to the right of endPos.
        // Example: endPos 500, offset 100, width 40 and a shift of 96 give x 456.
        int endX = endPos - offset - endMarker.getWidth() + endMarkerOffset;
        if (endX + endMarker.getWidth() < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0);
                endMarkerVisible = false;
            }
        } else {
            if (!endMarkerVisible) {
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        endMarkerVisible = true;
                        endMarker.setAlpha(255);
                    }
                }, 0);
            }
            endMarkerX = endX;
        }
        // The start marker sits at the top margin, and the end marker's bottom sits
        // endMarkerBottomMargin above the waveform's bottom. AbsoluteLayout params carry these x
        // and y values.
        startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, startX, markerTopMargin));
        endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endMarkerX, waveform.getMeasuredHeight() - endMarker.getHeight() - endMarkerBottomMargin));
    }


    /**
     * Runs every 100 ms on the UI thread and reposts itself first in line order, until onDestroy
     * removes it.
     */
    final Runnable updateRunnable =
            new Runnable() {
                public final void run() {
                    // Each text is rewritten only when its position changed and the user is not
                    // editing that field, so typing is never overwritten.
                    if (startPos != lastDrawnStartPos && !startText.hasFocus()) {
                        startText.setText(formatTime(startPos));
                        lastDrawnStartPos = startPos;
                    }
                    if (endPos != lastDrawnEndPos && !endText.hasFocus()) {
                        endText.setText(formatTime(endPos));
                        lastDrawnEndPos = endPos;
                    }
                    handler.postDelayed(updateRunnable, 100);

                    // Once the end text no longer matches the text saved at the list tap, the new
                    // track's times have been written, and the seekbar thumbs are moved to the
                    // current selection.
                    if (pendingSelection) {
                        if (!pendingEndText.equalsIgnoreCase(endText.getText().toString())) {
                            pendingSelection = false;
                            pendingStart = startPos;
                            pendingEnd = endPos;
                            rangeSeekbar.setMinStartValue(pendingStart).apply();
                            rangeSeekbar.setMaxStartValue(pendingEnd).apply();
                        }
                    }
                }
            };

    /**
     * Shows the pause icon while playing and the play icon otherwise, with a matching content
     * description.
     */
    @SuppressLint("ResourceType")
    private void updatePlayButton() {
        if (isPlaying) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_sd_chipmunk));
            playButton.setContentDescription(getResources().getText(R.string.stop));
        } else {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_sd_chinook));
            playButton.setContentDescription(getResources().getText(R.string.play));
        }
    }

    /**
     * Limits a pixel position to 0..maxPos. Before the first load maxPos is 0, so every position
     * becomes 0.
     */
    private int clampPos(int pos) {
        if (pos < 0) {
            return 0;
        } else if (pos > maxPos) {
            return maxPos;
        } else {
            return pos;
        }
    }

    /**
     * Centers a marker by targeting its position minus half the view width.
     */
    private void scrollToStartMarker() {
        scrollToAndRefresh(startPos - waveformWidth / 2);
    }

    private void scrollToEndMarker() {
        scrollToAndRefresh(endPos - waveformWidth / 2);
    }

    private void scrollToAndRefresh(int offset) {
        setTargetOffset(offset);
        refreshMarkers();
    }

    /**
     * Ignored while a touch is in progress, so a finger that is held down is not fought. Otherwise
     * the target is clamped so the center stays within maxPos and the left edge stays at 0 or
     * more. Example: width 400, maxPos 1000 and a request of 900 give 800.
     */
    private void setTargetOffset(int targetOffset) {
        if (!touching) {
            this.targetOffset = targetOffset;
            if (this.targetOffset + waveformWidth / 2 > maxPos) {
                this.targetOffset = maxPos - waveformWidth / 2;
            }

            if (this.targetOffset < 0) {
                this.targetOffset = 0;
            }
        }
    }

    /**
     * Converts a pixel position to seconds text through the waveform. It returns an empty string
     * until the waveform is initialized, so the time texts stay blank before loading.
     */
    private String formatTime(int pos) {
        if (waveform != null && waveform.isInitialized()) {
            return formatSeconds(waveform.pixelsToSeconds(pos));
        } else {
            return "";
        }
    }

    // Load errors are not reported to the user.
    private void onLoadError(CharSequence errorTag, CharSequence message, Exception error) {
    }

    /**
     * Posted to the UI handler so that error handling runs on the main thread rather than the
     * decode thread.
     */
    class LoadErrorRunnable implements Runnable {
        private final Exception error;

        LoadErrorRunnable(Exception error) {
            this.error = error;
        }

        public final void run() {
            onLoadError("ReadError", getResources().getText(R.string.read_error), error);
        }
    }


    /**
     * Carries the unsupported-extension message to the UI thread, paired with an empty exception.
     */
    public final class UnsupportedExtensionRunnable implements Runnable {
        private final String message;

        UnsupportedExtensionRunnable(String message) {
            this.message = message;
        }

        public final void run() {
            onLoadError("UnsupportedExtension", message, new Exception());
        }
    }

    /**
     * Pauses rather than stops, so the player stays prepared and startPlayback can seek and start
     * it again. The waveform's playback pixel is set to -1.
     */
    final synchronized void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        waveform.setPlayback(-1);
        isPlaying = false;
        updatePlayButton();
    }

    /**
     * Acts as a toggle: a call while playing only stops playback. Otherwise it plays from
     * startPosition to an end chosen by where that position lies. Before the start marker, it
     * stops at the start marker. After the end marker, it runs to maxPos. Inside the selection, it
     * stops at the end marker. A position of -1 returns without playing, and the list tap uses
     * that to stop playback.
     */
    private synchronized void startPlayback(int startPosition) {
        if (audioFile != null) {
            // Shows the file name on every call, including calls that only stop playback.
            nameText.setText(audioFile.getName() + "");
        }
        if (isPlaying) {
            stopPlayback();
            return;
        }

        if (mediaPlayer == null || startPosition == -1) {
            return;
        }

        try {
            playStartMs = waveform.pixelsToMillisecs(startPosition);
            if (startPosition < startPos) {
                playEndMs = waveform.pixelsToMillisecs(startPos);
            } else if (startPosition > endPos) {
                playEndMs = waveform.pixelsToMillisecs(maxPos);
            } else {
                playEndMs = waveform.pixelsToMillisecs(endPos);
            }

            seekBaseMs = 0;

            // Converts the span to frames and then to byte offsets in the file. A negative offset
            // means no seekable frame was found there.
            double startTime = playStartMs * 0.001;
            double endTime = playEndMs * 0.001;

            int startFrame = waveform.secondsToFrames(startTime);
            int endFrame = waveform.secondsToFrames(endTime);

            int startByte = soundFile.getSeekableFrameOffset(startFrame);
            int endByte = soundFile.getSeekableFrameOffset(endFrame);

            // With accurate seeking, the player gets only the bytes of the span, so its position 0
            // is playStartMs, which seekBaseMs records. If opening that range fails, the whole
            // file is reloaded and seekBaseMs goes back to 0. Without accurate seeking, the
            // existing player and its whole-file source are kept.
            if (canSeekAccurately && startByte >= 0 && endByte >= 0) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    FileInputStream subsetInputStream =
                            new FileInputStream(audioFile.getAbsolutePath());
                    mediaPlayer.setDataSource(
                            subsetInputStream.getFD(), startByte, endByte - startByte);
                    mediaPlayer.prepare();
                    seekBaseMs = playStartMs;
                } catch (Exception e) {
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    seekBaseMs = 0;
                }
            }

            // Natural end of the data source also stops playback and resets the button.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public final synchronized void onCompletion(MediaPlayer player) {
                    stopPlayback();
                }
            });
            isPlaying = true;

            // When the player holds the whole file it seeks to the span start; a byte range
            // already begins there.
            if (seekBaseMs == 0) {
                mediaPlayer.seekTo(playStartMs);
            }

            mediaPlayer.start();
            refreshMarkers();
            updatePlayButton();
        } catch (Exception e) {
            // Any failure shows a dialog whose OK button finishes the activity.
            showResultDialogById(e, R.string.play_error);
        }
    }

    /**
     * Decodes audioFile on a background thread and passes the given progress listener to the
     * decoder. That listener's return value is the loading flag.
     */
    final class LoadSoundFileThread extends Thread {
        private final CheapSoundFileSophiaElizabeth.ProgressListener progressListener;

        LoadSoundFileThread(CheapSoundFileSophiaElizabeth.ProgressListener listener) {
            super();
             progressListener = listener;
        }

        public final void run() {
            try {
                soundFile = CheapSoundFileSophiaElizabeth.create(audioFile.getAbsolutePath(), progressListener);
                // A null result is reported as an unsupported extension. The message names the
                // text after the last dot, or says there is none. Example: "song.wav" gives the
                // bad-extension text plus "wav".
                if (soundFile == null) {
                    progressDialog.dismiss();
                    if (audioFile != null) {
                        String name = audioFile.getName().toLowerCase();
                        String[] components = name.split("\\.");
                        CharSequence errorMessage;
                        if (components.length < 2) {
                            errorMessage = getResources().getString(R.string.no_extension_error);
                        } else {
                            errorMessage = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        }
                        handler.post(new UnsupportedExtensionRunnable(errorMessage.toString()));
                    }
                    return;

                }
                progressDialog.dismiss();
                // If the user cancelled the progress dialog, loading is false, and the activity
                // finishes instead of showing the file.
                if (loading) {
                    // All view and position updates are posted to the UI thread. There the
                    // waveform gets the decoded file and maxPos is read, the scroll and fling are
                    // reset, and the selection starts at pixel 0 with its end capped at maxPos.
                    handler.post(new Runnable() {
                        public final void run() {
                            // The seekbar listener is attached only now, once the positions refer
                            // to a decoded file.
                            rangeSeekbar.setOnRangeSeekbarFinalValueListener(ActivityAudioStatusEdit.this);
                            waveform.setSoundFile(soundFile);
                            waveform.recomputeHeights(density);
                            maxPos = waveform.maxPos();
                            lastDrawnStartPos = -1;
                            lastDrawnEndPos = -1;
                            touching = false;

                            offset = 0;
                            targetOffset = 0;

                            flingVelocity = 0;
                            startPos = waveform.secondsToPixels(0.0);
                            endPos = waveform.secondsToPixels(maxPos);
                            if (endPos > maxPos) {
                                endPos = maxPos;
                            }

                            updateWaveformAndMarkers();
                            // loaded is set only by a list tap, so a tapped track starts playing
                            // once decoded, while the first, automatic load does not.
                            if (loaded) {
                                startPlayback(startPos);
                            }

                        }

                    });
                } else {
                    finish();
                }
            } catch (Exception e) {
                // Any exception closes the dialog and posts the error to the UI thread.
                progressDialog.dismiss();
                e.printStackTrace();
                handler.post(new LoadErrorRunnable(e));
            }
        }
    }

    /**
     * Background writer for a clip. It writes the selected frames of the loaded sound file to
     * outputPath, reopens the written file with a listener that keeps going, and posts the result
     * check to the UI thread. On an exception it only dismisses the progress dialog.
     */
    final class SaveClipThread extends Thread {
        private final String outputPath;
        private final int endFrame;
        private final CharSequence title;
        private final int startFrame;
        private final int duration;

        SaveClipThread(String outputPath, int startFrame, int endFrame, CharSequence title, int duration) {
            super();
            this.outputPath = outputPath;
            this.startFrame = startFrame;
            this.endFrame = endFrame;
            this.title = title;
            this.duration = duration;
        }

        public final void run() {
             int startFrame = SaveClipThread.this.startFrame;
            File outputFile = new File(outputPath);

            try {
                // WriteFile takes a start frame and a frame count, so the count is endFrame minus
                // startFrame.
                soundFile.WriteFile(outputFile, startFrame,
                       endFrame - startFrame);
                CheapSoundFileSophiaElizabeth.create(
                        outputPath,
                        new CheapSoundFileSophiaElizabeth.ProgressListener() {
                            public final boolean reportProgress(double progress) {
                                return true;
                            }
                        });
                progressDialog.dismiss();
                handler.post(
                        new SaveResultRunnable(title, outputPath, outputFile, duration));
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }

        /**
         * Runs on the UI thread after writing. It deletes and rejects the clip if the file is 512
         * bytes or smaller, or if its rounded duration is under 15 seconds. Otherwise it registers
         * the clip in the media store, points selectedMusic at it, and returns it.
         */
        final class SaveResultRunnable implements Runnable {
            private final CharSequence title;
            private final String outputPath;
            private final File file;
            private final int durationSeconds;

            SaveResultRunnable(CharSequence title, String outputPath, File file, int durationSeconds) {

                this.title = title;
                this.outputPath = outputPath;
                this.file = file;
                this.durationSeconds = durationSeconds;
            }

            public final void run() {
                long fileSize = file.length();
                if (fileSize <= 512L) {
                    file.delete();
                    (new AlertDialog.Builder(ActivityAudioStatusEdit.this))
                            .setTitle(R.string.alert_title_failure)
                            .setMessage(R.string.too_small_error)
                            .setPositiveButton(R.string.alert_ok_button, null)
                            .setCancelable(false)
                            .show();
                } else {
                    if (durationSeconds < 15) {
                            file.delete();
                            (new AlertDialog.Builder(ActivityAudioStatusEdit.this))
                                    .setTitle(R.string.alert_title_failure)
                                    .setMessage(R.string.too_small_error)
                                    .setPositiveButton(R.string.alert_ok_button, null)
                                    .setCancelable(false)
                                    .show();
                    } else {
                        long fileSize1 = file.length();
                        String artistName = getResources().getText(R.string.artist_name) + "";
                        // Media store row for the clip: path, the title "tmp", size, MIME type
                        // audio/mpeg, an artist text from resources, durationSeconds as the
                        // duration, and the music flag.
                        ContentValues fileValues = new ContentValues();
                        fileValues.put(MediaStore.MediaColumns.DATA, outputPath);
                        fileValues.put(MediaStore.MediaColumns.TITLE, title.toString());
                        fileValues.put(MediaStore.MediaColumns.SIZE, fileSize1);
                        fileValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                        fileValues.put(MediaStore.Audio.Media.ARTIST, artistName);
                        fileValues.put(MediaStore.Audio.Media.DURATION, durationSeconds);
                        fileValues.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.valueOf(true));

                        Uri uri = getContentResolver().insert(
                                MediaStore.Audio.Media.getContentUriForPath(outputPath),
                                fileValues);
                        // A result holding the new content URI is set here. The non-"slide" paths
                        // below replace it with their own result intent.
                        setResult(Activity.RESULT_OK, (new Intent()).setData(uri));
                        selectedMusic.track_data = outputPath;
                        // The track's duration is stored in milliseconds. Example: a 42 s clip
                        // gives 42,000.
                        selectedMusic.track_duration = durationSeconds * 1000;

                        // A clip that is not already AAC goes to AudioEncodeTask. For "slide" the
                        // output is tmp.aac in the temporary folder; otherwise it is
                        // SelectedAudio.aac in the app folder. The task's onPostExecute then
                        // returns the track.
                        if(!selectedMusic.getTrack_data().endsWith(".aac")){

                            if (fromSource.equalsIgnoreCase("slide")) {
                                new AudioEncodeTask().execute(selectedMusic.getTrack_data(),
                                        FileUtilsAriana.TEMP_DIRECTORY_AUDIO + "/tmp.aac");
                            } else {
                                new AudioEncodeTask().execute(selectedMusic.getTrack_data(),
                                        AppconstantFtg.app_folder + "/SelectedAudio.aac");
                            }

                        }else {
                            // An AAC clip is returned at once. For "slide" the track is stored in
                            // the app singleton; any other source returns its title and id as
                            // extras.
                            if (fromSource.equalsIgnoreCase("slide")) {
                            AppClassChinchilla.getInstance().setMusicData(selectedMusic);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isSelected", "yes");
                            intent.putExtra("sound_name", selectedMusic.getTrack_Title());
                            intent.putExtra("sound_id", selectedMusic.getTrack_Id() + "");
                            ActivityAudioStatusEdit.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                        }

                    }
                }
            }
        }


    }

    /**
     * A non-null exception selects the failure title and sets a cancelled result; null selects the
     * success title. The dialog cannot be cancelled, and its OK button finishes the activity.
     */
    private void showResultDialog(Exception e, CharSequence message) {
        CharSequence title;
        if (e != null) {
            title = getResources().getText(R.string.alert_title_failure);
            this.setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.alert_title_success);
        }

        AlertDialog d = new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog).setTitle(title).setMessage(message).setPositiveButton(
                R.string.alert_ok_button,
                new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog,
                                              int which) {
                        finish();
                    }
                }
        )
                .setCancelable(false).show();
    }

    /**
     * Looks up the message text by resource id and passes it on.
     */
    private void showResultDialogById(Exception ex, int errorId) {
        CharSequence message = getResources().getText(errorId);
        showResultDialog(ex, message);
    }

    /**
     * Same save steps as the next button, without setting selectionConfirmed.
     */
    private final View.OnClickListener saveClickListener =
            new View.OnClickListener() {
                public final void onClick(View sender) {
                    if (isPlaying) {
                        stopPlayback();
                    }


                    String extension = fileExtension;
                    FileUtilsAriana.TEMP_DIRECTORY_AUDIO.mkdirs();

                    File outputFile = new File(FileUtilsAriana.TEMP_DIRECTORY_AUDIO, "tmp" + extension);
                    if (outputFile.exists()) {
                        FileUtilsAriana.deleteFile(outputFile);
                    }
                    String outPath = outputFile.getAbsolutePath();
                    if (outPath == null) {
                        showResultDialogById(new Exception(), R.string.no_unique_filename);
                        return;
                    } else if (waveform == null) {
                        showResultDialogById(new Exception(), R.string.no_unique_filename);
                        return;
                    } else {
                        double startTime = waveform.pixelsToSeconds(startPos);
                        double endTime = waveform.pixelsToSeconds(endPos);
                        if (endTime - startTime > 60) {
                            endTime = startTime + 60;

                        }
                        double duration = endTime - startTime;
                        int startFrame = waveform.secondsToFrames(startTime);
                        int endFrame = waveform.secondsToFrames(endTime);
                        progressDialog = new ProgressDialog(ActivityAudioStatusEdit.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setMessage(getResources().getString(R.string.progress_dialog_saving));
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        SaveClipThread th = new SaveClipThread(outPath, startFrame, endFrame, "tmp", (int) (duration + 0.5));
                        th.start();

                    }
                }
            };

    /**
     * Sets a cancelled result before the superclass finishes, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();
        if (releaseOnBack) {
            mediaPlayer.release();
        }
    }

    public static void onAbout(Activity context) {

    }

    /**
     * Lists the MP3s that were found, each with its name and duration. A tap loads that track into
     * the editor. selectedPosition is the loaded row, and it starts at 0 to match the track that
     * LoadMusicTask loads first. selectedItems marks the row tapped last.
     */
    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {
        int selectedPosition = 0;
        final SparseBooleanArray selectedItems = new SparseBooleanArray();
        private final ArrayList<MusicDataModelCharlotte> items;

        MusicAdapter(ArrayList<MusicDataModelCharlotte> items) {
            super();
            this.items = items;
            selectedItems.put(0, true);
        }

        @NonNull
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.status_music_list, parent, false);
            return new Holder(itemView);
        }

        public void onBindViewHolder(@NonNull Holder holder, int position) {

             holder.trackNameView.setText(items.get(position).track_displayName);
             holder.durationView.setText(formatDuration(items.get(position).track_duration) + "");
             // Each bind creates a click listener that captures this row's position.
             holder.itemLayout.setOnClickListener(new MusicAdapter.ItemClickListener(position));

        }

        public int getItemCount() {
            return items.size();
        }

        /**
         * Gives the nested listeners the activity instance.
         */
        final ActivityAudioStatusEdit getOuter() {
            return ActivityAudioStatusEdit.this;
        }

        /**
         * Formats milliseconds as "m:ss", or "h:m:ss" when at least an hour. The seconds text is
         * the leftover whole seconds in two digits: 222,000 ms gives "3:42", 65,000 ms "1:05".
         */
        private String formatDuration(long millis) {
            long hours;
            long minutes;
            long remainderMillis;
            String minutesText;
            String secondsText;
            try {
                // Whole hours are split off first, then minutes from the rest. Example: 3,725,000
                // ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05".
                hours = millis / (60 * 60_000);
                millis = millis - hours * (60 * 60_000);
                minutes = millis / 60_000;
                minutesText = String.valueOf(minutes);
                if (minutesText.equals(0)) {
                    minutesText = "00";
                }
                remainderMillis = millis - minutes * 60_000;
                secondsText = String.valueOf(remainderMillis / 1000);
                // One-digit seconds get a leading zero.
                if (secondsText.length() < 2) {
                    secondsText = "0" + secondsText;
                }
                if (hours > 0) {
                    return hours + ":" + minutesText + ":" + secondsText;
                } else {
                    return minutesText + ":" + secondsText;
                }



            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        /**
         * Caches each row's name view, duration view and clickable layout.
         */
        public class Holder extends RecyclerView.ViewHolder {
            final TextView trackNameView;
            final TextView durationView;
            final LinearLayout itemLayout;
            public CheckBox radioMusicName;

            Holder(View itemView) {
               super(itemView);
                this.trackNameView = itemView.findViewById(R.id.music_name);
                this.durationView = itemView.findViewById(R.id.music_duration);
                this.itemLayout = itemView.findViewById(R.id.musci_layout);
            }
        }

        /**
         * Handles a row tap. Any playback stops first. For a different row, it repeats the loading
         * that LoadMusicTask does for the first track: it reads the metadata, opens a new
         * MediaPlayer and decodes the file with LoadSoundFileThread. Tapping the row that is
         * already loaded only re-arms the pending seekbar update.
         */
        final class ItemClickListener implements View.OnClickListener {

            private final int position;

            ItemClickListener(int position) {
                super();
                this.position = position;
            }

            public final void onClick(View view) {


                // Only the tapped row stays marked.
                selectedItems.clear();
                selectedItems.put(position, true);
                // -1 makes startPlayback stop a playing clip and otherwise do nothing.
                startPlayback(-1);

                ActivityAudioStatusEdit outer = getOuter();
                int position = this.position;
                if (selectedPosition != position) {
                     getOuter().selectedMusic = getOuter().musicList.get(position);
                     getOuter().audioSource = getOuter().selectedMusic.getTrack_data();
                     getOuter().audioFile = new File(getOuter().audioSource);
                     String path = getOuter().audioSource;
                     // The extension starts at the last dot. Example: "/music/a.b.mp3" gives
                     // ".mp3". Every listed path ends in ".mp3", so a dot is always present.
                     getOuter().fileExtension = path.substring(path.lastIndexOf('.'));
                     SongMetadataReaderAutumn reader = new SongMetadataReaderAutumn(ActivityAudioStatusEdit.this, outer.audioSource);
                    getOuter().title = reader.mTitle;
                     getOuter().songArtist = reader.mArtist;
                    String title = getOuter().title;
                     // The activity title is the song title, followed by " - " and the artist when
                     // the artist is known.
                     getOuter().setTitle(getOuter().songArtist != null && getOuter().songArtist.length() > 0 ? title + " - " + getOuter().songArtist : title);
                     getOuter().lastProgressTime = System.currentTimeMillis();
                    getOuter().loading = true;
                     // A cancellable horizontal progress dialog. Cancelling clears loading, which
                     // the decode listener reports back.
                     getOuter().progressDialog = new ProgressDialog(ActivityAudioStatusEdit.this);
                     getOuter().progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                     getOuter().progressDialog.setTitle(R.string.progress_dialog_loading);
                     getOuter().progressDialog.setCancelable(true);
                     getOuter().progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public final void onCancel(DialogInterface dialog) {
                        getOuter().loading = false;

                        }

                    });
                    getOuter().progressDialog.show();
                    // Cleared until the seek test below reports for this device.
                    getOuter().canSeekAccurately = false;
                    // Player setup moves through a plain thread onto the UI thread, and
                    // isFinishing is checked on both sides, so no player is built once the
                    // activity starts closing.
                    new Thread() {
                        public final void run() {
                            if (isFinishing()) {
                                return;

                            }

                            runOnUiThread(new Runnable() {
                                public final void run() {
                                    if (isFinishing()) {
                                        return;

                                    }
                                    try {
                                        canSeekAccurately = SeekTestUtilEmilia.CanSeekAccurately(getPreferences(Context.MODE_PRIVATE));

                                        if (mediaPlayer != null) {
                                            mediaPlayer.pause();
                                            mediaPlayer.release();
                                        }
                                        // A new player replaces the previous one after pausing and
                                        // releasing it.
                                        mediaPlayer = new MediaPlayer();
                                        mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        try {
                                            mediaPlayer.prepareAsync();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    } catch (IOException e) {
                                        // An IOException from setting the data source goes to
                                        // onLoadError through the handler.
                                        handler.post(new PrepareErrorRunnable(e));
                                    }


                                }

                                final class PrepareErrorRunnable implements Runnable {
                                    private final IOException error;

                                    PrepareErrorRunnable(IOException error) {
                                        this.error = error;
                                    }

                                    public final void run() {
                                        onLoadError("ReadError", getResources().getText(R.string.read_error), this.error);
                                    }
                                }
                            });
                        }
                    }.start();
                    // Decoding runs alongside the player setup. Progress updates are limited to
                    // one per 100 ms, and the listener returns loading so a cancel reaches the
                    // decoder.
                    new LoadSoundFileThread(new CheapSoundFileSophiaElizabeth.ProgressListener() {
                        public final boolean reportProgress(double progress) {
                            long now = System.currentTimeMillis();
                            if (now - getOuter().lastProgressTime > 100) {
                                progressDialog.setProgress(
                                        (int) (progressDialog.getMax() * progress));
                                lastProgressTime = now;
                            }
                            return loading;
                        }
                    }).start();
                }
                selectedPosition = position;
                // Saves the current end text so updateRunnable can tell when the new track's times
                // appear.
                getOuter().pendingEndText = getOuter().endText.getText().toString();
                getOuter().pendingSelection = true;
                // From now on, a decode that finishes starts playback.
                loaded = true;
                // Rebinds every row after the selection changes.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Queries the media store in the background, then, on the UI thread, builds the list and loads
     * the first track.
     */
    final class LoadMusicTask extends AsyncTask<Void,Void,Void> {
        ProgressDialog waitDialog;
        protected Void doInBackground(Void[] params) {
            return loadTracks();
        }

        protected void onPreExecute() {
            super.onPreExecute();
               // A plain wait dialog covers the query.
               waitDialog = new ProgressDialog(ActivityAudioStatusEdit.this);
               this.waitDialog.setTitle("Please wait");
               this.waitDialog.setMessage("Loading...");
               this.waitDialog.show();
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips all UI work when the activity is closing.
            if (isFinishing()) {
                return;

            }
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }

            // audioSource is still "record" only when no MP3 was found. In that case the list is
            // not built and a toast says so.
            if (audioSource.equals("record")) {
                if (musicList.size() == 0) {
                    Utils.showToastShort("No Music found in device!",ActivityAudioStatusEdit.this);
                }
            } else {
                // With tracks present, sets up the list and then loads the first track in the same
                // steps that ItemClickListener uses for a tapped row.
                musicAdapter = new MusicAdapter(musicList);
                musicRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                musicRecyclerView.setItemAnimator(new DefaultItemAnimator());
                musicRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(),RecyclerView.VERTICAL));
                musicRecyclerView.setAdapter(musicAdapter);
                audioFile = new File(audioSource);
                String path = audioSource;
                // Extension of the first MP3, reused for the clip's temporary file name.
                fileExtension = path.substring(path.lastIndexOf('.'));
                SongMetadataReaderAutumn reader = new SongMetadataReaderAutumn(ActivityAudioStatusEdit.this, audioSource);
                 title = reader.mTitle;
                 songArtist = reader.mArtist;
                String title = ActivityAudioStatusEdit.this.title;
                 setTitle(songArtist != null && songArtist.length() > 0 ? title + " - " + songArtist : title);
                 lastProgressTime = System.currentTimeMillis();
                 loading = true;
                 progressDialog = new ProgressDialog(ActivityAudioStatusEdit.this);
                 progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                 progressDialog.setTitle(R.string.progress_dialog_loading);
                 progressDialog.setCancelable(true);
                 progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public final void onCancel(DialogInterface dialog) {
                        loading = false;

                    }

                });
                progressDialog.show();
                canSeekAccurately = false;
                new Thread() {
                    public final void run() {
                        if (isFinishing()) {
                            return;

                        }

                        runOnUiThread(new Runnable() {
                            public final void run() {
                                if (isFinishing()) {
                                    return;

                                }
                                try {
                                    canSeekAccurately = SeekTestUtilEmilia.CanSeekAccurately(getPreferences(Context.MODE_PRIVATE));

                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                    }
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    try {
                                        mediaPlayer.prepareAsync();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                } catch (IOException e) {
                                    handler.post(new PrepareErrorRunnable(e));
                                }


                            }

                            final class PrepareErrorRunnable implements Runnable {
                                private final IOException error;

                                PrepareErrorRunnable(IOException error) {
                                    this.error = error;
                                }

                                public final void run() {
                                    onLoadError("ReadError", getResources().getText(R.string.read_error), this.error);
                                }
                            }
                        });
                    }
                }.start();
                new LoadSoundFileThread(new CheapSoundFileSophiaElizabeth.ProgressListener() {
                    public final boolean reportProgress(double progress) {
                        long now = System.currentTimeMillis();
                        if (now - lastProgressTime > 100) {
                            progressDialog.setProgress(
                                    (int) (progressDialog.getMax() * progress));
                            lastProgressTime = now;
                        }
                        return loading;
                    }
                }).start();
                supportInvalidateOptionsMenu();
            }

        }

        /**
         * Runs on the background thread. It queries the external audio store for rows flagged as
         * music, sorted by title, and keeps only rows whose path ends in ".mp3".
         */
        private Void loadTracks() {

            ArrayList<MusicDataModelCharlotte> tempMusicList = new ArrayList<>();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST};
            Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION}, "is_music != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
            // A null cursor leaves the list empty.
            if (musicCursor != null) {

                int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int displayNameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);


                while (musicCursor.moveToNext()) {
                    String absolutePath = musicCursor.getString(dataColumn);
                    // Null or empty paths are skipped. The match is case sensitive, so files
                    // ending in ".MP3" are left out.
                    boolean isMp3 = TextUtils.isEmpty(absolutePath) ? false : absolutePath.endsWith(".mp3");
                    if (isMp3) {
                        MusicDataModelCharlotte data = new MusicDataModelCharlotte();
                        data.track_Id = musicCursor.getLong(idColumn);
                        data.track_Title = musicCursor.getString(titleColumn);
                        data.track_data = absolutePath;
                        data.track_duration = musicCursor.getLong(durationColumn);
                        data.track_displayName = musicCursor.getString(displayNameColumn);
                        tempMusicList.add(data);
                    }

                }
            }

            // The list and the first track are written to activity fields here on the background
            // thread, and onPostExecute reads them on the UI thread.
            musicList = tempMusicList;
            try {
                if (musicList.size() > 0) {
                    // The first track becomes the selection. With no tracks, "record" marks the
                    // empty case.
                    selectedMusic = musicList.get(0);
                    audioSource = selectedMusic.getTrack_data();
                } else {
                    audioSource = "record";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
    /**
     * Converts the clip to AAC with FFmpeg in the background. -y overwrites the output, -c:a aac
     * with -b:a 128k sets the codec and a 128 kbit/s rate, and -strict experimental allows the AAC
     * encoder. On exit code 0 it returns the track. Any other code leaves the activity open with
     * no message.
     */
    public final class AudioEncodeTask extends AsyncTask<String, Void, Void> {

        String inputPath, outputPath;
        int exitCode;

        @Override
        protected final Void doInBackground(String... params) {

             inputPath = params[0];
             outputPath = params[1];
            String[] command = {"-y", "-i", inputPath, "-strict", "experimental", "-c:a", "aac", "-b:a", "128k", "-preset", "ultrafast", outputPath};
             // FFmpeg.execute blocks until the command ends and returns its exit code, which
             // onPostExecute reads.
             exitCode = FFmpeg.execute(command);
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;

            }
            // Hides the encode dialog before acting on the result.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (exitCode == 0) {
                // For "slide", the track's path is switched to the AAC file before the track is
                // stored in the singleton. Otherwise the caller gets the title and id as extras.
                if (fromSource.equalsIgnoreCase("slide")) {
                   selectedMusic.setTrack_data(outputPath);
                    AppClassChinchilla.getInstance().setMusicData(selectedMusic);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isSelected", "yes");
                    intent.putExtra("sound_name", selectedMusic.getTrack_Title());
                    intent.putExtra("sound_id", selectedMusic.getTrack_Id() + "");
                    ActivityAudioStatusEdit.this.setResult(RESULT_OK, intent);
                    finish();

                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Shows the shared loading dialog while encoding runs.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    /**
     * While playing, jumps back 5 s, but not below playStartMs. While stopped, focuses the start
     * marker and scrolls it to the center.
     */
    private final View.OnClickListener rewindListener =
            new View.OnClickListener() {
                public final void onClick(View sender) {
                    if (isPlaying) {
                        int newPos = mediaPlayer.getCurrentPosition() - 5000;
                        if (newPos < playStartMs) {
                            newPos = playStartMs;
                        }
                        mediaPlayer.seekTo(newPos);
                    } else {
                        startMarker.requestFocus();
                        markerFocus(startMarker);
                    }
                }
            };

    /**
     * While playing, jumps ahead 5 s, but not past playEndMs. While stopped, focuses the end
     * marker and scrolls it to the center.
     */
    private final View.OnClickListener ffwdListener =
            new View.OnClickListener() {
                public final void onClick(View sender) {
                    if (isPlaying) {
                        int newPos = 5000 + mediaPlayer.getCurrentPosition();
                        if (newPos > playEndMs) {
                            newPos = playEndMs;
                        }
                        mediaPlayer.seekTo(newPos);
                    } else {
                        endMarker.requestFocus();
                        markerFocus(endMarker);
                    }
                }
            };

    /**
     * Plays from the start marker, or stops when already playing. Exceptions are only printed.
     */
    private final View.OnClickListener playListener =
            new View.OnClickListener() {
                public final void onClick(View sender) {
                    try {
                        startPlayback(startPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

    /**
     * After the waveform changes scale, reads the positions, maxPos and offset back from it,
     * because all of them are pixels at the new scale. Each zoom button is enabled by whether that
     * zoom is still possible.
     */
    private final View.OnClickListener zoomInListener =
            new View.OnClickListener() {
                public final void onClick(View sender) {
                    waveform.zoomIn();
                    startPos = waveform.getStart();
                    endPos = waveform.getEnd();
                    maxPos = waveform.maxPos();
                    offset = waveform.getOffset();
                    targetOffset = offset;
                    zoomInButton.setEnabled(waveform.canZoomIn());
                    zoomOutButton.setEnabled(waveform.canZoomOut());
                    refreshMarkers();
                }
            };

    /**
     * Same steps as zoom in, in the other direction.
     */
    private final View.OnClickListener zoomOutListener =
            new View.OnClickListener() {
                public final void onClick(View v) {
                    waveform.zoomOut();
                    startPos = waveform.getStart();
                    endPos = waveform.getEnd();
                    maxPos = waveform.maxPos();
                    offset = waveform.getOffset();
                    targetOffset = offset;
                    zoomInButton.setEnabled(waveform.canZoomIn());
                    zoomOutButton.setEnabled(waveform.canZoomOut());
                    refreshMarkers();
                }
            };


    /**
     * Moves the start marker to the playback point: the player position plus seekBaseMs, converted
     * from track milliseconds to pixels.
     */
    private final View.OnClickListener setStartFromPlayback =
            new View.OnClickListener() {
                public final void onClick(View sender) {
                    if (isPlaying) {
                        startPos = waveform.millisecsToPixels(mediaPlayer.getCurrentPosition() + seekBaseMs);
                        refreshMarkers();
                    }

                }
            };

    /**
     * Moves the end marker to the playback point, then stops playback.
     */
    private final View.OnClickListener setEndFromPlayback =
            new View.OnClickListener() {
                public final void onClick(View sender) {
                    if (isPlaying) {
                        endPos = waveform.millisecsToPixels(mediaPlayer.getCurrentPosition() + seekBaseMs);
                        refreshMarkers();
                        stopPlayback();
                    }
                }
            };


    /**
     * Reads only the focused field, so updateRunnable, which skips focused fields, never triggers
     * it. Typed text is seconds: "12.5" moves that marker to secondsToPixels(12.5). Text that does
     * not parse is ignored until it does.
     */
    private final TextWatcher textWatcher =
            new TextWatcher() {
                public final void afterTextChanged(Editable s) {
                    if (startText.hasFocus()) {
                        try {
                            startPos = waveform.secondsToPixels(Double.parseDouble(startText.getText().toString()));
                            refreshMarkers();
                        } catch (NumberFormatException e) {
                        }
                    }
                    if (endText.hasFocus()) {
                        try
                        {
                            endPos = waveform.secondsToPixels(Double.parseDouble(endText.getText().toString()));
                            refreshMarkers();
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                public final void beforeTextChanged(
                        CharSequence s, int start, int count, int after) {
                }

                public final void onTextChanged(
                        CharSequence s, int start, int before, int count) {
                }
            };

    /**
     * Positions last written to the time texts. -1 forces a rewrite.
     */
    private int lastDrawnStartPos;
    private int lastDrawnEndPos;
}
