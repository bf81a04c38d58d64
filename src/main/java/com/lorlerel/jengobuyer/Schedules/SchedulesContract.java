/*
 * Declares the roles in the schedules flow. The outer interface fetches event details, and
 * onScheduleslistener reports the results back. Presenter starts a fetch, and ScheduleView shows
 * the outcome. SchedulesPresenter implements both the listener and the presenter, linking
 * SchedulesImplementation to SchedulesActivity.
 */
package com.lorlerel.jengobuyer.Schedules;

import com.lorlerel.jengobuyer.appdata.scheduledata;

import java.util.List;

public interface SchedulesContract {
    void onEventdetails(String token,String id,onScheduleslistener onListener);

    interface onScheduleslistener{
        void onSuccess();
        void onshowErrorView(Throwable throwable);
        void onfailure(String response);

        /**
         * response carries the event brief, and objectList holds the rows built from the event's
         * schedules.
         */
        void onEventDetailSuccess(String response, List<scheduledata> objectList);

        void onhideErrorView();
    }

    interface Presenter{
        void getEventDetails(String token, String event_id);
    }

    interface ScheduleView {
        void showMessage(String message,List<scheduledata> schedule_list);
        void showErrorView(Throwable throwable);
        void hideErrorView();

    }
}
