/*
 * Contract for registration: the view shows field errors, messages and navigation, the listener
 * receives validation and server outcomes, the presenter takes raw form input, and the two outer
 * methods are the model that checks and sends it.
 */
package com.lorlerel.jengobuyer.register;

public interface RegisterContract {

    interface Registerview {

        void setNavigation();

        void showMessage(String message);

        void setUsernameError();

        void setEmailError();

        void setPasswordError(String error);

    }

    interface onregisterListener {

        void onSuccess();

        void failure(String message);

        void onUserNameError();

        void onPasswordError(String error);

        void onEmailError();

    }

    interface Presenter {

        void register(String userName, String email, String password, String password2);

    }

    void register(String username, String email, String password1, String password2, onregisterListener listener);

    void user_register(String username, String email, String password1, String password2, onregisterListener listener);


}
