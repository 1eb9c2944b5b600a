/*
 * Drawer screen with the signed-in user's profile: loads getMyProfile for Preference.userId and
 * shows the name, e-mail, mobile, date of birth and photo. Save sends the loaded profile back
 * through editProfile with the edited name and mobile; an empty name is refused. On success the
 * new name is saved to Preference and the drawer header is rebuilt with it.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.EditProfileResponse;
import com.galvorio.comicsprans.app.api.response.MyProfile;
import com.galvorio.comicsprans.app.api.response.MyProfileResponse;
import com.galvorio.comicsprans.app.util.NetworkUtility;
import com.squareup.picasso.Picasso;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseNavigationActivity {

    private CircleImageView imageView;
    private EditText nameView;
    private TextView emailView;
    private EditText mobileView;
    private TextView dobView;
    private Button saveView;

    /**
     * The profile as last loaded; save sends it back with the edited fields.
     */
    private MyProfile profile;

    public ProfileActivity() {
        // This activity never calls setContentView, so every view found in onCreate must be in
        // this layout.
        super(R.layout.activity_profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.profile_title);

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        imageView = (CircleImageView) findViewById(R.id.profile_image);
        nameView = (EditText) findViewById(R.id.profile_name);
        emailView = (TextView) findViewById(R.id.profile_email);
        mobileView = (EditText) findViewById(R.id.profile_mobile);
        dobView = (TextView) findViewById(R.id.profile_dob);
        saveView = (Button) findViewById(R.id.profile_save);

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSave();
            }
        });

        // Without a connection the fields stay empty and profile stays null, but Save still works
        // and then builds a fresh profile.
        if (NetworkUtility.isInternetOn(this)) {
            loadProfile();
        } else {
            showAlert(this);
        }
    }

    private void loadProfile() {
        showProgress(true);
        // Refreshes Preference.userId from storage before it is used as the request key.
        Preference.load(this);
        Call<MyProfileResponse> call = MainApplication.getApiService().getMyProfile(Preference.userId);
        call.enqueue(new Callback<MyProfileResponse>() {
            @Override
            public void onResponse(Call<MyProfileResponse> call, Response<MyProfileResponse> response) {
                showProgress(false);
                MyProfileResponse myProfileResponse = response.body();
                if (myProfileResponse != null) {
                    List<MyProfile> myProfile = myProfileResponse.getProfileDetails();
                    Log.e("myProfile.", "TEST.." + (myProfile != null ? myProfile.size() : 0));
                    // Only the first profile in the list is used; an empty or null list leaves the
                    // fields blank and profile null.
                    if (myProfile != null && myProfile.size() > 0) {
                        profile = myProfile.get(0);
                        nameView.setText(profile.getName());
                        emailView.setText(profile.getEmail());
                        mobileView.setText(profile.getUpdateMobile());
                        dobView.setText(profile.getDob());
                        // The photo is requested only for a non-empty path; otherwise the layout's
                        // image stays, and a failed load shows pic_profilepage.
                        if (!TextUtils.isEmpty(profile.getImagePath())) {
                            Picasso.with(ProfileActivity.this).load(getString(R.string.user_profile_image_url) + profile.getImagePath())
                                    .error(R.drawable.pic_profilepage).into(imageView);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyProfileResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(ProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On a blank name the field shows the required-field error, takes focus, and no request is
     * made.
     */
    private void attemptSave() {
        // Clears any earlier error first, so a corrected name no longer shows it.
        nameView.setError(null);

        // Final so the response callback can save this exact name, even if the field is edited
        // while the request runs.
        final String name = nameView.getText().toString();
        String mobile = mobileView.getText().toString();

        // TextUtils.isEmpty rejects only a zero-length name, so a name of spaces is still sent.
        if (TextUtils.isEmpty(name)) {
            nameView.setError(getString(R.string.error_field_required));
            nameView.requestFocus();
            return;
        }

        showProgress(true);
        Preference.load(this);
        // Profile is null when loading failed or found nothing; the new object then gets only the
        // user id, name and mobile set here.
        if (profile == null) {
            profile = new MyProfile();
        }
        // The user id is always taken from Preference, whatever the loaded profile held.
        profile.setUserId(Preference.userId);
        profile.setName(name);
        profile.setUpdateMobile(mobile);
        Call<EditProfileResponse> call = MainApplication.getApiService().editProfile(profile);
        call.enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                showProgress(false);
                EditProfileResponse res = response.body();
                // Success needs both a non-null body and isSuccess(); every other outcome shows
                // the same generic message.
                if (res != null && res.isSuccess()) {
                    // The name is saved to Preference first, so the drawer header rebuilt next
                    // shows the new name and it survives a restart.
                    Preference.name = name;
                    Preference.save(ProfileActivity.this);
                    refreshNavigationHeader();
                    Toast.makeText(ProfileActivity.this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProfileActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                showProgress(false);
                // A transport failure shows its own message, and the edited fields stay as typed.
                Toast.makeText(ProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
