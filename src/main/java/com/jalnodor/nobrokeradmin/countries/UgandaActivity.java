/*
 * Builds a country home screen for Uganda from the Firebase Realtime Database and sends the user
 * on to detail, category, city and search screens. onCreate sets up a banner ad, the city spinner,
 * four list views and a live listener that fills the category tiles with images from the
 * "HomePageImages" node. onStart builds one FirebaseRecyclerAdapter per list: villas, rentals,
 * plots ("Plot1") and a second plots list ("Plot2"). onStop tears those adapters down through the
 * shared mAdapters list. Every screen opened from here receives the "bannerID" extra read at
 * creation, plus keys that tell it which database node or place to show.
 */
package com.jalnodor.nobrokeradmin.countries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.jalnodor.nobrokeradmin.CityActivity;
import com.jalnodor.nobrokeradmin.NoBrokerFurnitureActivity;
import com.jalnodor.nobrokeradmin.NoBrokerMaterialsActivity;
import com.jalnodor.nobrokeradmin.PlotsDetailsActivity;
import com.jalnodor.nobrokeradmin.PostDetailActivity;
import com.jalnodor.nobrokeradmin.Posts;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Activity behind the Uganda home layout; its public methods that take a single View have the
 * public void (View) shape that android:onClick handlers in a layout need.
 */
public class UgandaActivity extends AppCompatActivity {

    /**
     * Four lists, each with its own adapter from onStart: mRecyclerView shows HomePage/Villa,
     * ugandaRentalsRecyclerView shows HomePage/Rentals, ugandaRentalsRecyclerView2 shows
     * HomePage/Plot1 and mRecyclerView2 shows HomePage/Plot2.
     */
    private RecyclerView mRecyclerView,mRecyclerView2,ugandaRentalsRecyclerView,ugandaRentalsRecyclerView2;

    /**
     * Both point under Uganda/HomePage. The adapters and their onDataChanged checks read the same
     * reference, so a path change here moves both the list and its progress check.
     */
    private DatabaseReference UgandaReference,UgandaRentalsReference;
    /**
     * Uganda/HomePage/Plot1, read by LoadUgandaRentals2 despite that method's name.
     */
    private DatabaseReference PlotsRef;
    /**
     * PlotsRef2 is Uganda/HomePage/Plot2, read by LoadUgandaPosts2.
     */
    private DatabaseReference PlotsRef2,UsersReference;

    private Button reg_create_btn;

    private DatabaseReference SaveRef;

    private String bannerID;

    /**
     * Held so onDestroy can detach this exact listener. A listener added with
     * addValueEventListener keeps firing until it is removed.
     */
    private ValueEventListener homeImagesListener;

    /**
     * Adapters built in onStart, each added as it is created. onStop calls cleanup on each one and
     * then empties the list, so one adapter is never cleaned up twice and the list never grows
     * across repeated start and stop cycles.
     */
    private final List<FirebaseRecyclerAdapter<Posts, PostVieHolder>> mAdapters = new ArrayList<>();

    //country location
    private String location = "Uganda";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below; without the layout every lookup returns
        // null.
        setContentView(R.layout.activity_uganda);

        // The launching intent must carry a "bannerID" extra, or this line throws. The same id is
        // passed on to every detail, category, search and city screen opened from here.
        bannerID=getIntent().getExtras().get("bannerID").toString();

        //banner ad
        AdView mAdView = new AdView(this);
        // The banner is built in code, not in XML. Its size is fixed here and its unit id comes
        // from the launching intent.
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        LinearLayout adLayout = findViewById(R.id.adMobView1);
        // The ad view goes into the adMobView1 container. The layout must contain that
        // LinearLayout id.
        adLayout.addView(mAdView);

        // Load the ad once a size or unit id is set.
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        //villa and rentals reference
        UgandaReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Villa");
        // keepSynced keeps a local copy of this node current, so the lists can fill from cache
        // when the device is offline.
        UgandaReference.keepSynced(true);

        UgandaRentalsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Rentals");
        UgandaRentalsReference.keepSynced(true);

