/*
 * Wraps a list of checkouticketdata ticket and count pairs.
 */
package com.lorlerel.jengobuyer.appdata.checkout;

import java.util.List;

public class checkoutticket {
    public List<checkouticketdata> tickets;
}
