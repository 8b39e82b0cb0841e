/*
 * Shows the commercial details layout; onCreate only inflates activity_comercial_details, with no
 * further setup.
 */
package com.jalnodor.nobrokeradmin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ComercialDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comercial_details);
    }
}
