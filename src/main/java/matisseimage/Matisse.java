/*
 * Holds the launching activity for a SelectionCreator, which calls getActivity to start the
 * picker. obtainResult only reads the picked Uri list back out of the result intent.
 */
package matisseimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Set;

import matisseimage.ui.MatisseActivity;

/**
 * Entry of the media picker: Matisse.from(activity).choose(types)...forResult(code), then
 * obtainResult(data) in onActivityResult.
 */
public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * Returns null when the selection extra is absent; a null data argument throws
     * NullPointerException.
     */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
    }

    Activity getActivity() {
        return activity;
    }
}
