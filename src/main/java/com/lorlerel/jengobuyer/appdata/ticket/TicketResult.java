/*
 * Models one ticket record from JSON, with its id, its uuid and the nested ticket object, which
 * leads on to the event through TicketObject.getEvent.
 */
package com.lorlerel.jengobuyer.appdata.ticket;

import com.google.gson.annotations.SerializedName;

public class TicketResult {
    @SerializedName("id")
    private String id;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("ticket")
    private TicketObject ticket;


    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }


    public TicketObject getTicket() {
        return ticket;
    }
}
