/*
 * Declares the checkout contract. The top-level method sends the order and reports through an
 * onTicketSchedulelistener; PayTicketView is what the activity implements to show results; and
 * Presenter exposes sendcheckout with the same arguments minus the listener.
 */
package com.lorlerel.jengobuyer.paytickets;

import com.lorlerel.jengobuyer.appdata.checkout.checkouticketdata;

import java.util.List;

public interface PayTicketContract {

    void sendCheckoutDetails(String token, String amount, String phone, String note, String currency, List<checkouticketdata> tickets,  onTicketSchedulelistener onTicketSchedulelistener);

    interface PayTicketView {
        void showMessage(String message);
        void showSuccessMessage(String message);

    }

    /**
     * Callback pair for the outcome of sendCheckoutDetails: one for failure, one for success, each
     * with a message.
     */
    interface onTicketSchedulelistener {
        void onfailure(String message);
        void onCheckoutSuccess(String message);
    }

    interface Presenter {

        void sendcheckout(String token, String amount, String phone, String note, String currency, List<checkouticketdata> tickets);

    }


}
