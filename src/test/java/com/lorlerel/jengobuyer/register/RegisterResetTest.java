/*
 * Covers account creation and password reset, both reached from links on the login screen.
 * Registration checks username, email, password and its confirmation locally, stopping at the
 * first empty one, then posts the four fields as JSON. On success it returns to login; on a
 * refusal it toasts the first message. Reset posts only the email and returns to login whatever
 * the outcome, showing the server's Success or Error text. Both flows share assertOpensLogin,
 * which expects the login screen to be started and the current one to be finishing.
 */
package com.lorlerel.jengobuyer.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorlerel.jengobuyer.AppTestBase;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.login.LoginActivity;
import com.lorlerel.jengobuyer.reset.ResetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterResetTest extends AppTestBase {

    private RegisterActivity openRegister() throws Exception {
        LoginActivity login = launchApp();
        login.findViewById(R.id.register_link).performClick();
        return (RegisterActivity) next(login);
    }

    /**
     * Errors are cleared after each text is set, so each click's assertions see only the errors
     * that click produced. values must hold at least as many entries as ids.
     */
    private void fill(Activity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            EditText field = activity.findViewById(ids[i]);
            field.setText(values[i]);
            field.setError(null);
        }
    }

    private static final int[] FIELDS = {R.id.username, R.id.email, R.id.password, R.id.password2};

    private void assertOpensLogin(Activity activity) {
        // The screen moves on only after the request completes, hence the wait.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeringSendsTheFieldsAndReturnsToLogin() throws Exception {
        answer("/rest-auth/registration/", 201, "{\"detail\":\"Registered.\"}");
        RegisterActivity register = openRegister();
        fill(register, FIELDS, "ann", "ann@example.com", "pw1", "pw1");
        register.findViewById(R.id.register_button).performClick();

        JSONObject body = new JSONObject(request("/rest-auth/registration/").getBody().readUtf8());
        assertEquals("ann", body.getString("username"));
        assertEquals("ann@example.com", body.getString("email"));
        // Both password fields are sent exactly as typed, as password1 and password2.
        assertEquals("pw1", body.getString("password1"));
        assertEquals("pw1", body.getString("password2"));
        assertOpensLogin(register);
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnyRequest() throws Exception {
        RegisterActivity register = openRegister();
        // Each case fills one more field than the last, so the flagged field moves from username
        // to email to password. In the third case the password is set but the confirmation is
        // empty, and the error still lands on the password field.
        String[][] cases = {{"", "", "", ""}, {"ann", "", "", ""}, {"ann", "a@b", "pw", ""}};
        int[] flagged = {R.id.username, R.id.email, R.id.password};
        for (int c = 0; c < cases.length; c++) {
            fill(register, FIELDS, cases[c]);
            register.findViewById(R.id.register_button).performClick();
            for (int id : FIELDS) {
                EditText field = register.findViewById(id);
                if (id == flagged[c]) {
                    assertNotNull(field.getError());
                } else {
                    assertNull(field.getError());
                }
            }
        }
        // The message left on the password field is the one for a missing confirmation.
        assertEquals("Enter both passwords", ((EditText) register.findViewById(R.id.password)).getError().toString());
        settle();
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aRefusalShowsItsFirstFieldsFirstMessageAndAFailedConnectionAMessage() throws Exception {
        // The first field in the body and its first message are what the toast shows: "second" and
        // the email error are not shown.
        String[][] cases = {
                {"{\"username\":[\"A user with that username already exists.\",\"second\"],\"email\":[\"taken\"]}", "A user with that username already exists."},
                {"{\"password1\":[\"This password is too short.\"]}", "This password is too short."}};
        RegisterActivity register = openRegister();
        // The form is filled once, and each click resends the same values against the newly
        // answered body.
        fill(register, FIELDS, "demo", "demo@example.com", "pw", "pw");
        for (String[] c : cases) {
            answer("/rest-auth/registration/", 400, c[0]);
            ShadowToast.reset();
            register.findViewById(R.id.register_button).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        ShadowToast.reset();
        failConnection("/rest-auth/registration/");
        register.findViewById(R.id.register_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A connection failure still produces a toast and leaves registration open.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    private ResetActivity openReset() throws Exception {
        LoginActivity login = launchApp();
        login.findViewById(R.id.reset_link).performClick();
        return (ResetActivity) next(login);
    }

    @Test
    public void resetSendsTheEmailShowsSuccessAndReturnsToLogin() throws Exception {
        answer("/api/auth/password-reset/", 200, "{\"Success\":\"Password reset e-mail has been sent.\"}");
        ResetActivity reset = openReset();
        ((EditText) reset.findViewById(R.id.email)).setText("demo@example.com");
        reset.findViewById(R.id.reset_button).performClick();

        assertEquals("{\"email\":\"demo@example.com\"}", request("/api/auth/password-reset/").getBody().readUtf8());
        assertOpensLogin(reset);
        assertEquals("Password reset e-mail has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetRefusesAnEmptyEmailAndShowsTheServersError() throws Exception {
        ResetActivity reset = openReset();
        EditText email = reset.findViewById(R.id.email);
        // Clicking with the email empty flags the field and sends nothing.
        reset.findViewById(R.id.reset_button).performClick();
        assertNotNull(email.getError());
        settle();
        assertEquals(0, server.getRequestCount());

        // A body with Error is shown the same way for status 200 and 400, and both cases return to
        // login.
        String[][] cases = {{"200", "{\"Error\":\"No account uses that email address\"}"}, {"400", "{\"Error\":\"Enter an email address\"}"}};
        for (String[] c : cases) {
            // Each case needs a fresh ResetActivity, because the previous one finishes after its
            // answer.
            reset = launch(ResetActivity.class, new Intent(context, ResetActivity.class));
            answer("/api/auth/password-reset/", Integer.parseInt(c[0]), c[1]);
            ((EditText) reset.findViewById(R.id.email)).setText("x@example.com");
            reset.findViewById(R.id.reset_button).performClick();
            assertOpensLogin(reset);
            assertEquals(new JSONObject(c[1]).getString("Error"), ShadowToast.getTextOfLatestToast());
        }

        // A failed connection also sends the user back to login.
        reset = launch(ResetActivity.class, new Intent(context, ResetActivity.class));
        failConnection("/api/auth/password-reset/");
        ((EditText) reset.findViewById(R.id.email)).setText("x@example.com");
        reset.findViewById(R.id.reset_button).performClick();
        assertOpensLogin(reset);
    }
}
