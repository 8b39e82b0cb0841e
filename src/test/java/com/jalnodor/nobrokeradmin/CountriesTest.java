/*
 * Drives the country screens under Robolectric, reaching them the way a user does where a home
 * card exists and through hand-built intents otherwise. The main test collects one start intent
 * per country and seeds four HomePage posts for each country. It then opens each screen and checks
 * three things: the size of each list, the detail screen each row opens, and the category screen
 * each tile opens. Other tests cover the city spinners, the city search screen, and the city and
 * country screens. Each test signs in before writing data, so the seeded posts belong to the
 * signed-in user.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnodor.nobrokeradmin.countries.BangladeshActivity;
import com.jalnodor.nobrokeradmin.countries.CitySearchActivity;
import com.jalnodor.nobrokeradmin.countries.IndiaActivity;
import com.jalnodor.nobrokeradmin.countries.ItalyActivity;
import com.jalnodor.nobrokeradmin.countries.KenyaActivity;
import com.jalnodor.nobrokeradmin.countries.PakistanActivity;
import com.jalnodor.nobrokeradmin.countries.QatarActivity;
import com.jalnodor.nobrokeradmin.countries.UgandaActivity;
import com.jalnodor.nobrokeradmin.sub.ApartmentsActivity;
import com.jalnodor.nobrokeradmin.sub.BuildingFloorActivity;
import com.jalnodor.nobrokeradmin.sub.FarmHouseActivity;
import com.jalnodor.nobrokeradmin.sub.PlotsActivity;
import com.jalnodor.nobrokeradmin.sub.RentalsActivity;
import com.jalnodor.nobrokeradmin.sub.ShopActivity;
import com.jalnodor.nobrokeradmin.sub.SpaceActivity;
import com.jalnodor.nobrokeradmin.sub.VillaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CountriesTest extends Listings {

    /**
     * Parallel to TILES: the tile at TILES[i] must open CATEGORIES[i]. The city test reuses this
     * order for its text labels, so reordering one array without the others breaks the tile loops.
     */
    static final Class<?>[] CATEGORIES = {ShopActivity.class, SpaceActivity.class, PlotsActivity.class,
            VillaActivity.class, FarmHouseActivity.class, RentalsActivity.class, ApartmentsActivity.class,
            BuildingFloorActivity.class};
    /**
     * Eight ids, matching CATEGORIES by index; the test clicks each tile's parent view, not the
     * image itself.
     */
    static final int[] TILES = {R.id.shopsCircleImageView, R.id.spaceCircleImageView, R.id.plotsCircleImageView,
            R.id.villaCircleImageView, R.id.farmCircleImageView, R.id.rentalsCircleImageView,
            R.id.apartmentsCircleImageView, R.id.buildingCircleImageView};

    /** The tile images an admin sets up; the screens read every one of them. */
    static void writeTileImages() {
        Map<String, Object> images = new HashMap<>();
        // The second literal starts with a space; without it "home5" and "home6" would merge into
        // one key when the string is split on single spaces.
        for (String key : ("apartments bangladesh building construction farm furniture home1 home2 home3 home4 home5"
                + " home6 home7 home8 india interior kenya plan plots rentals shops space tanzania uganda villa").split(" ")) {
            images.put(key, "file:///" + key + ".png");
        }
        write("HomePageImages", images);
    }

    /** Every country screen lists its four HomePage nodes and opens its rows and tiles. */
    @Test
    public void countryScreensListTheirPostsAndOpenRowsAndTiles() {
        String uid = signIn("ann@example.com");
        writeTileImages();
        HomeActivity home = home();
        List<Intent> screens = new ArrayList<>();
        // Taps five home cards in turn and keeps the intent each one starts, so later screens get
        // whatever extras the home screen adds. The list order matters, because index 2 is reused
        // for Kenya below.
        for (int card : new int[]{R.id.Uganda, R.id.India, R.id.Kenya, R.id.Tanzania, R.id.Uganda2}) {
            home.findViewById(card).performClick();
            screens.add(nextStarted(home));
        }
        // These three screens are reached without a home card here, so their intents are built
        // directly with bannerID and interID extras.
        for (Class<?> manifestOnly : new Class<?>[]{PakistanActivity.class, QatarActivity.class, ItalyActivity.class}) {
            screens.add(new Intent(RuntimeEnvironment.getApplication(), manifestOnly)
                    .putExtra("bannerID", "banner-unit").putExtra("interID", "interstitial-unit"));
        }
        for (Intent intent : screens) {
            // Strips everything up to the last dot, and the word Activity, from the class name, so
            // ".countries.KenyaActivity" yields "Kenya". This name builds the data paths and the
            // expected toolbar suffix.
            String country = intent.getComponent().getShortClassName().replaceAll(".*\\.|Activity", "");
            for (String node : new String[]{"Villa", "Rentals", "Plot1", "Plot2"}) {
                // Writes one post per node before the screen opens, e.g.
                // "Kenya/HomePage/Villa/VillaKey" titled "Villa in Kenya", so each list should
                // hold exactly one row.
                write(country + "/HomePage/" + node + "/" + node + "Key", post(uid, node + " in " + country, "Centre"));
            }
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) classOf(intent), intent);
            // Every country layout uses the same four list ids; a count of one per list shows that
            // no list mixes posts from several nodes.
            for (int list : new int[]{R.id.ugandaPostsList, R.id.ugandaRentalList, R.id.ugandaRentalList2, R.id.ugandaPostsList2}) {
                assertEquals(country, 1, ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount());
            }
            // The first two lists must open PostDetailActivity and the last two
            // PlotsDetailsActivity; each clickRow names the screen its row must start.
            clickRow(screen, screen.findViewById(R.id.ugandaPostsList), PostDetailActivity.class);
            clickRow(screen, screen.findViewById(R.id.ugandaRentalList), PostDetailActivity.class);
            clickRow(screen, screen.findViewById(R.id.ugandaRentalList2), PlotsDetailsActivity.class);
            clickRow(screen, screen.findViewById(R.id.ugandaPostsList2), PlotsDetailsActivity.class);
            // Tile i must open CATEGORIES[i], whose toolbar text must end with " in " and the
            // country, e.g. " in Kenya".
            for (int i = 0; i < TILES.length; i++) {
                ((View) screen.findViewById(TILES[i]).getParent()).performClick();
                @SuppressWarnings("unchecked")
                Activity category = follow(screen, (Class<Activity>) CATEGORIES[i]);
                assertTrue(text(category, R.id.toolbarText), text(category, R.id.toolbarText).endsWith(" in " + country));
            }
            ((View) screen.findViewById(R.id.furnitureImageView).getParent()).performClick();
            // The furniture tile must pass the country name as the "country" extra; the materials
            // tile below is checked the same way.
            assertEquals(country, nextStarted(screen).getStringExtra("country"));
            ((View) screen.findViewById(R.id.materialsImageView).getParent()).performClick();
            assertEquals(country, nextStarted(screen).getStringExtra("country"));
        }

        // Kenya's spinner offers Hola and Homa Bay as two cities.
        KenyaActivity kenya = open(KenyaActivity.class, screens.get(2));
        Spinner cities = kenya.findViewById(R.id.Cities);
        List<Object> names = new ArrayList<>();
        // Copies every spinner entry so membership can be checked by value.
        for (int i = 0; i < cities.getCount(); i++) names.add(cities.getItemAtPosition(i));
        assertTrue(names.contains("Hola") && names.contains("Homa Bay"));
    }

    /** A country's city spinner names each city once, and no country as a city. */
    @Test
    public void citySpinnersNameEachCityOnceAndNoCountry() {
        // Each of these five screens is opened from a hand-built intent carrying only a bannerID.
        for (Class<? extends Activity> country : Arrays.asList(IndiaActivity.class, PakistanActivity.class,
                ItalyActivity.class, BangladeshActivity.class, QatarActivity.class)) {
            Activity screen = open(country, new Intent(RuntimeEnvironment.getApplication(), country).putExtra("bannerID", "banner-unit"));
            Spinner cities = screen.findViewById(R.id.Cities);
            Set<Object> names = new HashSet<>();
            // Seeds the set with the English name of every ISO country. Set.add then returns false
            // for any spinner entry equal to a country name, and also for any city listed twice;
            // e.g. a second "Kampala" fails.
            for (String code : Locale.getISOCountries()) names.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
            for (int i = 0; i < cities.getCount(); i++) {
                assertTrue(country.getSimpleName() + ": " + cities.getItemAtPosition(i), names.add(cities.getItemAtPosition(i)));
            }
        }
    }

    /** The city search: the prompt is refused; a city opens its 12 tiles. */
    @Test
    public void citySearchRefusesThePromptAndOpensTwelveTilesForTheCity() {
        signIn("ann@example.com");
        writeTileImages();
        HomeActivity home = home();
        // The search starts from the Uganda screen opened through its home card, so the search
        // intent carries what that path adds.
        home.findViewById(R.id.Uganda).performClick();
        UgandaActivity uganda = follow(home, UgandaActivity.class);
        View root = uganda.getWindow().getDecorView();

        // With no city chosen, Search must show a toast and start nothing, which assertNull
        // confirms.
        clickText(root, "Search");
        assertEquals("Please Select Location!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(uganda));

        Spinner cities = uganda.findViewById(R.id.Cities);
        for (int i = 0; i < cities.getCount(); i++) {
            // Selects Jinja by value rather than by position, so the test does not depend on where
            // Jinja sits in the list.
            if ("Jinja".equals(cities.getItemAtPosition(i))) cities.setSelection(i);
        }
        clickText(root, "Search");
        CitySearchActivity search = follow(uganda, CitySearchActivity.class);
        // The search screen titles itself "<city> - <country>", here "Jinja - Uganda", and each of
        // its three banner holders must hold one child view.
        assertEquals("Jinja - Uganda", text(search, R.id.toolbarText));
        for (int banner : new int[]{R.id.adView1, R.id.adView2, R.id.adView3}) {
            assertEquals(1, ((ViewGroup) search.findViewById(banner)).getChildCount());
        }

        // Index i matches the view id "image" + (i + 1): image1 opens HousePlansActivity, image5
        // opens ShopActivity and image12 opens BuildingFloorActivity.
        Class<?>[] targets = {HousePlansActivity.class, InteriaDesignActivity.class, NoBrokerFurnitureActivity.class,
                NoBrokerMaterialsActivity.class, ShopActivity.class, SpaceActivity.class, PlotsActivity.class,
                VillaActivity.class, FarmHouseActivity.class, RentalsActivity.class, ApartmentsActivity.class,
                BuildingFloorActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // Looks up the id by name at run time, so the loop covers the twelve numbered image
            // views without listing them.
            int image = search.getResources().getIdentifier("image" + (i + 1), "id", search.getPackageName());
            ((View) search.findViewById(image).getParent()).performClick();
            @SuppressWarnings("unchecked")
            Activity tile = follow(search, (Class<Activity>) targets[i]);
            assertEquals("Jinja", tile.getIntent().getStringExtra("city"));
            // Every target must get the city as "city". Only the eight category screens, from
            // index 4 on, are also checked for the " in Jinja, Uganda" toolbar suffix.
            if (i >= 4) assertTrue(text(tile, R.id.toolbarText).endsWith(" in Jinja, Uganda"));
        }
    }

    /** Uganda's city shortcut opens CityActivity, whose tiles open the city's categories; CountryActivity lists Uganda. */
    @Test
    public void cityAndCountryScreensShowTheirListsAndTiles() {
        String uid = signIn("ann@example.com");
        // Writes one Kampala post under key k1 to each of Uganda/HomePage/Villa,
        // Uganda/HomePage/Rentals and Uganda/Plot.
        for (String node : new String[]{"HomePage/Villa", "HomePage/Rentals", "Plot"}) {
            write("Uganda/" + node + "/k1", post(uid, node, "Kampala"));
        }
        HomeActivity home = home();
        home.findViewById(R.id.Uganda).performClick();
        UgandaActivity uganda = follow(home, UgandaActivity.class);
        // Tapping the text "Kampala" on the Uganda screen must open CityActivity for that city.
        clickText(uganda.getWindow().getDecorView(), "Kampala");
        CityActivity city = follow(uganda, CityActivity.class);
        assertEquals("Kampala - Uganda", text(city, R.id.toolbarText));
        assertEquals("Uploaded Property Today in Kampala - Uganda", text(city, R.id.homeText));
        assertEquals(1, ((RecyclerView) city.findViewById(R.id.ugandaPostsList)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) city.findViewById(R.id.ugandaRentalList)).getAdapter().getItemCount());
        // Labels follow CATEGORIES order, so label i must open CATEGORIES[i] with a toolbar ending
        // " in Kampala, Uganda".
        String[] labels = {"Shops", "Space", "Plots", "Villas", "Farm Houses", "Rentals", "Apartments", "Building Floors"};
        for (int i = 0; i < labels.length; i++) {
            clickText(city.getWindow().getDecorView(), labels[i]);
            @SuppressWarnings("unchecked")
            Activity category = follow(city, (Class<Activity>) CATEGORIES[i]);
            assertTrue(text(category, R.id.toolbarText).endsWith(" in Kampala, Uganda"));
        }

        // CountryActivity is opened with a null intent and must still fill its four lists from the
        // Uganda data written above, one row each.
        CountryActivity country = open(CountryActivity.class, null);
        for (int list : new int[]{R.id.ugandaPostsList, R.id.ugandaRentalList, R.id.ugandaPostsList2, R.id.ugandaRentalList2}) {
            assertEquals(1, ((RecyclerView) country.findViewById(list)).getAdapter().getItemCount());
        }
    }

    /**
     * Turns an intent's component class name into a Class, so a screen can be opened from the
     * intent that started it. A name that does not load becomes an AssertionError, which fails the
     * test without a checked exception.
     */
    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
