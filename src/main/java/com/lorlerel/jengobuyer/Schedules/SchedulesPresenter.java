/*
 * Relays between SchedulesActivity and SchedulesImplementation. getEventDetails starts a fetch
 * with this presenter as the listener. The success, error and hide-error callbacks are forwarded
 * to the view, each only when the view reference is not null. onfailure and onSuccess have empty
 * bodies, so the failure message sent for a non-success status goes no further than this class.
 */
package com.lorlerel.jengobuyer.Schedules;

import com.lorlerel.jengobuyer.appdata.scheduledata;

import java.util.List;

public class SchedulesPresenter implements SchedulesContract.Presenter,SchedulesContract.onScheduleslistener{
    private SchedulesContract schedulesContract;
    private SchedulesContract.ScheduleView scheduleView;

    public SchedulesPresenter(SchedulesContract.ScheduleView scheduleView){

        this.scheduleView=scheduleView;
        schedulesContract=new SchedulesImplementation();
    }


    @Override
    public void onSuccess() {

    }

    @Override
    public void onshowErrorView(Throwable throwable) {
        if (scheduleView != null) {
            scheduleView.showErrorView(throwable);
        }

    }

    @Override
    public void onfailure(String response) {

    }

    @Override
    public void onEventDetailSuccess(String response, List<scheduledata> objectList) {
        if (scheduleView != null) {
            scheduleView.showMessage(response,objectList);
        }

    }

    @Override
    public void onhideErrorView() {
        if (scheduleView != null) {
            scheduleView.hideErrorView();
        }
    }

    @Override
    public void getEventDetails(String token, String event_id) {
        // The data source calls onhideErrorView on this presenter before queuing the request, so
        // the view switches to its progress state first.
        schedulesContract.onEventdetails(token,event_id,this);


    }
}
