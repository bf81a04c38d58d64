/*
 * Shows one event's schedules in a horizontal list under the event title and image taken from the
 * launching intent. onCreate wires up the views and adapter, then asks the presenter for the event
 * details using the saved token; the retry button repeats that request. Results come back through
 * the ScheduleView methods. showMessage fills the adapter and the brief text, and showErrorView
 * picks a message and reveals the error panel. hideErrorView, triggered at the start of each
 * request, swaps the panel back for the progress bar.
 */
package com.lorlerel.jengobuyer.Schedules;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.adapter.ScheduleAdapter;
import com.lorlerel.jengobuyer.appdata.scheduledata;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;
import com.squareup.picasso.Picasso;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class SchedulesActivity extends AppCompatActivity implements SchedulesContract.ScheduleView {
    SchedulesPresenter schedulesPresenter;
    ProgressBar progressBar;
    RecyclerView mainRecyclerview;
    RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter is built on this empty list, but showMessage replaces the adapter's items with
     * the list the presenter passes in.
     */
    List<scheduledata> schedule_list=new ArrayList<scheduledata>();
     ScheduleAdapter adapter;
    TextView title,infor,txtError;
    ImageView img;
    String eventid,imgurl,eventtitle;
    LinearLayout errorLayout;
    Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        schedulesPresenter=new SchedulesPresenter(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        img=findViewById(R.id.img);
        title=findViewById(R.id.title);
        infor=findViewById(R.id.Event_infor);
        errorLayout=findViewById(R.id.error_layout);
        btnRetry=findViewById(R.id.error_btn_retry);
        txtError=findViewById(R.id.error_txt_cause);
        progressBar=findViewById(R.id.main_progress);
        mainRecyclerview=findViewById(R.id.recycler_view);
        adapter=new ScheduleAdapter(this,schedule_list);
        mainRecyclerview.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mainRecyclerview.setLayoutManager(layoutManager);
        mainRecyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        mainRecyclerview.setAdapter(adapter);
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        eventid=bundle.getString("event_id");
        eventtitle=bundle.getString("title");
        imgurl=bundle.getString("imgUrl");

        title.setText(eventtitle);
        // Picasso shows default_img until the image at imgurl has loaded.
        Picasso.with(this)
                .load(imgurl)
                .placeholder(R.drawable.default_img)
                .into(img);
        // The token falls back to the literal string "null" when none is stored.
        schedulesPresenter.getEventDetails(SharedPreferenceHelper.getSharedPreferenceString(this,"token","null"),eventid);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry issues the same request. The data source calls hideErrorView first, so the
                // error panel closes and the progress bar returns before the reply arrives.
                schedulesPresenter.getEventDetails(SharedPreferenceHelper.getSharedPreferenceString(SchedulesActivity.this,"token","null"),eventid);
            }
        });


    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void showMessage(String brief,List<scheduledata> list) {
        // This is the only success path. Here, and in showErrorView, are the only places the
        // progress bar is hidden.
        adapter.setItemList(list);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        infor.setText(brief);

    }

    @Override
    public void showErrorView(Throwable throwable) {
        // The generic message stays unless a cause is found. With no active network the
        // no-internet text is used, even for a timeout. With a network, only a
        // SocketTimeoutException switches to the timeout text.
        String errorMsg = getResources().getString(R.string.error_msg_unknown);
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        System.out.println("networkk"+networkInfo);
        if (networkInfo==null) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else {
            // Only SocketTimeoutException gets its own message; every other throwable keeps the
            // generic one.
            if (throwable instanceof SocketTimeoutException) {
                errorMsg = getResources().getString(R.string.error_msg_timeout);
            }
        }

        // The text is set only when the panel was hidden, so a second error while the panel is
        // showing keeps the first message.
        if (errorLayout.getVisibility() == View.GONE) {

            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(errorMsg);
        }



    }

    @Override
    public void hideErrorView() {
        // When the panel is already hidden, the progress bar is left as it is.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }



    }
}
