/*
 * Shows two horizontal lists of furniture listings for one country, read live from the Realtime
 * Database under <country>/Furniture/New and <country>/Furniture/Featured, with a banner ad whose
 * unit ID arrives in the starting intent. onCreate reads the "country" and "bannerID" extras,
 * loads the ad, builds both references and sets up both layout managers. onStart then creates one
 * FirebaseRecyclerAdapter per list, and onStop cleans both up. Each adapter binds Shop records
 * into PostVieHolder rows and, on every data change, does a one-time read to hide its spinner or
 * show a no-data message.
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

import androidx.annotation.NonNull;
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

public class NoBrokerFurnitureActivity extends AppCompatActivity {

    /**
     * mRecyclerView shows the "New" node; ugandaRentalsRecyclerView shows the "Featured" node.
     */
    private RecyclerView mRecyclerView,ugandaRentalsRecyclerView;
    private String country,bannerID,location;
    Boolean SaveChecker =false;

    /**
     * Both list references are built from country in onCreate, which has to run before onStart
     * reads them.
     */
    private DatabaseReference UgandaReference,UgandaRentalsReference,UsersReference,SaveRef;
    /**
     * Held so onStop can clean up the adapters that onStart created.
     */
    private FirebaseRecyclerAdapter<Shop, PostVieHolder> newAdapter, featuredAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_broker_furniture);

        // The starting intent must carry both extras, since the value returned by get(...) is used
        // directly.
        country = getIntent().getExtras().get("country").toString();
        bannerID= getIntent().getExtras().get("bannerID").toString();

        //Banner App
        AdView adView = new AdView(this);
        // The ad view is built in code with the unit ID from the extra and added to the adMobView1
        // container before the request is sent.
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest request = new AdRequest.Builder().build();
        LinearLayout adContainer = findViewById(R.id.adMobView1);
        adContainer.addView (adView);
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(request);
        }



        UgandaReference = FirebaseDatabase.getInstance().getReference().child(country).child("Furniture").child("New");
        // keepSynced(true) keeps a local copy of this node current, so the list can also fill from
        // that copy.
        UgandaReference.keepSynced(true);

        UgandaRentalsReference = FirebaseDatabase.getInstance().getReference().child(country).child("Furniture").child("Featured");
        UgandaRentalsReference.keepSynced(true);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        // Horizontal, and with reverse layout plus stack-from-end the items are drawn in reverse
        // adapter order, so the node's last child comes first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ugandaRentalsRecyclerView = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        linearLayoutManager2.setReverseLayout(true);
        linearLayoutManager2.setStackFromEnd(true);
        ugandaRentalsRecyclerView.setLayoutManager(linearLayoutManager2);

    }

    /**
     * Closes this screen; public with a View parameter so a layout onClick attribute can reach it.
     */
    public void Finish(View view) {
        finish();
    }

    /**
     * Same as MarketPlaceActivity's handlers, with this screen's country and bannerID.
     */
    public void Action1(View view){
        Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Tables");
        startActivity(intent);

    }


    public void Action2(View view){
        Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Chairs");
        startActivity(intent);
    }


    public void Action3(View view){
        Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Sofas");
        startActivity(intent);
    }
    public void Action4(View view){
        Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Beds");
        startActivity(intent);
    }


    public void Action5(View view){
        Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Shelves");
        startActivity(intent);


    }

    public void Action6(View view){
        Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("type", "Furniture");
        intent.putExtra("bannerID", bannerID);
        intent.putExtra("category", "Armchairs");
        startActivity(intent);

    }


    public void Action7(View view){

            Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
            intent.putExtra("country", country);
            intent.putExtra("type", "Furniture");
            intent.putExtra("bannerID", bannerID);
            intent.putExtra("category", "Bar Stools");
            startActivity(intent);
        }

        /**
         * Like the other seven, it forwards the bannerID received from the caller instead of
         * reading the ad unit from the database.
         */
        public void Action8(View view){
            Intent intent = new Intent(NoBrokerFurnitureActivity.this, ItemShopActivity.class);
            intent.putExtra("country", country);
            intent.putExtra("type", "Furniture");
            intent.putExtra("bannerID", bannerID);
            intent.putExtra("category", "Others");
            startActivity(intent);
    }




    
    
    
    
    
    
    
    
    @Override
    protected void onStart() {
        // Fresh adapters are built on every start, after onCreate has prepared the references and
        // layout managers; each start is paired with the cleanup in onStop.
        super.onStart();
        

        LoadUgandaPosts();

        LoadUgandaRentals();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // cleanup() detaches the adapter's database listener; the null checks cover a stop that
        // happens before any adapter was assigned.
        if (newAdapter != null) newAdapter.cleanup();
        if (featuredAdapter != null) featuredAdapter.cleanup();
    }

    private void LoadUgandaPosts() {

        // Binds each child of the New node to a shop_item row through Shop.class; the adapter
        // keeps listening on the reference and rebinds rows as children change.
        FirebaseRecyclerAdapter<Shop, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Shop, PostVieHolder>(Shop.class, R.layout.shop_item, PostVieHolder.class, UgandaReference) {
            @Override
            protected void populateViewHolder(final PostVieHolder postVieHolder, Shop shop, int position) {

                // getRef(position) gives the database reference of this row's child, whose key
                // identifies the listing.
                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(shop.getTitle());
                postVieHolder.setCost1(shop.getCost1());
                postVieHolder.setCost2(shop.getCost2());




                // Shows the first image URL, trying Picasso's cache before the network (see
                // setImage).
                postVieHolder.setImage(shop.getImage1(),NoBrokerFurnitureActivity.this);




                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {





                    }
                });



            }

            @Override
            public void onDataChanged() {
                // Runs whenever the adapter's data changes; the spinner and message are looked up
                // here because they belong to the activity layout, not to a row.
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                // An empty node produces no rows and so no visible signal, so a separate single
                // read checks whether the node exists before choosing between hiding and showing
                // the message.
                UgandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists())
                        {
                            findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            TextView textView = findViewById(R.id.textViewNoData);
                            // The message names the current country, for example "Sorry No
                            // Furniture Ads found in Uganda!" when the extra is "Uganda".
                            textView.setText("Sorry No Furniture Ads found in "+country+"! \n \n WhatsApp or Call us on +256 700 000 000 to add your Furniture to list!");
                            textView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On a failed read the spinner is still hidden, and the database error
                        // text is shown in a toast.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NoBrokerFurnitureActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        newAdapter = firebaseRecyclerAdapter;
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }


    private void LoadUgandaRentals() {

        // Same flow as LoadUgandaPosts, but on the Featured node with the home_rentals_list row,
        // which shows a combined description and a contact line instead of the two cost fields.
        FirebaseRecyclerAdapter<Shop, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Shop, PostVieHolder>(Shop.class, R.layout.home_rentals_list, PostVieHolder.class, UgandaRentalsReference) {
            @Override
            protected void populateViewHolder(final PostVieHolder postVieHolder, Shop shop, int position) {

                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(shop.getTitle());
                // Joins both costs into one line, for example cost1 "50" and cost2 "10" give " @
                // 50 from 10  ".
                postVieHolder.setDes(" @ "+shop.getCost1()+" from "+shop.getCost2()+"  ");

                postVieHolder.setImage(shop.getImage1(),NoBrokerFurnitureActivity.this);

                postVieHolder.setContacts(shop.getContact());




                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });



            }

            @Override
            public void onDataChanged() {
                // Uses progressBar2 and textViewNoData2, so this list's empty state is tracked
                // apart from the first list's.
                final ProgressBar progressBar = findViewById(R.id.progressBar2);
                UgandaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists())
                        {
                            findViewById(R.id.textViewNoData2).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            TextView textView = findViewById(R.id.textViewNoData2);
                                                 textView.setText("Sorry No Furniture Ads found in "+country+"! \n \n WhatsApp or Call us on +256 700 000 000 to add your Furniture to list!");
                            textView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(NoBrokerFurnitureActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        featuredAdapter = firebaseRecyclerAdapter;
        ugandaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }





    /**
     * Static with a public one-argument constructor, because the adapter creates holders itself
     * from PostVieHolder.class and the inflated row view.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        /**
         * The row's root view; every setter looks its child view up from here, so one holder class
         * serves both row layouts as long as each setter is called only for IDs that layout
         * contains.
         */
        View mView;

        ImageView favourContactBtn,SavePostBtn;



        TextView CompanyName,viewCounter,DisplayNoOfApplies,DisplayNoOfComments;

        DatabaseReference ViewsRef;
        DatabaseReference SaveRef;
        DatabaseReference CommentsRef;
        DatabaseReference favourRef;
        int countViews,countApplies;
        int CommentsCounter;
        FirebaseAuth mAuth;
        String currentUserId;


        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;
            // Every holder opens these references when it is constructed and keeps them synced, so
            // each new row repeats the same setup.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);


            mAuth = FirebaseAuth.getInstance();


        }
        /**
         * Listens on the whole Views node and shows how many children the PostKey entry has as the
         * view count; both branches compute the same number, and a missing entry counts as 0.
         */
        public void setPostVies(final String PostKey)
        {
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {


                    if(dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+" Views");


                    }
                    else
                    {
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
         * When a user is signed in, shows the filled icon if Saved/Blog/<uid> has a child named
         * PostKey; nothing changes when no one is signed in or the post is not saved.
         */
        public void setSaveButtonStatus(final String PostKey)
        {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser()!=null) {


                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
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
         * Each setter looks up its view by ID on every call instead of caching it in the holder.
         */
        public void setTitle(String title)
        {
            TextView post_titles = mView.findViewById(R.id.postTitle);
            post_titles.setText(title);
        }


        public void setCost1(String cost)
        {
            TextView post_cost = mView.findViewById(R.id.cost1);
            post_cost.setText(cost);
        }

        public void setCost2(String cost)
        {
            TextView post_cost = mView.findViewById(R.id.cost2);
            post_cost.setText(cost);
        }

        public void setItemBed(String bed)
        {
            TextView post_bed = mView.findViewById(R.id.bed);
            post_bed.setText(bed);
        }

        public void setItemBath(String bath)
        {
            TextView post_bath = mView.findViewById(R.id.bath);
            post_bath.setText(bath);
        }

        public void setItemSize(String size)
        {
            TextView post_size = mView.findViewById(R.id.size);
            post_size.setText(size);
        }

        public void setItemBalcony(String balcony)
        {
            TextView post_balcony = mView.findViewById(R.id.balcony);
            post_balcony.setText(balcony);
        }


        public void setItemFor(String post_for )
        {
            TextView post_size = mView.findViewById(R.id.type);
            post_size.setText(post_for);
        }


        public void setDes(String des)
        {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String Contact)
        {
            TextView post_contact = mView.findViewById(R.id.postCost);
            post_contact.setText(Contact);
        }


        /**
         * Loads with NetworkPolicy.OFFLINE so only Picasso's cache is used; on a cache miss
         * onError repeats the load with network access, and both attempts show the placeholder
         * until the image arrives.
         */
        public void setImage(final String image, final Context ctx)
        {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }
    }

}
