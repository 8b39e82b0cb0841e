/*
 * Shows a plan-details screen. It inflates activity_home11, installs its toolbar as the action bar
 * with an up arrow and a fixed title, and asks each of three ad views declared in the layout to
 * load an ad.
 */
package com.jalnodor.nobrokeradmin.houseplans;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import com.jalnodor.nobrokeradmin.UpAsBackActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnodor.nobrokeradmin.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Home11Activity extends UpAsBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home11);
        Toolbar toolbar = findViewById(R.id.homeToolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Plan Details");

        // These AdViews are found in the layout rather than built in code, so their size and unit
        // id are not set here.
        AdView adView1 = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView1.loadAd(adRequest);

        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest1);

        AdView adView3 = findViewById(R.id.adView3);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest2);
    }

    /**
     * This matches the layout onClick handler form and closes the screen.
     */
    public void Finish(View view) {
        finish();
    }
}
