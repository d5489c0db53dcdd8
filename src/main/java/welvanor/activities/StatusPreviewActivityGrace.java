package welvanor.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import welvanor.adapters.StatusMovieThemeAdapterCaroline;
import welvanor.model.MusicDataModelCharlotte;
import welvanor.services.StatusImageGeneratorServiceOlivia;
import welvanor.services.StatusVideoGeneratorServiceIsabella;
import welvanor.tHEME.THEMESAva;

/**
 * Slideshow preview. It starts the frame generator for the theme (the first theme on opening,
 * then whatever the theme strip picks) and plays the frames at the video's rate as they come,
 * showing the first selected image until there are any. From here the user picks music (the cutter
 * in "slide" mode), goes back to reorder the images, or builds the video.
 */
public class StatusPreviewActivityGrace extends AppCompatActivity {
    private static final int REQUEST_EDIT_IMAGES = 103;

    private AppClassChinchilla appClass;
    private ImageView previewImage;
    private TextView musicText;
    private final Handler handler = new Handler();
    private int frameIndex = 0;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            int count = appClass.videoImages.size();
            // Loops once all frames exist; until then it waits on the newest frame.
            if (frameIndex >= count && StatusImageGeneratorServiceOlivia.isImageComplate) {
                frameIndex = 0;
            }
            if (frameIndex < count) {
                previewImage.setImageBitmap(BitmapFactory.decodeFile(appClass.videoImages.get(frameIndex)));
                frameIndex++;
            }
            handler.postDelayed(this, appClass.getSecond() * 1000L / 30);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_preview_grace);
        appClass = AppClassChinchilla.getInstance();
        previewImage = findViewById(R.id.ivPreview);
        musicText = findViewById(R.id.tvPreviewMusic);
        ((TextView) findViewById(R.id.toolabr_title)).setText(R.string.preview);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.toolbar_next).setOnClickListener(v -> createVideo());
        findViewById(R.id.llPreviewMusic).setOnClickListener(v ->
                startActivity(new Intent(this, ActivityAudioStatusEdit.class).putExtra("from_", "slide")));
        findViewById(R.id.llPreviewEdit).setOnClickListener(v ->
                startActivityForResult(new Intent(this, StatusImgEditActivitySophia.class)
                        .putExtra(StatusImageSelectionIsabella.EXTRA_FROM_PREVIEW, true), REQUEST_EDIT_IMAGES));

        RecyclerView themeList = findViewById(R.id.rvThemes);
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip highlights its first theme on opening, so the preview starts with it.
        appClass.selectedTheme = THEMESAva.values()[0];
        appClass.setCurrentTheme(appClass.selectedTheme.toString());
        themeList.setAdapter(new StatusMovieThemeAdapterCaroline(this));
        generateFrames();
    }

    private void generateFrames() {
        appClass.videoImages.clear();
        startService(new Intent(this, StatusImageGeneratorServiceOlivia.class)
                .putExtra("selected_theme", appClass.getCurrentTheme()));
        reset();
    }

    /**
     * Plays the preview again from its first frame; the theme strip calls it after it has
     * restarted the generator for a new theme.
     */
    public void reset() {
        frameIndex = 0;
        if (appClass.getSelectedImages().size() > 0) {
            Glide.with(this).load(appClass.getSelectedImages().get(0).imagePath).into(previewImage);
        }
    }

    private void createVideo() {
        handler.removeCallbacks(frameRunnable);
        startService(new Intent(this, StatusVideoGeneratorServiceIsabella.class));
        startActivity(new Intent(this, StatusVidProgressActivityChloeHailey.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor sets isBreak when it reordered or removed images, which also stops a
        // generator run still going for the old order.
        if (requestCode == REQUEST_EDIT_IMAGES && resultCode == RESULT_OK && AppClassChinchilla.isBreak) {
            generateFrames();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicDataModelCharlotte music = appClass.getMusicData();
        musicText.setText(music != null ? music.getTrack_Title() : getString(R.string.add_music));
        handler.post(frameRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(frameRunnable);
    }
}
