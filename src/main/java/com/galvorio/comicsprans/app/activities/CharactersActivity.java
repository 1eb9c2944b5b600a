/*
 * Builds a ring of character tiles, each a round image above a caption, inside a CircleLayout, and
 * opens the details screen when a tile is tapped. The three arrays work in parallel by index:
 * onCreate passes each index to onAddView, which stores it as the tile's view id. The click
 * handler reads that id back to pick the character id and image for the intent. The arrays must
 * therefore stay in matching order, with the names and ids at least as long as the images.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.helpers.CircleImageView;
import com.galvorio.comicsprans.app.helpers.CircleLayout;
import com.squareup.picasso.Picasso;

/**
 * This is the Character main screen
 */
public class CharactersActivity extends BaseNavigationActivity {

    protected CircleLayout circleLayout;
    private LinearLayout ll_layout;
    private RelativeLayout relativeLayout;
    private Integer[] character_Images = {R.drawable.chacha_char1, R.drawable.pinki_char22, R.drawable.daabu_char32,
                                            R.drawable.chachi_char42, R.drawable.raman_char41,
                                            R.drawable.srimatiji_char31,
                                            R.drawable.billoo_char21
                                             };
    private CircleImageView ivCircle;

    /**
     * Maps tile position to the id sent to the details screen, and it is not sequential: position
     * 2 (DABBU) sends id 7.
     */
    public Integer[] charIDS = {1, 2, 7, 6, 5, 4, 3};
    /**
     * Same order as the images; the embedded newline splits a caption over two lines.
     */
    public String[] character_Names = {"CHACHA\nCHOWDARY", "PINKI", "DABBU", "CHANNI\nCHACHI", "RAMAN", "SHRIMATI JI", "BILLO"};

    public CharactersActivity() {
        super(R.layout.activity_characters_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.characters_title);

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        // Must be looked up before the loop below, because onAddView adds every tile into it.
        circleLayout = (CircleLayout) findViewById(R.id.circle_layout);

        relativeLayout = new RelativeLayout(this);


        // Bounded by the image array, so a shorter name or id array would throw here or on click.
        for (int i = 0; i < character_Images.length; i++) {
            onAddView(character_Images[i], character_Names[i],i);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Home closes this screen and returns to the previous one, then still lets the base class
     * handle the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The ll_layout and ivCircle fields are overwritten on each call, so the click handler works
     * from the clicked view rather than these fields.
     */
    public void onAddView(Integer imageResId, String name, final int position) {
        ll_layout = new LinearLayout(this);
        ll_layout.setLayoutParams(new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT));
        ll_layout.setOrientation(LinearLayout.VERTICAL);
        ivCircle = new CircleImageView(this);


        final TextView textView = new TextView(this);

        Log.e("url", "TEST"+imageResId);

        // Picasso loads and scales the drawable to 180 by 180 pixels asynchronously, then sets it
        // on the image view.
        Picasso.with(this)
                .load(imageResId)
                .resize(180,180)
                .into(ivCircle);

        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        ll_layout.addView(ivCircle);
        ll_layout.addView(textView);
        ll_layout.setTag(position);
        // The position becomes the view id, so the seven tiles get ids 0 to 6, which the click
        // handler uses as an array index.
        ll_layout.setId(position);
        ivCircle.setName(name);

        circleLayout.addView(ll_layout);

        if(ll_layout != null) {
            ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String caption = "";
                    if(v instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) v;
                        View captionView = layout.getChildAt(1);
                        if(captionView instanceof TextView) {
                            TextView captionTextView = (TextView) captionView;
                            caption = captionTextView.getText().toString();
                        }

                    }

                     // Tapping the fourth tile gives id 3, so characterID is 6 and the image is
                     // the fourth drawable.
                     int id = v.getId();

                    Intent intent = new Intent(CharactersActivity.this, CharactersDetailsActivity.class);
                    int characterID = charIDS[id];
                    int charImage = character_Images[id];

                    intent.putExtra("character_id", characterID);
                    intent.putExtra("character_image", charImage);

                    startActivity(intent);
                }
            });

        }

    }

}
