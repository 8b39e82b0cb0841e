package com.jalnodor.nobrokeradmin;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose toolbar up arrow leaves it and shows the screen that opened it, as Back does.
 * The house plans, RequirementDetailsActivity and UpgradeActivity turn that arrow on.
 */
public class UpAsBackActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
