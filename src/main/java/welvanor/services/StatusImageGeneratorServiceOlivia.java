package welvanor.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvomex.videoforsnack.master.extraactivities.AppClassChinchilla;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import welvanor.folderGallery.mask.FinalMaskBitmap3DAvery;
import welvanor.libffmpeg.FileUtilsAriana;
import welvanor.model.ImageDataModelSophia;
import welvanor.tHEME.THEMESAva;
import welvanor.utils.OnProgressReceiverHailey;
import welvanor.utils.ScalingUtilsEvaData;

/**
 * Builds the slideshow frames for the theme in the "selected_theme" extra: each selected image,
 * cropped to VIDEO_WIDTH x VIDEO_HEIGHT, is shown for STILL_FRAMES frames, and each pair of
 * consecutive images is joined by the ANIMATED_FRAME frames of one of the theme's mask effects.
 * The last image holds until the frames fill the video's length, App.getSecond() seconds per image
 * less one second, at 30 / App.getSecond() frames per second (the video builder's rate and cut).
 * Frames are JPEGs in TEMP_DIRECTORY/&lt;theme&gt;; their paths go to App.videoImages in play
 * order (a still image's path repeats). The run stops early when the theme changes or
 * App.isBreak is set (the selection was edited); isImageComplate is false while it runs.
 */
public class StatusImageGeneratorServiceOlivia extends IntentService {
    /**
     * With the transition's frames this makes 30 frames per image, which the video plays in
     * App.getSecond() seconds.
     */
    private static final int STILL_FRAMES = 30 - (int) FinalMaskBitmap3DAvery.ANIMATED_FRAME;
    public static volatile boolean isImageComplate = false;

    public StatusImageGeneratorServiceOlivia() {
        super(StatusImageGeneratorServiceOlivia.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppClassChinchilla appState = AppClassChinchilla.getInstance();
        THEMESAva theme = THEMESAva.valueOf(intent.getStringExtra("selected_theme"));
        isImageComplate = false;
        AppClassChinchilla.isBreak = false;
        appState.videoImages.clear();
        File themeDir = new File(FileUtilsAriana.TEMP_DIRECTORY, theme.toString());
        themeDir.mkdirs();
        ArrayList<ImageDataModelSophia> images = new ArrayList<>(appState.getSelectedImages());
        ArrayList<FinalMaskBitmap3DAvery.EFFECT> effects = theme.getTheme();
        if (theme == THEMESAva.Shuffle) {
            Collections.shuffle(effects);
        }
        int totalFrames = 30 * images.size() - 30 / appState.getSecond();
        Bitmap oldBitmap = null;
        try {
            for (int i = 0; i < images.size() && !isStopped(appState, theme); i++) {
                Bitmap newBitmap = loadBitmap(images.get(i).imagePath);
                if (oldBitmap != null) {
                    FinalMaskBitmap3DAvery.EFFECT effect = effects.get((i - 1) % effects.size());
                    effect.initBitmaps(oldBitmap, newBitmap);
                    for (int frame = 0; frame < FinalMaskBitmap3DAvery.ANIMATED_FRAME && !isStopped(appState, theme); frame++) {
                        Bitmap mask = effect.getMask(oldBitmap, newBitmap, frame);
                        addFrame(appState, saveFrame(mask, new File(themeDir, String.format("img_%02d_%02d.jpg", i, frame))), 1, totalFrames);
                        mask.recycle();
                    }
                    oldBitmap.recycle();
                }
                addFrame(appState, saveFrame(newBitmap, new File(themeDir, String.format("img_%02d.jpg", i))),
                        i == images.size() - 1 ? totalFrames - appState.videoImages.size() : STILL_FRAMES, totalFrames);
                oldBitmap = newBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        isImageComplate = true;
    }

    private static boolean isStopped(AppClassChinchilla appState, THEMESAva theme) {
        return AppClassChinchilla.isBreak || appState.selectedTheme != theme;
    }

    private static void addFrame(AppClassChinchilla appState, String path, int count, int totalFrames) {
        for (int i = 0; i < count; i++) {
            appState.videoImages.add(path);
        }
        OnProgressReceiverHailey receiver = appState.getOnProgressReceiver();
        if (receiver != null) {
            receiver.onImageProgressFrameUpdate(100f * appState.videoImages.size() / totalFrames);
        }
    }

    /**
     * Decodes the image at no less than the video size (power-of-two subsampling) and crops it to
     * exactly VIDEO_WIDTH x VIDEO_HEIGHT.
     */
    private static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= AppClassChinchilla.VIDEO_WIDTH
                && options.outHeight / (options.inSampleSize * 2) >= AppClassChinchilla.VIDEO_HEIGHT) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        Bitmap bitmap = ScalingUtilsEvaData.scaleCenterCrop(source, AppClassChinchilla.VIDEO_WIDTH, AppClassChinchilla.VIDEO_HEIGHT);
        source.recycle();
        return bitmap;
    }

    private static String saveFrame(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
