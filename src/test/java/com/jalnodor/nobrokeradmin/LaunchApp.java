/*
 * Walks the app's startup in Robolectric and prints each screen. open builds an activity from a
 * started intent, runs the main looper and hands it to show. show prints the class name and,
 * through print, every visible text under the decor view. The run test chains these opens, taking
 * each next screen from the intent the previous one started.
 */
package com.jalnodor.nobrokeradmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a user would: the launcher's activity, the home screen, the
 * sign-in screen, and the home screen again once signed in, printing what each screen shows. Run
 * it with: mvn -q test -Dtest=LaunchApp (-Demail=... -Dpassword=... -Dcountry=ug to change them).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The SIM country comes from the country system property, "ug" when unset, so screens that
        // read the SIM country see it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso(System.getProperty("country", "ug"));

        Activity screen = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        show(screen);
        Thread.sleep(3200);
        screen = open(shadowOf(screen).getNextStartedActivity());
        // If the second screen started another intent, the run treats that screen as the sign-in
        // form and fills it with the email and password properties.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = open(next);
            ((EditText) screen.findViewById(R.id.email)).setText(System.getProperty("email", "user@example.com"));
            ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", "password"));
            System.out.println("  [taps Sign in]");
            screen.findViewById(R.id.signInBtn).performClick();
            // Runs the main looper so the work queued by the sign-in click happens before the next
            // started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            open(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles after setup so work posted during creation updates the views before they are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, so a hint of Email prints as
            // (Email). Blank results print nothing, and newlines become spaces so each view stays
            // on one output line.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.trim().isEmpty()) System.out.println("  " + shown.trim().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
