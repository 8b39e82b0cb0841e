/*
 * Tests follow a user from a plot's poster card to the poster's profile, and from there to
 * calling, chatting and reporting. postPlotAndSignIn writes the poster's record, two created posts
 * and one plot before signing another user in, so the screens find the data when they load.
 * openProfile builds the plot details screen and follows its poster card. The tests then check the
 * started intents and what is written under Report, Messages and Chat.
 */
package com.jalnodor.nobrokeradmin;

import static com.jalnodor.nobrokeradmin.AccountTest.click;
import static com.jalnodor.nobrokeradmin.AccountTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProfileTest extends AppTest {

    /**
     * Uid of the fixture poster, used both in database paths and in the extras the screens pass
     * along.
     */
    static final String POSTER = "poster1";

    /** Signs in amina and stores a plot posted by Brian, who has two created posts. */
    static String postPlotAndSignIn() {
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Brian");
        user.put("email", "brian@example.com");
        user.put("country", "Uganda");
        user.put("image", "file:///brian.png");
        user.put("thumb_image", "default");
        write("Users/" + POSTER, user);
        // Two createdPosts children, so the profile's post count reads "2".
        write("Users/" + POSTER + "/createdPosts/p1/title", "Plot");
        write("Users/" + POSTER + "/createdPosts/p2/title", "Shop");
        Map<String, Object> post = new HashMap<>();
        for (String key : new String[]{"image1", "image2", "image3", "image4", "image5"}) post.put(key, "default");
        // Each of these fields holds its own name as its value; for example title is "title".
        for (String key : new String[]{"title", "cost", "size", "address", "city", "area", "description", "address2", "currency", "country"}) {
            post.put(key, key);
        }
        post.put("forType", "For Sale");
        post.put("uid", POSTER);
        // This contact becomes the "tel:" data of the call intent.
        post.put("contact", "0700123456");
        post.put("timestamp", 1L);
        write("Uganda/For Sale/Plot/p1", post);
        // Sign-in comes last so the fixtures already exist. The returned uid is the reporter and
        // sender in the Report and Messages paths.
        return signIn("amina@example.com");
    }

    /** The profile of the plot's poster, opened from the plot's poster card. */
    static UsersProfileActivity openProfile() {
        // The extras point the details screen at p1 under Uganda/For Sale/Plot.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PlotsDetailsActivity.class)
                .putExtra("PostKey", "p1").putExtra("Type", "Plot").putExtra("forType", "For Sale")
                .putExtra("location", "Uganda").putExtra("bannerID", "banner-unit");
        PlotsDetailsActivity plots = Robolectric.buildActivity(PlotsDetailsActivity.class, detail).setup().get();
        idle();
        plots.findViewById(R.id.LoadProfileActivity).performClick();
        UsersProfileActivity profile = Robolectric.buildActivity(UsersProfileActivity.class, nextStarted(plots)).setup().get();
        idle();
        return profile;
    }

    @Test
    public void profileFromThePosterCardAndHandlersCountsCreatedPostsCallsChatsAndReports() {
        postPlotAndSignIn();
        UsersProfileActivity profile = openProfile();
        assertEquals("Brian", text(profile, R.id.profile_displayName));
        assertEquals("brian@example.com", text(profile, R.id.profile_status));
        // The count shown equals the poster's two createdPosts children.
        assertEquals("2", text(profile, R.id.DisplayNoOfPosts));

        // Without CALL_PHONE the first tap shows a toast and requests the permission.
        click(profile, "Call");
        assertEquals("Please grant permission to call", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        // Discards whatever the refused tap queued, so the next nextStarted returns the call
        // intent.
        nextStarted(profile);
        // Granting at the application level lets the second tap place the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(profile, "Call");
        Intent call = nextStarted(profile);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0700123456", call.getDataString());

        click(profile, "Chat");
        Intent chat = nextStarted(profile);
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(POSTER, chat.getStringExtra("user_id"));
        assertEquals("Brian", chat.getStringExtra("user_name"));
        click(profile, "Report");
        assertEquals(ReportUserActivity.class.getName(), started(profile));

        // The layout's LoadProfileActivity handlers pass the poster's values too.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PlotsDetailsActivity.class)
                .putExtra("PostKey", "p1").putExtra("Type", "Plot").putExtra("forType", "For Sale")
                .putExtra("location", "Uganda").putExtra("bannerID", "banner-unit");
        PlotsDetailsActivity plots = Robolectric.buildActivity(PlotsDetailsActivity.class, detail).setup().get();
        idle();
        // The layout handler is called directly with the card's view, and it must pass the
        // poster's name and contact.
        plots.LoadProfileActivity(plots.findViewById(R.id.LoadProfileActivity));
        Intent fromPlot = nextStarted(plots);
        assertEquals("Brian", fromPlot.getStringExtra("name"));
        assertEquals("0700123456", fromPlot.getStringExtra("contact"));
        // A profile built from these extras must set up without throwing.
        Robolectric.buildActivity(UsersProfileActivity.class, fromPlot).setup();

        Map<String, Object> guide = new HashMap<>();
        // The guide's uid is the poster's, so its profile card leads to the same user.
        for (String key : new String[]{"image1", "image2", "image3", "image4", "image5", "description", "logo"}) guide.put(key, "default");
        guide.put("title", "Kampala Movers");
        guide.put("address2", "Kampala");
        guide.put("location", "Kampala");
        guide.put("contact", "0700999888");
        guide.put("uid", POSTER);
        write("Uganda/Guides/Movers/g1", guide);
        Intent guideIntent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailActivity.class)
                .putExtra("PostKey", "g1").putExtra("category", "Movers").putExtra("location", "Uganda")
                .putExtra("Type", "Plot").putExtra("forType", "For Sale").putExtra("bannerID", "banner-unit");
        GuideDetailActivity guideDetail = Robolectric.buildActivity(GuideDetailActivity.class, guideIntent).setup().get();
        idle();
        guideDetail.findViewById(R.id.LoadProfileActivity).performClick();
        Intent fromGuide = nextStarted(guideDetail);
        assertEquals(POSTER, fromGuide.getStringExtra("user_id"));
        assertEquals("Brian", fromGuide.getStringExtra("name"));
        assertEquals("brian@example.com", fromGuide.getStringExtra("email"));
        UsersProfileActivity guideProfile = Robolectric.buildActivity(UsersProfileActivity.class, fromGuide).setup().get();
        idle();
        assertEquals("Brian", text(guideProfile, R.id.profile_displayName));
    }

    @Test
    public void reportIsRefusedWithoutReasonAndStoredWithIt() {
        String me = postPlotAndSignIn();
        UsersProfileActivity profile = openProfile();
        click(profile, "Report");
        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class, nextStarted(profile)).setup().get();

        // With an empty reason, the toast appears and nothing is written under Report.
        click(report, "Report");
        assertEquals("Please write for reporting User!", ShadowToast.getTextOfLatestToast());
        assertNull(read("Report"));

        ((EditText) report.findViewById(R.id.reason)).setText("Asks for money first");
        click(report, "Report");
        assertEquals("User reported successfully.", ShadowToast.getTextOfLatestToast());
        // A report is stored at Report, then country, then the reported uid, then the reporter's
        // uid. The record carries the reported user's email and image.
        Map<String, Object> stored = map(read("Report/Uganda/" + POSTER + "/" + me));
        assertEquals("Asks for money first", stored.get("reason"));
        assertEquals("brian@example.com", stored.get("email"));
        assertEquals("file:///brian.png", stored.get("image"));
    }

    @Test
    public void reportWithoutSimCountryIsStoredUnderTheLocaleCountry() {
        String me = postPlotAndSignIn();
        // With an empty SIM country, the report goes under the display name of the default
        // locale's country, computed the same way below; for example a default of "US" gives
        // "United States".
        setCountry("");
        UsersProfileActivity profile = openProfile();
        click(profile, "Report");
        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class, nextStarted(profile)).setup().get();
        ((EditText) report.findViewById(R.id.reason)).setText("Asks for money first");
        click(report, "Report");
        String country = new Locale("", Locale.getDefault().getCountry()).getDisplayCountry();
        assertEquals("Asks for money first", read("Report/" + country + "/" + POSTER + "/" + me + "/reason"));
    }

    @Test
    public void chatMessageIsStoredForBothUsersAndListed() {
        String me = postPlotAndSignIn();
        UsersProfileActivity profile = openProfile();
        click(profile, "Chat");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, nextStarted(profile)).setup().get();
        idle();
        // An empty message writes nothing under Messages.
        click(room, "Send");
        assertNull(read("Messages"));

        ((EditText) room.findViewById(R.id.messageInput)).setText("Is the plot still for sale?");
        click(room, "Send");
        // The message is stored once under each direction, with the same key in both copies.
        Map<String, Object> mine = map(read("Messages/" + me + "/" + POSTER));
        Map<String, Object> theirs = map(read("Messages/" + POSTER + "/" + me));
        assertEquals(1, mine.size());
        assertEquals(mine.keySet(), theirs.keySet());
        Map<String, Object> message = map(theirs.values().iterator().next());
        assertEquals("Is the plot still for sale?", message.get("message"));
        assertEquals(me, message.get("from"));
        // Each user's Chat entry names the other party: the sender sees "Brian", and the poster
        // sees "amina".
        assertEquals("Brian", read("Chat/" + me + "/" + POSTER + "/name"));
        assertEquals("amina", read("Chat/" + POSTER + "/" + me + "/name"));
        RecyclerView messages = room.findViewById(R.id.messagesList);
        // The sender's own messages are listed with the prefix "You: ".
        assertEquals("You: Is the plot still for sale?", ((TextView) row(messages, 0)).getText().toString());

        ChatsActivity chats = Robolectric.buildActivity(ChatsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatsActivity.class)).setup().get();
        idle();
        // NoData is hidden once a conversation exists.
        assertEquals(View.GONE, chats.findViewById(R.id.NoData).getVisibility());
        View conversation = row((RecyclerView) chats.findViewById(R.id.chatsList), 0);
        assertEquals("Brian", ((TextView) conversation).getText().toString());
        conversation.performClick();
        // Tapping the conversation reopens the chat room with the poster's uid.
        Intent again = nextStarted(chats);
        assertEquals(ChatRoomActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(POSTER, again.getStringExtra("user_id"));
    }
}
