/*
 * Sends a password reset request for an email and turns the reply into a message. A status-200
 * body is parsed as JSON; its "Success" text goes to onSuccess and otherwise its "Error" text goes
 * to failure. Any other status reads the error body and reports its "Error" field. Unreadable or
 * unparsable replies and transport failures also go to failure, with a default or the throwable's
 * text.
 */
package com.lorlerel.jengobuyer.reset;

import android.util.Log;

import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;
import com.lorlerel.jengobuyer.retrofit.profiledetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetImplementation implements ResetContract {
    private BufferedReader reader = null;
    /**
     * line, error and message are fields that each response overwrites, not locals.
     */
    String line, error, message;

    @Override
    public void doresetPassword(String email, final onresetListener listener) {

        profiledetails profiledetails = new profiledetails();
        profiledetails.email = email;


        ApiInterface apiService = RestClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.reset_password(profiledetails);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                System.out.println("coode"+response.code());

                // Only 200 takes this branch, and a 200 reply can still report failure through an
                // "Error" key.
                if(response.code()==200){


                    try {

                        // If the body is not JSON or has neither key, the failure is reported
                        // without the server's message.
                        JSONObject jsonObject = new JSONObject(response.body());

                        // Success wins when both keys are present: {"Success":"sent","Error":"x"}
                        // gives onSuccess("sent").
                        if (jsonObject.has("Success")){

                            message = jsonObject.getString("Success");

                            listener.onSuccess(message);
                        }

                        else {

                            message = jsonObject.getString("Error");

                            listener.failure(message);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.failure("Something went wrong");
                    }

                } else {
                    // The error body for any status other than 200 should be JSON with an "Error"
                    // field. If it cannot be read or parsed, the failure is reported without it.
                    StringBuilder sb = new StringBuilder();

                    reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));

                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        // The lines are joined with no separator, which JSON parsing tolerates
                        // because newlines between tokens are only whitespace.
                        JSONObject jsonObject = new JSONObject(sb.toString());

                        error = jsonObject.getString("Error");

                        listener.failure(error);

                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.failure("Something went wrong");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.failure("Something went wrong");
                    }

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
