/*
 * Shows the user's purchased tickets in a vertical RecyclerView as the view side of a
 * TicketsContract presenter. onCreateView builds a TicketPresenter around this fragment and
 * requests tickets with the stored token, and the retry button repeats that request. Results come
 * back through TicketsSuccess, where an empty list turns the error panel into an empty-state
 * message. Failures go to showErrorView, which picks a network, timeout or generic message.
 */
package com.lorlerel.jengobuyer.HomeTabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlerel.jengobuyer.Home.TicketPresenter;
import com.lorlerel.jengobuyer.Home.TicketsContract;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.adapter.TicketAdapter;
import com.lorlerel.jengobuyer.appdata.ticket.ticketdata;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class TicketsTab extends Fragment implements TicketsContract.TicketsView{

    /**
     * Handed to the adapter while empty; the TicketsSuccess parameter of the same name shadows
     * this field, so results never go into it directly.
     */
    List<ticketdata> ticket_list = new ArrayList<>();
    TicketAdapter tAdapter;
    TicketPresenter ticketPresenter;
    TextView txtError,buy_text,error_header;

    RecyclerView mainRecyclerview;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.ticket_tab_fragment, container, false);

        ticketPresenter = new TicketPresenter(this);

        mainRecyclerview = (RecyclerView) rootview.findViewById(R.id.recycler_view);
        errorLayout = (LinearLayout) rootview.findViewById(R.id.tickets_error_layout);
        // The error panel is found by tickets_error_layout, while the retry button, cause text and
        // title use generic ids; buy_tickets is an extra label used only by this tab.
        btnRetry = (Button) rootview.findViewById(R.id.error_btn_retry);
        txtError = (TextView) rootview.findViewById(R.id.error_txt_cause);
        buy_text= (TextView) rootview.findViewById(R.id.buy_tickets);
        error_header= (TextView) rootview.findViewById(R.id.error_title);
        progressBar = (ProgressBar) rootview.findViewById(R.id.main_progress);


        tAdapter = new TicketAdapter(getContext(), ticket_list);
        mainRecyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        mainRecyclerview.setLayoutManager(layoutManager);
        mainRecyclerview.setAdapter(tAdapter);


        // The first load starts as soon as the views and adapter exist, so any answer has
        // somewhere to go.
        ticketPresenter.getTicketsEvent(SharedPreferenceHelper.getSharedPreferenceString(getContext(), "token", "null"));



        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ticketPresenter.getTicketsEvent(SharedPreferenceHelper.getSharedPreferenceString(getContext(), "token", "null"));
            }
        });

        return rootview;
    }



    @SuppressLint("SetTextI18n")
    @Override
    public void TicketsSuccess(List<ticketdata> ticket_list) {
        // An empty result is shown through the error panel: a custom title and text, the retry
        // button hidden, and the buy hint shown.
        if(ticket_list.isEmpty())
        {
            // All of this happens only if the panel is hidden. If it is already showing, the list
            // stays empty and the progress bar keeps its current state.
            if (errorLayout.getVisibility() == View.GONE) {
                errorLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                error_header.setText("Sorry! , No Tickets On Your Account ");
                txtError.setText("Looks like you haven't purchased any tickets");
                btnRetry.setVisibility(View.GONE);
                buy_text.setText("Buy Tickets from Home");
                buy_text.setVisibility(View.VISIBLE);
            }

        }
        else{
        // A non-empty list replaces the adapter's items and hides the spinner; the error panel is
        // not touched here.
        tAdapter.setItemList(ticket_list);
        tAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);}
    }

    @Override
    public void showMessage(String message) {
        // An answer arriving after the tab was left has no screen to show on.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), " " + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideErrorView() {
        // Shows the progress bar in place of the panel only when the panel is visible, so a retry
        // displays loading.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorView(Throwable throwable) {
        // An answer arriving after the tab was left has no screen to show on.
        if (!isAdded()) {
            return;
        }
        // No active network yields the no-internet text, a SocketTimeoutException with a network
        // yields the timeout text, and any other failure keeps the unknown-error text.
        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo==null) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else {
            if (throwable instanceof SocketTimeoutException) {
                errorMsg = getResources().getString(R.string.error_msg_timeout);
            }
        }

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(errorMsg);
            // Hides the buy hint left from an empty-state display so it does not appear under a
            // real error.
            buy_text.setVisibility(View.GONE);
        }



    }
}
