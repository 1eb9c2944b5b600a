/*
 * Acts as the entry gate. Preference is loaded first, and if it already records a sign-in, the
 * home screen opens and this screen finishes before any layout is set. Otherwise both fields are
 * checked locally and a LoginRequest is sent when online. The first profile in the answer is then
 * copied into Preference, marked as signed in and saved, followed by the same jump home.
 * Preference fields are read and written through the class name, so later screens see the user id,
 * name, e-mail and image stored here.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.LoginRequest;
import com.galvorio.comicsprans.app.api.response.LoginResponse;
import com.galvorio.comicsprans.app.api.response.MyProfile;
import com.galvorio.comicsprans.app.util.NetworkUtility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: a saved sign-in goes straight to the home screen, otherwise the user signs in with
 * e-mail and password.
 */
public class LoginActivity extends BaseActivity {

    private EditText emailView;
    private EditText passwordView;
    private Button signInButton;
    private String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");

        // A saved sign-in opens the home screen at once
        Preference.load(this);
        if (Preference.isLogin) {
            openHome();
            // The return skips setContentView, so no view fields are set on this path.
            return;
        }

        setContentView(R.layout.activity_login);

        emailView = (EditText) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        signInButton = (Button) findViewById(R.id.sign_in_button);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * Both fields are required; an empty one shows the required-field error, takes focus, and no
     * request is made.
     */
    private void attemptLogin() {

        // Reset errors.
        emailView.setError(null);
        passwordView.setError(null);

        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Password is checked before e-mail so that, when both are empty, focusView ends on the
        // e-mail field.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_field_required));
            focusView = passwordView;
            cancel = true;
        }
        if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_field_required));
            focusView = emailView;
            cancel = true;
        }
        if (cancel) {
            // focusView is non-null here because each branch that sets cancel also sets it.
            focusView.requestFocus();
        } else if (NetworkUtility.isInternetOn(LoginActivity.this)) {
            LoginRequest request = new LoginRequest();
            request.setEmail(email);
            request.setPassword(password);
            login(request);
        } else {
            showAlert(LoginActivity.this);
        }
    }

    /**
     * A one-entry answer is the signed-in user, saved to Preference; an empty answer means the
     * e-mail and password were refused.
     */
    private void login(LoginRequest request) {
        showProgress(true);
        Call<LoginResponse> call = MainApplication.getApiService().login(request);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                showProgress(false);
                LoginResponse res = response.body();
                // A null body is treated like an empty user list and leads to the
                // invalid-credentials toast.
                List<MyProfile> userDetails = res != null ? res.getUserDetails() : null;
                if (userDetails != null && userDetails.size() > 0) {
                    // Only the first entry is used, and any further entries are ignored.
                    MyProfile profile = userDetails.get(0);
                    Preference.userId = profile.getUserId();
                    Preference.name = profile.getName();
                    Preference.email = profile.getEmail();
                    Preference.image = profile.getImagePath();
                    Preference.isLogin = true;
                    // The fields are written before save so the stored copy includes isLogin =
                    // true, which onCreate checks on the next launch.
                    Preference.save(LoginActivity.this);
                    Log.e("login", "userId " + Preference.userId);
                    openHome();
                } else {
                    Toast.makeText(LoginActivity.this, "Invalid email or password", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                showProgress(false);
                // The progress indicator is cleared and the failure message shown, leaving the
                // fields as typed for another try.
                Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openHome() {
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
        // finish removes the login screen so that back from home does not return here.
        finish();
    }
}
