/*
 * Shows the order built on the previous screen and submits it for mobile payment. onCreate wires
 * the views; then initialsetup reads the forwarded totals and counts from the intent and computes
 * the grand total, and getValuesFromStorage turns the "ord", "vip" and "plat" preference entries
 * into checkout ticket items. This order matters because the items take their counts from fields
 * that initialsetup sets. The pay button checks the cart total and the phone number and hands
 * everything to the presenter, which reports back through showMessage or showSuccessMessage. On
 * success the preference entries are cleared and the app returns to the home tabs.
 */
package com.lorlerel.jengobuyer.paytickets;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlerel.jengobuyer.HomeTabs.HomeTabHolder;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.appdata.checkout.checkouticketdata;
import com.lorlerel.jengobuyer.appdata.checkout.checkoutticket;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class PayTicketActivity extends AppCompatActivity
        implements PayTicketContract.PayTicketView {

    PayTicketPresenter payTicketPresenter;
    TextView ord_amt, vip_amt, plat_amt;
    TextView ord_num, total_num;
    TextView vip_num;
    TextView plat_num;
    ProgressDialog progressDialog;
    EditText phone_number;
    Button pay;
    /**
     * checkoutticket.tickets is pointed at the same list that getValuesFromStorage fills and that
     * is sent to the presenter.
     */
    checkoutticket checkoutticket = new checkoutticket();
    List<checkouticketdata> checkouttickets = new ArrayList<>();
    /**
     * Per-category counts as strings from the intent, reused as each checkout item's count.
     */
    String ord_count, vip_count, plat_count;
    /**
     * Grand total: the sum of the three per-category totals forwarded by BuyTicket.
     */
    int total_price;
    int total_tckts;
    TextView total;
    TableRow ord_tableRow, vip_tableRow, plat_tableRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_ticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The presenter receives this activity as its view, so results arrive through the
        // PayTicketView methods below.
        payTicketPresenter = new PayTicketPresenter(this);

        progressDialog = new ProgressDialog(this);

        ord_amt = (TextView) findViewById(R.id.ord);
        vip_amt = (TextView) findViewById(R.id.vip);
        plat_amt = (TextView) findViewById(R.id.plat);
        ord_num = (TextView) findViewById(R.id.ord_num);
        vip_num = (TextView) findViewById(R.id.vip_num);
        plat_num = (TextView) findViewById(R.id.plat_num);
        total_num = (TextView) findViewById(R.id.total_num);
        total = (TextView) findViewById(R.id.total);
        phone_number = (EditText) findViewById(R.id.phone_number);
        pay = (Button) findViewById(R.id.pay);
        ord_tableRow = (TableRow) findViewById(R.id.tableRow0);
        vip_tableRow = (TableRow) findViewById(R.id.tableRow1);
        plat_tableRow = (TableRow) findViewById(R.id.tableRow2);

        // Must run before getValuesFromStorage, which reads the ord_count, vip_count and
        // plat_count values set here.
        initialsetup();


        getValuesFromStorage();

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone_check = phone_number.getText().toString();
                // First two digits of the entered number, or fewer if it is shorter; the nesting
                // below sends the checkout only when they are 78, 77, 39, 75 or 70.
                String upToNCharacters = phone_check.substring(0, Math.min(phone_check.length(), 2));

                // Checks run in order: an empty cart (total 0), then a length of exactly nine
                // characters, then the prefix. For example, "771234567" passes all three and is
                // sent as "256771234567".
                if (String.valueOf(total_price).equals("0")) {
                    Toast.makeText(PayTicketActivity.this, "Nothing In Your Cart!!!!", Toast.LENGTH_LONG).show();
                } else if (phone_check.length() != 9) {
                    Toast.makeText(PayTicketActivity.this, "Check Your Phone Number", Toast.LENGTH_LONG).show();
                } else if (!upToNCharacters.equals("78")) {
                    if (!upToNCharacters.equals("77")) {
                        if (!upToNCharacters.equals("39")) {
                            if (!upToNCharacters.equals("75")) {
                                if (!upToNCharacters.equals("70")) {
                                    Toast.makeText(PayTicketActivity.this, "Only AIRTEL and MTN are Supported right now", Toast.LENGTH_LONG).show();
                                }else {
                                    progressDialog.setMessage("Sending Request, please wait.");
                                    progressDialog.show();
                                    // Sent with an empty note and "UGX" as the currency; every
                                    // accepted prefix branch below makes this same call.
                                    payTicketPresenter.sendcheckout(SharedPreferenceHelper.getSharedPreferenceString(PayTicketActivity.this, "token", "null"),
                                            String.valueOf(total_price),
                                            "256" + phone_number.getText().toString(),
                                            "",
                                            "UGX", checkouttickets);

                                }
                            } else {
                                progressDialog.setMessage("Sending Request, please wait.");
                                progressDialog.show();
                                payTicketPresenter.sendcheckout(SharedPreferenceHelper.getSharedPreferenceString(PayTicketActivity.this, "token", "null"),
                                        String.valueOf(total_price),
                                        "256" + phone_number.getText().toString(),
                                        "",
                                        "UGX", checkouttickets);
                            }
                        } else {
                            progressDialog.setMessage("Sending Request, please wait.");
                            progressDialog.show();
                            payTicketPresenter.sendcheckout(SharedPreferenceHelper.getSharedPreferenceString(PayTicketActivity.this, "token", "null"),
                                    String.valueOf(total_price),
                                    "256" + phone_number.getText().toString(),
                                    "",
                                    "UGX", checkouttickets);
                        }
                    } else {
                        progressDialog.setMessage("Sending Request, please wait.");
                        progressDialog.show();
                        payTicketPresenter.sendcheckout(SharedPreferenceHelper.getSharedPreferenceString(PayTicketActivity.this, "token", "null"),
                                String.valueOf(total_price),
                                "256" + phone_number.getText().toString(),
                                "",
                                "UGX", checkouttickets);
                    }
                } else {
                    progressDialog.setMessage("Sending Request, please wait.");
                    progressDialog.show();
                    payTicketPresenter.sendcheckout(SharedPreferenceHelper.getSharedPreferenceString(PayTicketActivity.this, "token", "null"),
                            String.valueOf(total_price),
                            "256" + phone_number.getText().toString(),
                            "",
                            "UGX", checkouttickets);

                }
            }
        });


    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void showMessage(String message) {
        // The toast appears only while the dialog is showing, which means only for replies to a
        // request started by the pay button; a reply that arrives after the dialog was dismissed
        // shows nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showSuccessMessage(String message) {
        // Clearing the three preference keys empties the cart, so a later visit starts without the
        // old selections. FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing home tabs
        // activity in the task.
        if (progressDialog.isShowing()) {
            SharedPreferenceHelper.removeSharedPreferenceString(this, "ord");
            SharedPreferenceHelper.removeSharedPreferenceString(this, "vip");
            SharedPreferenceHelper.removeSharedPreferenceString(this, "plat");
            progressDialog.dismiss();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            // Starts the ten-second repeating reminder toast before leaving for the home tabs.
            showToast(findViewById(android.R.id.content));
            Intent i = new Intent(getApplicationContext(), HomeTabHolder.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Held in a field so the timer callbacks can re-show and cancel the same toast.
     */
    private Toast mToastToShow;


    /**
     * Keeps one toast visible for about ten seconds, longer than LENGTH_LONG alone allows. The
     * timer re-shows the same Toast on each one-second tick and cancels it when the countdown
     * ends.
     */
    public void showToast(View view) {

        // Set the toast and duration
        int toastDurationInMilliSeconds = 10 * 1000;

        mToastToShow = Toast.makeText(this, "Confirm Your Payment", Toast.LENGTH_LONG);

        // Set the countdown to display the toast
        CountDownTimer toastCountDown;
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 1000 /*Tick duration*/) {
            @Override
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            @Override
            public void onFinish() {
                mToastToShow.cancel();
            }
        };

        // Show the toast and starts the countdown
        mToastToShow.show();
        toastCountDown.start();
    }

    /**
     * Builds one checkout item per category whose preference entry exists and whose stored count
     * is not "0". Each entry has the form "<ticketId>-<count>", written by BuyTicket. The id half
     * becomes the item's ticket, while the item's count comes from the intent field rather than
     * from the stored half. Items are added in the order ord, vip, plat.
     */
    public void getValuesFromStorage() {

        if (SharedPreferenceHelper.exits(this, "ord")) {
            // split("-") yields the id at index 0 and the count at index 1 only when the id itself
            // holds no dash.
            String[] ord = SharedPreferenceHelper.getSharedPreferenceString(this, "ord", "").split("-");
            if (ord[1].equals("0")) {
                System.out.println("nothing");
            } else {
                checkouticketdata checkouticketdata = new checkouticketdata();
                checkouticketdata.ticket = ord[0];
                checkouticketdata.count = ord_count;
                checkouttickets.add(checkouticketdata);
                checkoutticket.tickets = checkouttickets;
            }
        }
        if (SharedPreferenceHelper.exits(this, "vip")) {
            String[] vip = SharedPreferenceHelper.getSharedPreferenceString(this, "vip", "").split("-");
            if (vip[1].equals("0")) {
                System.out.println("nothing");
            } else {
                checkouticketdata checkouticketdata = new checkouticketdata();
                checkouticketdata.ticket = vip[0];
                checkouticketdata.count = vip_count;
                checkouttickets.add(checkouticketdata);
                checkoutticket.tickets = checkouttickets;
            }
        }
        if (SharedPreferenceHelper.exits(this, "plat")) {
            String[] vvip = SharedPreferenceHelper.getSharedPreferenceString(this, "plat", "").split("-");
            if (vvip[1].equals("0")) {
                System.out.println("nothing");
            } else {
                checkouticketdata checkouticketdata = new checkouticketdata();
                checkouticketdata.ticket = vvip[0];
                checkouticketdata.count = plat_count;
                checkouttickets.add(checkouticketdata);
                checkoutticket.tickets = checkouttickets;
            }
        }

    }

    /**
     * Reads the per-category totals and counts that BuyTicket forwarded, shows them, hides rows
     * whose count is "0", and sums them. For example, ord_amt "75000", vip_amt "0" and plat_amt
     * "0" with counts "3", "0" and "0" give total_price 75000 and total_tckts 3. Each of the six
     * extras must be a parseable integer string.
     */
    public void initialsetup() {
        Bundle bundle = this.getIntent().getExtras();
        assert bundle != null;
        ord_amt.setText(String.format("shs : %s", bundle.getString("ord_amt")));
        vip_amt.setText(String.format("shs : %s", bundle.getString("vip_amt")));
        plat_amt.setText(String.format("shs : %s", bundle.getString("plat_amt")));

        ord_count = bundle.getString("ord_num");
        vip_count = bundle.getString("vip_num");
        plat_count = bundle.getString("plat_num");
        ord_num.setText(String.format("(%s)", ord_count));
        vip_num.setText(String.format("(%s)", vip_count));
        plat_num.setText(String.format("(%s)", plat_count));

        if (ord_count.equals("0")) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            ord_tableRow.setVisibility(View.INVISIBLE);
        }
        if (vip_count.equals("0")) {
            vip_tableRow.setVisibility(View.INVISIBLE);
        }
        if (plat_count.equals("0")) {
            plat_tableRow.setVisibility(View.INVISIBLE);
        }
        total_price = Integer.parseInt(bundle.getString("ord_amt")) + Integer.parseInt(bundle.getString("vip_amt")) + Integer.parseInt(bundle.getString("plat_amt"));
        total_tckts = Integer.parseInt(ord_count) + Integer.parseInt(vip_count) + Integer.parseInt(plat_count);
        total_num.setText(String.format("(%s)", total_tckts));
        total.setText(String.format("Shs : %s", String.valueOf(total_price)));
    }
}
