/*
 * Shows a plan-details screen with no ads. It inflates activity_home29 and installs its toolbar as
 * the action bar, with an up arrow and a fixed title.
 */
package com.jalnodor.nobrokeradmin.houseplans;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import com.jalnodor.nobrokeradmin.UpAsBackActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnodor.nobrokeradmin.R;

public class Home29Activity extends UpAsBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home29);
        Toolbar toolbar = findViewById(R.id.homeToolbar);
        setSupportActionBar(toolbar);

        // This returns the toolbar's action bar only because setSupportActionBar ran first.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Plan Details");
    }
}
