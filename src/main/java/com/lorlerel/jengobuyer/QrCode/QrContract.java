/*
 * Declares the roles in the ticket QR flow. The outer interface is the data source that fetches
 * ticket details, and QrCodelistener carries its results back. QrCodePresenter starts a fetch, and
 * QrCodeView displays what the presenter forwards. QrPresenter implements both the listener and
 * the presenter, linking QrImplementation to QrActivity.
 */
package com.lorlerel.jengobuyer.QrCode;

public interface QrContract {
    void fetchQrCodeDetails(String token, String qr_id ,QrCodelistener qrCodelistener);

    interface QrCodelistener{
        void onQrCodeSuccess(String response);
        void onfailure(String response);
        void onhideErrorView();
        void onshowErrorView(Throwable throwable);
    }

    interface QrCodePresenter{
        void getQrCodeDetails(String token, String qr_id);


    }

    interface QrCodeView{
        void QrCodeDetails(String response);

        void hideErrorView();
        void showErrorView(Throwable throwable);
        void showMessage(String message);
    }
}
