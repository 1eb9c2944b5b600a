/*
 * Fetches the full category and sub-category table from the API, keeps the rows whose category id
 * matches the cat_id extra, and builds one pager tab per kept row. Each tab's fragment receives
 * three arguments: the category id as param1, that row's sub-category id as param2 and the
 * category name as param3. The pager adapter is attached only after the rows arrive, so the tab
 * strip stays empty until then. The subscribe button reads the same list at the pager's current
 * position to pass the sub-category id onward.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.CategoriesResponse;
import com.galvorio.comicsprans.app.api.response.Category;
import com.galvorio.comicsprans.app.fragments.ComicAllBooksFragment;
import com.galvorio.comicsprans.app.fragments.ComicCharacterBooksFragment;
import com.galvorio.comicsprans.app.fragments.ComicNewArrivalBooksFragment;
import com.galvorio.comicsprans.app.fragments.ComicPopularBooksFragment;
import com.galvorio.comicsprans.app.util.NetworkUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the comics of one category, one tab per sub-category: all, popular, new arrivals and
 * characters. The subscribe button opens the category's subscription plans.
 */
public class ComicListActivity extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button subscribeButton;
    /**
     * Read from the cat_id extra, 0 when absent. It selects which rows of the server's table
     * become tabs and is forwarded to the subscription screen and to every fragment.
     */
    private int catId;
    private String catName;
    /**
     * The rows of this category, one per sub-category, in the server's order.
     */
    private List<Category> subCategories = new ArrayList<>();
    private String TAG = "ComicListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_list);
        Log.e(TAG, "onCreate");

        // Defaults apply when a key is absent: catId becomes 0 and catName the default given here.
        catId = getIntent().getExtras().getInt("cat_id", 0);
        catName = getIntent().getExtras().getString("cat_name", "");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the category name goes into the custom
        // toolbar_title view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(catName);
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        subscribeButton = (Button) findViewById(R.id.subscribe);

        // Subscribes to the category for the sub-category of the tab shown
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ComicListActivity.this, NewSubScriptionActivity.class);
                intent.putExtra("cat_name", catName);
                intent.putExtra("cat_id", catId);
                // Before the rows load, or if none match catId, the list is empty and the intent
                // goes out without subCatId. Otherwise the page index doubles as the row index,
                // since the adapter has one page per row.
                if (subCategories.size() > 0) {
                    intent.putExtra("subCatId", subCategories.get(viewPager.getCurrentItem()).getSubCategoryId());
                }
                startActivity(intent);
            }
        });

        // Without a connection only the base-class alert is shown, no request is made, and the
        // pager never gets an adapter.
        if (NetworkUtility.isInternetOn(ComicListActivity.this)) {
            loadSubCategories();
        } else {
            showAlert(ComicListActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen, and the item still falls through to the base handling.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches every category and sub-category row and keeps the rows of this category for the tabs.
     */
    private void loadSubCategories() {
        showProgress(true);
        Call<CategoriesResponse> call = MainApplication.getApiService().getCatAndSubCategories();
        call.enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                showProgress(false);
                CategoriesResponse res = response.body();
                if (res != null && res.getCategoryList() != null) {
                    // A fresh list replaces the field rather than being appended to, and the
                    // adapter built below reads this field.
                    subCategories = new ArrayList<>();
                    for (Category category : res.getCategoryList()) {
                        // Example: with catId 4 and rows (4, 10), (7, 11), (4, 12), the tabs are
                        // sub-categories 10 and 12, in that order.
                        if (category.getCategoryId() == catId) {
                            subCategories.add(category);
                        }
                    }
                    Log.e("subCategories", "size " + subCategories.size());
                    // Reached only with a non-null body and list. If no row matches, an adapter
                    // with zero pages is still set.
                    viewPager.setAdapter(new SubCategoryPagerAdapter(getSupportFragmentManager()));
                    // Tab labels come from getPageTitle, that is, each row's sub-category name.
                    tabLayout.setupWithViewPager(viewPager);
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                // The failure message is shown in a toast and no retry is attempted, so the pager
                // stays without an adapter.
                showProgress(false);
                Toast.makeText(ComicListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One page per sub-category: the first is all books, then popular, new arrivals and characters.
     */
    private class SubCategoryPagerAdapter extends FragmentPagerAdapter {

        SubCategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The fragment class follows the page position, not the row's content. Positions 0, 1
            // and 2 get the all, popular and new-arrival fragments, and every later position, such
            // as 3 or 5, gets the character fragment.
            switch (position) {
                case 0:
                    fragment = new ComicAllBooksFragment();
                    break;
                case 1:
                    fragment = new ComicPopularBooksFragment();
                    break;
                case 2:
                    fragment = new ComicNewArrivalBooksFragment();
                    break;
                default:
                    fragment = new ComicCharacterBooksFragment();
                    break;
            }
            Bundle args = new Bundle();
            args.putInt("param1", catId);
            // The pager asks only for positions below getCount, so this index stays within
            // subCategories.
            args.putInt("param2", subCategories.get(position).getSubCategoryId());
            args.putString("param3", catName);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return subCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subCategories.get(position).getSubCategoryName();
        }
    }
}
