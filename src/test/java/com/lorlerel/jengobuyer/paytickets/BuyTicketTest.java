/*
 * Exercises the ticket selection screen. It loads one schedule with the stored token, fills three
 * price labels from the schedule's tickets, and records each spinner choice in shared preferences.
 * It then hands the totals to the payment screen. The schedule and ticket helpers build the
 * response JSON so that cases can vary the number, names and order of tickets. launchBuy waits for
 * the spinner adapter, which appears once the schedule has loaded, then settles so the labels are
 * filled.
 */
package com.lorlerel.jengobuyer.paytickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.lorlerel.jengobuyer.AppTestBase;
import com.lorlerel.jengobuyer.R;

import org.junit.Test;

public class BuyTicketTest extends AppTestBase {
    static final String SCHEDULE_PATH = "/api/events/schedules/11/";

    private static String schedule(String... tickets) {
        return "{\"id\":11,\"start\":\"2027-03-07T18:00:00\",\"event_tickets\":[" + String.join(",", tickets) + "]}";
    }

    private static String ticket(int id, String name, String amount) {
        // The amount is kept as a string, so a value with a thousands comma can be passed through
        // unchanged.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"currency\":\"UGX\",\"amount\":\"" + amount + "\"}";
    }

    private BuyTicket launchBuy(String schedule) {
        storeLogin("tok", 3600_000);
        answer(SCHEDULE_PATH, 200, schedule);
        Intent intent = new Intent(context, BuyTicket.class).putExtra("scheduleId", "11").putExtra("event_id", "1");
        BuyTicket buy = launch(BuyTicket.class, intent);
        waitFor(() -> ((Spinner) buy.findViewById(R.id.spinner_vip)).getAdapter() != null);
        settle();
        return buy;
    }

    private void choose(BuyTicket buy, int spinner, int count) {
        ((Spinner) buy.findViewById(spinner)).setSelection(count);
        settle();
    }

    @Test
    public void choosingTicketsKeepsEachChoiceAndContinuesToPayment() {
        BuyTicket buy = launchBuy(schedule(ticket(101, "VVIP", "150000.00"), ticket(102, "VIP", "80000.00"),
                ticket(103, "ORDINARY", "25,000.00")));
        assertEquals("tok", request(SCHEDULE_PATH).getHeader("Authorization"));
        assertEquals("150000.00", text(buy, R.id.platinum_amt));
        assertEquals("80000.00", text(buy, R.id.vip_amt));
        assertEquals("25,000.00", text(buy, R.id.ordinary_amt));
        Spinner vip = buy.findViewById(R.id.spinner_vip);
        // Each spinner offers the counts 0 to 12, thirteen entries, and the entry at index 12
        // reads "12".
        assertEquals(13, vip.getAdapter().getCount());
        assertEquals("12", vip.getAdapter().getItem(12));

        choose(buy, R.id.spinner_vip, 2);
        choose(buy, R.id.spinner_ordinary, 3);
        // A choice is stored under its category as ticket id, a dash, then the count: VIP ticket
        // 102 with count 2 gives "102-2". A category left untouched has no key.
        assertEquals("102-2", pref("vip"));
        assertEquals("103-3", pref("ord"));
        assertNull(pref("plat"));

        buy.findViewById(R.id.continue_to_pay).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayTicketActivity.class.getName(), pay.getComponent().getClassName());
        // Each total is price times count. 2 x 80000 = 160000, and 3 x "25,000.00" = 75000, so the
        // comma and decimals are dropped. An unchosen category sends "0" for both amount and
        // count.
        assertEquals("160000", pay.getStringExtra("vip_amt"));
        assertEquals("2", pay.getStringExtra("vip_num"));
        assertEquals("75000", pay.getStringExtra("ord_amt"));
        assertEquals("3", pay.getStringExtra("ord_num"));
        assertEquals("0", pay.getStringExtra("plat_amt"));
        assertEquals("0", pay.getStringExtra("plat_num"));
    }

    @Test
    public void categoriesAreMappedByNameForOneAndTwoAndByPositionForThree() {
        // The expected values are the platinum, VIP and ordinary labels. With one or two tickets,
        // each is placed by name, and VVIP goes to platinum. With three tickets they are placed by
        // position: first to platinum, second to VIP, third to ordinary, whatever the names, so
        // ORDINARY at 5 shows as platinum. With no tickets every label stays at "0".
        String[][] cases = {
                {schedule(ticket(1, "VIP", "80000")), "0", "80000", "0"},
                {schedule(ticket(1, "VVIP", "150000"), ticket(2, "ORDINARY", "25000")), "150000", "0", "25000"},
                {schedule(ticket(1, "VIP", "80000"), ticket(2, "ORDINARY", "25000")), "0", "80000", "25000"},
                {schedule(ticket(1, "ORDINARY", "5"), ticket(2, "VIP", "6"), ticket(3, "VVIP", "7")), "5", "6", "7"},
                {schedule(), "0", "0", "0"}};
        for (String[] c : cases) {
            BuyTicket buy = launchBuy(c[0]);
            // The schedule JSON is used as the assertion message so a failing case can be
            // identified.
            assertEquals(c[0], c[1], text(buy, R.id.platinum_amt));
            assertEquals(c[0], c[2], text(buy, R.id.vip_amt));
            assertEquals(c[0], c[3], text(buy, R.id.ordinary_amt));
        }
    }

    @Test
    public void aCountOfZeroRemovesTheStoredChoice() {
        BuyTicket buy = launchBuy(schedule(ticket(1, "VVIP", "150000.00"), ticket(2, "VIP", "80000.00"),
                ticket(3, "ORDINARY", "25000.00")));
        choose(buy, R.id.spinner_platinum, 4);
        assertEquals("1-4", pref("plat"));
        // Setting the count back to 0 deletes the stored key instead of storing a zero count.
        choose(buy, R.id.spinner_platinum, 0);
        assertNull(pref("plat"));
    }
}
