/*
 * Builds the India landing screen: a city picker, a banner ad, ten category images read from
 * HomePageImages, and four lists bound to the Villa, Rentals, Plot1 and Plot2 children of
 * India/HomePage. onCreate sets up layout managers, database references and the image listener
 * once. onStart builds a fresh FirebaseRecyclerAdapter for each list, and onStop passes each list
 * to HomeFragment.cleanupAdapter, so the adapters exist between those two calls. The image
 * listener is kept in two fields so onDestroy can detach it. Row taps, category tiles and the
 * search button each start another activity and pass along the bannerID this activity received.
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
 * Screen for the India location. Each public method that takes a single View and returns nothing
 * has the shape Android needs for an android:onClick handler declared in a layout, so renaming one
 * of them also means changing any layout that names it.
 */
public class IndiaActivity extends AppCompatActivity {

    private Button reg_create_btn;
    /**
     * Vertical list that LoadIndiaPosts fills from India/HomePage/Villa using the home_single_item
     * row layout.
     */
    private RecyclerView mRecyclerView;
    /**
     * Horizontal list that LoadIndiaRentals fills from India/HomePage/Rentals using the
     * home_rentals_list row layout.
     */
    private RecyclerView IndiaRentalsRecyclerView;
    /**
     * Horizontal list that LoadIndiaRentals2 fills from India/HomePage/Plot1, not from a rentals
     * node, even though it uses the rentals row layout.
     */
    private RecyclerView IndiaRentalsRecyclerView2;
    /**
     * Vertical list that LoadIndiaPosts2 fills from India/HomePage/Plot2 using the single_plot row
     * layout.
     */
    private RecyclerView mRecyclerView2;
    /**
     * Each reference is created once in onCreate. The load methods read them later from onStart,
     * so onCreate must assign them before any adapter is built.
     */
    private DatabaseReference IndiaReference, IndiaRentalsReference, SaveRef, PlotsRef, UsersReference,
            PlotsRef2;
    /**
     * bannerID is copied from the launching Intent in onCreate and forwarded to every activity
     * this screen starts. location is fixed to "India" and is read only by LoadSearch. The other
     * handlers write the literal "India" themselves.
     */
    private String bannerID, location = "India";
    /**
     * Both fields are kept only so that onDestroy can detach the image listener added in onCreate.
     */
    private DatabaseReference categoriesRef;
    private ValueEventListener categoriesListener;

    /**
     * Runs once per activity instance. The later steps call findViewById, so they depend on
     * setContentView having run first. If the bannerID extra is missing, the activity fails before
     * any list or image setup happens.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout has to be inflated here, before Cities() runs below, because Cities finds the
        // spinner with findViewById and would get null without it.
        setContentView(R.layout.activity_india);

        //Select Location
        Cities();

        // Precondition: the launching Intent must have extras containing a non-null bannerID. If
        // there are no extras or the key is missing, this line throws a NullPointerException and
        // onCreate stops before the lists are set up.
        bannerID = getIntent().getExtras().get("bannerID").toString();
        //Begin AdMob Codes
        AdView adView = new AdView(this);
        // An AdView needs both its size and its ad unit id set before loadAd is called, and each
        // can be set only once per view. That is why both are assigned here, right after
        // construction.
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(bannerID);
        // A default request with no extra targeting. The same request object is passed to loadAd
        // below.
        AdRequest adRequest = new AdRequest.Builder().build();
        // adMobView1 must be a LinearLayout in activity_india, or this assignment fails.
        LinearLayout adContainer = findViewById(R.id.adMobView1);
        // The ad view is added to the container before the load starts, so the ad shows in place
        // as soon as it arrives.
        adContainer.addView(adView);
        // Both values were assigned a few lines above, so this condition holds and the load
        // request is issued straight away.
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        //End AdMob Codes

        IndiaReference = FirebaseDatabase.getInstance().getReference().child("India").child("HomePage").child("Villa");
        // keepSynced(true) keeps the local copy of this node synced even while no listener is
        // attached. Lists rebuilt in onStart can then fill from the local cache before the server
        // responds.
        IndiaReference.keepSynced(true);
        IndiaRentalsReference = FirebaseDatabase.getInstance().getReference().child("India").child("HomePage").child("Rentals");
        IndiaRentalsReference.keepSynced(true);
        // Plot1 feeds LoadIndiaRentals2 and Plot2 feeds LoadIndiaPosts2. The child names here are
        // the same strings later sent as the Type extra when a row is tapped.
        PlotsRef = FirebaseDatabase.getInstance().getReference().child("India").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);
        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("India").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);

        // Only the layout manager is attached here. The adapter is attached in onStart and
        // replaced each time the activity starts again.
        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout shows the adapter's items in the opposite order, so the last child read
        // from the node appears first. Together with stackFromEnd this is the usual way to show
        // that item first and start the list scrolled to it.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        IndiaRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // Horizontal manager without reversal in the constructor. The setReverseLayout call below
        // then flips it, so on a left-to-right screen the node's last child sits at the leftmost
        // position.
        LinearLayoutManager linearLayoutManner2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManner2.setReverseLayout(true);
        linearLayoutManner2.setStackFromEnd(true);
        IndiaRentalsRecyclerView.setLayoutManager(linearLayoutManner2);

        // Same vertical, reversed arrangement as mRecyclerView, for the Plot2 list.
        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManner3 = new LinearLayoutManager(this);
        linearLayoutManner3.setReverseLayout(true);
        linearLayoutManner3.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayoutManner3);

        // Same horizontal, reversed arrangement as the first rentals row, for the Plot1 list.
        IndiaRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager linearLayoutManner4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManner4.setReverseLayout(true);
        linearLayoutManner4.setStackFromEnd(true);
        IndiaRentalsRecyclerView2.setLayoutManager(linearLayoutManner4);

        //Load Categories
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        // The category images come from a single node shared by the whole app, not from under
        // India. Keeping it synced lets the images resolve from the local cache when the screen
        // opens again.
        rootRef.keepSynced(true);
        // Persistent listener. It stays attached from onCreate until onDestroy and re-applies all
        // ten images every time anything under HomePageImages changes.
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // When the node does not exist, nothing is loaded and each image view keeps
                // whatever its layout defines.
                if (dataSnapshot.exists()) {
                    // Precondition: once the node exists, all ten children must be present with
                    // non-null values. If any one is missing, getValue() returns null and
                    // toString() throws, which stops the remaining images from loading. Each
                    // string is used as an image location for Picasso.
                    String apartmentsL = dataSnapshot.child("apartments").getValue().toString();
                    String buildingL = dataSnapshot.child("building").getValue().toString();
                    String constructionL = dataSnapshot.child("construction").getValue().toString();
                    String farmL = dataSnapshot.child("farm").getValue().toString();
                    String furnitureL = dataSnapshot.child("furniture").getValue().toString();
                    String plotsL = dataSnapshot.child("plots").getValue().toString();
                    String rentalsL = dataSnapshot.child("rentals").getValue().toString();
                    String shopsL = dataSnapshot.child("shops").getValue().toString();
                    String spaceL = dataSnapshot.child("space").getValue().toString();
                    String villaL = dataSnapshot.child("villa").getValue().toString();


                    // The furniture and materials tiles are plain ImageViews. The other eight
                    // tiles are CircleImageViews. Each view is looked up again on every data
                    // change, so it is always the view in the current layout.
                    ImageView furnitureImage = findViewById(R.id.furnitureImageView);
                    // Picasso shows the placeholder drawable until the image at furnitureL has
                    // loaded, and keeps it if the load fails.
                    Picasso.with(IndiaActivity.this).load(furnitureL).placeholder(R.drawable.property_home_ten)
                            .into(furnitureImage);

                    ImageView materialsImage = findViewById(R.id.materialsImageView);
                    // The construction child feeds the materials tile. The database key and the
                    // view id use different words for the same slot.
                    Picasso.with(IndiaActivity.this).load(constructionL).placeholder(R.drawable.property_home_ten)
                            .into(materialsImage);

                    // The eight circular tiles follow one pattern: one database child goes to one
                    // view, all with the same placeholder. Adding a category means adding both a
                    // child key above and a block here.
                    CircleImageView shopsIm = findViewById(R.id.shopsCircleImageView);
                    Picasso.with(IndiaActivity.this).load(shopsL).placeholder(R.drawable.property_home_ten)
                            .into(shopsIm);

                    CircleImageView spaceIm = findViewById(R.id.spaceCircleImageView);
                    Picasso.with(IndiaActivity.this).load(spaceL).placeholder(R.drawable.property_home_ten)
                            .into(spaceIm);

                    CircleImageView plotsIm = findViewById(R.id.plotsCircleImageView);
                    Picasso.with(IndiaActivity.this).load(plotsL).placeholder(R.drawable.property_home_ten)
                            .into(plotsIm);

                    CircleImageView villaIm = findViewById(R.id.villaCircleImageView);
                    Picasso.with(IndiaActivity.this).load(villaL).placeholder(R.drawable.property_home_ten)
                            .into(villaIm);

                    CircleImageView farmIm = findViewById(R.id.farmCircleImageView);
                    Picasso.with(IndiaActivity.this).load(farmL).placeholder(R.drawable.property_home_ten)
                            .into(farmIm);

                    CircleImageView rentalsIm = findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(IndiaActivity.this).load(rentalsL).placeholder(R.drawable.property_home_ten)
                            .into(rentalsIm);

                    CircleImageView apartmentsIm = findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(IndiaActivity.this).load(apartmentsL).placeholder(R.drawable.property_home_ten)
                            .into(apartmentsIm);

                    CircleImageView buildingIm = findViewById(R.id.buildingCircleImageView);
                    Picasso.with(IndiaActivity.this).load(buildingL).placeholder(R.drawable.property_home_ten)
                            .into(buildingIm);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // addValueEventListener delivers the current contents once, and the cached copy can come
        // before the server's. After that it fires on every change until the listener is removed.
        rootRef.addValueEventListener(valueEventListener);
        // The reference and the listener are stored together because removeEventListener must get
        // the same listener instance that was added.
        categoriesRef = rootRef;
        categoriesListener = valueEventListener;


    }

    /**
     * Click handler that closes this screen and returns to whatever activity started it.
     */
    public void Finish(View view) {
        finish();
    }


