package com.lorlerel.jengobuyer.appdata.events;

/**
 * Flat holder of display strings for one event row.
 */
public class homedata {
    public String event_title;
    public String event_location;
    public String event_date;
    public String event_month;
    public String event_infor;
    public String id;
    public String imgUrl;

    public String cash;
    /**
     * The argument order differs from the field order: the image URL comes before the id, and cash
     * comes last. For example, new homedata(title, place, day, month, info, url, id, price).
     */
    public homedata(String et,String el,String est,String eet,String ei,String img,String it,String cashh){
        this.event_title=et;
        this.event_location=el;
        this.event_date=est;
        this.event_month=eet;
        this.event_infor=ei;
        this.imgUrl=img;
        this.id=it;
        this.cash=cashh;
    }
}
