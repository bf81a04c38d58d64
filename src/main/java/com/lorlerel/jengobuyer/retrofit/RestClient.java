/*
 * Hands out one shared Retrofit instance, built lazily and rebuilt whenever constants.base_url no
 * longer matches the URL it was built with.
 */
package com.lorlerel.jengobuyer.retrofit;

import com.lorlerel.jengobuyer.utils.constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for constants.base_url. Scalars comes before Gson, so Call<String>
 * gets the raw body while body objects go through Gson.
 */
public class RestClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // The comparison lets a changed base_url take effect; AppTestBase, for one, points it at a
        // new local server for every test.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(constants.base_url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(constants.base_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
