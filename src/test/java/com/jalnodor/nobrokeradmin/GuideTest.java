/*
 * Tests the service guides. Home tiles start GuideActivity with a Category extra, and its list
 * falls back to Uganda's guides while the current country has none. The tests also cover a guide's
 * detail screen and the form that adds a business. home() signs in its own test user on every
 * call, so any user signed in before a helper that calls it stops being current. Tests write data
 * first, open screens through these helpers, and call idle so that pending work settles before
 * assertions.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Guide lists, guide detail, adding a business. */
public class GuideTest extends AppTest {

    /** Signs in, opens the home screen and taps one of its tiles; returns the intent it starts. */
    static Intent tapHomeTile(int id) {
        // home() signs in its own test user each time, so the tile is always tapped as that user.
        Activity home = home();
        home.findViewById(id).performClick();
        return nextStarted(home);
    }

    static Activity home() {
        signIn("amina@example.com");
        // setup runs the activity through create, start and resume; idle then lets work started
        // there finish.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // pass a list from laidOut.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    static Map<String, Object> guide(String name, String uid) {
        // Every image is "logo_default", and contact and location are "0700" and "Kampala"; a list
        // row joins these as "0700 - Kampala  ".
        Map<String, Object> guide = new HashMap<>();
        for (String key : new String[]{"image1", "image2", "image3", "image4", "image5"}) guide.put(key, "logo_default");
        guide.put("name", name);
        guide.put("title", name);
        guide.put("description", "Pipes and taps");
        guide.put("logo", "default");
        guide.put("contact", "0700");
        guide.put("location", "Kampala");
        guide.put("address2", "Kampala");
        guide.put("uid", uid);
        return guide;
    }

    static GuideActivity plumbers() {
        // Builds GuideActivity from the intent the plumber tile starts, so it gets "Plumbers" as
        // its "Category" extra.
        GuideActivity guides = Robolectric.buildActivity(GuideActivity.class, tapHomeTile(R.id.plumber)).setup().get();
        idle();
        return guides;
    }

