/*
 * Sits between a HomeView and a HomeImplementation: getHomeEvent passes the token along with
 * itself as the listener, and each listener callback forwards to the matching view method,
 * skipping the call when the view is null.
 */
package com.lorlerel.jengobuyer.Home;

import com.lorlerel.jengobuyer.appdata.events.homedata;

import java.util.List;

public class HomePresenter implements HomeContract.Presenter, HomeContract.onHomelistener{
    private HomeContract.HomeView homeView;
    private HomeContract homeContract;

    public HomePresenter(HomeContract.HomeView view) {
        homeView = view;
        // Each presenter creates its own HomeImplementation, so the lists that implementation
        // keeps belong to this presenter alone.
        homeContract = new HomeImplementation();
    }

    @Override
    public void getHomeEvent(String token) {
        homeContract.fetchHomeEvents(token, this);
    }

    @Override
    public void onshowErrorView(Throwable throwable) {
        // The same null guard appears in every callback, so results that arrive with no view
        // attached are dropped.
        if (homeView != null) {
            homeView.showErrorView(throwable);
        }

    }

    @Override
    public void onfailure(String message) {
        if (homeView != null) {
            homeView.showMessage(message);
        }
    }

    @Override
    public void onGetHomeSuccess(List<homedata> events_list) {
        if (homeView != null) {
            homeView.HomeSuccess(events_list);
        }
    }

    @Override
    public void onhideErrorView() {
        if (homeView != null) {
            homeView.hideErrorView();
        }
    }
}
