/*
 * Pins two Utils rules that the app's calls rest on: which user id counts as the guest, and that
 * the auth header is a fixed digest of joined values which the server recomputes.
 */
package shell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import start.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the core helpers that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void signedInCheckIsTrueForTheGuestOnly() {
        assertTrue(Utils.checkUserLoginOrNot("x"));
        assertFalse(Utils.checkUserLoginOrNot("17"));
    }

    @Test
    public void authHeaderIsTheSha256OfTheJoinedValuesAndTheServerRefusesAnotherOne() throws Exception {
        TestBackend.server();
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Utils.findheader("abc"));
        AppApis api = APIclientData.getClient().create(AppApis.class);
        // The server checks the header against the id and token it was sent, so "x"+"x" passes
        // with 200 and "x"+"y" is refused with 401.
        assertEquals(200, api.SplashAPI(Utils.findheader("x" + "x"), "x", "x").execute().code());
        assertEquals(401, api.SplashAPI(Utils.findheader("x" + "y"), "x", "x").execute().code());
    }
}
