/*
 * Exercises the deals screens through AppHost against a StubServer: a life plate's list, search
 * and nearby order, a deal's detail, the map and walking route, and the nearby-location page. The
 * helpers open a plate by the extras the life page passes, wait for a row count, search, and open
 * the first row. Each test builds on the list that plate() has already loaded, and changes server
 * data either before opening a screen or in between steps.
 */
package com.torvivex.client.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.DealsListActivity;
import com.torvivex.client.activity.NearByMLocActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** A life plate's deals, a deal's detail, the map and route, the nearby page. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

    /** The deals list of a life plate, opened with the extras the life page passes. */
    static DealsListActivity open(String id, String title) {
        // The "id" extra names the plate and the "title" extra its heading. The list loads from
        // the server using the id.
        return AppHost.launch(DealsListActivity.class, new Intent().putExtra("id", id).putExtra("title", title));
    }

    /** The plate's list once it shows this many rows. */
    static DealsListActivity plate(String id, String title, int rows) {
        DealsListActivity deals = open(id, title);
        ListView list = list(deals);
        // Waits for both the row count and isShown, because the list can hold rows while it is
        // still hidden behind the loading view.
        AppHost.waitFor("the deals", () -> list.getCount() == rows && list.isShown());
        return deals;
    }

    static ListView list(Activity deals) {
        return (ListView) deals.findViewById(R.id.deals_list_listView);
    }

    static void search(Activity deals, String key) {
        // The search bar must be opened with the title's search button before its input and search
        // button are used.
        deals.findViewById(R.id.deals_list_title_search).performClick();
        ((EditText) deals.findViewById(R.id.deals_list_search_bar_input)).setText(key);
        deals.findViewById(R.id.deals_list_search_bar_tosearch).performClick();
    }

    /** Taps the list's first row and waits for the deal's content. */
    static Activity openFirst(Activity deals) {
        // Clicks child view 0 at position 0 with id 0. The detail screen counts as ready only once
        // its content layout is shown, not just created.
        list(deals).performItemClick(list(deals).getChildAt(0), 0, 0);
        Activity detail = AppHost.follow("the deal");
        AppHost.waitFor("its content", () -> detail.findViewById(R.id.deals_content_linearLayout).isShown());
        return detail;
    }

    @Test
    public void searchFindsAStoredDeal() throws Exception {
        StubServer server = AppHost.server();
        DealsListActivity deals = plate("11", "Hot pot", 4);
        search(deals, "Riverside");
        AppHost.waitFor("the results", () -> list(deals).getCount() == 1);
        List<String> texts = AppHost.texts(deals);
        assertTrue(texts.contains("Free drinks at Riverside Pot"));
        assertFalse(texts.contains("Hot pot 20% off"));
        // The last logged request carries the keyword, so the search went to the server and was
        // not filtered only in the app.
        assertTrue(server.log.get(server.log.size() - 1).contains("keyword=Riverside"));
    }

    @Test
    public void nearbyModeOrdersByDistance() throws Exception {
        AppHost.server();
        DealsListActivity deals = plate("11", "Hot pot", 4);
        deals.findViewById(R.id.deals_list_title_location).performClick();
        // Nearby mode is recognised by the heading text it puts on screen.
        AppHost.waitFor("nearby mode", () -> AppHost.texts(deals).contains("附近信息"));
        List<String> texts = AppHost.texts(deals);
        // Each row contributes five texts, so rows start at indexes 1, 6 and 11. The first two
        // rows have distances 376m and 446m, in ascending order.
        assertEquals(Arrays.asList("Hot pot 20% off", "Huifu East Road 12", "376m"), texts.subList(1, 4));
        assertEquals(Arrays.asList("Free drinks at Riverside Pot", "Beijing Road 1", "446m"), texts.subList(6, 9));
        assertEquals("Spicy hot pot lunch set", texts.get(11));
        // Back leaves nearby mode for the plate's own order.
        deals.findViewById(R.id.deals_list_title_back).performClick();
        // Back restores the plate's order, in which "Spicy hot pot lunch set" stands at index 5,
        // the start of the second row.
        AppHost.waitFor("the plate's order", () -> AppHost.texts(deals).get(5).equals("Spicy hot pot lunch set"));
    }

    @Test
    public void openingADealCountsAViewAndShowsIt() throws Exception {
        StubServer server = AppHost.server();
        // Sets a phone value with three numbers joined by "|". The detail screen splits it into
        // three texts with dividers between them.
        server.deals.deal("501").addProperty("phone", "020-83331234|020-83335678|020-83339999");
        Activity detail = openFirst(plate("11", "Hot pot", 4));
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("Hot pot 20% off", "Weekdays only",
                "2015-10-01 至 2015-10-31", "Huifu East Road 12", "Red Pot", "020-83331234", "020-83335678",
                "020-83339999")));
        // The three numbers show apart.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deals_content_phone_divi1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deals_content_phone_divi2).getVisibility());
        // Opening the deal makes the server raise the stored views of deal 501 to 36. This happens
        // asynchronously, so the test polls.
        AppHost.waitFor("the view counted", () -> server.deals.deal("501").get("views").getAsInt() == 36);
        detail.findViewById(R.id.deals_content_phone_content_2).performClick();
        // Tapping the second number dials it by a tel: URI.
        assertEquals(Uri.parse("tel:020-83335678"), AppHost.nextStarted().getData());
        WebView text = (WebView) detail.findViewById(R.id.deals_content_webView);
        shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "http://example.com/menu");
        // The started intent carries the link's VIEW intent in EXTRA_INTENT, as a chooser does, so
        // the link is checked inside it.
        Intent link = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("http://example.com/menu"), link.getData());
        detail.findViewById(R.id.send).performClick();
        Intent share = AppHost.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Hot pot 20% off", share.getStringExtra("shareTitle"));
        // The share goes to the WeChat entry screen with the deal's title and its product URL
        // built from plate 5629 and deal 501.
        assertEquals(server.productUrl("/Mobile/Wap/index/life/5629/501.html"), share.getStringExtra("shareUrl"));
    }

    @Test
    public void theMapGetsTheDealsPointAndARoute() throws Exception {
        AppHost.server();
        Activity detail = openFirst(plate("11", "Hot pot", 4));
        detail.findViewById(R.id.deals_content_address).performClick();
        Intent geo = AppHost.nextStarted();
        // The address tap starts a geo: intent with the deal's latitude and longitude.
        assertEquals(Uri.parse("geo:23.1228,113.2673"), geo.getData());
        // Resolves the geo intent through the package manager, so the map screen started here is
        // the one that intent reaches.
        Activity map = AppHost.start(geo.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(geo, 0).activityInfo.getComponentName()));
        MapView view = (MapView) map.findViewById(R.id.local_map_view);
        // The map holds two overlays, and the markers are at index 1.
        AppHost.waitFor("the markers", () -> view.getOverlays().size() == 2);
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) view.getOverlays().get(1);
        // E6 coordinates are degrees times one million, so 23.1228 becomes 23122800 and 113.2673
        // becomes 113267300.
        assertEquals(23122800, markers.getItem(1).getPoint().getLatitudeE6());
        assertEquals(113267300, markers.getItem(1).getPoint().getLongitudeE6());
        map.findViewById(R.id.send).performClick();
        map.findViewById(R.id.local_map_navi_walking).performClick();
        // The walking route takes overlay index 0, and the route's end point must be the deal's
        // marker.
        AppHost.waitFor("the route", () -> view.getOverlays().get(0) instanceof RouteOverlay);
        RouteOverlay route = (RouteOverlay) view.getOverlays().get(0);
        assertEquals(markers.getItem(1).getPoint().getLatitudeE6(), route.getRoute().getEnd().getLatitudeE6());
        assertEquals(377, route.getRoute().getDistance());
        // A point without its longitude shows the location error instead of a map.
        Activity bad = AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:23.1228")).setComponent(map.getComponentName()));
        assertEquals(map.getString(R.string.sj_location_error), ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void theNearbyPageWorksWhenStarted() throws Exception {
        // No server is set up here, so the page works from the location alone.
        NearByMLocActivity nearby = AppHost.launch(NearByMLocActivity.class, null);
        assertTrue(AppHost.texts(nearby).contains("My location"));
        // The address found shows as a row, and a tap on it says it.
        ListView places = nearby.findViewById(R.id.nearby_cl_list);
        AppHost.waitFor("the address", () -> AppHost.texts(nearby).contains("广东省广州市越秀区中山五路"));
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertEquals("广东省广州市越秀区中山五路", ShadowToast.getTextOfLatestToast());
        nearby.findViewById(R.id.btn_left).performClick();
        assertTrue(nearby.isFinishing());
    }

    @Test
    public void aSearchResultOpensItsOwnItem() throws Exception {
        AppHost.server();
        DealsListActivity deals = plate("11", "Hot pot", 4);
        // This search's single result is forum thread 101, so a tap opens the thread detail and
        // not a deal.
        search(deals, "best");
        AppHost.waitFor("the results", () -> list(deals).getCount() == 1);
        list(deals).performItemClick(list(deals).getChildAt(0), 0, 0);
        Intent thread = AppHost.nextStarted();
        assertEquals(ThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(Arrays.asList("101"), thread.getStringArrayListExtra("tids"));
    }

    @Test
    public void noMatchSaysNothingFoundAndClearingTheBoxBringsTheListBack() throws Exception {
        StubServer server = AppHost.server();
        DealsListActivity deals = plate("11", "Hot pot", 4);
        // A query of spaces only sends no request: no logged line starts with the search path.
        search(deals, "  ");
        assertTrue(server.log.stream().noneMatch(l -> l.startsWith("/p/plazaSearch")));
        search(deals, "Sushi");
        AppHost.waitFor("the answer", () -> AppHost.texts(deals).contains("Nothing found"));
        // When nothing is found, the list is hidden and the "Nothing found" text shows instead.
        assertFalse(list(deals).isShown());
        ((EditText) deals.findViewById(R.id.deals_list_search_bar_input)).setText("");
        // Clearing the box brings back the plate's four rows at once, with no wait, so the
        // original list is kept and not reloaded.
        assertTrue(list(deals).isShown());
        assertEquals(4, list(deals).getCount());
    }

    @Test
    public void anEmptyPlateShowsTheErrorAndRefreshLoadsAgain() throws Exception {
        StubServer server = AppHost.server();
        // Plate 21 starts with no deals, so the screen shows the tap-to-refresh error.
        DealsListActivity deals = open("21", "Cinema");
        AppHost.waitFor("the error", () -> AppHost.texts(deals).contains("Tap to refresh"));
        // deepCopy keeps deal 502 in plate 11 unchanged while the copy moves to plate 21.
        JsonObject deal = server.deals.deal("502").deepCopy();
        deal.addProperty("plate", "21");
        server.deals.deals.add(deal);
        deals.findViewById(R.id.click_to_refresh).performClick();
        AppHost.waitFor("the deal", () -> AppHost.texts(deals).contains("Spicy hot pot lunch set"));
    }

    @Test
    public void aDealTheServerNoLongerHasShowsTheError() throws Exception {
        StubServer server = AppHost.server();
        DealsListActivity deals = plate("11", "Hot pot", 4);
        // Removes deal 501 after the list has loaded, so the row is still there but the detail
        // request finds nothing.
        server.deals.deals.remove(server.deals.deal("501"));
        list(deals).performItemClick(list(deals).getChildAt(0), 0, 0);
        Activity detail = AppHost.follow("the deal");
        AppHost.waitFor("the error", () -> detail.findViewById(R.id.click_to_refresh).isShown());
        detail.findViewById(R.id.send).performClick();
        // With the deal missing, the share button starts nothing, so nextStarted returns null.
        assertEquals(null, AppHost.nextStarted());
    }
}
