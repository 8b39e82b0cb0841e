/*
 * Builds the Kenya home screen of the admin app: a city spinner, a banner ad, category icons whose
 * images come from the database, and four lists of listings, each fed from its own child of
 * Kenya/HomePage. onCreate sets up the views, the ad and a long-lived image listener. onStart
 * builds a fresh FirebaseRecyclerAdapter for each list, and onStop calls cleanup on all four, so
 * the two methods must stay paired. Tapping a row, a category or the search button opens another
 * screen, and every launch forwards the bannerID extra this activity received. Rows are bound
 * through the nested PostVieHolder, whose setters write model fields into views found by id.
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each on-screen list is backed directly by a database reference, so changes made in the console
 * appear without a reload.
 */
public class KenyaActivity extends AppCompatActivity {

    /**
     * mRecyclerView shows Villa, KenyaRentalsRecyclerView shows Rentals, KenyaRentalsRecyclerView2
     * shows Plot1 and mRecyclerView2 shows Plot2, as wired in the four Load methods.
     */
    private RecyclerView mRecyclerView, mRecyclerView2, KenyaRentalsRecyclerView, KenyaRentalsRecyclerView2;
    private Button reg_create_btn;
    /**
     * Only KenyaReference, KenyaRentalsReference, PlotsRef and PlotsRef2 are assigned in onCreate,
     * each pointing at one child under Kenya/HomePage.
     */
    private DatabaseReference KenyaReference, KenyaRentalsReference, PlotsRef, SaveRef, UsersReference, PlotsRef2;
    /**
     * Passed as the "location" extra to detail and city-search screens. The category launchers
     * write the literal "Kenya" instead, so changing this field does not change them.
     */
    private String location = "Kenya";

    /**
     * Read once in onCreate and forwarded unchanged in every intent this activity starts.
     */
    private String bannerID;

    /**
     * Kept as fields so onDestroy can detach exactly the listener that onCreate attached.
     */
    private DatabaseReference ImagesRef;
    private ValueEventListener valueEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Cities() and every findViewById call below, or they would
        // return null.
        setContentView(R.layout.activity_kenya);

        Cities();

        // The launching intent must carry a "bannerID" extra. If getExtras() or the value is null,
        // this line throws and the screen never opens.
        bannerID = getIntent().getExtras().get("bannerID").toString();

