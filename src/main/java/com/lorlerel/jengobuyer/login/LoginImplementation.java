/*
 * Checks credentials and exchanges them for tokens over Retrofit, reporting each outcome through
 * the onloginListener it is given. onLogin checks the inputs and passes non-empty ones to
 * user_login, which posts an OAuth password grant, while user_login_fb posts a Facebook token
 * instead. Both requests complete asynchronously. On HTTP 200 both store the token, refresh token,
 * a computed expiry and a logged-in flag in shared preferences, then call onSuccess.
 */
package com.lorlerel.jengobuyer.login;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;
import com.lorlerel.jengobuyer.retrofit.TokenResponse;
import com.lorlerel.jengobuyer.retrofit.profiledetails;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;
import com.lorlerel.jengobuyer.utils.constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginImplementation implements LoginContract {
    /**
     * These fields hold the reader state for reading an error body. They live on the instance, so
     * every request this object runs shares them.
     */
    private String line;
    private BufferedReader reader = null;


    @Override
    public void onLogin(String username, String password, final onloginListener listener) {


        // The username is checked first, so when both fields are empty only onUserNameError fires;
        // TextUtils.isEmpty treats null and "" alike.
        if(TextUtils.isEmpty(username)){
            System.out.println("empty username");
            listener.onUserNameError();
        }
        else if(TextUtils.isEmpty(password)){
            System.out.println("empty pass");
            listener.onPasswordError();
        }
        else if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            System.out.println("success");
            user_login(username,password,listener);
        }

        else{
            System.out.println("smethng wrong");
            listener.failure("Something went wrong");
        }

    }



    @Override
    public void user_login(String email,String pass, final onloginListener listener) {
        // These are the form fields of a password grant: the client credentials from constants
        // plus the user's email and password, passed to getToken as one map.
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "password");
        map.put("client_id", constants.client_id);
        map.put("client_secret", constants.client_secret);
        map.put("username", email);
        map.put("password", pass);
        ApiInterface apiService =
                RestClient.getClient().create(ApiInterface.class);

        Call<TokenResponse> call = apiService.getToken(map);
        // enqueue returns at once, and the listener is called later from the Retrofit callback.
        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse>call, Response<TokenResponse> response) {
                TokenResponse tokenResponse = response.body();
                System.out.println("coode" +response.code());
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code()==200) {
                    // The expiry is read as seconds from now, so an expires of "3600" stores the
                    // current time plus one hour. A non-numeric value throws NumberFormatException
                    // here.
                    int expiresIn = Integer.parseInt(tokenResponse.getExpires());
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, expiresIn);
                    Date expireDate = c.getTime();

                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "token", tokenResponse.getToken());
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "refreshtoken", tokenResponse.getRefreshToken());
                    // The expiry is saved as Date.toString text, not as milliseconds, so any
                    // reader must parse that format back.
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "expir", String.valueOf(expireDate));
                    // All preferences are written before onSuccess, so the view that navigates on
                    // success already finds the new token.
                    SharedPreferenceHelper.setSharedPreferenceBoolean(FacebookSdk.getApplicationContext(),"hasLoggedIn", true);
                    listener.onSuccess();
                }
                else{

                    StringBuilder sb = new StringBuilder();

                    // On a non-success reply Retrofit leaves body() null and puts the server text
                    // in errorBody, which is read to its end and joined without newlines.
                    reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));

                    try {
                        while ((line = reader.readLine()) != null) {

                            sb.append(line);

                        }

                        System.out.println(sb.toString());
                        // This compares the whole error text exactly. {"error":"Double Check your
                        // username/email and password"} yields that sentence, but the same JSON
                        // with a space after the colon yields "Something went wrong".
                        if((sb.toString()).equals("{\"password\":[\"This field may not be blank.\"]}")){

                            listener.failure("This field may not be blank.");
                        }
                        else if((sb.toString()).equals("{\"error\":\"Double Check your username/email and password\"}")){
                            listener.failure("Double Check your username/email and password");
                        }
                        else if((sb.toString()).equals("{\"username\":[\"User with these credentials doesn't exist\"]}")){
                            listener.failure("User with these credentials doesn't exist");
                        }
                        else {
                            listener.failure("Something went wrong");
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }





                }

            }

            @Override
            public void onFailure(Call<TokenResponse>call, Throwable t) {
                // onFailure handles network or conversion errors that have no HTTP reply, and
                // passes the exception text straight to the view.
                Log.e("Error Response", t.toString());
                listener.failure(t.toString());
            }
        });
    }

    @Override
    public void user_login_fb(String tok, final onloginListener listener) {

        // The Facebook access token is sent in a profiledetails body rather than a form map.
        profiledetails details = new profiledetails();
        details.token=tok;
        ApiInterface apiService =
                RestClient.getClient().create(ApiInterface.class);

        Call<TokenResponse> call = apiService.fb_login(details);
        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse>call, Response<TokenResponse> response) {
                TokenResponse tokenResponse = response.body();
                System.out.println("coode" +response.code());
                System.out.println(tokenResponse);
                if (response.code()==200) {
                    // These are the same expiry and storage steps as in user_login, with the same
                    // four preference keys, so both login paths leave identical state.
                    int expiresIn = Integer.parseInt(tokenResponse.getExpires());
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, expiresIn);
                    Date expireDate = c.getTime();

                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "token", tokenResponse.getToken());
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "refreshtoken", tokenResponse.getRefreshToken());
                    SharedPreferenceHelper.setSharedPreferenceString(FacebookSdk.getApplicationContext(), "expir", String.valueOf(expireDate));
                    SharedPreferenceHelper.setSharedPreferenceBoolean(FacebookSdk.getApplicationContext(),"hasLoggedIn", true);
                    listener.onSuccess();
                }
                else {
                    // Unlike user_login, this path does not read the error body, so every non-200
                    // reply gets the same generic message.
                    listener.failure("Something went wrong");
                }

            }

            @Override
            public void onFailure(Call<TokenResponse>call, Throwable t) {
                Log.e("Error Response", t.toString());
                listener.failure(t.toString());
            }
        });


    }
}
