/*
 * Drives the requirements tab of the home screen under Robolectric. Each test opens home for a SIM
 * country code, switches the bottom navigation to the recommended item and writes posts under the
 * country's name and PipoRequirements. It then checks the list rows, the empty notice, the posting
 * form or the details screen. The static uid links the helpers: openTab or signIn sets it and
 * require stamps it on each post, so a test must sign in before calling require. Writes are
 * followed by idle before any view is read.
 */
package com.jalnodor.nobrokeradmin;

import static com.jalnodor.nobrokeradmin.HomeTabTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class RequirementsTabTest extends AppTest {

    /**
     * Id of the signed-in user, stamped by require on every post; it is null until openTab or a
     * test's own signIn sets it, and being static it keeps its value from one test to the next.
     */
    static String uid;

    /**
     * Tests pass a two-letter code such as "ug" or "gl", or an empty string for the case without a
     * SIM; the tab's notice is expected to name the matching country in full.
     */
    static HomeActivity openTab(String country) {
        HomeActivity home = HomeTabTest.openHome(country);
        // Read after openHome, so openHome must leave a user signed in; with no current user
        // getUid is called on null and throws.
        uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_recommended);
        // Lets the fragment switch and pending database callbacks run before the caller inspects
        // the tab.
        idle();
        return home;
    }

    /**
     * Writes a complete post at path with fixed text, so tests vary only what they check.
     * timestamp is an Object so a test can give a millisecond time, the string "true" or null; the
     * Colombia test writes one path twice and expects the row to show the second values.
     */
    static void require(String path, Object timestamp, String location, String amount) {
        Map<String, Object> requirement = new HashMap<>();
        requirement.put("uid", uid);
        requirement.put("title", "Need a house");
        requirement.put("description", "Two bedrooms");
        requirement.put("date", "01-May-2024");
        requirement.put("timestamp", timestamp);
        requirement.put("contacts", "0700123456");
        requirement.put("email", "amina@example.com");
        requirement.put("location", location);
        // Stored as a string; the list adds the country's currency code in front, e.g. "300000"
        // shows as "UGX 300000", while details show it bare.
        requirement.put("averageAmounts", amount);
        write(path, requirement);
        idle();
    }

    /**
     * Lays the list out and idles so holders are bound, then takes the row at position;
     * findViewHolderForAdapterPosition gives null where no holder is bound, so asking for a
     * missing row throws a NullPointerException. Tests call it again after a change that may
     * rebind rows.
     */
    static View row(HomeActivity home, int position) {
        RecyclerView list = laidOut(home.findViewById(R.id.postsList));
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsRequirementsByTimeWithPosterAndOpensDetails() {
        HomeActivity home = openTab("ug");
        // With no posts yet the notice is visible and names the country in full.
        assertEquals(View.VISIBLE, home.findViewById(R.id.NoData).getVisibility());
        assertEquals("Sorry!, No Property needed yet in Uganda", text(home, R.id.NoData));

        long now = System.currentTimeMillis();
        require("Uganda/PipoRequirements/late", now - 60_000, "Ntinda", "500000");
        // This post is 305,000 ms old (5 min 5 s), older than the first, so it sorts ahead of it
        // although written later; its age is expected to read "5 minutes ago".
        require("Uganda/PipoRequirements/early", now - 5 * 60_000 - 5_000, "Kampala", "300000");
        assertEquals(View.GONE, home.findViewById(R.id.NoData).getVisibility());
        RecyclerView list = home.findViewById(R.id.postsList);
        // Position 0 holds key "early": the list follows timestamp order, oldest first, not write
        // order.
        assertEquals("early", ((FirebaseRecyclerAdapter<?, ?>) list.getAdapter()).getRef(0).getKey());

        View early = row(home, 0);
        assertEquals("Need a house", text(early, R.id.requirement));
        assertEquals("Two bedrooms", text(early, R.id.requirementDes));
        assertEquals("01-May-2024", text(early, R.id.requirementDate));
        assertEquals("5 minutes ago", text(early, R.id.requestTime));
        assertEquals("amina", text(early, R.id.requestName));
        assertEquals("Kampala", text(early, R.id.reqLocation));
        assertEquals("UGX 300000", text(early, R.id.reqAverageAmount));
        // With nothing under Views/early the counter is expected to read 6; after one record with
        // status Viewed the same row view, not a fresh one from row, reads 7, so the counter
        // updates in place.
        assertEquals("6 Views", text(early, R.id.viewCounter));
        write("Views/early/v1/Status", "Viewed");
        idle();
        assertEquals("7 Views", text(early, R.id.viewCounter));
        early.performClick();
        // The click starts details with the post's key and the full country name, which together
        // locate the post.
        assertOpens(RequirementDetailsActivity.class, nextStarted(home), "PostKey", "early", "location", "Uganda");
    }

    @Test
    public void timeTextAndAmountFollowTheirRules() {
        HomeActivity home = openTab("ke");
        // The string "true" in place of a time is expected to read "Online", and Kenya's code
        // gives the KES prefix.
        require("Kenya/PipoRequirements/a", "true", "Nairobi", "15000");
        View online = row(home, 0);
        assertEquals("Online", text(online, R.id.requestTime));
        assertEquals("KES 15000", text(online, R.id.reqAverageAmount));
        // Deleting only the location turns both location and amount into "Not Stated", although
        // the amount is still stored.
        write("Kenya/PipoRequirements/a/location", null);
        idle();
        online = row(home, 0);
        assertEquals("Not Stated", text(online, R.id.reqLocation));
        assertEquals("Not Stated", text(online, R.id.reqAverageAmount));

        home = openTab("gl");
        // Greenland gets no currency of its own, so the amount falls back to USD; a timestamp of
        // the current moment reads "just now".
        require("Greenland/PipoRequirements/b", System.currentTimeMillis(), "Nuuk", "900");
        View unlisted = row(home, 0);
        assertEquals("USD 900", text(unlisted, R.id.reqAverageAmount));
        assertEquals("just now", text(unlisted, R.id.requestTime));
    }

    @Test
    public void withoutASimTheTabUsesTheDeviceLocalesCountry() {
        // An empty code stands for no SIM; the country then comes from the device locale, which
        // Robolectric sets to the United States by default.
        HomeActivity home = openTab("");
        assertEquals("Sorry!, No Property needed yet in United States", text(home, R.id.NoData));
    }

    @Test
    public void colombiaShowsPesosAndAPostWithoutTimeOrAmountShowsItsLocation() {
        HomeActivity home = openTab("co");
        require("Colombia/PipoRequirements/c", System.currentTimeMillis(), "Bogota", "900");
        assertEquals("COP 900", text(row(home, 0), R.id.reqAverageAmount));

        // Rewrites the same post with no timestamp and no amount; unlike the removed location in
        // the Kenya case, the location stays shown and only the amount becomes "Not Stated".
        require("Colombia/PipoRequirements/c", null, "Medellin", null);
        View row = row(home, 0);
        assertEquals("Medellin", text(row, R.id.reqLocation));
        assertEquals("Not Stated", text(row, R.id.reqAverageAmount));
    }

    /** Fills every field but the e-mail and returns the post button, the one after the e-mail. */
    static View fillRequirement(PostRequirementsActivity form) {
        // Each field gets "x" plus its own resource id, so every value is distinct and can be
        // matched after posting, as the averageAmounts check does.
        int[] fields = {R.id.title, R.id.description, R.id.location, R.id.averageAmounts, R.id.contacts};
        for (int field : fields) ((EditText) form.findViewById(field)).setText("x" + field);
        View email = form.findViewById(R.id.email);
        // The post button is found as the e-mail field's next sibling, so moving either view in
        // the layout breaks this; were the e-mail field the last child, getChildAt would return
        // null.
        return ((ViewGroup) email.getParent()).getChildAt(((ViewGroup) email.getParent()).indexOfChild(email) + 1);
    }

    @Test
    public void postingARequirementChecksEveryFieldThenWritesIt() {
        HomeActivity home = openTab("ug");
        home.findViewById(R.id.addFloatingActionButton).performClick();
        PostRequirementsActivity form = Robolectric.buildActivity(PostRequirementsActivity.class, nextStarted(home)).setup().get();
        View post = fillRequirement(form);
        post.performClick();
        idle();
        // With only the e-mail empty, the toast names that field and nothing is written.
        assertEquals("Please complete the form to continue(Email)!", ShadowToast.getTextOfLatestToast());
        assertNull(read("Uganda/PipoRequirements"));

        ((EditText) form.findViewById(R.id.email)).setText("amina@example.com");
        post.performClick();
        idle();
        assertEquals("Your requirement is posted.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The new post's key is not known here, so the only child under PipoRequirements is taken
        // as the posted one.
        Map<String, Object> posted = map(map(read("Uganda/PipoRequirements")).values().iterator().next());
        assertEquals(uid, posted.get("uid"));
        assertEquals("amina@example.com", posted.get("email"));
        assertEquals("x" + R.id.averageAmounts, posted.get("averageAmounts"));
        assertTrue(posted.get("timestamp") instanceof Long);

        // A second requirement in the same minute is stored beside the first.
        form = Robolectric.buildActivity(PostRequirementsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.email)).setText("amina@example.com");
        // fillRequirement skips the e-mail field, so the address typed just before is kept.
        fillRequirement(form).performClick();
        idle();
        assertEquals(2, map(read("Uganda/PipoRequirements")).size());
    }

    @Test
    public void detailsShowThePostersOwnEmailAlsoForAPostWithoutTime() {
        // Signs in without opening home, so uid is set here for require to stamp the post.
        uid = signIn("amina@example.com");
        require("Uganda/PipoRequirements/r1", null, "Kampala", "300000");
        // The post's e-mail now differs from the signed-in address, so the two checks below tell
        // the post's e-mail apart from the signed-in user's.
        write("Uganda/PipoRequirements/r1/email", "desk@example.com");
        RequirementDetailsActivity details = open(RequirementDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RequirementDetailsActivity.class).putExtra("PostKey", "r1").putExtra("location", "Uganda"));
        assertEquals("desk@example.com", text(details, R.id.spaceEmail));
        assertEquals("amina@example.com", text(details, R.id.posterEmail));
    }

    @Test
    public void detailsShowTheRequirementAndAskBeforeCalling() {
        HomeActivity home = openTab("ug");
        // Two hours old (7,200,000 ms), expected to read "2 hours ago" in details, which show this
        // relative time in place of the fixed date.
        require("Uganda/PipoRequirements/r1", System.currentTimeMillis() - 2 * 3_600_000L, "Kampala", "300000");
        row(home, 0).performClick();
        RequirementDetailsActivity details = Robolectric.buildActivity(RequirementDetailsActivity.class, nextStarted(home)).setup().get();
        idle();
        assertEquals("Need a house", text(details, R.id.spaceType));
        assertEquals("Two bedrooms", text(details, R.id.spaceDescription));
        assertEquals("0700123456", text(details, R.id.spaceContact));
        assertEquals("Kampala", text(details, R.id.spaceLocation));
        assertEquals("300000", text(details, R.id.spaceAverage));
        assertEquals("2 hours ago", text(details, R.id.spaceDate));
        assertEquals("amina", text(details, R.id.posterName));
        assertEquals("amina's Requirement(s)", details.getSupportActionBar().getTitle());
        // The up check runs on a separate instance built from the same intent, so details stays as
        // it is for the call steps below.
        assertTrue(PlansTest.upLeaves(Robolectric.buildActivity(RequirementDetailsActivity.class, details.getIntent()).setup().get()));

        View call = details.findViewById(R.id.spaceCallAction);
        // Without CALL_PHONE the click only asks: a toast, a permission request recorded as a
        // started intent, and no call, which the null check confirms.
        call.performClick();
        assertEquals("Please grant permission to call", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(details).getAction());
        assertNull(nextStarted(details));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        Intent dial = nextStarted(details);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0700123456", dial.getDataString());

        // The other two buttons are reached by position within the call button's parent: index 1
        // is the locked feature and index 0 closes details, so reordering them breaks these
        // checks.
        ViewGroup buttons = (ViewGroup) call.getParent();
        buttons.getChildAt(1).performClick();
        assertEquals("Feature not available in the Property Poster's Free Plan!", ShadowToast.getTextOfLatestToast());
        buttons.getChildAt(0).performClick();
        assertTrue(details.isFinishing());
    }
}
