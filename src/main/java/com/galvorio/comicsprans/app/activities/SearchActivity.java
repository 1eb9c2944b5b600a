/*
 * onCreate wires the toolbar, the list and two listeners; the search button leads to
 * attemptSearch, which checks the text and the connection before search sends the request. The
 * reply replaces searchComics, and the adapter is then refilled from it in the same order, so a
 * tapped row's position is also that comic's index in searchComics. A failed call only shows a
 * toast and leaves the last list in place.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.SearchRequest;
import com.galvorio.comicsprans.app.api.response.SearchComic;
import com.galvorio.comicsprans.app.api.response.SearchResponse;
import com.galvorio.comicsprans.app.util.NetworkUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the comics by the typed text and lists the names found; a tap opens the comic's details.
 */
public class SearchActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText searchView;
    private Button searchButton;
    private ListView listView;
    private TextView noResultsView;
    /**
     * Holds only the names; row i shows searchComics.get(i).getComicName(), and the click handler
     * depends on that match.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Comics of the last search, in the order of the names shown.
     */
    private List<SearchComic> searchComics = new ArrayList<>();
    private String TAG = "SearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Log.e(TAG, "onCreate");

        // The toolbar acts as the action bar; its built-in title is hidden because the custom
        // toolbar_title view shows the screen name instead.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.menu_search));
        // Tapping the toolbar logo goes to the home screen through the inherited goToHome.
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        searchView = (EditText) findViewById(R.id.search_text);
        searchButton = (Button) findViewById(R.id.search_button);
        listView = (ListView) findViewById(R.id.search_list);
        noResultsView = (TextView) findViewById(R.id.no_results_text);

        // Backed by a modifiable ArrayList because onResponse clears and adds through the adapter;
        // it starts empty until the first reply.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes searchComics directly, which holds only while the adapter rows
                // were built from the current searchComics in the same order.
                SearchComic searchComic = searchComics.get(position);
                Intent intent = new Intent(SearchActivity.this, ComicBookDetailsActivity.class);
                // The details screen receives the comic's id as an int under the key comic_id.
                intent.putExtra("comic_id", searchComic.getComicId());
                startActivity(intent);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSearch();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen; the call still falls through to the base handler,
            // whose result is returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty text shows the required-field error and sends nothing.
     */
    private void attemptSearch() {
        // Clears an error left by an earlier empty attempt before checking again.
        searchView.setError(null);
        // Trimmed so text of only spaces counts as empty: "   " becomes "" and shows the
        // required-field error.
        String text = searchView.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            searchView.setError(getString(R.string.error_field_required));
            searchView.requestFocus();
        } else if (NetworkUtility.isInternetOn(SearchActivity.this)) {
            SearchRequest request = new SearchRequest();
            request.setParam(text);
            search(request);
        } else {
            showAlert(SearchActivity.this);
        }
    }

    /**
     * Lists the names found; none found shows the no-results text.
     */
    private void search(SearchRequest request) {
        // Progress stays on until one of the two callbacks turns it off.
        showProgress(true);
        Call<SearchResponse> call = MainApplication.getApiService().search(request);
        // enqueue sends the call in the background; Retrofit on Android runs these callbacks on
        // the main thread, so they may touch the views.
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                showProgress(false);
                // body() is null for an unsuccessful HTTP reply; that case, like a null list, ends
                // with an empty list and the no-results text.
                SearchResponse res = response.body();
                // Reset first so a missing body does not leave the previous results behind.
                searchComics = new ArrayList<>();
                if (res != null && res.getSearchComics() != null) {
                    searchComics = res.getSearchComics();
                }
                Log.e("search", "found " + searchComics.size());
                // Cleared before refilling so the rows match the new searchComics one for one.
                adapter.clear();
                for (SearchComic searchComic : searchComics) {
                    adapter.add(searchComic.getComicName());
                }
                adapter.notifyDataSetChanged();
                // Shown only when nothing was found: 0 comics makes it VISIBLE, while 3 comics
                // hide it.
                noResultsView.setVisibility(searchComics.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                showProgress(false);
                // The throwable's message is shown; the list keeps the previous results.
                Toast.makeText(SearchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
