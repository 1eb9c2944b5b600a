/*
 * Shows one character's image, name and description. onCreate reads the id and image extras sent
 * by the list screen and shows the image at once from its drawable id. When the id is positive, it
 * also requests the description from the API in the background. The response callback fills the
 * name and description from the first returned character. onStart refreshes the cart count held by
 * MainApplication and asks for the options menu to be rebuilt.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.CharacterDetailsResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This is the Characters description
 */
public class CharactersDetailsActivity extends BaseActivity{

       private int characterId;
       private int charImage = 0;
       private Toolbar toolbar;
       private TextView cartItemView;
       private int cartItemsCount = 0;
       private List<com.galvorio.comicsprans.app.api.response.Character>characterList;
       private ImageView characterImage;
       private TextView characterName, characterDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.characters_title);

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        // Defaults to 0 when the extra is absent, and 0 skips the description request below.
        characterId = getIntent().getExtras().getInt("character_id", 0);
        // getInt returns 0 when this extra is absent, which leads to the else branch below.
        charImage = getIntent().getExtras().getInt("character_image");

        characterImage = (ImageView) findViewById(R.id.character_image);
        characterName = (TextView) findViewById(R.id.character_name);
        characterDescription = (TextView) findViewById(R.id.character_description);



        // 0 is what a missing image extra produces, so only a real resource id is loaded.
        if(charImage != 0) {
            Picasso.with(CharactersDetailsActivity.this)
                    .load(charImage)
                    .into(characterImage);
        }else{
            Toast.makeText(this, "null", Toast.LENGTH_LONG).show();
        }

        if (0 < characterId)
            loadcharacterDescription(characterId);
        }

    @Override
    protected void onStart() {
        super.onStart();
        setCartItemCount(MainApplication.getCartCount());
    }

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
     * Stores the count and invalidates the options menu so the system recreates it with the new
     * value.
     */
    private void setCartItemCount(int count)
    {
         cartItemsCount = count;
        invalidateOptionsMenu();
    }

    /**
     * The progress indicator is turned on before the request and turned off in both callbacks, so
     * it never stays visible. Retrofit runs the call off the main thread and delivers callbacks on
     * the main thread on Android, which lets them update views directly.
     */
    private void loadcharacterDescription(int charId){
        showProgress(true);
        Call<CharacterDetailsResponse> call = MainApplication.getApiService().getCharacterDescrByName(charId);
        call.enqueue(new retrofit2.Callback<CharacterDetailsResponse>() {
            @Override
            public void onResponse(Call<CharacterDetailsResponse> call, Response<CharacterDetailsResponse> response) {
                showProgress(false   );
                // Retrofit returns a null body for non-success HTTP responses, which is why it is
                // checked before use.
                CharacterDetailsResponse res = response.body();

                if(res != null) {
                    characterList = res.getCharactersList();
                }

                // Only the first character is shown; an empty or missing list leaves both text
                // views as the layout set them.
                if(characterList != null && characterList.size() > 0){
                    characterDescription.setText(characterList.get(0).getDesc());
                    characterName.setText(characterList.get(0).getName());
                }
            }

            @Override
            public void onFailure(Call<CharacterDetailsResponse> call, Throwable t) {
                showProgress(false);
                // A network or conversion failure shows the throwable's message briefly instead of
                // the description.
                Toast.makeText(CharactersDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }



}
