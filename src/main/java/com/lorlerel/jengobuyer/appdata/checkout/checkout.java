/*
 * Carries checkout values as strings, with tickets held as checkoutjson entries.
 */
package com.lorlerel.jengobuyer.appdata.checkout;

import java.util.List;

public class checkout {

    public String msisdn;
    public String amount;
    public String currency;
    public String reason;
    public List<checkoutjson> tickets;

}
