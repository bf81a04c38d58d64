/*
 * Plain holder for one ticket entry: uuid, event name, location, the date strings sdate and edate,
 * and the event and ticket ids, all as Strings.
 */
package com.lorlerel.jengobuyer.appdata.ticket;

public class ticketdata {
    public String uuid;
    public String eventname;
    public String location;
    public String sdate;
    public String edate;
    public String event_id;
    public String ticket_id;
    /**
     * The parameters map in order: sdat to sdate, edat to edate, Eid to event_id and Tid to
     * ticket_id.
     */
    public ticketdata(String uuid,String evnt,String loc,String sdat,String edat,String Eid,String Tid)
    {
        this.uuid=uuid;
        this.eventname=evnt;
        this.location=loc;
        this.sdate=sdat;
        this.edate=edat;
        this.event_id=Eid;
        this.ticket_id=Tid;
    }
}
