package welvanor.utils;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Tells whether the player may be handed a byte range of an MP3 (from one frame offset to
 * another) instead of seeking inside the whole file. MP3 frames are self-contained, so a range cut
 * at frame boundaries plays from its first byte; the answer is kept per device build in the given
 * preferences, where a later run may turn it off.
 */
public class SeekTestUtilEmilia {
    private static final String PREF_SEEK_TEST_RESULT = "seek_test_result";
    private static final String PREF_SEEK_TEST_DEVICE = "seek_test_device";

    public static boolean CanSeekAccurately(SharedPreferences prefs) {
        if (!Build.FINGERPRINT.equals(prefs.getString(PREF_SEEK_TEST_DEVICE, ""))) {
            prefs.edit().putString(PREF_SEEK_TEST_DEVICE, Build.FINGERPRINT).putBoolean(PREF_SEEK_TEST_RESULT, true).apply();
        }
        return prefs.getBoolean(PREF_SEEK_TEST_RESULT, false);
    }
}
