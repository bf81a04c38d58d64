/*
 * Tests the payment screen. It receives each category's amount and count as string extras and the
 * chosen ticket ids from shared preferences. It checks the cart and the phone number locally, then
 * posts a checkout with the stored token. On a success status it clears the stored choices and
 * returns home; on a refusal it shows the server's error and keeps the cart. launchPay builds that
 * state directly, so each test starts on this screen.
 */
package com.lorlerel.jengobuyer.paytickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorlerel.jengobuyer.AppTestBase;
import com.lorlerel.jengobuyer.HomeTabs.HomeTabHolder;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTicketTest extends AppTestBase {
    static final String CHECKOUT_PATH = "/api/tickets/checkout/";

    /** The cart as BuyTicket leaves it: ordinary 3 x 25000, VIP 2 x 80000 unless emptied. */
    private PayTicketActivity launchPay(boolean empty) {
        storeLogin("tok", 3600_000);
        Intent intent = new Intent(context, PayTicketActivity.class)
                .putExtra("ord_amt", empty ? "0" : "75000").putExtra("ord_num", empty ? "0" : "3")
                .putExtra("vip_amt", empty ? "0" : "160000").putExtra("vip_num", empty ? "0" : "2")
                .putExtra("plat_amt", "0").putExtra("plat_num", "0");
        if (!empty) {
            // The checkout's ticket entries are expected to match these values, where "103-3"
            // means ticket 103 with count 3. An empty cart leaves them unset.
            SharedPreferenceHelper.setSharedPreferenceString(context, "ord", "103-3");
            SharedPreferenceHelper.setSharedPreferenceString(context, "vip", "102-2");
        }
        return launch(PayTicketActivity.class, intent);
    }

    private void pay(PayTicketActivity activity, String phone) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        activity.findViewById(R.id.pay).performClick();
    }

    @Test
    public void payingSendsTheCheckoutClearsTheCartAndGoesHome() throws Exception {
        answer(CHECKOUT_PATH, 201, "{\"order\":1,\"status\":\"pending\"}");
        PayTicketActivity activity = launchPay(false);
        assertEquals("shs : 75000", text(activity, R.id.ord));
        assertEquals("(3)", text(activity, R.id.ord_num));
        assertEquals("shs : 160000", text(activity, R.id.vip));
        assertEquals("(2)", text(activity, R.id.vip_num));
        // The total adds the amounts, 75000 + 160000 = 235000, and the counts, 3 + 2 = 5.
        assertEquals("Shs : 235000", text(activity, R.id.total));
        assertEquals("(5)", text(activity, R.id.total_num));
        // tableRow2 is expected to be invisible with this cart, where only the platinum amount and
        // count are zero.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.tableRow2));

        pay(activity, "772123456");
        RecordedRequest request = request(CHECKOUT_PATH);
        assertEquals("tok", request.getHeader("Authorization"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The nine-digit local number is sent with 256 prefixed, with no plus sign and no leading
        // zero.
        assertEquals("256772123456", body.getString("msisdn"));
        assertEquals("235000", body.getString("amount"));
        assertEquals("UGX", body.getString("currency"));
        // Tickets are listed ordinary first, then VIP, with id and count both as strings.
        assertEquals("[{\"ticket\":\"103\",\"count\":\"3\"},{\"ticket\":\"102\",\"count\":\"2\"}]",
                body.getJSONArray("tickets").toString());

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeTabHolder.class.getName(), home.getComponent().getClassName());
        // Home is opened with FLAG_ACTIVITY_CLEAR_TOP, and both stored choices are removed after
        // the success toast.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowToast.showedToast("A payment has been initiated. Please confirm payment via your phone to add tickets to your account"));
        assertNull(pref("ord"));
        assertNull(pref("vip"));
    }

    @Test
    public void anotherSuccessStatusAlsoCountsAsAnInitiatedPayment() {
        // A 202 with an empty body leads to the same toast and return home, so success depends
        // neither on a 201 nor on a body.
        answer(CHECKOUT_PATH, 202, "");
        PayTicketActivity activity = launchPay(false);
        pay(activity, "772123456");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("A payment has been initiated. Please confirm payment via your phone to add tickets to your account"));
    }

    @Test
    public void anEmptyCartAWrongLengthAndAnUnsupportedPrefixAreRefusedBeforeAnyRequest() {
        // Checks run in order. An empty cart is refused before the phone number is looked at. Next
        // comes the length, which must be nine digits, so eight is refused. Last comes the prefix,
        // and 71 is not accepted.
        pay(launchPay(true), "772123456");
        assertEquals("Nothing In Your Cart!!!!", ShadowToast.getTextOfLatestToast());
        PayTicketActivity activity = launchPay(false);
        pay(activity, "77212345");
        assertEquals("Check Your Phone Number", ShadowToast.getTextOfLatestToast());
        pay(activity, "712345678");
        assertEquals("Only AIRTEL and MTN are Supported right now", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the three refusals may reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void eachSupportedPrefixIsSentAndAFailureShowsTheServersError() throws Exception {
        answer(CHECKOUT_PATH, 400, "{\"Error\":\"Payment refused\"}");
        PayTicketActivity activity = launchPay(false);
        // The single 400 answer serves every attempt. Each of these five prefixes must pass the
        // local checks and be sent as 256 plus the number. The text under "Error" must then appear
        // as the toast.
        for (String prefix : new String[]{"78", "77", "39", "75", "70"}) {
            pay(activity, prefix + "1234567");
            assertEquals("256" + prefix + "1234567",
                    new JSONObject(request(CHECKOUT_PATH).getBody().readUtf8()).getString("msisdn"));
            waitFor(() -> "Payment refused".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A refused payment keeps the stored cart and stays on this screen.
        assertEquals("103-3", pref("ord"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
