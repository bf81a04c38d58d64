/*
 * Public-field holder for a checkout request: msisdn, reason, currency and amount as strings, plus
 * tickets as org.json JSONObjects. The getters return the fields directly.
 */
package com.lorlerel.jengobuyer.retrofit;

import java.util.List;

import org.json.JSONObject;

public class checkoutdetails {
    public String msisdn;
    public String reason;
    public String currency;
    public String amount;
    public List<JSONObject> tickets;

    public List<JSONObject> getTickets() {
        return tickets;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getReason() {
        return reason;
    }
}
