/*
 * Tests the eight category screens, each with a Buy or Sale tab and a Rent tab, reached through
 * country and city screens or opened directly. WORDS, NODES and DETAILS use the same tile order as
 * CountriesTest.TILES and CATEGORIES, so index i names one category across all five arrays. Posts
 * are written under <country>/<For Rent or For Sale>/<node>/<key>. The tests then check no-data
 * notices, row counts and the extras of the screen that a clicked row opens.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnodor.nobrokeradmin.countries.KenyaActivity;
import com.jalnodor.nobrokeradmin.countries.UgandaActivity;
import com.jalnodor.nobrokeradmin.sub.HomeGuideActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CategoriesTest extends Listings {

    /** Per category screen, in tile order: the word of its notices and the nodes of its tabs. */
    static final String[] WORDS = {"Shops", "Space", "Plots", "Villas", "Farm House", "Rentals", "Apartments",
            "Building Floor"};
    /**
     * The nodes differ from the notice words, for example "Plot" against "Plots" and
     * "BuildingFloor" with no space.
     */
    static final String[] NODES = {"Shops", "Space", "Plot", "Villa", "Farm House", "Rentals",
            "Residential Apartment", "BuildingFloor"};
    /**
     * Villa, Farm House, Rentals and Apartment rows open PostDetailActivity; Shops, Space, Plots
     * and Building Floor rows open PlotsDetailsActivity.
     */
    static final Class<?>[] DETAILS = {PlotsDetailsActivity.class, PlotsDetailsActivity.class,
            PlotsDetailsActivity.class, PostDetailActivity.class, PostDetailActivity.class, PostDetailActivity.class,
            PostDetailActivity.class, PlotsDetailsActivity.class};

    /**
     * Writes one post under every node the tabs read, each with a key of its own, so that a row's
     * extras can name only its own node.
     */
    static void writeEverywhere(String country, String uid, String key, String area) {
        for (String node : NODES) {
            // Keys carry the side and the node without spaces, for example key "u1" under "Farm
            // House" gives "u1-rent-FarmHouse" and "u1-sale-FarmHouse".
            write(country + "/For Rent/" + node + "/" + key + "-rent-" + node.replace(" ", ""), post(uid, key, area));
            write(country + "/For Sale/" + node + "/" + key + "-sale-" + node.replace(" ", ""), post(uid, key, area));
        }
    }

    static TextView view(Fragment tab, int id) {
        return tab.getView().findViewById(id);
    }

    /** The tabs list <country>/<forType>/<type>, else Uganda's with a notice; rows and button open their screens. */
    @Test
    public void tabsListTheirCountryOrFallBackToUgandaWithANotice() {
        String uid = signIn("ann@example.com");
        writeEverywhere("Uganda", uid, "u1", "Kampala");
        // Removing Uganda's rent building floors leaves one tab with no data in either country,
        // which exercises the last branch below.
        write("Uganda/For Rent/BuildingFloor", null);
        // Kenya has rent shops only, so that tab lists Kenya's rows and every other tab falls back
        // to Uganda.
        write("Kenya/For Rent/Shops/k1", post(uid, "k1", "Nairobi"));
        HomeActivity home = home();
        home.findViewById(R.id.Kenya).performClick();
        KenyaActivity kenya = follow(home, KenyaActivity.class);

        for (int i = 0; i < CountriesTest.TILES.length; i++) {
            ((View) kenya.findViewById(CountriesTest.TILES[i]).getParent()).performClick();
            @SuppressWarnings("unchecked")
            FragmentActivity screen = follow(kenya, (Class<FragmentActivity>) CountriesTest.CATEGORIES[i]);
            List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
            assertEquals(2, tabs.size());
            for (Fragment tab : tabs) {
                // Tabs whose class name starts with "Rent" read For Rent; every other tab reads
                // For Sale.
                String forType = tab.getClass().getSimpleName().startsWith("Rent") ? "For Rent" : "For Sale";
                String path = forType + "/" + NODES[i];
                RecyclerView list = tab.getView().findViewById(R.id.postsList);
                // The stored data picks the expected case: Kenya data means no fallback notice,
                // Uganda data only means the fallback notice and Uganda rows, and neither means an
                // empty list, which here happens only for rent building floors.
                if (read("Kenya/" + path) != null) {
                    assertEquals(View.GONE, view(tab, R.id.textViewNoData2).getVisibility());
                    assertEquals("Kenya", clickRow(screen, list, DETAILS[i]).getStringExtra("location"));
                } else if (read("Uganda/" + path) != null) {
                    TextView notice = view(tab, R.id.textViewNoData2);
                    assertEquals(View.VISIBLE, notice.getVisibility());
                    assertEquals(View.VISIBLE, view(tab, R.id.lableText).getVisibility());
                    assertTrue(notice.getText().toString(), notice.getText().toString()
                            .startsWith("Sorry No " + WORDS[i] + " " + forType + " Ads found in Kenya!"));
                    assertEquals("Uganda", clickRow(screen, list, DETAILS[i]).getStringExtra("location"));
                } else {
                    assertEquals(0, list.getAdapter().getItemCount());
                    assertTrue(view(tab, R.id.textViewNoData).getText().toString()
                            .startsWith("Sorry No Building Floor For Rent Ads found in Kenya!"));
                }
            }
            // The floating button on every category screen opens PostPropertyActivity.
            screen.findViewById(R.id.fab).performClick();
            assertEquals(PostPropertyActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        }
    }

    /** The Buy or Rent tab (side) of a screen opened for the category, the country and the city given. */
    static Fragment tab(int category, String country, String city, String side) {
        // Opens the category screen directly with a country, a city and a "bannerID" extra,
        // without going through the country or city screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountriesTest.CATEGORIES[category])
                .putExtra("location", country).putExtra("city", city).putExtra("bannerID", "b");
        Fragment found = null;
        for (Fragment tab : ((FragmentActivity) open(CountriesTest.CATEGORIES[category].asSubclass(Activity.class), intent))
                .getSupportFragmentManager().getFragments()) {
            // The last tab whose class name starts with side is returned; if none matches, it is
            // null and later view() calls throw.
            if (tab.getClass().getSimpleName().startsWith(side)) found = tab;
        }
        return found;
    }

    /** A Sale tab lists its country once that gets posts, and a later Uganda post leaves it so. */
    @Test
    public void saleTabsFollowTheirCountryOnceItGetsPosts() {
        String uid = signIn("ann@example.com");
        for (int i = 0; i < NODES.length; i++) {
            // City "Non" is the no-city case, as everyTabListsAPostWhosePosterHasNoPicture pairs
            // it with "Kampala".
            Fragment tab = tab(i, "Kenya", "Non", "Buy");
            assertEquals(View.VISIBLE, view(tab, R.id.textViewNoData).getVisibility());
            write("Kenya/For Sale/" + NODES[i] + "/k1", post(uid, "k1", "Nairobi"));
            idle();
            assertEquals(View.GONE, view(tab, R.id.textViewNoData).getVisibility());
            // A Uganda post that arrives after Kenya already has data must neither show the
            // fallback notice nor switch the rows to Uganda.
            write("Uganda/For Sale/" + NODES[i] + "/u1", post(uid, "u1", "Kampala"));
            idle();
            assertEquals(View.GONE, view(tab, R.id.textViewNoData2).getVisibility());
            RecyclerView list = tab.getView().findViewById(R.id.postsList);
            assertEquals("Kenya", clickRow(tab.getActivity(), list, DETAILS[i]).getStringExtra("location"));
        }
    }

    /** With a city: the Sale and Rent tabs drop their no-data message once a post comes. */
    @Test
    public void cityTabsDropTheNoDataMessageOnceAPostComes() {
        String uid = signIn("ann@example.com");
        for (String side : new String[]{"Buy", "Rent"}) {
            for (int i = 0; i < NODES.length; i++) {
                Fragment tab = tab(i, "Uganda", "Kampala", side);
                assertEquals(View.VISIBLE, view(tab, R.id.textViewNoData).getVisibility());
                // "Kampala Road" starts with the city "Kampala", so the post passes the city
                // filter.
                write("Uganda/For " + (side.equals("Buy") ? "Sale/" : "Rent/") + NODES[i] + "/a", post(uid, "a", "Kampala Road"));
                idle();
                assertEquals(View.GONE, view(tab, R.id.textViewNoData).getVisibility());
                assertEquals(1, ((RecyclerView) tab.getView().findViewById(R.id.postsList)).getAdapter().getItemCount());
            }
        }
    }

    /** With and without a city: every tab lists a post whose poster has no picture. */
    @Test
    public void everyTabListsAPostWhosePosterHasNoPicture() {
        signIn("ann@example.com");
        write("Users/bob/name", "Bob");
        // The poster has a name but no image node, so each row is bound without a picture.
        writeEverywhere("Uganda", "bob", "b", "Kampala Road");
        for (String city : new String[]{"Non", "Kampala"}) {
            for (String side : new String[]{"Buy", "Rent"}) {
                for (int i = 0; i < NODES.length; i++) {
                    // Laying the list out binds its row, and idle() then delivers the poster
                    // lookup.
                    RecyclerView list = laidOut(tab(i, "Uganda", city, side).getView().findViewById(R.id.postsList));
                    idle();
                    assertEquals(1, list.getAdapter().getItemCount());
                }
            }
        }
    }

    /** With a city: each tab lists only the posts whose area starts with the city. */
    @Test
    public void cityTabsListOnlyPostsWhoseAreaStartsWithTheCity() {
        String uid = signIn("ann@example.com");
        writeEverywhere("Uganda", uid, "a", "Kampala Road");
        // "Mukono, near Kampala" contains the city but does not start with it, and "Jinja" does
        // not contain it, so each tab should list only post "a".
        writeEverywhere("Uganda", uid, "b", "Mukono, near Kampala");
        writeEverywhere("Uganda", uid, "c", "Jinja");
        // Removing post a's rent Space leaves that one tab with nothing, so it shows the no-data
        // message.
        write("Uganda/For Rent/Space/a-rent-Space", null);
        HomeActivity home = home();
        home.findViewById(R.id.Uganda).performClick();
        UgandaActivity uganda = follow(home, UgandaActivity.class);
        clickText(uganda.getWindow().getDecorView(), "Kampala");
        CityActivity city = follow(uganda, CityActivity.class);

        // These are the city screen's own labels, which differ from WORDS, for example "Farm
        // Houses" and "Building Floors".
        String[] labels = {"Shops", "Space", "Plots", "Villas", "Farm Houses", "Rentals", "Apartments", "Building Floors"};
        for (int i = 0; i < labels.length; i++) {
            clickText(city.getWindow().getDecorView(), labels[i]);
            @SuppressWarnings("unchecked")
            FragmentActivity screen = follow(city, (Class<FragmentActivity>) CountriesTest.CATEGORIES[i]);
            List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
            assertEquals(2, tabs.size());
            for (Fragment tab : tabs) {
                // Screens opened from a city must use the fragments of the filter package.
                assertTrue(tab.getClass().getName(), tab.getClass().getName().contains(".filter."));
                RecyclerView list = tab.getView().findViewById(R.id.postsList);
                if (i == 1 && tab.getClass().getSimpleName().startsWith("Rent")) {
                    assertEquals(0, list.getAdapter().getItemCount());
                    assertTrue(view(tab, R.id.textViewNoData).getText().toString()
                            .startsWith("Sorry No Space For Rent Ads found in Kampala, Uganda!"));
                } else {
                    assertEquals(tab.getClass().getSimpleName(), 1, list.getAdapter().getItemCount());
                    String forType = tab.getClass().getSimpleName().startsWith("Rent") ? "rent" : "sale";
                    Intent row = clickRow(screen, list, DETAILS[i]);
                    // The key prefix "a-rent-" or "a-sale-" shows that the row came from post a
                    // under the side of its own tab.
                    assertTrue(row.getStringExtra("PostKey").startsWith("a-" + forType + "-"));
                    // Compared in lower case, so "For Rent" matches "for rent".
                    assertEquals("for " + forType, row.getStringExtra("forType").toLowerCase());
                }
            }
        }
    }

    /** The home guide shows its page and closes. */
    @Test
    public void homeGuideShowsItsPageAndCloses() {
        // Opened with no intent extras at all.
        Activity guide = open(HomeGuideActivity.class, null);
        clickText(guide.getWindow().getDecorView(), "Back");
        assertTrue(guide.isFinishing());
    }

    /**
     * The rent tabs in Kenya: when both nodes start empty and a Kenya post comes, each
     * tab lists it without the empty notice, and a later Uganda post keeps it on Kenya.
     */
    @Test
    public void emptyRentTabsListTheFirstLocalPost() {
        String uid = signIn("ann@example.com");
        for (int i = 0; i < NODES.length; i++) {
            // Each category gets a fresh home and Kenya screen, so every tab starts from empty
            // Kenya and Uganda rent nodes.
            HomeActivity home = home();
            home.findViewById(R.id.Kenya).performClick();
            KenyaActivity kenya = follow(home, KenyaActivity.class);
            ((View) kenya.findViewById(CountriesTest.TILES[i]).getParent()).performClick();
            @SuppressWarnings("unchecked")
            FragmentActivity screen = follow(kenya, (Class<FragmentActivity>) CountriesTest.CATEGORIES[i]);
            Fragment tab = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getClass().getSimpleName().startsWith("Rent")) tab = f;
            }
            assertEquals(View.VISIBLE, view(tab, R.id.textViewNoData).getVisibility());

            write("Kenya/For Rent/" + NODES[i] + "/k1", post(uid, "k1", "Nairobi"));
            idle();
            // The Uganda post arrives after the Kenya one; the tab must keep listing Kenya and
            // show neither notice.
            write("Uganda/For Rent/" + NODES[i] + "/u1", post(uid, "u1", "Kampala"));
            idle();
            RecyclerView list = tab.getView().findViewById(R.id.postsList);
            assertEquals(View.GONE, view(tab, R.id.textViewNoData).getVisibility());
            assertEquals(View.GONE, view(tab, R.id.textViewNoData2).getVisibility());
            assertEquals("Kenya", clickRow(screen, list, DETAILS[i]).getStringExtra("location"));
        }
    }
}
