/*
 * Builds the property home screen from a Firebase Realtime Database tree whose top-level keys are
 * English country names: onCreateView turns the SIM or network country code into such a name,
 * fills the header texts and opens references under <country>/HomePage/Villa and
 * <country>/HomePage/Rentals. A persistent listener on "Ad units" copies three ad values into
 * fields and, once they arrive, wires the category, country and service buttons so each passes
 * those values to the screen it opens. onStart attaches four FirebaseUI adapters: a villa list and
 * a rental list for the user's country, plus a second pair for Uganda, or for India when the user
 * is in Uganda. onStop stops those adapters and onDestroyView removes the ad listener. Each
 * adapter maps a child to a Posts model, fills a PostVieHolder row through its setters, and opens
 * PostDetailActivity with the child's key when the row is tapped.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.jalnodor.nobrokeradmin.countries.BangladeshActivity;
import com.jalnodor.nobrokeradmin.countries.IndiaActivity;
import com.jalnodor.nobrokeradmin.countries.KenyaActivity;
import com.jalnodor.nobrokeradmin.countries.TanzaniaActivity;
import com.jalnodor.nobrokeradmin.countries.UgandaActivity;
import com.jalnodor.nobrokeradmin.sub.ApartmentsActivity;
import com.jalnodor.nobrokeradmin.sub.BuildingFloorActivity;
import com.jalnodor.nobrokeradmin.sub.FarmHouseActivity;
import com.jalnodor.nobrokeradmin.sub.PlotsActivity;
import com.jalnodor.nobrokeradmin.sub.RentalsActivity;
import com.jalnodor.nobrokeradmin.sub.ShopActivity;
import com.jalnodor.nobrokeradmin.sub.SpaceActivity;
import com.jalnodor.nobrokeradmin.sub.VillaActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fields are set in onCreateView, but the four RecyclerViews get adapters only in onStart. The
 * lifecycle always runs onCreateView before onStart, so the loaders can rely on mView, location
 * and the references already being set.
 */
public class HomeFragment extends Fragment {

    /**
     * The first vertical list. It shows the villa posts under the user's own country (location).
     */
    private RecyclerView mRecyclerView;
    /**
     * The Uganda* and India* references point at fixed country paths, while the OtherCountry* pair
     * follows location. When location is "Uganda", OtherCountryReference and UgandaReference name
     * the same path, and so do the two rental references.
     */
    private DatabaseReference UgandaReference, IndiaReference, UgandaRentalsReference, IndiaRentalsReference, OtherCountryReference, OtherCountryRentalsReference;
    /**
     * The horizontal rental lists. The first shows rentals for location; the second shows Uganda's
     * rentals, or India's when the user is in Uganda.
     */
    private RecyclerView ugandaRentalsRecyclerView, ugandaRentalsRecyclerView2;
    /**
     * The second vertical villa list. It shows India when location is "Uganda" and Uganda
     * otherwise, matching the country of ugandaRentalsRecyclerView2.
     */
    private RecyclerView mRecyclerView2;
    /**
     * Header line listing the countries the app covers. Its wording depends on location.
     */
    private TextView appCountries;
    private Button reg_create_btn;
    /**
     * The English country name produced by countryName, used both as a database key and in
     * on-screen text. countryName always returns a String, so the equals checks on it cannot
     * throw.
     */
    private String location;
    /**
     * These stay null until the "Ad units" listener first delivers data. Every click handler reads
     * them when tapped, not when it is created, so each forwarded value is the latest one read.
     */
    private String bannerID, bannerSize, interID;
    /**
     * Kept in fields so that onDestroyView can remove exactly the listener instance that
     * onCreateView added.
     */
    private DatabaseReference adUnitReference;
    private ValueEventListener adUnitListener;
    Boolean SaveChecker = false;
    /**
     * Root of the inflated layout. The database callbacks and the list loaders look their views up
     * inside it, so it must be set before onStart runs.
     */
    private View mView;

