/*
 * Robolectric tests of the market screens. Search's LoadActivity3 and LoadActivity4 open the
 * furniture and materials screens, whose handlers open ItemShopActivity, and the marketplace's
 * category actions open Uganda shops. Items are written under country, category and list paths
 * with item, and the tests read the first row of each laid-out list or the empty notices.
 * FurnitureMarketActivity's tab labels swap fragments in one container, and several layout-only
 * screens are checked for a single inflated root.
 */
package com.jalnodor.nobrokeradmin;

import static com.jalnodor.nobrokeradmin.GuideTest.rowText;
import static com.jalnodor.nobrokeradmin.GuideTest.tapHomeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnodor.nobrokeradmin.market.FurnitureMarketActivity;
import com.jalnodor.nobrokeradmin.market.HomeFurnitureFragment;
import com.jalnodor.nobrokeradmin.market.NewFurnitureFragment;
import com.jalnodor.nobrokeradmin.market.TrandingFurnitureFragment;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The furniture and materials markets, the marketplace, layout-only screens. */
public class MarketTest extends AppTest {

    /**
     * cost1 and cost2 appear together in featured rows, e.g. " @ UGX 200,000 from UGX 150,000  ".
     */
    static Map<String, Object> item(String title) {
        Map<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("cost1", "UGX 200,000");
        item.put("cost2", "UGX 150,000");
        item.put("image1", "default");
        item.put("contact", "0700");
        return item;
    }

    @Test
    public void furnitureAndMaterialsShowTheirNewAndFeaturedListsAndOpenTheShop() {
        // Paths follow country/category/list/key. Furniture New and Featured feed the furniture
        // screen's two lists, and Tables/Furniture feeds the shop that Action1 opens.
        write("Uganda/Furniture/New/n1", item("Oak table"));
        write("Uganda/Furniture/Featured/f1", item("Sofa set"));
        write("Uganda/Construction Materials/New/m1", item("Cement"));
        write("Uganda/Tables/Furniture/t1", item("Dining table"));
        SearchActivity search = open(SearchActivity.class, tapHomeTile(R.id.search));

        // The click handler is called directly with a null view; it opens the furniture screen
        // through an intent that nextStarted then returns.
        search.LoadActivity3(null);
        NoBrokerFurnitureActivity furniture = open(NoBrokerFurnitureActivity.class, nextStarted(search));
        assertEquals("Oak table", rowText(laidOut(furniture.findViewById(R.id.ugandaPostsList)), 0, R.id.postTitle));
        assertEquals("UGX 200,000", rowText(laidOut(furniture.findViewById(R.id.ugandaPostsList)), 0, R.id.cost1));
        assertEquals("Sofa set", rowText(laidOut(furniture.findViewById(R.id.ugandaPostsList2)), 0, R.id.postTitle));
        // Featured rows build postDes from cost1 and cost2, with a leading " @ " and two trailing
        // spaces.
        assertEquals(" @ UGX 200,000 from UGX 150,000  ", rowText(laidOut(furniture.findViewById(R.id.ugandaPostsList2)), 0, R.id.postDes));
        furniture.Action1(null);
        ItemShopActivity shop = open(ItemShopActivity.class, nextStarted(furniture));
        assertEquals("Tables - Furniture", ((TextView) shop.findViewById(R.id.toolbarText)).getText().toString());
        assertEquals("Dining table", rowText(laidOut(shop.findViewById(R.id.ugandaPostsList)), 0, R.id.postTitle));

        search.LoadActivity4(null);
        NoBrokerMaterialsActivity materials = open(NoBrokerMaterialsActivity.class, nextStarted(search));
        assertEquals("Cement", rowText(laidOut(materials.findViewById(R.id.ugandaPostsList)), 0, R.id.postTitle));
        // Nothing was written under Construction Materials Featured, so the second list is empty
        // and its notice names the category and Uganda.
        assertEquals(0, laidOut(materials.findViewById(R.id.ugandaPostsList2)).getAdapter().getItemCount());
        TextView empty = materials.findViewById(R.id.textViewNoData2);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("Sorry No Construction Materials Ads found in Uganda!"));
    }

    @Test
    public void emptyNoticesGoOnceAnItemArrives() {
        SearchActivity search = open(SearchActivity.class, tapHomeTile(R.id.search));
        search.LoadActivity3(null);
        NoBrokerFurnitureActivity furniture = open(NoBrokerFurnitureActivity.class, nextStarted(search));
        furniture.Action1(null);
        ItemShopActivity shop = open(ItemShopActivity.class, nextStarted(furniture));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.textViewNoData).getVisibility());
        assertEquals(View.VISIBLE, furniture.findViewById(R.id.textViewNoData).getVisibility());

        // Written after both screens are open. idle lets their listeners receive the items, so the
        // notices go without reopening either screen.
        write("Uganda/Tables/Furniture/t1", item("Dining table"));
        write("Uganda/Furniture/New/n1", item("Oak table"));
        idle();
        assertEquals(View.GONE, shop.findViewById(R.id.textViewNoData).getVisibility());
        assertEquals(View.GONE, furniture.findViewById(R.id.textViewNoData).getVisibility());
    }

    @Test
    public void marketplaceOpensTheUgandaShopOfEachCategoryAndFurnitureMarketSwitchesTabs() {
        write("Uganda/Bar Stools/Furniture/s1", item("Tall stool"));
        MarketPlaceActivity market = open(MarketPlaceActivity.class, null);
        market.Action7(null);
        Intent intent = nextStarted(market);
        // The marketplace passes Uganda as the shop's country.
        assertEquals("Uganda", intent.getStringExtra("country"));
        ItemShopActivity shop = open(ItemShopActivity.class, intent);
        assertEquals("Tall stool", rowText(laidOut(shop.findViewById(R.id.ugandaPostsList)), 0, R.id.postTitle));
        // No item exists in the Others category, so this shop shows its empty notice.
        market.Action8(null);
        shop = open(ItemShopActivity.class, nextStarted(market));
        TextView empty = shop.findViewById(R.id.textViewNoData);
        assertTrue(empty.getText().toString().startsWith("Sorry No Others posted yet in Uganda!"));

        FurnitureMarketActivity furniture = open(FurnitureMarketActivity.class, null);
        assertTrue(tab(furniture) instanceof HomeFurnitureFragment);
        // Each label click commits a fragment change; idle runs it before the container is read.
        furniture.findViewById(R.id.TextView2).performClick();
        idle();
        assertTrue(tab(furniture) instanceof NewFurnitureFragment);
        furniture.findViewById(R.id.TextView3).performClick();
        idle();
        assertTrue(tab(furniture) instanceof TrandingFurnitureFragment);
        furniture.findViewById(R.id.TextView1).performClick();
        idle();
        assertTrue(tab(furniture) instanceof HomeFurnitureFragment);
    }

    /**
     * The fragment currently in the shared container, or null if none has been added.
     */
    static Fragment tab(FurnitureMarketActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void layoutOnlyScreensShowTheirLayouts() {
        for (Class<? extends Activity> type : java.util.Arrays.asList(ComercialDetailsActivity.class,
                ResidentialDetailsActivity.class, VeifyActivity.class, VersionUpdateActivity.class, ItemsShopActivity.class)) {
            // Opened with no intent. A single child under android.R.id.content means the layout
            // was set there, and the class name in the message tells which screen failed.
            ViewGroup content = open(type, null).findViewById(android.R.id.content);
            assertEquals(type.getName(), 1, content.getChildCount());
        }
    }
}
