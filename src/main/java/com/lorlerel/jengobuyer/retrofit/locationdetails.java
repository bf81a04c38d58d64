/*
 * Place record whose boxed Double lat and lng can be null.
 */
package com.lorlerel.jengobuyer.retrofit;

public class locationdetails {
    public String place;
    public String pid;
    public Double lat;
    public Double lng;
    public String city;
    public String country;
}