        //plots reference
        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);

        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);

        // Called after setContentView because it looks up the Cities spinner. LoadSearch later
        // reads the selection this sets up.
        Cities();

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // With both reverse layout and stack-from-end on a vertical list, the adapter's last item
        // is drawn first. Nodes that sort last under Villa therefore appear at the top.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(manager);

        //posts rent list
        ugandaRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // Horizontal strip for rentals, using the same reverse setup, so the last item under
        // Rentals is shown at the left edge.
        LinearLayoutManager RentalsManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RentalsManager.setReverseLayout(true);
        RentalsManager.setStackFromEnd(true);
        ugandaRentalsRecyclerView.setLayoutManager(RentalsManager);



        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setReverseLayout(true);
        manager2.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(manager2);

        //plots list
        ugandaRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager RentalsManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // This Plot1 strip keeps the default order, so items run left to right in the order the
        // adapter gives them, unlike the other three lists.
        ugandaRentalsRecyclerView2.setLayoutManager(RentalsManager2);

        // One node holds the image URLs for every category tile. The same path is rebuilt in
        // onDestroy to remove the listener.
        DatabaseReference HomeImages = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        HomeImages.keepSynced(true);

        //home page images retrieval
        homeImagesListener = HomeImages.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // When the node is missing, the tiles keep whatever they already show.
                if(dataSnapshot.exists()){

                    // Each of the ten children must exist. For an absent child getValue() returns
                    // null and the toString call throws inside the callback.
                    String apartmentsUrl = dataSnapshot.child("apartments").getValue().toString();
                    String buildingUrl = dataSnapshot.child("building").getValue().toString();
                    String constructionUrl = dataSnapshot.child("construction").getValue().toString();
                    String farmUrl = dataSnapshot.child("farm").getValue().toString();
                    String furnitureUrl= dataSnapshot.child("furniture").getValue().toString();
                    String plotsUrl = dataSnapshot.child("plots").getValue().toString();
                    String rentalsUrl = dataSnapshot.child("rentals").getValue().toString();
                    String shopsUrl = dataSnapshot.child("shops").getValue().toString();
                    String spaceUrl= dataSnapshot.child("space").getValue().toString();
                    String villaUrl = dataSnapshot.child("villa").getValue().toString();


                    final ImageView furnitureImage = findViewById(R.id.furnitureImageView);
                    // Picasso shows the placeholder drawable until the download finishes. The same
                    // placeholder is used for every tile.
                    Picasso.with(UgandaActivity.this).load(furnitureUrl).
                            placeholder(R.drawable.property_home_ten).into(furnitureImage);

                    // The "construction" URL goes to the materials tile. LoadMaterials opens the
                    // matching screen.
                    final ImageView materialsImage = findViewById(R.id.materialsImageView);
                    Picasso.with(UgandaActivity.this).load(constructionUrl).
                            placeholder(R.drawable.property_home_ten).into(materialsImage);

                    // Each circular tile has its own id in activity_uganda. A missing id gives
                    // Picasso a null target.
                    final CircleImageView shopsImage = findViewById(R.id.shopsCircleImageView);
                    Picasso.with(UgandaActivity.this).load(shopsUrl).
                            placeholder(R.drawable.property_home_ten).into(shopsImage);

                    final CircleImageView spaceImage = findViewById(R.id.spaceCircleImageView);
                    Picasso.with(UgandaActivity.this).load(spaceUrl).
                            placeholder(R.drawable.property_home_ten).into(spaceImage);

                    final CircleImageView plotsImage = findViewById(R.id.plotsCircleImageView);
                    Picasso.with(UgandaActivity.this).load(plotsUrl).
                            placeholder(R.drawable.property_home_ten).into(plotsImage);

                    final CircleImageView villaImage = findViewById(R.id.villaCircleImageView);
                    Picasso.with(UgandaActivity.this).load(villaUrl).
                            placeholder(R.drawable.property_home_ten).into(villaImage);

                    final CircleImageView farmImage = findViewById(R.id.farmCircleImageView);
                    Picasso.with(UgandaActivity.this).load(farmUrl).
                            placeholder(R.drawable.property_home_ten).into(farmImage);

                    final CircleImageView rentalsImage = findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(UgandaActivity.this).load(rentalsUrl).
                            placeholder(R.drawable.property_home_ten).into(rentalsImage);

                    final CircleImageView apartmentsImage = findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(UgandaActivity.this).load(apartmentsUrl).
                            placeholder(R.drawable.property_home_ten).into(apartmentsImage);

                    final CircleImageView buildingImage = findViewById(R.id.buildingCircleImageView);
                    Picasso.with(UgandaActivity.this).load(buildingUrl).
                            placeholder(R.drawable.property_home_ten).into(buildingImage);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });




    }

    /**
     * Closes this screen and returns to whatever started it.
     */
    public void Finish(View view){

        finish();

    }

    @Override
    protected void onStart() {
        super.onStart();


        // Adapters are rebuilt on every start because onStop cleans them up. Each call also adds
        // its adapter to mAdapters, and that list is what onStop later empties.
        LoadUgandaPosts();
        LoadUgandaRentals();
        LoadUgandaPosts2();
        LoadUgandaRentals2();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // cleanup detaches each adapter's database listeners, so the lists stop receiving updates
        // while the screen is hidden. onStart then replaces them with new adapters.
        for (FirebaseRecyclerAdapter<Posts, PostVieHolder> adapter : mAdapters) {
            adapter.cleanup();
        }
        mAdapters.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeImagesListener != null) {
            // The reference is rebuilt from the same "HomePageImages" path used in onCreate.
            // removeEventListener needs the listener object stored in homeImagesListener to detach
            // it.
            FirebaseDatabase.getInstance().getReference().child("HomePageImages").removeEventListener(homeImagesListener);
        }
    }

    private void LoadUgandaRentals() {

        // Binds HomePage/Rentals to the horizontal rentals strip. Rows use the home_rentals_list
        // layout, which must contain the postTitle, postDes, itemImage and postCost ids that the
        // setters below look up.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_rentals_list,
                PostVieHolder.class,
                UgandaRentalsReference

        ) {
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                // A single-value listener removes itself after one delivery. A new one is added on
                // each onDataChanged call.
                UgandaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {

                            TextView textViewNoData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        // On a read failure the spinner is hidden and the database error message
                        // is shown briefly.
                        Toast.makeText(UgandaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int position) {

                // getRef(position) is the database reference behind this row, and its key is the
                // child name under Rentals. The detail screen uses that key to find the same node.
                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(posts.getTitle());

                // Builds type, currency and cost into one line with two spaces before the cost.
                // For example forType "Rent", currency "UGX" and cost "500" give "Rent @ UGX
                // 500".
                postVieHolder.setDes(posts.getForType()+" @ "+posts.getCurrency()+"  "+posts.getCost());
                postVieHolder.setImage(posts.getImage1(), UgandaActivity.this);
                // setContacts writes to the postCost view, but the rentals row shows the address
                // there.
                postVieHolder.setContacts(posts.getAddress());


                // A new listener is set on each bind, replacing the one from the row's previous
                // item, so a recycled row always opens the post it currently shows.
                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(UgandaActivity.this, PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        // "Type" names the HomePage child holding this post ("Rentals" here).
                        // Together with "forType" and "location" it lets the detail screen rebuild
                        // the path Uganda/HomePage/Rentals/PostKey.
                        clickPostIntent.putExtra("Type", "Rentals");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "Uganda");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });

            }
        };
        // Recorded so onStop can clean it up. Setting the adapter on the view is what makes the
        // list display its rows.
        mAdapters.add(firebaseRecyclerAdapter);
        ugandaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);

    }


    private void LoadUgandaPosts() {

        // Binds HomePage/Villa to the vertical main list with the home_single_item layout. That
        // layout must have the bed, balcony, bath, size and type ids as well as the common ones,
        // because this adapter fills all of them.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_single_item,
                PostVieHolder.class,
                UgandaReference
        ) {
            @Override
            public void onDataChanged() {
                // Shares the progressBar id with the rentals and Plot1 adapters, so whichever of
                // them reports first hides the one bar.
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                UgandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {

                            TextView textViewNoData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(UgandaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int position) {

                // The key of this villa node, passed on as "PostKey" for the detail screen.
                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(posts.getTitle());

                postVieHolder.setDes(posts.getDescription());
                postVieHolder.setImage(posts.getImage1(), UgandaActivity.this);

                postVieHolder.setItemBed(posts.getBed());
                postVieHolder.setItemBalcony(posts.getBalcony());
                postVieHolder.setItemBath(posts.getBath());
                postVieHolder.setItemSize(posts.getSize());
                // Summary line. For example forType "Sale", currency "UGX", cost "900" and address
                // "Kira" give "Sale @ UGX  900 in Kira".
                postVieHolder.setItemFor(posts.getForType()+" @ "+posts.getCurrency()+"  "+posts.getCost()+" in "+posts.getAddress());


                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(UgandaActivity.this, PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        // "Villa" tells PostDetailActivity to read Uganda/HomePage/Villa/PostKey.
                        clickPostIntent.putExtra("Type", "Villa");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "Uganda");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });

            }
        };
        mAdapters.add(firebaseRecyclerAdapter);
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);


    }

    /**
     * Reads PlotsRef (HomePage/Plot1) but reuses the rentals row layout, so plot rows look like
     * rental rows. Taps open PlotsDetailsActivity, not PostDetailActivity.
     */
    private void LoadUgandaRentals2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_rentals_list,
                PostVieHolder.class,
                PlotsRef

        ) {
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                PlotsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {

                            TextView textViewNoData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(UgandaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int position) {

                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(posts.getTitle());

                postVieHolder.setDes(posts.getForType()+" @ "+posts.getCurrency()+"  "+posts.getCost());
                postVieHolder.setImage(posts.getImage1(), UgandaActivity.this);
                postVieHolder.setContacts(posts.getAddress());


                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(UgandaActivity.this, PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        // "Plot1" tells the plot detail screen which HomePage child holds this
                        // key.
                        clickPostIntent.putExtra("Type", "Plot1");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "Uganda");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });

            }
        };
        mAdapters.add(firebaseRecyclerAdapter);
        // Attached to the second horizontal strip, the one without reverse ordering.
        ugandaRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter);

    }

    private void LoadUgandaPosts2() {

        // Binds HomePage/Plot2 to the second vertical list with the single_plot layout.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.single_plot,
                PostVieHolder.class,
                PlotsRef2
        ) {
            @Override
            public void onDataChanged() {
                // This list has its own progressBar2, so its loading state is independent of the
                // other three lists.
                final ProgressBar progressBar = findViewById(R.id.progressBar2);
                PlotsRef2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {

                            TextView textViewNoData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(UgandaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int position) {

                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(posts.getTitle());

                postVieHolder.setDes(posts.getDescription());
                postVieHolder.setImage(posts.getImage1(), UgandaActivity.this);

                // The newline puts the address on its own row. For example "Sale @ UGX  900\n In
                // Wakiso" displays as two lines.
                postVieHolder.setItemFor(posts.getForType()+" @ "+posts.getCurrency()+"  "+posts.getCost()+"\n In "+posts.getAddress());


                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(UgandaActivity.this, PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        // "Plot2" sends the plot detail screen to Uganda/HomePage/Plot2/PostKey.
                        clickPostIntent.putExtra("Type", "Plot2");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "Uganda");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });

            }
        };
        mAdapters.add(firebaseRecyclerAdapter);
        mRecyclerView2.setAdapter(firebaseRecyclerAdapter);


    }

    /**
     * Opens the city screen for Kampala. The city screens take the country under "country" and the
     * city under "location", while the category screens below use "location" for the country.
     */
    public void Kampala(View view) {

        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("country","Uganda");
        intent.putExtra("location","Kampala");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Same as Kampala with the city set to Mukono.
     */
    public void Mukono(View view) {

        Intent intent = new Intent(this,CityActivity.class);
        intent.putExtra("country","Uganda");
        intent.putExtra("location","Mukono");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Same as Kampala with the city set to Jinja.
     */
    public void Jinja(View view) {

        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("country","Uganda");
        intent.putExtra("location","Jinja");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Same as Kampala with the city set to Mbarara.
     */
    public void Mbarara(View view) {

        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("country","Uganda");
        intent.putExtra("location","Mbarara");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Same as Kampala with the city set to Seeta.
     */
    public void Seeta(View view) {

        Intent intent = new Intent(this, CityActivity.class);
        intent.putExtra("country","Uganda");
        intent.putExtra("location","Seeta");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    /**
     * Opens the shop list for the whole country. The "city" extra is the literal "Non", which the
     * receiving screen gets as is.
     */
    public void Category1(View view) {

        Intent intent = new Intent(this, ShopActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Space category, with the same country, "Non" city and banner extras as Category1.
     */
    public void Category2(View view) {

        Intent intent = new Intent(this,SpaceActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Plots category, with the same extras as Category1.
     */
    public void Category3(View view) {

        Intent intent = new Intent(this,PlotsActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Villa category, with the same extras as Category1.
     */
    public void Category4(View view) {

        Intent intent = new Intent(this,VillaActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Farm house category, with the same extras as Category1.
     */
    public void Category5(View view) {

        Intent intent = new Intent(this, FarmHouseActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Rentals category, with the same extras as Category1.
     */
    public void Category6(View view) {

        Intent intent = new Intent(this, RentalsActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Apartments category, with the same extras as Category1.
     */
    public void Category7(View view) {

        Intent intent = new Intent(this, ApartmentsActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Building floor category, with the same extras as Category1.
     */
    public void Category8(View view) {

        Intent intent = new Intent(this, BuildingFloorActivity.class);
        intent.putExtra("location", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Furniture takes the country under "country", unlike the category screens, which read it from
     * "location".
     */
    public void LoadFurniture(View view) {

        Intent intent = new Intent(this, NoBrokerFurnitureActivity.class);
        intent.putExtra("country", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    /**
     * Materials uses the same "country"/"city" keys as furniture.
     */
    public void LoadMaterials(View view) {

        Intent intent = new Intent(this, NoBrokerMaterialsActivity.class);
        intent.putExtra("country", "Uganda");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    public void LoadSearch(View view) {

        // Reads the current spinner text. Cities() always puts "Select Location" first, so the
        // spinner never starts empty.
        Spinner citySpinner = findViewById(R.id.Cities);
        String city = citySpinner.getSelectedItem().toString();

        // "Select Location" is the first entry Cities() adds and marks that no city is chosen. The
        // two strings must stay identical or this check stops catching it.
        if (city.equals("Select Location")){

            Toast.makeText(this, "Please Select Location!", Toast.LENGTH_SHORT).show();

        }else {

            Intent intent = new Intent(this, CitySearchActivity.class);
            // location holds "Uganda", so the search screen gets the country here and the chosen
            // city separately.
            intent.putExtra("location", location);
            intent.putExtra("bannerID", bannerID);
            // Forwards "interID" from the intent that opened this screen. getStringExtra returns
            // null when that extra is absent, and the null is passed along as is.
            intent.putExtra("interID", getIntent().getStringExtra("interID"));
            intent.putExtra("city", city);
            startActivity(intent);

        }

    }

    /**
     * Fills the Cities spinner. The first entry is the prompt that LoadSearch refuses, and every
     * later entry is sent to the search screen as the "city" extra, spelled exactly as written
     * here.
     */
    public void Cities(){




        Spinner spinner = findViewById(R.id.Cities);
        List<String> categories = new ArrayList<>();

        // Must stay at index 0 so it is the initial selection. LoadSearch compares the selection
        // against this exact text.
        categories.add("Select Location");
        categories.add("Abim");
        categories.add("Adjumani");
        categories.add("Alebtong");
        categories.add("Amolatar");
        categories.add("Amuria");
        categories.add("Amuru");
        categories.add("Apac");
        categories.add("Arua");
        categories.add("Bombo");
        categories.add("Budaka");
        categories.add("Bugembe");
        categories.add("Bugiri");
        categories.add("Buikwe");
        categories.add("Bukedea");
        categories.add("Bukomansimbi");
        categories.add("Bukungu");
        categories.add("Buliisa");
        categories.add("Bundibugyo");
        categories.add("Busembatya");
        categories.add("Bushenyi");
        categories.add("Busia");
        categories.add("Busolwe");
        categories.add("Butaleja");
        categories.add("Buwenge");
        categories.add("Buyende");
        categories.add("Dokolo");
        categories.add("Elegu");
        categories.add("Entebbe");

        categories.add("Fort Portal");
        categories.add("Gombe Butambala");
        categories.add("Gulu");
        categories.add("Hima");
        categories.add("Hoima");
        categories.add("Ibanda");
        categories.add("Iganga");
        categories.add("Isingiro");
        categories.add("Jinja");
        categories.add("Kaabong");
        categories.add("Kabale");
        categories.add("Kaberamaido");
        categories.add("Kabuyanda");
        categories.add("Kabwohe");
        categories.add("Kagadi");

        categories.add("Kakinga");
        categories.add("Kakira");
        categories.add("Kakiri");
        categories.add("Kalangala");
        categories.add("Kaliro");
        categories.add("Kalisizo");
        categories.add("Kalongo");
        categories.add("Kalungu");
        categories.add("Kampala");
        categories.add("Kamuli");

        categories.add("Kamwenge");
        categories.add("Kanoni");
        categories.add("Kanungu");
        categories.add("Kapchorwa");
        categories.add("Kasese");
        categories.add("Katakwi");
        categories.add("Kayunga");
        categories.add("Kibaale");
        categories.add("Kibingo");
        categories.add("Kiboga");

        categories.add("Kihiihi");
        categories.add("Kira");
        categories.add("Kiruhura");
        categories.add("Kiryandongo");
        categories.add("Kisoro");
        categories.add("Kitgum");
        categories.add("Koboko");
        categories.add("Kotido");
        categories.add("Kumi");
        categories.add("Kyazanga");

        categories.add("Kyegegwa");
        categories.add("Kyenjojo");
        categories.add("Kyotera");
        categories.add("Lira");
        categories.add("Lugazi");
        categories.add("Lukaya");
        categories.add("Luweero");
        categories.add("Lwakhakha");
        categories.add("Lwengo");
        categories.add("Lyantonde");

        categories.add("Malaba");
        categories.add("Manafwa");
        categories.add("Masaka");
        categories.add("Masindi");
        categories.add("Masindi Port");
        categories.add("Masulita");
        categories.add("Matugga");
        categories.add("Mayuge");
        categories.add("Mbale");
        categories.add("Mbarara");

        categories.add("Mitooma");
        categories.add("Mityana");
        categories.add("Moroto");
        categories.add("Moyo");
        categories.add("Mpigi");
        categories.add("Mpondwe");
        categories.add("Mubende");
        categories.add("Mukono");
        categories.add("Mutukula");
        categories.add("Nagongera");

        categories.add("Nakaseke");
        categories.add("Nakapiripirit");
        categories.add("Nakasongola");
        categories.add("Namayingo");
        categories.add("Namayumba");
        categories.add("Namutumba");
        categories.add("Nansana");
        categories.add("Nebbi");
        categories.add("Ngora");
        categories.add("Njeru");

        categories.add("Nkokonjeru");
        categories.add("Ntungamo");
        categories.add("Oyam");
        categories.add("Pader");
        categories.add("Paidha");
        categories.add("Pakwach");
        categories.add("Pallisa");
        categories.add("Rakai");
        categories.add("Rukungiri");
        categories.add("Rwimi");

        categories.add("Sanga");
        categories.add("Sembabule");
        categories.add("Sironko");
        categories.add("Soroti");
        categories.add("Ssabagabo");
        categories.add("Tororo");
        categories.add("Wakiso");
        categories.add("Wobulenzi");
        categories.add("Yumbe");


        // spinner_item styles the closed spinner and the platform's simple dropdown layout styles
        // the open list. The list order here is the display order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


    }



    /**
     * FirebaseUI creates these from PostVieHolder.class by reflection, which needs a static nested
     * class with a public constructor taking one View. The same holder serves all four row
     * layouts, so each setter only works on layouts that contain its view id.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        /**
         * The inflated row; the setters search inside it and the click listener is attached to it.
         */
        View mView;

        DatabaseReference ViewsRef, favourRef;
        FirebaseAuth mAuth;
        String currentUserId;
        DatabaseReference  CommentsRef;

        ImageView favourContactBtn, SavePostBtn;
        TextView CompanyName, DisplayNoOfApplies, viewCounter, DisplayNoOfComments;

        //counters
        int countApplies;
        int countViews;
        int CommentsCounter;

        DatabaseReference SaveRef;

        /**
         * Runs once per created row, so every holder builds its own references to Views,
         * Saved/Blog and Comments. keepSynced on the same paths simply keeps them cached.
         */
        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Adds a persistent listener on the whole Views node and counts the children under
         * PostKey. Each call adds another listener that keeps updating the count while the data
         * changes.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        // getChildrenCount on an absent child is 0, so a post with no entries
                        // reads "0 Views". The exists() branches do the same thing.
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
         * Marks the save icon when Saved/Blog/<current uid> has a child named PostKey. When no one
         * is signed in nothing changes, and an unsaved post leaves the icon as it was.
         */
        public void setSaveButtonStatus(final String PostKey){

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // The uid is needed to build the lookup path, so without a signed-in user the
                    // check is skipped.
                    if (mAuth.getCurrentUser() != null){

                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            // Sets the filled heart drawable. The else branch never resets it, so
                            // a recycled row can keep the filled icon from its earlier post.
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


        /**
         * Every setter looks up its view on each call. If the id is missing from the row layout,
         * findViewById returns null and setText throws.
         */
        public void setTitle(String title) {

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);

        }


        /**
         * Only home_single_item rows are filled through this setter, and only that adapter calls
         * the bed, bath, size and balcony setters.
         */
        public void setItemBed(String bed) {

            TextView item_bed = mView.findViewById(R.id.bed);
            item_bed.setText(bed);

        }

        public void setItemBath(String bath) {

            TextView item_bath = mView.findViewById(R.id.bath);
            item_bath.setText(bath);

        }

        public void setItemSize(String size) {

            TextView item_size = mView.findViewById(R.id.size);
            item_size.setText(size);

        }

        public void setItemBalcony(String balcony) {

            TextView item_balc = mView.findViewById(R.id.balcony);
            item_balc.setText(balcony);

        }

        /**
         * Fills the "type" view with the summary line built by the villa and Plot2 adapters.
         */
        public void setItemFor(String type) {

            TextView item_type = mView.findViewById(R.id.type);
            item_type.setText(type);

        }

        public void setDes(String des) {

            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);

        }

        /**
         * Writes to the postCost view whatever text it gets. The rentals and Plot1 adapters pass
         * the address.
         */
        public void setContacts(String cost) {

            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(cost);

        }

        /**
         * Loads the row image in two tries: first from Picasso's cache only, then from the network
         * if that fails. Context must be usable for Picasso, so the adapters pass the activity.
         */
        public void setImage(final String image, final Context ctx) {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            // NetworkPolicy.OFFLINE makes Picasso skip the network and serve only a cached copy,
            // so a previously seen image shows without a download.
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image,
                    new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                            // Reached when no cached copy exists. The second request has no
                            // offline policy, so Picasso may fetch from the network into the same
                            // ImageView.
                            Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);

                        }
                    });

        }


    }
}
