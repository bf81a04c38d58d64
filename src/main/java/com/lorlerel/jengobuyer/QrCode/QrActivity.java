/*
 * Shows one ticket on screen. It reads the ticket id and title from the launching intent and asks
 * the presenter to fetch the ticket with the saved token, keeping a progress dialog open until a
 * result arrives. The presenter keeps this activity as its view, so results come back through the
 * QrContract.QrCodeView methods. QrCodeDetails splits the '#'-joined reply into date, time and
 * location texts and draws the reply's first field as a 200 by 200 QR code bitmap.
 */
package com.lorlerel.jengobuyer.QrCode;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class QrActivity extends AppCompatActivity implements QrContract.QrCodeView {
    QrPresenter qrPresenter;
    ImageView imageView;
    ProgressDialog progressDialog;
    String ticket_id;
    TextView title,starttime,datee,location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_scan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        qrPresenter=new QrPresenter(this);
        progressDialog=new ProgressDialog(this);
        imageView=findViewById(R.id.qr_view);
        title=findViewById(R.id.title);
        starttime=findViewById(R.id.starttime);
        datee=findViewById(R.id.date);
        location=findViewById(R.id.location);
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        ticket_id=bundle.getString("ticket_id");
        title.setText(bundle.getString("title"));
        progressDialog.setMessage("Retrieving ticket, please wait.");
        progressDialog.show();
        // The token falls back to the literal string "null" when none is stored. The reply arrives
        // later in QrCodeDetails, which only acts while the dialog shown above is still open.
        qrPresenter.getQrCodeDetails(SharedPreferenceHelper.getSharedPreferenceString(this,"token","null"),ticket_id);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void QrCodeDetails(String response) {
        // A reply that arrives after the dialog has been dismissed is ignored, so the views are
        // filled at most once for each dialog shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            // response is "uuid#event#location#start", start being date and time joined by 'T'
            String[] myresp=response.split("#");
            // A reply with fewer than four '#' fields, or a start value with no 'T', throws
            // ArrayIndexOutOfBoundsException here. The event name in field 1 is not displayed.
            String[] time=myresp[3].split("T");
            starttime.setText(time[1]);
            datee.setText(time[0]);
            location.setText(myresp[2]);
            MultiFormatWriter multiFormatWriter=new MultiFormatWriter();
            try {
                // Only field 0, the uuid, is encoded into the QR image.
                BitMatrix bitMatrix =multiFormatWriter.encode(myresp[0], BarcodeFormat.QR_CODE,200,200);
                BarcodeEncoder barcodeEncoder=new BarcodeEncoder();
                Bitmap bitmap=barcodeEncoder.createBitmap(bitMatrix);
                imageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                // If encoding fails, the trace is printed and the image view keeps whatever it
                // showed before.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void showErrorView(Throwable throwable) {

    }

    @Override
    public void showMessage(String message) {

        // Receives the fixed failure text the presenter forwards for a non-200 reply. The progress
        // dialog is not dismissed here.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void hideErrorView() {

    }
}
