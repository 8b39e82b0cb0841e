/*
 * Shows the activity_items_shop layout and does nothing else.
 */
package com.jalnodor.nobrokeradmin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ItemsShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_shop);
    }
}
