/*
 * Fetches the home event list for a token and turns each event into a homedata row for the
 * listener. It first reads the expiry stored under "expir": if that time is still ahead it calls
 * get_events, otherwise it calls refresh_Token with the stored refresh token. On success,
 * refresh_Token stores the new token, refresh token and expiry, then calls fetchHomeEvents again
 * with the new token. Results arrive asynchronously through Retrofit callbacks. The list fields
 * live on the instance and are added to by each successful response.
 */
package com.lorlerel.jengobuyer.Home;

import android.util.Log;

import com.facebook.FacebookSdk;
import com.lorlerel.jengobuyer.appdata.events.HomeEvents;
import com.lorlerel.jengobuyer.appdata.events.homedata;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;
import com.lorlerel.jengobuyer.retrofit.TokenResponse;
import com.lorlerel.jengobuyer.retrofit.profiledetails;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeImplementation implements HomeContract {
    /**
     * Rows handed to the listener; each 200 response appends one row per event.
     */
    private List<homedata> event_list = new ArrayList<>();
    /**
     * Holds "title--id" strings that are copied into set and saved under the "event_list"
     * preference.
     */
    private ArrayList<String> my_event_list = new ArrayList<>();
    /**
     * Drops duplicate "title--id" strings before the set is stored as a shared preference.
     */
    Set<String> set=new HashSet<>();
    DecimalFormat formatter;

    @Override
    public void fetchHomeEvents(String token, onHomelistener listener) {
        // Maps the two-digit month of an event's start to a three-letter label, for example "07"
        // to "JUL"; a key not in the table yields null.
        final Hashtable<String, String> month = new Hashtable<String, String>();
        month.put("01","JAN");
        month.put("02","FEB");
        month.put("03","MAR");
        month.put("04","APR");
        month.put("05","MAY");
        month.put("06","JUN");
        month.put("07","JUL");
        month.put("08","AUG");
        month.put("09","SEP");
        month.put("10","OCT");
        month.put("11","NOV");
        month.put("12","DEC");
        formatter = new DecimalFormat("#,###,###");
        // The epoch default stays in place when parsing fails, so compareTo below returns -1 and
        // the refresh path is taken.
        Date date = new Date(0);
        // Must match the String.valueOf(Date) text written to "expir" in refresh_Token, or parsing
        // fails. That text is always in English.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        try {
            // The "null" default does not parse, so without a stored expiry the token counts as
            // expired.
            date = format.parse(SharedPreferenceHelper.getSharedPreferenceString(FacebookSdk.getApplicationContext(),"expir","null" ));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cc = Calendar.getInstance();
        Date nowDate = cc.getTime();
        assert date != null;
        // Date.compareTo returns -1, 0 or 1, and gives 1 only when the stored expiry is later than
        // now.
        int result = date.compareTo(nowDate);
        System.out.println("#88 : "+ result);

        // Only a strictly future expiry reuses the current token; an expiry equal to now, a past
        // one, or an unparsable one goes to refresh_Token.
        if(result == 1){
            listener.onhideErrorView();
            ApiInterface apiService1 = RestClient.getClient().create(ApiInterface.class);
            Call<List<HomeEvents>> call1 = apiService1.get_events(token);
            call1.enqueue(new Callback<List<HomeEvents>>() {
                public void onResponse(Call<List<HomeEvents>> call, Response<List<HomeEvents>> response) {
                    final List<HomeEvents> homeEvents = response.body();
            // The body is read only on a 200 response; any other code reports a fixed failure
            // message instead.
            if (response.code() ==200) {
                for (HomeEvents homeEvents1 : homeEvents) {
                    // Takes the text before the first space and splits it on "-", so a
                    // "year-month-day" prefix gives the day at index 2 and the month key at index
                    // 1.
                    String[] event_date = homeEvents1.getStart().split(" ")[0].split("-");
                    // The location is joined as "place, city, country", the title is passed twice,
                    // and the last argument is an empty string.
                    homedata list = new homedata(homeEvents1.getTitle(), homeEvents1.getPlace() + ", " + homeEvents1.getCity()+", "+homeEvents1.getCountry(), event_date[2], month.get(event_date[1]) , homeEvents1.getTitle(), homeEvents1.getImage(), homeEvents1.getId(), "");
                    event_list.add(list);
                    my_event_list.add(homeEvents1.getTitle()+"--"+homeEvents1.getId());
                }
                set.addAll(my_event_list);
                SharedPreferenceHelper.setSharedPreferenceSet(FacebookSdk.getApplicationContext(), "event_list", set);

                listener.onGetHomeSuccess(event_list);
            }else{
                listener.onfailure("Something went wrong,Failed to retrieve the events");
            }
        }

        public void onFailure(Call<List<HomeEvents>> call, Throwable t) {
            Log.e("Error Response",t.toString());
            // Transport failures, as opposed to non-200 codes, go to the error view with the
            // throwable.
            listener.onshowErrorView(t);
        }
        });
    }
        else{
            // The "null" default is sent when no refresh token has been stored.
            refresh_Token(SharedPreferenceHelper.getSharedPreferenceString(FacebookSdk.getApplicationContext(), "refreshtoken", "null"),listener);

        }
    }

    /**
     * Calls refresh_token with the given refresh token. On a 200 it stores the new values and
     * calls fetchHomeEvents again; because the new expiry lies ahead, that call goes straight to
     * get_events unless the server gives zero or negative seconds.
     */
    private void refresh_Token(String tok, onHomelistener eventslistener) {
        eventslistener.onhideErrorView();
        profiledetails details = new profiledetails();
        details.token = tok;
        ApiInterface apiService1 = RestClient.getClient().create(ApiInterface.class);
        Call<TokenResponse> call1 = apiService1.refresh_token(details);
        call1.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                final TokenResponse tokenResponse = response.body();
                System.out.println("ress"+ response.code());
                System.out.println(response.body());

                if (response.code() == 200) {
                    eventslistener.onhideErrorView();
                    // Expects expires to be whole seconds as text; for example "3600" puts the
                    // stored expiry one hour after now, and non-numeric text makes parseInt throw.
                    int expiresIn = Integer.parseInt(tokenResponse.getExpires());
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, expiresIn);
                    Date expireDate = c.getTime();

                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "token", tokenResponse.getToken());
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "refreshtoken", tokenResponse.getRefreshToken());
                    // String.valueOf(Date) writes the text that the parse pattern in
                    // fetchHomeEvents reads back.
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "expir", String.valueOf(expireDate));
                    SharedPreferenceHelper.setSharedPreferenceBoolean(FacebookSdk.getApplicationContext(), "hasLoggedIn", true);
                    fetchHomeEvents(tokenResponse.getToken(),eventslistener);
                }else{
                    // A non-200 refresh reports the message and does not retry.
                    eventslistener.onfailure("Something went wrong,Failed to retrieve the events");
                }
            }

            public void onFailure(Call<TokenResponse> call, Throwable t) {
                Log.e("Error Response",t.toString());
                eventslistener.onshowErrorView(t);
            }
        });
    }
}
