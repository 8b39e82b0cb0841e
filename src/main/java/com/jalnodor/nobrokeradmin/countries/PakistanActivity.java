/*
 * Builds one country's home screen for an admin app: an ad banner, a city picker, four lists bound
 * live to the Pakistan/HomePage nodes in Firebase (Villa, Rentals, Plot1, Plot2), and ten category
 * icons whose image URLs come from the shared HomePageImages node. onCreate reads the required
 * bannerID extra, fills the spinner, builds the ad, fixes the database references and layout
 * managers, and attaches the icon listener. onStart creates one FirebaseRecyclerAdapter per list,
 * and onStop hands each list to HomeFragment.cleanupAdapter, so adapters live only while the
 * screen is visible. The icon listener lives until onDestroy. Every tap handler launches another
 * screen and forwards bannerID, plus location or country and a city or a post key, so onCreate
 * must run before any of them.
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
 * Each layout onClick handler below (Finish, Category1 to Category8, LoadFurniture, LoadMaterials,
 * LoadSearch) is public, returns void and takes one View, because the layout binds it by name.
 */
public class PakistanActivity extends AppCompatActivity {

    /**
     * mRecyclerView shows the Villa node vertically and mRecyclerView2 shows the Plot2 node
     * vertically; both are bound in onStart.
     */
    private RecyclerView mRecyclerView,mRecyclerView2;
    /**
     * All four references are assigned in onCreate and read by the Load methods in onStart.
     * PlotsRef points at Plot1 and feeds LoadPakistanRentals2, not a rentals node.
     */
    private DatabaseReference PakistanReference, PlotsRef, PlotsRef2,PakistanRentalsReference;
    private DatabaseReference UsersReference,SaveRef;
    /**
     * PakistanRentalsRecyclerView shows the Rentals node and PakistanRentalsRecyclerView2 shows
     * Plot1, both as horizontal strips.
     */
    private RecyclerView PakistanRentalsRecyclerView,PakistanRentalsRecyclerView2;
    /**
     * Sent as the "location" extra to detail and search screens; the category handlers pass the
     * same text as a literal.
     */
    private String location = "Pakistan";
    /**
     * Read once in onCreate and forwarded as the "bannerID" extra by every screen this activity
     * starts.
     */
    private String bannerID;
    private DatabaseReference HomePageImagesRef;
    /**
     * Kept so onDestroy can detach exactly the listener that onCreate added to HomePageImagesRef.
     */
    private ValueEventListener HomePageImagesListener;