    /**
     * Android recreates fragments by reflection through a public no-argument constructor, for
     * example after a configuration change. Any state must therefore come from the lifecycle
     * methods, not from constructor arguments.
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Resolves location, builds the database references, fills the header and date texts,
     * configures the four list layouts and registers the two persistent listeners. The adapters
     * themselves are left to onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_home, container, false);

        // Everything after this compares the name with English country names and uses it as the
        // top-level database key.
        location = countryName(HomeFragment.getUserCountry(getContext()));

        // This and the branches below run once per view creation, so the header text keeps the
        // country found at that time.
        appCountries = mView.findViewById(R.id.appCountries);


        // Uganda, India, Bangladesh, Kenya and Tanzania each get a fixed list. Any other name goes
        // at the end: for location "France" the text reads "   in Uganda, India, Bangladesh,
        // Kenya, Tanzania, Pakistani and France".
        if (location.equals("Uganda")) {
            appCountries.setText("   " + "in Uganda, Kenya, Tanzania, India, Pakistani and Bangladesh");
        } else if (location.equals("India")) {
            appCountries.setText("   " + "in India, Uganda, Bangladesh, Pakistani, Kenya and Tanzania");
        } else if (location.equals("Bangladesh")) {
            appCountries.setText("   " + "in India, Bangladesh, Pakistani, Uganda, Kenya and Tanzania");

        } else if (location.equals("Kenya")) {
            appCountries.setText("   " + "in Uganda, Kenya, Tanzania, India, Pakistani and Bangladesh");

        } else if (location.equals("Tanzania")) {
            appCountries.setText("   " + "in Uganda, Kenya, Tanzania, India, Pakistani and Bangladesh");

        } else {
            appCountries.setText("   " + "in Uganda, India, Bangladesh, Kenya, Tanzania, Pakistani and " + location);
        }

        // keepSynced(true) makes the Firebase client keep this path cached and up to date even
        // when no listener is attached. The adapters created in later onStart calls can then show
        // cached posts right away.
        UgandaReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Villa");
        UgandaReference.keepSynced(true);

        UgandaRentalsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Rentals");
        UgandaRentalsReference.keepSynced(true);

        IndiaReference = FirebaseDatabase.getInstance().getReference().child("India").child("HomePage").child("Villa");
        IndiaReference.keepSynced(true);
        IndiaRentalsReference = FirebaseDatabase.getInstance().getReference().child("India").child("HomePage").child("Rentals");
        IndiaRentalsReference.keepSynced(true);

        // location is used directly as a child key. Firebase rejects keys containing characters
        // such as '.', '#', '$', '[' or ']', which is why countryName strips dots.
        OtherCountryReference = FirebaseDatabase.getInstance().getReference().child(location).child("HomePage").child("Villa");
        OtherCountryReference.keepSynced(true);

        OtherCountryRentalsReference = FirebaseDatabase.getInstance().getReference().child(location).child("HomePage").child("Rentals");
        OtherCountryRentalsReference.keepSynced(true);


        // Names the user's country in the heading above the first villa list.
        TextView HomeText = mView.findViewById(R.id.HomeText);
        HomeText.setText("Uploaded Property Today in " + location);

        TextView currentDate = mView.findViewById(R.id.currentDate);
        Calendar cdate = Calendar.getInstance();
        // "MMMM" spells the month out in full, in the language of the device's default locale,
        // because no Locale is passed to the format.
        SimpleDateFormat currentdate = new SimpleDateFormat("dd-MMMM-yyyy");
        String savedate = currentdate.format(cdate.getTime());

        Calendar cTime = Calendar.getInstance();
        // HH is the 24-hour clock, as the posting screens store the time.
        SimpleDateFormat currentimesave = new SimpleDateFormat("HH:mm");
        // Formats cdate, the same instant as the date above, so the date and the time shown always
        // come from one reading of the clock.
        String savetime = currentimesave.format(cdate.getTime());

        String date = savedate + savetime;

        // Shows the date and the time separated by two spaces, with a leading indent of two
        // spaces.
        currentDate.setText("  " + savedate + "  " + savetime);

        CardView housePlansBtn = mView.findViewById(R.id.LoadHousePlans);
        housePlansBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        CardView HouseInteiorBtn = mView.findViewById(R.id.LoadInteriorDesigns);
        HouseInteiorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Setting reverseLayout and stackFromEnd together puts the last child in the adapter's key
        // order at the top of the visible list, so later entries show first.
        mRecyclerView = mView.findViewById(R.id.ugandaPostsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // A persistent listener, so each change under "Ad units" runs onDataChange again,
        // refreshes the three ad fields and re-wires the buttons.
        adUnitReference = FirebaseDatabase.getInstance().getReference().child("Ad units");
        adUnitReference.keepSynced(true);
        adUnitReference.addValueEventListener(adUnitListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If the node is missing, none of the buttons below get a listener, and taps on
                // them do nothing until the node exists.
                if (dataSnapshot.exists()) {
                    // Each of the three children must be present whenever "Ad units" exists,
                    // because toString is called directly on the value read.
                    bannerID = dataSnapshot.child("banner_ads").getValue().toString();
                    bannerSize = dataSnapshot.child("banner_size").getValue().toString();
                    interID = dataSnapshot.child("Interstitial_ads").getValue().toString();

                    // The cover and all the navigation buttons are wired inside this branch. Each
                    // run of onDataChange replaces every button's listener with a new one that
                    // reads the same fields.
                    LinearLayout HousePlansCover = mView.findViewById(R.id.HousePlansCover);
                    if (bannerID.equals(null)) {
                        HousePlansCover.setVisibility(View.INVISIBLE);
                    } else {
                        HousePlansCover.setVisibility(View.VISIBLE);
                        CardView housePlans = mView.findViewById(R.id.HousePlans);
                        // The house-plans screen receives only the three ad values, with no
                        // location.
                        housePlans.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), HousePlansActivity.class);
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        // Every property-category screen gets the same extras: location, city set
                        // to "Non", and the three ad values. Only the activity class changes from
                        // one button to the next.
                        LinearLayout shops = mView.findViewById(R.id.shops);
                        shops.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), ShopActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        LinearLayout space = mView.findViewById(R.id.space);
                        space.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), SpaceActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        // Search opens with the same extras as the category screens, so it starts
                        // scoped to the user's country.
                        RelativeLayout search = mView.findViewById(R.id.search);
                        search.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), SearchActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        LinearLayout rentals2 = mView.findViewById(R.id.rentals2);
                        rentals2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), RentalsActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        LinearLayout plots = mView.findViewById(R.id.plots);
                        plots.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), PlotsActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        LinearLayout villa = mView.findViewById(R.id.villa);
                        villa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), VillaActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        LinearLayout farm = mView.findViewById(R.id.farm);
                        farm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), FarmHouseActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        LinearLayout apartments = mView.findViewById(R.id.apartments);
                        apartments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), ApartmentsActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        LinearLayout floor = mView.findViewById(R.id.floor);
                        floor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), BuildingFloorActivity.class);
                                intent.putExtra("location", location);
                                intent.putExtra("city", "Non");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        // The "more" entry and the service icons below all open GuideActivity.
                        // They differ only in the Category label passed along with the ad values.
                        LinearLayout more = mView.findViewById(R.id.more);
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "Floor Companies");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        // Each service icon passes its own fixed category string, for example
                        // "House Cleaners" here.
                        CircleImageView cleaner = mView.findViewById(R.id.cleaners);
                        cleaner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "House Cleaners");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        CircleImageView mover = mView.findViewById(R.id.movers);
                        mover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "Local Movers");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        CircleImageView handyman = mView.findViewById(R.id.handyman);
                        handyman.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "Handyman");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        CircleImageView pest = mView.findViewById(R.id.pest);
                        pest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "Pest Control");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        CircleImageView plumber = mView.findViewById(R.id.plumber);
                        plumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "Plumbers");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        CircleImageView electrician = mView.findViewById(R.id.electrician);
                        electrician.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "Electricians");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                        CircleImageView painter = mView.findViewById(R.id.painter);
                        painter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), GuideActivity.class);
                                intent.putExtra("Category", "Painters");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });

                        // The country cards pass a fixed Country extra instead of location, so the
                        // screen opened always shows that card's country whatever the user's own
                        // country is.
                        CardView uganda = mView.findViewById(R.id.Uganda);
                        uganda.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), UgandaActivity.class);
                                intent.putExtra("Country", "Uganda");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });

                        CardView india = mView.findViewById(R.id.India);
                        india.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), IndiaActivity.class);
                                intent.putExtra("Country", "India");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });

                        CardView kenya = mView.findViewById(R.id.Kenya);
                        kenya.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), KenyaActivity.class);
                                intent.putExtra("Country", "Kenya");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });

                        CardView tanzania = mView.findViewById(R.id.Tanzania);
                        tanzania.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), TanzaniaActivity.class);
                                intent.putExtra("Country", "Tanzania");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });

                        // The card with id Uganda2 opens BangladeshActivity with Country
                        // "Bangladesh".
                        CardView uganda2 = mView.findViewById(R.id.Uganda2);
                        uganda2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), BangladeshActivity.class);
                                intent.putExtra("Country", "Bangladesh");
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });

                        // The interior-design screen receives only the ad values.
                        CardView InteriorDesign = mView.findViewById(R.id.InteriorDesign);
                        InteriorDesign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeFragment.this.getContext(), InteriaDesignActivity.class);
                                intent.putExtra("bannerID", bannerID);
                                intent.putExtra("bannerSize", bannerSize);
                                intent.putExtra("interID", interID);
                                startActivity(intent);
                            }
                        });
                    }


                }

            }

            // If the read fails, the buttons keep whatever listeners an earlier successful read
            // gave them, or none at all.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });




        // The rental lists scroll horizontally. The reverse and stack-from-end settings give them
        // the same ordering as the villa lists, with the last key first.
        ugandaRentalsRecyclerView = mView.findViewById(R.id.ugandaRentalList);
        LinearLayoutManager layoutManagerRentals = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerRentals.setReverseLayout(true);
        layoutManagerRentals.setStackFromEnd(true);
        ugandaRentalsRecyclerView.setLayoutManager(layoutManagerRentals);

        // The second villa list gets its own layout manager, because a LayoutManager can be
        // attached to only one RecyclerView.
        mRecyclerView2 = mView.findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setReverseLayout(true);
        layoutManager2.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(layoutManager2);

        ugandaRentalsRecyclerView2 = mView.findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager layoutManagerRentals2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerRentals2.setReverseLayout(true);
        layoutManagerRentals2.setStackFromEnd(true);
        ugandaRentalsRecyclerView2.setLayoutManager(layoutManagerRentals2);


        // A persistent read of the HomePageImages node, kept cached by keepSynced.
        DatabaseReference HomePageImagesRef = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        HomePageImagesRef.keepSynced(true);
        HomePageImagesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Every named child must exist whenever HomePageImages exists, because each
                    // value is converted with toString without a null check.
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

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The returned root is also held in mView for the callbacks that finish later.
        return mView;
    }

    /**
     * New adapters are created on every start and paired with the cleanup in onStop. Each loader
     * picks its reference from location and fills one of the four lists.
     */
    @Override
    public void onStart() {
        super.onStart();

        LoadUgandaPosts();
        LoadUgandaRentals();
        LoadUgandaPosts2();
        LoadUgandaRentals2();
    }

