/*
 * Shows the activity_veify layout; the class adds no behaviour of its own.
 */
package com.jalnodor.nobrokeradmin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VeifyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veify);

    }

}
