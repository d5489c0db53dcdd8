package recording;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.ActivityMusicSelectionScreenThomasCichlid;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matisseimage.Matisse;
import matisseimage.MimeType;
import matisseimage.engine.impl.GlideEngine;

/**
 * Takes the clip for a new post. The host has no camera, so the clip is picked from the device's
 * videos; it is cut to max_recording_duration and, when a sound was chosen (extra sound_id), gets
 * app_folder/SelectedAudio.aac as its audio. The result is written to outputfile2 and
 * Preview_Video_A opens with orig_post_id and type "_record".
 */
public class RecorderActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_PICK_CLIP = 791;

    private String soundId;
    private String origPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_post);

        Intent intent = getIntent();
        soundId = intent.getStringExtra("sound_id");
        origPostId = intent.getStringExtra("orig_post_id");
        // "null" (the text) is the app's marker for "no sound chosen".
        AppconstantFtg.Selected_sound_id = soundId != null ? soundId : "null";
        if (soundId != null) {
            ((TextView) findViewById(R.id.txtSoundName)).setText(intent.getStringExtra("sound_name"));
        }

        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.txtPickClip).setOnClickListener(this);
        findViewById(R.id.txtSoundName).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Goback) {
            finish();
        } else if (v.getId() == R.id.txtPickClip) {
            Matisse.from(this)
                    .choose(MimeType.ofVideo())
                    .maxSelectable(1)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_PICK_CLIP);
        } else if (v.getId() == R.id.txtSoundName) {
            // The music picker opens a new recorder with the picked sound (sound_name, sound_id).
            startActivity(new Intent(this, ActivityMusicSelectionScreenThomasCichlid.class));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CLIP && resultCode == RESULT_OK) {
            try {
                File clip = FileUtils.getFileFromUri(this, Matisse.obtainResult(data).get(0));
                new MakeClipTask().execute(clip.getAbsolutePath());
            } catch (Exception e) {
                Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stream-copies the clip's video (and its own audio, or the chosen sound) into outputfile2.
     */
    final class MakeClipTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            Functions.Show_indeterminent_loader(RecorderActivity.this, false, false);
        }

        @Override
        protected Integer doInBackground(String... params) {
            new File(AppconstantFtg.app_folder).mkdirs();
            List<String> cmd = new ArrayList<>(Arrays.asList("-y", "-i", params[0]));
            if (soundId != null) {
                cmd.addAll(Arrays.asList("-i", AppconstantFtg.output_filter_audio, "-map", "0:v", "-map", "1:a", "-shortest"));
            }
            cmd.addAll(Arrays.asList("-t", String.valueOf(AppconstantFtg.max_recording_duration / 1000), "-c", "copy", AppconstantFtg.outputfile2));
            return FFmpeg.execute(cmd.toArray(new String[0]));
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            Functions.cancel_indeterminent_loader();
            if (isFinishing()) {
                return;
            }
            if (resultCode == 0) {
                Intent intent = new Intent(RecorderActivity.this, Preview_Video_A.class);
                intent.putExtra("orig_post_id", origPostId);
                intent.putExtra("type", "_record");
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(RecorderActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
