/*
 * Fills a target size from a bitmap, keeping its aspect ratio and centring it.
 */
package welvanor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ScalingUtilsEvaData {

    /**
     * Scales the source so it covers width x height and crops the overflow evenly from both
     * sides.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        // The larger ratio covers both sides: 1000x500 into 500x500 gives scale 1.0 and a 1000x500
        // draw at left -250, so 250 px fall off each side.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bitmap filtering smooths the resampled pixels.
        new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return dest;
    }
}