    private Button reg_create_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pakistan);

        // Must follow setContentView, because Cities looks up the spinner by id in the inflated
        // layout.
        Cities();

        // The launching intent must carry a bannerID extra. getExtras() returns null when the
        // intent has no extras at all, and this line would then throw before the screen is built.
        bannerID = getIntent().getExtras().get("bannerID").toString();
        // The AdView is built in code, not in the layout, so its ad unit id can come from the
        // intent. The id is set before the view is added and before the load request.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();

        // adMobView1 is only a container, and the banner becomes its child view.
        LinearLayout adContainer1 = findViewById(R.id.adMobView1);
        adContainer1.addView(mAdView);

        // Start loading the ad in the background.
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {

            mAdView.loadAd(adRequest);
        }

        // keepSynced(true) keeps a local copy of this node current, so the list can still fill
        // from cache when the device is offline. The same holds for the three references below.
        PakistanReference = FirebaseDatabase.getInstance().getReference().child("Pakistan").child("HomePage").child("Villa");
        PakistanReference.keepSynced(true);

        PakistanRentalsReference = FirebaseDatabase.getInstance().getReference().child("Pakistan").child("HomePage").child("Rentals");
        PakistanRentalsReference.keepSynced(true);

        // Plot1 backs the horizontal strip in PakistanRentalsRecyclerView2. Plot2, below, backs
        // the vertical list in mRecyclerView2.
        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Pakistan").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);

        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("Pakistan").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout and stack-from-end set together, the adapter's last item is drawn at
        // the top. Children that come later in the node's order therefore appear first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        PakistanRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // A horizontal manager with the same two flags puts the adapter's last item at the leading
        // edge of the strip, matching the newest-first order of the vertical lists.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        linearLayoutManager1.setReverseLayout(true);
        linearLayoutManager1.setStackFromEnd(true);
        PakistanRentalsRecyclerView.setLayoutManager(linearLayoutManager1);




        // Same newest-first vertical setup as mRecyclerView, used for the Plot2 list.
        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setReverseLayout(true);
        linearLayoutManager2.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayoutManager2);


        // Same reversed horizontal setup as the Rentals strip, used for the Plot1 list.
        PakistanRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        linearLayoutManager3.setReverseLayout(true);
        linearLayoutManager3.setStackFromEnd(true);
        PakistanRentalsRecyclerView2.setLayoutManager(linearLayoutManager3);


        // HomePageImages sits at the database root, not under the Pakistan branch. It holds one
        // image URL per category key.
        HomePageImagesRef = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        HomePageImagesRef.keepSynced(true);
        // addValueEventListener fires once with the current value and again on every change, so an
        // edited URL redraws the icons while the screen is open. The returned listener is stored
        // for removal in onDestroy.
        HomePageImagesListener = HomePageImagesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If the node is absent, nothing is loaded and the icons keep whatever the layout
                // gives them. When the node exists, all ten keys are read without further checks,
                // so each one is expected to hold a URL string.
                if(dataSnapshot.exists()){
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

                    // The views are looked up again on every change. Picasso shows
                    // property_home_ten until the URL loads and then replaces it.
                    ImageView furnitureImageView= findViewById(R.id.furnitureImageView);
                    Picasso.with(PakistanActivity.this).load(furniture)
                            .placeholder(R.drawable.property_home_ten).into(furnitureImageView);

                    ImageView materialsImageView= findViewById(R.id.materialsImageView);
                    Picasso.with(PakistanActivity.this).load(construction)
                            .placeholder(R.drawable.property_home_ten).into(materialsImageView);

                    // The eight category icons are circular image views; furniture and materials
                    // above are plain ImageViews.
                    CircleImageView shopsCircleImageView= findViewById(R.id.shopsCircleImageView);
                    Picasso.with(PakistanActivity.this).load(shops)
                            .placeholder(R.drawable.property_home_ten).into(shopsCircleImageView);


                    CircleImageView spaceCircleImageView= findViewById(R.id.spaceCircleImageView);
                    Picasso.with(PakistanActivity.this).load(space)
                            .placeholder(R.drawable.property_home_ten).into(spaceCircleImageView);

                    CircleImageView plotsCircleImageView= findViewById(R.id.plotsCircleImageView);
                    Picasso.with(PakistanActivity.this).load(plots)
                            .placeholder(R.drawable.property_home_ten).into(plotsCircleImageView);

                    CircleImageView villaCircleImageView= findViewById(R.id.villaCircleImageView);
                    Picasso.with(PakistanActivity.this).load(villa)
                            .placeholder(R.drawable.property_home_ten).into(villaCircleImageView);

                    CircleImageView farmCircleImageView = findViewById(R.id.farmCircleImageView);
                    Picasso.with(PakistanActivity.this).load(farm)
                            .placeholder(R.drawable.property_home_ten).into(farmCircleImageView);

                    CircleImageView rentalsCircleImageView = findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(PakistanActivity.this).load(rentals)
                            .placeholder(R.drawable.property_home_ten).into(rentalsCircleImageView);

                    CircleImageView apartmentsCircleImageView= findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(PakistanActivity.this).load(apartments)
                            .placeholder(R.drawable.property_home_ten).into(apartmentsCircleImageView);


                    CircleImageView buildingCircleImageView= findViewById(R.id.buildingCircleImageView);
                    Picasso.with(PakistanActivity.this).load(building)
                            .placeholder(R.drawable.property_home_ten).into(buildingCircleImageView);

                }
            }

            // An empty onCancelled means a failed or denied read leaves the icons unchanged, with
            // no message to the user.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Wired from the layout as a back action; it only closes this activity.
     */
    public void Finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the root listener stops HomePageImages callbacks, which look up views and load
        // images into them, from reaching a destroyed activity.
        super.onDestroy();
        if (HomePageImagesRef != null && HomePageImagesListener != null) {
            HomePageImagesRef.removeEventListener(HomePageImagesListener);
        }
    }

    @Override
    protected void onStart() {
        // New adapters are built every time the screen becomes visible, paired with the cleanup in
        // onStop. Returning from a detail screen therefore rebinds all four lists.
        super.onStart();
        LoadPakistanPosts();
        LoadPakistanRentals();
        LoadPakistanPosts2();
        LoadPakistanRentals2();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each of the four lists created in onStart is handed to HomeFragment.cleanupAdapter when
        // the screen stops being visible.
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(PakistanRentalsRecyclerView);
        HomeFragment.cleanupAdapter(mRecyclerView2);
        HomeFragment.cleanupAdapter(PakistanRentalsRecyclerView2);
    }

    /**
     * Binds the Rentals node to the horizontal strip using the home_rentals_list row. Each row
     * shows the title, a price line, the first image and the address.
     */
    private void LoadPakistanRentals() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Posts, PostVieHolder>(Posts.class,
                        R.layout.home_rentals_list,
                        PostVieHolder.class,
                        PakistanRentalsReference) {

                    @Override
                    public void onDataChanged() {
                        // R.id.progressBar is shared by the Villa, Rentals and Plot1 lists, so
                        // whichever read finishes first hides it for all three.
                        final ProgressBar progressBar = findViewById(R.id.progressBar);
                        PakistanRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Both branches hide the spinner, so the spinner goes away whether
                                // the node has children or is empty. The empty case only looks up
                                // textViewNoData.
                                if (dataSnapshot.exists()) {
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    TextView textViewNoData = findViewById(R.id.textViewNoData);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // On a failed read the spinner is still hidden, and Firebase's
                                // error message is shown in a short toast.
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(PakistanActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                        // getRef(position) is the database child behind this row, and its key
                        // identifies the post to the detail screen.
                        final String PostKey = getRef(position).getKey();

                        viewHolder.setTitle(model.getTitle());
                        // Builds the price line, for example forType "Rent", currency "PKR" and
                        // cost "50000" give "Rent @ PKR  50000", with two spaces before the cost.
                        viewHolder.setDes(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost());
                        viewHolder.setImage(model.getImage1(), PakistanActivity.this);
                        // setContacts writes the address into the row's postCost view.
                        viewHolder.setContacts(model.getAddress());

                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent PostDetailsIntent = new Intent(PakistanActivity.this, PostDetailActivity.class);
                                PostDetailsIntent.putExtra("PostKey", PostKey);
                                // "Rentals", "HomePage" and location match the path segments this
                                // list reads (Pakistan/HomePage/Rentals), together with PostKey.
                                PostDetailsIntent.putExtra("Type", "Rentals");
                                PostDetailsIntent.putExtra("forType", "HomePage");
                                PostDetailsIntent.putExtra("bannerID", bannerID);
                                PostDetailsIntent.putExtra("location", location);
                                startActivity(PostDetailsIntent);
                            }
                        });
                    }
                };
        PakistanRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds the Villa node to the vertical list using home_single_item, the only row layout here
     * that also fills bed, balcony, bath and size.
     */
    private void LoadPakistanPosts() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Posts, PostVieHolder>(Posts.class,
                        R.layout.home_single_item,
                        PostVieHolder.class,
                        PakistanReference) {

                    @Override
                    public void onDataChanged() {
                        // Uses the same shared progressBar as the Rentals and Plot1 lists, with
                        // the same hide-on-any-result behaviour.
                        final ProgressBar progressBar = findViewById(R.id.progressBar);
                        PakistanReference.addListenerForSingleValueEvent(new ValueEventListener() {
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
                                Toast.makeText(PakistanActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                        final String PostKey = getRef(position).getKey();

                        viewHolder.setTitle(model.getTitle());
                        // The description goes into the postDes view, unlike the Rentals rows,
                        // which put the price line there.
                        viewHolder.setDes( model.getDescription());
                        viewHolder.setImage(model.getImage1(), PakistanActivity.this);

                        // These four setters need the bed, balcony, bath and size ids, which only
                        // this list's row layout is asked to supply.
                        viewHolder.setItemBed(model.getBed());
                        viewHolder.setItemBalcony(model.getBalcony());
                        viewHolder.setItemBath(model.getBath());
                        viewHolder.setItemSize(model.getSize());

                        // Combined line, for example "Sale @ PKR  9000000 in Lahore" from forType
                        // "Sale", currency "PKR", cost "9000000" and address "Lahore".
                        viewHolder.setItemFor(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost()+" in "+model.getAddress());


                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent PostDetailsIntent = new Intent(PakistanActivity.this, PostDetailActivity.class);
                                PostDetailsIntent.putExtra("PostKey", PostKey);
                                // "Villa" is the node name this list reads, so the detail screen
                                // receives the same path segments plus the row's key.
                                PostDetailsIntent.putExtra("Type", "Villa");
                                PostDetailsIntent.putExtra("forType", "HomePage");
                                PostDetailsIntent.putExtra("location", location);
                                PostDetailsIntent.putExtra("bannerID", bannerID);
                                startActivity(PostDetailsIntent);
                            }
                        });
                    }
                };
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Despite its name, this method binds the Plot1 node to the second horizontal strip. It reuses
     * the rentals row layout and opens PlotsDetailsActivity.
     */
    private void LoadPakistanRentals2() {
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Posts, PostVieHolder>(Posts.class,
                        R.layout.home_rentals_list,
                        PostVieHolder.class,
                        PlotsRef) {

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
                                Toast.makeText(PakistanActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                        final String PostKey = getRef(position).getKey();

                        viewHolder.setTitle(model.getTitle());
                        // Plot1 rows use the same price-line format as the Rentals strip.
                        viewHolder.setDes(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost());
                        viewHolder.setImage(model.getImage1(), PakistanActivity.this);
                        viewHolder.setContacts(model.getAddress());

                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent PostDetailsIntent = new Intent(PakistanActivity.this, PlotsDetailsActivity.class);
                                PostDetailsIntent.putExtra("PostKey", PostKey);
                                // Type "Plot1" names the node this strip reads; the detail screen
                                // is PlotsDetailsActivity rather than PostDetailActivity.
                                PostDetailsIntent.putExtra("Type", "Plot1");
                                PostDetailsIntent.putExtra("forType", "HomePage");
                                PostDetailsIntent.putExtra("location", location);
                                PostDetailsIntent.putExtra("bannerID", bannerID);
                                startActivity(PostDetailsIntent);
                            }
                        });
                    }
                };
        PakistanRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds the Plot2 node to the second vertical list using the single_plot row and opens
     * PlotsDetailsActivity with Type "Plot2".
     */
    private void LoadPakistanPosts2() {

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Posts, PostVieHolder>(Posts.class,
                        R.layout.single_plot,
                        PostVieHolder.class,
                        PlotsRef2) {

                    @Override
                    public void onDataChanged() {
                        // Only this list uses progressBar2, so it hides independently of the
                        // spinner shared by the other three lists.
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
                                Toast.makeText(PakistanActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                        final String PostKey = getRef(position).getKey();

                        viewHolder.setTitle(model.getTitle());
                        viewHolder.setDes( model.getDescription());
                        viewHolder.setImage(model.getImage1(), PakistanActivity.this);

                        // The single_plot row gets title, description, image and the combined
                        // "forType @ currency  cost in address" line, but no bed, bath or size
                        // fields.
                        viewHolder.setItemFor(model.getForType()+" @ "+model.getCurrency()+"  "+model.getCost()+" in "+model.getAddress());


                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent PostDetailsIntent = new Intent(PakistanActivity.this, PlotsDetailsActivity.class);
                                PostDetailsIntent.putExtra("PostKey", PostKey);
                                PostDetailsIntent.putExtra("Type", "Plot2");
                                PostDetailsIntent.putExtra("forType", "HomePage");
                                PostDetailsIntent.putExtra("location", location);
                                PostDetailsIntent.putExtra("bannerID", bannerID);
                                startActivity(PostDetailsIntent);
                            }
                        });
                    }
                };
        mRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Passed to each adapter as a class, and the adapter creates instances itself from the
     * inflated row view. That is why the holder is public static and has a constructor taking one
     * View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{
        View mView;
        FirebaseAuth mAuth;
        String currentUserId;
        ImageView favourContactBtn, SavePostBtn;
        TextView CompanyName, DisplayNoOfComments, DisplayNoOfApplies, viewCounter;
        int CommentsCounter,countViews,countApplies;
        DatabaseReference ViewsRef,SaveRef,favourRef,CommentsRef;
        /**
         * Every holder opens its own references to Views, Saved/Blog and Comments and marks them
         * keepSynced. FirebaseAuth is fetched for the signed-in check in setSaveButtonStatus.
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
         * Adds a lasting listener on the whole Views node and writes the number of children under
         * Views/PostKey, for example 3 children gives "3 Views". Both branches do the same, so a
         * missing node or key shows "0 Views".
         */
        public void setPostVies(final String PostKey){
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()) {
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
         * Adds a lasting listener on Saved/Blog. When the signed-in user's subtree has a child
         * named PostKey, the save button shows the filled heart.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // When nobody is signed in, the callback does nothing, so the button keeps its
                    // current image.
                    if (mAuth.getCurrentUser() != null) {

                        // The else branch does not touch the icon, so only the saved case changes
                        // the button's image.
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
         * Each setter looks up its view inside this row on every call, so the row layout passed to
         * the adapter must contain the id that setter uses.
         */
        public void setTitle(String title) {
            TextView PostTitle = mView.findViewById(R.id.postTitle);
            PostTitle.setText(title);
        }

        public void setItemBed(String item_product_name_text) {
            TextView product_name = mView.findViewById(R.id.bed);
            product_name.setText(item_product_name_text);
        }
        public void setItemBath(String item_product_name_text) {
            TextView product_name = mView.findViewById(R.id.bath);
            product_name.setText(item_product_name_text);
        }

        public void setItemSize(String item_product_name_text) {
            TextView product_name = mView.findViewById(R.id.size);
            product_name.setText(item_product_name_text);
        }
        public void setItemBalcony(String item_product_name_text) {
            TextView product_name = mView.findViewById(R.id.balcony);
            product_name.setText(item_product_name_text);
        }
        public void setItemFor(String item_product_name_text) {
            TextView product_name = mView.findViewById(R.id.type);
            product_name.setText(item_product_name_text);
        }
        /**
         * Used for the description in the Villa and Plot2 rows, and for the price line in the
         * Rentals and Plot1 rows.
         */
        public void setDes(String des) {
            TextView post_detail = mView.findViewById(R.id.postDes);
            post_detail.setText(des);
        }

        public void setContacts(String address) {
            TextView postCost = mView.findViewById(R.id.postCost);
            postCost.setText(address);
        }

        /**
         * The first attempt uses NetworkPolicy.OFFLINE, so only Picasso's cache is read. If the
         * image is not cached, onError loads the same URL again with network access. The
         * placeholder shows during both attempts.
         */
        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(ctx).load(image)
                            .placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }
    }

    /**
     * Category1 to Category8 each open one category listing with location "Pakistan", city "Non"
     * and the forwarded bannerID. Only the target activity differs between them.
     */
    public void Category1(View view) {

        Intent shop = new Intent(PakistanActivity.this, ShopActivity.class);
        shop.putExtra("location", "Pakistan");
        // The city here is the fixed text "Non", whereas LoadSearch sends the city picked in the
        // spinner.
        shop.putExtra("city", "Non");
        shop.putExtra("bannerID", bannerID);
        startActivity(shop);
    }

    public void Category2(View view) {
        Intent space = new Intent(PakistanActivity.this, SpaceActivity.class);
        space.putExtra("location", "Pakistan");
        space.putExtra("city", "Non");
        space.putExtra("bannerID", bannerID);
        startActivity(space);
    }

    public void Category3(View view) {
        Intent plots = new Intent(PakistanActivity.this, PlotsActivity.class);
        plots.putExtra("location", "Pakistan");
        plots.putExtra("city", "Non");
        plots.putExtra("bannerID", bannerID);
        startActivity(plots);
    }

    public void Category4(View view) {
        Intent villa = new Intent(PakistanActivity.this, VillaActivity.class);
        villa.putExtra("location", "Pakistan");
        villa.putExtra("city", "Non");
        villa.putExtra("bannerID", bannerID);
        startActivity(villa);
    }

    public void Category5(View view) {
        Intent farm = new Intent(PakistanActivity.this, FarmHouseActivity.class);
        farm.putExtra("location", "Pakistan");
        farm.putExtra("city", "Non");
        farm.putExtra("bannerID", bannerID);
        startActivity(farm);
    }

    public void Category6(View view) {
        Intent rentals = new Intent(PakistanActivity.this, RentalsActivity.class);
        rentals.putExtra("location", "Pakistan");
        rentals.putExtra("city", "Non");
        rentals.putExtra("bannerID", bannerID);
        startActivity(rentals);
    }

    public void Category7(View view) {
        Intent apartments = new Intent(PakistanActivity.this, ApartmentsActivity.class);
        apartments.putExtra("location", "Pakistan");
        apartments.putExtra("city", "Non");
        apartments.putExtra("bannerID", bannerID);
        startActivity(apartments);
    }

    public void Category8(View view) {
        Intent building = new Intent(PakistanActivity.this, BuildingFloorActivity.class);
        building.putExtra("location", "Pakistan");
        building.putExtra("city", "Non");
        building.putExtra("bannerID", bannerID);
        startActivity(building);
    }

    /**
     * This handler and LoadMaterials pass the country under the key "country", not "location" as
     * the category handlers do.
     */
    public void LoadFurniture(View view) {

        Intent intent = new Intent(this, NoBrokerFurnitureActivity.class);
        intent.putExtra("country", "Pakistan");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    public void LoadMaterials(View view) {
        Intent intent = new Intent(this, NoBrokerMaterialsActivity.class);
        intent.putExtra("country", "Pakistan");
        intent.putExtra("city", "Non");
        intent.putExtra("bannerID", bannerID);
        startActivity(intent);
    }

    /**
     * Reads the spinner's current text. The first entry is a placeholder, so choosing it shows a
     * toast instead of starting a search.
     */
    public void LoadSearch(View view) {

        Spinner mySpinner = findViewById(R.id.Cities);
        String zipa = mySpinner.getSelectedItem().toString();
        // The check compares text, so it must stay identical to the first entry added in Cities.
        if (zipa.equals("Select Location")){
            Toast.makeText(this, "Please Select Location!", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(this, CitySearchActivity.class);
            intent.putExtra("location", location);
            intent.putExtra("bannerID", bannerID);
            // interID is passed through from this activity's own intent. getStringExtra returns
            // null when that extra is absent.
            intent.putExtra("interID", getIntent().getStringExtra("interID"));
            // The selected text becomes the city, for example choosing "Lahore" sends city
            // "Lahore" with location "Pakistan".
            intent.putExtra("city", zipa);
            startActivity(intent);
        }

    }

    /**
     * Fills the Cities spinner from a fixed list. The list is built in onCreate before any tap
     * handler can read the selection.
     */
    public void Cities() {
        Spinner spinnerCity = findViewById(R.id.Cities);

        List<String> categories = new ArrayList<String>();

        // The placeholder sits at index 0, which a Spinner selects by default, so a search without
        // a choice is caught by LoadSearch.
        categories.add("Select Location");
        categories.add("Karachi");
        categories.add("Lahore");
        categories.add("Faisalabad");
        categories.add("Rawalpindi");
        categories.add("Multan");
        categories.add("Gujranwala");
        categories.add("Hyderabad");
        categories.add("Peshawar");
        categories.add("Islamabad");
        categories.add("Quetta");
        categories.add("Sargodha");
        categories.add("Sialkot");
        categories.add("Bahawalpur");
        categories.add("Sukkur");
        categories.add("Kandhkot");
        categories.add("Sheikhupura");
        categories.add("Mardan");
        categories.add("Gujrat");
        categories.add("Larkana");
        categories.add("Kasur");
        categories.add("Rahim Yar Khan");
        categories.add("Sahiwal");
        categories.add("Okara");
        categories.add("Wah Cantonment");
        categories.add("Dera Ghazi Khan");
        categories.add("Mingora");
        categories.add("Mirpur Khas");
        categories.add("Chiniot");
        categories.add("Nawabshah");
        categories.add("Kamoke");
        categories.add("Burewala");
        categories.add("Jhelum");
        categories.add("Sadiqabad");
        categories.add("Khanewal");
        categories.add("Hafizabad");
        categories.add("Kohat");
        categories.add("Jacobabad");
        categories.add("Shikarpur");
        categories.add("Muzaffargarh");
        categories.add("Khanpur");
        categories.add("Gojra");
        categories.add("Bahawalnagar");
        categories.add("Abbottabad");
        categories.add("Muridke");
        categories.add("Pakpattan");
        categories.add("Khuzdar");
        categories.add("Jaranwala");
        categories.add("Chishtian");
        categories.add("Daska");
        categories.add("Mandi Bahauddin");
        categories.add("Ahmadpur");
        categories.add("Kamalia");
        categories.add("Tando Adam");
        categories.add("Khairpur");
        categories.add("Dera Ismail Khan");
        categories.add("Vehari");
        categories.add("Nowshera");
        categories.add("Dadu");
        categories.add("Wazirabad");
        categories.add("Khushab");
        categories.add("Charsada");
        categories.add("Swabi");
        categories.add("Chakwal");
        categories.add("Mianwali");
        categories.add("Tando Allahyar");
        categories.add("Kot Adu");
        categories.add("Farooka");
        categories.add("Chichawatni");



        // spinner_item styles the closed spinner, while setDropDownViewResource below styles the
        // open list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerCity.setAdapter(dataAdapter);
    }
}
