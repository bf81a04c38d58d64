/*
 * Contract for password reset: the view gets one message for any outcome, the listener separates
 * success from failure, and doresetPassword is the model call.
 */
package com.lorlerel.jengobuyer.reset;

public interface ResetContract {

    interface Resetview {

        void showMessage(String message);

    }

    interface onresetListener {

        void onSuccess(String message);

        void failure(String message);

    }

    interface Presenter {

        void reset(String email);

    }

    void doresetPassword(String email, onresetListener listener);
}
