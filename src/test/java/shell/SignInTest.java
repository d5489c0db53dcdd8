/*
 * Drives sign-in from the main activity's Login fragment under Robolectric. Each test stops where
 * Google's or Facebook's own sign-in screen would open, then feeds back the answers those
 * libraries would give. loginPage reaches the fragment and also sets the main field that
 * libraryScreen and assertSignedIn read, so it must run first in each test. Each test checks a
 * refused answer first (an alert and no new activity), then an accepted one. An accepted answer
 * must end with Main restarted on a cleared task and the user id stored in preferences.
 */
package shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import belrera.mainfragments.FragmentAppLoginDataOwenChimpanzee;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jalvomex.videoforsnack.master.R;
import com.jalvomex.videoforsnack.master.mainactivities.MainActivityAdrianCottontop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

import galneno.otherpojo.DadaUserLoginModel;
import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from Main's fourth page (a guest's Login page), up to where the libraries' services take over, and on from their answers. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Null until loginPage runs; the helpers read started activities and results from this
     * activity.
     */
    private MainActivityAdrianCottontop main;

    /**
     * Returns the first Login fragment the support fragment manager holds after the profile entry
     * is tapped. Throwing AssertionError means a missing page fails here rather than as a later
     * NullPointerException.
     */
    private FragmentAppLoginDataOwenChimpanzee loginPage() {
        main = Flow.open(MainActivityAdrianCottontop.class);
        Flow.pagesUp(main);
        main.findViewById(R.id.linearUserProfile).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentAppLoginDataOwenChimpanzee) return (FragmentAppLoginDataOwenChimpanzee) f;
        }
        throw new AssertionError("no Login page");
    }

    /**
     * Passes if any dialog shown so far is a platform AlertDialog whose message equals the text
     * exactly, trailing spaces and newlines included. An alert shown earlier in the same test also
     * matches.
     */
    private static void assertAlert(String message) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && message.equals(shadowOf((android.app.AlertDialog) d).getMessage().toString())) return;
        }
        throw new AssertionError("no alert: " + message);
    }

    /** The sign-in screen of a library, started for its result. */
    private Intent libraryScreen() {
        // The library screen must have been started for a result. The same intent must also come
        // next from the plain started-activity queue.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(started, shadowOf(main).getNextStartedActivity());
        return started;
    }

    /** The app's answer once signed in: Main anew, on a clean task, with the session stored. */
    private void assertSignedIn(String userId) {
        // Up to 10 s is allowed for the app's own work before it starts Main again.
        Intent home = Flow.next(main, 10000);
        assertEquals(MainActivityAdrianCottontop.class.getName(), Flow.cls(home));
        // CLEAR_TASK is one bit among the flags, so it is masked out instead of compared for
        // equality, which would fail when NEW_TASK is set too.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The default "x" stands for no stored id, so a missing session fails here instead of
        // comparing null.
        assertEquals(userId, Flow.prefs().getString("extra_user_id", "x"));
    }

    @Test
    public void googleSignInOfARegisteredUserOpensMain() throws Exception {
        // The test backend is started before any screen opens, so the app's requests have a server
        // to answer them.
        TestBackend.server();
        // Registered in advance, so this path ends in sign-in rather than in the sign-up dialog
        // that the Facebook test reaches.
        DadaUserLoginModel.UserProfile gina = Flow.newUser("Gina Google", "gina.google@example.com");
        // Kept in a variable so the same button can be tapped again after the cancelled attempt.
        android.view.View google = loginPage().getView().findViewById(R.id.cardGoogle);
        google.performClick();
        Intent signIn = libraryScreen();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", Flow.cls(signIn));

        // Cancelled in Google's screen: an alert, no session.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // Matched character for character, the trailing space included.
        assertAlert("Something went wrong ! Please try with Facebook Login ");
        // Null after 300 ms means no activity was started, so the cancel neither signs in nor
        // leaves the Login page.
        assertNull(Flow.next(main, 300));

        // Again, and the account as Google's sign-in hands it back.
        google.performClick();
        // A second tap must start the library screen again; a new intent is taken for the result
        // below.
        signIn = libraryScreen();
        // The account comes from a JSON string through the library's static zaa, carrying the
        // registered email so the app finds the existing user.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-1").put("email", "gina.google@example.com")
                .put("displayName", "Gina Google").put("expirationTime", "4102444800").put("obfuscatedIdentifier", "g-1")
                .put("grantedScopes", new org.json.JSONArray().put("email")).toString());
        // RESULT_OK with the account in the intent is what the app receives after a completed
        // Google sign-in.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertSignedIn(gina.getUserID());
    }

    @Test
    public void facebookSignInOfANewUserCompletesTheSignUp() throws Exception {
        TestBackend.server();
        FragmentAppLoginDataOwenChimpanzee login = loginPage();
        login.getView().findViewById(R.id.cardFB).performClick();
        // Tapping the Facebook card only starts FacebookActivity; the steps below call the
        // fragment's callbacks directly instead.
        assertEquals("com.facebook.FacebookActivity", Flow.cls(libraryScreen()));

        // Graph /me answers as Facebook would; without an email the user is sent to Google sign-in.
        Constructor<?> loginCallback = Class.forName(FragmentAppLoginDataOwenChimpanzee.class.getName() + "$1").getDeclaredConstructors()[0];
        // The first declared constructor of nested class $1 takes the fragment, and that of $1$1
        // takes the $1 instance; setAccessible reaches them although they are not public.
        loginCallback.setAccessible(true);
        Object afterLogin = loginCallback.newInstance(login);
        Constructor<?> meCallback = Class.forName(FragmentAppLoginDataOwenChimpanzee.class.getName() + "$1$1").getDeclaredConstructors()[0];
        meCallback.setAccessible(true);
        // Cast to the Graph JSON callback, so onCompleted can be called with any profile the test
        // chooses.
        GraphRequest.GraphJSONObjectCallback me = (GraphRequest.GraphJSONObjectCallback) meCallback.newInstance(afterLogin);
        JSONObject noEmail = new JSONObject().put("id", "fb-7").put("name", "Finn Facebook");
        // The response holds the same JSON as raw text and as an object, with no request or
        // connection behind it.
        me.onCompleted(noEmail, new GraphResponse(null, null, noEmail.toString(), noEmail));
        assertAlert("Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
        // No activity follows the refusal, so the same callback can take the second answer.
        assertNull(Flow.next(main, 300));

        JSONObject profile = new JSONObject().put("id", "fb-7").put("name", "Finn Facebook").put("email", "finn.facebook@example.com");
        // Same id and name, now with an email, so the flow goes on to the backend.
        me.onCompleted(profile, new GraphResponse(null, null, profile.toString(), profile));

        // A new user gets the sign-up dialog, prefilled with the Facebook name.
        TestBackend.idleUntil(() -> Flow.dialogWith(R.id.txtSignUp) != null, 10000);
        // The dialog appears only after the backend answers, hence the wait on a dialog holding
        // txtSignUp just above.
        Dialog signUp = Flow.dialogWith(R.id.txtSignUp);
        // The name field has the id edtReferCode and starts with the Graph name.
        EditText name = signUp.findViewById(R.id.edtReferCode);
        assertEquals("Finn Facebook", name.getText().toString());
        // A single space is refused as no name, so blank names are caught even when not empty.
        name.setText(" ");
        signUp.findViewById(R.id.txtSignUp).performClick();
        assertEquals("please enter your name !", ShadowToast.getTextOfLatestToast());
        name.setText("Finn F.");
        signUp.findViewById(R.id.txtSignUp).performClick();
        // Each check gives its own toast in turn: the name passes now and the terms box is still
        // unchecked.
        assertEquals("please approve term and condition !", ShadowToast.getTextOfLatestToast());
        ((CheckBox) signUp.findViewById(R.id.checkBoxAgreeTermCindition)).performClick();
        signUp.findViewById(R.id.txtSignUp).performClick();
        // Waits until the stored id leaves its "x" default, which shows the sign-up call has
        // answered.
        TestBackend.idleUntil(() -> !"x".equals(Flow.prefs().getString("extra_user_id", "x")), 10000);
        // The expected id is the one Flow.newUser gives for the edited name and the Facebook
        // email.
        assertSignedIn(Flow.newUser("Finn F.", "finn.facebook@example.com").getUserID());
        // The edited name, not Facebook's, is the one stored.
        assertEquals("Finn F.", Flow.prefs().getString("extra_full_name", ""));
    }
}
