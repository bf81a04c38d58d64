/*
 * Groups the login roles: Loginview is what the screen shows, Presenter takes user input, and
 * onloginListener carries results back. The outer methods run the input checks and server calls,
 * and they report through that listener.
 */
package com.lorlerel.jengobuyer.login;

public interface LoginContract {


    interface Loginview {
        void setNavigation();
        void setUsernameError();
        void setPasswordError();
        void showMessage(String message);
    }

    interface Presenter {
        void login(String username,String password);
        void fbloginmtd(String userfbtoken);

    }
    interface onloginListener
    {
        void onUserNameError();
        void onPasswordError();
        void onSuccess();
        void failure(String msg);
    }

    void onLogin(String username, String password, onloginListener listener);
    void user_login(String email,String pass, onloginListener listener);
    void user_login_fb(String tok, onloginListener listener);
}
