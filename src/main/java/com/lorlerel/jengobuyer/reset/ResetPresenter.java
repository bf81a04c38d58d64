/*
 * Hands the email to a ResetImplementation with itself as the listener, and sends both success and
 * failure text to the same view method, so the view cannot tell them apart by the call. The null
 * check drops messages when no view is set.
 */
package com.lorlerel.jengobuyer.reset;

public class ResetPresenter implements ResetContract.Presenter, ResetContract.onresetListener {

    private ResetContract resetContract;
    private ResetContract.Resetview resetview;

    ResetPresenter (ResetContract.Resetview resetview) {
        this.resetview = resetview;
        this.resetContract = new ResetImplementation();
    }

    @Override
    public void reset(String email) {
        resetContract.doresetPassword(email, this);

    }

    @Override
    public void onSuccess(String message) {
        if (resetview != null) {
            resetview.showMessage(message);
        }

    }

    @Override
    public void failure(String message) {
        if (resetview != null) {
            resetview.showMessage(message);
        }

    }
}
