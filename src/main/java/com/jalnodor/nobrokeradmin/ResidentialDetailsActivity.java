/*
 * Shows the residential details layout and nothing more; no data is read and nothing is bound to
 * its views.
 */
package com.jalnodor.nobrokeradmin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ResidentialDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residential_details);
    }
}
