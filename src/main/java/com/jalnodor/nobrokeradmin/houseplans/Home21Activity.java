/*
 * Shows a plan-details screen with no ads. It inflates activity_home21 and installs its toolbar as
 * the action bar, with an up arrow and a fixed title.
 */
package com.jalnodor.nobrokeradmin.houseplans;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import com.jalnodor.nobrokeradmin.UpAsBackActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalnodor.nobrokeradmin.R;

public class Home21Activity extends UpAsBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home21);
        Toolbar toolbar = findViewById(R.id.homeToolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Plan Details");
    }

    /**
     * The public method with a single View parameter matches the layout onClick handler form; it
     * closes this screen.
     */
    public void Finish(View view) {
        finish();
    }
}
