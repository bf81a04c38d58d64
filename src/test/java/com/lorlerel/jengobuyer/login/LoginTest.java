/*
 * Covers the entry screen. With a stored login it goes straight home; otherwise it offers password
 * and Facebook sign-in against the auth endpoints. The tests also cover the form's local checks
 * and the messages shown for refused or failed requests. Both sign-in paths share one success
 * check: home opens, the login screen finishes, and shared preferences hold the access token,
 * refresh token, expiry and a logged-in flag. Facebook sign-in is driven by handing a built
 * LoginResult straight to the activity's callback.
 */
package com.lorlerel.jengobuyer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.lorlerel.jengobuyer.AppTestBase;
import com.lorlerel.jengobuyer.HomeTabs.HomeTabHolder;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.HashSet;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * A token response whose expires_in of 3600 seconds should give an expiry about one hour from
     * now.
     */
    static final String TOKENS = "{\"access_token\":\"tok\",\"refresh_token\":\"ref\",\"expires_in\":3600}";

    private void typeAndLogin(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    private void assertLoggedInAndHome(LoginActivity login) throws Exception {
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeTabHolder.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("tok", pref("token"));
        assertEquals("ref", pref("refreshtoken"));
        // The expiry is stored as text in the java.util.Date toString pattern, so it is parsed
        // back here. It must fall within a minute of now plus 3600000 ms.
        long expires = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy").parse(pref("expir")).getTime();
        assertTrue(Math.abs(expires - System.currentTimeMillis() - 3600_000) < 60_000);
        // Only the presence of hasLoggedIn is checked, not its value.
        assertTrue(SharedPreferenceHelper.exits(context, "hasLoggedIn"));
    }

    @Test
    public void startShowsTheLoginFormOrGoesHomeWithAStoredLogin() {
        LoginActivity login = launchApp();
        assertNotNull(login.findViewById(R.id.login_button));
        // With nothing stored, the form stays on screen and no activity is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // A stored login with a minute left is enough for a fresh launch to go straight home and
        // finish the login screen.
        storeLogin("tok", 60_000);
        LoginActivity again = launchApp();
        assertEquals(HomeTabHolder.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheTokensAndOpensHome() throws Exception {
        answer("/api/auth/o/", 200, TOKENS);
        LoginActivity login = launchApp();
        typeAndLogin(login, "demo", "demo1234");

        // The password grant is posted form-encoded, so each field is checked as a name=value pair
        // in the body.
        String form = request("/api/auth/o/").getBody().readUtf8();
        for (String field : new String[]{"grant_type=password", "client_id=YOUR_CLIENT_ID",
                "client_secret=YOUR_CLIENT_SECRET", "username=demo", "password=demo1234"}) {
            assertTrue(form, form.contains(field));
        }
        assertLoggedInAndHome(login);
    }

    @Test
    public void usernameIsCheckedBeforePasswordAndNothingIsSent() {
        LoginActivity login = launchApp();
        EditText username = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);

        // With both fields empty only the username is flagged, so the password is checked only
        // once a username is present.
        typeAndLogin(login, "", "");
        assertNotNull(username.getError());
        assertNull(password.getError());

        username.setError(null);
        typeAndLogin(login, "demo", "");
        assertNull(username.getError());
        assertNotNull(password.getError());
        settle();
        // Neither failed check may reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void eachKnownErrorBodyShowsItsMessage() {
        // Each pair is a 400 body and the toast it must produce. A known key gives the first
        // message under password or username, or the error string. Any other body, such as one
        // with detail, gives the generic message.
        String[][] cases = {
                {"{\"password\":[\"This field may not be blank.\"]}", "This field may not be blank."},
                {"{\"error\":\"Double Check your username/email and password\"}", "Double Check your username/email and password"},
                {"{\"username\":[\"User with these credentials doesn't exist\"]}", "User with these credentials doesn't exist"},
                {"{\"detail\":\"Server error\"}", "Something went wrong"}};
        LoginActivity login = launchApp();
        for (String[] c : cases) {
            answer("/api/auth/o/", 400, c[0]);
            // The toast is reset each round so the wait sees only the message from this attempt.
            ShadowToast.reset();
            typeAndLogin(login, "demo", "wrong");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // No failing attempt may store a token or leave the screen.
        assertNull(pref("token"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aFailedConnectionShowsAMessageForBothLogins() {
        failConnection("/api/auth/o/");
        failConnection("/api/auth/fb/");
        LoginActivity login = launchApp();
        typeAndLogin(login, "demo", "demo1234");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        AccessToken facebookToken = new AccessToken("fb-access", "app-id", "fb-user", null, null, null, null, null, null);
        // The Facebook result goes straight to the activity's callback, so the token exchange with
        // the server runs without the SDK login screen.
        login.fbCallback.onSuccess(new LoginResult(facebookToken, new HashSet<String>(), new HashSet<String>()));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void facebookLoginExchangesTheAccessTokenAndOpensHome() throws Exception {
        answer("/api/auth/fb/", 200, TOKENS);
        LoginActivity login = launchApp();
        AccessToken facebookToken = new AccessToken("fb-access", "app-id", "fb-user", null, null, null, null, null, null);
        login.fbCallback.onSuccess(new LoginResult(facebookToken, new HashSet<String>(), new HashSet<String>()));

        RecordedRequest request = request("/api/auth/fb/");
        // The Facebook access token is posted as JSON under "token". The server's reply is then
        // stored the same way as for a password login.
        assertEquals("{\"token\":\"fb-access\"}", request.getBody().readUtf8());
        assertLoggedInAndHome(login);
    }
}
