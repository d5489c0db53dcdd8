/*
 * Turns incoming push messages into system notifications. onMessageReceived reads the "app_pref"
 * settings afresh for each message and acts only on messages whose type is "open_app", and only
 * while the stored notification flag is 1. Those messages open the splash activity when tapped. A
 * message with a non-empty image URL takes the big-picture path, which falls back to the text path
 * when the image cannot be fetched or decoded. Both paths set up the same channel, build a
 * PendingIntent and post under a static id counter that is incremented before each post.
 * onNewToken subscribes to the "snaku" topic and saves the token into the same preferences.
 */
package com.jalvomex.videoforsnack.master.extraactivities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvomex.videoforsnack.master.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseServicesChinstrap extends FirebaseMessagingService {

    /**
     * Used only by the text path, which replaces it with a fresh builder on each call.
     */
    private NotificationCompat.Builder notificationBuilder;

    private SharedPreferences preferences;
    private String userId = "";
    private NotificationManager  notificationManager;
    /**
     * A default of 1 means notifications are on until the preference stores another value.
     */
    private int notificationEnabled = 1;
    /**
     * The counter is static, so it is shared by both paths and by every instance in the process.
     * It starts at 224, so the first notification is posted as 225.
     */
    private static int notificationId = 224;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The preferences are reread on every message, so a change to the notification flag takes
        // effect from the next message.
        preferences = getApplicationContext().getSharedPreferences("app_pref",MODE_PRIVATE);
        userId = preferences.getString("extra_user_id", "x");
        notificationEnabled =  preferences.getInt("extra_is_notification", 1);
        Map<String, String> data = remoteMessage.getData();
        // Nothing is posted for a message with a missing or empty type, with a type other than
        // "open_app" in any letter case, or while the flag is not 1.
        if (data.get("type") != null) {
            String pushType=data.get("type");
            if (!pushType.equalsIgnoreCase("")) {
                Intent intent =new Intent();
                if (pushType.equalsIgnoreCase("open_app")) {
                    if(notificationEnabled == 1) {
                        // The target activity is named by a string and is not checked at compile
                        // time, so a rename or move of that class must be mirrored here.
                        intent.setClassName(getApplicationContext(), "com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow");
                        // A non-empty image URL gives a big-picture notification; an empty or
                        // missing one gives text only.
                        if(data.get("image") != null && !data.get("image").equalsIgnoreCase("")){
                            showBigPictureNotification(data.get("image"),intent,data.get("title"),data.get("desc"));
                        }else{
                            showBigTextNotification(intent,data.get("title"),data.get("desc"));
                        }
                    }
                }
            }
        }
    }

    /**
     * The image is downloaded on the calling thread, so this method blocks until the download ends
     * or fails. Any exception along the way is logged, and then no notification is shown.
     */
    private void showBigPictureNotification(String imageUrl,Intent intent,String Title,String desc){
        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Html.fromHtml reduces the description to plain text, which is used as the summary,
            // ticker and content text.
            String msgbody = Html.fromHtml(desc).toString();
            NotificationCompat.BigPictureStyle bpStyle = new NotificationCompat.BigPictureStyle();
            bpStyle.setSummaryText(msgbody);
            Bitmap icon = downloadBitmap(imageUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not make a second one, so
                // repeating this on every notification keeps a single "snaku_channel".
                NotificationChannel notificationChannel = new NotificationChannel("snaku_channel", "snaku_notification", NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationChannel.setLightColor(Color.YELLOW);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 250, 350});
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            // An image that does not download or decode gives the text notification instead.
            if (icon == null) {
                showBigTextNotification(intent,Title,desc);
                return;
            }
            int oldIconWidth = icon.getWidth();
            int oldIconHeight = icon.getHeight();
            int newIconWidth = getResources().getDisplayMetrics().widthPixels;
            // The float cast keeps the ratio from being cut to an integer, so the aspect ratio is
            // kept at screen width. For example, an 800x400 image on a 1080-pixel-wide screen
            // gives 400 * 1.35 = 540, which yields a 1080x540 picture.
            int newIconHeight =  (int) (oldIconHeight * ((float)newIconWidth / oldIconWidth));
            bpStyle.bigPicture(Bitmap.createScaledBitmap(icon,newIconWidth,newIconHeight, true));
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The request code is a random value from 0 to 99. With FLAG_UPDATE_CURRENT, a
            // matching existing PendingIntent has its extras replaced.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // setStyle is called twice, and the later call with the big-picture style replaces the
            // big-text style set earlier in the chain.
            Notification notification = new NotificationCompat.Builder(this,"snaku_channel")
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setTicker(msgbody)
                    .setWhen(0)
                    .setColor(getResources().getColor(R.color.colornotif))
                    .setAutoCancel(true)
                    .setContentTitle(Title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgbody))
                    .setContentIntent(pendingIntent)
                    .setSound(sound)
                    .setVibrate(new long[]{100, 200, 300})
                    .setContentText(msgbody)
                    .setStyle(bpStyle).build();
            // The id is bumped before posting, so each notification in this process gets a new id
            // and does not replace an earlier one.
            notificationId =  (notificationId + 1);
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a text-only notification on the same channel. Any exception is logged, and then
     * nothing is posted.
     */
    private  void showBigTextNotification(Intent intent,String Title,String desc){
        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("snaku_channel", "snaku_notification", NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationChannel.setLightColor(Color.YELLOW);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 250, 350});
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            String msgbody = Html.fromHtml(desc).toString();
            bigTextStyle.bigText(msgbody);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder = new NotificationCompat.Builder(this, "snaku_channel");
            notificationBuilder.setColor(getResources().getColor(R.color.colornotif));
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
            notificationBuilder.setContentTitle(Title);
            notificationBuilder.setContentText(msgbody);
            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(sound);
            notificationBuilder.setVibrate(new long[]{100, 200, 300});
            notificationBuilder.setContentIntent(pendingIntent);
            // The counter is shared with the big-picture path, so ids from the two paths
            // interleave without clashing.
            notificationId = (notificationId + 1);
            if (null != notificationManager) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the connection or read fails with an IOException, which includes a
     * malformed URL. It also returns null when the stream does not decode as an image, and the
     * caller treats either null as a cue to fall back to text.
     */
    private static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The topic subscription is repeated on each new token. The preferences field may still be
     * null here, because only onMessageReceived sets it, so it is loaded on demand. An empty token
     * is not stored.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        FirebaseMessaging.getInstance().subscribeToTopic("snaku");
        if (preferences == null) {
            preferences = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        }
        if (token != null && !token.isEmpty()) {
            preferences.edit().putString("extra_user_fcm_token", token).apply();
        }
    }
}
