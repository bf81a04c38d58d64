/*
 * Screen for requesting a password reset by email. A click with an empty field sets an error on
 * it; otherwise a progress dialog is shown and the presenter starts the request. Both success and
 * failure arrive through showMessage, which shows the text, closes the dialog, opens the login
 * screen and finishes this activity, so the user goes back to login whatever the outcome.
 */
package com.lorlerel.jengobuyer.reset;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.login.LoginActivity;

public class ResetActivity extends AppCompatActivity implements ResetContract.Resetview {
    Button reset_button;
    EditText email;
    private ProgressDialog dialog;
    private ResetPresenter resetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        ButterKnife.bind(this);

        resetPresenter = new ResetPresenter(this);

        dialog = new ProgressDialog(this);


        reset_button = (Button)findViewById(R.id.reset_button);
        email = (EditText)findViewById(R.id.email);

        reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String e_mail = email.getText().toString();

                // matches("") is true only for an empty string, so a field of spaces passes and is
                // sent.
                if (e_mail.matches("")){

                    email.setError("Enter email address");

                } else {

                    dialog.setMessage("Resetting password.., please wait.");
                    dialog.show();
                    resetPresenter.reset(e_mail);
                }

            }
        });



    }

    @Override
    public void showMessage(String message) {
        // Prefixing "" turns a null message into the text "null" instead of throwing.
        Toast.makeText(this, ""+message, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        // Runs for failures too, so a failed reset also leaves this screen.
        startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

}
