/*
 * Sets the toolbar title and the logo's home action, then puts a two-page fragment pager under a
 * TabLayout. setupWithViewPager builds the tabs from the adapter's page titles and keeps the
 * selected tab and the visible page in step.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.fragments.FavouriteFragment;
import com.galvorio.comicsprans.app.fragments.WishListFragment;

/**
 * Drawer screen with two tabs: the wish list (WishListFragment) and the favourites
 * (FavouriteFragment).
 */
public class MyWishListActivity extends BaseNavigationActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public MyWishListActivity() {
        // Only the layout is given to the superclass; the toolbar and the views found in onCreate
        // are expected to come from it.
        super(R.layout.activity_my_wishlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.wishlist_title);

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is set before setupWithViewPager because the tabs are created from the
        // adapter's count and titles.
        viewPager.setAdapter(new WishListPagerAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tab 0 is the wish list, tab 1 the favourites.
     */
    private class WishListPagerAdapter extends FragmentPagerAdapter {

        WishListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the favourites; getCount limits the positions to 0
            // and 1.
            if (position == 0) {
                return new WishListFragment();
            }
            return new FavouriteFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same 0-or-other test as getItem, so each tab's label matches its page.
            return getString(position == 0 ? R.string.tab_wishlist : R.string.tab_favourites);
        }
    }
}
