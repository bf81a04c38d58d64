/*
 * PATCH body for a schedule, with start and end as plain strings.
 */
package com.lorlerel.jengobuyer.retrofit;

public class scheduledetails {
    public String location;
    public String event;
    public String start;
    public String end;
}
