/*
 * Holds one ticket string and its count, also as text.
 */
package com.lorlerel.jengobuyer.appdata.checkout;

public class checkoutjson {
    public String ticket;
    public String count;
}
