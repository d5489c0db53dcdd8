package matisseimage.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the picker's thumbnails.
 */
public interface ImageEngine {
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
