/*
 * Shows a house plan's details screen with a toolbar and three large AdMob banners. onCreate
 * inflates the layout, installs the toolbar as action bar with an Up arrow, and reads a banner
 * unit id from the launching intent. It then creates three banners that share that id. Each banner
 * is sized, added to its container and loaded with a fresh request.
 */
package com.jalnodor.nobrokeradmin.houseplans;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnodor.nobrokeradmin.UpAsBackActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnodor.nobrokeradmin.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Home8Activity extends UpAsBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the lookups below; the toolbar and ad containers belong to this layout.
        setContentView(R.layout.activity_home8);
        Toolbar toolbar =findViewById(R.id.homeToolbar);
        setSupportActionBar(toolbar);
        // Non-null only because the toolbar was made the support action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Plan Details");
        Bundle bannerKey = getIntent().getExtras(); // Bundle contains banner id of home use in this acitivity
        // The intent that opens this screen must carry "bannerID"; otherwise this line throws
        // NullPointerException.
        String bannerID = bannerKey.get("bannerID").toString();

        // 1st Ad
        AdView adView1 = new AdView(this);
        adView1.setAdSize(AdSize.LARGE_BANNER);
        adView1.setAdUnitId(bannerID);

        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout layout = findViewById(R.id.adMobView1);
        // Each banner goes into its own container, adMobView1 through adMobView3, and all three
        // use the single unit id.
        layout.addView(adView1);

        // Loading Check
        if (adView1.getAdSize() != null || adView1.getAdUnitId() != null)
        {
            adView1.loadAd(adRequest);
        }
        //2nd Ad
        AdView adView2 = new AdView(this);
        adView2.setAdSize(AdSize.LARGE_BANNER);
        adView2.setAdUnitId(bannerID);

        AdRequest adRequest2 = new AdRequest.Builder().build();

        LinearLayout layout2 = findViewById(R.id.adMobView2);
        layout2.addView(adView2);

        // Loading Check
        if (adView2.getAdSize() != null || adView2.getAdUnitId() != null)
        {
            adView2.loadAd(adRequest2);
        }
        //3rd Ad
        AdView adView3 = new AdView(this);
        adView3.setAdSize(AdSize.LARGE_BANNER);
        adView3.setAdUnitId(bannerID);

        AdRequest adRequest3 = new AdRequest.Builder().build();

        LinearLayout layout3 = findViewById(R.id.adMobView3);
        layout3.addView(adView3);

        // Loading Check
        if (adView3.getAdSize() != null || adView3.getAdUnitId() != null)
        {
            adView3.loadAd(adRequest3);
        }

    }
    /**
     * Public with a single View argument, so a layout onClick attribute can invoke it; it closes
     * this activity.
     */
    public void Finish(View v)
    {
        finish(); // this is for finishing activity
    }
}
