/*
 * Shows a Bangladesh home screen for the admin app: a banner ad, a city picker, ten category
 * images and four live lists of listings read from the Bangladesh/HomePage node of the Firebase
 * Realtime Database. onCreate builds the ad, the spinner, the database references and the layout
 * managers, and attaches one value listener on HomePageImages that onDestroy later removes. Each
 * onStart builds four FirebaseRecyclerAdapter instances over the Villa, Rentals, Plot1 and Plot2
 * children, and onStop hands the same four RecyclerViews to HomeFragment.cleanupAdapter. Tapping a
 * row opens a detail activity with extras naming the path it came from. The click handlers at the
 * end open category, furniture, materials or city-search screens, each passing bannerID along.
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
 * The launching Intent must carry a "bannerID" extra, which onCreate reads and every Intent this
 * screen starts forwards.
 */
public class BangladeshActivity extends AppCompatActivity {

    /**
     * Which list shows which node is set in the Load methods: mRecyclerView is vertical with
     * Villa, ugandaRentalsRecyclerView is horizontal with Rentals, mRecyclerView2 is vertical with
     * Plot2, and ugandaRentalsRecyclerView2 is horizontal with Plot1.
     */
    private RecyclerView mRecyclerView, mRecyclerView2,  ugandaRentalsRecyclerView, ugandaRentalsRecyclerView2;

    /**
     * ugandaReference points at Bangladesh/HomePage/Villa, ugandaRentalsReference at /Rentals,
     * PlotsRef at /Plot1 and PlotsRef2 at /Plot2; all four are set in onCreate, which runs before
     * the onStart that builds the adapters over them.
     */
    private DatabaseReference UsersReference, PlotsRef, PlotsRef2,  ugandaReference, ugandaRentalsReference, SaveRef;

    /**
     * Only LoadSearch reads location; the other Intents in this class pass the literal
     * "Bangladesh". bannerID is filled in onCreate from the launching Intent.
     */
    private String location = "Bangladesh", bannerID;

    private Button reg_create_btn;

    /**
     * imageRef and imageListener are kept as fields so onDestroy can detach the exact listener
     * that onCreate attached.
     */
    private DatabaseReference imageRef;

    private ValueEventListener imageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before Cities() and the findViewById calls below, which look
        // their views up in it.
        setContentView(R.layout.activity_bangladesh);

        Cities();
        // Read once here, then reused for the ad unit and for every outgoing Intent, so later
        // handlers rely on this line having run.
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // The banner is built in code with the large banner size and the unit ID from the Intent,
        // then placed into the adMobView1 container before the request is sent.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequestSize = new AdRequest.Builder().build();
        LinearLayout layout = findViewById(R.id.adMobView1);
        layout.addView(adView);
        if(adView.getAdSize() != null || adView.getAdUnitId() != null){
            adView.loadAd(adRequestSize);
        }

        // keepSynced tells the database client to keep this location's local copy up to date even
        // while no listener is attached, so the adapters built in onStart can start from local
        // data.
        ugandaReference = FirebaseDatabase.getInstance().getReference().child("Bangladesh").child("HomePage").child("Villa");
        ugandaReference.keepSynced(true);

