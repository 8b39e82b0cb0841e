/*
 * Shows a furniture market screen where three text labels act as tabs, each swapping a different
 * listing fragment (home, new, trending) into R.id.fragment_container. Every tap, and every
 * onStart, builds a fresh fragment and replaces whatever the container holds, so nothing is reused
 * between switches.
 */
package com.jalnodor.nobrokeradmin.market;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnodor.nobrokeradmin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FurnitureMarketActivity extends AppCompatActivity {
    public String location = "Uganda";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_furniture_market);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // These views are looked up once in onCreate and captured by the listeners below. The
        // layout must contain all three IDs, or findViewById returns null and the
        // setOnClickListener calls throw.
        final TextView Home = findViewById(R.id.TextView1);
        final TextView New = findViewById(R.id.TextView2);
        final TextView Tranding = findViewById(R.id.TextView3);



        Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFurnitureFragment fragment = new HomeFurnitureFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        });

        New.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFurnitureFragment fragment = new NewFurnitureFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        });

        Tranding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrandingFurnitureFragment fragment = new TrandingFurnitureFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        });

    }



    /**
     * It is public and takes a single View so a layout can bind it as an onClick handler. It only
     * closes the activity.
     */
    public void Finish(View view){
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart also runs each time the activity comes back from being stopped, so whichever tab
        // the user picked is reset to the home fragment. On first start this shows the home view
        // without any tap.
        HomeFurnitureFragment fragment = new HomeFurnitureFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

}
