/*
 * Drawer screen listing the comics the signed-in user has bought (getMyBooks). Each row's Read
 * button opens BookImages for that comic; with no books the empty text shows.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.adapters.MyBooksListAdapter;
import com.galvorio.comicsprans.app.api.response.MyBooks;
import com.galvorio.comicsprans.app.api.response.MyBooksResponse;
import com.galvorio.comicsprans.app.util.NetworkUtility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBooksActivity extends BaseNavigationActivity {

    private RecyclerView recyclerView;
    private TextView noBooksText;
    private List<MyBooks> myBooks;
    private String TAG = "MyBooksActivity";

    public MyBooksActivity() {
        // This activity never calls setContentView, so the views it finds after super.onCreate
        // come from the layout passed here.
        super(R.layout.activity_my_books);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.my_books_title);
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.books_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noBooksText = (TextView) findViewById(R.id.no_books_text);

        // Without a connection only the alert shows, so neither the list nor the empty text is
        // changed from the layout's defaults.
        if (NetworkUtility.isInternetOn(this)) {
            loadList();
        } else {
            showAlert(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadList() {
        showProgress(true);
        // Reloads the stored preferences so that Preference.userId is current before it goes into
        // the request.
        Preference.load(this);
        Call<MyBooksResponse> call = MainApplication.getApiService().getMyBooks(Preference.userId);
        // Runs asynchronously, and the progress indicator is hidden again in both callbacks.
        call.enqueue(new Callback<MyBooksResponse>() {
            @Override
            public void onResponse(Call<MyBooksResponse> call, Response<MyBooksResponse> response) {
                showProgress(false);
                MyBooksResponse myBooksResponse = response.body();
                // A null body, for example from an unsuccessful HTTP response, hides the progress
                // and leaves the screen unchanged, with no message.
                if (myBooksResponse != null) {
                    myBooks = myBooksResponse.getBooksList();
                    Log.e("myBooks...", "" + (myBooks != null ? myBooks.size() : 0));
                    // Both a null list and an empty list show the empty text; an adapter is set
                    // only when there is at least one book.
                    if (myBooks != null && myBooks.size() > 0) {
                        noBooksText.setVisibility(View.GONE);
                        recyclerView.setAdapter(new MyBooksListAdapter(MyBooksActivity.this, myBooks));
                    } else {
                        noBooksText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyBooksResponse> call, Throwable t) {
                showProgress(false);
                // Shows the failure's own message as the toast text.
                Toast.makeText(MyBooksActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
