/*
 * Sets the share-contacts layout as the screen's content and adds no behaviour of its own.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;

import com.galvorio.comicsprans.app.R;

public class ShareContactsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_contacts);

    }
}
