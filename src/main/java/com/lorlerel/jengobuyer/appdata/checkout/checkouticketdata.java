/*
 * Pairs a ticket with its count, both kept as strings.
 */
package com.lorlerel.jengobuyer.appdata.checkout;

public class checkouticketdata {
    public String ticket;
    public String count;
}
