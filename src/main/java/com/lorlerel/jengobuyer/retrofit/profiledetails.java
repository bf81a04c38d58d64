/*
 * One public-field body shared by the auth calls in ApiInterface. Each call fills only the fields
 * it needs and leaves the rest null.
 */
package com.lorlerel.jengobuyer.retrofit;

public class profiledetails {
    public String event;
    public String title;
    public String brief;
    public String category;
    public String username;
    public String email;
    public String new_password1;
    public String new_password2;
    public String password;
    public String token;
    public String id;
    public String link;
    public String password1;
    public String password2;
    public String refresh_token;
}
