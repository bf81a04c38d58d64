package com.lorlerel.jengobuyer.utils;

/**
 * client_id and client_secret are static and shared by the whole process. email belongs to each
 * instance.
 */
public class constants {

    public String email;
    public static String client_id = "YOUR_CLIENT_ID";
    public static String client_secret = "YOUR_CLIENT_SECRET";
    // The server that RestClient talks to: this machine by default.
    public static String base_url = "http://localhost:8000/";
}
