/*
 * Drives the home screen end to end: each test stores a login, launches the app so LoginActivity
 * moves on to HomeTabHolder, and checks both the requests the mock server receives and what the
 * tabs show. The events tab fetches EVENTS_PATH as soon as the home screen opens, and the tickets
 * tab fetches TICKETS_PATH when it is selected. An expired stored token causes a call to
 * REFRESH_PATH first, and the new tokens replace the stored ones. Password change and logout are
 * reached through the options menu.
 */
package com.lorlerel.jengobuyer.HomeTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorlerel.jengobuyer.AppTestBase;
import com.lorlerel.jengobuyer.QrCode.QrActivity;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.login.LoginActivity;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeTabsTest extends AppTestBase {
    static final String EVENTS_PATH = "/api/events/events/brief/";
    static final String TICKETS_PATH = "/api/tickets/my-tickets/";
    static final String REFRESH_PATH = "/api/auth/refresh/";
    /**
     * Both images are null, so the drawable the first test expects on a card is not a downloaded
     * image.
     */
    static final String EVENTS = "[{\"id\":1,\"title\":\"Jazz Night\",\"start\":\"2027-03-07 18:00\",\"place\":\"Gardens\","
            + "\"city\":\"Kampala\",\"country\":\"Uganda\",\"image\":null},"
            + "{\"id\":2,\"title\":\"Food Fair\",\"start\":\"2027-11-21 10:00\",\"place\":\"Grounds\","
            + "\"city\":\"Jinja\",\"country\":\"Uganda\",\"image\":null}]";
    /**
     * One ticket whose own id, 7, differs from its event's id, 1, so the QR test can tell which id
     * is passed on.
     */
    static final String TICKETS = "[{\"id\":7,\"uuid\":\"u-7\",\"ticket\":{\"event\":{\"id\":1,\"event\":\"Jazz Night\","
            + "\"location\":\"Gardens, Kampala\",\"start\":\"2027-03-07T18:00:00\",\"end\":\"2027-03-07T23:00:00\"}}}]";
    /**
     * expires_in is numeric here; TokenResponse reads it as text.
     */
    static final String NEW_TOKENS = "{\"access_token\":\"new\",\"refresh_token\":\"ref2\",\"expires_in\":3600}";

    /** The launcher with a stored login goes on to the home screen. */
    private HomeTabHolder launchHome(long expiresIn) throws Exception {
        storeLogin("tok", expiresIn);
        // next launches the activity that LoginActivity started, which is the home screen because
        // a login is stored.
        return (HomeTabHolder) next(launchApp());
    }

    private static View tab(HomeTabHolder home) {
        // The current tab's fragment view; it is null until the fragment exists, which
        // openTicketsTab waits for.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private static RecyclerView list(HomeTabHolder home) {
        return tab(home).findViewById(R.id.recycler_view);
    }

    private void openTicketsTab(HomeTabHolder home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tickets);
        // Selecting a tab swaps the fragment, so the wait holds until the tickets fragment's own
        // error panel exists.
        waitFor(() -> tab(home) != null && tab(home).findViewById(R.id.tickets_error_layout) != null);
    }

    @Test
    public void eventsTabShowsOneCardPerEvent() throws Exception {
        answer(EVENTS_PATH, 200, EVENTS);
        HomeTabHolder home = launchHome(3600_000);

        RecordedRequest request = nextRequest();
        assertEquals(EVENTS_PATH, request.getPath());
        // The token goes out as the Authorization header exactly as stored, with no prefix.
        assertEquals("tok", request.getHeader("Authorization"));
        // Both the count and the second view holder are awaited, since rows are bound after the
        // adapter is filled.
        waitFor(() -> list(home).getAdapter().getItemCount() == 2 && list(home).findViewHolderForAdapterPosition(1) != null);
        View card = row(list(home), 0);
        assertEquals("Jazz Night", text(card, R.id.event_title));
        // Place, city and country are joined with ", ".
        assertEquals("Gardens, Kampala, Uganda", text(card, R.id.location));
        // Day and upper-case short month come from start "2027-03-07 18:00", giving "07" and
        // "MAR"; the second event, in November, gives "NOV".
        assertEquals("07", text(card, R.id.date_id));
        assertEquals("MAR", text(card, R.id.month_id));
        assertNotNull(((ImageView) card.findViewById(R.id.event_image)).getDrawable());
        assertEquals("NOV", text(row(list(home), 1), R.id.month_id));
        assertEquals(View.GONE, tab(home).findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheEventsAreFetched() throws Exception {
        answer(REFRESH_PATH, 200, NEW_TOKENS);
        answer(EVENTS_PATH, 200, EVENTS);
        // An expiry a minute in the past makes the app refresh before fetching.
        HomeTabHolder home = launchHome(-60_000);

        RecordedRequest refresh = nextRequest();
        assertEquals(REFRESH_PATH, refresh.getPath());
        // The refresh body carries the stored refresh token under "token".
        assertEquals("{\"token\":\"refresh-tok\"}", refresh.getBody().readUtf8());
        // request skips to the events call, which must carry the new access token.
        assertEquals("new", request(EVENTS_PATH).getHeader("Authorization"));
        waitFor(() -> list(home).getAdapter().getItemCount() == 2);
        // Both new tokens are stored.
        assertEquals("new", pref("token"));
        assertEquals("ref2", pref("refreshtoken"));
    }

    @Test
    public void aFailedRefreshShowsTheFailureMessage() throws Exception {
        answer(REFRESH_PATH, 401, "{\"detail\":\"Invalid refresh token.\"}");
        launchHome(-60_000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The text, leading space included, is what the app toasts.
        assertEquals(" Something went wrong,Failed to retrieve the events", ShadowToast.getTextOfLatestToast());
        // Only the refresh request was made; the events were never fetched after the refresh
        // failed.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aNetworkFailureShowsTheErrorPanelAndRetryLoads() throws Exception {
        // With no answer at all, the events tab shows its error panel with the unknown-error text
        // and hides the spinner.
        failConnection(EVENTS_PATH);
        HomeTabHolder home = launchHome(3600_000);
        View panel = tab(home).findViewById(R.id.error_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.error_msg_unknown), text(panel, R.id.error_txt_cause));
        assertEquals(View.GONE, tab(home).findViewById(R.id.main_progress).getVisibility());

        answer(EVENTS_PATH, 200, EVENTS);
        // Retry fetches again, now answered with data, and the panel goes away.
        panel.findViewById(R.id.error_btn_retry).performClick();
        waitFor(() -> list(home).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theStoredExpiryIsReadOnADeviceInAnotherLanguage() throws Exception {
        answer(EVENTS_PATH, 200, EVENTS);
        answer(TICKETS_PATH, 200, TICKETS);
        Locale english = Locale.getDefault();
        // storeLogin writes the expiry with Date.toString, whose day and month names are English
        // whatever the default locale; with French as default both tabs must still read it and
        // fetch.
        Locale.setDefault(Locale.FRANCE);
        try {
            HomeTabHolder home = launchHome(3600_000);
            assertEquals(EVENTS_PATH, nextRequest().getPath());
            openTicketsTab(home);
            assertEquals(TICKETS_PATH, nextRequest().getPath());
            waitFor(() -> list(home).getAdapter().getItemCount() == 1);
        } finally {
            // The default locale is shared by every test in the JVM, so it is restored even on
            // failure.
            Locale.setDefault(english);
        }
    }

    @Test
    public void aFailureArrivingAfterItsTabWasLeftLeavesTheShownTabAlone() throws Exception {
        // Headers come after 300 ms and the connection then drops mid-body, so every call to
        // either path fails, and late.
        MockResponse late = new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS).setBody(EVENTS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        answers.put(EVENTS_PATH, late);
        answers.put(TICKETS_PATH, late);
        HomeTabHolder home = launchHome(3600_000);
        // The events call is in flight before the tickets tab opens, so its failure lands after
        // that tab is shown.
        request(EVENTS_PATH);
        openTicketsTab(home);
        request(TICKETS_PATH);
        // Only new events calls succeed from here on; the tickets call already sent still fails
        // late.
        answer(EVENTS_PATH, 200, EVENTS);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        waitFor(() -> list(home) != null && list(home).getAdapter().getItemCount() == 2);
        // Two settles, 600 ms in all, leave time for the late failures to arrive; the home tab's
        // error panel must stay hidden.
        settle();
        settle();
        assertEquals(View.GONE, tab(home).findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsTheHomeScreen() throws Exception {
        answer(EVENTS_PATH, 200, EVENTS);
        HomeTabHolder home = launchHome(3600_000);
        SwipeRefreshLayout swipe = tab(home).findViewById(R.id.swipe_refresh);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly instead of simulating a swipe.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        // Refreshing starts HomeTabHolder again and finishes the current one.
        Intent reload = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeTabHolder.class.getName(), reload.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void ticketsTabListsMyTickets() throws Exception {
        // An empty events list keeps the home tab quiet while the tickets tab is tested.
        answer(EVENTS_PATH, 200, "[]");
        answer(TICKETS_PATH, 200, TICKETS);
        HomeTabHolder home = launchHome(3600_000);
        openTicketsTab(home);

        assertEquals("tok", request(TICKETS_PATH).getHeader("Authorization"));
        waitFor(() -> list(home).findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("Jazz Night", text(row(list(home), 0), R.id.title));
        assertEquals("Gardens, Kampala", text(row(list(home), 0), R.id.location));

        // Tapping avail opens QrActivity with the ticket's own id, "7", not the event's "1", plus
        // the event title.
        row(list(home), 0).findViewById(R.id.avail).performClick();
        Intent qr = shadowOf(home).getNextStartedActivity();
        assertEquals(QrActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("7", qr.getStringExtra("ticket_id"));
        assertEquals("Jazz Night", qr.getStringExtra("title"));
    }

    @Test
    public void ticketsTabRefreshesOnlyAnExpiredToken() throws Exception {
        answer(EVENTS_PATH, 200, "[]");
        answer(REFRESH_PATH, 200, NEW_TOKENS);
        answer(TICKETS_PATH, 200, TICKETS);
        HomeTabHolder home = launchHome(3600_000);
        request(EVENTS_PATH);
        // The first fetch used a valid token; the token has expired only now, so just the tickets
        // call is preceded by a refresh.
        storeLogin("tok", -60_000);
        openTicketsTab(home);

        // The refresh must be the very next request after the events call consumed above.
        assertEquals(REFRESH_PATH, nextRequest().getPath());
        assertEquals("new", request(TICKETS_PATH).getHeader("Authorization"));
        waitFor(() -> list(home).getAdapter().getItemCount() == 1);
    }

    @Test
    public void ticketsTabShowsTheEmptyState() throws Exception {
        answer(EVENTS_PATH, 200, "[]");
        answer(TICKETS_PATH, 200, "[]");
        HomeTabHolder home = launchHome(3600_000);
        openTicketsTab(home);
        View panel = tab(home).findViewById(R.id.tickets_error_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // Texts are compared exactly, spaces included.
        assertEquals("Sorry! , No Tickets On Your Account ", text(panel, R.id.error_title));
        assertEquals("Buy Tickets from Home", text(panel, R.id.buy_tickets));
        // The empty state has nothing to retry, so its retry button is hidden.
        assertEquals(View.GONE, panel.findViewById(R.id.error_btn_retry).getVisibility());
    }

    @Test
    public void ticketsTabShowsTheErrorPanelAndRetryLoads() throws Exception {
        answer(EVENTS_PATH, 200, "[]");
        failConnection(TICKETS_PATH);
        HomeTabHolder home = launchHome(3600_000);
        openTicketsTab(home);
        View panel = tab(home).findViewById(R.id.tickets_error_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.error_msg_unknown), text(panel, R.id.error_txt_cause));

        answer(TICKETS_PATH, 200, TICKETS);
        panel.findViewById(R.id.error_btn_retry).performClick();
        waitFor(() -> list(home).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, panel.getVisibility());
    }

    private Dialog fillPasswordDialog(HomeTabHolder home, String old, String new1, String new2) {
        // Opens the dialog from the options menu, fills the three fields and presses its button;
        // the dialog is returned for checks.
        shadowOf(home).clickMenuItem(R.id.action_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old)).setText(old);
        ((EditText) dialog.findViewById(R.id.new1)).setText(new1);
        ((EditText) dialog.findViewById(R.id.new2)).setText(new2);
        dialog.findViewById(R.id.reset_butn).performClick();
        return dialog;
    }

    @Test
    public void changingThePasswordSendsItWithTheStoredToken() throws Exception {
        answer(EVENTS_PATH, 200, "[]");
        answer("/rest-auth/password/change/", 200, "{\"detail\":\"New password has been saved.\"}");
        HomeTabHolder home = launchHome(3600_000);
        Dialog dialog = fillPasswordDialog(home, "old", "new", "new");

        // The change request carries the stored token and the three fields under the server's
        // names.
        RecordedRequest request = request("/rest-auth/password/change/");
        assertEquals("tok", request.getHeader("Authorization"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("old", body.getString("password"));
        assertEquals("new", body.getString("new_password1"));
        assertEquals("new", body.getString("new_password2"));
        // Success toasts and closes the dialog.
        waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordChangeFlagsTheFirstEmptyFieldAndShowsAFailure() throws Exception {
        answer(EVENTS_PATH, 200, "[]");
        HomeTabHolder home = launchHome(3600_000);
        request(EVENTS_PATH);
        // Each case leaves a field blank or only a space; only the first such field, in the order
        // old, new1, new2, gets "Field Required", and a lone space counts as blank.
        String[][] cases = {{" ", "", ""}, {"old", "", ""}, {"old", "new", " "}};
        int[] flagged = {R.id.old, R.id.new1, R.id.new2};
        for (int c = 0; c < cases.length; c++) {
            Dialog dialog = fillPasswordDialog(home, cases[c][0], cases[c][1], cases[c][2]);
            for (int id : flagged) {
                CharSequence error = ((EditText) dialog.findViewById(id)).getError();
                // Fields other than the flagged one must carry no error.
                assertEquals(id == flagged[c] ? "Field Required" : null, error == null ? null : error.toString());
            }
        }
        settle();
        // Only the events fetch reached the server, so no incomplete form was sent.
        assertEquals(1, server.getRequestCount());

        // A 400 answer makes the app toast a failure and still close the dialog.
        answer("/rest-auth/password/change/", 400, "{\"password\":[\"Your old password was entered incorrectly.\"]}");
        Dialog dialog = fillPasswordDialog(home, "wrong", "new", "new");
        waitFor(() -> "Failed to change password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutAsksFirstThenClearsTheLoginAndShowsTheLoginScreen() throws Exception {
        answer(EVENTS_PATH, 200, "[]");
        HomeTabHolder home = launchHome(3600_000);

        shadowOf(home).clickMenuItem(R.id.action_Logout);
        // Cancelling the confirmation leaves the login stored and starts nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("tok", pref("token"));
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home).clickMenuItem(R.id.action_Logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // All four login keys are gone, not merely set empty.
        for (String key : new String[]{"token", "refreshtoken", "expir", "hasLoggedIn"}) {
            assertFalse(key, SharedPreferenceHelper.exits(context, key));
        }
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK from logoutUser removes the home screen from the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
