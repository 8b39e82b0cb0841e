/*
 * Splash screen that shows the welcome layout, waits three seconds on a background thread, then
 * starts HomeActivity, finishing itself whenever it is paused.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //Creating threads to delay our welcome activity
        Thread t = new Thread() {
            public void run() {
                try {
                    //Delay of 3 Seconds
                    sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //Going to HomeActivity
                    Intent in = new Intent(WelcomeActivity.this, HomeActivity.class);
                    // Running in finally means HomeActivity opens even if the sleep is
                    // interrupted.
                    startActivity(in);
                }
            }
        };
        t.start();
    }

    //Destroying WelcomeActivity
    protected void onPause(){
        super.onPause();
        // Finishing on pause takes the splash off the back stack, so Back from HomeActivity does
        // not return here.
        finish();
    }
}
