/*
 * Drives FeedItemActivity through Robolectric against a local HTTP server that answers every path
 * with a small feed. This lets paging, loading, error display, menus, ads and lifecycle be checked
 * without the network. setUp starts the server and points each catalogue row at it. Each test
 * launches the activity through start, which destroys any previous one and waits for tabs or the
 * single-feed view. Loads run on other threads, so tests poll with idleUntil before asserting on
 * list contents. tearDown destroys the last activity, stops the server and resets the static ad
 * switch.
 */
package com.talvito.news.germany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.sun.net.httpserver.HttpServer;
import com.talvito.news.germany.model.FeedDatabaseHelper;
import com.talvito.news.germany.network.RemoteAdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * FeedItemActivity and its FeedItemFragment pages, with feeds served on 127.0.0.1: /name
 * is an RSS feed of the items "name 1" and "name 2", /missing answers 404 and /broken is not a feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedItemActivityTest {

    private HttpServer server;
    private ActivityController<FeedItemActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The server must run before the URLs are rewritten, since url() reads its port.
        this.server = startServer();
        // Every feed of the catalogue is served here as /feed{_id}.
        execSQL("UPDATE feed SET url = ? || _id", url("feed"));
    }

    @After
    public void tearDown() {
        this.controller.pause().stop().destroy();
        this.server.stop(0);
        // The switch is static, so it is reset to keep a loaded-banner test from changing later
        // ones.
        AdView.setTestAdsLoad(false);
    }

    private static HttpServer startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path without its leading slash names the feed; for example, /feed2 gives feed2
            // and the titles "feed2 1" and "feed2 2".
            String name = exchange.getRequestURI().getPath().substring(1);
            // The broken page is well-formed XML without a channel, so readItems rejects it.
            String body = name.equals("broken") ? "<html><body>not a feed</body></html>" : "<rss><channel>"
                    + "<item><title>" + name + " 1</title><link>https://example.org/" + name + "/1</link></item>"
                    + "<item><title>" + name + " 2</title><link>https://example.org/" + name + "/2</link></item>"
                    + "</channel></rss>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A 404 makes opening the stream throw, so that feed is never parsed; the body length
            // is sent up front.
            exchange.sendResponseHeaders(name.equals("missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private String url(String name) {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/" + name;
    }

    private static void execSQL(String sql, Object... args) {
        // Opening the helper creates and fills the catalogue if this test's database does not
        // exist yet; closing it afterwards leaves the app to open its own.
        FeedDatabaseHelper helper = new FeedDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().execSQL(sql, args);
        helper.close();
    }

    /** Runs the main looper until what loaders and tasks on other threads deliver has arrived. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The loop runs at most 1000 rounds of 10 ms, about ten seconds; the helper then returns
        // without failing and leaves the following assertion to report it.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private FeedItemActivity start(Intent intent) throws Exception {
        // Only one activity is kept, so starting a second one in a test first destroys the first.
        if (this.controller != null) {
            this.controller.pause().stop().destroy();
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        this.controller = Robolectric.buildActivity(FeedItemActivity.class, intent).setup();
        FeedItemActivity activity = this.controller.get();
        // Waits for tabs, or for nothing in single-feed mode, where no tabs are shown.
        idleUntil(() -> tabTitles(activity).size() > 0 || activity.isSingleCategorySite());
        return activity;
    }

    private Intent singleFeed(String feed) {
        // LEAF marks a single feed: the site name becomes the shown path, and the URL points at
        // the local server.
        return new Intent().putExtra(FeedItemActivity.LEAF, true).putExtra(FeedItemActivity.SITE_NAME, "SPIEGEL")
                .putExtra(FeedItemActivity.URL, url(feed));
    }

    private static List<String> tabTitles(FeedItemActivity activity) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        return IntStream.range(0, tabs.getTabCount()).mapToObj(i -> tabs.getTabAt(i).getText().toString())
                .collect(Collectors.toList());
    }

    private static List<Object> items(Adapter adapter) {
        return IntStream.range(0, adapter.getCount()).mapToObj(adapter::getItem).collect(Collectors.toList());
    }

    private static List<Object> titles(Fragment fragment) {
        return items(((ListView) fragment.getView().findViewById(R.id.feedList)).getAdapter());
    }

    private static Fragment page(FeedItemActivity activity, String path) {
        // Pages are told apart by their PATH argument; null entries in the manager's list are
        // skipped.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f != null && path.equals(f.getArguments().getString(FeedItemActivity.PATH))).findFirst().get();
    }

    @Test
    public void launcherShowsTopOfCatalogueAsTabsWithToolbarAndBanner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent carries no extras, so the activity shows the top of the
        // catalogue.
        FeedItemActivity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        // These are the names of the catalogue's rows with parent -1, in _id order.
        assertEquals(Arrays.asList("tagesschau", "SPIEGEL", "ZEIT ONLINE"), tabTitles(activity));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(R.drawable.ic_action_menu_moreoverflow, shadowOf(toolbar.getOverflowIcon()).getCreatedFromResId());
        assertNotNull(toolbar.getLogo());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer).getVisibility());
        // Printed only for a person reading the test output; nothing depends on it.
        System.out.println("FeedItemActivity started: toolbar \"" + toolbar.getTitle() + "\", tabs " + tabTitles(activity)
                + ", banner area " + ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0));
    }

    @Test
    public void parentFeedShowsVisibleChildrenAsTabsAndLoadsSelectedPage() throws Exception {
        // tagesschau is the catalogue's first row; Inland, Ausland and Wirtschaft follow it.
        execSQL("UPDATE feed SET invisible = 1 WHERE _id = 3");
        // Parent 1 is the first catalogue row, and its children are rows 2 to 4. Hiding row 3
        // leaves rows 2 and 4 as tabs, which load /feed2 and /feed4.
        FeedItemActivity activity = start(new Intent().putExtra(FeedItemActivity.PARENT_FEED, 1L)
                .putExtra(FeedItemActivity.SITE_NAME, "tagesschau"));

        assertEquals("tagesschau", activity.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Inland", "Wirtschaft"), tabTitles(activity));
        Fragment first = page(activity, "tagesschau > Inland");
        // Only the selected first page loads on start.
        idleUntil(() -> titles(first).size() > 0);
        assertEquals(Arrays.asList("feed2 1", "feed2 2"), titles(first));

        Fragment second = page(activity, "tagesschau > Wirtschaft");
        // The second page stays empty until it is selected, which shows that loading follows the
        // pager.
        assertEquals(0, titles(second).size());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idleUntil(() -> titles(second).size() > 0);
        assertEquals(Arrays.asList("feed4 1", "feed4 2"), titles(second));
    }

    @Test
    public void categoryPopupListsTabTitlesAndShowsPickedPage() throws Exception {
        FeedItemActivity activity = start(new Intent());
        activity.findViewById(R.id.buttonCategory).performClick();
        // The latest popup is the one the category button just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView();
        assertEquals(tabTitles(activity), items(rows.getAdapter()));

        // Picking row 2 moves the pager to page 2 and closes the popup.
        rows.performItemClick(null, 2, 2);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(popup.isShowing());
    }

    @Test
    public void singleFeedListsItemsUnderSiteNameAndOpensTappedLink() throws Exception {
        FeedItemActivity activity = start(singleFeed("spiegel"));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // A single feed shows one fragment in the content container and hides the tab bar.
        assertEquals(View.GONE, activity.findViewById(R.id.tabbarContainer).getVisibility());
        assertEquals("SPIEGEL", ((TextView) fragment.getView().findViewById(R.id.feedPath)).getText().toString());
        idleUntil(() -> titles(fragment).size() > 0);
        assertEquals(Arrays.asList("spiegel 1", "spiegel 2"), titles(fragment));

        ((ListView) fragment.getView().findViewById(R.id.feedList)).performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/spiegel/2", opened.getDataString());
    }

    @Test
    public void feedThatCannotBeFetchedOrReadShowsMessage() throws Exception {
        // The 404 answer and the page without a channel both end in the same message, with the
        // list hidden.
        for (String feed : new String[] {"missing", "broken"}) {
            View page = start(singleFeed(feed)).getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView();
            View message = page.findViewById(R.id.feedMessage);
            idleUntil(() -> message.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, message.getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.feedList).getVisibility());
        }
    }

    @Test
    public void menuDropsEditForSingleFeedAndKeepsShareInStoreBuild() throws Exception {
        Menu menu = ((Toolbar) start(new Intent()).findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.menu_edit));
        assertNotNull(menu.findItem(R.id.menu_share_this_app));

        menu = ((Toolbar) start(singleFeed("spiegel")).findViewById(R.id.toolbar)).getMenu();
        // The edit item is dropped only in single-feed mode; the share item stays in both.
        assertNull(menu.findItem(R.id.menu_edit));
        assertNotNull(menu.findItem(R.id.menu_share_this_app));
    }

    @Test
    public void failedBannersHandOnInDefaultOrderUntilStartAppIsPlaced() throws Exception {
        // With the default order and no banner able to load here, each failure hands on to the
        // next type until the last one, Banner3D, is placed alone.
        ViewGroup adContainer = (ViewGroup) start(new Intent()).findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof Banner3D);
    }

    @Test
    public void loadedBannerOfStoredOrderSitsCentredInAdContainer() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RemoteAdType.HOME_SCREEN_KEY, "3,4,2").commit();
        // AdView now reports a loaded ad, so its banner stays as the only child.
        AdView.setTestAdsLoad(true);
        ViewGroup adContainer = (ViewGroup) start(new Intent()).findViewById(R.id.adContainer);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        int[] rules = ((RelativeLayout.LayoutParams) adContainer.getChildAt(0).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);
    }

    @Test
    public void lifecycleKeepsScreenOnSetsClosedAndPlaysTransitions() throws Exception {
        FeedItemActivity activity = start(new Intent());
        // closed follows the pause state: false while resumed, true after pause and false again on
        // resume.
        assertFalse(activity.closed);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        this.controller.pause();
        assertTrue(activity.closed);
        this.controller.resume();
        assertFalse(activity.closed);

        // startActivity plays the fade-in enter transition and finish plays the slide-in one, as
        // set in NewsApplication.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")));
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        activity.finish();
        assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
