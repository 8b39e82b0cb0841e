/*
 * Walks one user from launch to the home screen. The launcher intent opens the welcome screen,
 * which is expected to start home; home, with no one signed in, starts the login screen and
 * finishes. Login checks e-mail, then password, and once both are given starts home again, which
 * now shows the home fragment. Each screen is built from the intent the one before started, so the
 * steps only pass in this order.
 */
package com.jalnodor.nobrokeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void launcherLeadsThroughSignInToHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalnodor.nobrokeradmin");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Wall-clock wait for the welcome screen's hand-off to home before its started intent is
        // checked.
        Thread.sleep(3500);
        Intent home = nextStarted(welcome);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Signed out: the home screen sends the user to sign in and closes.
        Activity signedOut = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(LoginUserActivity.class.getName(), nextStarted(signedOut).getComponent().getClassName());
        assertTrue(signedOut.isFinishing());

        Activity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        login.findViewById(R.id.signInBtn).performClick();
        idle();
        // With both fields empty only the e-mail is named, so the e-mail check comes first.
        assertEquals("Please enter your e-mail!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.email)).setText("amina@example.com");
        login.findViewById(R.id.signInBtn).performClick();
        idle();
        assertEquals("Please enter your password!", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt may leave anyone signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.signInBtn).performClick();
        idle();
        Intent back = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());

        // Built from the intent login started; idle lets the fragment transaction run so the
        // container holds HomeFragment when checked.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, back).setup();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        assertNotNull(controller.get().findViewById(R.id.HomeText));
    }
}
