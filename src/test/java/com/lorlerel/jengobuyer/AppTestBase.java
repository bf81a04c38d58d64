/*
 * Each test gets a fresh MockWebServer answering from the answers map, with RestClient pointed at
 * it through constants.base_url; tests register answers before launching screens. Retrofit
 * callbacks come back on the main looper, so every wait here runs that looper in small steps while
 * real time passes for the network threads. The other helpers store a login, move between
 * activities as a user would and read views by id.
 */
package com.lorlerel.jengobuyer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.lorlerel.jengobuyer.login.LoginActivity;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;
import com.lorlerel.jengobuyer.utils.constants;

import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for the tests: a local HTTP server that RestClient is pointed at, the
 * activity launches and the main looper. Each test starts as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server per test instance, started in startServer and shut down in stopServer.
     */
    protected MockWebServer server = new MockWebServer();
    /** Answers by path; a path with no answer gets 404. */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clears the SDK's private initialised flag so each test's launch initialises Facebook
        // again, as a new process would.
        ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The dispatcher runs on the server's own thread, so a test may change answers
                // while requests are in flight; that is why the map is concurrent.
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // server.url("/") gives the server root with a trailing slash, which Retrofit requires of
        // a base URL; RestClient sees the changed value and rebuilds its client.
        constants.base_url = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
    }

    protected void failConnection(String path) {
        // The server reads the request and then closes the connection without answering, so the
        // app's call fails as it would on a network error.
        answers.put(path, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
    }

    /** The next request the server gets, while the main looper runs. */
    protected RecordedRequest nextRequest() {
        RecordedRequest[] taken = {null};
        waitFor(() -> {
            try {
                // Polls for only 5 ms each time so waitFor keeps running the main looper between
                // polls.
                taken[0] = server.takeRequest(5, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return taken[0] != null;
        });
        return taken[0];
    }

    /** The next request to path, skipping others (such as image loads). */
    protected RecordedRequest request(String path) {
        RecordedRequest request = nextRequest();
        // Each skipped request is consumed; if path never comes, nextRequest fails after five
        // seconds.
        while (!request.getPath().equals(path)) {
            request = nextRequest();
        }
        return request;
    }

    protected String pref(String key) {
        return SharedPreferenceHelper.getSharedPreferenceString(context, key, null);
    }

    /** A stored login whose token expires after expiresIn milliseconds (negative: has expired). */
    protected void storeLogin(String token, long expiresIn) {
        SharedPreferenceHelper.setSharedPreferenceString(context, "token", token);
        // The refresh token is derived from the access token, so "tok" pairs with "refresh-tok".
        SharedPreferenceHelper.setSharedPreferenceString(context, "refreshtoken", "refresh-" + token);
        // The expiry is stored as Date.toString text; expiresIn 3600_000 puts it an hour ahead,
        // -60_000 a minute behind.
        SharedPreferenceHelper.setSharedPreferenceString(context, "expir",
                String.valueOf(new Date(System.currentTimeMillis() + expiresIn)));
        // hasLoggedIn is what makes LoginActivity skip its form and start the home tabs.
        SharedPreferenceHelper.setSharedPreferenceBoolean(context, "hasLoggedIn", true);
    }

    /** Runs the main looper until the condition holds, as network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idleFor advances the looper clock by 10 ms and runs what falls due, including
            // delivered network callbacks; the sleep gives the server and client threads real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending answers arrive when a test expects nothing to change. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        // The condition ignores app state; it only keeps the looper running for 300 ms.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Launches the activity that the given one started. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) throws Exception {
        // Takes and removes the started intent, so a second call sees only an activity started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The same intent is reused so its extras reach the new activity.
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The launcher, with whatever login is stored. */
    protected LoginActivity launchApp() {
        return launch(LoginActivity.class, new Intent(context, LoginActivity.class));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static View row(RecyclerView list, int position) {
        // Returns null until the row has been laid out, so tests wait for the view holder first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }
}
