/*
 * Holds app-wide state for the life of the process, reached through the static instance set in
 * onCreate. The ad part loads one interstitial with loadFullAd and hands it out once in
 * showFullAd, which counts shows in globalAdCount against a limit read from preferences and
 * answers through the caller's listener. The slideshow part caches MediaStore images per album in
 * getFolderList and keeps a selection list whose per-image imageCount the add, remove, replace and
 * clear methods keep in step. A static ProgressDialog is shown and hidden through ShowProgDialog
 * and HideProgDialog.
 */
package com.jalvomex.videoforsnack.master.extraactivities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvomex.videoforsnack.master.R;

import custominterfaces.AdCustomListenerData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import welvanor.model.ImageDataModelSophia;
import welvanor.model.MusicDataModelCharlotte;
import welvanor.tHEME.THEMESAva;
import welvanor.utils.OnProgressReceiverHailey;

/**
 * The application singleton. It keeps the full-screen ad and its counters, and the slideshow
 * maker's state: gallery albums, the selected images, theme, music, frame and progress receiver.
 */
public class AppClassChinchilla extends Application {

    public static int VIDEO_WIDTH = 720;
    public static int VIDEO_HEIGHT = 480;
    /**
     * Ads shown in this process; checked against the stored limit in showFullAd and never reset
     * here.
     */
    public static int globalAdCount;
    public static int openActCount;
    public static boolean isBreak;

    /**
     * Set in onCreate, so both getters return null until the Application has been created.
     */
    private static AppClassChinchilla instance;
    /**
     * Only the latest dialog is kept; HideProgDialog acts on this reference.
     */
    private static ProgressDialog progDialog;

    public final ArrayList<String> videoImages = new ArrayList<>();
    public boolean isEditModeEnable;
    /**
     * Starts at Integer.MAX_VALUE, so any real position compares lower.
     */
    public int min_pos = Integer.MAX_VALUE;
    public THEMESAva selectedTheme = THEMESAva.values()[0];

    /**
     * Insertion order is kept, and since the query sorts by DATE_MODIFIED descending, albums come
     * out in order of their newest image.
     */
    private final Map<String, ArrayList<ImageDataModelSophia>> allAlbum = new LinkedHashMap<>();
    private final ArrayList<ImageDataModelSophia> selectedImages = new ArrayList<>();
    private String selectedFolderId;
    private String currentTheme = selectedTheme.toString();
    private MusicDataModelCharlotte musicData;
    private final int second = 2;
    /**
     * -1 until setFrame is called.
     */
    private int frame = -1;
    private OnProgressReceiverHailey onProgressReceiver;
    /**
     * The loaded or loading ad; null when none was requested, after a failed load, or once
     * showFullAd has taken it.
     */
    private InterstitialAd fullAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppClassChinchilla getInstance() {
        return instance;
    }

    public static AppClassChinchilla getAppInstance() {
        return instance;
    }

