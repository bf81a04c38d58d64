package com.lorlerel.jengobuyer.appdata;

/**
 * Gson model for an event's category; none of its fields is read.
 */
public class CategoryObject {
}
