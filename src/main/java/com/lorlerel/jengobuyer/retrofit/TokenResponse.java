/*
 * Gson fills the three token fields from the token answer, and the getters return them as
 * received.
 */
package com.lorlerel.jengobuyer.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 token answer. expires_in is read as a String of seconds from now.
 */
public class TokenResponse {

    @SerializedName("access_token")
    private String token;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * A numeric 3600 in the JSON arrives here as the text "3600".
     */
    @SerializedName("expires_in")
    private String expires;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpires() {
        return expires;
    }
}
