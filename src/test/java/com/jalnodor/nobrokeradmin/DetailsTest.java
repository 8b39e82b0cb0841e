/*
 * Tests the three property detail screens. Post details and plot details are reached by tapping
 * rows on the Uganda screen, and commercial details are opened from a hand-built intent. Posts and
 * per-user createdPosts entries are written first, then the screen is opened, and the last user
 * signed in is the one viewing it. Signing in again as the poster switches a reopened screen to
 * its owner view. checkButtons holds the call, chat, profile and home checks shared by the
 * row-reached screens, and each sold check reads back the saleState/status value under the post's
 * own path.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnodor.nobrokeradmin.countries.UgandaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DetailsTest extends Listings {

    /** Opens the detail screen of the first row of one of Uganda's lists, as a user taps it. */
    static Intent tapUgandaRow(int list, Class<?> detail) {
        // Goes through the home card and the Uganda screen, so the detail intent carries the same
        // extras a user's tap would.
        HomeActivity home = home();
        home.findViewById(R.id.Uganda).performClick();
        UgandaActivity uganda = follow(home, UgandaActivity.class);
        // Returns the started intent rather than a screen, so a caller can open it twice: once as
        // a viewer and once as the owner.
        return clickRow(uganda, uganda.findViewById(list), detail);
    }

    static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Lets queued work finish after the click, so the intent it starts can be read.
        idle();
        return nextStarted(screen);
    }

    /** Checks the buttons shared by the two detail screens: call, chat, profile, zoom, back home. */
    static void checkButtons(Activity detail, String poster) {
        // Order matters here. The first call tap, before CALL_PHONE is granted, must yield a
        // permission request and a toast; only after the grant does the same tap start ACTION_CALL
        // to tel:0700000000.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(detail, R.id.spaceCallAction).getAction());
        assertEquals("Please grant permission to call", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = click(detail, R.id.spaceCallAction);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0700000000", call.getDataString());

        // The message and profile buttons both pass the poster's uid as "user_id"; the profile
        // button must also target UsersProfileActivity.
        assertEquals(poster, click(detail, R.id.spaceMessageAction).getStringExtra("user_id"));
        Intent profile = click(detail, R.id.LoadProfileActivity);
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(poster, profile.getStringExtra("user_id"));

        clickText(detail.getWindow().getDecorView(), "Home");
        Intent home = nextStarted(detail);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home must restart HomeActivity with FLAG_ACTIVITY_CLEAR_TASK set; the mask test ignores
        // any other flags present.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The post, its poster, views, buttons, related posts, zoom; the owner marks it sold. */
    @Test
    public void postDetailShowsThePostAndItsButtonsWork() {
        String poster = signIn("poster@example.com");
        String other = signIn("other@example.com");
        // Three accounts are signed in in turn. The viewer, signed in last, stays current, so the
        // post is opened by someone who posted neither villa.
        String viewer = signIn("viewer@example.com");
        Map<String, Object> villa = post(poster, "First villa", "Kampala");
        // A second image gives the zoom screen more than one image to page through.
        villa.put("image2", "file:///villa2.png");
        write("Uganda/HomePage/Villa/p1", villa);
        write("Uganda/HomePage/Villa/p2", post(other, "Second villa", "Mukono"));
        // Opens the first row of the Villa list; the later clickRow on related posts returns p1,
        // the first post.
        Intent intent = tapUgandaRow(R.id.ugandaPostsList, PostDetailActivity.class);
        PostDetailActivity detail = open(PostDetailActivity.class, intent);

        assertEquals("First villa", text(detail, R.id.title));
        assertEquals("poster", text(detail, R.id.posterName));
        assertEquals("7 Views", text(detail, R.id.viewCounter));
        // Opening the screen records the view under Views/<post key>/<viewer uid>/Status.
        assertEquals("Viewed", read("Views/p1/" + viewer + "/Status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contactLayout).getVisibility());
        assertEquals(ChatRoomActivity.class.getName(),
                click(detail, R.id.spaceMessageAction).getComponent().getClassName());
        checkButtons(detail, poster);

        // Related posts: each row shows its own poster's avatar and opens its own detail.
        RecyclerView related = detail.findViewById(R.id.otherProperty);
        assertEquals(2, related.getAdapter().getItemCount());
        // Forces row 1 to bind again and keeps its current avatar. After idle the drawable must be
        // a different object, showing that the row loads its own poster's image.
        related.getAdapter().notifyItemChanged(1);
        ImageView avatar = row(related, 1).findViewById(R.id.userImage);
        Drawable before = avatar.getDrawable();
        idle();
        assertNotSame(before, avatar.getDrawable());
        assertEquals("p1", clickRow(detail, related, PostDetailActivity.class).getStringExtra("PostKey"));

        // Zoom pages through the images.
        detail.findViewById(R.id.image1ImageView).performClick();
        ZoomImagesActivity zoom = follow(detail, ZoomImagesActivity.class);
        // Each next moves on one image: image2, image3, then back to image1, so the sequence wraps
        // after the third.
        int[] order = {R.id.image2, R.id.image3, R.id.image1};
        for (int shown : order) {
            zoom.findViewById(R.id.next).performClick();
            assertEquals(View.VISIBLE, zoom.findViewById(shown).getVisibility());
        }
        // Back from image1 steps to image3 and hides image1, the reverse of the wrap.
        zoom.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.image3).getVisibility());
        assertEquals(View.GONE, zoom.findViewById(R.id.image1).getVisibility());

        // The owner sees no contact buttons and marks the property sold.
        signIn("poster@example.com");
        PostDetailActivity own = open(PostDetailActivity.class, intent);
        assertEquals(View.GONE, own.findViewById(R.id.contactLayout).getVisibility());
        clickText(own.getWindow().getDecorView(), "Mark as sold");
        idle();
        // The owner's button writes "sold" under the post's own path and shows the PropertyTaken
        // marker.
        assertEquals("sold", read("Uganda/HomePage/Villa/p1/saleState/status"));
        assertEquals(View.VISIBLE, own.findViewById(R.id.PropertyTaken).getVisibility());
    }

    /** Plot details from a plot row, and CommercialDetailsActivity from its manifest entry. */
    @Test
    public void plotAndCommercialDetailsShowTheirPostAndButtons() {
        String poster = signIn("poster@example.com");
        signIn("viewer@example.com");
        // The Plot1 node feeds ugandaRentalList2, whose rows open PlotsDetailsActivity, as the tap
        // below expects.
        write("Uganda/HomePage/Plot1/q1", post(poster, "Plot in Wakiso", "Wakiso"));
        PlotsDetailsActivity plot = open(PlotsDetailsActivity.class,
                tapUgandaRow(R.id.ugandaRentalList2, PlotsDetailsActivity.class));
        assertEquals("Plot in Wakiso", text(plot, R.id.title));
        assertEquals("poster", text(plot, R.id.posterName));
        assertEquals("7 Views", text(plot, R.id.viewCounter));
        // The plot's own post, q1, is also the first related row.
        assertEquals("q1", clickRow(plot, plot.findViewById(R.id.otherProperty), PlotsDetailsActivity.class)
                .getStringExtra("PostKey"));
        checkButtons(plot, poster);
        plot.findViewById(R.id.image1ImageView).performClick();
        follow(plot, ZoomImagesActivity.class);

        Map<String, Object> shop = post(poster, "Shop in Nairobi", "Nairobi");
        write("Kenya/Shops/c1", shop);
        // The commercial screen reads both the post itself and the poster's createdPosts entry
        // naming its id, type, sale type and country.
        Map<String, Object> created = new HashMap<>();
        created.put("postId", "c1");
        created.put("type", "Shops");
        created.put("forType", "For Sale");
        created.put("country", "Kenya");
        write("Users/" + poster + "/createdPosts/c1", created);
        // PostKey, Type and location together select Kenya/Shops/c1.
        CommercialDetailsActivity commercial = open(CommercialDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommercialDetailsActivity.class)
                        .putExtra("PostKey", "c1").putExtra("Type", "Shops").putExtra("location", "Kenya"));
        assertEquals("Shop in Nairobi", text(commercial, R.id.title));
        assertEquals("poster", text(commercial, R.id.posterName));
        // Because createdPosts lists c1, the poster's other posts begin with this same shop.
        assertEquals("Shop in Nairobi", ((TextView) row(commercial.findViewById(R.id.otherProperty), 0)
                .findViewById(R.id.title)).getText().toString());
        commercial.findViewById(R.id.spaceMessageAction).performClick();
        // On this screen the message button only shows a free-plan toast; it does not open a chat.
        assertEquals("Feature not available in the Property Poster's Free Plan!", ShadowToast.getTextOfLatestToast());
        clickText(commercial.getWindow().getDecorView(), "Mark as sold");
        idle();
        assertEquals("sold", read("Kenya/Shops/c1/saleState/status"));
        assertEquals(View.VISIBLE, commercial.findViewById(R.id.PropertyTaken).getVisibility());
        commercial.findViewById(R.id.image1ImageView).performClick();
        ZoomImagesActivity zoom = follow(commercial, ZoomImagesActivity.class);
        // The zoom follows the post the screen shows: a new second image replaces the layout's.
        ImageView image2 = zoom.findViewById(R.id.image2);
        Drawable before = image2.getDrawable();
        // Changing image2 while the zoom screen is open must replace its drawable after idle, so
        // the zoom screen follows later changes to the post.
        write("Kenya/Shops/c1/image2", "file:///shop2.png");
        idle();
        assertNotSame(before, image2.getDrawable());
        clickText(commercial.getWindow().getDecorView(), "Back");
        // Back must finish the commercial screen.
        assertTrue(commercial.isFinishing());
    }

    /** A row of the poster's other posts shows the sold marker of its own post, also from another country. */
    @Test
    public void commercialDetailsMarksThePostersSoldPostInAnotherCountry() {
        String poster = signIn("poster@example.com");
        signIn("viewer@example.com");
        write("Kenya/Shops/c1", post(poster, "Shop in Nairobi", "Nairobi"));
        Map<String, Object> sold = post(poster, "Shop in Kampala", "Kampala");
        sold.put("type", "Shops");
        // saleState is written as a nested map, so the path Uganda/Shops/u1/saleState/status reads
        // "sold".
        sold.put("saleState", Collections.singletonMap("status", "sold"));
        write("Uganda/Shops/u1", sold);
        // Each createdPosts entry names the country its post lives under, so the screen must look
        // up u1 under Uganda, not Kenya.
        String[][] created = {{"c1", "Kenya"}, {"u1", "Uganda"}};
        for (String[] entry : created) {
            Map<String, Object> copy = new HashMap<>();
            copy.put("postId", entry[0]);
            copy.put("type", "Shops");
            copy.put("forType", "For Sale");
            copy.put("country", entry[1]);
            write("Users/" + poster + "/createdPosts/" + entry[0], copy);
        }
        CommercialDetailsActivity commercial = open(CommercialDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommercialDetailsActivity.class)
                        .putExtra("PostKey", "c1").putExtra("Type", "Shops").putExtra("location", "Kenya"));
        // The rows are laid out first, and idle then lets pending work finish before the markers
        // are read.
        RecyclerView others = laidOut(commercial.findViewById(R.id.otherProperty));
        idle();
        View kampala = row(others, 1);
        assertEquals("Shop in Kampala", text(kampala, R.id.title));
        // The sold Kampala shop in row 1 must show the marker, and the unsold Nairobi shop in row
        // 0 must not.
        assertEquals(View.VISIBLE, kampala.findViewById(R.id.PropertyTaken).getVisibility());
        assertEquals(View.GONE, row(others, 0).findViewById(R.id.PropertyTaken).getVisibility());
    }
}
