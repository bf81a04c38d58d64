/*
 * Models one ticket type of an event as Gson parses it, and every value, including amount, count
 * and limit, stays the String the JSON gives.
 */
package com.lorlerel.jengobuyer.appdata.events;

import com.google.gson.annotations.SerializedName;

public class EventTicketsObject {

    @SerializedName("currency")
    private String currency;

    @SerializedName("limit")
    private String limit;


    /**
     * The amount is text, so any arithmetic on it, together with the currency, needs the caller to
     * parse it first.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("count")
    private String count;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * The event is held as a plain string, not as a nested object.
     */
    @SerializedName("event")
    private String event;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLimit() {
        return limit;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getEvent() {
        return event;
    }

    public String getCount() {
        return count;
    }
}
