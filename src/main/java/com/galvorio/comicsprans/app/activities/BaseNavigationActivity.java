/*
 * Hosts the shared navigation drawer that other screens extend: onCreate wires the toolbar, the
 * drawer toggle and the menu listener, onStart fills the drawer header from the saved user
 * profile, and onResume re-checks the menu item for the stored position. Menu taps go through
 * selectItem, which records a position in MainApplication before opening the target screen, and
 * that stored position is what onResume later uses to highlight the entry. Logout clears the saved
 * user fields and restarts the app at the login screen. Subclasses pass a layout id to the
 * constructor and may call refreshNavigationHeader after the user data changes.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.helpers.TextDrawable;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract base for drawer screens; a subclass chooses its layout by calling this constructor with
 * a layout resource id.
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    protected Toolbar toolbar;
    /**
     * Layout resource set in onCreate; 0 means no content view is set here.
     */
    private int layout;
    protected NavigationView navigationView;
    protected DrawerLayout drawerLayout;
    /**
     * Header view currently attached to the drawer, kept so refreshNavigationHeader can remove the
     * same instance.
     */
    private View navigationHeader;
    protected ActionBarDrawerToggle mDrawerToggle;

    public BaseNavigationActivity(int layout){
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a zero layout the lookups below still need toolbar, navigation_view and
        // drawer_layout ids in whatever content view is in place, or the casts and calls on them
        // fail.
        if(layout != 0) {
            setContentView(layout);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initializing Navigation View
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // The listener uses drawerLayout, which is assigned a few lines later; this works because
        // the callback only runs on a tap, after onCreate has finished.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                drawerLayout.closeDrawers();
                selectItem(menuItem);
                return true;
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the DrawerLayout; the two strings are
        // accessibility descriptions for the open and closed states.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state, which
        // matters after a restore with the drawer open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        Log.e("onBackPressed","TESTbASE NAVVV...........");
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each number passed to updateNavPosition is compared with menu item indexes in onResume, so
     * it must match the item's order in the menu; logout stores -1, which matches no index and
     * leaves nothing checked.
     */
    private void selectItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.contact_us:
                MainApplication.updateNavPosition(9);
                Intent contactUs = new Intent(this, ContactUsActivity.class);
                startActivity(contactUs);
                finish();
                break;
            case R.id.copyright:
                MainApplication.updateNavPosition(8);
                Intent copyRight = new Intent(this, CopyRightActivity.class);
                startActivity(copyRight);
                finish();
                break;
            case R.id.home:
                item.setChecked(false);
                MainApplication.updateNavPosition(0);
                Intent home = new Intent(this, HomeActivity.class);
                startActivity(home);
                finish();
                break;
            // Unlike the other entries, the profile screen is opened without finish(), so this
            // screen stays in the back stack beneath it.
            case R.id.my_profile:
                MainApplication.updateNavPosition(1);
                Intent profile = new Intent(this, ProfileActivity.class);
                startActivity(profile);
                break;
            case R.id.my_books:
                MainApplication.updateNavPosition(2);
                Intent bookActivity = new Intent(this, MyBooksActivity.class);
                startActivity(bookActivity);
                finish();
                break;
            case R.id.characters:
                MainApplication.updateNavPosition(3);
                Intent characters = new Intent(this, CharactersActivity.class);
                startActivity(characters);
                finish();
                break;
            case R.id.wishlist:
                MainApplication.updateNavPosition(4);
                Intent myWishListActivity = new Intent(this, MyWishListActivity.class);
                startActivity(myWishListActivity);
                finish();
                break;
            case R.id.my_orders:
                MainApplication.updateNavPosition(5);
                Intent myOrders = new Intent(this, MyOrdersActivity.class);
                startActivity(myOrders);
                finish();
                break;
            case R.id.merchandise:
                MainApplication.updateNavPosition(6);
                Intent merchandiseListActivity = new Intent(this, MerchandiseListActivity.class);
                startActivity(merchandiseListActivity);
                finish();
                break;
            case R.id.settings:
                MainApplication.updateNavPosition(7);
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivity(settings);
                finish();
                break;
            case R.id.logout:
                MainApplication.updateNavPosition(-1);
                logout();
                break;
            default:
                break;
        }
    }
    /**
     * Checks only the menu item whose index equals the stored position and unchecks the rest; for
     * example a stored 4 checks the fifth item.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("size...",navigationView.getMenu().size()+"");
        for(int i = 0; i < navigationView.getMenu().size(); i++)
        {
           if(MainApplication.getNavPosition() == i)
           {
               navigationView.getMenu().getItem(i).setChecked(true);
           }else {
               navigationView.getMenu().getItem(i).setChecked(false);
           }
        }
    }

    /**
     * Fills the header on every start so name and photo reflect the current saved preferences.
     */
    @Override
    protected void onStart() {
        super.onStart();
        navigationHeader = navigationView.getHeaderView(0);
        TextView name = (TextView) navigationHeader.findViewById(R.id.user_name);
        CircleImageView userImage = (CircleImageView) navigationHeader.findViewById(R.id.user_image);
        Preference.load(this);
        String userName = Preference.name;
        name.setText(userName);
        // With a saved image name the photo is loaded from the profile URL plus that name, falling
        // back to the default profile picture on error; otherwise an initials tile is drawn.
        if(!TextUtils.isEmpty(Preference.image)) {
            Picasso.with(this).load(getString(R.string.user_profile_image_url) + Preference.image).
                    error(R.drawable.pic_profilepage).into(userImage);
        } else {
            if(!TextUtils.isEmpty(userName.trim())) {
                // Initials come from the first and last space-separated words, so "first middle
                // last" gives "FL" and a single word gives one letter, uppercased by the drawable
                // config.
                String[] nameArray = userName.trim().split(" +");
                StringBuilder sbName = new StringBuilder();
                if(nameArray.length > 0) {
                    sbName.append(nameArray[0].charAt(0));
                    if (nameArray.length > 1) {
                        sbName.append(nameArray[nameArray.length - 1].charAt(0));
                    }
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig() .width(100).height(100).textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(30)
                            .toUpperCase() .endConfig()
                            .buildRect(sbName.toString(), 0);
                    userImage.setImageDrawable(drawable);
                }
            }
        }
    }
    /**
     * Resets the saved user fields and persists them before leaving, so later Preference.load
     * calls see a logged-out user.
     */
    private void logout() {
        Preference.userId = 0;
        Preference.name = "";
        Preference.image = "";
        Preference.isLogin = false;
        Preference.email = "";
        Preference.save(this);
        Intent loginActivity = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, leaving the login screen as
        // the only one, so back cannot return to signed-in screens.
        loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginActivity);
        // Zero animations make the switch to login appear immediate.
        overridePendingTransition(0, 0);
    }
    /**
     * Replaces the header view with a freshly inflated one and repopulates it; unlike onStart the
     * photo is resized to 100x100 and shows the default picture as a placeholder while loading.
     */
    protected void refreshNavigationHeader() {
        navigationView.removeHeaderView(navigationHeader);
        navigationView.inflateHeaderView(R.layout.navigation_header_view);
        navigationHeader = navigationView.getHeaderView(0);
        TextView name = (TextView) navigationHeader.findViewById(R.id.user_name);
        CircleImageView userImage = (CircleImageView) navigationHeader.findViewById(R.id.user_image);
        Preference.load(this);
        String userName = Preference.name;
        name.setText(userName);
        if(!TextUtils.isEmpty(Preference.image)) {
            Picasso.with(this).load(getString(R.string.user_profile_image_url) + Preference.image).resize(100, 100).placeholder(R.drawable.pic_profilepage).into(userImage);
        } else {
            if(!TextUtils.isEmpty(userName.trim())) {
                String[] nameArray = userName.trim().split(" +");
                StringBuilder sbName = new StringBuilder();
                if(nameArray.length > 0) {
                    sbName.append(nameArray[0].charAt(0));
                    if (nameArray.length > 1) {
                        sbName.append(nameArray[nameArray.length - 1].charAt(0));
                    }
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig() .width(100).height(100).textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT).fontSize(30)
                            .toUpperCase() .endConfig()
                            .buildRect(sbName.toString(), 0);
                    userImage.setImageDrawable(drawable);
                }
            }
        }
    }
}
