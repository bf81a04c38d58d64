/*
 * Validates registration input and posts it to the server. register checks that the username,
 * email and both passwords are non-empty, stopping at the first empty one, and only then calls
 * user_register. user_register fills a profiledetails object and enqueues the request. Status 200
 * or 201 calls onSuccess, any other status takes a message from the JSON error body, and a
 * transport failure reports the throwable's text.
 */
package com.lorlerel.jengobuyer.register;

import android.text.TextUtils;
import android.util.Log;

import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;
import com.lorlerel.jengobuyer.retrofit.profiledetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterImplementation implements RegisterContract {

    private String line, error;

    private BufferedReader reader = null;


    @Override
    public void register(String username, String email, String password1, String password2, onregisterListener listener) {

        // The order decides which error shows: with both username and email empty, only
        // onUserNameError fires. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(username)) {

            listener.onUserNameError();

        }else if (TextUtils.isEmpty(email)) {

            listener.onEmailError();

        }else if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {

            // Only emptiness is checked; the two passwords are not compared here.
            listener.onPasswordError("Enter both passwords");

        }

        else {

            user_register(username, email, password1, password2, listener);
        }


    }

    @Override
    public void user_register(String usrnme, String email, String pass, String pass1, final onregisterListener listener) {

        profiledetails profiledetails = new profiledetails();
        profiledetails.username = usrnme;
        profiledetails.email = email;
        profiledetails.password1 = pass;
        profiledetails.password2 = pass1;

        ApiInterface apiService = RestClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.register_user(profiledetails);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String ress = response.body();
                System.out.println("coode"+response.code()+"--"+ress);

                // Only these two codes count as success.
                if(response.code()==200||response.code()==201){

                    listener.onSuccess();

                }

                else {

                    StringBuilder sb = new StringBuilder();
                    // This default stays when the body cannot be read, is not JSON, or its first
                    // field does not hold an array with at least one element, since those cases
                    // raise IOException or JSONException.
                    error = "Something went wrong";
                    reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));

                    try {

                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }

                        System.out.println(sb.toString());

                        // Only the first message under the first field is shown. For example,
                        // {"username":["taken"]} gives "taken".
                        JSONObject jsonObj = new JSONObject(sb.toString());
                        JSONArray jsonArray = jsonObj.getJSONArray(jsonObj.keys().next());

                        error = jsonArray.getString(0);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Called once per error response, with either the server's text or the
                    // default.
                    listener.failure(error);

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("Error Response",t.toString());
                // Transport failures report the throwable's class name and message.
                listener.failure(t.toString());
            }
        });
    }



}