    /**
     * cleanup() detaches each adapter's database listener while the fragment is not visible. The
     * adapters stay set on their lists until onStart replaces them.
     */
    @Override
    public void onStop() {
        super.onStop();

        cleanupAdapter(mRecyclerView);
        cleanupAdapter(ugandaRentalsRecyclerView);
        cleanupAdapter(mRecyclerView2);
        cleanupAdapter(ugandaRentalsRecyclerView2);
    }

    /**
     * Undoes the addValueEventListener call made in onCreateView. Each created view adds one ad
     * listener, and each destroyed view removes it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adUnitReference.removeEventListener(adUnitListener);
    }

    /** Hides the screen's spinner and shows why its list could not be read in its no-data text. */
    public static void showLoadError(View view, DatabaseError error) {
        // The view passed in must contain both progressBar and textViewNoData. The message shown
        // is the database error's own text.
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        TextView textView = view.findViewById(R.id.textViewNoData);
        textView.setText(error.getMessage());
        textView.setVisibility(View.VISIBLE);
    }

    /** Stops the list's Firebase adapter, if it has one, from watching the database. */
    public static void cleanupAdapter(RecyclerView recyclerView) {
        // instanceof is false for a null adapter, so a list that never received an adapter is
        // skipped instead of causing an exception.
        if (recyclerView.getAdapter() instanceof FirebaseRecyclerAdapter) {
            ((FirebaseRecyclerAdapter) recyclerView.getAdapter()).cleanup();
        }
    }

