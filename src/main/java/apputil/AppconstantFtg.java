/*
 * Holds the app's shared constants and its process-wide mutable settings: string keys, integer
 * codes, folder names relative to external storage, and full file paths for temporary video work.
 * The paths at the end are built from the external storage directory once, when the class is first
 * initialized. The non-final statics act as global state that any code can read or overwrite.
 */
package apputil;

import android.os.Environment;

public class AppconstantFtg {
    /**
     * These keys are static final String constants, so the compiler inlines their values into each
     * class that reads them; changing one means recompiling those users.
     */
    public static final String PREF_NAME = "app_pref";
    public static final String EXTRA_FCM_TOKEN = "extra_user_fcm_token";
    public static final String EXTRA_IS_PRIMIUM = "extra_is_primium";

    public static final String EXTRA_USER_SEND_MSG = "extra_sent_msg";
    public static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_CURRENT_LNG_SYNCH_CODE = "extra_lng_synch_code";
    public static final String EXTRA_LNG_REGIONAAL = "extra_lng_regional";
    public static final String EXTRA_USER_IMAGE = "extra_user_image";
    public static final String EXTRA_FULL_NAME = "extra_full_name";
    public static final String EXTRA_USER_EMAIL = "extra_user_email";
    public static final String EXTRA_USER_MOBIE = "extra_user_phone";
    public static final String EXTRA_USER_BIRTH = "extra_user_birth";
    public static final String EXTRA_ACCESS_TOKEN = "extra_access_token";
    public static final String EXTRA_USER_FIND_ME = "extra_find_me";
    public static final String EXTRA_USER_POST_CMT = "extra_post_cmt";
    public static final String EXTRA_USER_DOWNLOAD_VIDEO = "extra_download_video";
    public static final String EXTRA_USER_LOCATION = "extra_user_location";
    public static final String EXTRA_USER_SHORT_INFO = "extra_user_short_info";
    public static final String EXTRA_LNG_CODE = "extra_lng_code";
    public static final String EXTRA_EARN_GUIDE = "extra_earn_guide";
    public static final String EXTRA_POST_GUIDE = "extra_post_guide";
    public static final String EXTRA_IS_ALLOW_RATE_DIALOG = "extra_allow_rate_dialog";
    public static final String EXTRA_USER_APP_OPENED = "extra_user_app_opned";
    public static final String EXTRA_IS_NOTIFICATION = "extra_is_notification";
    public static final String EXTRA_IS_EMAIL_VERIFIED = "extra_is_email_verified";
    public static final String EXTRA_IS_MOBILE_VERIFIED = "extra_is_mobile_verified";

    /**
     * A mutable static shared by the whole process; it is false again after every process start,
     * and any code can flip it.
     */
    public static boolean ACTIVITY_REFRESH = false;



    public static final int AD_NO_AD=988;
    public static final int AD_LIMIT_REACHED=1358;

    public static final String AD_LIMIT_COUNT="ad_limit_count";
    public static final String STORE_URL="store_url";
    public static final String AD_ACTIVITY_OPN_COUNT="ad_activity_open_limit";
    public static final String AD_SCROLL_COUNT="ad_scroll_limit";
    public static final String PREF_ad_platform_1="ad_platform_1";

    public static final int Pick_video_from_gallery=791;
    public static final int MAX_IMAGE_SIZE = 5;



    /**
     * Defaults to 0 until assigned; like the other plain statics here, it is lost when the process
     * restarts.
     */
    public static int INT_SUB_FRAG_POS;

    public static String NEW_VIDEO_PATH;

    // A replacement image for the slideshow editor: its path and the selected-image index it replaces.
    public static String newImageUrl;
    /**
     * The value -1 lies below every valid index, so it marks that no replacement position is set.
     */
    public static int newImagePosition = -1;

    /**
     * These counters start at 0 on each process start, since they are plain statics with no
     * storage here.
     */
    public static int FOLLOW_ADS_COUNT;
    public static int WHTASP_ADS_COUNT;
    public static int DOWNLOAD_ADS_COUNT;
    public static int OPEN_PROFILE_COUNT;
    public static int OPEN_MUSIC_COUNT;



    /**
     * Holds the four-letter text "null", not a null reference, so a check with == null never
     * matches this initial value.
     */
    public static String Selected_sound_id = "null";

    // durations in milliseconds
    public static int recording_duration = 10 * 1000;
    /**
     * 10 * 1000 gives 10,000 ms, so both the default and the maximum recording length start at 10
     * seconds; both are non-final and can change at runtime.
     */
    public static int max_recording_duration = 10 * 1000;


    public static final String FOLDER_NAME = "snaku";
    public static final String BANNER_PATH_FILES = "Download";
    /**
     * Relative folder names: SAVED_PATH_FILES resolves to snaku/saved, and dot-prefixed names such
     * as snaku/.tmp are hidden by Unix convention.
     */
    public static final String SAVED_PATH_FILES = FOLDER_NAME + "/saved";
    public static final String TEMP_PATH_IMG = FOLDER_NAME + "/.tmp";
    public static final String POST_PATH_IMG = FOLDER_NAME + "/Posts";
    public static final String CACHE_PATH_IMG = FOLDER_NAME + "/.cache";
    public static final String STATUS_PATH_WHATAP = "WhatsApp/Media/.Statuses";
    public static final String TEMP_PATH_VIDEO = FOLDER_NAME + "/.vidtmp";
    /**
     * One capture group around a character class, so each match is a single character from the
     * listed ranges.
     */
    public static final String emo_regex = "([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])";
    public static final String TEMP_VIDEO_FOR_EXTRACT = "tmpext.mp4";
    public static final String SelectedAudio_AAC = "SelectedAudio.aac";

    /**
     * Read once at class initialization, so every path below stays fixed for the life of the
     * process.
     */
    private static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    /**
     * Joins the storage root, a separator and snaku/.vidtmp into <storage>/snaku/.vidtmp; each
     * file below sits directly in it.
     */
    public static final String app_folder = externalStorageDir + java.io.File.separatorChar + TEMP_PATH_VIDEO;
    public static final String outputfile = app_folder + java.io.File.separatorChar + "output.mp4";
    public static final String outputfile2 = app_folder + java.io.File.separatorChar + "output2.mp4";
    public static final String gallery_trimed_video = app_folder + java.io.File.separatorChar + "gallery_trimed_video.mp4";
    public static final String gallery_resize_video = app_folder + java.io.File.separatorChar + "gallery_resize_video.mp4";
    public static final String output_filter_file = app_folder + java.io.File.separatorChar + "output-filtered.mp4";
    /**
     * Built from SelectedAudio_AAC, so renaming that constant also moves this path, which is
     * currently <app_folder>/SelectedAudio.aac.
     */
    public static final String output_filter_audio = app_folder + java.io.File.separatorChar + SelectedAudio_AAC;
}