        /*** Banner ADS ***/
        AdView adView = new AdView(this);
        // AdView needs both a size and an ad unit id before loadAd. Both are set here from the
        // intent value.
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        LinearLayout adContainer = findViewById(R.id.adMobView1);
        // The ad view is created in code and added to the adMobView1 container rather than
        // declared in the layout.
        adContainer.addView(adView);
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest1);
        }

        // Villa listings live at Kenya/HomePage/Villa. The "Type" extras sent on click ("Villa",
        // "Rentals", "Plot1", "Plot2") match these last path segments.
        KenyaReference = FirebaseDatabase.getInstance().getReference().child("Kenya").child("HomePage").child("Villa");
        // keepSynced keeps a local copy of this subtree current, so the lists can fill from cache
        // when offline.
        KenyaReference.keepSynced(true);

        KenyaRentalsReference = FirebaseDatabase.getInstance().getReference().child("Kenya").child("HomePage").child("Rentals");
        KenyaRentalsReference.keepSynced(true);

        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Kenya").child("HomePage").child("Plot1");
        PlotsRef.keepSynced(true);

        PlotsRef2 = FirebaseDatabase.getInstance().getReference().child("Kenya").child("HomePage").child("Plot2");
        PlotsRef2.keepSynced(true);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        // Reverse layout together with stack-from-end shows the adapter's last item first and
        // opens scrolled to it. Children that sort last under the reference therefore appear at
        // the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        KenyaRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // The two rental-style lists scroll sideways. The same reverse settings apply, so the last
        // child is placed at the starting edge.
        LinearLayoutManager linearLayoutManager2 =new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        linearLayoutManager2.setReverseLayout(true);
        linearLayoutManager2.setStackFromEnd(true);
        KenyaRentalsRecyclerView.setLayoutManager(linearLayoutManager2);

        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager3 =new LinearLayoutManager(this);
        linearLayoutManager3.setReverseLayout(true);
        linearLayoutManager3.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayoutManager3);

        KenyaRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager linearLayoutManager4 =new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        linearLayoutManager4.setReverseLayout(true);
        linearLayoutManager4.setStackFromEnd(true);
        KenyaRentalsRecyclerView2.setLayoutManager(linearLayoutManager4);

        // Category icon URLs are shared by all countries at HomePageImages, not under Kenya.
        ImagesRef = FirebaseDatabase.getInstance().getReference().child("HomePageImages");
        ImagesRef.keepSynced(true);
        // This listener stays attached from onCreate to onDestroy, so icons refresh whenever any
        // HomePageImages value changes.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When the node is missing, the icons keep whatever the layout shows.
                if (dataSnapshot.exists()) {

                    // All ten children must exist. A missing one makes getValue() return null, and
                    // toString() then throws inside the callback.
                    String  ImageApartment = dataSnapshot.child("apartments").getValue().toString(),
                            ImageBuilding = dataSnapshot.child("building").getValue().toString(),
                            ImageConstruction = dataSnapshot.child("construction").getValue().toString(),
                            ImageFarm = dataSnapshot.child("farm").getValue().toString(),
                            ImageFurniture = dataSnapshot.child("furniture").getValue().toString(),
                            ImagePlots = dataSnapshot.child("plots").getValue().toString(),
                            ImageRentals = dataSnapshot.child("rentals").getValue().toString(),
                            ImageShop = dataSnapshot.child("shops").getValue().toString(),
                            ImageSpace = dataSnapshot.child("space").getValue().toString(),
                            ImageVilla = dataSnapshot.child("villa").getValue().toString();

                    ImageView imgFurniture = findViewById(R.id.furnitureImageView);
                    // The placeholder shows until the download finishes. Each image is loaded over
                    // the normal Picasso path, unlike list rows, which try the cache first.
                    Picasso.with(KenyaActivity.this).load(ImageFurniture)
                            .placeholder(R.drawable.property_home_ten).into(imgFurniture);

                    ImageView imgMaterial = findViewById(R.id.materialsImageView);
                    Picasso.with(KenyaActivity.this).load(ImageConstruction)
                            .placeholder(R.drawable.property_home_ten).into(imgMaterial);

                    CircleImageView imgShop = findViewById(R.id.shopsCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImageShop)
                            .placeholder(R.drawable.property_home_ten).into(imgShop);

                    CircleImageView imgSpace = findViewById(R.id.spaceCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImageSpace)
                            .placeholder(R.drawable.property_home_ten).into(imgSpace);

                    CircleImageView imgPlots = findViewById(R.id.plotsCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImagePlots)
                            .placeholder(R.drawable.property_home_ten).into(imgPlots);

                    CircleImageView imgVilla = findViewById(R.id.villaCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImageVilla)
                            .placeholder(R.drawable.property_home_ten).into(imgVilla);

                    CircleImageView imgFarm = findViewById(R.id.farmCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImageFarm)
                            .placeholder(R.drawable.property_home_ten).into(imgFarm);

                    CircleImageView imgRentals = findViewById(R.id.rentalsCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImageRentals)
                            .placeholder(R.drawable.property_home_ten).into(imgRentals);

                    CircleImageView imgApartment = findViewById(R.id.apartmentsCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImageApartment)
                            .placeholder(R.drawable.property_home_ten).into(imgApartment);

                    CircleImageView imgFloor = findViewById(R.id.buildingCircleImageView);
                    Picasso.with(KenyaActivity.this).load(ImageBuilding)
                            .placeholder(R.drawable.property_home_ten).into(imgFloor);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        // Attached last, after the listener object exists. Firebase calls it once with the current
        // data and again on every change.
        ImagesRef.addValueEventListener(valueEventListener);
    }

    /*** Finish Activity ***/
    public void Finish (View view){
        // Has the public void (View) signature that an android:onClick layout attribute requires.
        // It closes this screen and returns to the previous one.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Adapters are rebuilt on every start because onStop cleans up the previous ones. Each new
        // adapter attaches its own listener to its reference.
        LoadKenyaPosts();
        LoadKenyaRentals();
        LoadKenyaPosts2();
        LoadKenyaRentals2();
    }

    @Override
    protected void onStop() {
        // Casts each list's adapter and calls cleanup() to detach its database listener. This
        // depends on onStart having set all four adapters first.
        super.onStop();
        ((FirebaseRecyclerAdapter) mRecyclerView.getAdapter()).cleanup();
        ((FirebaseRecyclerAdapter) KenyaRentalsRecyclerView.getAdapter()).cleanup();
        ((FirebaseRecyclerAdapter) mRecyclerView2.getAdapter()).cleanup();
        ((FirebaseRecyclerAdapter) KenyaRentalsRecyclerView2.getAdapter()).cleanup();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener added in onCreate. Without this it would keep firing and calling
        // findViewById on a destroyed activity.
        ImagesRef.removeEventListener(valueEventListener);
        super.onDestroy();
    }

    /**
     * Binds the Rentals child to the horizontal KenyaRentalsRecyclerView with the
     * home_rentals_list row layout. Tapping a row opens PostDetailActivity.
     */
    private void LoadKenyaRentals() {
        FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder> firebaseRecyclerAdapter = new
                FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder>
                        (Posts.class, R.layout.home_rentals_list, KenyaActivity.PostVieHolder.class, KenyaRentalsReference) {

                    // FirebaseUI calls this after the adapter has applied a batch of changes. Here
                    // it is used only to hide the loading indicator.
                    @Override
                    public void onDataChanged() {

                        /*** Progress Bar ***/
                        final ProgressBar progressBar = findViewById(R.id.progressBar);
                        // Reads the same reference that feeds this adapter, once for each change
                        // the adapter reports.
                        KenyaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                // Both branches hide the shared progressBar, so an empty node and
                                // a filled node end the same way on screen.
                                if (dataSnapshot.exists()){

                                    progressBar.setVisibility(View.GONE);
                                }

                                else {
                                    TextView txtNotFound = findViewById(R.id.textViewNoData);

                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // On a read failure, the indicator is hidden and the database
                                // error text is shown in a short toast.
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(KenyaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    protected void populateViewHolder(KenyaActivity.PostVieHolder postVieHolder, final Posts posts, int i) {
                        // getRef(i) is the child reference behind position i. Its key is what the
                        // detail screen receives to find the record.
                        final String PostKey = getRef(i).getKey();

                        postVieHolder.setTitle(posts.getTitle());
                        // Builds the subtitle from four fields. For example, forType "Rent",
                        // currency "KES" and cost "5000" give "Rent @ KES  5000", with two spaces
                        // before the cost.
                        postVieHolder.setDes(posts.getForType()+" @ "+ posts.getCurrency()+"  " +posts.getCost());
                        postVieHolder.setImage(posts.getImage1(), KenyaActivity.this);
                        // setContacts writes into the postCost view, so the address shows in that
                        // slot of the rental row.
                        postVieHolder.setContacts(posts.getAddress());

                        // A new listener is set on every bind. A recycled row's old listener is
                        // replaced, so a tap always uses the key of the row now shown.
                        postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent clickPostIntent = new Intent(KenyaActivity.this, PostDetailActivity.class);
                                    // PostKey, Type and forType together name the record's path
                                    // segments under the country: HomePage/Rentals/<key>.
                                    clickPostIntent.putExtra("PostKey",PostKey);
                                    clickPostIntent.putExtra("Type", "Rentals");
                                    clickPostIntent.putExtra("forType", "HomePage");
                                    clickPostIntent.putExtra("location",location);
                                    clickPostIntent.putExtra("bannerID",bannerID);
                                startActivity(clickPostIntent);
                            }
                        });
                    }
                };
        KenyaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds the Villa child to the vertical mRecyclerView with home_single_item. This is the only
     * list that fills bed, bath, balcony and size, so that layout must hold those view ids.
     */
    private void LoadKenyaPosts() {
        FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder> firebaseRecyclerAdapter = new
                FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder>
                        (Posts.class, R.layout.home_single_item, KenyaActivity.PostVieHolder.class, KenyaReference) {

                    @Override
                    public void onDataChanged() {

                        /*** Progress Bar ***/
                        final ProgressBar progressBar = findViewById(R.id.progressBar);
                        // Uses the same progressBar id as the Rentals and Plot1 lists. Whichever
                        // of them reports first hides it.
                        KenyaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                if (dataSnapshot.exists()){

                                    progressBar.setVisibility(View.GONE);
                                }

                                else {
                                    TextView txtNotFound = findViewById(R.id.textViewNoData);

                                    progressBar.setVisibility(View.GONE);

                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(KenyaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    protected void populateViewHolder(KenyaActivity.PostVieHolder postVieHolder, final Posts posts, int i) {
                        final String PostKey = getRef(i).getKey();

                        postVieHolder.setTitle(posts.getTitle());
                        // Villa rows show the full description in postDes and move the price line
                        // to the type view below.
                        postVieHolder.setDes(posts.getDescription());
                        postVieHolder.setImage(posts.getImage1(), KenyaActivity.this);
                        postVieHolder.setItemBed(posts.getBed());
                        postVieHolder.setItemBalcony(posts.getBalcony());
                        postVieHolder.setItemBath(posts.getBath());
                        postVieHolder.setItemSize(posts.getSize());
                        // Appends the address. For example, "Sale @ KES  2000000 in Nairobi".
                        postVieHolder.setItemFor(posts.getForType()+" @ "+ posts.getCurrency()+"  " +posts.getCost() +" in "+posts.getAddress());

                        postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent clickPostIntent = new Intent(KenyaActivity.this, PostDetailActivity.class);
                                clickPostIntent.putExtra("PostKey",PostKey);
                                // "Villa" matches the child that KenyaReference reads, paired with
                                // forType "HomePage".
                                clickPostIntent.putExtra("Type", "Villa");
                                clickPostIntent.putExtra("forType", "HomePage");
                                clickPostIntent.putExtra("location",location);
                                clickPostIntent.putExtra("bannerID",bannerID);
                                startActivity(clickPostIntent);
                            }
                        });
                    }
                };
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds Plot1 through PlotsRef to the second horizontal list, reusing the rental row layout.
     * Tapping a row opens PlotsDetailsActivity instead of PostDetailActivity.
     */
    private void LoadKenyaRentals2() {
        FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder> firebaseRecyclerAdapter = new
                FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder>
                        (Posts.class, R.layout.home_rentals_list, KenyaActivity.PostVieHolder.class, PlotsRef) {

                    @Override
                    public void onDataChanged() {

                        /*** Progress Bar ***/
                        final ProgressBar progressBar = findViewById(R.id.progressBar);
                        PlotsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                if (dataSnapshot.exists()){

                                    progressBar.setVisibility(View.GONE);
                                }

                                else {
                                    TextView txtNotFound = findViewById(R.id.textViewNoData);

                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(KenyaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    protected void populateViewHolder(KenyaActivity.PostVieHolder postVieHolder, final Posts posts, int i) {
                        final String PostKey = getRef(i).getKey();

                        postVieHolder.setTitle(posts.getTitle());
                        // Same price format as the Rentals list. For example, "Sale @ KES
                        // 800000", with the address in the postCost view.
                        postVieHolder.setDes(posts.getForType()+" @ "+ posts.getCurrency()+"  " +posts.getCost());
                        postVieHolder.setImage(posts.getImage1(), KenyaActivity.this);
                        postVieHolder.setContacts(posts.getAddress());

                        postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent clickPostIntent = new Intent(KenyaActivity.this, PlotsDetailsActivity.class);
                                clickPostIntent.putExtra("PostKey",PostKey);
                                // "Plot1" tells the detail screen which HomePage child the key
                                // belongs to.
                                clickPostIntent.putExtra("Type", "Plot1");
                                clickPostIntent.putExtra("forType", "HomePage");
                                clickPostIntent.putExtra("location",location);
                                clickPostIntent.putExtra("bannerID",bannerID);
                                startActivity(clickPostIntent);
                            }
                        });
                    }
                };
        KenyaRentalsRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Binds Plot2 through PlotsRef2 to the vertical mRecyclerView2 with the single_plot layout. It
     * is the only list that hides progressBar2 rather than progressBar.
     */
    private void LoadKenyaPosts2() {
        FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder> firebaseRecyclerAdapter = new
                FirebaseRecyclerAdapter<Posts, KenyaActivity.PostVieHolder>
                        (Posts.class, R.layout.single_plot, KenyaActivity.PostVieHolder.class, PlotsRef2) {

                    @Override
                    public void onDataChanged() {

                        /*** Progress Bar ***/
                        final ProgressBar progressBar = findViewById(R.id.progressBar2);
                        // One-shot read of PlotsRef2, made on every adapter change. It only
                        // decides when to hide progressBar2.
                        PlotsRef2.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                if (dataSnapshot.exists()){

                                    progressBar.setVisibility(View.GONE);
                                }

                                else {
                                    TextView txtNotFound = findViewById(R.id.textViewNoData);

                                    progressBar.setVisibility(View.GONE);

                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(KenyaActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    protected void populateViewHolder(KenyaActivity.PostVieHolder postVieHolder, final Posts posts, int i) {
                        final String PostKey = getRef(i).getKey();

                        postVieHolder.setTitle(posts.getTitle());
                        // Plot2 rows, like Villa rows, put the description in postDes and the
                        // price-and-address line in the type view.
                        postVieHolder.setDes(posts.getDescription());
                        postVieHolder.setImage(posts.getImage1(), KenyaActivity.this);
                        postVieHolder.setItemFor(posts.getForType()+" @ "+ posts.getCurrency()+"  " +posts.getCost() +" in "+posts.getAddress());

                        postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent clickPostIntent = new Intent(KenyaActivity.this, PlotsDetailsActivity.class);
                                clickPostIntent.putExtra("PostKey",PostKey);
                                // "Plot2" pairs with PlotsDetailsActivity, matching PlotsRef2's
                                // child name.
                                clickPostIntent.putExtra("Type", "Plot2");
                                clickPostIntent.putExtra("forType", "HomePage");
                                clickPostIntent.putExtra("location",location);
                                clickPostIntent.putExtra("bannerID",bannerID);
                                startActivity(clickPostIntent);
                            }
                        });
                    }
                };
        mRecyclerView2.setAdapter(firebaseRecyclerAdapter);
    }

    /*** Load Categories ***/

    public void Category1 (View view){
        // Category1 to Category8 are layout click handlers that each open one listing screen. Each
        // sends location "Kenya", the city marker "Non" and the bannerID.
        Intent loadShopPost = new Intent(KenyaActivity.this, ShopActivity.class);
        loadShopPost.putExtra("location","Kenya");
        // "Non" is the value sent when no city was chosen. The search path sends a real city name
        // in the same key.
        loadShopPost.putExtra("city","Non");
        loadShopPost.putExtra("bannerID",bannerID);

        startActivity(loadShopPost);
    }

    public void Category2 (View view){
        Intent loadSpacePost = new Intent(KenyaActivity.this, SpaceActivity.class);
        loadSpacePost.putExtra("location","Kenya");
        loadSpacePost.putExtra("city","Non");
        loadSpacePost.putExtra("bannerID",bannerID);

        startActivity(loadSpacePost);
    }

    public void Category3 (View view){
        Intent loadPlotsPost = new Intent(KenyaActivity.this, PlotsActivity.class);
        loadPlotsPost.putExtra("location","Kenya");
        loadPlotsPost.putExtra("city","Non");
        loadPlotsPost.putExtra("bannerID",bannerID);

        startActivity(loadPlotsPost);
    }

    public void Category4 (View view){
        Intent loadVillaPosts = new Intent(KenyaActivity.this, VillaActivity.class);
        loadVillaPosts.putExtra("location","Kenya");
        loadVillaPosts.putExtra("city","Non");
        loadVillaPosts.putExtra("bannerID",bannerID);

        startActivity(loadVillaPosts);
    }

    public void Category5 (View view){
        Intent loadFarmPost = new Intent(KenyaActivity.this, FarmHouseActivity.class);
        loadFarmPost.putExtra("location","Kenya");
        loadFarmPost.putExtra("city","Non");
        loadFarmPost.putExtra("bannerID",bannerID);

        startActivity(loadFarmPost);
    }

    public void Category6 (View view){
        Intent loadRentalsPost = new Intent(KenyaActivity.this, RentalsActivity.class);
        loadRentalsPost.putExtra("location","Kenya");
        loadRentalsPost.putExtra("city","Non");
        loadRentalsPost.putExtra("bannerID",bannerID);

        startActivity(loadRentalsPost);
    }

    public void Category7 (View view){
        Intent loadApartmentsPost = new Intent(KenyaActivity.this, ApartmentsActivity.class);
        loadApartmentsPost.putExtra("location","Kenya");
        loadApartmentsPost.putExtra("city","Non");
        loadApartmentsPost.putExtra("bannerID",bannerID);

        startActivity(loadApartmentsPost);
    }

    public void Category8 (View view){
        Intent loadFloorPosts = new Intent(KenyaActivity.this, BuildingFloorActivity.class);
        loadFloorPosts.putExtra("location","Kenya");
        loadFloorPosts.putExtra("city","Non");
        loadFloorPosts.putExtra("bannerID",bannerID);

        startActivity(loadFloorPosts);
    }

    /*** Furniture and Materials ***/

    public void LoadFurniture (View view){
        Intent loadFurniture = new Intent(KenyaActivity.this, NoBrokerFurnitureActivity.class);
        // The furniture and materials screens receive the country under the key "country", not
        // "location" as the category screens do.
        loadFurniture.putExtra("country","Kenya");
        loadFurniture.putExtra("city","Non");
        loadFurniture.putExtra("bannerID",bannerID);

        startActivity(loadFurniture);
    }

    public void LoadMaterials (View view){
        Intent loadMaterials = new Intent(KenyaActivity.this, NoBrokerMaterialsActivity.class);
        loadMaterials.putExtra("country","Kenya");
        loadMaterials.putExtra("city","Non");
        loadMaterials.putExtra("bannerID",bannerID);

        startActivity(loadMaterials);
    }

    /*** Search City from Spinner ***/

    public void LoadSearch (View view){
        // Reads the spinner's current item at click time, so no selection listener is needed.
        Spinner spinner = findViewById(R.id.Cities);
        String selectedCity = spinner.getSelectedItem().toString();

        // The first spinner entry acts as "nothing chosen". This string must match the one added
        // first in Cities(), or the check would never trigger.
        if(selectedCity.equals("Select Location")) {
            Toast.makeText(KenyaActivity.this,
                    "Please Select Location!", Toast.LENGTH_SHORT).show();
        } else {
            Intent citySearch = new Intent(KenyaActivity.this, CitySearchActivity.class);
            citySearch.putExtra("location", location);
            citySearch.putExtra("bannerID",bannerID);
            // Passes through the "interID" extra this activity was started with. getStringExtra
            // gives null if it was absent, and that null is forwarded.
            citySearch.putExtra("interID",getIntent().getStringExtra("interID"));
            // The chosen city goes in the same "city" key that the category launchers fill with
            // "Non".
            citySearch.putExtra("city", selectedCity);

            startActivity(citySearch);
        }
    }

    /*** Spinner of all Kenya City ***/
    public void Cities (){
        // Fills the city spinner from a fixed in-code list. It is called from onCreate after
        // setContentView, since it looks up the spinner by id.
        Spinner spinner = findViewById(R.id.Cities);

        //Creating ArrayList
        List<String> categories = new ArrayList<String>();

        // Must stay at index 0. The spinner shows it by default, and LoadSearch compares against
        // this exact text.
        categories.add("Select Location");
        /*** Kenya City ***/
        categories.add("Nairobi");
        categories.add("Athi River");
        categories.add("Baragoi");
        categories.add("Bomet");
        categories.add("Bungoma");
        categories.add("Busia");
        categories.add("Chuka");
        categories.add("Eldoret");
        categories.add("Embu");
        categories.add("Garissa");
        categories.add("Hola");
        categories.add("Homa Bay");
        categories.add("Isiolo");
        categories.add("Iten");
        categories.add("Kabarnet");
        categories.add("Kajiado");
        categories.add("Kakamega");
        categories.add("Kapsabet");
        categories.add("Kangundo - Tala");
        categories.add("Kapenguria");
        categories.add("Karuri");
        categories.add("Kericho");
        categories.add("Kerugoya");
        categories.add("Kiambu");
        categories.add("Kibwezi");
        categories.add("Kikuyu");
        categories.add("Kilifi");
        categories.add("Kisii");
        categories.add("Kisumu");
        categories.add("Kitale");
        categories.add("Kitengela");
        categories.add("Kitui");
        categories.add("Kwale");
        categories.add("Limuru");
        categories.add("Lodwar");
        categories.add("Lokichogio");
        categories.add("Loiyangalani");
        categories.add("Lamu");
        categories.add("Machakos");
        categories.add("Makindu");
        categories.add("Malindi");
        categories.add("Mandera");
        categories.add("Maralal");
        categories.add("Marsabit");
        categories.add("Masii");
        categories.add("Meru");
        categories.add("Mombasa");
        categories.add("Moyale");
        categories.add("Mtito Andei");
        categories.add("Mumias");
        categories.add("Murang'a");
        categories.add("Mutomo");
        categories.add("Mwingi");
        categories.add("Naivasha");
        categories.add("Nakuru");
        categories.add("Namanga");
        categories.add("Nanyuki");
        categories.add("Narok");
        categories.add("Nyahururu");
        categories.add("Nyamira");
        categories.add("Nyeri");
        categories.add("Ol Kalou");
        categories.add("Ongata Rongai");
        categories.add("Ruiru");
        categories.add("Siaya");
        categories.add("Thika");
        categories.add("Vihiga");
        categories.add("Voi");
        categories.add("Wajir");
        categories.add("Webuye");
        categories.add("Wote");
        categories.add("Wundanyi");

        //Creating Adapter for the Spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_item, categories);

        // The closed spinner uses the app's spinner_item layout, while the open list uses the
        // platform's standard dropdown row.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

    }

    /**
     * FirebaseRecyclerAdapter creates holders by reflection from the class passed to it. The class
     * must therefore stay public and static and keep a public constructor taking a single View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;
        /**
         * countApplies is overwritten by both listener methods below. countViews and
         * CommentsCounter are not written in this class.
         */
        int countApplies, countViews, CommentsCounter;
        ImageView favourContactBtn, SavePostBtn;
        String currentUserId;
        FirebaseAuth mAuth;
        /**
         * These views are not looked up in the constructor. Only the row-field setters below find
         * views, each by id per call.
         */
        TextView DisplayNoOfApplies, viewCounter, DisplayNoOfComments, CompanyName;
        /**
         * Each holder builds its own references to top-level Views, Saved/Blog and Comments when
         * constructed.
         */
        DatabaseReference favourRef, ViewsRef, SaveRef, CommentsRef;

        public PostVieHolder(@NonNull View itemView) {
            super(itemView);

            // mView is the inflated row. Every setter searches inside it by id, and the activity
            // attaches click listeners to it.
            mView = itemView;

            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            // Kept so setSaveButtonStatus can check the signed-in user each time its listener
            // fires.
            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Adds a listener on the whole Views node. On each change it takes the number of children
         * under PostKey as the view count.
         */
        public void setPostVies(final String PostKey){

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()){

                        // For example, three children under Views/<PostKey> make countApplies 3
                        // and the label "3 Views". A missing key counts as 0.
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");

                    }

                    else {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        /**
         * Listens on Saved/Blog and switches SavePostBtn to the filled favourite icon when the
         * current user's entry contains PostKey.
         */
        public void setSaveButtonStatus(final String PostKey){

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // With no signed-in user, nothing is read and the button keeps its current
                    // icon.
                    if (mAuth.getCurrentUser() != null) {
                        // Saves are grouped per user as Saved/Blog/<uid>/<PostKey>, so only that
                        // user's branch is checked for the key.
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            // Counts children under Saved/Blog/<PostKey>, which is a different
                            // path from the per-user branch tested above.
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                            // Only the saved case changes the icon. A recycled row that showed a
                            // saved post keeps the filled icon until something else resets it.
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);

                        } else {
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        /**
         * Each setter finds its view by id inside the row on every bind. A layout lacking that id
         * returns null and the setText call throws, so setters must match the layout of the list
         * that calls them.
         */
        public void setTitle(String title){
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        /**
         * Called only from LoadKenyaPosts. The bed, bath, size and balcony ids must exist in
         * home_single_item.
         */
        public void setItemBed (String bed){
            TextView post_bed = mView.findViewById(R.id.bed);
            post_bed.setText(bed);
        }

        public void setItemBath (String bath){
            TextView post_bath = mView.findViewById(R.id.bath);
            post_bath.setText(bath);
        }

        public void setItemSize (String size){
            TextView post_size = mView.findViewById(R.id.size);
            post_size.setText(size);
        }

        public void setItemBalcony (String balcony){
            TextView post_balcony = mView.findViewById(R.id.balcony);
            post_balcony.setText(balcony);
        }

        /**
         * Fills the type view with the combined price line built by the Villa and Plot2 bind
         * methods.
         */
        public void setItemFor (String forType){
            TextView post_for = mView.findViewById(R.id.type);
            post_for.setText(forType);
        }

        public void setDes(String des){
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        /**
         * Despite the parameter name, callers pass the address. It is written into the postCost
         * view.
         */
        public void setContacts(String cost){
            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(cost);
        }

        /**
         * First tries to load the image from Picasso's local cache only, with no network request,
         * so rows that were already seen appear without network use.
         */
        public void setImage(final String image, final Context ctx){
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On a cache miss the same URL is requested again with the default policy,
                    // which may use the network. The placeholder shows until either load succeeds.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }
    }
}
