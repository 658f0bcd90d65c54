/*
 * Hosts one MapFragment in a LockedViewPager, with a RecyclerView list under it that is rebuilt
 * from EventBus posts. The activity is registered on the default bus from onCreate until
 * onDestroy. While registered, tagged posts do one of three things: replace nearbyItems with a
 * header row plus one row per online or offline hotspot, empty that list, or drive the progress
 * bar. The drawer decides what the list shows: the cached nearbyItems, or favourites read fresh
 * from FavoritesHelper. It can also post a "searchWifi" event instead. Every list change goes
 * through showItems.
 */
package com.cysaro.wifimap.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.trading212.diverserecycleradapter.DiverseRecyclerAdapter;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.adapter.FavoriteRecyclerItem;
import com.cysaro.wifimap.adapter.WifiInfoRecyclerItem;
import com.cysaro.wifimap.adapter.WifiMapOfflineRecyclerItem;
import com.cysaro.wifimap.adapter.WifiMapRecyclerItem;
import com.cysaro.wifimap.base.BaseActivity;
import com.cysaro.wifimap.fragment.MapFragment;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.helper.database.FavoritesHelper;
import com.cysaro.wifimap.helper.database.LocationWifi;
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.widget.LockedViewPager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map in a locked pager and, in a bottom sheet over it, the list that MapFragment fills
 * through the EventBus. The drawer switches the list between nearby Wi-Fi and favourites, and
 * starts a place search.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * How many favourites the drawer's Favorites shows, newest first.
     */
    private static final int FAVORITES_PAGE = 100;

    @BindView(R.id.view_pager)
    LockedViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The last nearby list, shown again when the drawer's nearby item is chosen.
     */
    private List<DiverseRecyclerAdapter.RecyclerItem> nearbyItems = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public String initTag() {
        return MainActivity.class.getSimpleName();
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {
        // The layout manager is set once here; showItems later swaps only the adapter, so every
        // list reuses this manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shows whatever nearbyItems holds now, which is the field's initial empty list unless an
        // event has already replaced it.
        showItems(nearbyItems);
    }

    @Override
    public void loadData() {
        // The pager has a single page. FragmentPagerAdapter calls getItem only when the fragment
        // manager holds no fragment for position 0, so a restored MapFragment is reused rather
        // than rebuilt.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new MapFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must be the support action bar before the drawer toggle is built on it, or
        // the toggle has no navigation icon to drive.
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toggle icon to match the drawer's current open or closed state, for
        // example after the activity is recreated.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Registering after super.onCreate means the @Subscriber methods below only receive posts
        // from this point on. onDestroy's unregister keeps the bus from delivering to, or holding,
        // a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is handled by MapFragment.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Shows the last cached nearby list again without asking for new data.
        if (id == R.id.nav_nearby) {
            showItems(nearbyItems);
        } else if (id == R.id.nav_favorites) {
            showFavorites();
        } else if (id == R.id.nav_search) {
            // Posts true under the tag "searchWifi"; whichever subscriber is registered for that
            // tag does the search.
            EventBus.getDefault().post(true, "searchWifi");
        }
        // The drawer closes after every choice, including ids not matched above. Returning true
        // marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Subscriber(tag = "attachWifiToBottomSheetBehavior")
    private void attachWifi(ArrayList<WifiMap> wifiMaps) {
        // Each post replaces the whole nearby list: a WifiInfoRecyclerItem header first, then
        // hotspots in the order received. An empty input still yields the header row alone. The
        // list is shown at once, even when the favourites list was on screen.
        nearbyItems = new ArrayList<>();
        nearbyItems.add(new WifiInfoRecyclerItem(this));
        for (WifiMap wifiMap : wifiMaps) {
            nearbyItems.add(new WifiMapRecyclerItem(wifiMap, this));
        }
        showItems(nearbyItems);
    }

    @Subscriber(tag = "attachWifiToBottomSheetBehaviorOffline")
    private void attachWifiOffline(ArrayList<LocationWifi> wifis) {
        // Same layout as attachWifi, but the rows come from cached LocationWifi entries, through
        // WifiMapOfflineRecyclerItem.
        nearbyItems = new ArrayList<>();
        nearbyItems.add(new WifiInfoRecyclerItem(this));
        for (LocationWifi wifi : wifis) {
            nearbyItems.add(new WifiMapOfflineRecyclerItem(wifi, this));
        }
        showItems(nearbyItems);
    }

    @Subscriber(tag = "refreshRecyclerView")
    private void refreshRecyclerView(boolean refresh) {
        // The flag's value is ignored. Any post empties the nearby list, header included, and
        // shows it empty.
        nearbyItems = new ArrayList<>();
        showItems(nearbyItems);
    }

    @Subscriber(tag = "progressPercent")
    private void progressPercent(int percent) {
        progressBar.setProgress(percent);
        // The bar stays visible below 100 and is hidden at 100 or more: 40 shows it at 40%, 100
        // hides it.
        progressBar.setVisibility(percent < 100 ? View.VISIBLE : View.GONE);
    }

    private void showFavorites() {
        List<DiverseRecyclerAdapter.RecyclerItem> items = new ArrayList<>();
        // Reads from offset 0, at most FAVORITES_PAGE rows. The result is not kept in nearbyItems,
        // so choosing nearby afterwards restores the previous nearby list.
        for (Favorites favorites : new FavoritesHelper(this).getFavorites(0, FAVORITES_PAGE)) {
            items.add(new FavoriteRecyclerItem(favorites, this));
        }
        showItems(items);
    }

    /**
     * Rows of different lists share view type 2 with different holders, so each list gets a new
     * adapter, which also empties the recycled view pool.
     */
    private void showItems(List<DiverseRecyclerAdapter.RecyclerItem> items) {
        DiverseRecyclerAdapter adapter = new DiverseRecyclerAdapter();
        adapter.addItems(items);
        recyclerView.setAdapter(adapter);
    }
}
