/*
 * Passes registration form input to a RegisterImplementation, with itself as the listener, and
 * maps each callback to one view method: success to navigation, failures to a message, and each
 * field error to that field's error display. Every callback does nothing when the view is null.
 */
package com.lorlerel.jengobuyer.register;

public class RegisterPresenter implements RegisterContract.Presenter, RegisterContract.onregisterListener {
    private RegisterContract registerContract;
    private RegisterContract.Registerview registerview;

    /**
     * Package-private, so only code in this package can create it.
     */
    RegisterPresenter (RegisterContract.Registerview registerview) {
        this.registerview = registerview;
        this.registerContract = new RegisterImplementation();
    }

    @Override
    public void register(String inputname, String inputemail, String inputpass, String inputpass1) {
        registerContract.register(inputname, inputemail, inputpass, inputpass1, this);

    }

    @Override
    public void onSuccess() {
        if (registerview != null) {
            registerview.setNavigation();

        }

    }

    @Override
    public void failure(String message) {
        if (registerview != null) {
            registerview.showMessage(message);
        }

    }

    @Override
    public void onUserNameError() {
        if (registerview != null) {
            registerview.setUsernameError();
        }

    }

    @Override
    public void onPasswordError(String error) {
        if (registerview != null) {
            registerview.setPasswordError(error);
        }

    }

    @Override
    public void onEmailError() {
        if (registerview != null) {
            registerview.setEmailError();
        }

    }
}
