/*
 * Wraps the "event" object of a ticket JSON record as a read-only TicketEventObject.
 */
package com.lorlerel.jengobuyer.appdata.ticket;

import com.google.gson.annotations.SerializedName;

public class TicketObject {

    @SerializedName("event")
    private TicketEventObject event;

    public TicketEventObject getEvent() {
        return event;
    }

}
