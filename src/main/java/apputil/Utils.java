/*
 * Provides static helpers that screens share. Most post and user actions build a service through
 * api(), sign the request with findheader over the request values joined without separators, and
 * route the reply through resultTo to a PostEventListner together with a type label, so callers
 * tell results apart by that label and the position they passed in. One static progressDialog is
 * shared by ShowProgressDialog and HideProgressDialog, so at most one is shown at a time. The
 * other helpers cover toasts, snackbars, sharing, a background file download, and number and date
 * formatting.
 */
package apputil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvomex.videoforsnack.master.R;

import custominterfaces.PostEventListner;
import custominterfaces.SnakeBarActionListnerTaf;

import galneno.otherpojo.SimleHashTagModel;
import galneno.otherpojo.SimpleMsgModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers: session and network checks, the Auth header, toasts, snackbars and dialogs,
 * the post and user actions sent to the server, sharing and downloading, and value formatting.
 */
public class Utils {

    /**
     * Drawable ids of the fallback avatars; getRandomUserProfle picks one of the four with equal
     * chance.
     */
    private static final int[] AVATARS = {R.drawable.img_avatar_one_core, R.drawable.img_avatar_two_core,
            R.drawable.img_avatar_three_core, R.drawable.img_avatar_four_core};
    /**
     * Shared by every call to getRandomUserProfle.
     */
    private static final Random random = new Random();
    /**
     * Holds the dialog that is currently shown, or null; ShowProgressDialog and HideProgressDialog
     * are its only writers.
     */
    private static ProgressDialog progressDialog;

