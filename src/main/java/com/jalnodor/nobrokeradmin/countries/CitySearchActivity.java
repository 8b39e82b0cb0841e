/*
 * Shows a screen for one city and location. It reads the location, city and two ad unit ids from
 * the launching intent and puts the city and location in two text views. It fills three large
 * banner ads and loads twelve category images whose URLs come from the HomePageImages node of the
 * Firebase Realtime Database. The database listener is kept in fields so onDestroy can detach it,
 * which stops callbacks once the activity is gone. Click handlers start one of twelve activities
 * and forward the received values as extras, and a static helper gets a two-letter country code
 * from the telephony service.
 */
package com.jalnodor.nobrokeradmin.countries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnodor.nobrokeradmin.HousePlansActivity;
import com.jalnodor.nobrokeradmin.InteriaDesignActivity;
import com.jalnodor.nobrokeradmin.NoBrokerFurnitureActivity;
import com.jalnodor.nobrokeradmin.NoBrokerMaterialsActivity;
import com.jalnodor.nobrokeradmin.R;
import com.jalnodor.nobrokeradmin.sub.ApartmentsActivity;
import com.jalnodor.nobrokeradmin.sub.BuildingFloorActivity;
import com.jalnodor.nobrokeradmin.sub.FarmHouseActivity;
import com.jalnodor.nobrokeradmin.sub.PlotsActivity;
import com.jalnodor.nobrokeradmin.sub.RentalsActivity;
import com.jalnodor.nobrokeradmin.sub.ShopActivity;
import com.jalnodor.nobrokeradmin.sub.SpaceActivity;
import com.jalnodor.nobrokeradmin.sub.VillaActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CitySearchActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent extras, then passed on unchanged by the LoadActivity
     * handlers. bannerID is also the unit id of all three banners, while interID is read here only
     * to be forwarded.
     */
    private String location, city, bannerID, interID;

    /**
     * Kept together so onDestroy removes exactly the listener that onCreate attached. Both stay
     * null until onCreate reaches the registration.
     */
    private DatabaseReference plansRef;
    private ValueEventListener plansListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.activity_city_search);

        // Each extra must be present: if the intent has no extras or lacks "location", "city",
        // "bannerID" or "interID", get() or toString() throws and the activity fails to start.
        location = getIntent().getExtras().get("location").toString();
        city = getIntent().getExtras().get("city").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();
        interID = getIntent().getExtras().get("interID").toString();

        TextView toolbarText = findViewById(R.id.toolbarText);
        // The city comes first: with city A and location B the toolbar reads "A - B".
        toolbarText.setText(city + " - " + location);

        TextView locations = findViewById(R.id.locations);
        // The leading spaces pad the text inside the view. With the same values it shows "A,  B",
        // with two spaces after the comma.
        locations.setText("         " + city + ",  " + location);



        // Each banner is built in code so its unit id can come from the bannerID extra. Size and
        // unit id are set before loadAd, as the Mobile Ads SDK requires.
        AdView mAdView1 = new AdView(CitySearchActivity.this);
        mAdView1.setAdSize(AdSize.LARGE_BANNER);
        mAdView1.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        LinearLayout adView = findViewById(R.id.adView1);
        // The AdView is attached to its container before the request, so a loaded ad appears in
        // that container.
        adView.addView(mAdView1);
        // Both values were set just above, so this check passes and the request is sent.
        if (mAdView1.getAdSize() != null || mAdView1.getAdUnitId() != null) {
            mAdView1.loadAd(adRequest);
        }


        // The second and third banners repeat the same steps, each with its own AdView, request
        // and container. All three share one unit id.
        AdView mAdView2 = new AdView(CitySearchActivity.this);
        mAdView2.setAdSize(AdSize.LARGE_BANNER);
        mAdView2.setAdUnitId(bannerID);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        LinearLayout adView2 = findViewById(R.id.adView2);
        adView2.addView(mAdView2);
        if (mAdView2.getAdSize() != null || mAdView2.getAdUnitId() != null) {
            mAdView2.loadAd(adRequest2);
        }


        AdView mAdView3 = new AdView(CitySearchActivity.this);
        mAdView3.setAdSize(AdSize.LARGE_BANNER);
        mAdView3.setAdUnitId(bannerID);
        AdRequest adRequest3 = new AdRequest.Builder()
                .build();
        LinearLayout adView3 = findViewById(R.id.adView3);
        adView3.addView(mAdView3);
        if (mAdView3.getAdSize() != null || mAdView3.getAdUnitId() != null) {
            mAdView3.loadAd(adRequest3);
        }





        // The listener watches the whole HomePageImages node. A change to any child under it
        // reruns onDataChange and reloads all twelve images.
        DatabaseReference PlansRef = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        // keepSynced keeps the local cache of this node up to date, so the listener can get the
        // cached value without waiting for the network.
        PlansRef.keepSynced(true);
        plansRef = PlansRef;
        // The anonymous listener is stored in plansListener in the same expression, so the
        // reference removed in onDestroy is the one registered here.
        PlansRef.addValueEventListener(plansListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // If the node does not exist, nothing is loaded and the image views keep what they
                // already show.
                if (dataSnapshot.exists()) {

                    // Each child read here must exist under HomePageImages. A missing child gives
                    // a null value, and toString() then throws inside the callback, so no image is
                    // loaded for that update.
                    String apartment = dataSnapshot.child("apartments").getValue().toString();
                    dataSnapshot.child("bangladesh").getValue().toString();
                    String building = dataSnapshot.child("building").getValue().toString();
                    String construction = dataSnapshot.child("construction").getValue().toString();
                    String farm = dataSnapshot.child("farm").getValue().toString();
                    String furniture = dataSnapshot.child("furniture").getValue().toString();
                    dataSnapshot.child("home1").getValue().toString();
                    dataSnapshot.child("home2").getValue().toString();
                    dataSnapshot.child("home3").getValue().toString();
                    dataSnapshot.child("home4").getValue().toString();
                    dataSnapshot.child("home5").getValue().toString();
                    dataSnapshot.child("home6").getValue().toString();
                    dataSnapshot.child("home7").getValue().toString();
                    dataSnapshot.child("home8").getValue().toString();
                    dataSnapshot.child("india").getValue().toString();
                    String interior = dataSnapshot.child("interior").getValue().toString();
                    dataSnapshot.child("kenya").getValue().toString();
                    String plan = dataSnapshot.child("plan").getValue().toString();
                    String plots = dataSnapshot.child("plots").getValue().toString();
                    String rentals = dataSnapshot.child("rentals").getValue().toString();
                    String shops = dataSnapshot.child("shops").getValue().toString();
                    String space = dataSnapshot.child("space").getValue().toString();
                    dataSnapshot.child("tanzania").getValue().toString();
                    dataSnapshot.child("uganda").getValue().toString();
                    String villa = dataSnapshot.child("villa").getValue().toString();

                    // Each URL goes to a fixed view: plan to image1, interior to image2, furniture
                    // to image3 and construction to image4. Then shops, space, plots, villa, farm,
                    // rentals, apartments and building fill image5 through image12 in that order.
                    ImageView image = findViewById(R.id.image1);
                    // Picasso shows the placeholder drawable until the download completes. Loading
                    // into the same view on a later update replaces the earlier request for that
                    // view.
                    Picasso.with(CitySearchActivity.this).load(plan).placeholder(R.drawable.property_home_ten).into(image);
                    ImageView image2 = findViewById(R.id.image2);
                    Picasso.with(CitySearchActivity.this).load(interior).placeholder(R.drawable.property_home_ten).into(image2);
                    ImageView image3 = findViewById(R.id.image3);
                    Picasso.with(CitySearchActivity.this).load(furniture).placeholder(R.drawable.property_home_ten).into(image3);
                    ImageView image4 = findViewById(R.id.image4);
                    Picasso.with(CitySearchActivity.this).load(construction).placeholder(R.drawable.property_home_ten).into(image4);
                    ImageView image5 = findViewById(R.id.image5);
                    Picasso.with(CitySearchActivity.this).load(shops).placeholder(R.drawable.property_home_ten).into(image5);
                    ImageView image6 = findViewById(R.id.image6);
                    Picasso.with(CitySearchActivity.this).load(space).placeholder(R.drawable.property_home_ten).into(image6);
                    ImageView image7 = findViewById(R.id.image7);
                    Picasso.with(CitySearchActivity.this).load(plots).placeholder(R.drawable.property_home_ten).into(image7);
                    ImageView image8 = findViewById(R.id.image8);
                    Picasso.with(CitySearchActivity.this).load(villa).placeholder(R.drawable.property_home_ten).into(image8);
                    ImageView image9 = findViewById(R.id.image9);
                    Picasso.with(CitySearchActivity.this).load(farm).placeholder(R.drawable.property_home_ten).into(image9);
                    ImageView image10 = findViewById(R.id.image10);
                    Picasso.with(CitySearchActivity.this).load(rentals).placeholder(R.drawable.property_home_ten).into(image10);
                    ImageView image11 = findViewById(R.id.image11);
                    Picasso.with(CitySearchActivity.this).load(apartment).placeholder(R.drawable.property_home_ten).into(image11);
                    ImageView image12 = findViewById(R.id.image12);
                    Picasso.with(CitySearchActivity.this).load(building).placeholder(R.drawable.property_home_ten).into(image12);
                }
            }

            // A cancelled read leaves the screen as it is, so the images keep their placeholder or
            // their last loaded content.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate ended before the listener was registered.
        // Removing the listener stops onDataChange from calling findViewById and Picasso after the
        // activity is destroyed.
        if (plansRef != null && plansListener != null) {
            plansRef.removeEventListener(plansListener);
        }
        super.onDestroy();
    }

    // Navigate to the previous activity
    public void Finish(View view) {
        // This method has the public void (View) signature that android:onClick requires, which
        // lets a layout bind it directly.
        finish();
    }


    /**
     * Handlers 1 to 4 send the location under the key "country", while 5 to 12 send it under
     * "location". Each target activity reads the key its handler uses. All handlers forward the
     * same three values this activity received; 1 and 2 add interID.
     */
    public void LoadActivity1(View view) {
        // The extras use fixed string keys, so a key renamed here must also be renamed where
        // HousePlansActivity reads it.
        Intent intent = new Intent(CitySearchActivity.this, HousePlansActivity.class);
        intent.putExtra("country",location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("interID",interID);
        // startActivity without flags leaves this activity on the back stack, so finishing the
        // target returns here.
        startActivity(intent);
    }

    public void LoadActivity2(View view) {
        Intent intent = new Intent(CitySearchActivity.this, InteriaDesignActivity.class);
        intent.putExtra("country",location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity3(View view) {
        // Unlike handlers 1 and 2, this one and the next put no interID extra, so their targets
        // get only country, city and bannerID.
        Intent intent = new Intent(CitySearchActivity.this, NoBrokerFurnitureActivity.class);
        intent.putExtra("country",location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity4(View view) {
        Intent intent = new Intent(CitySearchActivity.this, NoBrokerMaterialsActivity.class);
        intent.putExtra("country",location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity5(View view) {
        // The same three values as before are forwarded, but the location now goes under
        // "location" rather than "country".
        Intent intent = new Intent(CitySearchActivity.this, ShopActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);

    }

    public void LoadActivity6(View view) {
        Intent intent = new Intent(CitySearchActivity.this, SpaceActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity7(View view) {

        Intent intent = new Intent(CitySearchActivity.this, PlotsActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity8(View view) {
        Intent intent = new Intent(CitySearchActivity.this, VillaActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity9(View view) {
        Intent intent = new Intent(CitySearchActivity.this, FarmHouseActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity10(View view) {
        Intent intent = new Intent(CitySearchActivity.this, RentalsActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity11(View view) {
        Intent intent = new Intent(CitySearchActivity.this, ApartmentsActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void LoadActivity12(View view) {
        Intent intent = new Intent(CitySearchActivity.this, BuildingFloorActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("city",city);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }




    /**
     * Returns a lowercase two-letter code, preferring the SIM's country and falling back to the
     * registered network's; for example, a SIM reporting "KE" yields "ke". It returns null in
     * three cases: when neither source gives exactly two characters, when the phone is CDMA and
     * the SIM gives none, or when any call throws, such as when the system service is null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Locale.US makes the lowercasing independent of the device language, which
                // matters for letters such as "I" under a Turkish locale.
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached after a caught exception, or when neither check found a two-letter code.
        return null;
    }




}
