/*
 * Holds a schedule's place and city as Gson reads them; both stay null when the JSON lacks those
 * keys.
 */
package com.lorlerel.jengobuyer.appdata;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a schedule's location.
 */
public class LocationObject {

    @SerializedName("place")
    private String place;

    @SerializedName("city")
    private String city;

    public String getPlace() {
        return place;
    }

    public String getCity() {
        return city;
    }
}
