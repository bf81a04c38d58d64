/*
 * Shows the home list of events in a vertical RecyclerView as the view side of a HomeContract
 * presenter. onCreateView wires the layout, builds a HomePresenter around this fragment and asks
 * it for events using the token kept in shared preferences. The retry button repeats that request.
 * The presenter answers through HomeSuccess, showMessage, hideErrorView and showErrorView, which
 * switch between the list, the progress bar and the error panel. Swipe-to-refresh restarts the
 * whole holder activity rather than reloading in place.
 */
package com.lorlerel.jengobuyer.HomeTabs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.lorlerel.jengobuyer.Home.HomeContract;
import com.lorlerel.jengobuyer.Home.HomePresenter;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.adapter.HomeAdapter;
import com.lorlerel.jengobuyer.appdata.events.homedata;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class EventsTab extends Fragment implements HomeContract.HomeView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list handed to the adapter when the view is built; it starts empty, so no rows show
     * until HomeSuccess passes in results.
     */
    List<homedata> event_list = new ArrayList<>();
    HomeAdapter hAdapter;
    HomePresenter homePresenter;

    RecyclerView mainRecyclerview;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.event_tab_fragment, container, false);

        // The presenter gets this fragment as its view, so it must exist before the request below.
        homePresenter = new HomePresenter(this);

        mainRecyclerview = (RecyclerView) rootview.findViewById(R.id.recycler_view);
        errorLayout = (LinearLayout) rootview.findViewById(R.id.error_layout);
        btnRetry = (Button) rootview.findViewById(R.id.error_btn_retry);
        txtError = (TextView) rootview.findViewById(R.id.error_txt_cause);
        progressBar = (ProgressBar) rootview.findViewById(R.id.main_progress);
        ((SwipeRefreshLayout) rootview.findViewById(R.id.swipe_refresh)).setOnRefreshListener(this);


        hAdapter = new HomeAdapter(getContext(), event_list);
        mainRecyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mainRecyclerview.setLayoutManager(layoutManager);
        mainRecyclerview.setAdapter(hAdapter);


        // Starts the first load as soon as the views and adapter exist; the token is read from
        // shared preferences on each call, and the string "null" comes back when none is stored.
        homePresenter.getHomeEvent(SharedPreferenceHelper.getSharedPreferenceString(getContext(), "token", "null"));



        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homePresenter.getHomeEvent(SharedPreferenceHelper.getSharedPreferenceString(getContext(), "token", "null"));
            }
        });

        return rootview;
    }



    @Override
    public void HomeSuccess(List<homedata> events_list) {
        // Replaces the adapter's items with the presenter's list, notifies the adapter so every
        // row is rebound, then hides the spinner.
        hAdapter.setItemList(events_list);
        hAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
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
        // Acts only while the error panel is showing: it swaps the panel for the progress bar, so
        // a retry displays loading again. When the panel is already hidden, nothing changes.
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
        // Message choice: with no active network, the no-internet text is used whatever the error
        // was; with a network, a SocketTimeoutException gives the timeout text; anything else
        // keeps the unknown-error text.
        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();System.out.println("networkk"+networkInfo);
        if (networkInfo==null) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else {
            if (throwable instanceof SocketTimeoutException) {
                errorMsg = getResources().getString(R.string.error_msg_timeout);
            }
        }

        // The text is set only when the panel goes from hidden to shown, so a second error while
        // the panel is visible keeps the first message.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(errorMsg);
        }



    }

    // Reloads by restarting the holder activity
    @Override
    public void onRefresh() {
        // The new HomeTabHolder selects the home tab in its onCreate and so builds a fresh
        // EventsTab that loads again; finishing the current activity keeps the old one off the
        // back stack.
        startActivity(new Intent(getActivity(),HomeTabHolder.class));
        getActivity().finish();
    }
}
