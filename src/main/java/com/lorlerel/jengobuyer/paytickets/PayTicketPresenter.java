/*
 * Forwards checkout input to a PayTicketImplementation that it creates, passing itself as the
 * listener, and relays the success or failure text to the view.
 */
package com.lorlerel.jengobuyer.paytickets;

import com.lorlerel.jengobuyer.appdata.checkout.checkouticketdata;

import java.util.List;

public class PayTicketPresenter implements PayTicketContract.Presenter, PayTicketContract.onTicketSchedulelistener {
    private PayTicketContract payTicketContract;
    private PayTicketContract.PayTicketView payTicketView;

    public PayTicketPresenter (PayTicketContract.PayTicketView payTicketView) {
        this.payTicketView = payTicketView;
        // Each presenter gets its own implementation, though the ticket list inside it is static
        // and shared.
        this.payTicketContract = new PayTicketImplementation();
    }

    @Override
    public void sendcheckout(String token, String mAmount, String mMsisdn, String mReason, String mCurrency, List<checkouticketdata> checkout_tickets) {

        payTicketContract.sendCheckoutDetails(token, mAmount, mMsisdn, mReason, mCurrency, checkout_tickets, this);
    }


    @Override
    public void onfailure(String message) {

        // When no view was given, callbacks are dropped without effect.
        if (payTicketView != null) {
            payTicketView.showMessage(message);

        }
    }

    @Override
    public void onCheckoutSuccess(String message) {

        if (payTicketView != null) {

            payTicketView.showSuccessMessage(message);

        }

    }

}
