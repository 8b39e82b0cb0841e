/*
 * Robolectric tests of the house plans, interior designs and native ads screens. open builds
 * whatever activity an intent names and idles, banners counts ad banners at six known ids,
 * menuRows checks a laid-out menu list for a banner at every fourth position, and upLeaves taps
 * the toolbar's up arrow. Plan and design screens are reached through intents started by home
 * tiles or menu rows. They are then checked for their banners and closed by back or up.
 */
package com.jalnodor.nobrokeradmin;

import static com.jalnodor.nobrokeradmin.GuideTest.rowText;
import static com.jalnodor.nobrokeradmin.GuideTest.tapHomeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.jalnodor.nobrokeradmin.interior.InteriaDesign1Activity;
import com.jalnodor.nobrokeradmin.interior.InteriaDesign2Activity;
import com.jalnodor.nobrokeradmin.interior.InteriaDesign3Activity;
import com.jalnodor.nobrokeradmin.interior.InteriaDesign4Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** House plans, interior designs, the native-ads menu. */
public class PlansTest extends AppTest {

    /**
     * The unchecked cast assumes the named screen is an AppCompatActivity; callers rely on that to
     * read its support action bar.
     */
    static AppCompatActivity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<AppCompatActivity> type = (Class<AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        AppCompatActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * A banner counts either as an AdView at the id or as a LinearLayout whose first child is an
     * AdView. An id missing from the layout gives null and adds nothing, so the result ranges from
     * 0 to 6.
     */
    static int banners(Activity activity) {
        int count = 0;
        for (int id : new int[]{R.id.adMobView1, R.id.adMobView2, R.id.adMobView3, R.id.adView1, R.id.adView2, R.id.adView3}) {
            View view = activity.findViewById(id);
            if (view instanceof AdView || view instanceof LinearLayout && ((LinearLayout) view).getChildAt(0) instanceof AdView) count++;
        }
        return count;
    }

    @Test
    public void housePlansOpenEachShapeOfPlanScreenWithItsToolbarBannersAndClose() throws Exception {
        // Written before the screen opens, so the note is present on its first load.
        write("housePlansNote/note", "New plans every week");
        HousePlansActivity plans = (HousePlansActivity) open(tapHomeTile(R.id.HousePlans));
        assertEquals("New plans every week", ((TextView) plans.findViewById(R.id.planesNote)).getText().toString());
        assertEquals(3, banners(plans));
        // One plan of each shape: banners made in code (1, 2), banners in the layout (11), none (21, 23, 30).
        int[][] shapes = {{1, 3}, {2, 3}, {11, 3}, {21, 0}, {23, 0}, {30, 0}};
        for (int[] shape : shapes) {
            // For {11, 3} this calls LoadHome11Activity and expects 3 banners on the plan it
            // opens. Reflection needs each method to be public and to take a single View.
            HousePlansActivity.class.getMethod("LoadHome" + shape[0] + "Activity", View.class).invoke(plans, (View) null);
            Intent intent = nextStarted(plans);
            assertEquals("banner-unit", intent.getStringExtra("bannerID"));
            AppCompatActivity plan = open(intent);
            assertEquals("Plan Details", plan.getSupportActionBar().getTitle());
            assertEquals(shape[1], banners(plan));
            // The layout's Back button where there is one, else the device's back key.
            java.util.ArrayList<View> back = new java.util.ArrayList<>();
            plan.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);
            // Either path must leave the plan finishing.
            if (back.isEmpty()) plan.getOnBackPressedDispatcher().onBackPressed();
            else back.get(0).performClick();
            assertTrue(plan.isFinishing());
            // Opens the same intent again to check that the toolbar's up arrow also closes the
            // plan.
            assertTrue(upLeaves(open(intent)));
        }
    }

    @Test
    public void interiorMenuComesFromTheJsonWithABannerEveryFourRowsAndEachEntryOpensItsScreen() throws Exception {
        InteriaDesignActivity designs = (InteriaDesignActivity) open(tapHomeTile(R.id.InteriorDesign));
        RecyclerView menu = menuRows(designs, R.id.my_recycler_view);
        String[] names = {"1 Bedroom Apartment/House Plans", "2 Bedroom Apartment/House Plans",
                "3 Bedroom Apartment/House Plans", "Studio Apartment Floor Plan"};
        Class<?>[] screens = {InteriaDesign1Activity.class, InteriaDesign2Activity.class,
                InteriaDesign3Activity.class, InteriaDesign4Activity.class};
        // Position 4 holds a banner, so the fourth entry sits at 5.
        int[] positions = {1, 2, 3, 5};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], rowText(menu, positions[i], R.id.menu_item_name));
            // The click goes to the row's image, not to the row itself.
            menu.findViewHolderForAdapterPosition(positions[i]).itemView.findViewById(R.id.menu_item_image).performClick();
            Intent intent = nextStarted(designs);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            AppCompatActivity design = open(intent);
            assertEquals(3, banners(design));
            assertTrue(upLeaves(design));
        }
    }

    /** Taps the toolbar's up arrow and tells whether the screen is leaving. */
    static boolean upLeaves(Activity screen) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        return screen.isFinishing();
    }

    @Test
    public void nativeAdsMenuHasABannerBeforeEveryThreeItems() throws Exception {
        NativeAdsActivity ads = Robolectric.buildActivity(NativeAdsActivity.class).setup().get();
        idle();
        RecyclerView menu = menuRows(ads, R.id.recycler_view);
        // Position 11 is the ninth and last entry, after banners at 0, 4 and 8.
        assertEquals("Dining area", rowText(menu, 11, R.id.menu_item_name));
    }

    /** Checks the 9 JSON entries with banners at 0, 4, 8 and 12, and returns the laid-out list. */
    static RecyclerView menuRows(Activity activity, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // loop below relies on laidOut having bound all 13 rows.
        RecyclerView menu = laidOut(activity.findViewById(id));
        assertEquals(13, menu.getAdapter().getItemCount());
        for (int position = 0; position < 13; position++) {
            View row = menu.findViewHolderForAdapterPosition(position).itemView;
            // A banner row is a ViewGroup whose only child is an AdView; every other position must
            // be an entry row.
            boolean banner = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 1
                    && ((ViewGroup) row).getChildAt(0) instanceof AdView;
            assertEquals("row " + position, position % 4 == 0, banner);
        }
        // Position 6 is the fifth entry, since entries sit at 1, 2, 3, 5 and 6.
        assertEquals("Living room", rowText(menu, 6, R.id.menu_item_name));
        return menu;
    }
}
