/*
 * Maps one schedule from JSON with Gson, where @SerializedName gives each field's key. Gson fills
 * the private fields directly, since there are no setters. start and end stay raw strings, while
 * location, the ticket list and the event are nested objects.
 */
package com.lorlerel.jengobuyer.appdata;

import com.google.gson.annotations.SerializedName;
import com.lorlerel.jengobuyer.appdata.events.EventResultObject;
import com.lorlerel.jengobuyer.appdata.events.EventTicketsObject;

import java.util.List;

public class ScheduleObject {

    @SerializedName("id")
    private String id;
    @SerializedName("location")
    private LocationObject location;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    /**
     * Null when the JSON has no event_tickets key.
     */
    @SerializedName("event_tickets")
    private List<EventTicketsObject> event_tickets = null;
    @SerializedName("event")
    private EventResultObject event;

    public String getId() {
        return id;
    }

    public LocationObject getLocation() {
        return location;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public List<EventTicketsObject> getEvent_tickets() {
        return event_tickets;
    }

    public EventResultObject getEvent() {
        return event;
    }
}
