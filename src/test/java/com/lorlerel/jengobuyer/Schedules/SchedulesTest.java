/*
 * Drives the event detail screen, reached from the home list, which shows the event brief and one
 * row per schedule. A row's buy button hands that schedule to the ticket purchase screen. The
 * tests also cover repeated loads, server errors and lost connections. Loading starts as soon as
 * the activity launches, so each test sets up the answer for the event path first. Each test then
 * waits for the list to fill before reading rows.
 */
package com.lorlerel.jengobuyer.Schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorlerel.jengobuyer.AppTestBase;
import com.lorlerel.jengobuyer.HomeTabs.HomeTabHolder;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.paytickets.BuyTicket;

import org.junit.Test;

public class SchedulesTest extends AppTestBase {
    static final String EVENT_PATH = "/api/events/events/1/";
    /**
     * One event with two schedules: the first has two ticket prices and the second has none, so
     * one row shows a lowest price and the other shows none.
     */
    static final String EVENT = "{\"id\":1,\"title\":\"Jazz Night\",\"brief\":\"Live jazz.\",\"schedules\":["
            + "{\"id\":11,\"location\":{\"place\":\"Gardens\",\"city\":\"Kampala\",\"country\":\"Uganda\"},"
            + "\"start\":\"2027-03-07T18:00:00\",\"end\":\"2027-03-07T23:00:00\",\"event_tickets\":["
            + "{\"id\":101,\"name\":\"VIP\",\"currency\":\"UGX\",\"amount\":\"80000.00\"},"
            + "{\"id\":102,\"name\":\"ORDINARY\",\"currency\":\"UGX\",\"amount\":\"25000.00\"}]},"
            + "{\"id\":12,\"location\":{\"place\":\"Library\",\"city\":\"Mbarara\",\"country\":\"Uganda\"},"
            + "\"start\":\"2027-08-02T09:00:00\",\"end\":\"2027-08-02T17:00:00\",\"event_tickets\":[]}]}";

    private SchedulesActivity launchSchedules() {
        // The event id travels as a String extra, and no image address is given.
        Intent intent = new Intent(context, SchedulesActivity.class)
                .putExtra("event_id", "1").putExtra("title", "Jazz Night").putExtra("imgUrl", (String) null);
        return launch(SchedulesActivity.class, intent);
    }

    private static RecyclerView list(SchedulesActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void tappingAnEventShowsItsSchedulesAndBuyOpensTheTickets() throws Exception {
        storeLogin("tok", 3600_000);
        answer("/api/events/events/brief/", 200, "[{\"id\":1,\"title\":\"Jazz Night\",\"start\":\"2027-03-07 18:00\","
                + "\"place\":\"Gardens\",\"city\":\"Kampala\",\"country\":\"Uganda\",\"image\":null}]");
        answer(EVENT_PATH, 200, EVENT);
        HomeTabHolder home = (HomeTabHolder) next(launchApp());
        RecyclerView events = home.findViewById(R.id.recycler_view);
        // Rows exist only after the brief list has loaded and been laid out, so the click waits
        // for the first holder.
        waitFor(() -> events.findViewHolderForAdapterPosition(0) != null);
        row(events, 0).performClick();
        SchedulesActivity schedules = (SchedulesActivity) next(home);

        assertEquals("tok", request(EVENT_PATH).getHeader("Authorization"));
        // Waiting for position 1 makes sure both schedule rows are bound before either is read.
        waitFor(() -> list(schedules).findViewHolderForAdapterPosition(1) != null);
        assertEquals("Jazz Night", text(schedules, R.id.title));
        assertEquals("Live jazz.", text(schedules, R.id.Event_infor));
        assertNotNull(((ImageView) schedules.findViewById(R.id.img)).getDrawable());
        View first = row(list(schedules), 0);
        // The ISO start is shown as the date, " @ ", then the time. The location joins place and
        // city with a bare comma and leaves out the country.
        assertEquals("2027-03-07 @ 18:00:00", text(first, R.id.date));
        assertEquals("Gardens,Kampala", text(first, R.id.location));
        // The lower of the two amounts, 25000.00 against 80000.00, is shown with its currency. A
        // schedule with no tickets shows "no tickets" in place of a price.
        assertEquals("Starting from UGX : 25000.00", text(first, R.id.cash));
        assertEquals("Starting from no tickets", text(row(list(schedules), 1), R.id.cash));

        first.findViewById(R.id.buy).performClick();
        Intent buy = shadowOf(schedules).getNextStartedActivity();
        assertEquals(BuyTicket.class.getName(), buy.getComponent().getClassName());
        // The buy button passes schedule id 11 from the tapped row, together with event id 1.
        assertEquals("11", buy.getStringExtra("scheduleId"));
        assertEquals("1", buy.getStringExtra("event_id"));
    }

    @Test
    public void aRepeatedFetchDoesNotDuplicateRows() {
        answer(EVENT_PATH, 200, EVENT);
        SchedulesActivity schedules = launchSchedules();
        waitFor(() -> list(schedules).getAdapter().getItemCount() == 2);
        // Fetches the same event a second time. The two request calls consume the launch request
        // and this one. The count staying at 2 shows that rows are replaced, not appended.
        schedules.schedulesPresenter.getEventDetails("tok", "1");
        request(EVENT_PATH);
        request(EVENT_PATH);
        settle();
        assertEquals(2, list(schedules).getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorLeavesTheScreenAsItWas() {
        answer(EVENT_PATH, 500, "{\"detail\":\"error\"}");
        SchedulesActivity schedules = launchSchedules();
        request(EVENT_PATH);
        settle();
        // After a 500 the progress bar stays visible, the error panel stays hidden, and no rows or
        // brief text appear.
        assertEquals(0, list(schedules).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(schedules, R.id.main_progress));
        assertEquals(View.GONE, visibility(schedules, R.id.error_layout));
        assertEquals("", text(schedules, R.id.Event_infor));
    }

    @Test
    public void aNetworkFailureShowsTheErrorPanelAndRetryLoads() {
        failConnection(EVENT_PATH);
        SchedulesActivity schedules = launchSchedules();
        waitFor(() -> visibility(schedules, R.id.error_layout) == View.VISIBLE);
        // A connection failure, unlike an error status, shows the error panel with the generic
        // unknown-error message and hides the progress bar.
        assertEquals(schedules.getString(R.string.error_msg_unknown), text(schedules, R.id.error_txt_cause));
        assertEquals(View.GONE, visibility(schedules, R.id.main_progress));

        answer(EVENT_PATH, 200, EVENT);
        // Retry loads again against the now successful answer, and the panel is hidden once the
        // two rows arrive.
        schedules.findViewById(R.id.error_btn_retry).performClick();
        waitFor(() -> list(schedules).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, visibility(schedules, R.id.error_layout));
    }
}
