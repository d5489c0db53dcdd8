/*
 * Shows one tile per THEMESAva constant, in declaration order. Labels and thumbnails are chosen by
 * position, and the tile at selectedPosition gets a highlighted thumbnail. The checkbox is ticked
 * when the tile's theme is appState.selectedTheme. Picking a different theme starts a background
 * delete of the old theme's directory and clears the shared videoImages. It then switches the
 * selected and current theme, resets the preview activity and starts
 * StatusImageGeneratorServiceOlivia with the new theme name. Finally it rebinds every tile.
 * Tapping the theme that is already selected does nothing.
 */
package welvanor.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.util.ArrayList;
import java.util.Arrays;

import welvanor.activities.StatusPreviewActivityGrace;
import welvanor.libffmpeg.FileUtilsAriana;
import welvanor.services.StatusImageGeneratorServiceOlivia;
import welvanor.tHEME.THEMESAva;

public class StatusMovieThemeAdapterCaroline extends RecyclerView.Adapter<StatusMovieThemeAdapterCaroline.Holder> {

    public class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        private final View clickableView;
        final LinearLayout mainLayout;
        private final ImageView thumbView;
        private final TextView themeNameView;
        private final View rootView;

        Holder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.cbSelect1);
            this.mainLayout = itemView.findViewById(R.id.rv_main);
            this.thumbView = itemView.findViewById(R.id.ivThumb1);
            this.themeNameView = itemView.findViewById(R.id.tvThemeName1);
            this.clickableView = itemView.findViewById(R.id.clickableView1);
            this.rootView = itemView;
        }
    }

    /**
     * Deletes the directory named after a theme off the UI thread, so the tap handler does not
     * wait on file removal.
     */
    final class ThemeDeleteThread extends Thread {
        private final String themeDir;

        ThemeDeleteThread(String themeDir) {
            this.themeDir = themeDir;
        }

        @Override
        public final void run() {
            FileUtilsAriana.deleteThemeDir(this.themeDir);
        }
    }

    private final AppClassChinchilla appState = AppClassChinchilla.getInstance();
    private final LayoutInflater inflater;
    private final StatusPreviewActivityGrace previewActivity;
    private final ArrayList<THEMESAva> themes;
    /**
     * Index of the highlighted tile. It starts at 0 and changes only when a different theme is
     * tapped. The checkbox follows appState.selectedTheme instead.
     */
    private int selectedPosition = 0;
    /**
     * Incremented once per accepted theme change.
     */
    private int themeChangeCount = 0;

    public StatusMovieThemeAdapterCaroline(StatusPreviewActivityGrace previewActivity) {
        this.previewActivity = previewActivity;
        // A copy of the enum values, so the tile order matches declaration order.
        this.themes = new ArrayList<>(Arrays.asList(THEMESAva.values()));
        this.inflater = LayoutInflater.from(previewActivity);
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(this.inflater.inflate(R.layout.status_theme_items_liam_awyer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final THEMESAva theme = this.themes.get(position);
        // Only positions 0 to 6 get a label here. Any later position keeps the text from the
        // layout or from the holder's previous bind.
        if (position == 0) {
            holder.themeNameView.setText("Shuffle");
        }
        if (position == 1) {
            holder.themeNameView.setText("Fade");
        }
        if (position == 2) {
            holder.themeNameView.setText("Circle In-Out");
        }
        if (position == 3) {
            holder.themeNameView.setText("Drawer");
            holder.thumbView.setImageResource(R.drawable.ic_drower_audrey_john_yler_chipmunk);
        }
        if (position == 4) {
            holder.themeNameView.setText("Push");
            holder.thumbView.setImageResource(R.drawable.ic_push_anna_michael_esley_chipmunk);
        }
        if (position == 5) {
            holder.themeNameView.setText("Fence");
            holder.thumbView.setImageResource(R.drawable.ic_fence_hazel_logan_yler_chimpanzee);
        }
        if (position == 6) {
            holder.thumbView.setImageResource(R.drawable.ic_slice_data_kennedy_robert_incent_chimpanzee);
            holder.themeNameView.setText("Slice");
        }
        // Gives each of positions 0 to 6 its normal thumbnail before the highlight pass below.
        // Swapping the two passes would lose the highlight.
        ImageView thumbView = holder.thumbView;
        if (position == 0) {
            thumbView.setImageResource(R.drawable.btn_shine_audrey_michael_esley_chinese);
        }
        if (position == 1) {
            thumbView.setImageResource(R.drawable.ic_fade_stella_mason_arrison_chipmunk);
        }
        if (position == 2) {
            thumbView.setImageResource(R.drawable.ic_circle_ellie_mason_incent_chipmunk);
        }
        if (position == 3) {
            thumbView.setImageResource(R.drawable.ic_drower_audrey_john_yler_chipmunk);
        }
        if (position == 4) {
            thumbView.setImageResource(R.drawable.ic_push_anna_michael_esley_chipmunk);
        }
        if (position == 5) {
            thumbView.setImageResource(R.drawable.ic_fence_hazel_logan_yler_chimpanzee);
        }
        if (position == 6) {
            thumbView.setImageResource(R.drawable.ic_slice_data_kennedy_robert_incent_chimpanzee);
        }
        // For example, with selectedPosition 2, binding position 2 first sets the circle icon and
        // then replaces it with the selected circle icon. Other positions keep their normal icon.
        if (position == this.selectedPosition) {
            thumbView = holder.thumbView;
            if (this.selectedPosition == 0) {
                thumbView.setImageResource(R.drawable.btn_shine_seleted_skylar_mason_arrison_chinook);
            }
            if (this.selectedPosition == 1) {
                thumbView.setImageResource(R.drawable.ic_fade_selected_aurora_michael_esley_chinook);
            }
            if (this.selectedPosition == 2) {
                thumbView.setImageResource(R.drawable.ic_circle_logan_eston_chimpanzee);
            }
            if (this.selectedPosition == 3) {
                thumbView.setImageResource(R.drawable.ic_drower_selected_bella_robert_incent_chimpanzee);
            }
            if (this.selectedPosition == 4) {
                thumbView.setImageResource(R.drawable.ic_push_selected_samanth_chimpanzee);
            }
            if (this.selectedPosition == 5) {
                thumbView.setImageResource(R.drawable.ic_fence_selected_ellie_john_incent_chinchilla);
            }
            if (this.selectedPosition == 6) {
                thumbView.setImageResource(R.drawable.ic_slice_selected_kinsley_michael_eston_chinchilla);
            }
        }
        // Enum constants are singletons, so the identity check is exact.
        holder.checkBox.setChecked(theme == this.appState.selectedTheme);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The position was captured at bind time. Each full refresh below rebinds, keeping
                // it current.
                if (StatusMovieThemeAdapterCaroline.this.themes.get(position) != StatusMovieThemeAdapterCaroline.this.appState.selectedTheme) {
                    StatusMovieThemeAdapterCaroline.this.themeChangeCount = StatusMovieThemeAdapterCaroline.this.themeChangeCount + 1;
                    // The old theme's name is read before selectedTheme is replaced, so its
                    // directory is deleted rather than the new one's.
                    new ThemeDeleteThread(StatusMovieThemeAdapterCaroline.this.appState.selectedTheme.toString()).start();
                    // Clears the shared images made for the previous theme.
                    StatusMovieThemeAdapterCaroline.this.appState.videoImages.clear();
                    StatusMovieThemeAdapterCaroline.this.appState.selectedTheme = StatusMovieThemeAdapterCaroline.this.themes.get(position);
                    // The current theme is stored by name, and that is the value the service
                    // receives.
                    StatusMovieThemeAdapterCaroline.this.appState.setCurrentTheme(StatusMovieThemeAdapterCaroline.this.appState.selectedTheme.toString());
                    StatusMovieThemeAdapterCaroline.this.previewActivity.reset();
                    // appState serves as the Context, so the service is started through it rather
                    // than through the activity.
                    Intent intent = new Intent(StatusMovieThemeAdapterCaroline.this.appState, StatusImageGeneratorServiceOlivia.class);
                    intent.putExtra("selected_theme", StatusMovieThemeAdapterCaroline.this.appState.getCurrentTheme());
                    StatusMovieThemeAdapterCaroline.this.appState.startService(intent);
                    StatusMovieThemeAdapterCaroline.this.selectedPosition = position;
                    // A full refresh moves both the highlight and the tick to the new tile.
                    StatusMovieThemeAdapterCaroline.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    /**
     * Returns the live list rather than a copy, so any change to it alters what the adapter shows.
     */
    public ArrayList<THEMESAva> getList() {
        return this.themes;
    }
}
