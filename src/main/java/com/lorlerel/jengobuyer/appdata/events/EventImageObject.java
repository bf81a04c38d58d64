package com.lorlerel.jengobuyer.appdata.events;

/**
 * Gson model for one image of an event; none of its fields is read.
 */
public class EventImageObject {
}
