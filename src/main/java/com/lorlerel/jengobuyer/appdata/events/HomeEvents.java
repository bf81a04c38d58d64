/*
 * Gson fills these seven strings from one element of the brief events array, and the getters only
 * hand them back; a key missing from the JSON leaves its field null.
 */
package com.lorlerel.jengobuyer.appdata.events;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one event of the brief list. start is "yyyy-MM-dd HH:mm".
 */
public class HomeEvents {

    /**
     * The JSON gives id as a number, such as 1; Gson's String reader keeps its text, "1".
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("start")
    private String start;

    @SerializedName("place")
    private String place;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }

    public String getPlace() {
        return place;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }
}