    /** True when no user is signed in: the stored id is the guest id "x". */
    public static boolean checkUserLoginOrNot(String userId) {
        // The constant is on the left so that a null id gives false instead of throwing.
        return "x".equals(userId);
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The Auth header: the lowercase hex SHA-256 digest of the joined request values (UTF-8). */
    public static String findheader(String joined) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two hex digits, so the result is always 64 characters; for
            // example, byte 0x0a appends "0a".
            for (byte b : MessageDigest.getInstance("SHA-256").digest(joined.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected; if it does
            // happen, the error is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static void showToastShort(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortForErrorOccured(Context context) {
        showToastShort(context.getString(R.string.msg_error_occured_core), context);
    }

    public static void showToastShortForNoInternet(Context context) {
        showToastShort(context.getString(R.string.msg_no_internet_core), context);
    }

    /** A short toast drawn as white text on the app colour. */
    public static void showToastShortColorToast(String msg, Context context) {
        // A custom view replaces the default toast layout; setPadding takes pixels, not dp.
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(ContextCompat.getColor(context, R.color.white));
        text.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAppMain));
        text.setPadding(32, 16, 32, 16);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void DialogForAlert(Context context, String msg) {
        // A null click listener simply closes the dialog on OK.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void OpenUrlInBrowser(Context context, String url) {
        // If no app can handle the URL, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The decor view's window token is used, so the keyboard closes whichever view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Shows the one shared, non-cancelable progress dialog, replacing any shown before. */
    public static void ShowProgressDialog(Context context, String msg) {
        // The old dialog is dismissed first so the static field always points at the only visible
        // one; without this, an earlier dialog could no longer be hidden.
        HideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void HideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, which drops the reference to
        // its context.
        progressDialog = null;
    }

    /** kind 1: no internet; any other kind: a server error. */
    public static void ShowLongSnakeBarForFeedList(Activity activity, int kind) {
        // Attaches to the activity's content root, so the activity's content must already be set.
        Snackbar.make(activity.findViewById(android.R.id.content),
                kind == 1 ? R.string.msg_no_internet_core : R.string.msg_server_error_core, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The retry action hands id back, so one listener can tell which request to repeat.
     */
    public static void ShowLongSnakeBarForServerError(Activity activity, final int id, final SnakeBarActionListnerTaf l) {
        Snackbar.make(activity.findViewById(android.R.id.content), R.string.msg_server_error_core, Snackbar.LENGTH_LONG)
                .setAction(R.string.retry_core, v -> l.SnakeBarClickAction(id)).show();
    }

    public static void ShowInfiniteSnakeBarForNoInternet(Activity activity, final int id, final SnakeBarActionListnerTaf l) {
        // With an indefinite length the bar does not time out; it stays until retry is tapped or
        // it is dismissed.
        Snackbar.make(activity.findViewById(android.R.id.content), R.string.msg_no_internet_core, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry_core, v -> l.SnakeBarClickAction(id)).show();
    }

    /** Signs the user out on this device by clearing the stored preferences. */
    public static void UserPrefLogout(Context context) {
        // Clears every key in that preference file, not only the login ones.
        context.getSharedPreferences(AppconstantFtg.PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static float convertPixelToDp(Context context, float px) {
        // For example, 300 px at density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** action 1 follows, 0 unfollows; the result comes back as type "follow". */
    public static void FollowUnfollowUser(int pos, String userId, String otherUserId, String accessToken, int action, Context context, PostEventListner l) {
        // Values are joined without separators before hashing; for example, user 5, token t, other
        // user 9 and action 1 give the string "5t91".
        api().FollowUnFollowUser(findheader(userId + accessToken + otherUserId + action), userId, accessToken, otherUserId, action)
                .enqueue(resultTo(pos, "follow", context, l));
    }

    public static void sendPostView(int pos, Context context, String userId, String accessToken, String postUserId, Integer postId, PostEventListner l) {
        // The header covers userId, accessToken and postId only, and the result is reported as
        // type "view".
        api().RegisterPostView(findheader(userId + accessToken + postId), userId, accessToken, postId)
                .enqueue(resultTo(pos, "view", context, l));
    }

    /** isYouLiked is the new state to store: 1 liked, 0 not. */
    public static void sendLikeDislikePOST(Context context, String userId, String accessToken, String postUserId, Integer postId, Integer isYouLiked) {
        // No listener hears the outcome; on a reply the body is closed so OkHttp can release the
        // connection, and failures are ignored.
        api().SendLikeUnlikeForPost(findheader(userId + accessToken + postUserId + postId + isYouLiked), userId, accessToken, postUserId, postId, isYouLiked)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    public static void sendShareViewPoints(int pos, Context context, String userId, String accessToken, String postUserId, Integer postId, PostEventListner l) {
        // Reported as type "whatsapp"; the header covers the user, token, post owner and post ids.
        api().RegisterShareViewPointsView(findheader(userId + accessToken + postUserId + postId), userId, accessToken, postUserId, postId)
                .enqueue(resultTo(pos, "whatsapp", context, l));
    }

    public static void sendFavouriteAction(int pos, Context context, String userId, String accessToken, String postUserId, Integer postId, PostEventListner l) {
        // Reported as type "favourite", with the same header fields as the share call.
        api().RegisterFavourite(findheader(userId + accessToken + postUserId + postId), userId, accessToken, postUserId, postId)
                .enqueue(resultTo(pos, "favourite", context, l));
    }

    /** Asks first; on yes deletes the post and reports type "Deleted". */
    public static void openDeleteConfirmation(final Context context, final int pos, final String userId, final String accessToken, String postUserId, final Integer postId, final PostEventListner l) {
        // The request is sent only from the positive button, so cancel leaves the post untouched
        // and the listener is never called.
        new AlertDialog.Builder(context)
                .setMessage(R.string.msg_delete_post_core)
                .setPositiveButton(R.string.delete_core, (dialog, which) ->
                        api().DeletePost(findheader(userId + accessToken + postId), userId, accessToken, postId)
                                .enqueue(resultTo(pos, "Deleted", context, l)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static AppApis api() {
        // Creates a service proxy on each call from the client that APIclientData returns.
        return APIclientData.getClient().create(AppApis.class);
    }

    /** Reports msgcode 1 as success with the server message; anything else as a failure. */
    private static Callback<SimpleMsgModel> resultTo(final int pos, final String type, Context context, final PostEventListner l) {
        // The error text is read now, while the context is at hand, and reused on every failure
        // path.
        final String error = context.getString(R.string.msg_error_occured_core);
        return new Callback<SimpleMsgModel>() {
            @Override
            public void onResponse(Call<SimpleMsgModel> call, Response<SimpleMsgModel> response) {
                SimpleMsgModel body = response.body();
                // Retrofit leaves the body null for non-2xx replies, so those are reported here as
                // failures with the generic text.
                if (body == null) {
                    l.PostActionReciver(pos, type, false, error);
                } else {
                    // For example, msgcode 1 reports success with the server message, while
                    // msgcode 0 reports failure but still with the server message.
                    l.PostActionReciver(pos, type, body.getMsgcode() == 1, body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SimpleMsgModel> call, Throwable t) {
                // Network errors and cancels both end up here and are reported as failure with the
                // generic text.
                l.PostActionReciver(pos, type, false, error);
            }
        };
    }

    /** Shares the text and the post's video link through WhatsApp. */
    public static void shareWithWhatsApp(Context context, String text, String fileUrl) {
        try {
            // setPackage limits the share to that one app; if it is not installed, startActivity
            // throws and a toast explains instead.
            context.startActivity(shareIntent(text, fileUrl).setPackage("com.whatsapp"));
        } catch (ActivityNotFoundException e) {
            showToastShort(context.getString(R.string.msg_whatsapp_missing_core), context);
        }
    }

    /** Shares the text and the post's video link through any app the user picks. */
    public static void shareWithAllApps(Context context, String text, String fileUrl) {
        // The chooser lists every app that accepts text/plain, under the given title.
        context.startActivity(Intent.createChooser(shareIntent(text, fileUrl), context.getString(R.string.share_via_core)));
    }

    private static Intent shareIntent(String text, String fileUrl) {
        // The link is made absolute first, so a relative server path is shared as a full URL.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + "\n" + originalURL(fileUrl));
    }

    /**
     * Downloads the post video into <external>/snaku/saved on a background thread, through a
     * ".part" file renamed when complete. A video already saved is not fetched again.
     */
    public static void CheckFileInLocalForDownload(Context context, String fileUrl) {
        // The application context outlives the activity, so the background thread can still show
        // its final toast.
        final Context appContext = context.getApplicationContext();
        final String url = originalURL(fileUrl);
        final File dir = new File(Environment.getExternalStorageDirectory(), AppconstantFtg.SAVED_PATH_FILES);
        // The file name is the last path segment of the URL; for example, ".../v/abc.mp4" is saved
        // as "abc.mp4".
        final File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        // Only the name is checked; an existing file is not compared with the remote one.
        if (file.exists()) {
            showToastShort(context.getString(R.string.msg_already_downloaded_core, file.getAbsolutePath()), context);
            return;
        }
        showToastShort(context.getString(R.string.msg_download_started_core), context);
        // Network I/O may not run on the main thread, so the copy runs on a plain thread.
        new Thread(() -> {
            File part = new File(dir, file.getName() + ".part");
            boolean done;
            try {
                // If the folder cannot be made, the FileOutputStream below throws and the catch
                // reports failure.
                dir.mkdirs();
                // try-with-resources closes both streams before the rename, including when an
                // error occurs.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // The final name appears only after a full copy, so the exists check above never
                // sees a half-written file.
                done = part.renameTo(file);
            } catch (Exception e) {
                // A partial .part file is removed so that a later attempt starts clean.
                part.delete();
                done = false;
            }
            final String msg = done ? appContext.getString(R.string.msg_downloaded_core, file.getAbsolutePath())
                    : appContext.getString(R.string.msg_download_failed_core);
            // Toasts must be shown from the main looper, so the result is posted there.
            new Handler(Looper.getMainLooper()).post(() -> showToastShort(msg, appContext));
        }).start();
    }

    /** Makes a media URL absolute: a path the server gives relative to the API base is resolved against it. */
    public static String originalURL(String url) {
        // An absolute url keeps its own host; if resolve returns null, the input is returned
        // unchanged.
        HttpUrl resolved = HttpUrl.parse(APIclientData.BASE_URL).resolve(url);
        return resolved == null ? url : resolved.toString();
    }

    /** A compact count: 950, 1.2K, 3.4M, 1B (999.95 and up rounds into the next unit). */
    public static String format(long count) {
        String units = "KMBT";
        double value = count;
        int unit = -1;
        // Trace for 1250000: 1250000 becomes 1250 (K), then 1.25 (M), and the loop stops.
        // Half-even rounding to #.# then gives "1.2M". The 999.95 bound turns 999950 into "1M"
        // rather than "1000K".
        while (Math.abs(value) >= 999.95 && unit < units.length() - 1) {
            value /= 1000;
            unit++;
        }
        if (unit < 0) {
            return String.valueOf(count);
        }
        // Locale.US forces a dot as the decimal separator on any device, and #.# drops a trailing
        // zero, so 2000 gives "2K".
        return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + units.charAt(unit);
    }

    public static int getRandomUserProfle() {
        return AVATARS[random.nextInt(AVATARS.length)];
    }

    /**
     * Parses a post's keyhash, a JSON array such as [{"id":"12","title":"dance","is_verify":"1"}].
     * A null or empty keyhash gives an empty list.
     */
    public static List<SimleHashTagModel> parseHashtags(String keyhash) {
        // The TypeToken keeps the list's element type for Gson; malformed JSON makes Gson throw
        // JsonSyntaxException to the caller.
        List<SimleHashTagModel> tags = new Gson().fromJson(keyhash, new TypeToken<List<SimleHashTagModel>>() {
        }.getType());
        return tags == null ? new ArrayList<>() : tags;
    }

    /** "Today", "Yesterday", or the date, for a unix time in seconds. */
    public static String getDayFromUnix(long unixSeconds) {
        long millis = unixSeconds * 1000L;
        if (DateUtils.isToday(millis)) {
            return "Today";
        }
        // Adding one day to a time from yesterday lands on today, so this check means "yesterday";
        // for example, 23:00 yesterday plus 24 h is 23:00 today.
        if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            return "Yesterday";
        }
        // Other days use the device locale's default date style.
        return DateFormat.getDateInstance().format(new Date(millis));
    }

    /** A relative time such as "5 minutes ago", for a unix time in seconds. */
    public static String fetchRelativeDateTime(long unixSeconds) {
        // Differences are given in whole minutes or larger, because MINUTE_IN_MILLIS is the
        // smallest resolution passed here.
        return DateUtils.getRelativeTimeSpanString(unixSeconds * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static Uri getUriFromFile(Context context, File file) {
        // The authority must match a FileProvider declared as the package name plus ".provider";
        // otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
