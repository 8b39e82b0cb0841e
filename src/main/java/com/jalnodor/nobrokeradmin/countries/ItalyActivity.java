/*
 * Builds the Italy home screen. It shows a banner ad, ten category pictures, four Firebase-backed
 * listing rows and a city picker, and starts the category, no-broker, search and detail screens.
 * onCreate fills the spinner, adds the ad, and points each list at its child of Italy/HomePage
 * (Villa, Rentals, Plot1 or Plot2). It also gives each list a layout manager and starts listening
 * to the shared HomePageImages node. onStart then builds one FirebaseRecyclerAdapter per list, and
 * onStop hands every list to HomeFragment.cleanupAdapter, so adapters live only while the screen
 * is visible. PostVieHolder binds one Posts record into a row, and every click forwards the
 * bannerID received at launch.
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

public class ItalyActivity extends AppCompatActivity {

    private Button reg_create_btn;
    /**
     * Country string sent as the "location" extra by LoadSearch; the other launchers write the
     * literal "Italy" instead of reading this field.
     */
    private String location="Italy";
    private RecyclerView mRecyclerView,mRecyclerView2;
    private RecyclerView ItalyRentalsRecyclerView,ItalyRentalsRecyclerView2;
    /**
     * Each reference is assigned in onCreate before onStart builds the adapters that read it:
     * ItalyReference feeds the vertical Villa list, PlotsRef the second horizontal list and
     * PlotsRef2 the second vertical list.
     */
    private DatabaseReference ItalyReference,PlotsRef,PlotsRef2;
    private DatabaseReference ItalyRentalsReference,SaveRef,UsersReference;
    /**
     * Ad unit id read from the launching intent and passed on as the "bannerID" extra by every
     * screen this activity opens.
     */
    private String bannerID;
    /**
     * Kept so onDestroy can detach this exact listener instance; a new anonymous listener would
     * not match the registered one.
     */
    private ValueEventListener homeImagesListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_italy);

        // Must run after setContentView, because Cities looks up the R.id.Cities spinner in the
        // inflated layout.
        Cities();

        // The launching intent must carry a "bannerID" extra; its value is turned into a String
        // with toString and is also used as the ad unit id below.
        bannerID=getIntent().getExtras().get("bannerID").toString();

        // The ad view is created in code with the LARGE_BANNER size and the intent's unit id, then
        // added to the adMobView1 container before the request is sent.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        LinearLayout adContainer = findViewById(R.id.adMobView1);
        adContainer.addView(mAdView);
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        // keepSynced(true) keeps a local copy of the node current even when no listener is
        // attached, so the lists can fill from cache when reopened.
        ItalyReference = FirebaseDatabase.getInstance().getReference().child("Italy").child("HomePage").child("Villa");
        ItalyReference.keepSynced(true);

        ItalyRentalsReference = FirebaseDatabase.getInstance().getReference().child("Italy").child("HomePage").child("Rentals");
        ItalyRentalsReference.keepSynced(true);

        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Italy").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);

        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("Italy").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);


        // With both reverse layout and stack-from-end set, the adapter's last item is drawn first.
        // Children that sort last by Firebase key therefore appear at the top of the list.
        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        ItalyRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // Same reversal as the vertical list, applied to a horizontal strip, so the last child is
        // again the first one shown.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        linearLayoutManager1.setReverseLayout(true);
        linearLayoutManager1.setStackFromEnd(true);
        ItalyRentalsRecyclerView.setLayoutManager(linearLayoutManager1);



        // Second vertical list, configured like mRecyclerView; LoadItalyPosts2 later fills it from
        // Plot2.
        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setReverseLayout(true);
        linearLayoutManager2.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayoutManager2);


        // Second horizontal strip, configured like the first; LoadItalyRentals2 later fills it
        // from Plot1.
        ItalyRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager linearLayoutManager12 = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        linearLayoutManager12.setReverseLayout(true);
        linearLayoutManager12.setStackFromEnd(true);
        ItalyRentalsRecyclerView2.setLayoutManager(linearLayoutManager12);



        // HomePageImages is a top-level node shared by all countries, not under Italy. The
        // listener fires once with the current data and again on every change, reloading all ten
        // pictures each time.
        DatabaseReference home_Imgrer=FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        home_Imgrer.keepSynced(true);
        home_Imgrer.addValueEventListener(homeImagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When the node does not exist, nothing is loaded and each image keeps what the
                // layout shows.
                if(dataSnapshot.exists()){

                    // All ten children (apartments through villa) must be present, because
                    // getValue().toString() is called on each one. Each value is used as an image
                    // address for Picasso.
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


                    // Each view is looked up again on every change. Picasso shows
                    // property_home_ten until the downloaded picture replaces it.
                    final ImageView furnitureImg = findViewById(R.id.furnitureImageView);
                    Picasso.with(ItalyActivity.this).load(furniture).placeholder(R.drawable.property_home_ten).into(furnitureImg);

                    final  ImageView constructionImg = findViewById(R.id.materialsImageView);
                    Picasso.with(ItalyActivity.this).load(construction).placeholder(R.drawable.property_home_ten).into(constructionImg);

                    CircleImageView shopsImg = findViewById(R.id.shopsCircleImageView);
                    Picasso.with(ItalyActivity.this).load(shops).placeholder(R.drawable.property_home_ten).into(shopsImg);

                    CircleImageView spaceImg = findViewById(R.id.spaceCircleImageView);
                    Picasso.with(ItalyActivity.this).load(space).placeholder(R.drawable.property_home_ten).into(spaceImg);

                    CircleImageView plotsImg = findViewById(R.id.plotsCircleImageView);
                    Picasso.with(ItalyActivity.this).load(plots).placeholder(R.drawable.property_home_ten).into(plotsImg);

                    CircleImageView villaImg = findViewById(R.id.villaCircleImageView);
                    Picasso.with(ItalyActivity.this).load(villa).placeholder(R.drawable.property_home_ten).into(villaImg);

                    CircleImageView farmImg = findViewById(R.id.farmCircleImageView);
                    Picasso.with(ItalyActivity.this).load(farm).placeholder(R.drawable.property_home_ten).into(farmImg);

                    CircleImageView rentalsImg = findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(ItalyActivity.this).load(rentals).placeholder(R.drawable.property_home_ten).into(rentalsImg);

                    CircleImageView apartmentsImg = findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(ItalyActivity.this).load(apartments).placeholder(R.drawable.property_home_ten).into(apartmentsImg);

                    CircleImageView buildingImg = findViewById(R.id.buildingCircleImageView);
                    Picasso.with(ItalyActivity.this).load(building).placeholder(R.drawable.property_home_ten).into(buildingImg);



                }
            }

            // Read failures are ignored, so the pictures stay as last loaded.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Takes a View argument, the signature Android needs for a click handler named in a layout's
     * onClick attribute; it simply closes this screen.
     */
    public void Finish(View view){
        finish();
    }

    /**
     * A fresh adapter is attached to each of the four lists on every start, matching the cleanup
     * in onStop. Returning to the screen therefore rebuilds all four lists from their references.
     */
    @Override
    protected void onStart() {
        super.onStart();

        LoadItalyPosts();
        LoadItalyRentals();

        LoadItalyPosts2();
        LoadItalyRentals2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each list filled in onStart is passed to HomeFragment.cleanupAdapter here, so start and
        // stop stay paired for all four lists.
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(ItalyRentalsRecyclerView);
        HomeFragment.cleanupAdapter(mRecyclerView2);
        HomeFragment.cleanupAdapter(ItalyRentalsRecyclerView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips removal if onCreate never set the listener. The reference is
        // rebuilt for the same HomePageImages path, since removal matches both path and listener
        // instance.
        if (homeImagesListener != null) {
            FirebaseDatabase.getInstance().getReference().child("HomePageImages").removeEventListener(homeImagesListener);
        }
    }

    /**
     * FirebaseRecyclerAdapter builds holders by reflection from the class passed to it. This class
     * therefore has to be public and static with a constructor that takes only a View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        FirebaseAuth mAuth;
        String currentUserId;
        DatabaseReference ViewsRef,favourRef,SaveRef;
        DatabaseReference CommentsRef;
        TextView DisplayNoOfApplies,DisplayNoOfComments,viewCounter;
        ImageView SavePostBtn,favourContactBtn;
        /**
         * Counters written by the value listeners below; countApplies is reused by both
         * setPostVies and setSaveButtonStatus.
         */
        int countApplies,countViews;
        int CommentsCounter;
        TextView CompanyName;


        /**
         * Each holder gets its own references to the Views, Saved/Blog and Comments nodes plus the
         * FirebaseAuth instance, so the listener helpers can work without the activity.
         */
        public PostVieHolder(View itemView) {
            super(itemView);
            mView= itemView;
            ViewsRef= FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef= FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef=FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth= FirebaseAuth.getInstance();


        }

        /**
         * Listens to the whole Views node and counts the children under PostKey. For example,
         * Views/<PostKey> with 3 children shows "3 Views"; a missing node gives 0 and "0 Views".
         * Both branches do the same work, and the text updates on every change under Views.
         */
        public  void setPostVies(final String PostKey)
        {
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists())
                    {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");
                    }
                    else {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        /**
         * Checks whether Saved/Blog/<current uid> contains PostKey and, if so, shows the filled
         * favourite icon. When no user is signed in, nothing is checked or changed.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (mAuth.getCurrentUser() != null) {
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
         * Each setter looks up its TextView inside this row on every call. The row layout in use
         * must contain that id.
         */
        public void setTitle(String title){
            TextView PostTitle=mView.findViewById(R.id.postTitle);
            PostTitle.setText(title);

        }

        /**
         * Bed, bath, size and balcony setters are called only by LoadItalyPosts, whose rows use
         * home_single_item.
         */
        public void setItemBed(String bed){
            TextView bedText=mView.findViewById(R.id.bed);
            bedText.setText(bed);

        }
        public void setItemBath(String bath){
            TextView bathText=mView.findViewById(R.id.bath);
            bathText.setText(bath);

        }
        public void setItemSize(String size){
            TextView sizeText=mView.findViewById(R.id.size);
            sizeText.setText(size);

        }
        public void setItemBalcony(String balcony){
            TextView balconyText=mView.findViewById(R.id.balcony);
            balconyText.setText(balcony);

        }
        public void setItemFor(String type){
            TextView itemFor=mView.findViewById(R.id.type);
            itemFor.setText(type);

        }

        public void setDes(String description){
            TextView PostDes=mView.findViewById(R.id.postDes);
            PostDes.setText(description);

        }
        /**
         * Writes the given text, which the list code passes as an address, into the postCost view.
         */
        public void setContacts(String Contacts){
            TextView PostCost=mView.findViewById(R.id.postCost);
            PostCost.setText(Contacts);

        }

        /**
         * Picasso first tries only its cache (NetworkPolicy.OFFLINE), showing the placeholder
         * meanwhile. If the picture is not cached, onError runs the same load without that policy,
         * so it is fetched from the network.
         */
        public void setImage(final String image, final Context ctx){

            final ImageView post_profile_image=mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // Second attempt without the offline policy, so a cache miss falls back to
                    // downloading the image.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });

        }

    }

    /**
     * Fills the first horizontal strip from Italy/HomePage/Rentals using home_rentals_list rows.
     * Each row opens PostDetailActivity for the tapped child.
     */
    private void LoadItalyRentals() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> ItalyUgandaRentalsRecyclerViewAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_rentals_list,
                PostVieHolder.class,
                ItalyRentalsReference
        ) {
            // onDataChanged runs after the adapter has applied a data update. A one-time read of
            // the same node then hides the shared progressBar whether or not the node has
            // children.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                ItalyRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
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
                        // On a read error the spinner is still hidden, and the database message is
                        // shown as a short toast.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ItalyActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder PostVieHolder, final Posts Ugandapost, final int position) {
                // The child key at this position identifies the tapped listing and is sent as the
                // "PostKey" extra.
                final String PostKey = getRef(position).getKey();

                PostVieHolder.setTitle(Ugandapost.getTitle());
                // For example, forType "Rent", currency "EUR" and cost "900" give "Rent @ EUR
                // 900", with two spaces before the cost.
                PostVieHolder.setDes(Ugandapost.getForType() + " @ " + Ugandapost.getCurrency() + "  " + Ugandapost.getCost());
                PostVieHolder.setImage(Ugandapost.getImage1(), ItalyActivity.this);
                PostVieHolder.setContacts(Ugandapost.getAddress());

                PostVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The Type and forType extras repeat the node names this list reads
                        // (Rentals under HomePage), together with the location, key and bannerID.
                        Intent gotoPostDetail = new Intent(ItalyActivity.this, PostDetailActivity.class);
                        gotoPostDetail.putExtra("PostKey", PostKey);
                        gotoPostDetail.putExtra("Type", "Rentals");
                        gotoPostDetail.putExtra("forType", "HomePage");
                        gotoPostDetail.putExtra("location",String.valueOf("Italy"));
                        gotoPostDetail.putExtra("bannerID",bannerID);
                        startActivity(gotoPostDetail);
                    }
                });
            }
        };
        ItalyRentalsRecyclerView.setAdapter(ItalyUgandaRentalsRecyclerViewAdapter);

    }

    /**
     * Fills the vertical list from Italy/HomePage/Villa using home_single_item rows, which show
     * bed, bath, size and balcony. Tapping a row opens PostDetailActivity with Type "Villa".
     */
    private void LoadItalyPosts() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> UgandaFirebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.home_single_item,
                PostVieHolder.class,
                ItalyReference
        ) {
            @Override
            public void onDataChanged() {
                // Shares the progressBar id with the Rentals and Plot1 lists, so whichever of
                // these three reports first hides it.
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                ItalyReference.addListenerForSingleValueEvent(new ValueEventListener() {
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
                        Toast.makeText(ItalyActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder PostVieHolder, final Posts Ugandapost, final int position) {
                final String PostKey = getRef(position).getKey();

                PostVieHolder.setTitle(Ugandapost.getTitle());
                PostVieHolder.setDes(Ugandapost.getDescription());
                PostVieHolder.setImage(Ugandapost.getImage1(), ItalyActivity.this);
                PostVieHolder.setItemBed(Ugandapost.getBed());
                PostVieHolder.setItemBalcony(Ugandapost.getBalcony());
                PostVieHolder.setItemBath(Ugandapost.getBath());
                PostVieHolder.setItemSize(Ugandapost.getSize());
                // For example, "Sale", "EUR", "250000" and "Rome" give "Sale @ EUR  250000 in
                // Rome".
                PostVieHolder.setItemFor(Ugandapost.getForType() + " @ " + Ugandapost.getCurrency() + "  " +
                        Ugandapost.getCost() + " in " + Ugandapost.getAddress());

                PostVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent gotoPostDetail = new Intent(ItalyActivity.this, PostDetailActivity.class);
                        gotoPostDetail.putExtra("PostKey", PostKey);
                        gotoPostDetail.putExtra("Type", "Villa");
                        gotoPostDetail.putExtra("forType", "HomePage");
                        gotoPostDetail.putExtra("location",String.valueOf("Italy"));
                        gotoPostDetail.putExtra("bannerID",bannerID);
                        startActivity(gotoPostDetail);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(UgandaFirebaseRecyclerAdapter);
    }

    /**
     * Fills the second horizontal strip from Plot1 with home_rentals_list rows. Rows open
     * PlotsDetailsActivity rather than PostDetailActivity.
     */
    private void LoadItalyRentals2() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> ItalyUgandaRentalsRecyclerViewAdapter2 = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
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
                        Toast.makeText(ItalyActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder PostVieHolder, final Posts Ugandapost, final int position) {
                final String PostKey = getRef(position).getKey();

                PostVieHolder.setTitle(Ugandapost.getTitle());
                // Same price line format as the Rentals strip, for example "Sale @ EUR  40000".
                PostVieHolder.setDes(Ugandapost.getForType() + " @ " + Ugandapost.getCurrency() + "  " + Ugandapost.getCost());
                PostVieHolder.setImage(Ugandapost.getImage1(), ItalyActivity.this);
                PostVieHolder.setContacts(Ugandapost.getAddress());

                PostVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Type "Plot1" matches the node this list reads, so the detail screen
                        // receives the same path names.
                        Intent gotoPostDetail = new Intent(ItalyActivity.this, PlotsDetailsActivity.class);
                        gotoPostDetail.putExtra("PostKey", PostKey);
                        gotoPostDetail.putExtra("Type", "Plot1");
                        gotoPostDetail.putExtra("forType", "HomePage");
                        gotoPostDetail.putExtra("location",String.valueOf("Italy"));
                        gotoPostDetail.putExtra("bannerID",bannerID);
                        startActivity(gotoPostDetail);
                    }
                });
            }
        };
        ItalyRentalsRecyclerView2.setAdapter(ItalyUgandaRentalsRecyclerViewAdapter2);

    }


    /**
     * Fills the second vertical list from Plot2 with single_plot rows. It hides its own
     * progressBar2 and opens PlotsDetailsActivity with Type "Plot2".
     */
    private void LoadItalyPosts2() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> UgandaFirebaseRecyclerAdapter2 = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.single_plot,
                PostVieHolder.class,
                PlotsRef2
        ) {
            @Override
            public void onDataChanged() {
                // Uses progressBar2, so this list's loading indicator is separate from the one
                // shared by the other three lists.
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
                        Toast.makeText(ItalyActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder PostVieHolder, final Posts Ugandapost, final int position) {
                final String PostKey = getRef(position).getKey();

                PostVieHolder.setTitle(Ugandapost.getTitle());
                PostVieHolder.setDes(Ugandapost.getDescription());
                PostVieHolder.setImage(Ugandapost.getImage1(), ItalyActivity.this);
                // Only title, description, image and the combined price-and-address line are
                // bound, since single_plot rows are not given bed, bath, size or balcony values.
                PostVieHolder.setItemFor(Ugandapost.getForType() + " @ " + Ugandapost.getCurrency() + "  " +
                        Ugandapost.getCost() + " in " + Ugandapost.getAddress());

                PostVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent gotoPostDetail = new Intent(ItalyActivity.this, PlotsDetailsActivity.class);
                        gotoPostDetail.putExtra("PostKey", PostKey);
                        gotoPostDetail.putExtra("Type", "Plot2");
                        gotoPostDetail.putExtra("forType", "HomePage");
                        gotoPostDetail.putExtra("location",String.valueOf("Italy"));
                        gotoPostDetail.putExtra("bannerID",bannerID);
                        startActivity(gotoPostDetail);
                    }
                });
            }
        };

        mRecyclerView2.setAdapter(UgandaFirebaseRecyclerAdapter2);
    }



    /**
     * Category1 to Category8 each open one listing screen with the same three extras: location
     * "Italy", city "Non" and the current bannerID. Only the target class differs: shop, space,
     * plots, villa, farm house, rentals, apartments, building floor.
     */
    public void Category1(View view) {
        Intent intent = new Intent(ItalyActivity.this, ShopActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category2(View view) {
        Intent intent = new Intent(ItalyActivity.this, SpaceActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }
    /**
     * Opens PlotsActivity with the same three extras as the other category handlers.
     */
    public void Category3(View view) {
        Intent intent = new Intent(ItalyActivity.this, PlotsActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);

    }
    public void Category4(View view) {
        Intent intent = new Intent(ItalyActivity.this, VillaActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void Category5(View view) {
        Intent intent = new Intent(ItalyActivity.this, FarmHouseActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }
    /**
     * Opens RentalsActivity with the same three extras as the other category handlers.
     */
    public void Category6(View view) {
        Intent intent = new Intent(ItalyActivity.this, RentalsActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }
    public void Category7(View view) {
        Intent intent = new Intent(ItalyActivity.this, ApartmentsActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }
    public void Category8(View view) {
        Intent intent = new Intent(ItalyActivity.this, BuildingFloorActivity.class);
        intent.putExtra("location", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }


/*
*      No Broker Activity*/

    public void LoadFurniture(View view) {
        // The no-broker screens receive the country under the key "country" rather than
        // "location", with city "Non" and the bannerID.
        Intent intent = new Intent(ItalyActivity.this, NoBrokerFurnitureActivity.class);
        intent.putExtra("country", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void LoadMaterials(View view) {
        // Same extras as LoadFurniture, for the materials screen.
        Intent intent = new Intent(ItalyActivity.this, NoBrokerMaterialsActivity.class);
        intent.putExtra("country", "Italy");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }


    /**
     * Reads the spinner's current choice. The first entry, "Select Location", only shows a toast;
     * any real city starts CitySearchActivity.
     */
    public void LoadSearch(View view){

        Spinner spinner = findViewById(R.id.Cities);
        // The spinner is filled in Cities, so a selected item always exists once onCreate has run.
        String text = spinner.getSelectedItem().toString();
        if(text.equals("Select Location")){
            Toast.makeText(this,"Please Select Location!",Toast.LENGTH_SHORT).show();
        }
        else {
            //then Load Search
            Intent intent = new Intent(ItalyActivity.this, CitySearchActivity.class);
            // For example, choosing "Milan" sends location "Italy", city "Milan", the bannerID and
            // the incoming "interID" extra, which getStringExtra gives as null when the launcher
            // did not set it.
            intent.putExtra("location", location);
            intent.putExtra("bannerID", bannerID);
            intent.putExtra("interID", getIntent().getStringExtra("interID"));
            intent.putExtra("city",text);
            startActivity(intent);
        }
    }

    /**
     * Fills the spinner with a placeholder at position 0 followed by twelve Italian cities.
     * LoadSearch depends on that placeholder text exactly matching "Select Location".
     */
    public void Cities(){

        Spinner spinner = findViewById(R.id.Cities);
        List<String> list = new ArrayList<>();
        list.add("Select Location");
        list.add("Rome");
        list.add("Milan");
        list.add("Naples");
        list.add("Turin");
        list.add("Palermo");
        list.add("Genoa");
        list.add("Bologna");
        list.add("Florence");
        list.add("Bari");
        list.add("Catania");
        list.add("Venice");
        list.add("Verona");
        // spinner_item lays out the closed spinner, while the platform's
        // simple_spinner_dropdown_item lays out each entry of the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

    }

}
