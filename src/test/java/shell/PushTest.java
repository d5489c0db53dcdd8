/*
 * Hands data-only payloads straight to the app's messaging service and reads what it posts from
 * the NotificationManager shadow. push builds each payload, and servedImage uploads a drawn PNG as
 * a profile picture so that the image URL is one the test server serves. The first test sends four
 * messages: a working picture, an empty image, an unreachable one and no image key. It then fires
 * each tap and mutes notifications through the preferences. The second test gives the service a
 * new token and waits for the server to record it for the signed-in user.
 */
package shell;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.extraactivities.MyFirebaseServicesChinstrap;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;
import com.jalvomex.videoforsnack.master.mainactivities.SplashScreenActivityCameronCow;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;
import backendstub.BackendStandInServer;
import galneno.otherpojo.DadaUserLoginModel;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as the Firebase stand-in hands them to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The desc carries HTML markup, and the text notifications below must show it as plain text.
     */
    private static Map<String, String> push(String image, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "open_app");
        data.put("image", image);
        data.put("title", title);
        data.put("desc", "<b>New</b> videos are waiting");
        return data;
    }

    /** An image URL the stand-in server serves: a PNG the test draws, uploaded as a profile picture. */
    private static String servedImage(DadaUserLoginModel.UserProfile u) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 80x40 RGB image is enough to make a decodable PNG.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", u.getUserID()).addFormDataPart("accessToken", u.getToken())
                .addFormDataPart("image", "push.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        // The returned profile image URL is what the push's image key carries.
        return APIclientData.getClient().create(AppApis.class)
                .CreateUserGeneralInfo(Utils.findheader(u.getUserID() + u.getToken()), body).execute()
                .body().getUserProfile().get(0).getProfileImg();
    }

    @Test
    public void pushPostsNotificationsWhoseTapOpensTheSplash() throws Exception {
        TestBackend.server();
        String image = servedImage(Flow.newUser("Pia Push", "pia.push@example.com"));
        MyFirebaseServicesChinstrap fcm = Robolectric.buildService(MyFirebaseServicesChinstrap.class).create().get();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        fcm.onMessageReceived(new RemoteMessage(push(image, "With a picture")));
        fcm.onMessageReceived(new RemoteMessage(push("", "Text only")));
        // A picture that does not load, or no image key at all: the text notification all the same.
        fcm.onMessageReceived(new RemoteMessage(push(TestBackend.server().baseUrl() + "no-such-picture.png", "Picture lost")));
        Map<String, String> noImage = push("", "No image key");
        noImage.remove("image");
        fcm.onMessageReceived(new RemoteMessage(noImage));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Four messages give four notifications, so none of them replaces another.
        assertEquals(4, shown.size());
        for (Notification n : shown) {
            String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            // The picture extra must be set only for the message whose picture loaded. The title
            // is the assertion message, so a failure names its case.
            assertEquals(title, title.equals("With a picture"), n.extras.getParcelable(Notification.EXTRA_PICTURE) != null);
            if (!title.equals("With a picture")) {
                assertEquals("New videos are waiting", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
                // Only the text notifications are checked for the rendered body and the channel
                // id.
                assertEquals("snaku_channel", n.getChannelId());
            }
        }

        // A tap opens the splash.
        for (Notification n : shown) {
            // Firing the content PendingIntent records a started activity on the application, and
            // getNextStartedActivity pops it before the next tap.
            n.contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SplashScreenActivityCameronCow.class.getName(), Flow.cls(tap));
            // The tap target must also resolve, so the splash must be declared where the package
            // manager finds it.
            assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0));
        }

        // Notifications switched off: nothing is posted.
        Flow.prefs().edit().putInt("extra_is_notification", 0).commit();
        // With extra_is_notification at 0 the service posts nothing, so the count stays at four.
        fcm.onMessageReceived(new RemoteMessage(push("", "Muted")));
        assertEquals(4, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void newTokenIsStoredAndSentWithTheFeed() throws Exception {
        BackendStandInServer server = TestBackend.server();
        DadaUserLoginModel.UserProfile u = Flow.signIn("Tom Token", "tom.token@example.com");
        // The service is created on its own and handed a token, as the messaging library does on a
        // refresh, and it must store the token in the app preferences.
        Robolectric.buildService(MyFirebaseServicesChinstrap.class).create().get().onNewToken("fcm-token-42");
        assertEquals("fcm-token-42", Flow.prefs().getString("extra_user_fcm_token", null));

        MainActivityAdrianCottontop main = Flow.open(MainActivityAdrianCottontop.class);
        Flow.pagesUp(main);
        // After this click the stored token must reach the server with the feed request.
        // fcmTokenOf is polled by user id for up to ten seconds.
        main.findViewById(R.id.linearSearchData).performClick();
        assertTrue(TestBackend.idleUntil(() -> "fcm-token-42".equals(server.fcmTokenOf(u.getUserID())), 10000));
    }
}
