/*
 * Ticket category fields, all strings, including limit and amount.
 */
package com.lorlerel.jengobuyer.retrofit;

public class ticketdetails {
    public String name;
    public String currency;
    public String limit;
    public String amount;
}
