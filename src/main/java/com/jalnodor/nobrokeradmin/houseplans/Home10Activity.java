/*
 * Shows a plan-details screen. It inflates its layout and installs the layout's toolbar as the
 * action bar, with an up arrow and a fixed title. It then builds three large banner ad views in
 * code, all using one ad unit id read from the launching intent. Each banner is added to its own
 * container in the layout before its ad is requested.
 */
package com.jalnodor.nobrokeradmin.houseplans;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import com.jalnodor.nobrokeradmin.UpAsBackActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnodor.nobrokeradmin.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Home10Activity extends UpAsBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home10);
        Toolbar toolbar = findViewById(R.id.homeToolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Plan Details");

        // The launching intent must carry extras holding a "bannerID" entry; if the extras or the
        // entry are absent, this chained call throws NullPointerException and the screen fails to
        // open.
        String id = getIntent().getExtras().get("bannerID").toString();

        //AdView 1
        AdView ad1 = new AdView(Home10Activity.this);
        // The size and unit id are set before loadAd, because an AdView needs both before it can
        // request an ad.
        ad1.setAdSize(AdSize.LARGE_BANNER);
        ad1.setAdUnitId(id);

        AdRequest ad = new AdRequest.Builder().build();

        LinearLayout ad1_layout = findViewById(R.id.adMobView1);
        // The banner is placed in the layout before its request is made.
        ad1_layout.addView(ad1);

        // Both values were set just above, so this test passes and the request is sent.
        if ((ad1.getAdSize() != null) || (ad1.getAdUnitId() != null)) {
            ad1.loadAd(ad);
        }

        //AdView 2
        AdView ad2 = new AdView(Home10Activity.this);
        ad2.setAdSize(AdSize.LARGE_BANNER);
        ad2.setAdUnitId(id);

        AdRequest adRequest2 = new AdRequest.Builder().build();

        LinearLayout ad2_layout = findViewById(R.id.adMobView2);
        ad2_layout.addView(ad2);

        if ((ad2.getAdSize() != null) || (ad2.getAdUnitId() != null)) {
            ad2.loadAd(adRequest2);
        }

        //AdView 3
        AdView ad3 = new AdView(Home10Activity.this);
        ad3.setAdSize(AdSize.LARGE_BANNER);
        ad3.setAdUnitId(id);

        AdRequest adRequest3 = new AdRequest.Builder().build();

        LinearLayout ad3_layout = findViewById(R.id.adMobView3);
        ad3_layout.addView(ad3);

        if ((ad3.getAdSize() != null) || (ad3.getAdUnitId() != null)) {
            ad3.loadAd(adRequest3);
        }
    }

    /**
     * The public method with a single View parameter matches the form Android needs for a layout
     * onClick handler; it closes this screen.
     */
    public void Finish(View view) {
        finish();
    }
}
