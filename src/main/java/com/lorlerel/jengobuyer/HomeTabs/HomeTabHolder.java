/*
 * Hosts the two home tabs behind a bottom navigation bar, plus a toolbar menu for logout and
 * password change. Selecting a navigation item swaps an EventsTab or TicketsTab into the fragment
 * container, and onCreate selects the home item so events appear first. The menu either confirms
 * and performs logout, or opens a dialog whose button checks three password fields and sends them
 * to the server through Retrofit with the stored token. The dialog, its fields and the error-body
 * reader are held in fields that the asynchronous callback reads when the response arrives.
 */
package com.lorlerel.jengobuyer.HomeTabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.retrofit.ApiInterface;
import com.lorlerel.jengobuyer.retrofit.RestClient;
import com.lorlerel.jengobuyer.retrofit.profiledetails;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeTabHolder extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Rebuilt on each change_password call; the network callback dismisses whichever dialog this
     * field holds when the response comes back.
     */
    Dialog change_dialog;


    EditText old_pass,new_pass1,new_pass2;
    Button change;

    /**
     * Used only while reading an error response body; both are reassigned for each failed
     * response.
     */
    private BufferedReader reader = null;
    private String line;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected. Ids not listed fall through and return
            // false, so the bar keeps its previous selection.
            boolean fragment_checker = false;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    fragment_checker = SetFragment(new EventsTab());
                    return true;
                case R.id.navigation_tickets:
                    fragment_checker = SetFragment(new TicketsTab());
                    return true;
            }
            return fragment_checker;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tab_holder);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Selecting the home item in code fires the listener set on the line above, which loads
        // EventsTab without a tap; the listener must be attached first for this to happen.
        navigation.setSelectedItemId(R.id.navigation_home);
    }

    private boolean SetFragment(Fragment fragment) {
        // Replace removes whatever fragment is in the container before adding the new one, so only
        // one tab lives there at a time; the result is always true.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case  R.id.action_settings:
                return true;
            case  R.id.action_Logout:
                AlertDialog.Builder alert = new AlertDialog.Builder(HomeTabHolder.this);
                alert.setTitle("Logout"); //set alertdialog title

                alert.setMessage("Are you sure you want to Logout?"); //set alertdialog message
                // Logout runs only when Yes is pressed; Cancel has a null listener and just closes
                // the dialog.
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferenceHelper.logoutUser(HomeTabHolder.this);


                    }
                });


                alert.setNegativeButton("Cancel",null);
                alert.show(); /* show alertdialog*/

                // Logout and password change break out of the switch, so their return value comes
                // from the superclass method rather than true.
                break;
            case  R.id.action_change_password:
                change_password();
                break;


        }
        return super.onOptionsItemSelected(item);
    }



    public void change_password() {
        change_dialog = new Dialog(HomeTabHolder.this);
        change_dialog.setContentView(R.layout.change_password);
        change_dialog.setCancelable(true);
        change_dialog.setTitle("Change Password");

        old_pass= (EditText) change_dialog.findViewById(R.id.old);
        new_pass1 = (EditText) change_dialog.findViewById(R.id.new1);
        new_pass2 = (EditText) change_dialog.findViewById(R.id.new2);
        change=(Button) change_dialog.findViewById(R.id.reset_butn);



        change_dialog.show();

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first blank field, so one click marks at
                // most one error. Blankness is judged after trimming, but the values sent below
                // are untrimmed.
                if (old_pass.getText().toString().trim().isEmpty())
                {
                    old_pass.setError("Field Required");
                }
                else if (new_pass1.getText().toString().trim().isEmpty())
                {
                    new_pass1.setError("Field Required");
                }
                else if (new_pass2.getText().toString().trim().isEmpty())
                {
                    new_pass2.setError("Field Required");
                }
                else
                {
                    profiledetails profiledata = new profiledetails();
                    profiledata.password=old_pass.getText().toString();
                    profiledata.new_password1=new_pass1.getText().toString();
                    profiledata.new_password2=new_pass2.getText().toString();

                    ApiInterface apiService =
                            RestClient.getClient().create(ApiInterface.class);
                    // Sends the stored token with the old password and both new ones. enqueue runs
                    // the request off the main thread, and Retrofit on Android delivers the
                    // callback on the main thread, so the dialog and toasts can be touched there.
                    Call<String> call = apiService.change_password(SharedPreferenceHelper.getSharedPreferenceString(HomeTabHolder.this, "token", "null"),  profiledata);

                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            System.out.println(response.code()+ "teerrr"+  response.body());
                            // Only 200 and 201 count as success; every other HTTP status,
                            // including other 2xx codes, takes the failure branch.
                            if (response.code() == 200 || response.code() == 201) {

                                    System.out.println("it has been changed");
                                    change_dialog.dismiss();
                                    Toast.makeText(HomeTabHolder.this, "Password changed", Toast.LENGTH_LONG).show();

                            }
                            else {
                                StringBuilder sb = new StringBuilder();
                                // The error body is read line by line and joined without
                                // separators, only for printing; the user sees a generic failure
                                // toast whatever the server said.
                                reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                                try {
                                    while ((line = reader.readLine()) != null) {
                                        sb.append(line);
                                    }
                                    System.out.println("hello" + sb.toString());

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                change_dialog.dismiss();
                                Toast.makeText(HomeTabHolder.this, "Failed to change password", Toast.LENGTH_LONG).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A transport failure such as no connection or a timeout is only
                            // logged; the dialog is left open and no toast appears.
                            Log.e("Error Response", t.toString());
                        }
                    });


                }
            }
        });
    }

    }
