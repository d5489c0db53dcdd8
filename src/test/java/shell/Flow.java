package shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;
import galneno.otherpojo.DadaUserLoginModel;
import start.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/** What the shell tests share: accounts made through the app's own calls, and the next screen. */
final class Flow {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /** Signs up an account as the Login fragment does (CheckEmailAPI, then PostUserEmailSignupInfo). */
    static DadaUserLoginModel.UserProfile newUser(String name, String email) throws Exception {
        TestBackend.server();
        AppApis api = APIclientData.getClient().create(AppApis.class);
        DadaUserLoginModel check = api.CheckEmailAPI(Utils.findheader(email + "email"), email, "", "email").execute().body();
        if (!"home".equalsIgnoreCase(check.getType())) {
            check = api.PostUserEmailSignupInfo(Utils.findheader(name + email), name, email, "", "", "", "", "").execute().body();
        }
        return check.getUserProfile().get(0);
    }

    /** Writes the session as the Login fragment does after a sign-in. */
    static DadaUserLoginModel.UserProfile signIn(String name, String email) throws Exception {
        DadaUserLoginModel.UserProfile u = newUser(name, email);
        prefs().edit().putString("extra_user_id", u.getUserID()).putString("extra_access_token", u.getToken())
                .putString("extra_user_name", u.getUserName()).putString("extra_user_email", u.getEmail()).apply();
        return u;
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Idles until `from` asks for another screen; returns that request (null if none came). */
    static Intent next(Activity from, long ms) {
        TestBackend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, ms);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Idles until Main's pager has laid out its four pages (frames run only as the clock moves). */
    static void pagesUp(Activity main) {
        android.view.ViewGroup pager = main.findViewById(com.jalvomex.videoforsnack.master.R.id.viewPager);
        TestBackend.idleUntil(() -> pager.getChildCount() == 4, 5000);
    }

    /** The shown dialog holding the view `id` (Main also shows Play services' repair dialog here). */
    static android.app.Dialog dialogWith(int id) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    static String cls(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
