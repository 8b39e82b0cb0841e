/*
 * Base for the Robolectric tests: before each test it drops the cached FirebaseDatabase and
 * FirebaseAuth instances and sets the SIM country to "ug". The static helpers sign in through the
 * real sign-in screen, read and write database paths, open screens, lay out lists and fetch texts
 * or started intents. Writes are asynchronous and become visible to screens only after idle() runs
 * the main looper; read() runs the looper itself before it returns.
 */
package com.jalnodor.nobrokeradmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts each test with a new in-process database and auth, on a device in Uganda.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetApp() throws Exception {
        // Setting the private static "instance" field to null makes the next getInstance() call
        // build a fresh object, so no data or signed-in user carries over between tests; if the
        // field is missing, every test fails at setup.
        for (Class<?> c : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        setCountry("ug");
    }

    static void setCountry(String iso) {
        Context context = RuntimeEnvironment.getApplication();
        // The app takes the country from the SIM country code, which AccountTest sees as "Uganda"
        // for "ug".
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    static void idle() {
        // Runs every task queued on the main looper, including database callbacks and posted UI
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the sign-in screen and returns the user's id. */
    static String signIn(String email) {
        Activity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        // The password is always "secret"; if sign-in fails, getCurrentUser() is null and the uid
        // lookup below throws.
        login.findViewById(R.id.signInBtn).performClick();
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static Object read(String path) {
        // A one-element array lets the anonymous listener hand the value out, because it can only
        // capture effectively final locals.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        idle();
        // Null when the node holds nothing, or when no callback arrived during idle().
        return value[0];
    }

    static void write(String path, Object value) {
        // Not followed by idle(), so callers run the looper before checking screens. Writing null
        // removes the node, which CategoriesTest uses to empty a path.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Lays the list out tall enough to bind every row. */
    static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 20000 pixel size gives room for every row to be bound; a row off screen
        // would have no holder, and row() would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }
}
