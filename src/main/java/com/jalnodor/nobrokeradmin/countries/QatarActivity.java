/*
 * Builds the Qatar home screen: a banner ad, a city picker, ten category tiles whose pictures come
 * from the top-level HomePageImages node, and four lists fed live from the Qatar/HomePage/Villa,
 * Rentals, Plot1 and Plot2 nodes of Firebase Realtime Database. onCreate sets up the layout
 * managers and database references and registers the tile-image listener. onStart builds one
 * FirebaseRecyclerAdapter per list, and onStop passes each list to HomeFragment.cleanupAdapter, so
 * every return to the screen gets fresh adapters. Tapping a row opens a detail screen with the
 * row's key and the path segments it was read from. The public View-taking handlers open other
 * screens carrying "Qatar", a city and the bannerID this activity received.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.jalnodor.nobrokeradmin.HomeFragment;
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
 * Activity whose lists and tiles stay bound to live database listeners while it is started; the
 * nested PostVieHolder binds one row of any of the four lists.
 */
public class QatarActivity extends AppCompatActivity {

    /**
     * Horizontal lists: the first is filled from the Rentals node, the second from Plot1 (see
     * LoadQatarRentals and LoadQatarRentals2).
     */
    private RecyclerView QatarRentalsRecyclerView, QatarRentalsRecyclerView2;
    /**
     * Nodes under Qatar/HomePage; each one is read both by its list adapter and by the
     * single-value check in that adapter's onDataChanged.
     */
    private DatabaseReference QatarReference, QatarRentalsReference, PlotsRef, PlotsRef2;
    /**
     * Vertical lists: the first is filled from the Villa node, the second from Plot2.
     */
    private RecyclerView mRecyclerView, mRecyclerView2;