    @Test
    public void guideTilesOpenTheirCategoryWhoseListFallsBackToUgandaUntilTheCountryHasItsOwn() {
        // Kenya is the current country, as the notice text below confirms, but only Uganda has a
        // plumber, which forces the fallback.
        setCountry("ke");
        write("Uganda/Guides/Plumbers/g1", guide("Kampala Pipes", "someone"));
        Activity home = home();
        // tiles and categories are parallel arrays. plumber comes last, so intent ends up holding
        // the Plumbers request used below.
        int[] tiles = {R.id.more, R.id.cleaners, R.id.movers, R.id.handyman, R.id.pest, R.id.electrician, R.id.painter, R.id.plumber};
        String[] categories = {"Floor Companies", "House Cleaners", "Local Movers", "Handyman", "Pest Control", "Electricians", "Painters", "Plumbers"};
        Intent intent = null;
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            intent = nextStarted(home);
            assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(categories[i], intent.getStringExtra("Category"));
        }
        GuideActivity guides = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        idle();
        assertEquals("Plumbers", ((TextView) guides.findViewById(R.id.toolbarText)).getText().toString());
        TextView notice = guides.findViewById(R.id.textViewNoData2);
        TextView label = guides.findViewById(R.id.lableText);
        // With Kenya empty, the screen shows a notice naming Kenya and labels the list as
        // Uganda's.
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().startsWith("Sorry No Plumbers Registered yet in Kenya!"));
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Plumbers in Uganda", label.getText().toString());
        RecyclerView list = laidOut(guides.findViewById(R.id.postsList));
        assertEquals("Kampala Pipes", rowText(list, 0, R.id.postTitle));
        assertEquals("0700 - Kampala  ", rowText(list, 0, R.id.postCost));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(guides);
        assertEquals(GuideDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("PostKey"));
        // A fallback row passes Uganda as "location", so the detail screen reads the guide from
        // Uganda's node.
        assertEquals("Uganda", detail.getStringExtra("location"));

        // Once Kenya gets its own plumber, the notice and label hide and the list holds only that
        // one entry.
        write("Kenya/Guides/Plumbers/k1", guide("Nairobi Pipes", "someone"));
        idle();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        list = laidOut(guides.findViewById(R.id.postsList));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Nairobi Pipes", rowText(list, 0, R.id.postTitle));
    }

    @Test
    public void guideListOpensOnADeviceWithNoSimOrNetworkCountry() {
        // An empty country code must still fall back to Uganda's list.
        setCountry("");
        write("Uganda/Guides/Plumbers/g1", guide("Kampala Pipes", "someone"));
        GuideActivity guides = plumbers();
        assertEquals("Kampala Pipes", rowText(laidOut(guides.findViewById(R.id.postsList)), 0, R.id.postTitle));
    }

    /** Stores the poster's plumbing guide (and a plot of theirs when withPlot) and opens the guide from the list. */
    static GuideDetailActivity openGuide(String uid, boolean withPlot) {
        // The guide's uid is the given user. With withPlot, a plot owned by the same uid is stored
        // under Uganda/For Sale/Plot.
        write("Uganda/Guides/Plumbers/g1", guide("Kampala Pipes", uid));
        if (withPlot) {
            Map<String, Object> plot = new HashMap<>();
            plot.put("title", "Plot in Gulu");
            plot.put("uid", uid);
            write("Uganda/For Sale/Plot/p1", plot);
        }
        // plumbers() signs in the home() user, so the detail screen is opened by someone other
        // than the poster.
        GuideActivity guides = plumbers();
        row(guides.findViewById(R.id.postsList), 0).performClick();
        return open(GuideDetailActivity.class, nextStarted(guides));
    }

    @Test
    public void guideDetailShowsTheGuideCountsTheViewAndOpensZoomChatAndRelatedPlots() {
        String uid = signIn("poster@example.com");
        GuideDetailActivity detail = openGuide(uid, true);
        // Because of that switch, viewer is the home() user's uid and differs from uid.
        String viewer = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Kampala Pipes", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("Pipes and taps", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        assertEquals("Viewed", read("Views/g1/" + viewer + "/Status"));
        assertEquals("7 Views", ((TextView) detail.findViewById(R.id.viewCounter)).getText().toString());

        // Calls the zoom handler directly with a null view. The intent it starts must carry
        // Plumbers as "type" and Guides as "forType".
        detail.LoadZoomImageActivity(null);
        Intent zoom = nextStarted(detail);
        Robolectric.buildActivity(ZoomImagesActivity.class, zoom).setup();
        idle();
        assertEquals("Plumbers", zoom.getStringExtra("type"));
        assertEquals("Guides", zoom.getStringExtra("forType"));

        detail.findViewById(R.id.spaceMessageAction).performClick();
        Intent chat = nextStarted(detail);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the guide's poster uid as "user_id" and the guide's contact as
        // "contact".
        assertEquals(uid, chat.getStringExtra("user_id"));
        assertEquals("0700", chat.getStringExtra("contact"));

        RecyclerView related = laidOut(detail.findViewById(R.id.otherProperty));
        // Related plots come from the poster's plot p1; the other-guides list shows this same
        // guide.
        assertEquals("Plot in Gulu", rowText(related, 0, R.id.postTitle));
        assertEquals("Kampala Pipes", rowText(laidOut(detail.findViewById(R.id.otherGuides)), 0, R.id.postTitle));
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent plotDetail = nextStarted(detail);
        assertEquals(PlotsDetailsActivity.class.getName(), plotDetail.getComponent().getClassName());
        assertEquals("p1", plotDetail.getStringExtra("PostKey"));
        // The plot row must pass p1 as "PostKey" and banner-unit as "bannerID".
        assertEquals("banner-unit", plotDetail.getStringExtra("bannerID"));
    }

    @Test
    public void guideDetailSaysSoWhenThereAreNoRelatedPlots() {
        GuideDetailActivity detail = openGuide(signIn("poster@example.com"), false);
        TextView noData = detail.findViewById(R.id.NoData);
        // Without a plot by the poster, NoData shows this message.
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("Sorry no Related property Posts!", noData.getText().toString());
    }

    @Test
    public void guideDetailRelatedRowsLoadTheirPostersAvatar() {
        GuideDetailActivity detail = openGuide(signIn("poster@example.com"), true);
        RecyclerView related = detail.findViewById(R.id.otherProperty);
        // Rebinds row 0 and keeps its avatar; after idle the drawable must change, showing that
        // the row loads its poster's image.
        related.getAdapter().notifyItemChanged(0);
        ImageView avatar = row(related, 0).findViewById(R.id.userImage);
        Drawable before = avatar.getDrawable();
        idle();
        assertNotSame(before, avatar.getDrawable());
    }

    @Test
    public void addingABusinessChecksCategoryImageAndFieldsThenUploadsAndWrites() throws Exception {
        GuideActivity guides = plumbers();
        // UserPost is called directly with a null view and must start GuidePostActivity.
        guides.UserPost(null);
        ActivityController<GuidePostActivity> controller = Robolectric.buildActivity(GuidePostActivity.class, nextStarted(guides)).setup();
        GuidePostActivity post = controller.get();
        View send = post.findViewById(R.id.post);
        send.performClick();
        // The form's checks run in order: category, then image 1, then the text fields. Each one
        // blocks the send with its own toast.
        assertEquals("Please Select Business Category!", ShadowToast.getTextOfLatestToast());
        ((Spinner) post.findViewById(R.id.spinner2)).setSelection(6);
        send.performClick();
        assertEquals("Please Select Property Images 1!", ShadowToast.getTextOfLatestToast());

        // Writes a real 60 by 40 JPEG file, so the pick result points at an image the crop screen
        // can decode.
        File jpeg = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        post.findViewById(R.id.SelectImage).performClick();
        // Feeds the pick result back to the first started intent. The form then starts the crop
        // screen, whose own result code and intent are fed back the same way.
        shadowOf(post).receiveResult(nextStarted(post), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Intent cropRequest = nextStarted(post);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        shadowOf(post).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        send.performClick();
        // The image is now accepted, so the title becomes the first missing field.
        assertEquals("Please complete the form to continue(Title)!", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.title)).setText("Quick Plumbers");
        ((EditText) post.findViewById(R.id.website)).setText("quick.example.com");
        ((EditText) post.findViewById(R.id.description)).setText("Leaks fixed today");
        ((EditText) post.findViewById(R.id.address)).setText("Ntinda");
        ((EditText) post.findViewById(R.id.contacts)).setText("0777");
        send.performClick();
        idle();
        // The business is stored under a key the test does not choose, so it takes the single
        // child of Uganda/Guides/Plumbers.
        Map<String, Object> written = map(read("Uganda/Guides/Plumbers"));
        assertEquals(1, written.size());
        Map<String, Object> business = map(written.values().iterator().next());
        assertEquals("Quick Plumbers", business.get("name"));
        assertEquals("Ntinda", business.get("location"));
        // image1 must hold a file: URL after the upload, and the form must close itself.
        assertTrue(business.get("image1").toString().startsWith("file:"));
        assertTrue(post.isFinishing());
    }
}
