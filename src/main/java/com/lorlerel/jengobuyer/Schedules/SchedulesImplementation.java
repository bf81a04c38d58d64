/*
 * Fetches one event's details and turns its schedules into scheduledata rows for the listener.
 * Each call first tells the listener to hide the error view, then enqueues an asynchronous
 * Retrofit request. On status 200 or 201, the body's schedules are converted and passed on
 * together with the event brief. Any other status has its error body read and printed, then a
 * fixed failure message is sent. A transport failure is passed on as a throwable.
 */
package com.lorlerel.jengobuyer.Schedules;

import android.util.Log;

import com.lorlerel.jengobuyer.appdata.LocationObject;
import com.lorlerel.jengobuyer.appdata.ScheduleObject;
import com.lorlerel.jengobuyer.appdata.events.EventResult;
import com.lorlerel.jengobuyer.appdata.events.EventTicketsObject;
import com.lorlerel.jengobuyer.appdata.scheduledata;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchedulesImplementation implements SchedulesContract {
    private BufferedReader reader = null;
    /**
     * One list instance is reused for every call and handed to the listener directly, not as a
     * copy. The adapter that holds it therefore sees it cleared and refilled on the next success.
     */
    private List<scheduledata> schedule_list=new ArrayList<scheduledata>();
    private String name,line;
    public void onEventdetails(String token,String event_id, final onScheduleslistener listener) {
        // This runs before the request is queued, so the view shows progress during the fetch.
        listener.onhideErrorView();
        ApiInterface apiService1 = RestClient.getClient().create(ApiInterface.class);
        Call<EventResult> call1 = apiService1.get_events_details(token, event_id);
        call1.enqueue(new Callback<EventResult>() {
            @Override
            public void onResponse(Call<EventResult> call, Response<EventResult> response) {

                // Both 200 and 201 count as success here, whereas the ticket fetch accepts only
                // 200.
                if (response.code() != 200 && response.code() != 201) {
                    StringBuilder sb = new StringBuilder();
                    // The error body is read line by line and joined without separators, only for
                    // the console print below.
                    reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);

                        }
                        System.out.println("helloss"+sb.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    listener.onfailure( "Something went wrong,cldnt fetch details");
                } else {

                    EventResult eventResult = response.body();

                        // name is the event title, which is stored in every row.
                        name=eventResult.getTitle();
                        scheduledata dataa = null;
                        schedule_list.clear();

                    List<ScheduleObject> scheduleObjects = eventResult.getSchedules();
                        for (ScheduleObject scheduleObject : scheduleObjects) {
                            System.out.println(" location : " + scheduleObject.getStart());

                            String id=scheduleObject.getId();
                            LocationObject locationObjects = scheduleObject.getLocation();
                            // A place "Hall" in city "Town" becomes "Hall,Town".
                            String place = locationObjects.getPlace() + "," + locationObjects.getCity();
                            System.out.println("location" + place);
                            String price;
                            List<EventTicketsObject> eventTicketsObjects = scheduleObject.getEvent_tickets();

                            // A schedule with no tickets still gets a row, with price "no tickets"
                            // and an empty ticket id.
                            if (eventTicketsObjects.size() == 0) {
                                price="no tickets";
                                dataa = new scheduledata(place, scheduleObject.getStart(), scheduleObject.getEnd(),id, name, event_id,  price,"", eventResult.getBrief());
                            }
                            else {
                                for (EventTicketsObject eventTicketsObject : eventTicketsObjects) {
                                    // The price is the currency, then " : ", then the amount; for
                                    // example, USD and 50 give "USD : 50".
                                    price = eventTicketsObject.getCurrency() + " : " + eventTicketsObject.getAmount();
                                    dataa = new scheduledata(place, scheduleObject.getStart(), scheduleObject.getEnd(), id, name, event_id, price, eventTicketsObject.getId(), eventResult.getBrief());
                                }
                            }
                            schedule_list.add(dataa);
                        }

                    // The brief is passed separately, although each row also carries it.
                    listener.onEventDetailSuccess(eventResult.getBrief(),schedule_list);



                    }
                }


                @Override
                public void onFailure(Call<EventResult> call, Throwable t) {
                    Log.e("Error Response", t.toString());

                   // Transport failures go to onshowErrorView; the non-success status path above
                   // uses onfailure instead.
                   listener.onshowErrorView(t);
                }


            });


        }


    }
