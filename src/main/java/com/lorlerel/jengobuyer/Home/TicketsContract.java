/*
 * Declares the ticket list contract: the view shows tickets or errors, the presenter starts a
 * fetch with a token, and the model reports back through onTicktlistener, whose callbacks match
 * the four view methods.
 */
package com.lorlerel.jengobuyer.Home;

import com.lorlerel.jengobuyer.appdata.ticket.ticketdata;

import java.util.List;

public interface TicketsContract {
    interface TicketsView {
        void showErrorView(Throwable throwable);
        void showMessage(String message);
        void hideErrorView();
        void TicketsSuccess(List<ticketdata> ticket_list);
    }
    interface Presenter {
        void getTicketsEvent(String token);
    }

    interface onTicktlistener{
        void onshowErrorView(Throwable throwable);
        void onfailure(String message);
        void onGetTicketsSuccess(List<ticketdata> ticket_list);
        void onhideErrorView();
    }

    /**
     * Implementations report every outcome through the listener rather than by a return value.
     */
    void fetchTicketsEvents(String token, TicketsContract.onTicktlistener listener);

}
