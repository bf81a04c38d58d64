/*
 * Plain holder for one event row, with public fields set once by the constructor, and every value,
 * including date, month and cash, is a String.
 */
package com.lorlerel.jengobuyer.appdata.events;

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
     * The argument order differs from the field order: imgUrl comes sixth and id seventh, so
     * callers must not swap them.
     */
    public homedata(String event_title,String event_location,String event_date,String event_month,String event_infor,String imgUrl,String id,String cash){
        this.event_title=event_title;
        this.event_location=event_location;
        this.event_date=event_date;
        this.event_month=event_month;
        this.event_infor=event_infor;
        this.imgUrl=imgUrl;
        this.id=id;
        this.cash=cash;
    }
}
