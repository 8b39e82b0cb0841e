/*
 * Shows a screen of house-plan entries with three large banner ads, a timed interstitial ad and a
 * note text read from the realtime database. It needs bannerID and interID extras from the
 * launching Intent. bannerID is used for all three banners and passed on to each of the thirty
 * plan screens, while interID feeds prepareAd. onCreate starts a single-thread scheduler and a
 * database listener, and onDestroy releases both, so the two methods must stay paired. The other
 * click handlers close the screen or open another app or its store page.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnodor.nobrokeradmin.houseplans.Home10Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home11Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home12Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home13Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home14Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home15Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home16Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home17Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home18Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home19Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home1Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home20Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home21Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home22Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home23Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home24Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home25Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home26Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home27Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home28Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home29Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home2Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home30Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home3Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home4Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home5Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home6Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home7Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home8Activity;
import com.jalnodor.nobrokeradmin.houseplans.Home9Activity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HousePlansActivity extends AppCompatActivity {
    /**
     * Both values come from the launching Intent's extras in onCreate and must be present there
     * before anything else on this screen can work.
     */
    private String bannerID, interID;
    /**
     * Replaced by prepareAd on every scheduled tick, so the field always points at the most
     * recently requested interstitial.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Runs the interstitial timer off the main thread; onDestroy shuts it down.
     */
    private ScheduledExecutorService executor;
    /**
     * Kept only so onDestroy can detach the listener; addValueEventListener returns the same
     * listener it was given.
     */
    private ValueEventListener noteListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_plans);

        // Precondition: the starting activity must put both "bannerID" and "interID" into the
        // Intent, since each is read and converted to a String at once.
        bannerID = getIntent().getExtras().get("bannerID").toString();
        interID = getIntent().getExtras().get("interID").toString();

        // Each of the three banners is built the same way: a LARGE_BANNER view on bannerID is
        // added to its LinearLayout slot and then given its own fresh AdRequest.
        AdView adView1 = new AdView(this);
        adView1.setAdSize(AdSize.LARGE_BANNER);
        adView1.setAdUnitId(bannerID);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        LinearLayout adMobView1 = findViewById(R.id.adMobView1);
        adMobView1.addView(adView1);

        if (adView1.getAdSize() != null || adView1.getAdUnitId() != null){
            adView1.loadAd(adRequest1);
        }

        // Second banner, identical to the first but placed in adMobView2.
        AdView adView2 = new AdView(this);
        adView2.setAdSize(AdSize.LARGE_BANNER);
        adView2.setAdUnitId(bannerID);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        LinearLayout adMobView2 = findViewById(R.id.adMobView2);
        adMobView2.addView(adView2);

        if (adView2.getAdSize() != null || adView2.getAdUnitId() != null){
            adView2.loadAd(adRequest2);
        }

        // Third banner, placed in adMobView3.
        AdView adView3 = new AdView(this);
        adView3.setAdSize(AdSize.LARGE_BANNER);
        adView3.setAdUnitId(bannerID);
        AdRequest adRequest3 = new AdRequest.Builder()
                .build();
        LinearLayout adMobView3 = findViewById(R.id.adMobView3);
        adMobView3.addView(adView3);

        if (adView3.getAdSize() != null || adView3.getAdUnitId() != null){
            adView3.loadAd(adRequest3);
        }

        // Loading the first interstitial here makes sure mInterstitialAd is non-null before the
        // scheduled task can read it.
        prepareAd();

        // Show an interstitial after 5 minutes, then every 15 minutes
        executor = Executors.newSingleThreadScheduledExecutor();
        // Runs on the executor's background thread, so all ad calls are posted to the UI thread
        // instead of made here.
        Runnable periodicTask = new Runnable() {

            public void run() {
                // Logs once per tick under the tag "hello" before posting work to the UI thread,
                // leaving a trace of each timer run.
                final String msg = "hello";
                Log.i(msg, "world");
                HousePlansActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        // If the ad has not finished loading by the time of the tick, this tick
                        // shows nothing and the screen waits for the next one.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        else {
                            Log.d("TAG", " Interstitial not loaded");
                        }
                        // A new InterstitialAd is always built afterwards, whether or not one was
                        // shown, because a shown interstitial is not reused. An unshown one is
                        // simply dropped and requested again.
                        prepareAd();
                    }
                });
            }
        };
        // Worked timing: with an initial delay of 5 and a period of 15 minutes, ticks fall at 5,
        // 20 and 35 minutes after onCreate, and so on for as long as the activity lives.
        executor.scheduleAtFixedRate(periodicTask, 5, 15, TimeUnit.MINUTES);


        // Listens on housePlansNote and copies its note child into planesNote on every change. A
        // missing node leaves the text as it was.
        noteListener = FirebaseDatabase.getInstance().getReference().child("housePlansNote").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Only the note child is read, so the node must contain it whenever the node
                    // exists.
                    String housePlansNote = dataSnapshot.child("note").getValue().toString();
                    TextView planesNote = findViewById(R.id.planesNote);
                    planesNote.setText(housePlansNote);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // shutdownNow cancels the pending periodic task, so no further ticks post UI work to a
        // destroyed activity.
        if (executor != null) {
            executor.shutdownNow();
        }
        // Detached from the same path it was added on in onCreate, so the note stops updating once
        // the screen is gone.
        if (noteListener != null) {
            FirebaseDatabase.getInstance().getReference().child("housePlansNote").removeEventListener(noteListener);
        }
        super.onDestroy();
    }

    /**
     * Each LoadHomeNActivity click handler opens the plan screen with the same number and forwards
     * only bannerID, not interID. A plan screen reads the banner unit from that extra.
     */
    public void LoadHome1Activity(View v){
        Intent home1Activity = new Intent(HousePlansActivity.this, Home1Activity.class);
        home1Activity.putExtra("bannerID", bannerID);
        startActivity(home1Activity);
    }

    public void LoadHome2Activity(View v){
        Intent home2Activity = new Intent(HousePlansActivity.this, Home2Activity.class);
        home2Activity.putExtra("bannerID", bannerID);
        startActivity(home2Activity);
    }
    public void LoadHome3Activity(View v){
        Intent home3Activity = new Intent(HousePlansActivity.this, Home3Activity.class);
        home3Activity.putExtra("bannerID", bannerID);
        startActivity(home3Activity);
    }
    public void LoadHome4Activity(View v){
        Intent home4Activity = new Intent(HousePlansActivity.this, Home4Activity.class);
        home4Activity.putExtra("bannerID", bannerID);
        startActivity(home4Activity);
    }
    public void LoadHome5Activity(View v){
        Intent home5Activity = new Intent(HousePlansActivity.this, Home5Activity.class);
        home5Activity.putExtra("bannerID", bannerID);
        startActivity(home5Activity);
    }
    public void LoadHome6Activity(View v){
        Intent home6Activity = new Intent(HousePlansActivity.this, Home6Activity.class);
        home6Activity.putExtra("bannerID", bannerID);
        startActivity(home6Activity);
    }
    public void LoadHome7Activity(View v){
        Intent home7Activity = new Intent(HousePlansActivity.this, Home7Activity.class);
        home7Activity.putExtra("bannerID", bannerID);
        startActivity(home7Activity);
    }
    public void LoadHome8Activity(View v){
        Intent home8Activity = new Intent(HousePlansActivity.this, Home8Activity.class);
        home8Activity.putExtra("bannerID", bannerID);
        startActivity(home8Activity);
    }
    public void LoadHome9Activity(View v){
        Intent home9Activity = new Intent(HousePlansActivity.this, Home9Activity.class);
        home9Activity.putExtra("bannerID", bannerID);
        startActivity(home9Activity);
    }
    /**
     * Same pattern as the handlers above, for plan screen 10; handlers 11 to 30 below repeat it
     * with only the class and number changed.
     */
    public void LoadHome10Activity(View v){
        Intent home10Activity = new Intent(HousePlansActivity.this, Home10Activity.class);
        home10Activity.putExtra("bannerID", bannerID);
        startActivity(home10Activity);
    }
    public void LoadHome11Activity(View v){
        Intent home11Activity = new Intent(HousePlansActivity.this, Home11Activity.class);
        home11Activity.putExtra("bannerID", bannerID);
        startActivity(home11Activity);
    }
    public void LoadHome12Activity(View v){
        Intent home12Activity = new Intent(HousePlansActivity.this, Home12Activity.class);
        home12Activity.putExtra("bannerID", bannerID);
        startActivity(home12Activity);
    }
    public void LoadHome13Activity(View v){
        Intent home13Activity = new Intent(HousePlansActivity.this, Home13Activity.class);
        home13Activity.putExtra("bannerID", bannerID);
        startActivity(home13Activity);
    }
    public void LoadHome14Activity(View v){
        Intent home14Activity = new Intent(HousePlansActivity.this, Home14Activity.class);
        home14Activity.putExtra("bannerID", bannerID);
        startActivity(home14Activity);
    }
    public void LoadHome15Activity(View v){
        Intent home15Activity = new Intent(HousePlansActivity.this, Home15Activity.class);
        home15Activity.putExtra("bannerID", bannerID);
        startActivity(home15Activity);
    }
    public void LoadHome16Activity(View v){
        Intent home16Activity = new Intent(HousePlansActivity.this, Home16Activity.class);
        home16Activity.putExtra("bannerID", bannerID);
        startActivity(home16Activity);
    }
    public void LoadHome17Activity(View v){
        Intent home17Activity = new Intent(HousePlansActivity.this, Home17Activity.class);
        home17Activity.putExtra("bannerID", bannerID);
        startActivity(home17Activity);
    }
    public void LoadHome18Activity(View v){
        Intent home18Activity = new Intent(HousePlansActivity.this, Home18Activity.class);
        home18Activity.putExtra("bannerID", bannerID);
        startActivity(home18Activity);
    }
    public void LoadHome19Activity(View v){
        Intent home19Activity = new Intent(HousePlansActivity.this, Home19Activity.class);
        home19Activity.putExtra("bannerID", bannerID);
        startActivity(home19Activity);
    }
    public void LoadHome20Activity(View v){
        Intent home20Activity = new Intent(HousePlansActivity.this, Home20Activity.class);
        home20Activity.putExtra("bannerID", bannerID);
        startActivity(home20Activity);
    }
    public void LoadHome21Activity(View v){
        Intent home21Activity = new Intent(HousePlansActivity.this, Home21Activity.class);
        home21Activity.putExtra("bannerID", bannerID);
        startActivity(home21Activity);
    }
    public void LoadHome22Activity(View v){
        Intent home22Activity = new Intent(HousePlansActivity.this, Home22Activity.class);
        home22Activity.putExtra("bannerID", bannerID);
        startActivity(home22Activity);
    }
    public void LoadHome23Activity(View v){
        Intent home23Activity = new Intent(HousePlansActivity.this, Home23Activity.class);
        home23Activity.putExtra("bannerID", bannerID);
        startActivity(home23Activity);
    }
    public void LoadHome24Activity(View v){
        Intent home24Activity = new Intent(HousePlansActivity.this, Home24Activity.class);
        home24Activity.putExtra("bannerID", bannerID);
        startActivity(home24Activity);
    }
    public void LoadHome25Activity(View v){
        Intent home25Activity = new Intent(HousePlansActivity.this, Home25Activity.class);
        home25Activity.putExtra("bannerID", bannerID);
        startActivity(home25Activity);
    }
    public void LoadHome26Activity(View v){
        Intent home26Activity = new Intent(HousePlansActivity.this, Home26Activity.class);
        home26Activity.putExtra("bannerID", bannerID);
        startActivity(home26Activity);
    }
    public void LoadHome27Activity(View v){
        Intent home27Activity = new Intent(HousePlansActivity.this, Home27Activity.class);
        home27Activity.putExtra("bannerID", bannerID);
        startActivity(home27Activity);
    }
    public void LoadHome28Activity(View v){
        Intent home28Activity = new Intent(HousePlansActivity.this, Home28Activity.class);
        home28Activity.putExtra("bannerID", bannerID);
        startActivity(home28Activity);
    }
    public void LoadHome29Activity(View v){
        Intent home29Activity = new Intent(HousePlansActivity.this, Home29Activity.class);
        home29Activity.putExtra("bannerID", bannerID);
        startActivity(home29Activity);
    }
    /**
     * Last of the thirty handlers. Adding a plan means adding a matching HomeNActivity and a
     * handler of the same shape here.
     */
    public void LoadHome30Activity(View v){
        Intent home30Activity = new Intent(HousePlansActivity.this, Home30Activity.class);
        home30Activity.putExtra("bannerID", bannerID);
        startActivity(home30Activity);
    }

    /**
     * Closes this screen and returns to whatever started it; onDestroy then releases the timer and
     * the note listener.
     */
    public void Finish(View v){
        HousePlansActivity.this.finish();
    }


    /**
     * Creates a fresh InterstitialAd on interID and starts loading it. The result is checked with
     * isLoaded() on the next tick, not awaited here.
     */
    public void prepareAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(interID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Launches the installed app for the named package when the package manager returns a launch
     * intent for it. When it returns null, e.g. because the app is not installed, it opens that
     * app's Play Store page instead.
     */
    public void LoadGeoHousePlans(View v){
        PackageManager manager = getPackageManager();
        Intent open = manager
                .getLaunchIntentForPackage("com.geofstardevelopers.geohouseplans");
        if (open != null) {
            startActivity(open);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.geofstardevelopers.geohouseplans&hl=en"));
            startActivity(intent);
        }
    }
}