    private DatabaseReference UsersReference, SaveRef;
    /**
     * location is sent as the "location" extra by LoadSearch; bannerID is copied from the
     * launching intent in onCreate and forwarded to every screen opened from here.
     */
    private String location= "Qatar", bannerID;
    private Button reg_create_btn;
    /**
     * Holds the exact listener instance registered on HomePageImages so onDestroy can detach that
     * same instance.
     */
    private ValueEventListener HomePageImagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qatar);
        
        // Must run after setContentView, because Cities looks up the spinner in the inflated
        // layout.
        Cities();

        // The launching intent has to carry a "bannerID" extra; here it becomes the ad unit id,
        // and it is passed on unchanged to later screens.
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // The ad view is created in code and added to a layout container; its size and unit id are
        // set before any load request.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(bannerID);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // adMobView1 is the LinearLayout in activity_qatar that hosts the banner.
        LinearLayout adContainer = findViewById(R.id.adMobView1);
        adContainer.addView(mAdView);
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        // keepSynced(true) keeps a local copy of the node current even while no listener is
        // attached, so the lists can refill from local data when onStart rebuilds them.
        QatarReference = FirebaseDatabase.getInstance().getReference().child("Qatar").child("HomePage").child("Villa");
        QatarReference.keepSynced(true);

        QatarRentalsReference = FirebaseDatabase.getInstance().getReference().child("Qatar").child("HomePage").child("Rentals");
        QatarRentalsReference.keepSynced(true);

        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Qatar").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);

        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("Qatar").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);

        // Reverse layout plus stack-from-end shows the last child in Firebase key order at the
        // top, so children a, b, c appear as c, b, a.
        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        QatarRentalsRecyclerView = findViewById(R.id.ugandaRentalList);

        // Horizontal and reversed, so the last child in key order appears at the start of the row.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager1.setReverseLayout(true);
        linearLayoutManager1.setStackFromEnd(true);
        QatarRentalsRecyclerView.setLayoutManager(linearLayoutManager1);

        // Same last-child-first vertical setup, used for the Plot2 list.
        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setReverseLayout(true);
        linearLayoutManager3.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayoutManager3);

        // Horizontal row for the Plot1 list, reversed like the Rentals row.
        QatarRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);

        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager4.setReverseLayout(true);
        linearLayoutManager4.setStackFromEnd(true);
        QatarRentalsRecyclerView2.setLayoutManager(linearLayoutManager4);


        // Tile pictures come from a node at the database root, outside the Qatar subtree.
        final DatabaseReference HomePageImages = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        HomePageImages.keepSynced(true);
        // Stays registered until onDestroy, so the tile pictures are reloaded on every change to
        // HomePageImages, including while the activity is stopped.
        HomePageImages.addValueEventListener(HomePageImagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The node is read as ten string children (apartments, building, construction,
                // farm, furniture, plots, rentals, shops, space, villa); each value is used as an
                // image URL.
                if (dataSnapshot.exists()){
                    final String apartmentsImageUrl          = dataSnapshot.child("apartments").getValue().toString();
                    final String buildingImageUrl            = dataSnapshot.child("building").getValue().toString();
                    final String constructionMaterialsUrl      = dataSnapshot.child("construction").getValue().toString();
                    final String farmhouseImageUrl           = dataSnapshot.child("farm").getValue().toString();
                    final String furnitureImageUrl           = dataSnapshot.child("furniture").getValue().toString();
                    final String plotsImageUrl               = dataSnapshot.child("plots").getValue().toString();
                    final String rentalsImageUrl             = dataSnapshot.child("rentals").getValue().toString();
                    final String shopsImageUrl               = dataSnapshot.child("shops").getValue().toString();
                    final String spaceImageUrl               = dataSnapshot.child("space").getValue().toString();
                    final String villaImageUrl               = dataSnapshot.child("villa").getValue().toString();

                    // Each URL is loaded into its tile, with property_home_ten shown until the
                    // download finishes; the views are looked up again on every update.
                    ImageView furnitureImageView = QatarActivity.this.findViewById(R.id.furnitureImageView);
                    Picasso.with(QatarActivity.this).load(furnitureImageUrl).placeholder(R.drawable.property_home_ten).into(furnitureImageView);

                    ImageView materialsImageView = QatarActivity.this.findViewById(R.id.materialsImageView);
                    Picasso.with(QatarActivity.this).load(constructionMaterialsUrl).placeholder(R.drawable.property_home_ten).into(materialsImageView);

                    CircleImageView shopsCircleImageView = QatarActivity.this.findViewById(R.id.shopsCircleImageView);
                    Picasso.with(QatarActivity.this).load(shopsImageUrl).placeholder(R.drawable.property_home_ten).into(shopsCircleImageView);

                    CircleImageView spaceCircleImageView = QatarActivity.this.findViewById(R.id.spaceCircleImageView);
                    Picasso.with(QatarActivity.this).load(spaceImageUrl).placeholder(R.drawable.property_home_ten).into(spaceCircleImageView);

                    CircleImageView plotsCircleImageView = QatarActivity.this.findViewById(R.id.plotsCircleImageView);
                    Picasso.with(QatarActivity.this).load(plotsImageUrl).placeholder(R.drawable.property_home_ten).into(plotsCircleImageView);

                    CircleImageView villaCircleImageView = QatarActivity.this.findViewById(R.id.villaCircleImageView);
                    Picasso.with(QatarActivity.this).load(villaImageUrl).placeholder(R.drawable.property_home_ten).into(villaCircleImageView);

                    CircleImageView FarmCircleImageView = QatarActivity.this.findViewById(R.id.farmCircleImageView);
                    Picasso.with(QatarActivity.this).load(farmhouseImageUrl).placeholder(R.drawable.property_home_ten).into(FarmCircleImageView);

                    CircleImageView rentalsCircleImageView = QatarActivity.this.findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(QatarActivity.this).load(rentalsImageUrl).placeholder(R.drawable.property_home_ten).into(rentalsCircleImageView);

                    CircleImageView apartmentsCircleImageView = QatarActivity.this.findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(QatarActivity.this).load(apartmentsImageUrl).placeholder(R.drawable.property_home_ten).into(apartmentsCircleImageView);

                    CircleImageView buildingCircleImageView = QatarActivity.this.findViewById(R.id.buildingCircleImageView);
                    Picasso.with(QatarActivity.this).load(buildingImageUrl).placeholder(R.drawable.property_home_ten).into(buildingCircleImageView);

                }
            }

            // Read errors are not handled, so the tiles keep whatever they last showed.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        
       
    }

    /**
     * Click handler that simply closes this screen.
     */
    public void Finish(View view) {
        finish();
    }

    /**
     * Adapters are rebuilt on every start; they depend on the references and layout managers set
     * up in onCreate, which runs first.
     */
    @Override
    protected void onStart() {
        super.onStart();

        LoadQatarPosts();
        LoadQatarRentals();
        LoadQatarPosts2();
        LoadQatarRentals2();
    }

    /**
     * Each list is passed to HomeFragment.cleanupAdapter, matching the new adapters that onStart
     * attaches the next time the screen is shown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(QatarRentalsRecyclerView);
        HomeFragment.cleanupAdapter(mRecyclerView2);
        HomeFragment.cleanupAdapter(QatarRentalsRecyclerView2);
    }

    /**
     * A new reference to the same HomePageImages path is enough for removal, because Firebase
     * matches a listener by its location and its instance, which is kept in
     * HomePageImagesListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HomePageImagesListener != null) {
            FirebaseDatabase.getInstance().getReference().child("HomePageImages").removeEventListener(HomePageImagesListener);
        }
    }

   /**
    * Fills the horizontal Rentals row using the home_rentals_list item layout; a tap opens
    * PostDetailActivity.
    */
   private void LoadQatarRentals() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (Posts.class, R.layout.home_rentals_list, PostVieHolder.class, QatarRentalsReference) {

            // FirebaseRecyclerAdapter calls onDataChanged after its list of children is updated; a
            // single extra read of the same node then hides the loading bar.
            @Override
            public void onDataChanged() {

                // The Villa, Rentals and Plot1 lists share this progressBar, so whichever finishes
                // first hides it; the Plot2 list uses progressBar2.
                final ProgressBar progressBar = QatarActivity.this.findViewById(R.id.progressBar);
               QatarRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // Both branches hide the bar, so an empty Rentals node also ends the
                        // loading state rather than leaving the spinner visible.
                        if (dataSnapshot.exists()){

                            progressBar.setVisibility(View.GONE);

                        }else {

                            TextView textViewNoData = QatarActivity.this.findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    // On a failed read the bar is hidden and the database error message is shown
                    // as a toast.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(QatarActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position)
            {
                // Key of the child that supplies this row, sent to the detail screen so it can
                // find the same record.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Builds the subtitle from four fields; for example forType "Rent", currency "QAR"
                // and cost "5000" give "Rent @ QAR  5000", with two spaces before the cost.
                viewHolder.setDes(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost());
                viewHolder.setImage(model.getImage1(),QatarActivity.this);
                // The address goes into the postCost view of the row layout.
                viewHolder.setContacts(model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The Type, forType and location extras match the path this list reads,
                        // Qatar/HomePage/Rentals, and PostKey names the child under it.
                        Intent clickPost = new Intent(QatarActivity.this, PostDetailActivity.class);
                        clickPost.putExtra("PostKey", PostKey);
                        clickPost.putExtra("Type", "Rentals");
                        clickPost.putExtra("forType", "HomePage");
                        clickPost.putExtra("location", "Qatar");
                        clickPost.putExtra("bannerID", bannerID);
                        startActivity(clickPost);

                    }
                });
            }
        };
        // Replaces any adapter attached by an earlier onStart.
        QatarRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Fills the vertical Villa list with the home_single_item layout, which shows bed, balcony,
     * bath and size fields; a tap opens PostDetailActivity.
     */
    private void LoadQatarPosts() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (Posts.class, R.layout.home_single_item, PostVieHolder.class, QatarReference) {

            @Override
            public void onDataChanged() {

                final ProgressBar progressBar = QatarActivity.this.findViewById(R.id.progressBar);
                // Same single-value check as the Rentals list, read against the Villa node.
                QatarReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()){

                            progressBar.setVisibility(View.GONE);

                        }else {

                            TextView textViewNoData = QatarActivity.this.findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(QatarActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position)
            {
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),QatarActivity.this);
                // home_single_item must contain the bed, balcony, bath and size views that these
                // setters look up.
                viewHolder.setItemBed(model.getBed());
                viewHolder.setItemBalcony(model.getBalcony());
                viewHolder.setItemBath(model.getBath());
                viewHolder.setItemSize(model.getSize());
                // Example: forType "Sale", currency "QAR", cost "900000", address "Doha" give
                // "Sale @ QAR  900000 in Doha".
                viewHolder.setItemFor(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost()+" in "+model.getAddress());
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent clickPost = new Intent(QatarActivity.this, PostDetailActivity.class);
                        clickPost.putExtra("PostKey", PostKey);
                        // Type "Villa" together with forType "HomePage" and location "Qatar"
                        // points the detail screen at Qatar/HomePage/Villa.
                        clickPost.putExtra("Type", "Villa");
                        clickPost.putExtra("forType", "HomePage");
                        clickPost.putExtra("location", "Qatar");
                        clickPost.putExtra("bannerID", bannerID);
                        startActivity(clickPost);

                    }
                });
            }
        };
        // The Villa adapter goes into the first vertical list.
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Fills the second horizontal row from the Plot1 node, reusing the home_rentals_list layout; a
     * tap opens PlotsDetailsActivity rather than PostDetailActivity.
     */
    private void LoadQatarRentals2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (Posts.class, R.layout.home_rentals_list, PostVieHolder.class, PlotsRef) {

            @Override
            public void onDataChanged() {

                final ProgressBar progressBar = QatarActivity.this.findViewById(R.id.progressBar);
                // Same single-value check, read against the Plot1 node.
                PlotsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()){

                            progressBar.setVisibility(View.GONE);

                        }else {

                            TextView textViewNoData = QatarActivity.this.findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(QatarActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position)
            {
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Same "forType @ currency  cost" subtitle format as the Rentals row.
                viewHolder.setDes(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost());
                viewHolder.setImage(model.getImage1(),QatarActivity.this);
                viewHolder.setContacts(model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Plot rows open PlotsDetailsActivity with Type "Plot1", matching the node
                        // this list reads.
                        Intent clickPost = new Intent(QatarActivity.this, PlotsDetailsActivity.class);
                        clickPost.putExtra("PostKey", PostKey);
                        clickPost.putExtra("Type", "Plot1");
                        clickPost.putExtra("forType", "HomePage");
                        clickPost.putExtra("location", "Qatar");
                        clickPost.putExtra("bannerID", bannerID);
                        startActivity(clickPost);

                    }
                });
            }
        };
        // The Plot1 adapter is attached to the second horizontal row, QatarRentalsRecyclerView2.
        QatarRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Fills the second vertical list from the Plot2 node with the single_plot layout; a tap opens
     * PlotsDetailsActivity.
     */
    private void LoadQatarPosts2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (Posts.class, R.layout.single_plot, PostVieHolder.class, PlotsRef2) {

            @Override
            public void onDataChanged() {

                // Unlike the other three lists, this one hides its own progressBar2.
                final ProgressBar progressBar = QatarActivity.this.findViewById(R.id.progressBar2);
                // Same single-value check, read against the Plot2 node.
                PlotsRef2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()){

                            progressBar.setVisibility(View.GONE);

                        }else {

                            TextView textViewNoData = QatarActivity.this.findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(QatarActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position)
            {
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),QatarActivity.this);
                // Same "forType @ currency  cost in address" line as the Villa list, written into
                // the type view.
                viewHolder.setItemFor(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost()+" in "+model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent clickPost = new Intent(QatarActivity.this, PlotsDetailsActivity.class);
                        clickPost.putExtra("PostKey", PostKey);
                        // Type "Plot2" points the detail screen at Qatar/HomePage/Plot2.
                        clickPost.putExtra("Type", "Plot2");
                        clickPost.putExtra("forType", "HomePage");
                        clickPost.putExtra("location", "Qatar");
                        clickPost.putExtra("bannerID", bannerID);
                        startActivity(clickPost);

                    }
                });
            }
        };
        // The Plot2 adapter is attached to the second vertical list.
        mRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Category handlers open a listing screen for one category, each with location "Qatar", city
     * "Non" and the current bannerID; this one opens ShopActivity.
     */
    public void Category1(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, ShopActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Same extras as Category1, opening SpaceActivity.
     */
    public void Category2(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, SpaceActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Same extras, opening PlotsActivity.
     */
    public void Category3(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, PlotsActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Same extras, opening VillaActivity.
     */
    public void Category4(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, VillaActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Same extras, opening FarmHouseActivity.
     */
    public void Category5(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, FarmHouseActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Same extras, opening RentalsActivity.
     */
    public void Category6(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, RentalsActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Same extras, opening ApartmentsActivity.
     */
    public void Category7(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, ApartmentsActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Same extras, opening BuildingFloorActivity.
     */
    public void Category8(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, BuildingFloorActivity.class);
        zahomepageintent.putExtra("location","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Opens the furniture screen; the country is sent under the key "country", not "location" as
     * the category handlers use.
     */
    public void LoadFurniture(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, NoBrokerFurnitureActivity.class);
        zahomepageintent.putExtra("country","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * Opens the materials screen with the same "country", "city" and bannerID extras as
     * LoadFurniture.
     */
    public void LoadMaterials(View view) {
        Intent zahomepageintent = new Intent(QatarActivity.this, NoBrokerMaterialsActivity.class);
        zahomepageintent.putExtra("country","Qatar");
        zahomepageintent.putExtra("city","Non");
        zahomepageintent.putExtra("bannerID",bannerID);
        startActivity(zahomepageintent);
    }

    /**
     * FirebaseRecyclerAdapter creates this holder by reflection from the class passed to it, so it
     * must stay public static and keep a constructor that takes a single View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView viewCounter;
        TextView DisplayNoOfApplies,DisplayNoOfComments,CompanyName;

        ImageView SavePostBtn, favourContactBtn;

        int CommentsCounter;

        int countViews,countApplies;
        com.google.firebase.database.DatabaseReference SaveRef, favourRef, ViewsRef ,CommentsRef;
        FirebaseAuth mAuth;
        String currentUserId;

        /**
         * Each holder builds its own references to the Views, Saved/Blog and Comments nodes and
         * keeps them synced.
         */
        public PostVieHolder(View itemView)
        {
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
         * Registers a lasting listener on the whole Views node; the count shown is the number of
         * children under Views/<PostKey>, so three entries show "3 Views", and it updates whenever
         * the node changes.
         */
        public void setPostVies(final String PostKey)
        {
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {

                        countApplies = (int) snapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");
                    }
                    else {
                        countApplies = (int) snapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }


        /**
         * Registers a lasting listener on Saved/Blog and does nothing when no user is signed in.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null) {

                        // A post counts as saved when Saved/Blog/<uid>/<PostKey> exists; in that
                        // case the filled favourite icon is shown.
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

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
        /**
         * Each setter looks up its view in the row on every call, so the item layout in use must
         * contain that id.
         */
        public void setTitle(String title){

            TextView post_title =  mView.findViewById(R.id.postTitle);
            post_title.setText(title);

        }
        public void setItemBed(String bed){

            TextView post_title =  mView.findViewById(R.id.bed);
            post_title.setText(bed);

        }
        public void setItemBath(String bath)
        {

            TextView post_title =  mView.findViewById(R.id.bath);
            post_title.setText(bath);

        }
        public void setItemSize(String size)
        {

            TextView post_title =  mView.findViewById(R.id.size);
            post_title.setText(size);

        }
        public void setItemBalcony(String balcony)
        {

            TextView post_title =  mView.findViewById(R.id.balcony);
            post_title.setText(balcony);

        }
        public void setItemFor(String type)
        {

            TextView post_title =  mView.findViewById(R.id.type);
            post_title.setText(type);

        }
        /**
         * Writes into the postDes view, which holds either the description or the price line,
         * depending on the list.
         */
        public void setDes(String des)
        {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        /**
         * Despite the parameter name, the callers pass the post's address, which goes into the
         * postCost view.
         */
        public void setContacts(String name)
        {
            TextView post_contacts = mView.findViewById(R.id.postCost);
            post_contacts.setText(name);
        }

        /**
         * Loads the row picture cache-first and falls back to the network.
         */
        public void setImage(final String image2, final Context ctx)
        {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // NetworkPolicy.OFFLINE makes Picasso use only its cache; if the picture is not
            // cached, onError runs.
            Picasso.with(ctx).load(image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    // Second attempt without the offline policy, so the picture is downloaded,
                    // with the same placeholder shown meanwhile.
                    Picasso.with(ctx).load(image2).placeholder(R.drawable.property_home_ten).into(post_profile_image);

                }
            });
        }
    }


    /**
     * Search handler: requires a real city to be chosen, then opens CitySearchActivity with the
     * country, city, bannerID and interID.
     */
    public void LoadSearch(View view) {

        Spinner cities = findViewById(R.id.Cities);
        String cityName= cities.getSelectedItem().toString();

        // "Select Location" is the first spinner entry added in Cities; while it is selected, only
        // a toast is shown.
        if (cityName.equals("Select Location")){

           Toast.makeText(QatarActivity.this, "Please Select Location!", Toast.LENGTH_SHORT).show();

        }else {

            Intent accountintent = new Intent(QatarActivity.this, CitySearchActivity.class);
            accountintent.putExtra("location", location);
            accountintent.putExtra("bannerID", bannerID);
            // interID is passed through from the launching intent; if that extra is absent,
            // getStringExtra returns null and null is forwarded.
            accountintent.putExtra("interID", getIntent().getStringExtra("interID"));
            accountintent.putExtra("city", cityName);
            startActivity(accountintent);

        }
    }


    /**
     * Fills the city spinner with a placeholder entry followed by nine Qatar cities, shown through
     * the spinner_item layout.
     */
    public void Cities() {
        Spinner spinnerYear;
        ArrayAdapter<String> dataAdapterYear;

        // Spinner element
        spinnerYear = findViewById(R.id.Cities);

        List<String> years = new ArrayList<>();

        // This text must match the check in LoadSearch exactly, or the placeholder would be sent
        // as a city name.
        years.add("Select Location");
        years.add("Doha");
        years.add("Al Rayyan");
        years.add("Al Wakrah");
        years.add("Al Khor");
        years.add("Umm Salal");
        years.add("Lusail");
        years.add("Mesaieed");
        years.add("Dukhan");
        years.add("Madinat ash Shamal");

        // Creating adapter for spinner
        dataAdapterYear = new ArrayAdapter<>(this,
                R.layout.spinner_item, years);

        // Drop down layout style - list view with radio button
        dataAdapterYear
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerYear.setAdapter(dataAdapterYear);

    }
}
