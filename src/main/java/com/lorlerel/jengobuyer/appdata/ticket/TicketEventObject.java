/*
 * Gson fills the five strings from the event object nested inside a ticket, and the getters return
 * them unchanged, null where a key is absent.
 */
package com.lorlerel.jengobuyer.appdata.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * The event of a purchased ticket: its id, its title under "event", location, start and end.
 */
public class TicketEventObject {

    @SerializedName("id")
    private String id;

    @SerializedName("event")
    private String event;

    @SerializedName("location")
    private String location;

    /**
     * start and end are kept as text, for example "2027-03-07T18:00:00"; nothing here parses them.
     */
    @SerializedName("start")
    private String start;

    @SerializedName("end")
    private String end;

    public String getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    public String getLocation() {
        return location;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