    /** Starts loading a full-screen ad unless one is already loaded; a failed load is dropped. */
    public void loadFullAd(AppCompatActivity activity, int slot) {
        // An ad still loading is not yet loaded, so a second call here replaces it with a fresh
        // one.
        if (fullAd != null && fullAd.isLoaded()) {
            return;
        }
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(getString(R.string.interst_id_admob_full_core));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Compared by identity so a late failure from a replaced ad does not drop its
                // successor.
                if (fullAd == ad) {
                    fullAd = null;
                }
            }
        });
        fullAd = ad;
        ad.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.admb_test_device_id)).build());
    }

    /**
     * Shows the loaded ad unless the ad limit the splash stored is reached. Always ends in
     * listener.AdEventListener(eventId, x): x is kind after the ad closes, AD_LIMIT_REACHED or AD_NO_AD
     * when none shows.
     */
    public void showFullAd(AppCompatActivity activity, final int eventId, final AdCustomListenerData listener, final int kind) {
        // A missing limit reads as 0, so every call then reports AD_LIMIT_REACHED; with a limit of
        // 3, the fourth call does.
        int adLimit = getSharedPreferences(AppconstantFtg.PREF_NAME, MODE_PRIVATE).getInt(AppconstantFtg.AD_LIMIT_COUNT, 0);
        if (globalAdCount >= adLimit) {
            listener.AdEventListener(eventId, AppconstantFtg.AD_LIMIT_REACHED);
            return;
        }
        if (fullAd == null || !fullAd.isLoaded()) {
            listener.AdEventListener(eventId, AppconstantFtg.AD_NO_AD);
            return;
        }
        // The ad leaves fullAd before it shows, so each loaded ad is shown at most once and
        // loadFullAd must run again for the next.
        InterstitialAd ad = fullAd;
        fullAd = null;
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.AdEventListener(eventId, kind);
            }
        });
        try {
            ad.show();
            // The count rises only when show returns without throwing.
            globalAdCount++;
        } catch (RuntimeException e) {
            listener.AdEventListener(eventId, AppconstantFtg.AD_NO_AD);
        }
    }

    public static void ShowProgDialog(Activity activity) {
        progDialog = new ProgressDialog(activity);
        progDialog.setMessage(activity.getString(R.string.msg_loading_ad_core));
        progDialog.setCancelable(false);
        progDialog.show();
    }

    /**
     * Does nothing to a missing or closed dialog, and clears the reference in every case.
     */
    public static void HideProgDialog() {
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
        progDialog = null;
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name across the running services the system reports.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Reloads the gallery images from MediaStore, newest first, grouped by bucket (album) id. */
    public void getFolderList() {
        allAlbum.clear();
        // The getString indexes below follow this order: 0 is the file path, 1 the bucket id, 2
        // the bucket name.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // allAlbum was already cleared, so a null cursor leaves it empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageDataModelSophia image = new ImageDataModelSophia();
            image.imagePath = cursor.getString(0);
            image.folderName = cursor.getString(2);
            // The first image seen for a bucket id creates that album's list; later ones append to
            // it.
            ArrayList<ImageDataModelSophia> album = allAlbum.get(cursor.getString(1));
            if (album == null) {
                album = new ArrayList<>();
                allAlbum.put(cursor.getString(1), album);
            }
            album.add(image);
        }
        cursor.close();
    }

    public Map<String, ArrayList<ImageDataModelSophia>> getAllAlbum() {
        return allAlbum;
    }

    /** The album's images; an unknown album has none. */
    public ArrayList<ImageDataModelSophia> getImageByAlbum(String folderId) {
        ArrayList<ImageDataModelSophia> album = allAlbum.get(folderId);
        // The empty list is new on each call and not stored, so adding to it does not change
        // allAlbum.
        return album == null ? new ArrayList<>() : album;
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public void setSelectedFolderId(String folderId) {
        selectedFolderId = folderId;
    }

    public ArrayList<ImageDataModelSophia> getSelectedImages() {
        return selectedImages;
    }

    /** imageCount counts how many times an image is in the selection. */
    public void addSelectedImage(ImageDataModelSophia image) {
        selectedImages.add(image);
        // Adding the same image twice leaves its imageCount at 2.
        image.imageCount++;
    }

    public void removeSelectedImage(int position) {
        // remove(int) returns the removed image, whose count drops by one.
        selectedImages.remove(position).imageCount--;
    }

    /** Empties the selection, except while the editor is adding more images to it. */
    public void clearAllSelection() {
        if (isEditModeEnable) {
            return;
        }
        for (ImageDataModelSophia image : selectedImages) {
            // Counts are reset to 0 rather than decremented, since every selection entry is
            // dropped.
            image.imageCount = 0;
        }
        selectedImages.clear();
    }

    /** Replaces the selected image at position with the image at path. */
    public void setNewSelectedImage(String path, int position) {
        ImageDataModelSophia image = new ImageDataModelSophia();
        image.imagePath = path;
        image.imageCount = 1;
        // set returns the image that was replaced, whose count drops by one: an image selected
        // twice is left at 1, and the new image starts at 1.
        selectedImages.set(position, image).imageCount--;
    }

    public void setCurrentTheme(String theme) {
        currentTheme = theme;
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public void setMusicData(MusicDataModelCharlotte music) {
        musicData = music;
    }

    public MusicDataModelCharlotte getMusicData() {
        return musicData;
    }

    /** Seconds each image stays on screen. */
    public int getSecond() {
        return second;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public OnProgressReceiverHailey getOnProgressReceiver() {
        return onProgressReceiver;
    }

    public void setOnProgressReceiver(OnProgressReceiverHailey receiver) {
        onProgressReceiver = receiver;
    }
}
