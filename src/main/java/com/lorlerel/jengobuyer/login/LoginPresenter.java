/*
 * Connects the login view to LoginImplementation. View input goes to the contract with this
 * presenter as the listener, and each listener callback is forwarded to the matching view method.
 */
package com.lorlerel.jengobuyer.login;

public class LoginPresenter implements LoginContract.Presenter,LoginContract.onloginListener {
    private LoginContract.Loginview loginview;
    private LoginContract loginContract;

    /**
     * The constructor creates its own LoginImplementation, so each presenter has a separate
     * instance with its own reader state.
     */
    LoginPresenter(LoginContract.Loginview view){
        this.loginview = view;
        loginContract = new LoginImplementation();
    }
    @Override
    public void login(String username, String password) {

        loginContract.onLogin(username, password, this);
    }

    @Override
    public void fbloginmtd(String userfbtoken) {
        loginContract.user_login_fb(userfbtoken,this);
    }

    @Override
    public void onSuccess() {
        // Each callback skips the view call when loginview is null, and the result is then dropped
        // without notice.
        if(loginview != null){
            System.out.println("setnavvvv");
            loginview.setNavigation();
        }


    }

    @Override
    public void failure(String msg) {
        if(loginview != null){
            System.out.println("failure");
            loginview.showMessage(msg);
        }

    }

    @Override
    public void onUserNameError() {
        if(loginview !=null)
        {
            System.out.println("user error");
            loginview.setUsernameError();
        }
    }

    @Override
    public void onPasswordError() {
        if(loginview !=null)
        {
            System.out.println("pass error");
            loginview.setPasswordError();
        }

    }
}
