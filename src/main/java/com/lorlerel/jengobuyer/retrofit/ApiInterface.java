/*
 * Declares the HTTP endpoints that Retrofit turns into a client: login, token and password calls,
 * event and schedule lookups, ticket listing and checkout. Each method returns a Call that does
 * nothing until it is executed or enqueued. Authenticated calls take the whole Authorization
 * header value from the caller, since nothing is prefixed here. Every path starts with a slash, so
 * Retrofit resolves it against the host of the base URL and drops any path the base URL has.
 */
package com.lorlerel.jengobuyer.retrofit;

import com.lorlerel.jengobuyer.appdata.ScheduleObject;
import com.lorlerel.jengobuyer.appdata.checkout.checkout;
import com.lorlerel.jengobuyer.appdata.events.EventResult;
import com.lorlerel.jengobuyer.appdata.events.HomeEvents;
import com.lorlerel.jengobuyer.appdata.ticket.TicketResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    @POST("/rest-auth/password/change/")
    Call<String> change_password(@Header("Authorization") final String setToken,
                                 @Body profiledetails item);

    @POST("/api/auth/fb/")
    Call<TokenResponse> fb_login(@Body profiledetails item);

    @POST("/api/auth/refresh/")
    Call<TokenResponse> refresh_token(@Body profiledetails item);

    @POST("/rest-auth/registration/")
    Call<String> register_user(@Body final profiledetails item);

    @FormUrlEncoded
    @POST("/api/auth/o/")
    Call<TokenResponse> getToken(@FieldMap final Map<String, String> item);

    @POST("/api/tickets/checkout/")
    Call<String> checkout(@Header("Authorization")final String setToken,
                          @Body checkout item);

    /**
     * Retrofit puts the id string in place of {id} and URL-encodes it, so a slash in it stays
     * inside one path segment.
     */
    @GET("/api/events/events/{id}/")
    Call<EventResult> get_events_details(@Header("Authorization") final String setToken,
                                         @Path("id") String id);

    @GET("/api/events/events/brief/")
    Call<List<HomeEvents>> get_events(@Header("Authorization") final String setToken);

    @GET("/api/events/schedules/{id}/")
    Call<ScheduleObject> get_ticket_categories(@Header("Authorization") final String setToken,
                                                    @Path("id") String id);

    @GET("/api/tickets/my-tickets/")
    Call<List<TicketResult>> get_tickets(@Header("Authorization") final String setToken);

    @GET("/api/tickets/my-tickets/{id}/")
    Call<TicketResult> get_ticket_details(@Header("Authorization") final String setToken,
                                          @Path("id") String id);

    @GET("/api/events/links/")
    Call<String> get_event_link(@Header("Authorization") final String setToken);

    /**
     * Retrofit ignores parameter order here. Each argument's annotation decides whether it becomes
     * the body, the header or the path id.
     */
    @PATCH("/api/events/schedules/{id}/")
    Call<String> patch_schedule(@Body final scheduledetails item,
                                     @Header("Authorization") final String setToken,
                                     @Path("id") String id);

    @POST("/api/auth/password-reset/")
    Call<String> reset_password(@Body final profiledetails item);

    @DELETE("/api/events/admins/{id}/")
    Call<String> delete_admin(@Header("Authorization") final String setToken,
                              @Path("id") String id);

}
