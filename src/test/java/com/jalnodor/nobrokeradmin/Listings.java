package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the listing tests: posts as the posting screens write them, screens opened from
 * the intents the app builds, rows and buttons clicked.
 */
abstract class Listings extends AppTest {

    static Map<String, Object> post(String uid, String title, String area) {
        Map<String, Object> post = new HashMap<>();
        for (String key : new String[]{"description", "bed", "bath", "balcony", "tv", "garage", "size", "cost",
                "date", "time", "address2", "city"}) {
            post.put(key, key + " of " + title);
        }
        for (int i = 1; i <= 5; i++) post.put("image" + i, "logo_default");
        post.put("uid", uid);
        post.put("title", title);
        post.put("area", area);
        post.put("address", area + ", Town");
        post.put("forType", "For Sale");
        post.put("type", "Villa");
        post.put("country", "Uganda");
        post.put("currency", "UGX");
        post.put("contact", "0700000000");
        post.put("timestamp", 1L);
        return post;
    }

    /** The home screen, with the intents started before it (the sign-in's) cleared. */
    static HomeActivity home() {
        HomeActivity home = open(HomeActivity.class, null);
        while (nextStarted(home) != null) {
        }
        return home;
    }

    /** Opens the screen that the next started intent names. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Clicks a row and checks that its extras name the node the row was read from. */
    static Intent clickRow(Activity host, RecyclerView list, Class<?> detail) {
        row(list, 0).performClick();
        Intent intent = nextStarted(host);
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("bannerID"));
        assertNotNull(read(intent.getStringExtra("location") + "/" + intent.getStringExtra("forType") + "/"
                + intent.getStringExtra("Type") + "/" + intent.getStringExtra("PostKey") + "/title"));
        return intent;
    }

    /** Clicks the view (a button, a tile) that shows the given text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isClickable() ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
