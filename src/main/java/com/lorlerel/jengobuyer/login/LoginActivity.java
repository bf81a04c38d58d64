/*
 * Lets a user sign in with a username and password or through Facebook, both handed to
 * LoginPresenter, and links to registration and password reset. The presenter answers through the
 * LoginContract.Loginview methods below: a field error, a toast, or setNavigation, which replaces
 * this screen with the home tabs. A stored hasLoggedIn flag ends onCreate before any layout is
 * set, so in that case no view field is ever assigned.
 */
package com.lorlerel.jengobuyer.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.lorlerel.jengobuyer.HomeTabs.HomeTabHolder;
import com.lorlerel.jengobuyer.R;
import com.lorlerel.jengobuyer.register.RegisterActivity;
import com.lorlerel.jengobuyer.reset.ResetActivity;
import com.lorlerel.jengobuyer.utils.SharedPreferenceHelper;

/**
 * The launcher. It initialises the Facebook SDK, whose application context the whole app uses,
 * and goes straight on to HomeTabHolder when a login is already stored.
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.Loginview {
    EditText username, password;
    Button login_button;
    LoginButton fb_login_button;
    TextView register_link, reset_link;
    CallbackManager callbackManager;
    private LoginPresenter loginPresenter;

    /**
     * The Facebook login button reports here; its access token is exchanged for the app's own.
     */
    FacebookCallback<LoginResult> fbCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The presenter gets only the token string; the rest of LoginResult is dropped.
            loginPresenter.fbloginmtd(loginResult.getAccessToken().getToken());
        }

        // A cancelled Facebook login shows nothing and leaves the screen as it was.
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            showMessage(error.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first on every launch, before the login check, so the SDK is ready even when the
        // form is skipped.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Only the key's presence counts, so a stored false would still skip the form; logoutUser
        // removes the key rather than setting it false.
        if (SharedPreferenceHelper.exits(this, "hasLoggedIn")) {
            setNavigation();
            return;
        }

        setContentView(R.layout.activity_login);
        loginPresenter = new LoginPresenter(this);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login_button = (Button) findViewById(R.id.login_button);
        fb_login_button = (LoginButton) findViewById(R.id.fb_login_button);
        register_link = (TextView) findViewById(R.id.register_link);
        reset_link = (TextView) findViewById(R.id.reset_link);

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields go on as empty strings; this screen does not check them itself.
                loginPresenter.login(username.getText().toString(), password.getText().toString());
            }
        });

        // The same CallbackManager must be registered with the button and fed from
        // onActivityResult, or fbCallback never fires.
        callbackManager = CallbackManager.Factory.create();
        fb_login_button.registerCallback(callbackManager, fbCallback);

        register_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        reset_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the Facebook login screen to callbackManager, which in turn calls
        // fbCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setNavigation() {
        startActivity(new Intent(this, HomeTabHolder.class));
        // finish removes this screen from the back stack, so Back from the home tabs does not
        // return to the login form.
        finish();
    }

    @Override
    public void setUsernameError() {
        username.setError("Enter your username");
    }

    @Override
    public void setPasswordError() {
        password.setError("Enter your password");
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
