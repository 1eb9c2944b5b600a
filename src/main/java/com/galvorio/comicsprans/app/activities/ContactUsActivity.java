/*
 * Drawer screen that passes its layout to BaseNavigationActivity, fills the toolbar title and body
 * from string resources, and sends a tap on the toolbar logo to the home screen.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;

/**
 * Drawer screen with the shop's contact details.
 */
public class ContactUsActivity extends BaseNavigationActivity {

    public ContactUsActivity() {
        super(R.layout.activity_contact_us);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar's own title is hidden in favour of the toolbar_title view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.contact_us_title);

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        ((TextView) findViewById(R.id.contact_us_text)).setText(R.string.contact_us_text);
    }
}
