/*
 * Lists eight furniture categories and opens the item shop for whichever one is tapped, passing
 * along a banner ad unit ID read from the Realtime Database. onCreate attaches a live listener on
 * "Ad units/banner_ads" that copies the node's value into bannerID whenever it changes, and
 * onDestroy detaches that same listener. Each ActionN handler builds an intent to ItemShopActivity
 * carrying the country, the type "Furniture", the current bannerID and one category name. A
 * handler used before the first snapshot arrives therefore sends whatever bannerID holds at that
 * moment.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MarketPlaceActivity extends AppCompatActivity {
    /**
     * Fixed value sent as the "country" extra by every handler; nothing in this class changes it.
     */
    private String country="Uganda";
    /**
     * Latest ad unit read from the database; it stays null until a snapshot that exists has
     * arrived.
     */
    private String bannerID;
    /**
     * Kept so onDestroy can detach exactly this listener from the same path.
     */
    private ValueEventListener bannerListener;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_place);

        // ItemShopActivity requires a "bannerID"; the unit is the one the home screen reads.
        bannerListener = FirebaseDatabase.getInstance().getReference().child("Ad units").child("banner_ads").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves bannerID at its previous value rather than clearing it;
                // getValue() is turned into a string whatever type is stored there.
                if (dataSnapshot.exists()) {
                    bannerID = dataSnapshot.getValue().toString();
                }
            }

            // Errors are ignored, so bannerID keeps whatever it last held.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A value listener stays attached past the activity's life until it is removed; this
        // rebuilds the path used in onCreate so the removal matches it.
        FirebaseDatabase.getInstance().getReference().child("Ad units").child("banner_ads").removeEventListener(bannerListener);
        super.onDestroy();
    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute calls; closes this
     * screen.
     */
    public void Finish(View view) {
        finish();
    }

    /**
     * Each ActionN handler sends the same country, type and bannerID extras and differs only in
     * the category string, here "Tables"; Action2 to Action8 use Chairs, Sofas, Beds, Shelves,
     * Armchairs, Bar Stools and Others.
     */
    public void Action1(View view){
        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Tables");
        startActivity(intent);

    }


    public void Action2(View view){

        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Chairs");
        startActivity(intent);

    }


    public void Action3(View view){
        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Sofas");
        startActivity(intent);

    }
    public void Action4(View view){
        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Beds");
        startActivity(intent);

    }


    public void Action5(View view){

        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Shelves");
        startActivity(intent);

    }

    public void Action6(View view){

        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Armchairs");
        startActivity(intent);

    }


    public void Action7(View view){

        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Bar Stools");
        startActivity(intent);

    }

    public void Action8(View view){
        Intent intent = new Intent(MarketPlaceActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        // Last of the eight categories; the string must match the category name ItemShopActivity
        // expects for the listing.
        intent.putExtra("category", "Others");
        startActivity(intent);

    }

}
