/*
 * Relays between the view and QrImplementation. getQrCodeDetails starts a fetch with this
 * presenter as the listener, and each listener callback is forwarded to the matching view method.
 * Every forward is skipped when the view reference is null.
 */
package com.lorlerel.jengobuyer.QrCode;

public class QrPresenter implements QrContract.QrCodePresenter,QrContract.QrCodelistener {
    private QrContract.QrCodeView qrCodeView;
    private QrContract qrContract;

    public QrPresenter(QrContract.QrCodeView qrCodeView){
        this.qrCodeView=qrCodeView;
        // Each presenter creates its own data source, so no state is shared between instances.
        qrContract =new QrImplementation();
    }

    @Override
    public void getQrCodeDetails(String token, String qr_id) {
        qrContract.fetchQrCodeDetails(token, qr_id, this);

    }

    @Override
    public void onshowErrorView(Throwable throwable) {
        if (qrCodeView != null) {
            qrCodeView.showErrorView(throwable);
        }

    }

    @Override
    public void onfailure(String response) {
        if (qrCodeView != null) {
            qrCodeView.showMessage(response);
        }

    }

    @Override
    public void onhideErrorView() {
        if (qrCodeView != null) {
            qrCodeView.hideErrorView();
        }

    }

    @Override
    public void onQrCodeSuccess(String response) {
        if (qrCodeView != null) {
            qrCodeView.QrCodeDetails(response);
        }

    }
}
