/*
 * Sends the four typed values to RegisterPresenter on each tap and shows whatever the presenter
 * reports back: an error on a field, a toast, or setNavigation, which opens the login screen and
 * closes this one.
 */
package com.lorlerel.jengobuyer.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.login.LoginActivity;

/**
 * Screen that takes a username, an email and the password twice, and registers the user.
 */
public class RegisterActivity extends AppCompatActivity implements RegisterContract.Registerview {
    EditText username, email, password, password2;
    Button register_button;
    private RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        registerPresenter = new RegisterPresenter(this);

        username = (EditText) findViewById(R.id.username);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        password2 = (EditText) findViewById(R.id.password2);
        register_button = (Button) findViewById(R.id.register_button);

        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both passwords are passed as typed; this screen does not compare them itself.
                registerPresenter.register(username.getText().toString(), email.getText().toString(),
                        password.getText().toString(), password2.getText().toString());
            }
        });
    }

    @Override
    public void setNavigation() {
        startActivity(new Intent(this, LoginActivity.class));
        // finish drops the register screen, so Back from the login screen does not reopen it.
        finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUsernameError() {
        username.setError("Enter a username");
    }

    @Override
    public void setEmailError() {
        email.setError("Enter your email");
    }

    /**
     * Only the first password field is flagged; the message comes from the caller, so different
     * password problems can each show their own text.
     */
    @Override
    public void setPasswordError(String error) {
        password.setError(error);
    }
}
