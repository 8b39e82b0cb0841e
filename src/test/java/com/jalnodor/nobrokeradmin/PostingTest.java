/*
 * Robolectric tests drive the posting flows from a dashboard or list screen through
 * PostPropertyActivity into whichever form it starts, then check the records read back afterwards.
 * A test signs in, follows each started intent with nextStarted, and picks the listing kind and
 * property type on the chooser. The helpers then fill the form's EditTexts, answer the gallery and
 * cropper for each image slot, tap post and run idle. The tests assert on the paths read back and
 * on the screens started next. Activities are built one after another, so an intent queued on a
 * shadow has to be taken before the next step reads that queue.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnodor.nobrokeradmin.fragments.BuyShopFragment;
import com.jalnodor.nobrokeradmin.sub.ShopActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

public class PostingTest extends AppTest {

    /**
     * Field ids of the commercial forms (shops, plots). fill gives R.id.title the title and every
     * other field its index as text, so costs gets "1" and contacts gets "7".
     */
    private static final int[] COM_FIELDS = {R.id.title, R.id.costs, R.id.description, R.id.sizes, R.id.address,
            R.id.city, R.id.area, R.id.contacts};
    /**
     * Field ids of the residential forms, filled the same way by index. Balcony gets "8" and
     * contacts gets "12", so clearing one of them leaves exactly that field empty.
     */
    private static final int[] RES_FIELDS = {R.id.title, R.id.costs, R.id.description, R.id.sizes, R.id.beds,
            R.id.garages, R.id.tv, R.id.bath, R.id.balcony, R.id.address, R.id.city, R.id.area, R.id.contacts};
    /**
     * Image slot buttons in order. pickImages uses the first count of them, so a count above 5
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] SLOTS = {R.id.SelectImage1, R.id.SelectImage2, R.id.SelectImage3, R.id.SelectImage4,
            R.id.SelectImage5};

    /** Fills the form's fields: the title gets the given text, the others their position. */
    private static void fill(Activity form, String title, int... ids) {
        // Every id is cast to EditText, so an id of any other view type throws ClassCastException.
        // The item and guide tests also pass the SelectImage ids here and fill them as text.
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(i == 0 ? title : "" + i);
    }

    /** Taps each image slot, answers the gallery with a new JPEG and hands the cropper's result back. */
    private static void pickImages(Activity form, int count) throws Exception {
        // The widths 90, 91, 92 and so on give each picked JPEG a different size, so no two picked
        // files are the same.
        for (int i = 0; i < count; i++) pickImage(form, SLOTS[i], 90 + i);
        // Drains whatever the picks left queued, so a later startedScreens or nextStarted on the
        // form sees only what posting starts. The returned names are ignored here.
        startedScreens(form);
    }

    /**
     * Handles one slot in the order the form needs: click, take the chooser intent, write a JPEG,
     * return it with RESULT_OK, take the crop intent, run CropImageActivity on it and relay its
     * result. Each getNextStartedActivityForResult must come after the click or result that queues
     * it; otherwise it finds nothing and .intent throws NullPointerException.
     */
    private static void pickImage(Activity form, int slot, int width) throws Exception {
        form.findViewById(slot).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        File jpeg = File.createTempFile("picked", ".jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            // Writes a width×60 bitmap as a quality-90 JPEG. Try-with-resources closes the stream
            // before the URI is handed over, so the file is complete and non-empty.
            Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The form's onActivityResult gets the file URI and is expected to start the cropper,
        // whose intent the next line takes.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper's own result code and result intent are passed back unchanged, so the form
        // receives whatever CropImageActivity set after setup.
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The screens started so far (the latest first) and not yet taken, as class names. */
    private static String startedScreens(Activity activity) {
        StringBuilder screens = new StringBuilder();
        // Takes intents until nextStarted returns null, so the queue is empty afterwards. An
        // intent without a component, such as a chooser, is listed as "chooser".
        for (Intent i; (i = nextStarted(activity)) != null; ) {
            String name = i.getComponent() == null ? "chooser" : i.getComponent().getClassName();
            // Keeps the text after the last dot, so "com.jalnodor.nobrokeradmin.VeifyActivity"
            // becomes "VeifyActivity". Names are space-separated and the result is trimmed, so an
            // empty queue gives "".
            screens.append(' ').append(name.substring(name.lastIndexOf('.') + 1));
        }
        return screens.toString().trim();
    }

    private static void select(Activity activity, int spinner, String value) {
        Spinner s = (Spinner) activity.findViewById(spinner);
        // Selects every matching position, so with duplicate items the last match wins. With no
        // match the old selection stays and the assertion fails, naming the value.
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(value)) s.setSelection(i);
        assertEquals(value, s.getSelectedItem());
    }

    /** Opens PostPropertyActivity from the caller's intent, chooses and opens the form. */
    private static Activity openForm(Intent postProperty, String forType, String type) throws Exception {
        // The caller's intent carries its extras through; the St Lucia test relies on this to pass
        // "admin".
        PostPropertyActivity choose = Robolectric.buildActivity(PostPropertyActivity.class, postProperty).setup().get();
        select(choose, R.id.forType, forType);
        select(choose, R.id.type, type);
        // Continue is called directly with a null view, so the handler must not use its view
        // argument.
        choose.Continue(null);
        Intent form = nextStarted(choose);
        // The form class is resolved from the started intent's component, so one helper serves
        // every form the chooser can pick. asSubclass throws ClassCastException if that class is
        // not an Activity.
        return Robolectric.buildActivity(Class.forName(form.getComponent().getClassName()).asSubclass(Activity.class), form)
                .setup().get();
    }

    /**
     * Asserts the path has exactly one child and returns that child's key. It both finds a
     * generated post key and proves nothing was written twice.
     */
    private static String onlyKey(String path) {
        Map<String, Object> children = map(read(path));
        assertEquals(1, children.size());
        return children.keySet().iterator().next();
    }

    @Test
    public void postingAShopWritesItsThreeRecordsAndListsIt() throws Exception {
        // signIn returns the uid that the createdPosts path below is built from.
        String uid = signIn("amina@example.com");
        // The same intent is reused further down to reopen the shops screen and count its Sale
        // tab.
        Intent shops = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("location", "Uganda").putExtra("city", "Non").putExtra("bannerID", "b");
        ShopActivity shopScreen = Robolectric.buildActivity(ShopActivity.class, shops).setup().get();
        shopScreen.findViewById(R.id.fab).performClick();
        Activity form = openForm(nextStarted(shopScreen), "For Sale", "Shops");
        // For Uganda the currency is already UGX before anything is filled in.
        assertEquals("UGX", ((TextView) form.findViewById(R.id.currency)).getText().toString());
        fill(form, "Corner shop", COM_FIELDS);
        pickImages(form, 5);
        form.findViewById(R.id.post).performClick();
        idle();

        // The shop lands under country, listing kind and type. Its one key is then checked against
        // the user's createdPosts and the Blog copy, which makes three records.
        String key = onlyKey("Uganda/For Sale/Shops");
        Map<String, Object> post = map(read("Uganda/For Sale/Shops/" + key));
        assertEquals("Corner shop", post.get("title"));
        assertEquals("UGX", post.get("currency"));
        for (int i = 1; i <= 5; i++) {
            String image = (String) post.get("image" + i);
            // Each image value is parsed as a URI and must point to a non-empty file; the
            // assertion message is the value itself.
            assertTrue(image, new File(Uri.parse(image).getPath()).length() > 0);
            if (i > 1) assertNotEquals(post.get("image1"), image);
        }
        assertEquals(key, onlyKey("Users/" + uid + "/createdPosts"));
        assertEquals("Corner shop", map(read("Uganda/Blog/" + key)).get("title"));
        // After posting, the form starts CreatedPropertyActivity, and that same intent opens the
        // "my posts" list below.
        Intent created = nextStarted(form);
        assertEquals(CreatedPropertyActivity.class.getName(), created.getComponent().getClassName());

        // My posts lists it, and so does the Sale tab of the shops screen.
        Activity mine = Robolectric.buildActivity(CreatedPropertyActivity.class, created).setup().get();
        idle();
        assertEquals("Corner shop", text(row(mine.findViewById(R.id.postsList), 0), R.id.postTitle));
        ShopActivity again = Robolectric.buildActivity(ShopActivity.class, shops).setup().get();
        idle();
        int rows = 0;
        // Only a BuyShopFragment sets rows. If none is attached, rows stays 0 and the assertion
        // below fails.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyShopFragment) rows = ((RecyclerView) f.getView().findViewById(R.id.postsList)).getAdapter().getItemCount();
        }
        assertEquals(1, rows);
    }

    @Test
    public void ugandaVerificationDecidesWhereAHomeGoesAndEachPostsOnce() throws Exception {
        // A user with no verification yet: the post waits under UnVerify and the user is told.
        String uid = signIn("brian@example.com");
        // idle runs after setup so the dashboard's queued work is done before UploadPosts starts
        // the chooser.
        UserDashActivity dash = Robolectric.buildActivity(UserDashActivity.class).setup().get();
        idle();
        dash.UploadPosts(null);
        Activity form = openForm(nextStarted(dash), "For Sale", "Villa");
        fill(form, "Lake villa", RES_FIELDS);
        pickImages(form, 5);
        form.findViewById(R.id.post).performClick();
        idle();
        // With no Verification value, the villa goes under UnVerify/For Sale/Villa instead of the
        // public path.
        String key = onlyKey("Uganda/UnVerify/For Sale/Villa");
        assertEquals("Lake villa", map(read("Uganda/UnVerify/For Sale/Villa/" + key)).get("title"));
        assertEquals(key, onlyKey("Users/" + uid + "/createdPosts"));
        assertEquals(key, onlyKey("Uganda/Blog"));
        // Nothing is written under the public For Sale path for an unverified user.
        assertNull(read("Uganda/For Sale"));
        // The post itself writes "Not Verified" for a user who had no value.
        assertEquals("Not Verified", read("Users/" + uid + "/Verification"));
        // Exactly one screen, VeifyActivity, follows the post, since pickImages drained everything
        // before it.
        assertEquals("VeifyActivity", startedScreens(form));

        // A verified user's home goes straight to its list.
        String verified = signIn("cora@example.com");
        // The flag is written before the dashboard is built, so this user counts as verified from
        // the start.
        write("Users/" + verified + "/Verification", "Verified");
        dash = Robolectric.buildActivity(UserDashActivity.class).setup().get();
        idle();
        dash.UploadPosts(null);
        form = openForm(nextStarted(dash), "HomePage", "Villa");
        fill(form, "Hill villa", RES_FIELDS);
        pickImages(form, 5);
        form.findViewById(R.id.post).performClick();
        idle();
        key = onlyKey("Uganda/HomePage/Villa");
        assertEquals("Hill villa", map(read("Uganda/HomePage/Villa/" + key)).get("title"));
        assertEquals(key, onlyKey("Users/" + verified + "/createdPosts"));
        // Blog now holds two entries: the unverified villa and this one.
        assertEquals(2, map(read("Uganda/Blog")).size());
        assertEquals("Verified", read("Users/" + verified + "/Verification"));
        assertEquals("CreatedPropertyActivity", startedScreens(form));
    }

    @Test
    public void formsNameTheFirstMissingFieldAndRefuseMissingImages() throws Exception {
        signIn("dan@example.com");
        AdminDashActivity admin = Robolectric.buildActivity(AdminDashActivity.class).setup().get();
        admin.PostProperty(null);
        Activity home = openForm(nextStarted(admin), "For Rent", "Rentals");
        home.findViewById(R.id.post).performClick();
        assertEquals("Please complete the form to continue(Title)!", ShadowToast.getTextOfLatestToast());
        fill(home, "Flat", RES_FIELDS);
        ((EditText) home.findViewById(R.id.balcony)).setText("");
        home.findViewById(R.id.post).performClick();
        assertEquals("Please complete the form to continue(Balcony)!", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.balcony)).setText("1");
        pickImages(home, 4);
        home.findViewById(R.id.post).performClick();
        // Slots 1 to 4 have images, so the message names 5, the first empty slot.
        assertEquals("Please Select Property Images 5!", ShadowToast.getTextOfLatestToast());

        admin.PostProperty(null);
        Activity plot = openForm(nextStarted(admin), "For Sale", "Plot");
        fill(plot, "Plot", COM_FIELDS);
        ((EditText) plot.findViewById(R.id.contacts)).setText("");
        plot.findViewById(R.id.post).performClick();
        assertEquals("Please complete the form to continue(Contacts)!", ShadowToast.getTextOfLatestToast());
        ((EditText) plot.findViewById(R.id.contacts)).setText("0700");
        plot.findViewById(R.id.post).performClick();
        // No image was picked on the plot form, so slot 1 is named.
        assertEquals("Please Select Property Images 1!", ShadowToast.getTextOfLatestToast());
        idle();
        // None of the refused attempts wrote anything under Uganda.
        assertNull(read("Uganda"));
    }

    @Test
    public void currencyFollowsTheCountryWithUsdForTheRest() throws Exception {
        signIn("eve@example.com");
        AdminDashActivity admin = Robolectric.buildActivity(AdminDashActivity.class).setup().get();
        // Each case is a SIM country code, a property type and the expected currency. Both
        // residential and commercial types are covered, and "aq" expects the USD fallback.
        String[][] cases = {{"lt", "Shops", "EUR"}, {"lt", "Villa", "EUR"}, {"aq", "Space", "USD"}, {"aq", "Farm House", "USD"}};
        for (String[] c : cases) {
            setCountry(c[0]);
            admin.PostProperty(null);
            Activity form = openForm(nextStarted(admin), "For Sale", c[1]);
            // The property type is the assertion message, so a failure shows which form was wrong.
            assertEquals(c[1], c[2], ((TextView) form.findViewById(R.id.currency)).getText().toString());
        }
        // The admin forms take the country from the "country" extra by name. An unknown name such
        // as Atlantis falls back to USD.
        String[][] adminCases = {{"Azores", "EUR"}, {"Northern Ireland", "GBP"}, {"Lithuania", "EUR"}, {"Atlantis", "USD"}};
        for (String[] c : adminCases) {
            // Both admin form classes must show the same currency for each country name.
            for (Class<? extends Activity> screen : Arrays.asList(CreateResedentialPostsActivity.class, SpaceShopsPlotsActivity.class)) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                        .putExtra("country", c[0]).putExtra("forType", "For Sale").putExtra("type", "Villa");
                Activity form = Robolectric.buildActivity(screen, intent).setup().get();
                assertEquals(c[0], c[1], ((TextView) form.findViewById(R.id.currency)).getText().toString());
            }
        }
    }

    @Test
    public void adminPropertyFormsUploadTheirImagesAndWriteOnePost() throws Exception {
        signIn("admin@example.com");
        AdminDashActivity admin = Robolectric.buildActivity(AdminDashActivity.class).setup().get();
        AccountTest.click(admin, "Post with the admin forms");
        Activity form = openForm(nextStarted(admin), "For Sale", "Plot");
        // A plot opens SpaceShopsPlotsActivity, while a villa opens
        // CreateResedentialPostsActivity.
        assertEquals(SpaceShopsPlotsActivity.class, form.getClass());
        fill(form, "Roadside plot", COM_FIELDS);
        pickImages(form, 3);
        form.findViewById(R.id.post).performClick();
        idle();
        // Admin posts go under country and type, with no listing-kind level in the path.
        Map<String, Object> post = map(read("Uganda/Plot/" + onlyKey("Uganda/Plot")));
        assertEquals("Roadside plot", post.get("title"));
        for (int i = 1; i <= 3; i++) {
            String image = (String) post.get("image" + i);
            // Each image name ends with its index, so image2 ends with "2.jpg". Three images are
            // accepted here, unlike the user form's five.
            assertTrue(image, image.endsWith(i + ".jpg") && new File(Uri.parse(image).getPath()).length() > 0);
        }
        assertEquals("New Post is updated successfully.", ShadowToast.getTextOfLatestToast());

        AccountTest.click(admin, "Post with the admin forms");
        form = openForm(nextStarted(admin), "For Sale", "Villa");
        assertEquals(CreateResedentialPostsActivity.class, form.getClass());
        fill(form, "Garden house", RES_FIELDS);
        pickImages(form, 3);
        form.findViewById(R.id.post).performClick();
        idle();
        assertEquals("Garden house", map(read("Uganda/Villa/" + onlyKey("Uganda/Villa"))).get("title"));
        assertEquals("New Post is updated successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceInStLuciaOpensEachFormUnderAKeyWithoutTheDot() throws Exception {
        // "lc" sets the SIM country. Both chooser routes and both form kinds must show "St Lucia".
        setCountry("lc");
        signIn("admin@example.com");
        Intent chooser = new Intent(RuntimeEnvironment.getApplication(), PostPropertyActivity.class);
        for (boolean admin : new boolean[]{false, true}) {
            for (String type : new String[]{"Villa", "Shops"}) {
                // Each pass copies the base intent, so the "admin" extra is set on a fresh intent
                // and the chooser intent stays unchanged.
                Activity form = openForm(new Intent(chooser).putExtra("admin", admin), "For Sale", type);
                assertEquals("St Lucia", text(form, R.id.countryView));
            }
        }
    }

    @Test
    public void adminItemsAndGuideEntriesShowInTheMarketAndTheGuide() {
        signIn("admin@example.com");
        AdminDashActivity admin = Robolectric.buildActivity(AdminDashActivity.class).setup().get();
        admin.UploadItems(null);
        Activity items = Robolectric.buildActivity(UploadItemsActivity.class, nextStarted(admin)).setup().get();
        fill(items, "Oak table", R.id.title, R.id.contacts, R.id.costs, R.id.description, R.id.address,
                R.id.SelectImage1, R.id.SelectImage2, R.id.SelectImage3, R.id.SelectImage4, R.id.SelectImage5);
        ((EditText) items.findViewById(R.id.costs)).setText("UGX 90,000");
        items.findViewById(R.id.post).performClick();
        idle();
        Map<String, Object> item = map(read("Uganda/Furniture/Featured/" + onlyKey("Uganda/Furniture/Featured")));
        // The featured item stores the country name and currency as separate fields.
        assertEquals("Uganda UGX", item.get("country") + " " + item.get("currency"));
        Intent market = new Intent(RuntimeEnvironment.getApplication(), NoBrokerFurnitureActivity.class)
                .putExtra("country", "Uganda").putExtra("city", "Non").putExtra("bannerID", "b");
        Activity furniture = Robolectric.buildActivity(NoBrokerFurnitureActivity.class, market).setup().get();
        idle();
        // The market row's description repeats the cost with the prefix text exactly as shown,
        // trailing spaces included.
        assertEquals(" @ UGX 90,000 from UGX 90,000  ", text(row(furniture.findViewById(R.id.ugandaPostsList2), 0), R.id.postDes));

        admin.UploadHomeProjects(null);
        Activity guide = Robolectric.buildActivity(UploadHomeProjectsActivity.class, nextStarted(admin)).setup().get();
        // The category is chosen before posting, so the Plumbers guide list below shows this
        // entry.
        select(guide, R.id.spinner2, "Plumbers");
        fill(guide, "Pipe fixers", R.id.title, R.id.contacts, R.id.description, R.id.address,
                R.id.SelectImage1, R.id.SelectImage2, R.id.SelectImage3, R.id.SelectImage4, R.id.SelectImage5);
        guide.findViewById(R.id.post).performClick();
        idle();
        Intent plumbers = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("Category", "Plumbers").putExtra("bannerID", "b");
        Activity guides = Robolectric.buildActivity(GuideActivity.class, plumbers).setup().get();
        idle();
        assertEquals("Pipe fixers", text(row(guides.findViewById(R.id.postsList), 0), R.id.postTitle));
    }

    @Test
    public void anAdminHomePostedFromAReopenedFormKeepsTheFirst() throws Exception {
        signIn("admin@example.com");
        for (String title : new String[]{"Garden house", "Town house"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateResedentialPostsActivity.class)
                    .putExtra("country", "Uganda").putExtra("forType", "For Sale").putExtra("type", "Villa");
            Activity form = Robolectric.buildActivity(CreateResedentialPostsActivity.class, intent).setup().get();
            fill(form, title, RES_FIELDS);
            pickImages(form, 3);
            form.findViewById(R.id.post).performClick();
            idle();
        }
        assertEquals(2, map(read("Uganda/Villa")).size());
    }

    @Test
    public void aUserPostingTwoHomesInOneMinuteKeepsBoth() throws Exception {
        String uid = signIn("fay@example.com");
        write("Users/" + uid + "/Verification", "Verified");
        // Two posts by one verified user in quick succession must each be kept in all three
        // places: the list, createdPosts and Blog.
        for (String title : new String[]{"Lake villa", "Hill villa"}) {
            UserDashActivity dash = Robolectric.buildActivity(UserDashActivity.class).setup().get();
            idle();
            dash.UploadPosts(null);
            Activity form = openForm(nextStarted(dash), "For Sale", "Villa");
            fill(form, title, RES_FIELDS);
            pickImages(form, 5);
            form.findViewById(R.id.post).performClick();
            idle();
        }
        assertEquals(2, map(read("Uganda/For Sale/Villa")).size());
        assertEquals(2, map(read("Users/" + uid + "/createdPosts")).size());
        assertEquals(2, map(read("Uganda/Blog")).size());
    }

    @Test
    public void businessesAddedWithNoSimCountryAreListedEachOnce() throws Exception {
        signIn("gus@example.com");
        // An empty SIM country is set after sign-in; both businesses must still be listed exactly
        // once.
        setCountry("");
        Intent plumbers = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("Category", "Plumbers").putExtra("bannerID", "b");
        for (String name : new String[]{"Quick Plumbers", "Slow Plumbers"}) {
            GuideActivity guides = Robolectric.buildActivity(GuideActivity.class, plumbers).setup().get();
            guides.UserPost(null);
            Activity post = Robolectric.buildActivity(GuidePostActivity.class, nextStarted(guides)).setup().get();
            select(post, R.id.spinner2, "Plumbers");
            // The business form has a single SelectImage slot, so it uses pickImage directly with
            // one 60-pixel-wide JPEG.
            pickImage(post, R.id.SelectImage, 60);
            fill(post, name, R.id.title, R.id.website, R.id.description, R.id.address, R.id.contacts);
            post.findViewById(R.id.post).performClick();
            idle();
            // A successful post finishes the form.
            assertTrue(post.isFinishing());
        }
        GuideActivity guides = open(GuideActivity.class, plumbers);
        assertEquals(2, ((RecyclerView) guides.findViewById(R.id.postsList)).getAdapter().getItemCount());
    }

    @Test
    public void aRequirementPostedWithNoSimCountryIsListedInTheTab() {
        // Opens the requirements tab with an empty SIM country.
        HomeActivity home = RequirementsTabTest.openTab("");
        home.findViewById(R.id.addFloatingActionButton).performClick();
        PostRequirementsActivity form = Robolectric.buildActivity(PostRequirementsActivity.class, nextStarted(home)).setup().get();
        ((EditText) form.findViewById(R.id.email)).setText("amina@example.com");
        RequirementsTabTest.fillRequirement(form).performClick();
        idle();
        assertEquals("Your requirement is posted.", ShadowToast.getTextOfLatestToast());
        // The expected text is "x" followed by the numeric value of R.id.title.
        assertEquals("x" + R.id.title, text(RequirementsTabTest.row(RequirementsTabTest.openTab(""), 0), R.id.requirement));
    }

    @Test
    public void adminGuideEntriesPostedFromAReopenedFormAreAllKept() {
        signIn("admin@example.com");
        for (String title : new String[]{"Pipe fixers", "Tap menders"}) {
            // The form is built without an intent, and each pass uses a new instance.
            Activity guide = Robolectric.buildActivity(UploadHomeProjectsActivity.class).setup().get();
            select(guide, R.id.spinner2, "Plumbers");
            fill(guide, title, R.id.title, R.id.contacts, R.id.description, R.id.address,
                    R.id.SelectImage1, R.id.SelectImage2, R.id.SelectImage3, R.id.SelectImage4, R.id.SelectImage5);
            guide.findViewById(R.id.post).performClick();
            idle();
        }
        // Both entries stay under the Plumbers category.
        assertEquals(2, map(read("Uganda/Guides/Plumbers")).size());
    }

    @Test
    public void adminItemsPostedFromAReopenedFormAreAllKept() {
        signIn("admin@example.com");
        for (String title : new String[]{"Oak table", "Pine table"}) {
            Activity items = Robolectric.buildActivity(UploadItemsActivity.class).setup().get();
            fill(items, title, R.id.title, R.id.contacts, R.id.costs, R.id.description, R.id.address,
                    R.id.SelectImage1, R.id.SelectImage2, R.id.SelectImage3, R.id.SelectImage4, R.id.SelectImage5);
            items.findViewById(R.id.post).performClick();
            idle();
        }
        // Both tables stay under Furniture/Featured.
        assertEquals(2, map(read("Uganda/Furniture/Featured")).size());
    }
}