    /**
     * Fills the first rental list. The Uganda branch reads UgandaRentalsReference and passes the
     * literal "Uganda"; the other branch reads OtherCountryRentalsReference and passes location.
     * When location is "Uganda" both resolve to the same path and extras. Rental lists have no
     * onDataChanged override, so they show no empty-state prompt.
     */
    private void LoadUgandaRentals() {
        if (location.equals("Uganda")) {
            // The FirebaseUI adapter inflates home_rentals_list for each child of the reference
            // and converts the child to Posts. It creates PostVieHolder by reflection, which is
            // why that holder is a public static class with a constructor taking a View.
            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_rentals_list, PostVieHolder.class, UgandaRentalsReference
                    ) {

                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    // The child's key identifies the post. The detail screen receives it together
                    // with extras that match the path this list reads: location, "HomePage" and
                    // "Rentals".
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    // Rental rows join type, currency and cost: forType "Rent", currency "USD" and
                    // cost "500" give "Rent @ USD  500", with two spaces before the cost.
                    viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    // The address goes into the view with id postCost, through setContacts.
                    viewHolder.setContacts(model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            intent.putExtra("Type", "Rentals");
                            intent.putExtra("forType", "HomePage");
                            intent.putExtra("location", "Uganda");
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            ugandaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
        } else {
            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_rentals_list, PostVieHolder.class, OtherCountryRentalsReference
                    ) {

                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    viewHolder.setContacts(model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            intent.putExtra("forType", "HomePage");
                            intent.putExtra("Type", "Rentals");
                            intent.putExtra("location", location);
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            ugandaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
        }
    }

    /**
     * Fills the first villa list and heading for location. The Uganda branch reads
     * UgandaReference, the other reads OtherCountryReference, and each overrides onDataChanged to
     * switch between the list and an empty-state prompt.
     */
    private void LoadUgandaPosts() {
        if (location.equals("Uganda")) {
            TextView bestStay1 = mView.findViewById(R.id.bestStay1);
            bestStay1.setText("Best Stays in " + location);
            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_single_item, PostVieHolder.class, UgandaReference
                    ) {
                // The adapter calls this after applying a change. The listener on the same
                // reference then chooses between showing the list and showing the
                // empty-state prompt.
                @Override
                public void onDataChanged() {
                    // The spinner is looked up on each change, so the callback always works with
                    // the view of the current mView.
                    final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                    // A one-off read of the whole villa node, made each time the adapter reports a
                    // change, to decide whether the node has any children at all.
                    UgandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // An existing node means at least one post, so the spinner and the
                            // prompt are hidden and the list is shown.
                            if (dataSnapshot.exists()) {
                                progressBar.setVisibility(View.GONE);
                                mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                                mView.findViewById(R.id.ugandaPostsList).setVisibility(View.VISIBLE);
                            } else {
                                // For location "Kenya" the prompt reads "Sorry No Property Ads
                                // uploaded yet in Kenya!", followed by a blank line and an
                                // invitation to upload. Tapping it opens PostPropertyActivity with
                                // no extras.
                                TextView textView = mView.findViewById(R.id.textViewNoData);
                                RecyclerView recyclerView = mView.findViewById(R.id.ugandaPostsList);
                                textView.setText("Sorry No Property Ads uploaded yet in " + location + "! \n \n Tap to be the first to upload your property for sale or rent in " + location);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HomeFragment.this.getContext(), PostPropertyActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                textView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // On a failed read the spinner is hidden and the message is shown as a
                            // toast. The visibility of the list and of the prompt is left as it
                            // was.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(mView.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    // The child's key is captured as final so the click listener created below can
                    // send it to the detail screen.
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    // Villa rows use the post description for postDes. Rental rows put the price
                    // there instead.
                    viewHolder.setDes(model.getDescription());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    viewHolder.setItemBed(model.getBed());
                    viewHolder.setItemBalcony(model.getBalcony());
                    viewHolder.setItemBath(model.getBath());
                    viewHolder.setItemSize(model.getSize());
                    // Gives, for example, "Sale @ USD  1200 in Town A" for forType "Sale",
                    // currency "USD", cost "1200" and address "Town A".
                    viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            // Type "Villa" together with forType "HomePage" and the location extra
                            // match the Villa path this list reads.
                            intent.putExtra("Type", "Villa");
                            intent.putExtra("forType", "HomePage");
                            intent.putExtra("location", "Uganda");
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(firebaseRecyclerAdapter);

        } else {

            // This branch differs from the Uganda branch only in the reference it reads and in
            // passing location instead of the literal "Uganda". For location "Uganda" the two
            // would behave the same.
            TextView bestStay1 = mView.findViewById(R.id.bestStay1);
            bestStay1.setText("Best Stays in " + location);

            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_single_item, PostVieHolder.class, OtherCountryReference
                    ) {
                @Override
                public void onDataChanged() {
                    final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                    // The one-off read uses the same reference as the adapter, so the prompt
                    // reflects the list being shown.
                    OtherCountryReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                progressBar.setVisibility(View.GONE);
                                mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                                mView.findViewById(R.id.ugandaPostsList).setVisibility(View.VISIBLE);
                            } else {
                                TextView textView = mView.findViewById(R.id.textViewNoData);
                                RecyclerView recyclerView = mView.findViewById(R.id.ugandaPostsList);
                                textView.setText("Sorry No Property Ads uploaded yet in " + location + "! \n \n Tap to be the first to upload your property for sale or rent in " + location);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HomeFragment.this.getContext(), PostPropertyActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                textView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(mView.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    viewHolder.setDes(model.getDescription());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    viewHolder.setItemBed(model.getBed());
                    viewHolder.setItemBalcony(model.getBalcony());
                    viewHolder.setItemBath(model.getBath());
                    viewHolder.setItemSize(model.getSize());
                    viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            intent.putExtra("Type", "Villa");
                            intent.putExtra("forType", "HomePage");
                            // Passing location keeps the detail screen on the same country path
                            // this adapter reads.
                            intent.putExtra("location", location);
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(firebaseRecyclerAdapter);
        }
    }

    /**
     * Fills the second rental list with another country's rentals: India's when location is
     * "Uganda", Uganda's otherwise. The location extra is fixed to that list's country, not the
     * user's.
     */
    private void LoadUgandaRentals2() {
        if (location.equals("Uganda")) {
            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_rentals_list, PostVieHolder.class, IndiaRentalsReference
                    ) {
                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    viewHolder.setContacts(model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            intent.putExtra("Type", "Rentals");
                            intent.putExtra("forType", "HomePage");
                            // "India" is fixed here because this list reads IndiaRentalsReference
                            // whatever location is.
                            intent.putExtra("location", "India");
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            ugandaRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter);
        } else {
            // For every location other than "Uganda", including India, the second rental list
            // shows Uganda's rentals.
            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_rentals_list, PostVieHolder.class, UgandaRentalsReference
                    ) {
                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    viewHolder.setContacts(model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            intent.putExtra("Type", "Rentals");
                            intent.putExtra("forType", "HomePage");
                            intent.putExtra("location", "Uganda");
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            ugandaRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter);
        }

    }

    /**
     * Fills the second villa list and its heading. It uses its own progressBar2, textViewNoData2
     * and ugandaPostsList2, so its empty state is independent of the first list's.
     */
    private void LoadUgandaPosts2() {
        if (location.equals("Uganda")) {
            TextView bestStay2 = mView.findViewById(R.id.bestStay2);
            // The heading names the list's fixed country, not location. Here it is India, because
            // the user is in Uganda.
            bestStay2.setText("Best Stays in India");
            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_single_item, PostVieHolder.class, IndiaReference
                    ) {
                @Override
                public void onDataChanged() {
                    final ProgressBar progressBar = mView.findViewById(R.id.progressBar2);
                    IndiaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                progressBar.setVisibility(View.GONE);
                                mView.findViewById(R.id.textViewNoData2).setVisibility(View.GONE);
                                mView.findViewById(R.id.ugandaPostsList2).setVisibility(View.VISIBLE);
                            } else {
                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                RecyclerView recyclerView = mView.findViewById(R.id.ugandaPostsList2);
                                // The prompt names India because this branch reads IndiaReference.
                                textView.setText("Sorry No Property Ads uploaded yet in India! \n \n Tap to be the first to upload your property for sale or rent in India");
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HomeFragment.this.getContext(), PostPropertyActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                textView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(mView.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    viewHolder.setDes(model.getDescription());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    viewHolder.setItemBed(model.getBed());
                    viewHolder.setItemBalcony(model.getBalcony());
                    viewHolder.setItemBath(model.getBath());
                    viewHolder.setItemSize(model.getSize());
                    viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            intent.putExtra("Type", "Villa");
                            intent.putExtra("forType", "HomePage");
                            // The location extra matches IndiaReference so that the detail screen
                            // is given the country this list actually read.
                            intent.putExtra("location", "India");
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            mRecyclerView2.setAdapter(firebaseRecyclerAdapter);
        } else {
            TextView bestStay2 = mView.findViewById(R.id.bestStay2);
            // For any location other than "Uganda", the second list always shows Uganda.
            bestStay2.setText("Best Stays in Uganda");
            FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                    (
                            Posts.class, R.layout.home_single_item, PostVieHolder.class, UgandaReference
                    ) {
                @Override
                public void onDataChanged() {
                    final ProgressBar progressBar = mView.findViewById(R.id.progressBar2);
                    UgandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                progressBar.setVisibility(View.GONE);
                                mView.findViewById(R.id.textViewNoData2).setVisibility(View.GONE);
                                mView.findViewById(R.id.ugandaPostsList2).setVisibility(View.VISIBLE);
                            } else {
                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                RecyclerView recyclerView = mView.findViewById(R.id.ugandaPostsList2);
                                // The prompt names Uganda because this branch reads
                                // UgandaReference.
                                textView.setText("Sorry No Property Ads uploaded yet in Uganda! \n \n Tap to be the first to upload your property for sale or rent in Uganda");
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HomeFragment.this.getContext(), PostPropertyActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                textView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(mView.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                    final String PostKey = getRef(position).getKey();

                    viewHolder.setTitle(model.getTitle());
                    viewHolder.setDes(model.getDescription());
                    viewHolder.setImage(model.getImage1(), HomeFragment.this.getContext());
                    viewHolder.setItemBed(model.getBed());
                    viewHolder.setItemBalcony(model.getBalcony());
                    viewHolder.setItemBath(model.getBath());
                    viewHolder.setItemSize(model.getSize());
                    viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                    viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeFragment.this.getContext(), PostDetailActivity.class);
                            intent.putExtra("PostKey", PostKey);
                            intent.putExtra("Type", "Villa");
                            intent.putExtra("forType", "HomePage");
                            intent.putExtra("location", "Uganda");
                            intent.putExtra("bannerID", bannerID);
                            intent.putExtra("bannerSize", bannerSize);
                            intent.putExtra("interID", interID);
                            startActivity(intent);
                        }
                    });
                }
            };
            mRecyclerView2.setAdapter(firebaseRecyclerAdapter);
        }

    }

    /**
     * The English name of a two-letter country code, or of the device locale's country when the
     * code is null, as the database keys it: a key can't hold '.', so "lc" gives "St Lucia". An
     * empty language plus the code builds a country-only locale, so "ug" gives "Uganda".
     */
    public static String countryName(String isoCode) {
        // Locale upper-cases the country part, so "UG" and "ug" both give "Uganda". The replace
        // call drops every dot in the name, not only the first one.
        return new Locale("", isoCode != null ? isoCode : Locale.getDefault().getCountry())
                .getDisplayCountry(Locale.ENGLISH).replace(".", "");
    }

    /**
     * Returns a lower-case two-letter country code, or null. It tries the SIM's country first and
     * then the registered network's country. The network value is skipped on CDMA phones, where
     * Android reports it less reliably.
     */
    public static String getUserCountry(Context context) {
        // Any exception, such as a null context or a missing telephony service, is swallowed and
        // ends in a null result. countryName then falls back to the device locale's country.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // The length check rejects empty or malformed codes. A SIM code of "UG" is lower-cased
            // to "ug".
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                // Reached only when the SIM gave no usable code and the phone is not CDMA. The
                // network code gets the same two-letter check.
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void LoadPostActivity(View view) {
    }


    /**
     * Holds one row for a FirebaseUI adapter. Rental rows are bound with setTitle, setDes,
     * setImage and setContacts, and villa rows also use the setItem setters. Each setter finds its
     * view inside mView on every call.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        /**
         * Root view of the row. The adapters also set the row's click listener on it.
         */
        View mView;
        /**
         * Written by the database callbacks in setPostVies and setSaveButtonStatus. It holds the
         * last child count read.
         */
        int countApplies, countViews;
        TextView DisplayNoOfApplies, DisplayNoOfComments;
        DatabaseReference ViewsRef, SaveRef, favourRef;
        String currentUserId;
        ImageView SavePostBtn, favourContactBtn;
        FirebaseAuth mAuth;

        int CommentsCounter;
        DatabaseReference CommentsRef;

        TextView CompanyName, viewCounter;


        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            // Every holder creates its own references and turns on keepSynced for Views,
            // Saved/Blog and Comments as soon as it is constructed.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            // Used by setSaveButtonStatus to find the signed-in user's saved posts.
            mAuth = FirebaseAuth.getInstance();

        }


        /**
         * Adds a persistent listener on the whole Views node and shows the number of children
         * under Views/<PostKey>, for example 3 children as "3 Views". DisplayNoOfApplies must
         * refer to a view before the callback runs, because the callback writes to it.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {
                        // Both branches compute the same count. When Views is missing, the child
                        // snapshot has no children, so the text becomes "0 Views".
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies) + " Views");
                    } else {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies) + " Views");
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }

        /**
         * Watches Saved/Blog and shows the filled heart icon when the signed-in user's entry there
         * has PostKey as a child. When no user is signed in, or the post is not saved, the icon is
         * left as it was.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null) {
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {
                            // The count is read from Saved/Blog/<PostKey>, not from under the
                            // user's id.
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        } else {
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }


        public void setTitle(String title) {
            // The view with id postTitle must exist in every row layout, since both list types
            // call this setter.
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        /**
         * bed, bath, size, balcony and type are set only by the villa lists, so these ids are
         * needed only in home_single_item.
         */
        public void setItemBed(String from) {
            TextView post_from = mView.findViewById(R.id.bed);
            post_from.setText(from);
        }

        public void setItemBath(String from) {
            TextView post_from = mView.findViewById(R.id.bath);
            post_from.setText(from);
        }

        public void setItemSize(String from) {
            TextView post_from = mView.findViewById(R.id.size);
            post_from.setText(from);
        }

        public void setItemBalcony(String from) {
            TextView post_from = mView.findViewById(R.id.balcony);
            post_from.setText(from);
        }

        public void setItemFor(String from) {
            TextView post_from = mView.findViewById(R.id.type);
            post_from.setText(from);
        }

        /**
         * Rental rows pass the price text here, and villa rows pass the description.
         */
        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String address) {
            // Writes the address into the view with id postCost.
            TextView post_address = mView.findViewById(R.id.postCost);
            post_address.setText(address);
        }

        /**
         * Loads the image in two steps. It first tries Picasso's cache only
         * (NetworkPolicy.OFFLINE), so an already-seen image shows without a network request. The
         * placeholder stays up until an image arrives.
         */
        public void setImage(final String ProfileImage, final Context ctx) {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            Picasso.with(ctx).load(ProfileImage).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    Picasso.with(ctx).load(ProfileImage).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }

    }

}
