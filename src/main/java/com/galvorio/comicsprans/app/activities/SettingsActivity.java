/*
 * The layout id goes to the base class through the constructor, and onCreate uses the toolbar the
 * base class has set up to show the settings title and send a logo tap home, then fills the two
 * text views from Preference.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;

/**
 * Drawer screen showing the signed-in user's name and e-mail as saved in Preference.
 */
public class SettingsActivity extends BaseNavigationActivity {

    private TextView nameView;
    private TextView emailView;

    public SettingsActivity() {
        super(R.layout.activity_settings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.settings_title);

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        nameView = (TextView) findViewById(R.id.settings_name);
        emailView = (TextView) findViewById(R.id.settings_email);

        // Loads saved values into Preference's static fields; it must run before name and email
        // are read below.
        Preference.load(this);
        // Both string resources take the value as a format argument.
        nameView.setText(getString(R.string.settings_name, Preference.name));
        emailView.setText(getString(R.string.settings_email, Preference.email));
    }
}
