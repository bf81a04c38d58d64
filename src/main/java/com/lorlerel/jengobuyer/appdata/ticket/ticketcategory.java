/*
 * Plain holder for one ticket category: id, event, name and amount, all Strings set once by the
 * constructor in that order.
 */
package com.lorlerel.jengobuyer.appdata.ticket;

public class ticketcategory {
    public String category_id;
    public String category_event;
    public String category_name;
    public String category_amt;
    public ticketcategory(String cat_id,String cat_ev,String cat_nm,String cat_amt){
        this.category_id=cat_id;
        this.category_event=cat_ev;
        this.category_name=cat_nm;
        this.category_amt=cat_amt;
    }
}
