package recording;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.googlecode.mp4parser.authoring.Track;
import com.jalvomex.videoforsnack.master.R;

import java.util.Arrays;

/**
 * Static helpers of the recording screens: one indeterminate and one determinate loader dialog, and
 * the snapping of a cut time to a sync sample.
 */
public class Functions {

    private static Dialog indeterminentDialog;
    private static Dialog determinentDialog;
    private static ProgressBar determinentProgress;

    public static void Show_indeterminent_loader(Context context, boolean outsideTouch, boolean cancelable) {
        indeterminentDialog = createDialog(context, R.layout.dialog_indeterminent_loader_post, outsideTouch, cancelable);
        indeterminentDialog.show();
    }

    public static void cancel_indeterminent_loader() {
        if (indeterminentDialog != null) {
            indeterminentDialog.cancel();
            indeterminentDialog = null;
        }
    }

    public static void Show_determinent_loader(Context context, boolean outsideTouch, boolean cancelable) {
        determinentDialog = createDialog(context, R.layout.dialog_determinent_loader_post, outsideTouch, cancelable);
        determinentProgress = determinentDialog.findViewById(R.id.pbarDeterminent);
        determinentDialog.show();
    }

    /**
     * May be called from a worker thread; ProgressBar posts its own redraw.
     */
    public static void Show_loading_progress(int percent) {
        if (determinentProgress != null) {
            determinentProgress.setProgress(percent);
        }
    }

    public static void cancel_determinent_loader() {
        if (determinentDialog != null) {
            determinentDialog.cancel();
            determinentDialog = null;
            determinentProgress = null;
        }
    }

    private static Dialog createDialog(Context context, int layout, boolean outsideTouch, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(outsideTouch);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Returns the time in seconds of the sync sample (key frame) next to cutHere: the first one after
     * it when next is true, else the last one at or before it. Sync sample numbers are 1-based.
     */
    public static double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        long[] syncSamples = track.getSyncSamples();
        double[] timeOfSyncSamples = new double[syncSamples.length];
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        double currentTime = 0;
        for (int i = 0; i < durations.length; i++) {
            int index = Arrays.binarySearch(syncSamples, i + 1);
            if (index >= 0) {
                timeOfSyncSamples[index] = currentTime;
            }
            currentTime += durations[i] / timescale;
        }
        double previous = 0;
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                return next ? timeOfSyncSample : previous;
            }
            previous = timeOfSyncSample;
        }
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }
}
