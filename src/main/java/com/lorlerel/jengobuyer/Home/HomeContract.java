/*
 * Declares the home event list contract: the view shows results or errors, the presenter starts a
 * fetch with a token, and the model reports back through onHomelistener, whose four callbacks
 * mirror the view's four methods.
 */
package com.lorlerel.jengobuyer.Home;

import com.lorlerel.jengobuyer.appdata.events.homedata;

import java.util.List;

public interface HomeContract {
    interface HomeView {
        void showErrorView(Throwable throwable);
        void showMessage(String message);
        void HomeSuccess(List<homedata> events_list);
        void hideErrorView();
    }
    interface Presenter {
        void getHomeEvent(String token);
    }
    interface onHomelistener {
        void onshowErrorView(Throwable throwable);
        void onfailure(String message);
        void onGetHomeSuccess(List<homedata> events_list);
        void onhideErrorView();
    }

  void fetchHomeEvents(String token, onHomelistener listener);
}
