/*
 * Fetches one ticket through the Retrofit API client and flattens it into a single '#'-separated
 * string for the listener. The request is enqueued asynchronously. An HTTP 200 reply yields the
 * uuid, event name, location and start, in that order. Any other status sends a fixed failure
 * message instead, and a transport failure is passed on as a throwable.
 */
package com.lorlerel.jengobuyer.QrCode;

import android.util.Log;

import com.lorlerel.jengobuyer.appdata.ticket.TicketEventObject;
import com.lorlerel.jengobuyer.appdata.ticket.TicketObject;
import com.lorlerel.jengobuyer.appdata.ticket.TicketResult;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QrImplementation  implements  QrContract{
    /**
     * These fields hold the parts of the latest reply. They are rewritten on each successful
     * response and are only used to build myString.
     */
    private String uuid;
    private String event;
    private String location;
    private String start;
    private String myString;

    public void fetchQrCodeDetails(String token, String qr_id, QrCodelistener qrCodelistener) {
        ApiInterface apiService1 = RestClient.getClient().create(ApiInterface.class);

        Call<TicketResult> call1 = apiService1.get_ticket_details(token,qr_id);
        call1.enqueue(new Callback<TicketResult>() {
            @Override
            public void onResponse(Call<TicketResult> call, Response<TicketResult> response) {
                TicketResult ticketResult = response.body();

                // Only exactly 200 counts as success; a 201 or a 404, for example, goes to
                // onfailure.
                if (response.code()==200){
                    TicketObject ticketObject=ticketResult.getTicket();
                    TicketEventObject ticketEventObject=ticketObject.getEvent();
                    uuid = ticketResult.getUuid();
                    event = ticketEventObject.getEvent();
                    location = ticketEventObject.getLocation();
                    start = ticketEventObject.getStart();
                    // This order fixes the indexes QrActivity reads: 0 for uuid, 2 for location
                    // and 3 for start. The uuid comes from the result itself, not from the nested
                    // ticket object.
                    myString = uuid + "#" + event + "#" + location+ "#" + start;

                   qrCodelistener.onQrCodeSuccess(myString);

                }else {

                    qrCodelistener.onfailure("Something went wrong,Failed to retrieve the events");
                }

            }

            @Override
            public void onFailure(Call<TicketResult> call, Throwable t) {
                Log.e("Error Response", t.toString());
                // Transport failures, such as no connection or a timeout, reach onshowErrorView
                // rather than onfailure.
                qrCodelistener.onshowErrorView(t);
            }
        });


    }
}
