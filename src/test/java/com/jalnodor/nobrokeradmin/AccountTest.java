/*
 * Robolectric tests that drive the home screen, account routing, the user and admin dashboards,
 * the profile picture change and the upgrade and payment screens through clicks. They check
 * started intents, toasts and stored database values. Each test signs in through AppTest.signIn
 * when it needs a user, and calls idle() after actions so that database listeners deliver before
 * the asserts run. Started intents are taken from a queue one at a time, so each check reads the
 * intent left by the most recent click that started a screen.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AccountTest extends AppTest {

    /** Clicks the view of the activity whose text is exactly text. */
    static void click(Activity activity, String text) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given words, ignoring
        // case, so the loop below keeps only an exact match. For example, "Account" would also
        // find a label reading "My account". Every matched view is cast to TextView.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                // Running the looper after the click lets any listener or database work the click
                // started finish before the caller asserts.
                idle();
                return;
            }
        }
        throw new AssertionError("No view with text " + text);
    }

    static String started(Activity activity) {
        // Each call removes the next intent from the activity's started queue; if nothing was
        // started, the null intent throws here.
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void homeKeepsPresenceShowsUpdateNoticeAndSwitchesTabs() {
        String uid = signIn("amina@example.com");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        HomeActivity home = controller.get();
        // While the home screen runs, presence is stored as the string "true"; after pause and
        // stop it becomes a Long.
        assertEquals("true", read("Users/" + uid + "/online"));

        View notice = home.findViewById(R.id.notification);
        assertEquals(View.GONE, notice.getVisibility());
        // The notice follows the stored version live: 1.1 shows it, and 1.0 hides it again without
        // reopening the screen.
        write("Updates/versionNumber", "1.1");
        idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        home.findViewById(R.id.updateAppBtn).performClick();
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        write("Updates/versionNumber", "1.0");
        idle();
        assertEquals(View.GONE, notice.getVisibility());

        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_recommended);
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RequirementsFragment);
        nav.setSelectedItemId(R.id.navigation_home);
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);

        controller.pause().stop();
        idle();
        assertTrue(read("Users/" + uid + "/online") instanceof Long);
    }

    @Test
    public void accountButtonRoutesAndAdminDashboardOpensTheForms() {
        HomeActivity signedOut = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The signed-out home screen starts an activity during setup; removing that intent here
        // leaves the Account click's intent next in the queue.
        nextStarted(signedOut);
        click(signedOut, "Account");
        assertEquals(LoginUserActivity.class.getName(), started(signedOut));

        String uid = signIn("amina@example.com");
        // No UserType node, then "User", another value and "Admin".
        String[] types = {null, "User", "Seller", "Admin"};
        Class<?>[] dashboards = {UserDashActivity.class, UserDashActivity.class, UserDashActivity.class, AdminDashActivity.class};
        Intent dash = null;
        for (int i = 0; i < types.length; i++) {
            // A null entry writes nothing, so the first pass sees no UserType node. Each later
            // pass overwrites the previous type, and a new HomeActivity reads the current type at
            // setup.
            if (types[i] != null) write("UserType/" + uid + "/type", types[i]);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idle();
            click(home, "Account");
            dash = nextStarted(home);
            // The assert message is the type, so a failure names the pass; only "Admin" routes to
            // the admin dashboard.
            assertEquals(types[i], dashboards[i].getName(), dash.getComponent().getClassName());
        }

        // After the loop, dash holds the intent from the Admin pass, so the admin dashboard is
        // built from it.
        AdminDashActivity admin = Robolectric.buildActivity(AdminDashActivity.class, dash).setup().get();
        click(admin, "Post a property");
        assertEquals(PostPropertyActivity.class.getName(), started(admin));
        click(admin, "Upload market items");
        // These two screens are only built from the dashboard's intents; the checks are that setup
        // and idle do not throw.
        Robolectric.buildActivity(UploadItemsActivity.class, nextStarted(admin)).setup();
        click(admin, "Upload guide entries");
        Robolectric.buildActivity(UploadHomeProjectsActivity.class, nextStarted(admin)).setup();
        idle();
    }

    /** Opens the user dashboard through the home screen's account button. */
    static UserDashActivity openUserDash() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The looper runs before the click, so the user-type read has been delivered before the
        // Account button routes.
        idle();
        click(home, "Account");
        UserDashActivity dash = Robolectric.buildActivity(UserDashActivity.class, nextStarted(home)).setup().get();
        idle();
        return dash;
    }

    @Test
    public void userDashboardShowsProfileAndPostCountAndLogsOut() {
        String uid = signIn("amina@example.com");
        // Two createdPosts children are written, and the dashboard shows their count as "2".
        write("Users/" + uid + "/createdPosts/p1/title", "Plot");
        write("Users/" + uid + "/createdPosts/p2/title", "Villa");
        UserDashActivity dash = openUserDash();
        assertEquals("amina", text(dash, R.id.name));
        assertEquals("amina@example.com", text(dash, R.id.email));
        // The country comes from the SIM country "ug" that AppTest.resetApp sets.
        assertEquals("Uganda", text(dash, R.id.country2));
        assertEquals("2", text(dash, R.id.createdProperty));

        String[] buttons = {"My properties", "Post property", "Upload property", "Chats"};
        // Both "Post property" and "Upload property" open PostPropertyActivity.
        Class<?>[] screens = {CreatedPropertyActivity.class, PostPropertyActivity.class, PostPropertyActivity.class, ChatsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(dash, buttons[i]);
            assertEquals(buttons[i], screens[i].getName(), started(dash));
        }
        dash.findViewById(R.id.editBtn).performClick();
        assertEquals(ChangeImageActivity.class.getName(), started(dash));
        click(dash, "Saved");
        // With nothing saved, "Saved" shows a toast instead of starting a screen.
        assertEquals("No Saved Property yet!", ShadowToast.getTextOfLatestToast());

        dash.findViewById(R.id.logoutBtn).performClick();
        idle();
        assertEquals(WelcomeActivity.class.getName(), started(dash));
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());
        assertTrue(dash.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logging out signs the user out, finishes the dashboard and turns presence from "true"
        // into a Long.
        assertTrue(read("Users/" + uid + "/online") instanceof Long);
    }

    @Test
    public void changeImageCropsUploadsAndStoresThePicture() throws Exception {
        String uid = signIn("amina@example.com");
        UserDashActivity dash = openUserDash();
        dash.findViewById(R.id.editBtn).performClick();
        ChangeImageActivity change = Robolectric.buildActivity(ChangeImageActivity.class, nextStarted(dash)).setup().get();

        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 60 by 40 PNG is written, so the picker result points at a file that can be
            // decoded.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(change, "Choose a picture");
        ShadowActivity shadow = shadowOf(change);
        // Choosing a picture starts a chooser for a result; feeding back the file URI makes the
        // screen start the crop screen for a result.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent cropRequest = shadow.getNextStartedActivityForResult().intent;
        // The crop activity is run on the screen's own crop request, and its result code and
        // intent are passed back, which completes the crop round trip.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        shadow.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();

        assertEquals("Profile image updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(read("Users/" + uid + "/image").toString().startsWith("file:"));
        // Both the full image and the thumbnail are stored as file: URIs under the user's node.
        assertTrue(read("Users/" + uid + "/thumb_image").toString().startsWith("file:"));
    }

    @Test
    public void upgradeLeavesPaidPlanUnpaidAndGoesHome() {
        // An explicit component intent with no extras opens the upgrade screen directly.
        Intent entry = new Intent().setClassName(RuntimeEnvironment.getApplication(), UpgradeActivity.class.getName());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, entry).setup().get();

        click(upgrade, "Free");
        AppCompatActivity free = Robolectric.buildActivity(PaymentActivity.class, nextStarted(upgrade)).setup().get();
        assertEquals("Free plan", text(free, R.id.planText));
        assertEquals("The free plan needs no payment.", text(free, R.id.paymentStatus));
        // The free plan shows its own status, and the Pay button is gone.
        assertEquals(View.GONE, free.findViewById(R.id.payBtn).getVisibility());

        click(upgrade, "Premium");
        Intent premium = nextStarted(upgrade);
        // Premium passes its plan through the "AccountType" extra.
        assertEquals("PremiumAccount", premium.getStringExtra("AccountType"));
        AppCompatActivity payment = Robolectric.buildActivity(PaymentActivity.class, premium).setup().get();
        click(payment, "Pay");
        // Pressing Pay here ends with the not-paid status, and the plan is left unchanged.
        assertEquals("The payment was not made. Your plan is unchanged.", text(payment, R.id.paymentStatus));

        shadowOf(upgrade).clickMenuItem(R.id.backHome);
        // The backHome menu item starts HomeActivity, and the up arrow must still leave the
        // screen.
        assertEquals(HomeActivity.class.getName(), started(upgrade));
        assertTrue(PlansTest.upLeaves(upgrade));
    }
}