    @Override
    protected void onStart() {
        // onStart runs on first display and again each time the screen comes back from the
        // background. Each run builds four new adapters that replace the ones released in onStop.
        // The three lists that share R.id.progressBar hide it as soon as any one of them finishes
        // reading.
        super.onStart();

        LoadIndiaPosts();
        LoadIndiaRentals();
        LoadIndiaPosts2();
        LoadIndiaRentals2();


    }

    @Override
    protected void onStop() {
        // Each list is passed to HomeFragment.cleanupAdapter in onStop, which pairs with the
        // adapters created in onStart. Removing these calls would leave each stopped adapter
        // attached to its list.
        super.onStop();
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(IndiaRentalsRecyclerView);
        HomeFragment.cleanupAdapter(mRecyclerView2);
        HomeFragment.cleanupAdapter(IndiaRentalsRecyclerView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // categoriesRef is null only if onCreate failed before the listener was stored. The check
        // keeps onDestroy from throwing in that case.
        if (categoriesRef != null) {
            categoriesRef.removeEventListener(categoriesListener);
        }
    }

    /**
     * Binds IndiaRentalsRecyclerView to India/HomePage/Rentals. Each child is read as a Posts
     * object and shown in a home_rentals_list row.
     */
    private void LoadIndiaRentals() {
        // FirebaseUI's adapter takes the model class, the row layout, the holder class and the
        // node to list. It creates one PostVieHolder per row from the inflated row layout and
        // calls populateViewHolder for each child.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.home_rentals_list,
                        PostVieHolder.class,
                        IndiaRentalsReference

                ) {
            // Called by the adapter after its data set changes. Each call makes a one-shot read of
            // the same node to decide when to hide the loading spinner.
            @Override
            public void onDataChanged() {
                // R.id.progressBar is shared with LoadIndiaPosts and LoadIndiaRentals2, so
                // whichever of the three reads finishes first hides it for all of them.
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                // addListenerForSingleValueEvent fires once and then detaches, so repeated data
                // changes add no lasting listeners here. The spinner is hidden whether or not the
                // node has children.
                IndiaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView txtMsg = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On a failed read, such as permission denied, the spinner is hidden and
                        // the database's error message is shown in a short toast.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(IndiaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {

                // getRef(position) is the reference of the child behind this row, and its key
                // identifies the post. The key is captured as final so the click listener below
                // can send it.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Builds the subtitle from three fields. For example, forType "Rent", currency
                // "INR" and cost "15000" give "Rent @ INR  15000", with two spaces before the
                // cost.
                viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                viewHolder.setImage(model.getImage1(), IndiaActivity.this);
                // The address is written into the view with id postCost, so in rental rows that
                // view shows the location, not a price.
                viewHolder.setContacts(model.getAddress());

                // A new listener is set each time a row is rebound. It replaces the old one, so a
                // recycled row always opens the post it currently shows.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The extras name the post: Type is the child under India/HomePage that
                        // this list reads (Rentals), forType is HomePage and location is India.
                        // Together with PostKey they give PostDetailActivity the values that
                        // identify the record.
                        Intent clickPostIntent = new Intent(IndiaActivity.this, PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "Rentals");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "India");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });


            }
        };
        // setAdapter swaps in the new adapter, replacing the one from an earlier onStart.
        IndiaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds mRecyclerView to India/HomePage/Villa with home_single_item rows. This row layout has
     * to contain the bed, balcony, bath, size and type views that the setters below look up.
     */
    private void LoadIndiaPosts() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.home_single_item,
                        PostVieHolder.class,
                        IndiaReference

                ) {
            @Override
            public void onDataChanged() {
                // Uses the same shared progressBar id as the rentals loader. See LoadIndiaRentals
                // for how the one-shot read hides it.
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                IndiaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView txtMsg = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(IndiaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {

                // The child key of this Villa entry is captured for the click handler, as in the
                // rentals list.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Unlike the rentals rows, the description field goes into postDes and the price
                // line goes into the type view through setItemFor.
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), IndiaActivity.this);
                viewHolder.setItemBed(model.getBed());
                viewHolder.setItemBalcony(model.getBalcony());
                viewHolder.setItemBath(model.getBath());
                viewHolder.setItemSize(model.getSize());
                // For example, forType "Sale", currency "INR", cost "4500000" and address "Indore"
                // give "Sale @ INR  4500000 in Indore".
                viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent clickPostIntent = new Intent(IndiaActivity.this, PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        // Type is Villa, the same child name the list reads, so the detail screen
                        // gets this row's node.
                        clickPostIntent.putExtra("Type", "Villa");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "India");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);

                    }
                });


            }
        };
        // The new Villa adapter replaces any adapter left from an earlier start.
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds IndiaRentalsRecyclerView2 to India/HomePage/Plot1 with rental-style rows. It shares
     * the rentals layout and setters but opens PlotsDetailsActivity instead of PostDetailActivity.
     */
    private void LoadIndiaRentals2() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.home_rentals_list,
                        PostVieHolder.class,
                        PlotsRef

                ) {
            @Override
            public void onDataChanged() {
                // The third user of the shared R.id.progressBar.
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                PlotsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView txtMsg = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(IndiaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {

                // Key of the Plot1 child behind this row.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Same subtitle format as the rentals list, for example "Sale @ INR  900000", and
                // the address again goes into the postCost view.
                viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                viewHolder.setImage(model.getImage1(), IndiaActivity.this);
                viewHolder.setContacts(model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Plot rows open PlotsDetailsActivity with Type Plot1. A maintainer moving
                        // this list to another node must change both the reference and this Type
                        // value.
                        Intent clickPostIntent = new Intent(IndiaActivity.this, PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "Plot1");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "India");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });


            }
        };
        // This adapter goes on the second horizontal list, not on mRecyclerView2. The names of the
        // lists do not match the nodes they show.
        IndiaRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds mRecyclerView2 to India/HomePage/Plot2 using single_plot rows. Only the title,
     * description, image and type views are filled, so that layout needs those four ids.
     */
    private void LoadIndiaPosts2() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.single_plot,
                        PostVieHolder.class,
                        PlotsRef2

                ) {
            @Override
            public void onDataChanged() {
                // The only loader that uses progressBar2, so this list's spinner is hidden
                // independently of the other three.
                final ProgressBar progressBar = findViewById(R.id.progressBar2);
                PlotsRef2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView txtMsg = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(IndiaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {

                // Key of the Plot2 child behind this row.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), IndiaActivity.this);
                // Same price line format as the Villa list, for example "Sale @ INR  1200000 in
                // Nashik".
                viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent clickPostIntent = new Intent(IndiaActivity.this, PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        // Type Plot2 matches PlotsRef2's child name. PlotsDetailsActivity gets the
                        // same extra keys as the Plot1 list.
                        clickPostIntent.putExtra("Type", "Plot2");
                        clickPostIntent.putExtra("forType", "HomePage");
                        clickPostIntent.putExtra("location", "India");
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);

                    }
                });


            }
        };
        // The Plot2 adapter is attached to the second vertical list.
        mRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * FirebaseUI creates holders by reflection from the class passed to the adapter, which is why
     * this class is public and static with a public constructor taking a View. All four lists
     * share it and call only the setters that fit their row layout.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        /**
         * The row's root view. Every setter searches inside it by id, and the loaders attach their
         * click listeners to it.
         */
        View mView;
        TextView viewCounter;
        ImageView favourContactBtn;
        String currentUserId;
        int countApplies;
        int countViews;
        int CommentsCounter;
        TextView DisplayNoOfApplies;
        TextView DisplayNoOfComments;
        TextView CompanyName;
        /**
         * Shared nodes Views, Saved/Blog and Comments at the database root. They are keyed by
         * post, not by country or category.
         */
        DatabaseReference favourRef, ViewsRef, SaveRef, CommentsRef;
        FirebaseAuth mAuth;
        ImageView SavePostBtn;


        /**
         * Runs once per row view the adapter inflates, not once per bound item, so these
         * references live as long as the recycled row.
         */
        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // Each holder asks for these three root nodes to stay synced, so their counts and
            // saved state can be read from the local cache.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            // Used by setSaveButtonStatus to find the signed-in user's entry under Saved/Blog.
            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Counts the children under Views/<PostKey> each time the whole Views node changes and
         * shows the count with a " Views" suffix, for example 12 children give "12 Views". Each
         * call adds another persistent listener on the Views root.
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // getChildrenCount returns a long, cast here to int. A post with no entry
                        // gives 0, so the text reads "0 Views".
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
         * Reads Saved/Blog on every change and switches the save icon to the filled favourite
         * drawable when the current user has saved this post. Each call adds another persistent
         * listener.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // With no signed-in user, getUid() cannot be read, so nothing is done and the
                    // icon stays as the layout set it.
                    if (mAuth.getCurrentUser() != null) {
                        // A post counts as saved when Saved/Blog/<uid> has a child named PostKey.
                        // Saves are stored per user, then per post key.
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {
                            // countApplies here counts children of Saved/Blog/<PostKey>, a path
                            // one level above the per-user entries checked on the line before.
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            // When the key is absent, the icon is left unchanged, so the holder
                            // shows the saved state only for posts found under the user's entry.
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
         * Every row layout used by the four lists has a postTitle view, since all four loaders
         * call this setter.
         */
        public void setTitle(String title) {
            TextView post_Title = mView.findViewById(R.id.postTitle);
            post_Title.setText(title);

        }

        /**
         * The setters below look up bed, bath, size and balcony only in home_single_item rows from
         * LoadIndiaPosts. If one of them were called on a layout without that id, findViewById
         * would return null and setText would throw.
         */
        public void setItemBed(String title) {
            TextView post_bed = mView.findViewById(R.id.bed);
            post_bed.setText(title);

        }

        public void setItemBath(String title) {
            TextView post_bath = mView.findViewById(R.id.bath);
            post_bath.setText(title);
        }

        public void setItemSize(String title) {
            TextView post_size = mView.findViewById(R.id.size);
            post_size.setText(title);
        }

        public void setItemBalcony(String title) {
            TextView post_size = mView.findViewById(R.id.balcony);
            post_size.setText(title);
        }
        /**
         * Writes into the view with id type. The Villa and Plot2 lists use it for the combined
         * "for @ currency cost in address" line.
         */
        public void setItemFor(String title) {
            TextView post_size = mView.findViewById(R.id.type);
            post_size.setText(title);
        }

        /**
         * Fills postDes. Rental-style rows put the price line here, while Villa and Plot2 rows put
         * the post description here.
         */
        public void setDes(String des) {
            TextView post_title = mView.findViewById(R.id.postDes);
            post_title.setText(des);

        }

        /**
         * Writes into postCost. The rental-style rows pass the address.
         */
        public void setContacts(String title) {
            TextView itemContact = mView.findViewById(R.id.postCost);
            itemContact.setText(title);
        }

        /**
         * Loads a row image from the disk cache first and falls back to the network only if that
         * fails, so images already seen show without network access.
         */
        public void setImage(final String ItemImage, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            // NetworkPolicy.OFFLINE limits this first attempt to the local cache. A cache miss
            // reports through onError, not as an empty image.
            Picasso.with(ctx).load(ItemImage).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // The second attempt has no network restriction and no callback. If it also
                    // fails, the placeholder stays in the view.
                    Picasso.with(ctx).load(ItemImage).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });

        }

    }

    /**
     * The eight category handlers differ only in the activity they open. All of them send location
     * India, city "Non" and the bannerID, so the opened list starts without a city filter value of
     * its own.
     */
    public void Category1(View v) {
        Intent clickPostIntent = new Intent(this, ShopActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    public void Category2(View v) {
        Intent clickPostIntent = new Intent(this, SpaceActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    public void Category3(View v) {
        Intent clickPostIntent = new Intent(this, PlotsActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    public void Category4(View v) {
        Intent clickPostIntent = new Intent(this, VillaActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    public void Category5(View v) {
        Intent clickPostIntent = new Intent(this, FarmHouseActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    public void Category6(View v) {
        Intent clickPostIntent = new Intent(this, RentalsActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    public void Category7(View v) {
        Intent clickPostIntent = new Intent(this, ApartmentsActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    public void Category8(View v) {
        Intent clickPostIntent = new Intent(this, BuildingFloorActivity.class);
        clickPostIntent.putExtra("location", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    /**
     * The furniture and materials screens receive the country under the extra key "country", not
     * "location" as the eight category screens do. Changing either side means keeping the keys
     * matched.
     */
    public void LoadFurniture(View v) {
        Intent clickPostIntent = new Intent(this, NoBrokerFurnitureActivity.class);
        clickPostIntent.putExtra("country", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }
    /**
     * Same extras as LoadFurniture, sent to the materials screen.
     */
    public void LoadMaterials(View v) {
        Intent clickPostIntent = new Intent(this, NoBrokerMaterialsActivity.class);
        clickPostIntent.putExtra("country", "India");
        clickPostIntent.putExtra("city", "Non");
        clickPostIntent.putExtra("bannerID", bannerID);
        startActivity(clickPostIntent);
    }

    /**
     * Starts a city search. The selection is read at tap time, so whatever the spinner shows when
     * the button is pressed is used.
     */
    public void LoadSearch(View v) {
        Spinner CitySpinner = findViewById(R.id.Cities);
        // The spinner's adapter is never empty, so some item is always selected and toString
        // returns the exact text added in Cities().
        String city = CitySpinner.getSelectedItem().toString();

        // The prompt entry at index 0 is matched by exact text. If that text changes in Cities(),
        // this check must change with it, or the prompt would be sent as a city.
        if (city.equals("Select Location")) {
            Toast.makeText(this, "Please Select Location!", Toast.LENGTH_SHORT).show();
        } else {
            Intent citySearchPostIntent = new Intent(this, CitySearchActivity.class);
            citySearchPostIntent.putExtra("location", location);
            citySearchPostIntent.putExtra("bannerID", bannerID);
            // interID is copied from this activity's own Intent. getStringExtra returns null when
            // the extra is absent, and that null is passed on unchanged.
            citySearchPostIntent.putExtra("interID", getIntent().getStringExtra("interID"));
            citySearchPostIntent.putExtra("city", city);
            startActivity(citySearchPostIntent);

        }
    }
    /**
     * Fills the city spinner once from a fixed list built in code. Nothing here reads the
     * database, so changing the choices means editing this list.
     */
    public void Cities() {
        Spinner staticSpinner = findViewById(R.id.Cities);
        List<String> categories = new ArrayList<String>();
        // Index 0 is the prompt entry. A newly set adapter starts with position 0 selected, and
        // LoadSearch rejects that exact text.
        categories.add("Select Location");
        // Entries are sent verbatim as the city extra. This includes any tab and state text after
        // a name.
        categories.add("Achhner");
        categories.add("Adalaj");
        categories.add("Adoor");
        categories.add("Adyar");
        categories.add("Adra");
        categories.add("Afzalpur");
        categories.add("Akot");
        categories.add("Alipurduar");
        categories.add("Alirajpur");
        categories.add("Almora");
        categories.add("Aluva");
        categories.add("Amalapuram");
        categories.add("Amalner");
        categories.add("Amaravathi");
        categories.add("Ambejogai");
        categories.add("Anakapalle");
        categories.add("Angul");
        categories.add("Anjar");
        categories.add("Anjangaon");
        categories.add("Ankleshwar");
        categories.add("Arakkonam");
        categories.add("Araria");
        categories.add("Arambagh");
        categories.add("Arsikere");
        categories.add("Aruppukkottai");
        categories.add("Arvi");
        categories.add("Arwal");
        categories.add("Asarganj");
        categories.add("Ashok");
        categories.add("Athni");
        categories.add("Attili");
        categories.add("Attingal");
        categories.add("Aurangabad");
        categories.add("Badrinath");
        categories.add("Bagepalli");
        categories.add("Bageshwar");
        categories.add("Bajpur");
        categories.add("Balaghat");
        categories.add("Balangir");
        categories.add("Banaganipalli");
        categories.add("Bapatla");
        categories.add("Barauli");
        categories.add("Barbil");
        categories.add("Bargarh");
        categories.add("Barbigha");
        categories.add("Barkot");
        categories.add("Barpeta");
        categories.add("Bellampalle");
        categories.add("Belonia");
        categories.add("Bhabua");
        categories.add("Bhadrachalam");
        categories.add("Bhainsa");
        categories.add("Bhaiseena");
        categories.add("Bhatapara");
        categories.add("Bhawanipatna");
        categories.add("Bheemunipatnam");
        categories.add("Bhimtal");
        categories.add("Bhongir");
        categories.add("Bhowali");
        categories.add("Bhusawar");
        categories.add("Bobbili");
        categories.add("Bodhan");
        categories.add("Bongaigaon");
        categories.add("Byasanagar");
        categories.add("Bagha");
        categories.add("Chaibasa");
        categories.add("Charkhi Dadri");
        categories.add("Chatra");
        categories.add("Chalakudy");
        categories.add("Challakere");
        categories.add("Chamba");
        categories.add("Chamoli");
        categories.add("Champawat");
        categories.add("Changanassery");
        categories.add("Chengannur");
        categories.add("Cooch Behar");
        categories.add("Cherthala");
        categories.add("Chhapra");
        categories.add("Chidambaram");
        // ArrayAdapter shows items in the order they were added, with no sorting. Entries
        // therefore appear exactly in this sequence, including where a name is out of alphabetical
        // order.
        categories.add("Chennai");
        categories.add("Chikkaballapur");
        categories.add("Chintamani");
        categories.add("Chirala");
        categories.add("Chirkunda");
        categories.add("Chirmiri");
        categories.add("Chandpara");
        categories.add("Chittur-Thathamangalam");
        categories.add("Dalli-Rajhara");
        categories.add("Medininagar");
        categories.add("Degana");
        categories.add("Devprayag");
        categories.add("Dhamtari");
        categories.add("Dharchula");
        categories.add("Dharmanagar");
        categories.add("Dhenkanal");
        categories.add("Dhone");
        categories.add("Dhoraji");
        categories.add("Dhubri");
        categories.add("Dhuri");
        categories.add("Didihat");
        categories.add("Dineshpur");
        categories.add("Diphu");
        categories.add("Dogadda");
        categories.add("Doiwala");
        categories.add("Dumka");
        categories.add("Dumraon");
        categories.add("Dwarahat");
        categories.add("Darwha");
        categories.add("Ellenabad");
        categories.add("Faridkot");
        categories.add("Farooqnagar");
        categories.add("Fatehabad");
        categories.add("Fazilka");
        categories.add("Forbesganj");
        categories.add("Firozpur");
        categories.add("Faizabad");
        categories.add("Gadarpur");
        categories.add("Gadwal");
        categories.add("Gangarampur");
        categories.add("Gangotri");
        categories.add("Gavaravaram");
        categories.add("Goalpara	Assam");
        categories.add("Gobichettipalayam");
        categories.add("Gobindgarh");
        categories.add("Gochar");
        categories.add("Gohana");
        categories.add("Golaghat");
        categories.add("Gokak");
        categories.add("Gooty");
        categories.add("Gopalganj");
        categories.add("Gowribidanur");
        categories.add("Gudur");
        categories.add("Gunupur");
        categories.add("Gumia");
        categories.add("Gurdaspur");
        categories.add("Guruvayoor");
        categories.add("Hansi");
        categories.add("Herbertpur");
        categories.add("Hisar");
        categories.add("Itarsi");
        categories.add("Indore");
        categories.add("Inkollu");
        categories.add("Jaggaiahpet");
        categories.add("Jagraon");
        categories.add("Jagtial");
        categories.add("Jalandhar");
        categories.add("Jammalamadugu");
        categories.add("Jamui	Bihar");
        categories.add("Jangaon");
        categories.add("Jaspur");
        categories.add("Jatani");
        categories.add("Jaynagar");
        categories.add("Jhabrera");
        categories.add("Jhargram");
        categories.add("Jharsuguda");
        categories.add("Jhumri");
        categories.add("Jorhat");
        categories.add("Joshimath");
        categories.add("Kadi");
        categories.add("Kadiri");
        categories.add("Kagaznagar");
        categories.add("Kailasahar");
        categories.add("Kaladhungi");
        categories.add("Kallakurichi");
        categories.add("Kalimpong");
        categories.add("Kalpi");
        categories.add("Kamareddy");
        categories.add("Kanigiri");
        categories.add("Kandukur");
        categories.add("Kanhangad");
        categories.add("Kannur");
        categories.add("Kapadvanj");
        categories.add("Karaikal");
        categories.add("Karimganj");
        categories.add("Karjat");
        categories.add("Karnaprayag");
        categories.add("Karunagappally");
        categories.add("Karur");
        categories.add("Kasaragod");
        categories.add("Kathua");
        categories.add("Kavali");
        categories.add("Kayamkulam");
        categories.add("Kedarnath");
        categories.add("Kela Khera");
        categories.add("Kendrapara");
        categories.add("Kendujhar");
        categories.add("Keshod");
        categories.add("Khambhat");
        categories.add("Khanda");
        categories.add("Kharar");
        categories.add("Khatima");
        categories.add("Khowai");
        categories.add("Kichha");
        categories.add("Kirtinagar");
        categories.add("Kodungallur");
        categories.add("Kohima");
        categories.add("Koratla");
        categories.add("Kot Kapura");
        categories.add("Kotdwar");
        categories.add("Kothagudem");
        categories.add("Kottayam");
        categories.add("Kovvur");
        categories.add("Kunnamkulam");
        categories.add("Kyathampalle");
        categories.add("Kumarganj");
        categories.add("Lachhmangarh");
        categories.add("Ladnu");
        categories.add("Ladwa");
        categories.add("Lahar");
        categories.add("Laharpur");
        categories.add("Lakheri");
        categories.add("Lakhisarai");
        categories.add("Laksar");
        categories.add("Lakshmeshwar");
        categories.add("Lal Gopalganj");
        categories.add("Lalganj");
        categories.add("Lalgudi");
        categories.add("Lalkuan");
        categories.add("Lalsot");
        categories.add("Landhaura");
        categories.add("Lanka");
        categories.add("Lar");
        categories.add("Lathi");
        categories.add("Lilong");
        categories.add("Limbdi");
        categories.add("Lingsugur");
        categories.add("Loha");
        categories.add("Lohaghat");
        categories.add("Lohardaga");
        categories.add("Lonar	Maharashtra");
        categories.add("Lonavla");
        categories.add("Longowal");
        categories.add("Losal");
        categories.add("Lumding");
        categories.add("Lunawada");
        categories.add("Lunglei");
        categories.add("Macherla");
        categories.add("Maddur");
        categories.add("Madhepura");
        categories.add("Madhubani");
        categories.add("Madhugiri");
        categories.add("Madhupur");
        categories.add("Madikeri");
        categories.add("Magadi");
        categories.add("Mahad	Maharashtra");
        categories.add("Mahalingapura");
        categories.add("Maharajganj");
        categories.add("Maharajpur");
        categories.add("Mahasamund");
        categories.add("Mahe");
        categories.add("Manendragarh");
        categories.add("Mahendragarh");
        categories.add("Mahnar Bazar");
        categories.add("Mahua Dabra");
        categories.add("Mahua Kheraganj");
        categories.add("Maihar");
        categories.add("Mainaguri");
        categories.add("Makhdumpur");
        categories.add("Makrana");
        categories.add("Malda");
        categories.add("Malaj Khand");
        categories.add("Malavalli");
        categories.add("Malkangiri");
        categories.add("Malkapur");
        categories.add("Malout");
        categories.add("Malpura");
        categories.add("Malur	Karnataka");
        categories.add("Manachanallur");
        categories.add("Manasa");
        categories.add("Manavadar");
        categories.add("Manawar");
        categories.add("Mandalgarh");
        categories.add("Mandamarri");
        categories.add("Mandapeta");
        categories.add("Mandawa");
        categories.add("Mandi Dabwali");
        categories.add("Mandideep");
        categories.add("Mandla");
        categories.add("Mandvi");
        categories.add("Maner Sharif");
        categories.add("Mangaldoi	Assam");
        categories.add("Mangalvedhe");
        categories.add("Manglaur");
        categories.add("Mangrol");
        categories.add("Mangrulpir");
        categories.add("Manihari");
        categories.add("Manjlegaon");
        categories.add("Mankachar");
        categories.add("Manmad");
        categories.add("Mansa");
        categories.add("Manuguru");
        categories.add("Manvi");
        categories.add("Manwath");
        categories.add("Mapusa");
        categories.add("Margao");
        categories.add("Margherita");
        categories.add("Marhaura");
        categories.add("Mariani");
        categories.add("Marigaon");
        categories.add("Markapur");
        categories.add("Masaurhi");
        categories.add("Mathabhanga");
        categories.add("Mattannur");
        categories.add("Mauganj");
        categories.add("Mavelikkara");
        categories.add("Mavoor");
        categories.add("Mayang Imphal	Manipur");
        categories.add("Medak	Telangana");
        categories.add("Medinipur");
        categories.add("Mehkar");
        categories.add("Mahemdabad");
        categories.add("Memari");
        categories.add("Merta City");
        categories.add("Mhaswad");
        categories.add("Mhow Cantonment");
        categories.add("Mhowgaon");
        categories.add("Mihijam");
        categories.add("Mirganj");
        categories.add("Miryalaguda");
        categories.add("Modasa");
        categories.add("Mokameh");
        categories.add("Mokokchung");
        categories.add("Monoharpur");
        categories.add("Morinda");
        categories.add("Morshi");
        categories.add("Motipur");
        categories.add("Mount Abu");
        categories.add("Mudalagi");
        categories.add("Mudabidri");
        categories.add("Muddebihal");
        categories.add("Mudhol");
        categories.add("Mukerian");
        categories.add("Mukhed");
        categories.add("Muktsar");
        categories.add("Mul");
        categories.add("Mulbagal");
        categories.add("Multai");
        categories.add("Mundi	Madhya");
        categories.add("Mundargi");
        categories.add("Mungeli");
        categories.add("Muni Ki Reti");
        categories.add("Murliganj");
        categories.add("Murshidabad");
        categories.add("Murtijapur");
        categories.add("Musabani");
        categories.add("Mussoorie");
        categories.add("Muvattupuzha");
        categories.add("arangapur");
        categories.add("Nabha");
        categories.add("Nadbai");
        categories.add("Nagar");
        categories.add("Nagari");
        categories.add("Nagarkurnool");
        categories.add("Nagina");
        categories.add("Nagla");
        categories.add("Nahan	Himachal");
        categories.add("Naharlagun");
        categories.add("Naidupet	Andhra");
        categories.add("Naila Janjgir");
        categories.add("Nainital");
        categories.add("Nainpur");
        categories.add("Najibabad	Uttar");
        categories.add("Nakodar");
        categories.add("Nakur	Uttar");
        categories.add("Nalbari");
        categories.add("Namagiripettai");
        categories.add("Namakkal");
        categories.add("Nandaprayag");
        categories.add("Nandgaon");
        categories.add("Nandivaram-Guduvancheri");
        categories.add("Nandura");
        categories.add("Nangal");
        categories.add("Nanjangud	Karnataka");
        categories.add("Nanjikottai");
        categories.add("Nanpara");
        categories.add("Narasapuram");
        categories.add("Naraura");
        categories.add("Narayanpet");
        categories.add("Narendranagar");
        categories.add("Nargund");
        categories.add("Narkatiaganj");
        categories.add("Narkhed");
        categories.add("Narnaul");
        categories.add("Narsinghgarh");
        categories.add("Narsipatnam");
        categories.add("Narwana");
        categories.add("Nasirabad");
        categories.add("Natham");
        categories.add("Nathdwara");
        categories.add("Naugachhia");
        categories.add("Naugawan Sadat");
        categories.add("Naura	Punjab");
        categories.add("Nautanwa	Uttar");
        categories.add("Navalgund	Karnataka");
        categories.add("Nawabganj	Uttar");
        categories.add("Nawada");
        categories.add("Nawanshahr");
        categories.add("Nawapur");
        categories.add("Nedumangad");
        categories.add("Nedumbassery");
        categories.add("Neem-Ka-Thana");
        categories.add("Nehtaur");
        categories.add("Nelamangala");
        categories.add("Nellikuppam");
        categories.add("Nepanagar	Madhya");
        categories.add("Neyyattinkara");
        categories.add("Nidadavole");
        categories.add("Nilanga");
        categories.add("Nilambur");
        categories.add("Nimbahera");
        categories.add("Nirmal");
        categories.add("Niwari");
        categories.add("Niwai	Rajasthan");
        categories.add("Nohar");
        // Entries that differ only in the text after the tab remain separate choices and are sent
        // as different city values.
        categories.add("Nokha	Bihar");
        categories.add("Nokha	Rajasthan");
        categories.add("Nongstoin	Meghalaya");
        categories.add("Noorpur");
        categories.add("North");
        categories.add("Nowgong");
        categories.add("Nowrozabad");
        categories.add("Nuzvid");
        categories.add("O' Valley	Tamil");
        categories.add("Oddanchatram");
        categories.add("Obra");
        categories.add("Ottappalam");
        categories.add("Ozar");
        categories.add("Owk");
        categories.add("P.atti");
        categories.add("Palampur");
        categories.add("Pachora");
        categories.add("Pachore");
        categories.add("Pacode");
        categories.add("Padmanabhapuram");
        categories.add("Padra");
        categories.add("Padrauna");
        categories.add("Paithan");
        categories.add("Pakaur");
        categories.add("Palai");
        categories.add("Palani");
        categories.add("Palasa Kasibugga");
        categories.add("Palghar");
        categories.add("Pali");
        categories.add("Palia Kalan");
        categories.add("Palitana");
        categories.add("Palladam");
        categories.add("Pallapatti");
        categories.add("Pallikonda");
        categories.add("Palwancha");
        categories.add("Panagar");
        categories.add("Panagudi");
        categories.add("Panaji");
        categories.add("Panamattom");
        categories.add("Panchla");
        categories.add("Pandharkaoda");
        categories.add("Pandharpur");
        categories.add("Pandhurna	Madhya");
        categories.add("Pandua");
        categories.add("Panna	Madhya");
        categories.add("Panniyannur");
        categories.add("Panruti");
        categories.add("Pappinisseri");
        categories.add("Paradip");
        categories.add("Paramakudi");
        categories.add("Parangipettai");
        categories.add("Parasi");
        categories.add("Paravoor");
        categories.add("Pardi");
        categories.add("Parlakhemundi");
        categories.add("Parli");
        categories.add("Partur");
        categories.add("Parvathipuram");
        categories.add("Pasan	Madhya");
        categories.add("Paschim Punropara");
        categories.add("Pasighat	Arunachal");
        categories.add("Pathanamthitta");
        categories.add("Pathardi");
        categories.add("Pathri");
        categories.add("Pattran");
        categories.add("Patratu");
        categories.add("Pattamundai");
        categories.add("Patti");
        categories.add("Pattukkottai");
        categories.add("Patur");
        categories.add("Pauni	Maharashtra");
        categories.add("Pauri	Uttarakhand");
        categories.add("Pavagada");
        categories.add("Pedana");
        categories.add("Peddapuram");
        categories.add("Pehowa");
        categories.add("Pen");
        categories.add("Perambalur");
        categories.add("Peravurani");
        categories.add("Peringathur");
        categories.add("Perinthalmanna");
        categories.add("Periyakulam");
        categories.add("Periyasemur");
        categories.add("Pernampattu");
        categories.add("Perumbavoor");
        categories.add("Petlad");
        categories.add("Phalodi");
        categories.add("Phaltan");
        categories.add("Phagwara");
        categories.add("Phillaur");
        categories.add("Phulabani");
        categories.add("Phulera");
        categories.add("Phulpur");
        categories.add("Pihani");
        categories.add("Piler	Andra Pradesh");
        categories.add("Pilani");
        categories.add("Pilibanga");
        categories.add("Pilkhuwa");
        categories.add("Pindwara");
        categories.add("Pipar City");
        categories.add("Piro	Bihar");
        categories.add("Piriyapatna");
        categories.add("Pithampur	Madhya Pradesh");
        categories.add("Pithapuram");
        categories.add("Pithoragarh");
        categories.add("Polur	Tamil Nadu");
        categories.add("Ponnani");
        categories.add("Ponnur");
        categories.add("Porsa	Madhya");
        categories.add("Port Blair");
        categories.add("Powayan");
        categories.add("Prantij");
        categories.add("Pratapgarh");
        categories.add("Prithvipur");
        categories.add("Pudupattinam");
        categories.add("Pukhrayan	Uttar");
        categories.add("Pulgaon");
        categories.add("Puliyankudi");
        categories.add("Punalur");
        categories.add("Poonch");
        categories.add("Punjaipugalur");
        categories.add("Punganur");
        categories.add("Puranpur");
        categories.add("Purna");
        categories.add("Purquazi");
        categories.add("Purwa	Uttar");
        categories.add("Pusad");
        categories.add("Puttur");
        categories.add("Puthuppally");
        categories.add("Qadian");
        categories.add("Koyilandy");
        categories.add("Rabkavi Banhatti");
        categories.add("Radhanpur");
        categories.add("Rafiganj");
        categories.add("Raghogarh-Vijaypur");
        categories.add("Raghunathpur");
        categories.add("Rahatgarh	Madhya");
        categories.add("Rahuri");
        categories.add("Raikot");
        categories.add("Rairangpur");
        categories.add("Raisen");
        categories.add("Raisinghnagar");
        categories.add("Rajagangapur");
        categories.add("Rajakhera");
        categories.add("Rajaldesar");
        categories.add("Rajam	Andhra");
        categories.add("Rajauri");
        categories.add("Rajesultanpur");
        categories.add("Rajgarh");
        categories.add("Rajgir");
        categories.add("Rajpipla");
        categories.add("Rajpura");
        categories.add("Rajsamand");
        categories.add("Rajula");
        categories.add("Rajura");
        categories.add("Ramachandrapuram");
        categories.add("Ramnagar");
        categories.add("Ramanagaram");
        categories.add("Ramanathapuram");
        categories.add("Ramdurg");
        categories.add("Rameshwaram");
        categories.add("Ramganj Mandi");
        categories.add("Ramngarh");
        categories.add("Rampur Maniharan");
        categories.add("Rampura Phul");
        categories.add("Rampurhat");
        categories.add("Ramtek");
        categories.add("Ranavav");
        categories.add("Rangiya");
        categories.add("Rania");
        categories.add("Ranibennur");
        categories.add("Rapar");
        categories.add("Rasipuram");
        categories.add("Rasra	Uttar");
        categories.add("Ratangarh");
        categories.add("Rath	Uttar");
        categories.add("Ratia");
        categories.add("Ratnagiri");
        categories.add("Rau");
        categories.add("Raver");
        categories.add("Rawatbhata");
        categories.add("Rawatsar");
        categories.add("Raxaul Bazar");
        categories.add("Rayachoti");
        categories.add("Rayadurg");
        categories.add("Rayagada");
        categories.add("Reengus");
        categories.add("Rehli	Madhya");
        categories.add("Renigunta");
        categories.add("Renukoot");
        categories.add("Reoti	Uttar");
        categories.add("Repalle");
        categories.add("Revelganj");
        categories.add("Rishikesh");
        categories.add("Risod");
        categories.add("Robertsganj");
        categories.add("Ron");
        categories.add("Rosera");
        categories.add("Rudauli");
        categories.add("Rudraprayag");
        categories.add("Rudrapur");
        categories.add("Rupnagar");
        categories.add("Sabalgarh");
        categories.add("Sadabad");
        categories.add("Sadasivpet");
        categories.add("Sadri");
        categories.add("Sadulshahar");
        categories.add("Safidon");
        categories.add("Safipur");
        categories.add("Sagara");
        categories.add("Sagwara");
        categories.add("Sahaspur");
        categories.add("Sahaswan");
        categories.add("Sahawar");
        categories.add("Sahibganj");
        categories.add("Sahjanwa");
        categories.add("Saidpur");
        categories.add("Saiha");
        categories.add("Sailu");
        categories.add("Sainthia");
        categories.add("Sakaleshapura");
        categories.add("Sakti	Chhattisgarh");
        categories.add("Salaya");
        categories.add("Salur	Andhra");
        categories.add("Samalkha");
        categories.add("Samalkot");
        categories.add("Samana");
        categories.add("Samastipur");
        categories.add("Sambhar");
        categories.add("Samdhan");
        categories.add("Samthar");
        categories.add("Sanand");
        categories.add("Sanawad");
        categories.add("Sanchore");
        categories.add("Sanivarapupeta");
        categories.add("Sarsod");
        categories.add("Sindagi");
        categories.add("Sandi	Uttar");
        categories.add("Sandila");
        categories.add("Sanduru");
        categories.add("Sangamner");
        categories.add("Sangareddy");
        categories.add("Sangaria");
        categories.add("Sangole");
        categories.add("Sangrur");
        categories.add("Sankarankovil");
        categories.add("Sankari");
        categories.add("Sankeshwara");
        categories.add("Sarangpur	Madhya");
        categories.add("Sardarshahar");
        categories.add("Sardhana	Uttar");
        categories.add("Sarni	Madhya");
        categories.add("Sarsawa");
        categories.add("Sasvad");
        categories.add("Satana");
        categories.add("Sathyamangalam");
        categories.add("Satrampadu");
        categories.add("Sattenapalle");
        categories.add("Sattur");
        categories.add("Saunda");
        categories.add("Saundatti-Yellamma");
        categories.add("Sausar");
        categories.add("Savarkundla");
        categories.add("Savanur");
        categories.add("Savner");
        categories.add("Sawantwadi");
        categories.add("Sedam	Karnataka");
        categories.add("Sehore");
        categories.add("Sendhwa");
        categories.add("Seohara");
        categories.add("Seoni	Madhya");
        categories.add("Seoni-Malwa");
        categories.add("Shahabad");
        // Commas and spaces are part of the value. "Shahabad" and "Shahabad, Hardoi" are separate
        // entries and produce different city extras.
        categories.add("Shahabad, Hardoi");
        categories.add("Shahabad, Rampur");
        categories.add("Shahade");
        categories.add("Shahbad");
        categories.add("Shahdol");
        categories.add("Shahganj");
        categories.add("Shahpur");
        categories.add("Shahpura");
        categories.add("Shajapur");
        categories.add("Shaktigarh");
        categories.add("Shamgarh");
        categories.add("Shamli");
        categories.add("Shamsabad, Agra");
        categories.add("Shamsabad, Farrukhabad");
        categories.add("Shegaon");
        categories.add("Sheikhpura");
        categories.add("Shendurjana");
        categories.add("Shenkottai");
        categories.add("Sheoganj");
        categories.add("Sheohar");
        categories.add("Sheopur");
        categories.add("Sherghati");
        categories.add("Sherkot");
        categories.add("Shiggaon");
        categories.add("Shikaripur");
        categories.add("Shikarpur, Bulandshahr");
        categories.add("Shikohabad");
        categories.add("Shirdi");
        categories.add("Shirpur-Warwade");
        categories.add("Shirur");
        categories.add("Shishgarh	");
        categories.add("Sholavandan");
        categories.add("Sholingur");
        categories.add("Shoranur");
        categories.add("Surapura");
        categories.add("Shrigonda");
        categories.add("Shrirampur");
        categories.add("Shrirangapattana");
        categories.add("Shujalpur");
        categories.add("Siana	Uttar");
        categories.add("Sibsagar");
        categories.add("Siddipet");
        categories.add("Sidhi	Madhya");
        categories.add("Sidhpur");
        categories.add("Sidlaghatta");
        categories.add("Sihor");
        categories.add("Sihora");
        categories.add("Sikanderpur");
        categories.add("Sikandra Rao");
        categories.add("Sikandrabad");
        categories.add("Silao	Bihar");
        categories.add("Silapathar");
        categories.add("Sillod");
        categories.add("Silvassa");
        categories.add("Simdega");
        categories.add("Sindhagi");
        categories.add("Sindhnur");
        categories.add("Sinnar");
        categories.add("Sira");
        categories.add("Sircilla");
        categories.add("Sirhind");
        categories.add("Sirkali");
        categories.add("Sirohi");
        categories.add("Sironj");
        categories.add("Sirsaganj");
        categories.add("Sirsi");
        categories.add("Siruguppa");
        categories.add("Sitamarhi");
        categories.add("Sitarganj");
        categories.add("Sivaganga");
        categories.add("Sivagiri");
        categories.add("Sohagpur");
        categories.add("Sohna");
        categories.add("Sojat");
        categories.add("Solan");
        categories.add("Sonamukhi");
        categories.add("Sonepur");
        categories.add("Songadh");
        categories.add("Sopore");
        categories.add("Soro");
        categories.add("Soron	Uttar");
        categories.add("Soyagaon");
        categories.add("Sri Madhopur");
        categories.add("Srikalahasti");
        categories.add("Srinagar, Uttarakhand");
        categories.add("Srinivaspur");
        // Punctuation such as parentheses is sent unchanged in the city extra, like every other
        // entry.
        categories.add("Srisailam (RFC) Township");
        categories.add("Srirampore");
        categories.add("Srivilliputhur");
        categories.add("Suar");
        categories.add("Sugauli");
        categories.add("Sujangarh");
        categories.add("Sujanpur");
        categories.add("Sultanganj");
        categories.add("Sultanpur");
        categories.add("Sullurpeta");
        categories.add("Sumerpur");
        categories.add("Sunabeda");
        categories.add("Sunam	Punjab");
        categories.add("Sundargarh");
        categories.add("Sundarnagar");
        categories.add("Supaul");
        categories.add("Surandai");
        categories.add("Suratgarh");
        categories.add("Suri");
        categories.add("Suriyampalayam");
        categories.add("Talbehat");
        categories.add("Takhatgarh");
        categories.add("Taki");
        categories.add("Talaja");
        categories.add("Talcher");
        categories.add("Talegaon Dabhade");
        categories.add("Taliparamba");
        categories.add("Talode");
        categories.add("Talwara");
        categories.add("Tamluk");
        categories.add("Tanakpur");
        categories.add("Tanda	Uttar");
        categories.add("Tandur");
        categories.add("Tanuku");
        categories.add("Tarakeswar");
        categories.add("Tarana");
        categories.add("Taranagar");
        categories.add("Taraori");
        categories.add("Tarbha");
        categories.add("Tarikere");
        categories.add("Tarn Taran");
        categories.add("Tasgaon");
        categories.add("Tehri");
        categories.add("Tekkalakote");
        categories.add("Tenkasi");
        categories.add("Tenu");
        categories.add("Terdal");
        categories.add("Tezpur");
        categories.add("Thakurdwara");
        categories.add("Thammampatti");
        categories.add("Thana Bhawan");
        categories.add("Thangadh");
        categories.add("Tharad");
        categories.add("Tharamangalam");
        categories.add("Tharangambadi");
        categories.add("Theni Allinagaram");
        categories.add("Thirumangalam");
        categories.add("Thirupuvanam");
        categories.add("Thiruthuraipoondi");
        categories.add("Thiruvalla");
        categories.add("Thiruvallur");
        categories.add("Thiruvarur");
        categories.add("Thodupuzha");
        categories.add("Thoubal");
        categories.add("Thrippunithura");
        categories.add("Thrissur");
        categories.add("Thuraiyur");
        categories.add("Tikamgarh");
        categories.add("Tilda Newra");
        categories.add("Tilhar");
        categories.add("Talikota");
        categories.add("Tindivanam");
        categories.add("Tinsukia");
        categories.add("Tiptur");
        categories.add("Tirora");
        categories.add("Tiruchendur");
        categories.add("Tiruchengode");
        categories.add("Tirukalukundram");
        categories.add("Tirukkoyilur");
        categories.add("Tirupathur");
        categories.add("Tiruppur");
        categories.add("Tirur");
        categories.add("Tiruttani");
        categories.add("Tiruvethipuram");
        categories.add("Tiruvuru");
        categories.add("Tirwaganj");
        categories.add("Titlagarh");
        categories.add("Tittakudi");
        categories.add("Todabhim");
        categories.add("Todaraisingh");
        categories.add("Tohana");
        categories.add("Tuensang");
        categories.add("Tuljapur");
        categories.add("Tulsipur");
        categories.add("Tumsar");
        categories.add("Tundla");
        categories.add("Tuni");
        categories.add("Tura");
        categories.add("Thane");
        categories.add("Uchgaon");
        categories.add("Udaipur");
        categories.add("Udaipurwati");
        categories.add("Udhagamandalam");
        categories.add("Udhampur");
        categories.add("Udumalaipettai");
        categories.add("Ujhani");
        categories.add("Umarga");
        categories.add("Umaria");
        categories.add("Umarkhed");
        categories.add("Umbergaon");
        categories.add("Umred");
        categories.add("Umreth");
        categories.add("Una");
        categories.add("Unjha");
        categories.add("Unnamalaikadai");
        categories.add("Upleta");
        categories.add("Uran");
        categories.add("Uravakonda");
        categories.add("Urmar Tanda");
        categories.add("Usilampatti");
        categories.add("Uthamapalayam");
        categories.add("Uthiramerur");
        categories.add("Utraula");
        categories.add("Uttarkashi");
        categories.add("Vadakkuvalliyur");
        categories.add("Vadalur");
        categories.add("Vadgaon Kasba");
        categories.add("vasudevanallur");
        categories.add("Vadnagar");
        categories.add("Vaijapur");
        categories.add("Vaikom");
        categories.add("Valparai");
        categories.add("Vandavasi");
        categories.add("Vaniyambadi");
        categories.add("Vapi");
        categories.add("Varandarappilly");
        categories.add("Varkala");
        categories.add("Vatakara");
        categories.add("Vedaranyam");
        categories.add("Vellakoil");
        categories.add("Venkatagiri");
        categories.add("Vijainagar, Ajmer");
        categories.add("Vijapur");
        categories.add("Vijaypur");
        categories.add("Vijayapura");
        categories.add("Vikarabad");
        categories.add("Vikasnagar");
        categories.add("Vikramasingapuram");
        categories.add("Viluppuram");
        categories.add("Vinukonda");
        categories.add("Viramgam");
        categories.add("Virudhachalam");
        categories.add("Virudhunagar");
        categories.add("Visnagar");
        categories.add("Viswanatham");
        categories.add("Vita");
        categories.add("Vrindavan");
        categories.add("Vyara");
        categories.add("Wadgaon Road");
        categories.add("Wadhwan");
        categories.add("Wadi");
        categories.add("Wai");
        categories.add("Wanaparthy");
        categories.add("Wani");
        categories.add("Wankaner");
        categories.add("Wara Seoni");
        categories.add("Warhapur");
        categories.add("Warisaliganj");
        categories.add("Warora");
        categories.add("Warud");
        categories.add("Washim");
        categories.add("Wokha");
        categories.add("Yadgir");
        categories.add("Yanam");
        categories.add("Yawal");
        categories.add("Yellandu");
        categories.add("Yemmiganur");
        categories.add("Yerraguntla");
        categories.add("Yevla");
        categories.add("Zaidpur");
        categories.add("Zamania");
        categories.add("Zira");
        categories.add("Zirakpur");
        categories.add("Zunheboto");

        // The raw ArrayAdapter uses spinner_item for the closed spinner and calls toString on each
        // entry, which for these strings is the text itself.
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item, categories);
        // The open dropdown uses the platform's standard dropdown row layout, not the app's
        // spinner_item.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter selects the first entry, so the spinner starts on the prompt until
        // the user picks a city.
        staticSpinner.setAdapter(dataAdapter);

    }
}
