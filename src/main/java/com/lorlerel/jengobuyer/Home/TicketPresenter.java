/*
 * Connects a TicketsView to a TicketImplementation: getTicketsEvent starts the fetch with itself
 * as the listener, and each callback forwards to the matching view method only while the view is
 * non-null.
 */
package com.lorlerel.jengobuyer.Home;

import com.lorlerel.jengobuyer.appdata.ticket.ticketdata;

import java.util.List;

public class TicketPresenter implements TicketsContract.Presenter,TicketsContract.onTicktlistener {
    private TicketsContract.TicketsView ticketsView;
    private TicketsContract ticketsContract;

    public TicketPresenter(TicketsContract.TicketsView view) {
        ticketsView = view;
        // Each presenter owns a new TicketImplementation, so the tickets that implementation keeps
        // are not shared with other presenters.
        ticketsContract = new TicketImplementation();
    }

    @Override
    public void onshowErrorView(Throwable throwable) {
        if (ticketsView != null) {
            ticketsView.showErrorView(throwable);
        }
    }

    @Override
    public void onfailure(String message) {
        if (ticketsView != null) {
            ticketsView.showMessage(message);
        }
    }

    @Override
    public void onGetTicketsSuccess(List<ticketdata> ticket_list) {
        if (ticketsView != null) {
            ticketsView.TicketsSuccess(ticket_list);
        }
    }

    @Override
    public void onhideErrorView() {
        if (ticketsView != null) {
            ticketsView.hideErrorView();
        }
    }


    @Override
    public void getTicketsEvent(String token) {
        // Passing this as the listener is what routes the asynchronous results back to the view
        // methods above.
        ticketsContract.fetchTicketsEvents(token, this);
    }
}
