/*
 * Shows a house plan's details screen: it inflates its layout and installs the toolbar as the
 * action bar with an Up arrow and the title "Plan Details", reading no intent extras and placing
 * no ads.
 */
package com.jalnodor.nobrokeradmin.houseplans;

import android.os.Bundle;

import com.jalnodor.nobrokeradmin.UpAsBackActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnodor.nobrokeradmin.R;

public class Home30Activity extends UpAsBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home30);
        Toolbar toolbar =findViewById(R.id.homeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Plan Details");


    }
}
