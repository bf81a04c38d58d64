/*
 * Holds one schedule row's values as plain strings, set once through the constructor.
 * ScheduleAdapter splits datee on 'T' into date and time.
 */
package com.lorlerel.jengobuyer.appdata;

public class scheduledata {
    public  String location;
    public  String datee;
    public  String enddate;
    public  String scheduleid;
    public  String evntname;
    public String event_id;
    public String starting_amt;
    public String ticket_id;
    public String infor;

    //create constructor
    public scheduledata(String loc, String dat, String end, String schid, String name, String ev_id, String amt, String tckt_id, String infor){
        this.location = loc;
        this.datee = dat;
        this.scheduleid = schid;
        // The constructor takes end third and schid fourth, so callers must pass end before schid.
        this.enddate = end;
        this.evntname = name;
        this.event_id = ev_id;
        this.starting_amt = amt;
        this.ticket_id = tckt_id;
        this.infor = infor;
    }
}
