/*
 * Builds the Tanzania home screen from Firebase Realtime Database data. onCreate reads the
 * "bannerID" extra, fills the city spinner, adds a banner ad, sets up four lists under
 * Tanzania/HomePage (Villa, Rentals, Plot1, Plot2), and listens on HomePageImages to draw ten
 * category pictures. onStart gives each list a fresh FirebaseRecyclerAdapter and onStop passes the
 * lists to HomeFragment.cleanupAdapter; onDestroy detaches the image listener added in onCreate.
 * Tapping a row, a category or the search button starts another screen, and every one of those
 * intents carries the bannerID saved in onCreate.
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

public class TanzaniaActivity extends AppCompatActivity {

    /**
     * The four HomePage references are created in onCreate. Each is used twice: as the query of
     * its adapter, and again for a one-off read in that adapter's onDataChanged.
     */
    private DatabaseReference TanzaniaReference, TanzaniaRentalsReference,
            PlotsRef, PlotsRef2, SaveRef, UsersReference;

    private Button reg_create_btn;

    /**
     * Read only by LoadSearch. The category, detail and furniture intents write the literal
     * "Tanzania" instead, so changing this field alone does not change them.
     */
    private String location = "Tanzania";

    /**
     * Which list shows which node: mRecyclerView shows Villa, TanzaniaRentalsRecyclerView shows
     * Rentals, TanzaniaRentalsRecyclerView2 shows Plot1 and mRecyclerView2 shows Plot2.
     */
    private RecyclerView  mRecyclerView, mRecyclerView2, TanzaniaRentalsRecyclerView,
            TanzaniaRentalsRecyclerView2;

    /**
     * The public signature with a single View parameter is the form that android:onClick handlers
     * declared in a layout must have; calling finish() closes this screen.
     */
    public void Finish (View view){
        finish();
    }

    /**
     * Set once in onCreate and put into every intent this activity starts, so each handler depends
     * on onCreate having already run.
     */
    private String bannerID;

    /**
     * The reference and the listener registered on it are kept as fields so that onDestroy can
     * remove exactly that listener object.
     */
    private DatabaseReference imagesRef;
    private ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before Cities() and the findViewById calls below run,
        // because they look up views in it.
        setContentView(R.layout.activity_tanzania);

        Cities();

        // The ad unit id comes from the launching intent, not from resources, and is forwarded to
        // every screen opened from here.
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // The AdView is built in code with the LARGE_BANNER size and the unit id from the intent,
        // then placed in the adMobView1 container of the layout.
        AdView mAdView = new AdView(this);

        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout linearLayout = findViewById(R.id.adMobView1);
        // add banner ad
        linearLayout.addView(mAdView);

        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            //get ads
            mAdView.loadAd(adRequest);
        }

        // keepSynced(true) makes the Firebase client keep its local copy of this path current even
        // while no listener is attached. That lets the lists fill from the cache when the screen
        // is opened again.
        TanzaniaReference = FirebaseDatabase.getInstance().getReference().child("Tanzania").child("HomePage").child("Villa");
        TanzaniaReference.keepSynced(true);

        TanzaniaRentalsReference = FirebaseDatabase.getInstance().getReference().child("Tanzania").child("HomePage").child("Rentals");
        TanzaniaRentalsReference.keepSynced(true);

        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Tanzania").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);

        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("Tanzania").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);

        // With reverse layout and stack-from-end together, the last child in Firebase key order is
        // drawn first. For example, children a, b, c appear as c, b, a. The vertical Villa list
        // and the Plot2 list below are set up this way.
        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        TanzaniaRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // The Rentals and Plot1 lists scroll sideways but use the same reversed ordering as the
        // vertical lists.
        LinearLayoutManager linearLayoutManagerRentals = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagerRentals.setReverseLayout(true);
        linearLayoutManagerRentals.setStackFromEnd(true);
        TanzaniaRentalsRecyclerView.setLayoutManager(linearLayoutManagerRentals);

        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setReverseLayout(true);
        linearLayoutManager2.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayoutManager2);

        TanzaniaRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager linearLayoutManagerRentals2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagerRentals2.setReverseLayout(true);
        linearLayoutManagerRentals2.setStackFromEnd(true);
        TanzaniaRentalsRecyclerView2.setLayoutManager(linearLayoutManagerRentals2);

        // HomePageImages sits at the root of the database, not under Tanzania, so these category
        // pictures are read from the same node regardless of country.
        imagesRef = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        imagesRef.keepSynced(true);

        // addValueEventListener fires once with the current data and again after every change, so
        // edits to HomePageImages update the pictures while the screen is alive. The returned
        // listener is kept for onDestroy.
        imagesListener = imagesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // When the node does not exist nothing is loaded, and the image views keep
                // whatever their layout gives them.
                if (dataSnapshot.exists()) {

                    // Ten children of the snapshot are read as strings and handed to Picasso as
                    // image sources, one per category view below.
                    String apartments = dataSnapshot.child("apartments").getValue().toString();
                    String building = dataSnapshot.child("building").getValue().toString();
                    String construction = dataSnapshot.child("construction").getValue().toString();
                    String farm = dataSnapshot.child("farm").getValue().toString();
                    String furniture = dataSnapshot.child("furniture").getValue().toString();
                    String plots = dataSnapshot.child("plots").getValue().toString();
                    String rentals = dataSnapshot.child("rentals").getValue().toString();
                    String shops = dataSnapshot.child("shops").getValue().toString();
                    String space = dataSnapshot.child("space").getValue().toString();
                    String villa = dataSnapshot.child("villa").getValue().toString();


                    //furniture
                    ImageView mPostImage = findViewById(R.id.furnitureImageView);
                    // Each load shows the property_home_ten placeholder until the image arrives.
                    // Unlike PostVieHolder.setImage, these loads use Picasso's default cache and
                    // network policy with no offline-first attempt.
                    Picasso.with(TanzaniaActivity.this).load(furniture)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage);
                    //construction
                    ImageView mPostImage2 = findViewById(R.id.materialsImageView);
                    Picasso.with(TanzaniaActivity.this).load(construction)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage2);
                    //shops
                    CircleImageView mPostImage3 = findViewById(R.id.shopsCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(shops)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage3);
                    //space
                    CircleImageView mPostImage4 = findViewById(R.id.spaceCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(space)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage4);
                    //plots
                    CircleImageView mPostImage5 = findViewById(R.id.plotsCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(plots)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage5);
                    //villa
                    CircleImageView mPostImage6 = findViewById(R.id.villaCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(villa)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage6);
                    //farm
                    CircleImageView mPostImage7 = findViewById(R.id.farmCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(farm)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage7);
                    //rentals
                    CircleImageView mPostImage8 = findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(rentals)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage8);
                    //apartments
                    CircleImageView mPostImage9 = findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(apartments)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage9);
                    //building
                    CircleImageView mPostImage10 = findViewById(R.id.buildingCircleImageView);
                    Picasso.with(TanzaniaActivity.this).load(building)
                            .placeholder(R.drawable.property_home_ten).into(mPostImage10);

                }

            }

            // A cancelled listen is ignored, so the category views keep their last state without
            // any message.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onStart() {
        // The four adapters are rebuilt every time the activity becomes visible. This pairs with
        // onStop, which hands the same four lists to cleanupAdapter.
        super.onStart();
        LoadTanzaniaPosts();
        LoadTanzaniaRentals();

        LoadTanzaniaPosts2();
        LoadTanzaniaRentals2();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each of the four lists given an adapter in onStart is passed here. A new list has to be
        // added in both methods to be handled the same way.
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(TanzaniaRentalsRecyclerView);
        HomeFragment.cleanupAdapter(mRecyclerView2);
        HomeFragment.cleanupAdapter(TanzaniaRentalsRecyclerView2);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before the listener was stored. Removing
        // the listener stops HomePageImages callbacks from reaching this destroyed activity.
        if (imagesListener != null) {
            imagesRef.removeEventListener(imagesListener);
        }
        super.onDestroy();
    }

    /**
     * Fills the horizontal rentals list from Tanzania/HomePage/Rentals using the home_rentals_list
     * row layout. A tap opens PostDetailActivity.
     */
    private void LoadTanzaniaRentals() {

        // This FirebaseUI constructor takes the model class, the row layout, the view-holder class
        // and the query. The adapter maps each child of the query to a Posts object and binds it
        // in populateViewHolder.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(

                Posts.class,
                R.layout.home_rentals_list,
                PostVieHolder.class,
                TanzaniaRentalsReference


        ){
            // FirebaseUI calls onDataChanged after the adapter has processed a batch of changes.
            // Here it only hides the shared progress bar, after a separate single read of the same
            // node.
            @Override
            public void onDataChanged() {

                // progressBar is shared by the Villa, Rentals and Plot1 adapters, so whichever
                // adapter finishes first hides it for all three. The Plot2 list has its own
                // progressBar2.
                final ProgressBar load = findViewById(R.id.progressBar);

                TanzaniaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // The bar is hidden whether or not the node has children, so an empty node
                        // ends with no spinner and an empty list.
                        if (dataSnapshot.exists()) {

                            load.setVisibility(View.GONE);

                        } else {

                            TextView usersPosts = findViewById(R.id.textViewNoData);
                            load.setVisibility(View.GONE);


                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read also hides the bar, and the database error message is
                        // shown briefly as a toast.
                        load.setVisibility(View.GONE);
                        Toast.makeText(TanzaniaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Called for each visible row. i is the adapter position, and getRef(i) gives the
            // database reference of the child shown at that position.
            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int i) {

                // The child key identifies the post. It is captured in a final local so the click
                // listener below can use it.
                final String PostKey = getRef(i).getKey();

                postVieHolder.setTitle(posts.getTitle());
                // Builds the summary line. For example, forType "Rent", currency "TZS" and cost
                // "500000" give "Rent @ TZS  500000", with two spaces before the cost.
                postVieHolder.setDes(posts.getForType() + " @ " + posts.getCurrency() + "  " + posts.getCost());
                postVieHolder.setImage(posts.getImage1(), TanzaniaActivity.this);
                // The address goes into the postCost view through setContacts, despite that
                // method's parameter name.
                postVieHolder.setContacts(posts.getAddress());



                // The listener is set again each time a row is bound. A recycled row therefore
                // opens the post it currently shows.
                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent rentalsIntent = new Intent(TanzaniaActivity.this, PostDetailActivity.class);
                        rentalsIntent.putExtra("PostKey", PostKey);
                        // The Type, forType and location extras repeat the node names this list
                        // reads from: Tanzania, HomePage and Rentals.
                        rentalsIntent.putExtra("Type", "Rentals");
                        rentalsIntent.putExtra("forType", "HomePage");
                        rentalsIntent.putExtra("location", "Tanzania");
                        rentalsIntent.putExtra("bannerID", bannerID);
                        rentalsIntent.putExtra("bannerID", bannerID);
                        startActivity(rentalsIntent);

                    }
                });


            }
        };

        TanzaniaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    /**
     * Fills the vertical Villa list from Tanzania/HomePage/Villa using home_single_item. This is
     * the only list that sets bed, bath, size and balcony.
     */
    private void LoadTanzaniaPosts() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_single_item,
                PostVieHolder.class,
                TanzaniaReference
        ) {
            @Override
            public void onDataChanged() {

                final ProgressBar load = findViewById(R.id.progressBar);

                TanzaniaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {

                            load.setVisibility(View.GONE);

                        } else {

                            TextView usersPosts = findViewById(R.id.textViewNoData);
                            load.setVisibility(View.GONE);


                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        load.setVisibility(View.GONE);
                        Toast.makeText(TanzaniaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });



            }

            @Override
            protected void populateViewHolder(final PostVieHolder postVieHolder, Posts posts, int i) {

                final String PostKey =  getRef(i).getKey();

                postVieHolder.setTitle(posts.getTitle());
                // This row layout must contain every id touched by the setters used here:
                // postTitle, postDes, itemImage, bed, balcony, bath, size and type. findViewById
                // finds nothing for an id the layout lacks.
                postVieHolder.setDes(posts.getDescription());
                postVieHolder.setImage(posts.getImage1(), TanzaniaActivity.this);
                postVieHolder.setItemBed(posts.getBed());
                postVieHolder.setItemBalcony(posts.getBalcony());
                postVieHolder.setItemBath(posts.getBath());
                postVieHolder.setItemSize(posts.getSize());
                // Example: forType "Sale", currency "TZS", cost "90000000" and address "Arusha"
                // give "Sale @ TZS  90000000 in Arusha".
                postVieHolder.setItemFor(posts.getForType() + " @ " + posts.getCurrency() + "  "
                        + posts.getCost() + " in " + posts.getAddress());

                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent rentalsIntent = new Intent(TanzaniaActivity.this, PostDetailActivity.class);
                        rentalsIntent.putExtra("PostKey", PostKey);
                        // "Villa" is the child name of the node behind this list, passed along
                        // with the post key.
                        rentalsIntent.putExtra("Type", "Villa");
                        rentalsIntent.putExtra("forType", "HomePage");
                        rentalsIntent.putExtra("location", "Tanzania");
                        rentalsIntent.putExtra("bannerID", bannerID);
                        startActivity(rentalsIntent);

                    }
                });

            }


        };

        mRecyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    //plots
    private void LoadTanzaniaRentals2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter2 = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(

                Posts.class,
                R.layout.home_rentals_list,
                PostVieHolder.class,
                PlotsRef

        ){
            @Override
            public void onDataChanged() {

                // This adapter also hides the shared progressBar, not the progressBar2 used by the
                // Plot2 list.
                final ProgressBar load = findViewById(R.id.progressBar);

                PlotsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {

                            load.setVisibility(View.GONE);

                        } else {

                            TextView usersPosts = findViewById(R.id.textViewNoData);
                            load.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        load.setVisibility(View.GONE);
                        Toast.makeText(TanzaniaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int i) {

                final String PostKey = getRef(i).getKey();

                postVieHolder.setTitle(posts.getTitle());
                postVieHolder.setDes(posts.getForType() + " @ " + posts.getCurrency() + "  " + posts.getCost());
                postVieHolder.setImage(posts.getImage1(), TanzaniaActivity.this);
                postVieHolder.setContacts(posts.getAddress());


                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent rentalsIntent = new Intent(TanzaniaActivity.this, PlotsDetailsActivity.class);
                        rentalsIntent.putExtra("PostKey", PostKey);
                        // "Plot1" tells PlotsDetailsActivity which HomePage child the key belongs
                        // to. The Plot2 list sends "Plot2".
                        rentalsIntent.putExtra("Type", "Plot1");
                        rentalsIntent.putExtra("forType", "HomePage");
                        rentalsIntent.putExtra("location", "Tanzania");
                        rentalsIntent.putExtra("bannerID", bannerID);
                        startActivity(rentalsIntent);

                    }
                });


            }
        };

        TanzaniaRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter2);

    }

    //plots
    private void LoadTanzaniaPosts2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter2 = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.single_plot,
                PostVieHolder.class,
                PlotsRef2
        ) {
            @Override
            public void onDataChanged() {

                // progressBar2 belongs to this list alone, so it is hidden independently of the
                // bar shared by the other three adapters.
                final ProgressBar load = findViewById(R.id.progressBar2);

                PlotsRef2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {

                            load.setVisibility(View.GONE);

                        } else {

                            TextView usersPosts = findViewById(R.id.textViewNoData);
                            load.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        load.setVisibility(View.GONE);
                        Toast.makeText(TanzaniaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });



            }

            @Override
            protected void populateViewHolder(final PostVieHolder postVieHolder2, Posts posts, int i) {

                final String PostKey =  getRef(i).getKey();

                postVieHolder2.setTitle(posts.getTitle());
                postVieHolder2.setDes(posts.getDescription());
                postVieHolder2.setImage(posts.getImage1(), TanzaniaActivity.this);
                // Plot rows set only title, description, image and the type line. setItemBed and
                // the other house-detail setters are not called, so single_plot does not need
                // those ids.
                postVieHolder2.setItemFor(posts.getForType() + " @ " + posts.getCurrency() + "  "
                        + posts.getCost() + " in " + posts.getAddress());

                postVieHolder2.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent rentalsIntent = new Intent(TanzaniaActivity.this, PlotsDetailsActivity.class);
                        rentalsIntent.putExtra("PostKey", PostKey);
                        rentalsIntent.putExtra("Type", "Plot2");
                        rentalsIntent.putExtra("forType", "HomePage");
                        rentalsIntent.putExtra("location", "Tanzania");
                        rentalsIntent.putExtra("bannerID", bannerID);
                        startActivity(rentalsIntent);

                    }
                });

            }


        };

        mRecyclerView2.setAdapter(firebaseRecyclerAdapter2);

    }

    /**
     * FirebaseRecyclerAdapter creates holders from the class passed to it by reflection. That
     * needs a public static class with a public constructor taking a single View, as declared
     * here. All four lists share this holder.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;
        DatabaseReference ViewsRef;
        ImageView favourContactBtn, SavePostBtn;
        int countViews, countApplies, CommentsCounter;
        DatabaseReference SaveRef, CommentsRef;
        TextView DisplayNoOfApplies, DisplayNoOfComments, CompanyName, viewCounter;
        DatabaseReference favourRef;
        String currentUserId;
        FirebaseAuth mAuth;



        /**
         * Every holder creates its own references to the Views, Saved/Blog and Comments nodes and
         * keeps them synced, although the four lists only call the text and image setters.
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
         * Each call registers another persistent listener on the whole Views node. The label is
         * therefore recomputed whenever any post's views change, not only this post's.
         */
        public void setPostVies(final String PostKey) {


            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {
                        // The count is the number of children under Views/PostKey. For example,
                        // three children give "3 Views". Both branches compute the same value, so
                        // the label is also set when Views is empty, showing "0 Views".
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
         * Marks the save button as a saved favourite when the signed-in user's entry under
         * Saved/Blog holds this post key. Without a signed-in user the callback does nothing.
         */
        public void setSaveButtonStatus(final String PostKey){
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null) {

                        // The lookup path is Saved/Blog/uid/PostKey. When the key is absent the
                        // icon is left as it was, so a recycled row can keep a filled icon from an
                        // earlier post.
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)){

                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);

                        } else{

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
         * Each setter looks up its view inside this row's root view on every call. The caller must
         * only use setters whose ids exist in the row layout it inflated.
         */
        public void setTitle(String title) {

            // adding a title to the home page post
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);

        }

        public void setItemBed(String bed) {

            // adding the bed count to the home page post
            TextView post_title = mView.findViewById(R.id.bed);
            post_title.setText(bed);


        }

        public void setItemBath(String bath) {

            // adding the bath count to the home page post
            TextView post_title = mView.findViewById(R.id.bath);
            post_title.setText(bath);

        }

        public void setItemSize(String size) {

            // adding the size to the home page post
            TextView post_title = mView.findViewById(R.id.size);
            post_title.setText(size);


        }

        public void setItemBalcony(String balcony) {

            // adding the balcony count to the home page post
            TextView post_title = mView.findViewById(R.id.balcony);
            post_title.setText(balcony);

        }

        public void setItemFor(String type) {

            // adding the type line to the home page post
            TextView post_title = mView.findViewById(R.id.type);
            post_title.setText(type);


        }

        public void setDes(String des) {

            // adding a description to the home page post
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);

        }

        /**
         * The rentals and Plot1 lists pass the post address here, which ends up in the postCost
         * view.
         */
        public void setContacts(String cost) {

            // adding the address to the home page post
            TextView post_elec = mView.findViewById(R.id.postCost);
            post_elec.setText(cost);

        }

        /**
         * ctx must be able to back Picasso.with; the activity is passed in. image is the post's
         * first image.
         */
        public void setImage(final String image, final Context ctx) {

            // Getting the image for the home page post
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // try the offline cache first, load from the network if that fails
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                // On a cache hit the image is already shown, so there is nothing more to do.
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // Reached when the image is not in Picasso's offline cache. It loads again
                    // with the default network policy, showing the same placeholder meanwhile.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);

                }

            });



        }
    }

    //Search by city
    public void LoadSearch(View view) {

        // The selected spinner text is compared against the hint string added first in Cities().
        // The two strings must stay identical, or the check below stops catching "no city chosen".
        Spinner mySpinner = findViewById(R.id.Cities);
        String myCity= mySpinner.getSelectedItem().toString();

        // Position 0 of the spinner is the "Select Location" hint, so choosing it only shows a
        // toast and starts nothing.
        if (myCity.equals("Select Location")) {

            Toast.makeText(this, "Please Select Location!", Toast.LENGTH_SHORT).show();

        } else {

            final Intent nobroker = new Intent(TanzaniaActivity.this, CitySearchActivity.class);
            nobroker.putExtra("location", location);
            nobroker.putExtra("bannerID", bannerID);
            // interID is passed through from the intent that opened this screen. getStringExtra
            // yields null when the extra is missing, and that null is forwarded as it is.
            nobroker.putExtra("interID", getIntent().getStringExtra("interID"));
            nobroker.putExtra("city", myCity);
            startActivity(nobroker);

        }

    }

    //categories
    public void Category1(View view) {

        // Category1 through Category8 differ only in the screen they open. Each sends location
        // "Tanzania", city "Non" and the bannerID. LoadSearch sends the chosen city instead of
        // "Non".
        final Intent intent = new Intent(TanzaniaActivity.this, ShopActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    public void Category2(View view) {

        final Intent intent = new Intent(TanzaniaActivity.this, SpaceActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }

    //plots category
    public void Category3(View view) {

        // Category3 opens the plots category screen, not PlotsDetailsActivity, which handles
        // single plot posts from the home lists.
        final Intent intent = new Intent(TanzaniaActivity.this, PlotsActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);


    }

    public void Category4(View view) {

        final Intent intent = new Intent(TanzaniaActivity.this, VillaActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);


    }

    public void Category5(View view) {

        final Intent intent = new Intent(TanzaniaActivity.this, FarmHouseActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);


    }

    public void Category6(View view) {

        final Intent intent = new Intent(TanzaniaActivity.this, RentalsActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);


    }

    public void Category7(View view) {

        final Intent intent = new Intent(TanzaniaActivity.this, ApartmentsActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);


    }

    public void Category8(View view) {

        final Intent intent = new Intent(TanzaniaActivity.this, BuildingFloorActivity.class);
        intent.putExtra("location", "Tanzania");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);


    }

    //Furniture and materials
    public void LoadFurniture(View view) {

        // LoadFurniture and LoadMaterials put the country under the key "country", whereas the
        // category and search intents use "location".
        final Intent nobroker = new Intent(TanzaniaActivity.this, NoBrokerFurnitureActivity.class);
        nobroker.putExtra("country", "Tanzania");
        nobroker.putExtra("city", "Non");
        nobroker.putExtra("bannerID", bannerID);
        startActivity(nobroker);

    }

    public void LoadMaterials(View view) {

        final Intent furniture = new Intent(TanzaniaActivity.this, NoBrokerMaterialsActivity.class);
        furniture.putExtra("country", "Tanzania");
        furniture.putExtra("city", "Non");
        furniture.putExtra("bannerID", bannerID);
        startActivity(furniture);


    }

    //Tanzania City
    public  void Cities(){


        // Called from onCreate after setContentView, so the spinner already exists. Its items are
        // fixed in code rather than read from the database.
        Spinner spinnerItem = findViewById(R.id.Cities);
        List<String> myCity = new ArrayList<String>();
        // The hint must stay at index 0 and match the string tested in LoadSearch. The numbered
        // comments on the following lines count the real cities from 1 to 31.
        myCity.add("Select Location");//hint
        myCity.add("Dar es Salaam");//1
        myCity.add("Mwanza");//2
        myCity.add("Arusha");//3
        myCity.add("Dodoma");//4
        myCity.add("Mbeya");//5
        myCity.add("Morogoro");//6
        myCity.add("Tanga");//7
        myCity.add("Kahama");//8
        myCity.add("Tabora");//9
        myCity.add("Zanzibar City");//10
        myCity.add("Kigoma");//11
        myCity.add("Sumbawanga");//12
        myCity.add("Kasulu");//13
        myCity.add("Songea");//14
        myCity.add("Moshi");//15
        myCity.add("Musoma");//16
        myCity.add("Shinyanga");//17
        myCity.add("Iringa");//18
        myCity.add("Singida");//19
        myCity.add("Njombe");//20
        myCity.add("Bukoba");//21
        myCity.add("Kibaha");//22
        myCity.add("Mtwara");//23
        myCity.add("Mpanda");//24
        myCity.add("Tunduma");//25
        myCity.add("Makambako");//26
        myCity.add("Babati");//27
        myCity.add("Handeni");//28
        myCity.add("Lindi");//29
        myCity.add("Korogwe");//30
        myCity.add("Mafinga");//31

        // The closed spinner uses the app's spinner_item layout, while the open list uses the
        // platform's simple_spinner_dropdown_item.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, myCity);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerItem.setAdapter(arrayAdapter);

    }

}