        ugandaRentalsReference = FirebaseDatabase.getInstance().getReference().child("Bangladesh").child("HomePage").child("Rentals");
        ugandaRentalsReference.keepSynced(true);

        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Bangladesh").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);

        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("Bangladesh").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        // Reverse layout together with stack-from-end puts the adapter's last item at the top.
        // Firebase delivers children in key order, so the child with the greatest key shows first:
        // keys a, b, c render as c, b, a.
        linearLayout.setReverseLayout(true);
        linearLayout.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayout);

        ugandaRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // The horizontal lists use the same reversal, so the last child in key order sits at the
        // start edge of the row.
        LinearLayoutManager linearLayoutManagersliders = new LinearLayoutManager(BangladeshActivity.this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagersliders.setReverseLayout(true);
        linearLayoutManagersliders.setStackFromEnd(true);
        ugandaRentalsRecyclerView.setLayoutManager(linearLayoutManagersliders);

        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayout2 = new LinearLayoutManager(this);
        linearLayout2.setReverseLayout(true);
        linearLayout2.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayout2);

        ugandaRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager linearLayoutManagersliders2 = new LinearLayoutManager(BangladeshActivity.this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagersliders2.setReverseLayout(true);
        linearLayoutManagersliders2.setStackFromEnd(true);
        ugandaRentalsRecyclerView2.setLayoutManager(linearLayoutManagersliders2);

        // HomePageImages is a top-level node, not under Bangladesh, and holds the URLs for the ten
        // category pictures on this screen.
        imageRef = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        imageRef.keepSynced(true);

        // While attached, every change to HomePageImages reloads all ten images. The returned
        // listener is stored so it can be removed when the activity is destroyed.
        imageListener = imageRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the node exists, each of the ten child keys must hold a value, because each
                // getValue() result is turned into a string without a check.
                if(snapshot.exists()){

                    String apartments = snapshot.child("apartments").getValue().toString();
                    String building = snapshot.child("building").getValue().toString();
                    String construction = snapshot.child("construction").getValue().toString();
                    String farm = snapshot.child("farm").getValue().toString();
                    String furniture = snapshot.child("furniture").getValue().toString();
                    String plots = snapshot.child("plots").getValue().toString();
                    String rentals = snapshot.child("rentals").getValue().toString();
                    String shops = snapshot.child("shops").getValue().toString();
                    String space = snapshot.child("space").getValue().toString();
                    String villa = snapshot.child("villa").getValue().toString();

                    // Each URL string goes to the view of the matching category, with
                    // property_home_ten shown until the download finishes; note that the
                    // construction value feeds materialsImageView.
                    ImageView furnitureImageView = findViewById(R.id.furnitureImageView);
                    Picasso.with(BangladeshActivity.this).load(furniture)
                            .placeholder(R.drawable.property_home_ten)
                            .into(furnitureImageView);

                    ImageView materialsImageView = findViewById(R.id.materialsImageView);
                    Picasso.with(BangladeshActivity.this).load(construction)
                            .placeholder(R.drawable.property_home_ten)
                            .into(materialsImageView);

                    CircleImageView shopsCircleImageView = findViewById(R.id.shopsCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(shops)
                            .placeholder(R.drawable.property_home_ten)
                            .into(shopsCircleImageView);

                    CircleImageView spaceCircleImageView = findViewById(R.id.spaceCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(space)
                            .placeholder(R.drawable.property_home_ten)
                            .into(spaceCircleImageView);

                    CircleImageView plotsCircleImageView = findViewById(R.id.plotsCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(plots)
                            .placeholder(R.drawable.property_home_ten)
                            .into(plotsCircleImageView);

                    CircleImageView villaCircleImageView = findViewById(R.id.villaCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(villa)
                            .placeholder(R.drawable.property_home_ten)
                            .into(villaCircleImageView);

                    CircleImageView farmCircleImageView = findViewById(R.id.farmCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(farm)
                            .placeholder(R.drawable.property_home_ten)
                            .into(farmCircleImageView);

                    CircleImageView rentalsCircleImageView = findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(rentals)
                            .placeholder(R.drawable.property_home_ten)
                            .into(rentalsCircleImageView);

                    CircleImageView apartmentsCircleImageView = findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(apartments)
                            .placeholder(R.drawable.property_home_ten)
                            .into(apartmentsCircleImageView);

                    CircleImageView buildingCircleImageView = findViewById(R.id.buildingCircleImageView);
                    Picasso.with(BangladeshActivity.this).load(building)
                            .placeholder(R.drawable.property_home_ten)
                            .into(buildingCircleImageView);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Closes this screen and returns to the activity below it; the View parameter lets it act as a
     * layout click handler.
     */
    public void Finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops HomePageImages updates from reaching this destroyed activity's
        // views; the null check covers a listener that was never attached.
        if (imageListener != null) {
            imageRef.removeEventListener(imageListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Adapters are rebuilt on every start, so coming back from a detail screen creates four
        // fresh adapters over the same references.
        LoadUgandaPosts();

        LoadUgandaRentals();

        LoadUgandaPosts2();

        LoadUgandaRentals2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart: the four lists filled there are passed here in turn, so a list added
        // to onStart needs a matching line.
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(ugandaRentalsRecyclerView);
        HomeFragment.cleanupAdapter(mRecyclerView2);
        HomeFragment.cleanupAdapter(ugandaRentalsRecyclerView2);
    }

    /**
     * Binds Bangladesh/HomePage/Rentals into the horizontal ugandaRentalsRecyclerView using
     * home_rentals_list rows that show a title, a price line, an image and the address.
     */
    private void LoadUgandaRentals() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> UgandaRecyclerViewAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_rentals_list,
                PostVieHolder.class,
                ugandaRentalsReference) {
            // FirebaseRecyclerAdapter calls this after it applies a batch of changes. A one-shot
            // read of the same node then hides the progress bar whether or not the node has
            // children; on a read error it also shows the error message as a toast.
            @Override
            public void onDataChanged() {
                // LoadUgandaRentals, LoadUgandaPosts and LoadUgandaRentals2 all look up
                // R.id.progressBar, so whichever of the three reports first hides the shared bar.
                final ProgressBar progressBar = findViewById(R.id.progressBar);

                ugandaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                        }else{
                            TextView noData =  findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(BangladeshActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                // The row's child key identifies the post. It is captured as final so the click
                // listener below can still use it after binding ends.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Builds the price line from type, currency and cost; for example forType "Rent",
                // currency "BDT" and cost "15000" give "Rent @ BDT  15000", with two spaces before
                // the cost.
                viewHolder.setDes(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost());
                viewHolder.setImage(model.getImage1(), BangladeshActivity.this);
                // setContacts writes into the postCost view, which here receives the address.
                viewHolder.setContacts(model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras name the path this row came from: location "Bangladesh",
                        // forType "HomePage", Type "Rentals" and the post key, plus the bannerID.
                        Intent clickPostIntent = new Intent(BangladeshActivity.this, PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey" , PostKey);
                        clickPostIntent.putExtra("Type" , "Rentals");
                        clickPostIntent.putExtra("forType" , "HomePage");
                        clickPostIntent.putExtra("location" , "Bangladesh");
                        clickPostIntent.putExtra("bannerID" , bannerID);
                        startActivity(clickPostIntent);

                    }
                });

            }
        };
        ugandaRentalsRecyclerView.setAdapter(UgandaRecyclerViewAdapter);
    }

    /**
     * Binds Bangladesh/HomePage/Villa into the vertical mRecyclerView with home_single_item rows,
     * which add bed, balcony, bath and size fields to the usual title and image.
     */
    private void LoadUgandaPosts() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> UgandaRecyclerViewAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_single_item,
                PostVieHolder.class,
                ugandaReference) {
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);

                ugandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                        }else{
                            TextView noData =  findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(BangladeshActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Villa rows show the post's description in postDes, while the rentals and Plot1
                // lists put the price line there.
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), BangladeshActivity.this);
                viewHolder.setItemBed(model.getBed());
                viewHolder.setItemBalcony(model.getBalcony());
                viewHolder.setItemBath(model.getBath());
                viewHolder.setItemSize(model.getSize());
                // The type line adds the address to the price text; for example "Sale @ BDT
                // 5000000 in Dhaka".
                viewHolder.setItemFor(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost()+" in "+model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(BangladeshActivity.this, PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey" , PostKey);
                        // Type "Villa" matches the child this adapter reads, so the extras spell
                        // out the same path segment as ugandaReference.
                        clickPostIntent.putExtra("Type" , "Villa");
                        clickPostIntent.putExtra("forType" , "HomePage");
                        clickPostIntent.putExtra("location" , "Bangladesh");
                        clickPostIntent.putExtra("bannerID" , bannerID);
                        startActivity(clickPostIntent);

                    }
                });

            }
        };
        mRecyclerView.setAdapter(UgandaRecyclerViewAdapter);
    }

    /**
     * Binds Bangladesh/HomePage/Plot1 into the horizontal ugandaRentalsRecyclerView2. It reuses
     * the rental row layout and the same price line and address fields.
     */
    private void LoadUgandaRentals2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> UgandaRecyclerViewAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_rentals_list,
                PostVieHolder.class,
                PlotsRef) {
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);

                PlotsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                        }else{
                            TextView noData =  findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(BangladeshActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost());
                viewHolder.setImage(model.getImage1(), BangladeshActivity.this);
                viewHolder.setContacts(model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plot rows open PlotsDetailsActivity, not PostDetailActivity, and pass
                        // Type "Plot1", the child this adapter reads.
                        Intent clickPostIntent = new Intent(BangladeshActivity.this, PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey" , PostKey);
                        clickPostIntent.putExtra("Type" , "Plot1");
                        clickPostIntent.putExtra("forType" , "HomePage");
                        clickPostIntent.putExtra("location" , "Bangladesh");
                        clickPostIntent.putExtra("bannerID" , bannerID);
                        startActivity(clickPostIntent);

                    }
                });

            }
        };
        ugandaRentalsRecyclerView2.setAdapter(UgandaRecyclerViewAdapter);
    }

    /**
     * Binds Bangladesh/HomePage/Plot2 into the vertical mRecyclerView2 with single_plot rows,
     * which show a title, description, image and the type line but no room counts.
     */
    private void LoadUgandaPosts2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> UgandaRecyclerViewAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.single_plot,
                PostVieHolder.class,
                PlotsRef2) {
            @Override
            public void onDataChanged() {
                // Only this adapter uses progressBar2, so the Plot2 list has a loading indicator
                // of its own.
                final ProgressBar progressBar = findViewById(R.id.progressBar2);

                PlotsRef2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                        }else{
                            TextView noData =  findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(BangladeshActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), BangladeshActivity.this);
                viewHolder.setItemFor(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost()+" in "+model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(BangladeshActivity.this, PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey" , PostKey);
                        // Type "Plot2" names the node under which this post key lives, matching
                        // PlotsRef2.
                        clickPostIntent.putExtra("Type" , "Plot2");
                        clickPostIntent.putExtra("forType" , "HomePage");
                        clickPostIntent.putExtra("location" , "Bangladesh");
                        clickPostIntent.putExtra("bannerID" , bannerID);
                        startActivity(clickPostIntent);

                    }
                });

            }
        };
        mRecyclerView2.setAdapter(UgandaRecyclerViewAdapter);
    }

    /**
     * One row holder serves all four adapters. FirebaseRecyclerAdapter creates it by reflection
     * from the class passed in, so it has to stay public and static and keep its single View
     * constructor.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        /**
         * mView is the inflated row. Each setter needs its view ID to exist in the row layout the
         * adapter uses; for example setItemBed is called only for home_single_item rows.
         */
        View mView;
        TextView DisplayNoOfComments,DisplayNoOfApplies,CompanyName,viewCounter;
        DatabaseReference ViewsRef,SaveRef, CommentsRef,favourRef;
        FirebaseAuth mAuth;
        String currentUserId;
        int countApplies,CommentsCounter,countViews;
        ImageView SavePostBtn,favourContactBtn;

        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            // Each holder builds its own references to the Views, Saved/Blog and Comments nodes.
            // getInstance returns the same default database, so only the reference objects are
            // created per row.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");

            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");

            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);



            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Attaches a live listener to the whole Views node and counts the children under
         * Views/PostKey; for example three entries there give the text "3 Views".
         */
        public void setPostVies(final String PostKey){
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+ " Views");
                    } else {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies) +" Views");

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


        }

        /**
         * With a signed-in user, checks whether Saved/Blog/uid has a child named PostKey and, if
         * so, switches SavePostBtn to the filled favourite icon. With no signed-in user the
         * callback changes nothing.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(mAuth.getCurrentUser() != null){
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
         * Each text setter finds a view by ID inside mView and sets its text as given. A null
         * model field reaches setText unchanged, and TextView shows null as empty text.
         */
        public void setTitle(String title){

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemBed(String bed){

            TextView post_title = mView.findViewById(R.id.bed);
            post_title.setText(bed);
        }

        public void setItemBath(String bath){

            TextView post_title = mView.findViewById(R.id.bath);
            post_title.setText(bath);
        }

        public void setItemSize(String size){

            TextView post_title = mView.findViewById(R.id.size);
            post_title.setText(size);
        }

        public void setItemBalcony(String balcony){

            TextView post_title = mView.findViewById(R.id.balcony);
            post_title.setText(balcony);
        }

        /**
         * Writes to the R.id.type view; callers pass the combined price and address line.
         */
        public void setItemFor(String title){

            TextView post_title = mView.findViewById(R.id.type);
            post_title.setText(title);
        }

        public void setDes(String desc){

            TextView post_desc = mView.findViewById(R.id.postDes);
            post_desc.setText(desc);
        }

        /**
         * Callers in this class pass the address, and it is shown in the postCost view.
         */
        public void setContacts(String mobile){

            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(mobile);
        }

        /**
         * ctx is the activity passed by populateViewHolder. The row image view is looked up once
         * and captured as final so the retry in onError can target the same view.
         */
        public void setImage(final String image, final Context ctx){

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // Try the offline cache first, fall back to a network load on failure
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                // A cache hit needs no further work, because Picasso has already set the image
                // into the view.
                @Override
                public void onSuccess() {

                }

                // Reached when the image is not in the local cache: the second request drops the
                // offline-only policy so the same URL can be fetched, and it keeps the same
                // placeholder.
                @Override
                public void onError() {
                    Picasso.with(ctx).load(image)
                            .placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });

        }
    }

    /**
     * Category1 to Category8 each open one listing screen with location "Bangladesh", city "Non"
     * and bannerID: 1 ShopActivity, 2 SpaceActivity, 3 PlotsActivity, 4 VillaActivity, 5
     * FarmHouseActivity, 6 RentalsActivity, 7 ApartmentsActivity, 8 BuildingFloorActivity.
     */
    public void Category1(View view) {
        Intent intent = new Intent(BangladeshActivity.this, ShopActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category2(View view) {
        Intent intent = new Intent(BangladeshActivity.this, SpaceActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category3(View view) {
        Intent intent = new Intent(BangladeshActivity.this, PlotsActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category4(View view) {
        Intent intent = new Intent(BangladeshActivity.this, VillaActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category5(View view) {
        Intent intent = new Intent(BangladeshActivity.this, FarmHouseActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category6(View view) {
        Intent intent = new Intent(BangladeshActivity.this, RentalsActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category7(View view) {
        Intent intent = new Intent(BangladeshActivity.this, ApartmentsActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category8(View view) {
        Intent intent = new Intent(BangladeshActivity.this, BuildingFloorActivity.class);
        intent.putExtra("location", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    /**
     * The furniture and materials screens receive the country under the key "country", not
     * "location" as the category screens do. The key must match what the receiving screen reads.
     */
    public void LoadFurniture(View view) {
        Intent intent = new Intent(BangladeshActivity.this, NoBrokerFurnitureActivity.class);
        intent.putExtra("country", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void LoadMaterials(View view) {
        Intent intent = new Intent(BangladeshActivity.this, NoBrokerMaterialsActivity.class);
        intent.putExtra("country", "Bangladesh");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void LoadSearch(View view) {
        // Reads the spinner's current entry. The first entry, "Select Location", is the
        // placeholder added in Cities() and stops the search with a toast.
        String city = ((Spinner) findViewById(R.id.Cities)).getSelectedItem().toString();
        if (city.equals("Select Location")) {
            Toast.makeText(BangladeshActivity.this, "Please Select Location!", Toast.LENGTH_SHORT).show();

        } else {
            // CitySearchActivity receives the country from the location field, the chosen city,
            // bannerID and interID forwarded from this screen's own Intent. getStringExtra returns
            // null when the launcher sent no interID.
            Intent intent = new Intent(BangladeshActivity.this, CitySearchActivity.class);
            intent.putExtra("location", location);
            intent.putExtra("bannerID", bannerID);
            intent.putExtra("interID", getIntent().getStringExtra("interID"));
            intent.putExtra("city", city);
            startActivity(intent);
        }
    }

    /**
     * Fills the city spinner with a placeholder followed by eleven city names, twelve entries in
     * all, using spinner_item for the closed view and the platform dropdown layout for the open
     * list.
     */
    public void Cities() {
        Spinner spinner = findViewById(R.id.Cities);
        List<String> categories = new ArrayList<String>();
        // This text must stay identical to the string LoadSearch compares against; otherwise the
        // placeholder would be sent on as a city.
        categories.add("Select Location");
        categories.add("Dhaka");
        categories.add("Chittagong");
        categories.add("Khulna");
        categories.add("Rajshahi");
        categories.add("Sylhet");
        categories.add("Barisal");
        categories.add("Rangpur");
        categories.add("Mymensingh");
        categories.add("Comilla");
        categories.add("Narayanganj");
        categories.add("Gazipur");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(BangladeshActivity.this, R.layout.spinner_item, categories);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
    }
}
