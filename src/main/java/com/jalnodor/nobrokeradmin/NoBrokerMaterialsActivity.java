/*
 * Shows two horizontal lists of construction-material listings for the country passed in the
 * launching intent, plus a large banner ad whose unit id also comes from that intent. One list
 * reads the "New" node and the other the "Featured" node under that country's "Construction
 * Materials" path in Firebase Realtime Database. onCreate reads the extras, builds the ad and sets
 * up both RecyclerViews, while onStart attaches a fresh FirebaseRecyclerAdapter to each list that
 * onStop hands to HomeFragment.cleanupAdapter. Eight button handlers open ItemShopActivity with
 * the same country, type and banner id and a fixed category each, and PostVieHolder binds Shop
 * fields into item views, loading images from Picasso's cache before the network.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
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

public class NoBrokerMaterialsActivity extends AppCompatActivity {

    /**
     * country and bannerID are filled once in onCreate and then reused by every Action handler, by
     * the ad view and by the empty-list messages.
     */
    private String bannerID, country, location;

    //Displaying PostData
    private DatabaseReference UgandaReference, UgandaRentalsReference, SaveRef, UsersReference;
    /**
     * mRecyclerView shows the "New" node and ugandaRentalsRecyclerView shows the "Featured" node;
     * onStart gives each its adapter and onStop hands both to cleanup.
     */
    private RecyclerView ugandaRentalsRecyclerView, mRecyclerView;

    Boolean SaveChecker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_broker_materials);

        // The activity must be started with both "country" and "bannerID" extras; with no extras
        // bundle or a missing key, the chained calls throw NullPointerException before anything is
        // shown.
        country = getIntent().getExtras().get("country").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // The banner is built in code rather than in the layout so its unit id can come from the
        // intent; it is added to the adMobView1 container before the request is made.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(bannerID);

        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout adContainer = findViewById(R.id.adMobView1);
        adContainer.addView(adView);

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        // For a country value of "Uganda" this resolves to Uganda/Construction Materials/New;
        // keepSynced keeps a local copy of the node current so the list can fill from cache when
        // offline.
        UgandaReference = FirebaseDatabase.getInstance().getReference().child(country).child("Construction Materials").child("New");
        UgandaReference.keepSynced(true);

        UgandaRentalsReference = FirebaseDatabase.getInstance().getReference().child(country).child("Construction Materials").child("Featured");
        UgandaRentalsReference.keepSynced(true);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        // Reverse layout draws later adapter positions toward the start edge and stack-from-end
        // anchors the list there, so the last child in the query's order is seen first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Configured the same way as the first list so both scroll horizontally with the last
        // child shown first.
        ugandaRentalsRecyclerView = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager4.setReverseLayout(true);
        linearLayoutManager4.setStackFromEnd(true);
        ugandaRentalsRecyclerView.setLayoutManager(linearLayoutManager4);
    }

    /**
     * Has the public void (View) signature that android:onClick requires and simply closes this
     * screen.
     */
    public void Finish(View v) {
        finish();
    }

    /**
     * Every ActionN handler builds the same intent (country, type "Construction Materials",
     * bannerID) and differs only in the category string, here "Building Materials";
     * ItemShopActivity receives all four extras.
     */
    public void Action1(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Building Materials");
        startActivity(intent);
    }

    /**
     * Same as Action1 but opens the "Doors" category.
     */
    public void Action2(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Doors");
        startActivity(intent);
    }

    public void Action3(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Electrical Equipments");
        startActivity(intent);
    }

    public void Action4(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Electrical Tools");
        startActivity(intent);
    }

    public void Action5(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Hand Tools");
        startActivity(intent);
    }

    public void Action6(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Measuring and Layout");
        startActivity(intent);
    }

    /**
     * Same pattern; the category string passed on is exactly "Plumbing and Water", including
     * spacing and capitalisation.
     */
    public void Action7(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Plumbing and Water");
        startActivity(intent);
    }

    public void Action8(View v) {
        Intent intent = new Intent(NoBrokerMaterialsActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Construction Materials");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Solar Energy");
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        // Adapters are created here rather than in onCreate, so each time the activity comes back
        // to the foreground after onStop both lists get new adapters bound to the same references.
        super.onStart();

        LoadUgandaPosts();
        LoadUgandaRentals();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with onStart: both lists are passed to HomeFragment.cleanupAdapter, so the
        // adapters built in onStart are dealt with every time the activity stops.
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(ugandaRentalsRecyclerView);
    }

    // Load and Display new Posts
    private void LoadUgandaPosts()
    {
        // FirebaseUI deserialises each child of UgandaReference into a Shop, inflates shop_item
        // for it and creates a PostVieHolder through its (View) constructor, keeping the list live
        // as the node changes.
        FirebaseRecyclerAdapter<Shop, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Shop, PostVieHolder>(
                Shop.class,
                R.layout.shop_item,
                PostVieHolder.class, UgandaReference) {

            // Runs after the adapter has applied a batch of changes; the one-shot existence check
            // below decides between hiding the spinner and the empty-list message and showing
            // that message.
            @Override
            public void onDataChanged() {
                // The spinner is looked up on every call because onDataChanged can run many times,
                // once after each batch of changes.
                ProgressBar progressBar1 = findViewById(R.id.progressBar);
                // A single-value read of the whole node; exists() is false when the node has no
                // children, which is the empty-list case that shows the message below.
                UgandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar1.setVisibility(View.GONE);
                        }
                        else{
                            TextView textView = findViewById(R.id.textViewNoData);
                            // The message embeds the country name, so for "Uganda" it reads "Sorry
                            // No Construction Materials Ads found in Uganda!" followed by the
                            // contact line.
                            textView.setText("Sorry No Construction Materials Ads found in "+country+"! \n \n WhatsApp or Call us on +000 700 000 000 to add your Construction Materials to list!");
                            textView.setVisibility(View.VISIBLE);

                            progressBar1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On a cancelled read, such as one refused by database rules, the spinner
                        // is hidden and the error text is shown in a toast, while the no-data
                        // message keeps whatever visibility it had.
                        progressBar1.setVisibility(View.GONE);
                        Toast.makeText(NoBrokerMaterialsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            protected void populateViewHolder(final PostVieHolder postVieHolder, final Shop shopPosts, int position) {
                getRef(position).getKey();

                // The "New" layout shows title, cost1 and cost2 in separate views, so shop_item
                // must contain the postTitle, cost1, cost2 and itemImage ids.
                postVieHolder.setTitle(shopPosts.getTitle());
                postVieHolder.setCost1(shopPosts.getCost1());
                postVieHolder.setCost2(shopPosts.getCost2());

                postVieHolder.setImage(shopPosts.getImage1(), NoBrokerMaterialsActivity.this);

                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


            }
        };

        // Setting the adapter starts FirebaseUI listening on the reference; the spinner stays
        // until the first onDataChanged finishes its existence check.
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    // Load and Display featured Posts
    private void LoadUgandaRentals()
    {
        // Same pattern as LoadUgandaPosts but for the "Featured" node, with the home_rentals_list
        // item layout, progressBar2 and textViewNoData2.
        FirebaseRecyclerAdapter<Shop, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Shop, PostVieHolder>(
                Shop.class,
                R.layout.home_rentals_list,
                PostVieHolder.class, UgandaRentalsReference) {

            @Override
            public void onDataChanged() {
                ProgressBar progressBar1 = findViewById(R.id.progressBar2);
                UgandaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            findViewById(R.id.textViewNoData2).setVisibility(View.GONE);
                            progressBar1.setVisibility(View.GONE);
                        }
                        else{
                            TextView textView = findViewById(R.id.textViewNoData2);
                            textView.setText("Sorry No Construction Materials Ads found in "+country+"! \n \n WhatsApp or Call us on +000 700 000 000 to add your Construction Materials to list!");
                            textView.setVisibility(View.VISIBLE);

                            progressBar1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar1.setVisibility(View.GONE);
                        Toast.makeText(NoBrokerMaterialsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            protected void populateViewHolder(final PostVieHolder postVieHolder, final Shop shopPosts, int position) {
                getRef(position).getKey();

                postVieHolder.setTitle(shopPosts.getTitle());
                // The two cost fields are merged into one description; cost1 "100" and cost2 "200"
                // give " @ 100 from 200  ", with the surrounding spaces kept.
                postVieHolder.setDes(" @ "+shopPosts.getCost1()+" from "+shopPosts.getCost2()+"  ");
                postVieHolder.setImage(shopPosts.getImage1(), NoBrokerMaterialsActivity.this);
                // The contact string goes into the view with id postCost, so home_rentals_list
                // must contain postTitle, postDes, postCost and itemImage.
                postVieHolder.setContacts(shopPosts.getContact());

                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });


            }
        };

        ugandaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * FirebaseUI creates holders by reflection from the class passed to the adapter, which needs
     * this class to be public and static with a constructor taking a single View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{
        View mView;
        ImageView SavePostBtn;
        ImageView favourContactBtn;
        TextView CompanyName;
        TextView DisplayNoOfComments;
        int CommentsCounter;
        TextView DisplayNoOfApplies,viewCounter;
        DatabaseReference favourRef,ViewsRef,SaveRef,CommentsRef;
        String currentUserId;
        int countApplies,countViews;
        FirebaseAuth mAuth;

        /**
         * Runs once per inflated item view; it keeps the row view in mView for the setters and
         * opens synced references to the Views, Saved/Blog and Comments nodes.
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
         * Attaches a persistent listener to the whole Views node, so any change there recounts the
         * children of Views/PostKey; three children are shown as "3 Views".
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");
                    } else {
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
         * Only for a signed-in user whose Saved/Blog/<uid> node has a child named PostKey is the
         * icon switched to the filled favourite drawable; otherwise the current icon is left as it
         * is.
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
         * Each setter looks up its view by id in the row on every call, so it only works with an
         * item layout that contains that id; the two lists call different subsets.
         */
        public void setTitle(String title){
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setCost1(String cost1){
            TextView cost_1 = mView.findViewById(R.id.cost1);
            cost_1.setText(cost1);
        }

        public void setCost2(String cost2){
            TextView cost_2 = mView.findViewById(R.id.cost2);
            cost_2.setText(cost2);
        }

        public void setItemBed(String itemBed){
            TextView item_Bed = mView.findViewById(R.id.bed);
            item_Bed.setText(itemBed);
        }

        public void setItemBath(String itemBath){
            TextView item_Bath = mView.findViewById(R.id.bath);
            item_Bath.setText(itemBath);
        }

        public void setItemSize(String itemSize){
            TextView item_Size = mView.findViewById(R.id.size);
            item_Size.setText(itemSize);
        }

        public void setItemBalcony(String itemBalcony){
            TextView item_balcony = mView.findViewById(R.id.balcony);
            item_balcony.setText(itemBalcony);
        }

        public void setItemFor(String itemFor){
            TextView item_For = mView.findViewById(R.id.type);
            item_For.setText(itemFor);
        }

        public void setDes(String des){
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        /**
         * Despite the parameter name, this writes the contact text into the view with id postCost.
         */
        public void setContacts(String title){
            TextView post_title = mView.findViewById(R.id.postCost);
            post_title.setText(title);
        }


        /**
         * Loads with NetworkPolicy.OFFLINE first, so an image already in Picasso's cache appears
         * without a network request; the placeholder drawable shows while loading.
         */
        public void setImage(final String image, final Context ctx){
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            // Try the cached copy first, fall back to a network load
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // Reached when the image is not cached or cannot be decoded offline; the same
                    // URL is then requested again with the default policy, which allows the
                    // network.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }
    }

}
