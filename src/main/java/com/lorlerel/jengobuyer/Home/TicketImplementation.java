/*
 * Fetches the user's tickets for a token and turns each result into a ticketdata row for the
 * listener. It first reads the expiry stored under "expir": a past expiry sends the stored refresh
 * token to refresh_Token, and any other result calls get_tickets. On success, refresh_Token saves
 * the new token, refresh token and expiry, then calls fetchTicketsEvents again with the new token.
 * Results arrive through Retrofit callbacks, and event_list lives on the instance, so each
 * successful response adds to it.
 */
package com.lorlerel.jengobuyer.Home;

import android.util.Log;

import com.facebook.FacebookSdk;
import com.lorlerel.jengobuyer.appdata.ticket.TicketEventObject;
import com.lorlerel.jengobuyer.appdata.ticket.TicketObject;
import com.lorlerel.jengobuyer.appdata.ticket.TicketResult;
import com.lorlerel.jengobuyer.appdata.ticket.ticketdata;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;
import com.lorlerel.jengobuyer.retrofit.TokenResponse;
import com.lorlerel.jengobuyer.retrofit.profiledetails;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.io.BufferedReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketImplementation implements TicketsContract {
    /**
     * Rows handed to the listener; each 200 response appends one row per ticket result.
     */
    private List<ticketdata> event_list = new ArrayList<>();
    private HashMap<String,String> hmap=new HashMap<>();
    private BufferedReader reader=null;
    private ArrayList<String> my_event_list = new ArrayList<>();
    private String image;
    Set<String> set=new HashSet<>();


    @Override
    public void fetchTicketsEvents(String token, onTicktlistener listener) {
        // The epoch default remains when parsing fails, which makes compareTo return -1 and forces
        // a refresh.
        Date date = new Date(0);
        // Must match the String.valueOf(Date) text written to "expir" in refresh_Token, which is
        // always in English. Without a parsable expiry the token counts as expired.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        try {
            date = format.parse(SharedPreferenceHelper.getSharedPreferenceString(FacebookSdk.getApplicationContext(),"expir","null" ));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cc = Calendar.getInstance();
        Date nowDate = cc.getTime();

        assert date != null;
        int result = date.compareTo(nowDate);
        System.out.println("000"+ result);

        // Only -1, an expiry before now, refreshes here; an expiry exactly equal to now still uses
        // the current token.
        if(result == -1) {
            refresh_Token(SharedPreferenceHelper.getSharedPreferenceString(FacebookSdk.getApplicationContext(), "refreshtoken", "null"), listener);
    }

        else{
            // The error view is hidden before the request is sent.
            listener.onhideErrorView();
            ApiInterface apiService1 = RestClient.getClient().create(ApiInterface.class);
            Call<List<TicketResult>> call1 = apiService1.get_tickets(token);
            call1.enqueue(new Callback<List<TicketResult>>() {
                public void onResponse(Call<List<TicketResult>> call, Response<List<TicketResult>> response) {
                    final List<TicketResult> ticketResults = response.body();
                    System.out.println("ress"+ response.code());

                    // The body is read only on a 200 response; other codes send a fixed failure
                    // message.
                    if (response.code() ==200) {
                        for (TicketResult ticketResult : ticketResults) {
                            // Each result nests a ticket, and the ticket nests its event; the row
                            // takes its name, location, start, end and id from that inner event.
                            TicketObject ticketObject=ticketResult.getTicket();
                            TicketEventObject ticketEventObject=ticketObject.getEvent();
                            // The row also holds the result's uuid first and the result's own id
                            // last, beside the event id.
                            ticketdata ticket_data = new ticketdata(ticketResult.getUuid(),ticketEventObject.getEvent(),ticketEventObject.getLocation(),ticketEventObject.getStart(),ticketEventObject.getEnd(),ticketEventObject.getId(),ticketResult.getId());

                            event_list.add(ticket_data);

                        }
                        listener.onGetTicketsSuccess(event_list);
                    }else{
                        listener.onfailure("Something went wrong,Failed to retrieve the events");
                    }
                }
                public void onFailure(Call<List<TicketResult>> call, Throwable t) {
                    Log.e("Error Response",t.toString());
                    // Transport failures go to the error view with the throwable rather than as a
                    // message.
                    listener.onshowErrorView(t);
                }
            });
        }
    }

    /**
     * Calls refresh_token with the given refresh token. On a 200 it stores the new token, refresh
     * token, expiry and logged-in flag, then calls fetchTicketsEvents again, which finds the new
     * expiry ahead and fetches tickets.
     */
    private void refresh_Token(String tok, onTicktlistener eventslistener) {
        eventslistener.onhideErrorView();
        profiledetails details = new profiledetails();
        details.token = tok;
        ApiInterface apiService1 = RestClient.getClient().create(ApiInterface.class);
        Call<TokenResponse> call1 = apiService1.refresh_token(details);
        call1.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                final TokenResponse tokenResponse = response.body();
                System.out.println("ress"+ response.code());
                System.out.println(response.body());
                if (response.code() == 200) {
                    eventslistener.onhideErrorView();
                    // Expires is read as whole seconds of text; for example "3600" puts the stored
                    // expiry one hour after now.
                    int expiresIn =Integer.parseInt(tokenResponse.getExpires());
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, expiresIn);
                    Date expireDate = c.getTime();

                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "token", tokenResponse.getToken());
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "refreshtoken", tokenResponse.getRefreshToken());
                    // String.valueOf(Date) produces the text that the parse pattern above reads
                    // back.
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "expir", String.valueOf(expireDate));
                    SharedPreferenceHelper.setSharedPreferenceBoolean(FacebookSdk.getApplicationContext(), "hasLoggedIn", true);

                    fetchTicketsEvents(tokenResponse.getToken(),eventslistener);
                }
                else{
                    // A non-200 refresh reports the message without retrying.
                    eventslistener.onfailure("Something went wrong,Failed to retrieve the events");
                }
            }

            public void onFailure(Call<TokenResponse> call, Throwable t) {
                Log.e("Error Response",t.toString());
                eventslistener.onshowErrorView(t);
            }
        });
    }
}
