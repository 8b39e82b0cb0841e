/*
 * Shows a property search screen that fills twelve category tiles with images from the realtime
 * database and opens a listing screen for the chosen tile. onCreate reads four extras: location,
 * banner ad unit id, interstitial id and banner size. It then places two large banner ads and
 * subscribes to the HomePageImages node, and every change reloads the tiles. Each LoadActivityN
 * handler forwards the location and the three ad values to its target screen. onDestroy removes
 * the listener registered in onCreate. The static getUserCountry helper takes a two-letter country
 * code from the SIM, or else from the network.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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

public class SearchActivity extends AppCompatActivity {

    /**
     * Ad unit id used for both banners and forwarded to every opened screen.
     */
    private String bannerID;
    /**
     * Country value forwarded to the listing screens, under "country" or "location" depending on
     * the target.
     */
    private String location;
    private String interID;
    private String bannerSize;
    /**
     * Kept as fields so onDestroy can detach the same listener from the same reference.
     */
    private DatabaseReference databaseReference;
    private ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // All four extras must be present, because a missing key makes get return null and the
        // toString call then throws NullPointerException.
        location = getIntent().getExtras().get("location").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();
        interID = getIntent().getExtras().get("interID").toString();
        bannerSize = getIntent().getExtras().get("bannerSize").toString();


        // Both banners use the same unit id and fixed LARGE_BANNER size; the bannerSize extra is
        // only forwarded, not applied here.
        AdView adView1 = new AdView(this);
        adView1.setAdSize(AdSize.LARGE_BANNER);
        adView1.setAdUnitId(bannerID);

        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        LinearLayout adContainer1 = findViewById(R.id.adMobView1);
        // The ad view is added to its container before loading so the returned ad has a place to
        // render.
        adContainer1.addView(adView1);

        if(adView1.getAdSize()!=null || adView1.getAdUnitId()!=null){
            adView1.loadAd(adRequest1);
        }

        // Second banner, built the same way as the first but placed in the adMobView2 container.
        AdView adView2 = new AdView(this);
        adView2.setAdSize(AdSize.LARGE_BANNER);
        adView2.setAdUnitId(bannerID);

        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        LinearLayout adContainer2 = findViewById(R.id.adMobView2);
        adContainer2.addView(adView2);

        if(adView2.getAdSize()!=null || adView2.getAdUnitId()!=null){
            adView2.loadAd(adRequest2);
        }

        databaseReference = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        // keepSynced keeps a local copy of HomePageImages current, so the tiles can fill from
        // cache while offline.
        databaseReference.keepSynced(true);
        // addValueEventListener returns the listener it was given, and that reference is kept for
        // removal in onDestroy.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // When the node is absent nothing is drawn, so the tiles keep their placeholders.
                if(dataSnapshot.exists()){

                    // Every child read here must exist with a value, because a missing child
                    // yields a null getValue and toString would throw.
                    String apartments = dataSnapshot.child("apartments").getValue().toString();
                    String bangladesh = dataSnapshot.child("bangladesh").getValue().toString();
                    String building = dataSnapshot.child("building").getValue().toString();
                    String construction = dataSnapshot.child("construction").getValue().toString();
                    String farm = dataSnapshot.child("farm").getValue().toString();
                    String furniture = dataSnapshot.child("furniture").getValue().toString();
                    String home1 = dataSnapshot.child("home1").getValue().toString();
                    String home2 = dataSnapshot.child("home2").getValue().toString();
                    String home3 = dataSnapshot.child("home3").getValue().toString();
                    String home4 = dataSnapshot.child("home4").getValue().toString();
                    String home5 = dataSnapshot.child("home5").getValue().toString();
                    String home6 = dataSnapshot.child("home6").getValue().toString();
                    String home7 = dataSnapshot.child("home7").getValue().toString();
                    String home8 = dataSnapshot.child("home8").getValue().toString();
                    String india = dataSnapshot.child("india").getValue().toString();
                    String interior = dataSnapshot.child("interior").getValue().toString();
                    String kenya = dataSnapshot.child("kenya").getValue().toString();
                    String plan = dataSnapshot.child("plan").getValue().toString();
                    String plots = dataSnapshot.child("plots").getValue().toString();
                    String rentals = dataSnapshot.child("rentals").getValue().toString();
                    String shops = dataSnapshot.child("shops").getValue().toString();
                    String space = dataSnapshot.child("space").getValue().toString();
                    String tanzania = dataSnapshot.child("tanzania").getValue().toString();
                    String uganda = dataSnapshot.child("uganda").getValue().toString();
                    String villa = dataSnapshot.child("villa").getValue().toString();

                    // Tiles map to children as follows: 1 plan, 2 interior, 3 furniture, 4
                    // construction, 5 shops, 6 space, 7 plots, 8 villa, 9 farm, 10 rentals, 11
                    // apartments, 12 building, matching the order of LoadActivity1 to
                    // LoadActivity12.
                    ImageView imageView1 = findViewById(R.id.image1);
                    // Picasso shows the placeholder drawable until the URL is fetched, then swaps
                    // in the downloaded image.
                    Picasso.with(SearchActivity.this)
                            .load(plan)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView1);

                    ImageView imageView2 = findViewById(R.id.image2);
                    Picasso.with(SearchActivity.this)
                            .load(interior)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView2);

                    ImageView imageView3 = findViewById(R.id.image3);
                    Picasso.with(SearchActivity.this)
                            .load(furniture)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView3);

                    ImageView imageView4 = findViewById(R.id.image4);
                    Picasso.with(SearchActivity.this)
                            .load(construction)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView4);

                    ImageView imageView5 = findViewById(R.id.image5);
                    Picasso.with(SearchActivity.this)
                            .load(shops)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView5);

                    ImageView imageView6 = findViewById(R.id.image6);
                    Picasso.with(SearchActivity.this)
                            .load(space)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView6);

                    ImageView imageView7 = findViewById(R.id.image7);
                    Picasso.with(SearchActivity.this)
                            .load(plots)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView7);

                    ImageView imageView8 = findViewById(R.id.image8);
                    Picasso.with(SearchActivity.this)
                            .load(villa)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView8);

                    ImageView imageView9 = findViewById(R.id.image9);
                    Picasso.with(SearchActivity.this)
                            .load(farm)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView9);

                    ImageView imageView10 = findViewById(R.id.image10);
                    Picasso.with(SearchActivity.this)
                            .load(rentals)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView10);

                    ImageView imageView11 = findViewById(R.id.image11);
                    Picasso.with(SearchActivity.this)
                            .load(apartments)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView11);

                    ImageView imageView12 = findViewById(R.id.image12);
                    Picasso.with(SearchActivity.this)
                            .load(building)
                            .placeholder(R.drawable.property_home_ten)
                            .into(imageView12);
                }
            }

            // Errors are not acted on, so the tiles keep whatever images or placeholders they last
            // showed.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    /**
     * Takes a View so it can serve as a click handler; it closes this screen and returns to the
     * previous one on the back stack.
     */
    public void Finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching stops further onDataChange calls, which would otherwise keep looking up views
        // on a destroyed activity.
        if (valueEventListener != null) {
            databaseReference.removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }

    /**
     * Tiles 1 to 4 open screens in the main package and pass the location under the key "country".
     */
    public void LoadActivity1(View view) {

        Intent intent = new Intent(this, HousePlansActivity.class);
        intent.putExtra("country",location);
        // City is always the fixed value "Non" from this screen, since no city is chosen here.
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity2(View view) {

        Intent intent = new Intent(this, InteriaDesignActivity.class);
        intent.putExtra("country",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity3(View view) {

        Intent intent = new Intent(this, NoBrokerFurnitureActivity.class);
        intent.putExtra("country",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity4(View view) {

        Intent intent = new Intent(this, NoBrokerMaterialsActivity.class);
        intent.putExtra("country",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    /**
     * Tiles 5 to 12 open screens from the sub package and pass the location under the key
     * "location" rather than "country".
     */
    public void LoadActivity5(View view) {

        Intent intent = new Intent(this, ShopActivity.class);
        intent.putExtra("location",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity6(View view) {

        Intent intent = new Intent(this, SpaceActivity.class);
        intent.putExtra("city","Non");
        intent.putExtra("location",location);
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity7(View view) {

        Intent intent = new Intent(this, PlotsActivity.class);
        intent.putExtra("location",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity8(View view) {

        Intent intent = new Intent(this, VillaActivity.class);
        intent.putExtra("location",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity9(View view) {

        Intent intent = new Intent(this, FarmHouseActivity.class);
        intent.putExtra("location",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity10(View view) {

        Intent intent = new Intent(this, RentalsActivity.class);
        intent.putExtra("location",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity11(View view) {

        Intent intent = new Intent(this, ApartmentsActivity.class);
        intent.putExtra("location",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    public void LoadActivity12(View view) {

        Intent intent = new Intent(this, BuildingFloorActivity.class);
        intent.putExtra("location",location);
        intent.putExtra("city","Non");
        intent.putExtra("bannerID",bannerID);
        intent.putExtra("bannerSize",bannerSize);
        intent.putExtra("interID",interID);
        startActivity(intent);
    }

    /**
     * Returns a lowercase two-letter code, for example "KE" becomes "ke", or null when none can be
     * found.
     */
    public static String getUserCountry(Context context) {

        try {
            // Any exception, such as a missing telephony service, is caught below and leads to the
            // null result.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();

            // The SIM country is preferred, and only a value of exactly two characters is
            // accepted.
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();

                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception ignored) {
        }

        // Reached when neither source gave a two-character code, or when an exception occurred.
        return null;
    }

}
