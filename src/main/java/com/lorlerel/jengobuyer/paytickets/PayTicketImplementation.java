/*
 * Sends a ticket checkout to the server and reports the outcome through a listener.
 * sendCheckoutDetails copies each ticket's ticket and count into a static list, then sendCheckout
 * wraps that list with the amount, currency, phone number and reason in a checkout object and
 * enqueues it on the API. A 2xx response yields a fixed success text. Any other status reads the
 * error body and passes its "Error" field, or a default text, to onfailure, and a transport
 * failure passes the throwable's text. Because the list is static, every instance shares it, and a
 * checkout carries whatever the latest sendCheckoutDetails call left there.
 */
package com.lorlerel.jengobuyer.paytickets;

import android.util.Log;

import com.lorlerel.jengobuyer.appdata.checkout.checkout;
import com.lorlerel.jengobuyer.appdata.checkout.checkouticketdata;
import com.lorlerel.jengobuyer.appdata.checkout.checkoutjson;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayTicketImplementation implements PayTicketContract {

    /**
     * These fields are reused by every response this instance handles; sb is emptied before each
     * error body is read into it.
     */
    private BufferedReader reader=null;
    StringBuilder sb = new StringBuilder();
    private String line, error, success;
     /**
      * Static, so it is one list for all instances; sendCheckout sends its contents at the time of
      * the call.
      */
     static List<checkoutjson> checkouticketdataList = new ArrayList<>();

    @Override
    public void sendCheckoutDetails(String authentication, String mAmount, String mMsisdn, String mReason, String mCurrency, List<checkouticketdata> checkout_tickets, final onTicketSchedulelistener listener) {

        // Drop tickets left over from an earlier checkout
        checkouticketdataList.clear();

        // Only ticket and count are carried over, in input order, so two input tickets leave
        // exactly two checkoutjson entries.
        for (checkouticketdata it: checkout_tickets){

            checkoutjson checkout_data = new checkoutjson();

            checkout_data.ticket = it.ticket;
            checkout_data.count = it.count;

            checkouticketdataList.add(checkout_data);

        }

        sendCheckout(mAmount,mCurrency,mReason,mMsisdn,authentication, listener);

    }


    public void sendCheckout(String amount, String currency, String reason,String msisdn, String authentication, final onTicketSchedulelistener listener){

        checkout checkoutdata = new checkout();

        checkoutdata.amount = amount;
        checkoutdata.currency = currency;
        checkoutdata.msisdn = msisdn;
        checkoutdata.reason = reason;
        // The list is assigned by reference, so this checkout sees any later change to the shared
        // static list.
        checkoutdata.tickets = checkouticketdataList;

        ApiInterface apiService = RestClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.checkout(authentication, checkoutdata);

        // enqueue runs the request asynchronously and later calls either onResponse or onFailure.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                System.out.println(response.code());

                // Any 2xx status counts as success. Every other status is handled as an error body.
                if (response.isSuccessful()){

                    listener.onCheckoutSuccess("A payment has been initiated. Please confirm payment via your phone to add tickets to your account");

                }

                else {

                    reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));

                    // Start from an empty buffer so earlier error bodies are not mixed in
                    sb.setLength(0);
                    // This default stays when the body cannot be read, is not JSON, or lacks an
                    // "Error" key, because getString throws JSONException in that case.
                    error = "Something went wrong";

                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }

                        System.out.println(sb.toString());

                        JSONObject jsonObj = new JSONObject(sb.toString());
                        error        = jsonObj.getString("Error");

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Reached on every non-2xx path, with either the server's "Error" text or the
                    // default.
                    listener.onfailure(error);

                }



            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


                Log.e("Error Response",t.toString());
                // Network or conversion failures send the throwable's toString, its class name and
                // message, to the listener.
                listener.onfailure(t.toString());

            }
        });




    }

}
