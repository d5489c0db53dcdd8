/*
 * Builder of the picker options: each setter stores one value and returns this for chaining,
 * without checking it. forResult publishes the whole object through the static active field before
 * it starts MatisseActivity. Options must therefore be set before forResult, and a second
 * forResult replaces the first one's options.
 */
package matisseimage;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.util.Set;

import matisseimage.engine.ImageEngine;
import matisseimage.internal.entity.CaptureStrategy;
import matisseimage.ui.MatisseActivity;

/**
 * Collects the picker options. forResult makes this the active selection, which MatisseActivity
 * reads, and starts the picker.
 */
public final class SelectionCreator {

    /** The options of the picker that is open (or was opened last). */
    public static SelectionCreator active;

    private final Matisse matisse;
    public final Set<MimeType> mimeTypes;
    public boolean countable;
    public CaptureStrategy captureStrategy;
    /**
     * Defaults are one item, thumbnails at half scale and no fixed orientation. themeId is 0, and
     * captureStrategy and imageEngine are null unless set.
     */
    public int maxSelectable = 1;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public int themeId;
    public boolean showSingleMediaType;
    public ImageEngine imageEngine;

    /**
     * Package-private, so code outside matisseimage gets an instance only through Matisse.choose.
     * mimeTypes is kept as the set passed in.
     */
    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Any int is stored, including zero or a negative value.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        // Assigned before the activity starts so that MatisseActivity finds these options when it
        // reads active.
        active = this;
        matisse.getActivity().startActivityForResult(new Intent(matisse.getActivity(), MatisseActivity.class), requestCode);
    }
}
