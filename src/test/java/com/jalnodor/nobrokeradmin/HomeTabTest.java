/*
 * Robolectric tests of the home screen. openHome sets the SIM country, signs in once if needed and
 * drains startup intents. post builds the map written under a country's HomePage node, and
 * assertOpens checks the component and string extras of the next started intent. Tests write posts
 * or the "Ad units" record through the shared store helpers, let the main looper run with idle,
 * and then read views or click rows, prompts and tiles. Each click is followed by nextStarted, so
 * a test sees intents in the order its clicks started them.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HomeTabTest extends AppTest {

    /**
     * The sign-in only runs when no user is signed in, so a second openHome in the same test
     * reuses the first session and just builds a new activity for the new country.
     */
    static HomeActivity openHome(String country) {
        setCountry(country);
        if (com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser() == null) signIn("amina@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        while (nextStarted(home) != null) ;
        return home;
    }

    /**
     * Fills the fields the home rows read. The description is derived from the title, e.g. "Hill
     * Home described", and bed is always "3", which the villa row check relies on.
     */
    static Map<String, Object> post(String title, String forType, String currency, String cost, String address) {
        Map<String, Object> post = new HashMap<>();
        post.put("title", title);
        post.put("description", title + " described");
        post.put("forType", forType);
        post.put("currency", currency);
        post.put("cost", cost);
        post.put("address", address);
        post.put("bed", "3");
        return post;
    }

    /**
     * Extras come as key, value pairs: ("PostKey", "v1") asserts that getStringExtra("PostKey")
     * equals "v1". An odd count throws on extras[i + 1], and a null intent fails with a
     * NullPointerException rather than an assertion message.
     */
    static void assertOpens(Class<?> screen, Intent intent, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
    }

    @Test
    public void headerNamesTheCountryListedOrNot() {
        // A zone where it is now 15:xx: the header shows the 24-hour time.
        TimeZone zone = TimeZone.getDefault();
        // Picks an offset that makes the local hour 15 whatever the UTC hour h is: offset = (39 -
        // h) % 24, so h = 10 gives GMT+5 and 15:xx, and h = 20 gives GMT+19 and 39, that is 15:xx
        // the next day. The pattern below also accepts 16 in case the UTC hour rolls over between
        // here and the header's render.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (39 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24));
        HomeActivity home = openHome("ug");
        // For a listed country the header's list is expected in this order; the Greenland case
        // below expects a different order that ends with the SIM's country.
        assertEquals("   in Uganda, Kenya, Tanzania, India, Pakistani and Bangladesh", text(home, R.id.appCountries));
        assertEquals("Uploaded Property Today in Uganda", text(home, R.id.HomeText));
        // Formatted after the default zone has moved, so this is the date in the shifted zone, the
        // same date the header shows.
        String today = new SimpleDateFormat("dd-MMMM-yyyy").format(new Date());
        assertTrue(text(home, R.id.currentDate), text(home, R.id.currentDate).matches("  " + today + "  1[56]:\\d\\d"));
        TimeZone.setDefault(zone);

        // Greenland is not among the listed countries, so both the country list and the HomeText
        // must name it.
        home = openHome("gl");
        assertEquals("   in Uganda, India, Bangladesh, Kenya, Tanzania, Pakistani and Greenland", text(home, R.id.appCountries));
        assertEquals("Uploaded Property Today in Greenland", text(home, R.id.HomeText));
    }

    @Test
    public void countryIsNamedInEnglishAndDefaultsToTheDeviceLocaleWithoutASim() {
        // An empty SIM country makes the header fall back to the device locale's country, which is
        // United States under the test environment's default locale.
        HomeActivity home = openHome("");
        assertEquals("Uploaded Property Today in United States", text(home, R.id.HomeText));
        // The expected English name for lc has no period after St.
        assertEquals("Uploaded Property Today in St Lucia", text(openHome("lc"), R.id.HomeText));

        // Written before the screen opens, so the Uganda list is filled on its first load rather
        // than by a later update.
        write("Uganda/HomePage/Villa/v1", post("Hill Home", "For Sale", "UGX", "80000000", "Kampala"));
        Locale locale = Locale.getDefault();
        // With a French default locale while the activity is created, the header must still read
        // Uganda and the list must still load from the Uganda node, so the country name used for
        // both does not follow the device language. The finally block restores the locale even if
        // creation throws.
        Locale.setDefault(Locale.FRANCE);
        try {
            home = openHome("ug");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("Uploaded Property Today in Uganda", text(home, R.id.HomeText));
        assertEquals("Hill Home", text(row(home.findViewById(R.id.ugandaPostsList), 0), R.id.postTitle));
    }

    @Test
    public void aFirstPostReplacesTheEmptyPromptWithTheList() {
        HomeActivity home = openHome("ug");
        // With no posts yet, the empty prompt shows. The write below followed by idle lets the
        // list's listener deliver the post, which must hide the prompt and show the list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.textViewNoData).getVisibility());
        write("Uganda/HomePage/Villa/v1", post("Hill Home", "For Sale", "UGX", "80000000", "Kampala"));
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.textViewNoData).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ugandaPostsList).getVisibility());
        assertEquals("Hill Home", text(row(home.findViewById(R.id.ugandaPostsList), 0), R.id.postTitle));
    }

    @Test
    public void listsShowTheirCountriesPostsAndRowsOpenTheirDetail() {
        // Two posts per country, one Villa and one Rentals, so each of the four lists has exactly
        // one row to check.
        write("Kenya/HomePage/Villa/v1", post("Sea View", "For Sale", "KES", "9000000", "Nairobi"));
        write("Kenya/HomePage/Rentals/r1", post("Flat", "For Rent", "KES", "50000", "Westlands"));
        write("Uganda/HomePage/Villa/v2", post("Hill Home", "For Sale", "UGX", "80000000", "Kampala"));
        write("Uganda/HomePage/Rentals/r2", post("Room", "For Rent", "UGX", "300000", "Ntinda"));
        HomeActivity home = openHome("ke");
        // For a Kenya SIM the first section is Kenya and the second is Uganda. Here the
        // ugandaPostsList and ugandaRentalList views hold Kenya's rows despite their ids, and the
        // lists ending in 2 hold Uganda's.
        assertEquals("Best Stays in Kenya", text(home, R.id.bestStay1));
        assertEquals("Best Stays in Uganda", text(home, R.id.bestStay2));

        View villa = row(home.findViewById(R.id.ugandaPostsList), 0);
        assertEquals("Sea View", text(villa, R.id.postTitle));
        // Traced from the Sea View post: forType, " @ ", currency, two spaces, cost, " in ",
        // address.
        assertEquals("For Sale @ KES  9000000 in Nairobi", text(villa, R.id.type));
        assertEquals("3", text(villa, R.id.bed));
        villa.performClick();
        // PostKey and Type are the node's key and category, forType is the HomePage path segment
        // rather than the post's own forType field, and the ad unit extras are checked on this
        // first row only.
        assertOpens(PostDetailActivity.class, nextStarted(home), "PostKey", "v1", "Type", "Villa",
                "forType", "HomePage", "location", "Kenya", "bannerID", "banner-unit", "interID", "interstitial-unit");

        View rental = row(home.findViewById(R.id.ugandaRentalList), 0);
        // Rental rows lay out their fields differently: postDes holds forType, currency and cost
        // with no address, and postCost holds the address.
        assertEquals("For Rent @ KES  50000", text(rental, R.id.postDes));
        assertEquals("Westlands", text(rental, R.id.postCost));
        rental.performClick();
        assertOpens(PostDetailActivity.class, nextStarted(home), "PostKey", "r1", "Type", "Rentals", "location", "Kenya");

        // Rows in the second section open their detail with location Uganda, so the location extra
        // follows the section, not the SIM country.
        View villa2 = row(home.findViewById(R.id.ugandaPostsList2), 0);
        assertEquals("Hill Home", text(villa2, R.id.postTitle));
        villa2.performClick();
        assertOpens(PostDetailActivity.class, nextStarted(home), "PostKey", "v2", "Type", "Villa", "location", "Uganda");

        View rental2 = row(home.findViewById(R.id.ugandaRentalList2), 0);
        assertEquals("Room", text(rental2, R.id.postTitle));
        rental2.performClick();
        assertOpens(PostDetailActivity.class, nextStarted(home), "PostKey", "r2", "Type", "Rentals", "location", "Uganda");
    }

    @Test
    public void emptyListsShowPromptsNamingTheirCountryThatOpenPosting() {
        HomeActivity home = openHome("ug");
        // With a Uganda SIM the first prompt names Uganda and the second India; with a Kenya SIM
        // they name Kenya and Uganda.
        assertEquals(View.VISIBLE, home.findViewById(R.id.textViewNoData).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ugandaPostsList).getVisibility());
        assertTrue(text(home, R.id.textViewNoData).contains("uploaded yet in Uganda!"));
        assertTrue(text(home, R.id.textViewNoData2).contains("uploaded yet in India!"));
        // A prompt click must open the posting screen; no extras are checked on that intent.
        home.findViewById(R.id.textViewNoData).performClick();
        assertOpens(PostPropertyActivity.class, nextStarted(home));

        home = openHome("ke");
        assertTrue(text(home, R.id.textViewNoData).contains("uploaded yet in Kenya!"));
        assertTrue(text(home, R.id.textViewNoData2).contains("uploaded yet in Uganda!"));
        assertEquals(View.GONE, home.findViewById(R.id.ugandaPostsList2).getVisibility());
        home.findViewById(R.id.textViewNoData2).performClick();
        assertOpens(PostPropertyActivity.class, nextStarted(home));
    }

    @Test
    public void tilesAreInertUntilAdUnitsLoadThenOpenTheirScreens() {
        // Saves the ad units record and clears it, so the screen opens with no ad unit ids and
        // every tile below must start nothing.
        Object adUnits = read("Ad units");
        write("Ad units", null);
        HomeActivity home = openHome("ke");
        int[] tiles = {R.id.search, R.id.HousePlans, R.id.shops, R.id.space, R.id.rentals2, R.id.plots, R.id.villa,
                R.id.farm, R.id.apartments, R.id.floor, R.id.more, R.id.cleaners, R.id.movers, R.id.handyman, R.id.pest,
                R.id.plumber, R.id.electrician, R.id.painter, R.id.Uganda, R.id.India, R.id.Kenya, R.id.Tanzania,
                R.id.Uganda2, R.id.InteriorDesign};
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            assertNull(nextStarted(home));
        }

        // Restoring the record and idling lets the screen's listener receive the ids, after which
        // the same tiles start their screens.
        write("Ad units", adUnits);
        idle();
        // opens runs parallel to tiles: entry i gives the screen, one extra key and its value for
        // tile i. For example, R.id.floor goes to BuildingFloorActivity with city Non, R.id.more
        // to GuideActivity for Floor Companies, and R.id.Uganda2 to BangladeshActivity. Both
        // arrays hold 24 entries, so reordering one without the other breaks the pairing.
        Object[][] opens = {
                {SearchActivity.class, "location", "Kenya"}, {HousePlansActivity.class, "bannerSize", "LARGE_BANNER"},
                {com.jalnodor.nobrokeradmin.sub.ShopActivity.class, "location", "Kenya"},
                {com.jalnodor.nobrokeradmin.sub.SpaceActivity.class, "location", "Kenya"},
                {com.jalnodor.nobrokeradmin.sub.RentalsActivity.class, "location", "Kenya"},
                {com.jalnodor.nobrokeradmin.sub.PlotsActivity.class, "location", "Kenya"},
                {com.jalnodor.nobrokeradmin.sub.VillaActivity.class, "location", "Kenya"},
                {com.jalnodor.nobrokeradmin.sub.FarmHouseActivity.class, "location", "Kenya"},
                {com.jalnodor.nobrokeradmin.sub.ApartmentsActivity.class, "location", "Kenya"},
                {com.jalnodor.nobrokeradmin.sub.BuildingFloorActivity.class, "city", "Non"},
                {GuideActivity.class, "Category", "Floor Companies"}, {GuideActivity.class, "Category", "House Cleaners"},
                {GuideActivity.class, "Category", "Local Movers"}, {GuideActivity.class, "Category", "Handyman"},
                {GuideActivity.class, "Category", "Pest Control"}, {GuideActivity.class, "Category", "Plumbers"},
                {GuideActivity.class, "Category", "Electricians"}, {GuideActivity.class, "Category", "Painters"},
                {com.jalnodor.nobrokeradmin.countries.UgandaActivity.class, "Country", "Uganda"},
                {com.jalnodor.nobrokeradmin.countries.IndiaActivity.class, "Country", "India"},
                {com.jalnodor.nobrokeradmin.countries.KenyaActivity.class, "Country", "Kenya"},
                {com.jalnodor.nobrokeradmin.countries.TanzaniaActivity.class, "Country", "Tanzania"},
                {com.jalnodor.nobrokeradmin.countries.BangladeshActivity.class, "Country", "Bangladesh"},
                {InteriaDesignActivity.class, "interID", "interstitial-unit"}};
        // Besides its own extra, every tile's intent must carry bannerID banner-unit.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertOpens((Class<?>) opens[i][0], nextStarted(home), (String) opens[i][1], (String) opens[i][2],
                    "bannerID", "banner-unit");
        }
    }

    @Test
    public void searchScreenTilesOpenTheirScreens() {
        HomeActivity home = openHome("ke");
        home.findViewById(R.id.search).performClick();
        // Built from the intent the home's search tile started, so the search screen receives the
        // Kenya location the home passed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(home)).setup().get();
        idle();
        int[] tiles = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6,
                R.id.image7, R.id.image8, R.id.image9, R.id.image10, R.id.image11, R.id.image12};
        Class<?>[] screens = {HousePlansActivity.class, InteriaDesignActivity.class, NoBrokerFurnitureActivity.class,
                NoBrokerMaterialsActivity.class, com.jalnodor.nobrokeradmin.sub.ShopActivity.class,
                com.jalnodor.nobrokeradmin.sub.SpaceActivity.class, com.jalnodor.nobrokeradmin.sub.PlotsActivity.class,
                com.jalnodor.nobrokeradmin.sub.VillaActivity.class, com.jalnodor.nobrokeradmin.sub.FarmHouseActivity.class,
                com.jalnodor.nobrokeradmin.sub.RentalsActivity.class, com.jalnodor.nobrokeradmin.sub.ApartmentsActivity.class,
                com.jalnodor.nobrokeradmin.sub.BuildingFloorActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            search.findViewById(tiles[i]).performClick();
            // The first four tiles (plans, interior designs, furniture, materials) carry the
            // country under "country" and the rest under "location". All of them carry city Non,
            // the banner unit and the LARGE_BANNER size.
            assertOpens(screens[i], nextStarted(search), i < 4 ? "country" : "location", "Kenya",
                    "city", "Non", "bannerID", "banner-unit", "bannerSize", "LARGE_BANNER");
        }
    }
}
