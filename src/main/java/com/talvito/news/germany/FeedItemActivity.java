/*
 * Shows the feed items under one parent feed, either as a single fragment or as swipeable tabs,
 * with a banner ad slot below them. In leaf mode the intent's extras go straight to one
 * FeedItemFragment. Otherwise a cursor loader fetches the visible child feeds of the parent, and
 * the pager adapter turns each row into a tab fragment. The first non-empty load also fills the
 * category popup and starts the first tab's network load. Banner ads follow an ordered list of
 * network codes: each failure moves a shared index forward and retries with the next network on
 * the UI thread until the list runs out.
 */
package com.talvito.news.germany;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talvito.news.germany.model.FeedCursorLoader;
import com.talvito.news.germany.network.RemoteAdType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.BannerListener;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Implements the loader callbacks for the pager's child-feed cursor; the only loader started here
 * uses PAGER_LOADER_ID.
 */
public class FeedItemActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra and fragment argument keys. PARENT_FEED, SITE_NAME and LEAF are read from the
     * starting intent, and the adapter puts PARENT_FEED, FEED_NAME, URL, SITE_NAME and PATH into
     * each tab fragment's arguments.
     */
    public static final String PARENT_FEED = "com.talvito.news.germany.FeedItemActivity.ParentFeed";
    public static final String FEED_NAME = "com.talvito.news.germany.FeedItemActivity.FeedName";
    public static final String URL = "com.talvito.news.germany.FeedItemActivity.URL";
    public static final String PATH = "com.talvito.news.germany.FeedItemActivity.FeedPath";
    public static final String SITE_NAME = "com.talvito.news.germany.FeedItemActivity.SiteName";
    public static final String LEAF = "com.talvito.news.germany.FeedItemActivity.Leaf";
    public static final String WEB_BROWSER_ACTIVITY_RETURN_KEY = "WEB_BROWSER_ACTIVITY_RETURN_KEY";
    public static final boolean WEB_BROWSER_ACTIVITY_RETURN_VALUE = true;

    /**
     * Loader id checked in onCreateLoader; any other id yields a null loader.
     */
    private static final int PAGER_LOADER_ID = 2000000001;

    /**
     * Public flag that is true from onPause until the next onResume.
     */
    public boolean closed;

    /**
     * Taken from the LEAF extra. It picks the single-fragment layout over tabs and removes the
     * edit menu item.
     */
    private boolean isLeaf;

    /**
     * Parent feed id from the PARENT_FEED extra. It filters the child-feed query on parentid and
     * is passed to the pager adapter.
     */
    private long parentFeedId;

    /**
     * Set only in tab mode, so it stays null for leaf sites, as do pager and categoryPopup.
     */
    private CursorPagerAdapter pagerAdapter;
    private ViewPager pager;
    private ListPopupWindow categoryPopup;

    /**
     * Cleared on the first non-empty cursor, so the first-tab load and the popup fill happen once
     * rather than on every reload.
     */
    private boolean needToLoadFirstFragment = true;

    private RelativeLayout adContainer;

    private AdView bannerAdMob;
    private MoPubView bannerMoPub;
    private Banner3D bannerStartApp;
    /**
     * Position in bannerAdNetworks of the network being tried. It only moves forward and is never
     * reset here, so once it passes the end no further banner is requested.
     */
    private int currentBannerAdNetworkIndex = 0;
    /**
     * Ordered network codes from RemoteAdType. Code 2 loads the AdMob view, 4 the MoPub view and 1
     * the StartApp banner; any other code is skipped.
     */
    private int[] bannerAdNetworks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Falls back to -1 when the caller passes no parent id.
        this.parentFeedId = intent.getLongExtra(PARENT_FEED, -1);

        this.isLeaf = intent.getBooleanExtra(LEAF, false);

        setContentView(R.layout.feed_item_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setIcon(R.drawable.icon);

        Drawable moreOverflow = ContextCompat.getDrawable(this, R.drawable.ic_action_menu_moreoverflow);
        toolbar.setOverflowIcon(moreOverflow);

        // Both calls below look up views with findViewById, so they need the layout set just
        // above.
        createContent();
        loadBannerAd();
    }

    private void createContent() {
        final Intent intent = getIntent();

        String siteName = intent.getStringExtra(SITE_NAME); // Parent path

        ActionBar actionbar = getSupportActionBar();
        // The site name becomes the toolbar subtitle in both modes.
        actionbar.setSubtitle(siteName);

        // Leaf sites get one fragment with no tab bar; all others get a pager with one tab per
        // child feed.
        if (this.isLeaf) {
            initSingleFragment();
        } else {
            initTabBarFragments();
        }
    }

    public boolean isSingleCategorySite() {
        return isLeaf;
    }

    public void showListDialog() {
        //not implemented
    }

    private void initSingleFragment() {
        // Hides the tab bar, then creates a FeedItemFragment only when findFragmentById finds
        // none.
        View tabBar = findViewById(R.id.tabbarContainer);
        tabBar.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new FeedItemFragment();
            ((FeedItemFragment)fragment).needToLoadNewsFromNetworkOnActivityCreated = true;
            Bundle bundle = getIntent().getExtras();
            String site = bundle.getString(FeedItemActivity.SITE_NAME);
            // The fragment receives every intent extra, with PATH set to the plain site name
            // because there is no category to append.
            bundle.putString(FeedItemActivity.PATH, site);
            fragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.contentContainer, fragment).commit();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        // Selects child feeds of parentFeedId whose invisible column is 0. For example, parent 42
        // gives the arguments {"42", "0"}. The "ASC" string is handed unchanged to
        // FeedCursorLoader.
        if (id == PAGER_LOADER_ID) {
            String selection = "parentid=? AND invisible=?";
            String selectionArgs[] = {"" + this.parentFeedId, "0"};
            String sortOrder = "ASC";
            loader = new FeedCursorLoader(this, selection, selectionArgs, sortOrder);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Every load swaps the cursor into the adapter, but only the first non-empty one also
        // starts page 0's load and fills the category popup.
        pagerAdapter.swapCursor(cursor);
        if (cursor != null && cursor.getCount() > 0 && needToLoadFirstFragment == true) {
            needToLoadFirstFragment = false;
            tryToLoadFirstFragment();
            setCategoryPopupContent();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor, so getCount falls to 0 and the old cursor is no longer
        // referenced.
        pagerAdapter.swapCursor(null);
    }

    private void initTabBarFragments() {
        // The pager is inflated without a parent, then added to contentContainer below. The tab
        // layout takes its tabs from the pager's adapter titles.
        pager = (ViewPager) getLayoutInflater().inflate(R.layout.feed_item_paper, null);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);

        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.contentContainer);
        contentContainer.addView(pager);

        Intent intent = getIntent();
        String siteName = intent.getStringExtra(SITE_NAME);

        pagerAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this, this.parentFeedId, siteName);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int item) {
                // instantiateItem returns the fragment already held for this position or creates
                // it, so the selected tab's fragment can be told to load.
                FeedItemFragment fragment = (FeedItemFragment) pagerAdapter.instantiateItem(pager, item);
                if (fragment != null) {
                    fragment.loadNewsFromNetworkWithoutSwipeRefreshLayout(); //don't change this to with SwipeRefreshLayout
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // The popup is built before the loader starts, because the first finished load fills it
        // through setCategoryPopupContent.
        createCategoryList();
        getSupportLoaderManager().initLoader(PAGER_LOADER_ID, null, this);
    }

    private void createCategoryList() {
        ImageButton categoryButton = (ImageButton) findViewById(R.id.buttonCategory);

        categoryPopup = new ListPopupWindow(this /* Context */);
        categoryPopup.setAnchorView(categoryButton);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Popup width is two thirds of the screen, capped at 250dp. At density 3, a 1080 px screen
        // gives 1080/3*2 = 720, under the 750 px cap. A 1440 px screen gives 960, which is cut to
        // 750.
        int width = dm.widthPixels / 3 * 2;
        int maxwidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, dm);
        if (width > maxwidth) width = maxwidth;
        categoryPopup.setWidth(width);
        // Modal, so the popup receives touch input while it is shown.
        categoryPopup.setModal(true);
        categoryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Popup rows are built in page order, so a row position is also the pager
                // position.
                pager.setCurrentItem(position);
                categoryPopup.dismiss();
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                categoryPopup.show();
            }
        });
    }

    private void setCategoryPopupContent() {
        // Builds one popup row per adapter page, using that page's title.
        int n = pagerAdapter.getCount();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < n; ++i) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            items.add(title.toString());
        }

        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.category_item, R.id.categoryText, items);
        categoryPopup.setAdapter(listAdapter);
    }

    /**
     * True when the adapter exists and page 0's fragment is attached to an activity, which lets it
     * run its network load.
     */
    private boolean canLoadFirstFragment() {
        if (pagerAdapter != null) {
            FeedItemFragment f = (FeedItemFragment) pagerAdapter.instantiateItem(pager, 0);
            if (f != null && f.getActivity() != null) //check if fragment is connected
                return true;
        }
        return false;
    }

    private void tryToLoadFirstFragment() {
        // Loads page 0 at once if its fragment is attached; otherwise a background task polls
        // until it is.
        if (canLoadFirstFragment()) {
            FeedItemFragment f = (FeedItemFragment) pagerAdapter.instantiateItem(pager, 0);
            f.loadNewsFromNetworkWithoutSwipeRefreshLayout(); //don't change this to load news with SwipeRefreshLayout; //for some reason, on page change listener not called for first page; so I need to load it manualy
        } else {
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // i counts elapsed milliseconds in 100 ms steps. That gives at most 30 checks,
                    // about 3 seconds, before the task returns false.
                    int i = 0;
                    while (i < 3000) {
                        // The adapter and its fragments belong to the UI thread, so each check
                        // runs there and this thread only waits for its answer.
                        FutureTask<Boolean> check = new FutureTask<Boolean>(new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                return canLoadFirstFragment();
                            }
                        });
                        runOnUiThread(check);
                        try {
                            // get blocks this background thread until the UI thread has run the
                            // check. An exception skips the sleep but still counts as a 100 ms
                            // step.
                            if (check.get())
                                return true;
                            Thread.sleep(100);
                        } catch (Exception ignore) {
                        }
                        i += 100;
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean canLoad) {
                    // Runs on the UI thread. When the polling timed out, nothing is loaded.
                    if (canLoad) {
                        FeedItemFragment f = (FeedItemFragment) pagerAdapter.instantiateItem(pager, 0);
                        f.loadNewsFromNetworkWithoutSwipeRefreshLayout(); //don't change this to load news with SwipeRefreshLayout
                    }
                }
            };
            // executeParallel runs the task on the thread pool, so this wait of up to 3 seconds
            // does not hold up the serial AsyncTask queue.
            AsyncTaskCompat.executeParallel(task);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.feed, menu);

        // Leaf sites drop the edit item, and builds not from the Google app store drop the share
        // item.
        if (isLeaf) {
            menu.removeItem(R.id.menu_edit);
        }

        if (NewsApplication.getInstance().isGoogleAppStore() == false) {
            menu.removeItem(R.id.menu_share_this_app);
        }

        return true;
    }

    public void loadBannerAd() {
        // Initialises the ad SDKs, reads the network order, empties the container and starts with
        // the network at the current index.
        MobileAds.initialize(this.getApplicationContext(), "ADMOB_APP_ID_PLACEHOLDER");
        StartAppSDK.init(this, "STARTAPP_APP_ID_PLACEHOLDER", false);  // false = disable return ads
        StartAppSDK.enableReturnAds(false);

        adContainer = (RelativeLayout)findViewById(R.id.adContainer);

        bannerAdNetworks = RemoteAdType.getAdTypeForHomeScreen(this);

        this.adContainer.removeAllViews();
        loadCurrentBannerAdNetwork();
    }

    private void loadCurrentBannerAdNetwork() {
        // Does nothing once the index passes the end of the list, which ends the fallback chain.
        // For example, with codes {2, 1}, AdMob is tried first; if it fails, index 1 loads the
        // StartApp banner.
        if (this.currentBannerAdNetworkIndex < this.bannerAdNetworks.length) {
            int adNetwork = this.bannerAdNetworks[this.currentBannerAdNetworkIndex];
            if (adNetwork == 2) {
                loadBannerAdMobAd();
            } else if (adNetwork == 4) {
                loadBannerMoPubAd();
            } else if (adNetwork == 1) {
                loadStartAppBanner();
            } else {
                // An unknown code is skipped even when it is the only entry.
                loadNextBannerAdNetwork();
            }
        }
    }
    private void loadBannerAdMobAd() {
        // AdMob and MoPub views are attached only in their loaded callbacks. The container is
        // emptied first, so the previous banner is gone while the new one loads.
        this.adContainer.removeAllViews();

        bannerAdMob = new AdView(this);
        bannerAdMob.setAdSize(AdSize.SMART_BANNER);
        bannerAdMob.setAdUnitId("ADMOB_BANNER_AD_UNIT_ID_PLACEHOLDER");
        bannerAdMob.setAdListener(admobListener);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        bannerAdMob.loadAd(adRequest);
    }
    private void loadBannerMoPubAd() {
        this.adContainer.removeAllViews();

        bannerMoPub = new MoPubView(this);
        bannerMoPub.setAdUnitId("MOPUB_BANNER_AD_UNIT_ID_PLACEHOLDER");
        bannerMoPub.setBannerAdListener(bannerMoPubListener);
        bannerMoPub.loadAd();
    }
    private void loadStartAppBanner() {
        // Unlike the other two networks, this banner is attached at once instead of after a load
        // callback.
        bannerStartApp = new Banner3D(this);
        bannerStartApp.setBannerListener(bannerStartAppListener);
        addAdView(bannerStartApp);
    }

    private void loadNextBannerAdNetwork() {
        // Advances the index. While the index is in range, it posts both the teardown of the old
        // banner and the next attempt to the UI thread, whatever thread the failure callback used.
        this.currentBannerAdNetworkIndex++;
        if (this.currentBannerAdNetworkIndex < this.bannerAdNetworks.length) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    destroyBannerAd();
                    loadCurrentBannerAdNetwork();
                }
            };
            runOnUiThread(run);
        }
    }

    private AdListener admobListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errCode) {
            // Falls back only when more than one network is configured. With one network, a failed
            // AdMob load leaves the emptied container empty.
            if (bannerAdNetworks.length > 1) {
                loadNextBannerAdNetwork();
            }
        }
        @Override
        public void onAdLoaded() {
            // Attached only after a successful load.
            addAdView(bannerAdMob);
        }
    };
    private MoPubView.BannerAdListener bannerMoPubListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
            // Attached only after a successful load, as with AdMob.
            addAdView(banner);
        }
        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            if (bannerAdNetworks.length > 1) {
                loadNextBannerAdNetwork();
            }
        }
        @Override
        public void onBannerClicked(MoPubView banner) {

        }
        @Override
        public void onBannerExpanded(MoPubView banner) {

        }
        @Override
        public void onBannerCollapsed(MoPubView banner) {

        }
    };
    private BannerListener bannerStartAppListener = new BannerListener() {
        @Override
        public void onReceiveAd(View banner) {

        }
        @Override
        public void onFailedToReceiveAd(View view) {
            // Same fallback rule as the other listeners. The failed StartApp view stays in the
            // container until the next network's load empties it or addAdView replaces it.
            if (bannerAdNetworks.length > 1) {
                loadNextBannerAdNetwork();
            }
        }
        @Override
        public void onClick(View banner) {

        }
    };

    /**
     * Replaces whatever the container holds with the given view, centred both ways. The work is
     * posted to the UI thread because this is called from SDK callbacks.
     */
    private void addAdView(final View adView) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                FeedItemActivity.this.adContainer.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                FeedItemActivity.this.adContainer.addView(adView, params);
            }
        };
        runOnUiThread(run);
    }

    private void destroyBannerAd() {
        // Each release has its own try block, so an exception from one SDK does not stop the
        // others. The StartApp banner is only dropped, not destroyed.
        try {
            if (bannerStartApp != null) {
                bannerStartApp = null;
            }
        } catch (Exception e) {
        }
        try {
            if (bannerMoPub != null) {
                bannerMoPub.destroy();
                bannerMoPub = null;
            }
        } catch (Exception e) {
        }
        try {
            if (bannerAdMob != null) {
                bannerAdMob.destroy();
                bannerAdMob = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Banner views are released after the activity's own teardown.
        this.destroyBannerAd();
    }
    @Override
    protected void onPause() {
        // The AdMob banner is paused while the activity is not in the foreground and resumed in
        // onResume.
        if (this.bannerAdMob != null) this.bannerAdMob.pause();
        super.onPause();
        this.closed = true;
    }
    @Override
    protected void onResume() {
        if (this.bannerAdMob != null) this.bannerAdMob.resume();
        super.onResume();
        this.closed = false;
        UIUtils.setKeepScreenOn(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here goes through this override, so the enter animation is
        // set on each start.
        NewsApplication.setEnterAnimation(this);
    }
    @Override
    public void finish() {
        super.finish();
        // The leave animation is set after the activity is marked finishing.
        NewsApplication.setLeaveAnimation(this);
    }

    /**
     * Turns each row of the child-feed cursor into a FeedItemFragment page. As a state adapter, it
     * saves and rebuilds page fragments as they leave and re-enter the swipe range.
     */
    class CursorPagerAdapter extends FragmentStatePagerAdapter {

        private Cursor cursor;
        private int idIndex;
        private int nameIndex;
        private int urlIndex;
        /**
         * Column positions cached in swapCursor; getColumnIndex gives -1 for a missing column.
         */
        private int mobileIndex;

        private FeedItemActivity activity;
        private long parentFeedId;
        private String parentPath; //Parent Path

        public CursorPagerAdapter(FragmentManager fm, FeedItemActivity feedItemActivity, long parentFeedId, String parentPath) {
            super(fm);
            this.activity = feedItemActivity;
            this.parentFeedId = parentFeedId;
            this.parentPath = parentPath;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // moveToPosition returns false outside the cursor's range, and in that case null is
            // returned.
            if (this.cursor != null && this.cursor.moveToPosition(position)) {
                Bundle args = new Bundle();
                args.putLong(PARENT_FEED, this.cursor.getLong(this.idIndex));
                String feedName = this.cursor.getString(this.nameIndex);
                args.putString(FEED_NAME, feedName);
                args.putString(URL, this.cursor.getString(this.urlIndex));
                args.putString(SITE_NAME, this.parentPath);
                // Appends the category to the site, so site "Site" and feed "Sport" give the path
                // "Site > Sport".
                args.putString(PATH, this.parentPath + " > " + feedName);
                f = Fragment.instantiate(FeedItemActivity.this, FeedItemFragment.class.getName(), args);
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (this.cursor != null && this.cursor.moveToPosition(position)) {
                return this.cursor.getString(this.nameIndex);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // The page count follows the cursor: 0 before the first load and after a reset.
            return (this.cursor == null) ? 0 : this.cursor.getCount();
        }

        public Cursor getCursor() {
            return this.cursor;
        }

        public void swapCursor(Cursor cursor) {
            // Swapping in the same cursor does nothing. A new non-null cursor has its column
            // indexes re-read before the adapter is told to refresh its pages.
            if (this.cursor != cursor) {
                this.cursor = cursor;
                if (cursor != null) {
                    this.idIndex = cursor.getColumnIndex("_id");
                    this.nameIndex = cursor.getColumnIndex("name");
                    this.urlIndex = cursor.getColumnIndex("url");
                    this.mobileIndex = cursor.getColumnIndex("mobile");
                    this.notifyDataSetChanged();
                }
            }
        }
    }
}
