/*
 * Loads the ticket categories of one event schedule, lets the user pick a quantity from 0 to 12
 * for each of three categories, and hands the totals on to PayTicketActivity. onCreate reads the
 * schedule and event ids from the intent, shows a progress dialog and starts getTicketDetails. Its
 * success callback fills the three amount labels and ids, then calls setSpinner. Each spinner
 * listener runs computeSpinnerValue on its label and selection, keeps the resulting total and
 * count in fields, and writes or removes an id-count entry in shared preferences under "ord",
 * "vip" or "plat". The continue button copies those fields into the extras of the next screen.
 */
package com.lorlerel.jengobuyer.paytickets;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.appdata.ScheduleObject;
import com.lorlerel.jengobuyer.appdata.events.EventTicketsObject;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BuyTicket extends AppCompatActivity implements Serializable {

    /**
     * Quantity choices "0" to "12" as strings; setSpinner appends them, and this one list backs
     * the adapter that all three spinners share.
     */
    List<String> list1 = new ArrayList<String>();
    ProgressDialog progressDialog;
    /**
     * line serves only as the read buffer for the error-body loop; the two ids come from the
     * starting intent and are forwarded unchanged.
     */
    private String line, event_id, schedule_id;
    Spinner spinner_ord, spinner_vip, spinner_plat;
    Button continue_to_pay;
    TextView ord_amt, vip_amt, plat_amt;
    DecimalFormat formatter;
    /**
     * Per-category totals (unit amount times chosen count) as decimal strings, written by the
     * spinner listeners and sent as the ord_amt, vip_amt and plat_amt extras.
     */
    String ord_price, vip_price, plat_price;
    /**
     * Server ticket ids per category, set in the response callback; an id stays null for any
     * category the response does not match.
     */
    String ord_id, vip_id, plat_id;
    /**
     * Chosen counts per category, taken from the spinner's selected text, e.g. "3".
     */
    String ord_number, vip_number, plat_number;
    /**
     * Scratch array shared by all three listeners, holding the price and count halves of the
     * latest computeSpinnerValue result.
     */
    String [] computedValues;

    private BufferedReader reader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        progressDialog = new ProgressDialog(this);
        spinner_ord = (Spinner) findViewById(R.id.spinner_ordinary);
        spinner_vip = (Spinner) findViewById(R.id.spinner_vip);
        spinner_plat = (Spinner) findViewById(R.id.spinner_platinum);
        continue_to_pay = (Button) findViewById(R.id.continue_to_pay);
        ord_amt = (TextView) findViewById(R.id.ordinary_amt);
        plat_amt = (TextView) findViewById(R.id.platinum_amt);
        vip_amt = (TextView) findViewById(R.id.vip_amt);
        // The extras must carry "scheduleId" and "event_id"; the incoming key "scheduleId" differs
        // from the "schedule_id" key used when forwarding.
        Bundle bundle = this.getIntent().getExtras();
        assert bundle != null;
        schedule_id = bundle.getString("scheduleId");
        event_id = bundle.getString("event_id");
        formatter = new DecimalFormat("#,###,###");

        progressDialog.setMessage("Sending Request, please wait.");
        // The dialog stays up until getTicketDetails gets either a response or a failure, and both
        // paths dismiss it.
        progressDialog.show();

        // The stored token is sent as is; when no token is stored, the literal string "null" goes
        // to the server.
        getTicketDetails(SharedPreferenceHelper.getSharedPreferenceString(this, "token", "null"), schedule_id);


        continue_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // All values are passed as strings; PayTicketActivity parses the three amounts
                    // and counts as integers, so each category's spinner must have produced values
                    // before this button is tapped.
                    Bundle bundle = new Bundle();
                    bundle.putString("event_id", event_id);
                    bundle.putString("schedule_id", schedule_id);
                    bundle.putString("ord_amt", ord_price);
                    bundle.putString("plat_amt", plat_price);
                    bundle.putString("vip_amt", vip_price);
                    bundle.putString("ord_num", ord_number);
                    bundle.putString("plat_num", plat_number);
                    bundle.putString("vip_num", vip_number);
                    bundle.putString("ord_id", ord_id);
                    bundle.putString("plat_id", plat_id);
                    bundle.putString("vip_id", vip_id);

                    Intent i = new Intent(BuyTicket.this, PayTicketActivity.class);
                    i.putExtras(bundle);
                    startActivity(i);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button and returns to the previous screen.
        onBackPressed();
        return true;
    }

    /**
     * Requests the ticket categories for the given schedule id with the token and handles the
     * reply asynchronously in Retrofit's callback; the spinners get no items until the success
     * path calls setSpinner.
     */
    public void getTicketDetails(String token, String id) {

        ApiInterface apiService1 =
                RestClient.getClient().create(ApiInterface.class);

        Call<ScheduleObject> call1 = apiService1.get_ticket_categories(token, id);
        call1.enqueue(new retrofit2.Callback<ScheduleObject>() {
            @Override
            public void onResponse(Call<ScheduleObject> call, Response<ScheduleObject> response) {
                progressDialog.dismiss();
                // Only 200 and 201 count as success; any other status goes to the error branch,
                // and the spinners are never filled.
                if (response.code() == 200 || response.code() == 201) {
                    ScheduleObject scheduleObjects = response.body();
                    List<EventTicketsObject> eventTicketsObjects = scheduleObjects.getEvent_tickets();


                    // Categories are mapped onto the three label/id pairs by list size. With none,
                    // all labels show "0". With one or two, they are matched by exact name, and
                    // "VVIP" goes to the plat fields. With three or more, positions 0, 1 and 2 are
                    // taken as VVIP, VIP and ORDINARY without checking names.
                    if (eventTicketsObjects.size() == 0) {
                        ord_amt.setText("0");
                        vip_amt.setText("0");
                        plat_amt.setText("0");
                    } else if (eventTicketsObjects.size() == 1) {
                        if (eventTicketsObjects.get(0).getName().equals("VVIP")) {
                            plat_amt.setText(eventTicketsObjects.get(0).getAmount());
                            plat_id = eventTicketsObjects.get(0).getId();
                        } else if (eventTicketsObjects.get(0).getName().equals("VIP")) {
                            vip_amt.setText(eventTicketsObjects.get(0).getAmount());
                            vip_id = eventTicketsObjects.get(0).getId();
                        } else if (eventTicketsObjects.get(0).getName().equals("ORDINARY")) {
                            ord_amt.setText(eventTicketsObjects.get(0).getAmount());
                            ord_id = eventTicketsObjects.get(0).getId();
                        }
                    } else if (eventTicketsObjects.size() == 2) {
                        // Only these three orderings are recognised; any other pair, such as
                        // ORDINARY then VIP, leaves all labels and ids untouched.
                        if (eventTicketsObjects.get(0).getName().equals("VVIP") && eventTicketsObjects.get(1).getName().equals("VIP")) {
                            plat_amt.setText(eventTicketsObjects.get(0).getAmount());
                            vip_amt.setText(eventTicketsObjects.get(1).getAmount());
                            plat_id = eventTicketsObjects.get(0).getId();
                            vip_id = eventTicketsObjects.get(1).getId();
                        } else if (eventTicketsObjects.get(0).getName().equals("VIP") && eventTicketsObjects.get(1).getName().equals("ORDINARY")) {
                            vip_amt.setText(eventTicketsObjects.get(0).getAmount());
                            ord_amt.setText(eventTicketsObjects.get(1).getAmount());
                            vip_id = eventTicketsObjects.get(0).getId();
                            ord_id = eventTicketsObjects.get(1).getId();
                        } else if (eventTicketsObjects.get(0).getName().equals("VVIP") && eventTicketsObjects.get(1).getName().equals("ORDINARY")) {
                            plat_amt.setText(eventTicketsObjects.get(0).getAmount());
                            ord_amt.setText(eventTicketsObjects.get(1).getAmount());
                            plat_id = eventTicketsObjects.get(0).getId();
                            ord_id = eventTicketsObjects.get(1).getId();
                        }

                    } else {
                        // Entries beyond index 2 are ignored.
                        ord_amt.setText(eventTicketsObjects.get(2).getAmount());
                        vip_amt.setText(eventTicketsObjects.get(1).getAmount());
                        plat_amt.setText(eventTicketsObjects.get(0).getAmount());
                        ord_id = eventTicketsObjects.get(2).getId();
                        plat_id = eventTicketsObjects.get(0).getId();
                        vip_id = eventTicketsObjects.get(1).getId();
                    }


                    // The spinners are populated only after the labels hold amounts, because their
                    // listeners parse those labels.
                    setSpinner();
                } else {

                    StringBuilder sb = new StringBuilder();
                    // The error body is drained line by line into one string and only printed; the
                    // user sees no message, and the dialog is already gone.
                    reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        System.out.println("helloss" + sb.toString());


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<ScheduleObject> call, Throwable t) {
                // Log error here since request failed
                Log.e("Error Response", t.toString());
                // On a network failure the dialog closes and the spinners stay empty.
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Gives the three spinners the quantities 0 to 12 and one listener each. Every listener does
     * the same thing for its own category: it splits the computeSpinnerValue result into total and
     * count, then stores "<id>-<count>" under its preference key, or removes the key when the
     * count is "0". As a result, PayTicketActivity only sees categories with a nonzero count.
     */
    public void setSpinner() {
        list1.add("0");
        list1.add("1");
        list1.add("2");
        list1.add("3");
        list1.add("4");
        list1.add("5");
        list1.add("6");
        list1.add("7");
        list1.add("8");
        list1.add("9");
        list1.add("10");
        list1.add("11");
        list1.add("12");


        // One adapter instance over list1 is shared by all three spinners.
        ArrayAdapter dataAdapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list1);

        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spinner_ord.setAdapter(dataAdapter1);
        spinner_vip.setAdapter(dataAdapter1);
        spinner_plat.setAdapter(dataAdapter1);


        spinner_ord.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                        // For example, label "25,000.00" with "3" selected gives "75000-3", so
                        // ord_price becomes "75000" and ord_number becomes "3".
                        computedValues = computeSpinnerValue(ord_amt, spinner_ord).split("-");
                        ord_price = computedValues[0];
                        ord_number = computedValues[1];
                if(ord_number.equals("0")){
                    SharedPreferenceHelper.removeSharedPreferenceString(BuyTicket.this,"ord");
                }else {
                    SharedPreferenceHelper.setSharedPreferenceString(BuyTicket.this, "ord", ord_id + "-" + ord_number);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_vip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                      computedValues = computeSpinnerValue(vip_amt, spinner_vip).split("-");
                       vip_price = computedValues[0];
                        vip_number = computedValues[1];

                // Same rule as the ordinary spinner, under key "vip".
                if(vip_number.equals("0")){
                    SharedPreferenceHelper.removeSharedPreferenceString(BuyTicket.this,"vip");
                }else {
                    SharedPreferenceHelper.setSharedPreferenceString(BuyTicket.this, "vip", vip_id + "-" + vip_number);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        spinner_plat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                        computedValues = computeSpinnerValue(plat_amt, spinner_plat).split("-");
                        plat_price = computedValues[0];
                        plat_number = computedValues[1];



                // Same rule again, under key "plat", with plat_id as the stored id.
                if(plat_number.equals("0")){
                    SharedPreferenceHelper.removeSharedPreferenceString(BuyTicket.this,"plat");
                }else {
                    SharedPreferenceHelper.setSharedPreferenceString(BuyTicket.this, "plat", plat_id + "-" + plat_number);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }

    /**
     * Returns "<total>-<count>" for one category. The label is stripped of ".00" and of thousands
     * commas, parsed as an int, and multiplied by the selected quantity. For example, "25,000.00"
     * and "3" trace to 25000 * 3 = 75000, returned as "75000-3". The label must reduce to a plain
     * integer, or parseInt throws NumberFormatException.
     */
    public String computeSpinnerValue(TextView spinner_category_amt, Spinner spinner) {
        String spinner_price;
        String spinner_number;
        int value = Integer.parseInt(spinner_category_amt.getText().toString().replace(".00", "").replace(",", ""));
        int spin_value = Integer.parseInt(spinner.getSelectedItem().toString());
        spinner_price = String.valueOf((value * spin_value));
        spinner_number = (spinner.getSelectedItem().toString());

        return spinner_price + "-" + spinner_number;

    }


}
