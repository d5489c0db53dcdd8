package matisseimage.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoforsnack.master.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import matisseimage.MimeType;
import matisseimage.SelectionCreator;

/**
 * Lists the device's videos of the chosen mime types, newest first, in a 3-column grid. A tap
 * returns RESULT_OK with the picked content Uri in EXTRA_RESULT_SELECTION.
 */
public class MatisseActivity extends AppCompatActivity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final int SPAN_COUNT = 3;

    private final List<Uri> uris = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();
    private SelectionCreator spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionCreator.active;
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        setContentView(R.layout.activity_matisse_post);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadVideos();
        findViewById(R.id.txtEmptyMedia).setVisibility(uris.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recyclerMedia);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        int thumbSize = (int) (getResources().getDisplayMetrics().widthPixels / SPAN_COUNT * spec.thumbnailScale);
        recyclerView.setAdapter(new MediaAdapter(thumbSize));
    }

    private void loadVideos() {
        List<String> types = new ArrayList<>();
        for (MimeType type : spec.mimeTypes) {
            types.add(type.toString());
        }
        String selection = MediaStore.Video.Media.MIME_TYPE + " IN (" + String.join(",", Collections.nCopies(types.size(), "?")) + ")";
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION},
                selection, types.toArray(new String[0]), MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            uris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            durations.add(cursor.getLong(1));
        }
        cursor.close();
    }

    private void returnResult(Uri uri) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(uri)));
        setResult(RESULT_OK, data);
        finish();
    }

    class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

        private final int thumbSize;

        MediaAdapter(int thumbSize) {
            this.thumbSize = thumbSize;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_matisse_media_post, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            long seconds = durations.get(position) / 1000;
            holder.duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            spec.imageEngine.loadThumbnail(MatisseActivity.this, thumbSize, holder.thumbnail, uris.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnResult(uris.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return uris.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            final TextView duration;

            ViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imgMediaThumbnail);
                duration = view.findViewById(R.id.txtMediaDuration);
            }
        }
    }
}
