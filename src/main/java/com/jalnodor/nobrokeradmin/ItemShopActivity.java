/*
 * Lists shop items stored in the realtime database under country/category/type, all taken from the
 * launching intent, in a two-column grid below a banner ad. onCreate reads the extras, loads the
 * banner and builds the database reference. onStart creates a FirebaseRecyclerAdapter on that
 * reference and onStop cleans it up, so the list listens only while the screen is visible. Each
 * child becomes a Shop drawn by PostVieHolder, whose setters fill the row's views and load its
 * image. After data changes, a one-off read decides between hiding the progress bar and showing a
 * no-data message.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class ItemShopActivity extends AppCompatActivity {
    Boolean SaveChecker = false;
    private String category, country, type,location;
    private DatabaseReference UgandaReference,SaveRef,UsersReference;
    private RecyclerView ugandaRentalsRecyclerView;
    private String bannerID;

    private RecyclerView mRecyclerView;
    private FirebaseRecyclerAdapter<Shop, PostVieHolder> mShopAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_shop);

        // The bannerID extra is required; without it getExtras or get returns null and toString
        // throws.
        bannerID= getIntent().getExtras().get("bannerID").toString();

        //Drawing the Banner Ads from the Admob
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();


        LinearLayout myLayout = findViewById(R.id.adMobView1);
        myLayout.addView(mAdView);
        // Size and unit ID were both set just above, so this test passes and the request is sent.
        if(mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

            // country, category and type are required in the same way; they become the three path
            // segments of the database reference below.
            country = getIntent().getExtras().get("country").toString();
            category = getIntent().getExtras().get("category").toString();

            type = getIntent().getExtras().get("type").toString();


        TextView toolbar = findViewById(R.id.toolbarText);
        toolbar.setText(category+" - "+ type);

        UgandaReference = FirebaseDatabase.getInstance().getReference().child(country).child(category).child(type);
        // keepSynced keeps a local copy of this path up to date, so the list can be served from
        // cache.
        UgandaReference.keepSynced(true);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2);
        mRecyclerView.setLayoutManager(layoutManager);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh adapter is built on every start, to pair with the cleanup in onStop.
        LoadUgandaPosts();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cleanup detaches the adapter's database listeners; clearing the field makes the null
        // check skip a second cleanup.
        if (mShopAdapter != null) {
            mShopAdapter.cleanup();
            mShopAdapter = null;
        }
    }

    private void LoadUgandaPosts()
    {
        // FirebaseUI adapter: it listens to UgandaReference, turns each child into a Shop and
        // builds a PostVieHolder from the shop_item layout through the holder's View constructor.
        FirebaseRecyclerAdapter<Shop, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Shop, PostVieHolder>
                (
                        Shop.class,
                        R.layout.shop_item,
                        PostVieHolder.class,
                        UgandaReference

                )
        {
            @Override
            public void onDataChanged()
            {
                // Runs after the adapter applies a batch of changes, then reads the same reference
                // once more to check whether any data exists at all.
                final ProgressBar progressBar = ItemShopActivity.this.findViewById(R.id.progressBar);

                // Hide the progress bar, or show a notice when nothing is posted here yet.
                UgandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // exists is false when the path holds no data. The message then names the
                        // category, country and type taken from the intent.
                        if (dataSnapshot.exists())
                        {
                            TextView noDataText = ItemShopActivity.this.findViewById(R.id.textViewNoData);
                            noDataText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            TextView noDataText = ItemShopActivity.this.findViewById(R.id.textViewNoData);
                            noDataText.setText("Sorry No " + category + " posted yet in " + country
                                    + "!. \n \n WhatsApp or Call us on +000 000 000 000 to add your "
                                    + type + " to list!");
                            noDataText.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read also hides the spinner and shows the database error text.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ItemShopActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder ugandaViewHolder, final Shop model, final int position)
            {
                getRef(position).getKey();

                // Binds only the title, the two costs and the first image; the holder's other
                // setters are not called here.
                ugandaViewHolder.setTitle(model.getTitle());
                ugandaViewHolder.setCost1(model.getCost1());
                ugandaViewHolder.setCost2(model.getCost2());
                ugandaViewHolder.setImage(model.getImage1(),ItemShopActivity.this);
                ugandaViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            }
        };
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
        mShopAdapter = firebaseRecyclerAdapter;

    }

    /**
     * Must be public static with a single View constructor, because the adapter creates it by
     * reflection from PostVieHolder.class. Each holder opens its own references to the Views,
     * Saved/Blog and Comments nodes and keeps each synced.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder
    {
        View mView;
        ImageView SavePostBtn, favourContactBtn;
        TextView CompanyName, DisplayNoOfApplies, viewCounter, DisplayNoOfComments;
        FirebaseAuth mAuth;
        String currentUserId;
        int countApplies, countViews, CommentsCounter;
        DatabaseReference SaveRef, ViewsRef, CommentsRef, favourRef;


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
         * The listener stays attached to the whole Views node, so it fires on any change there.
         * The count is the number of children under Views/PostKey; for example, 3 children gives
         * "3 Views". Both branches compute it the same way, and a missing node counts as 0.
         */
        public void setPostVies(final String PostKey)
        {
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    if (dataSnapshot.exists())
                    {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+ " Views");

                    }
                    else
                    {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies)+ " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }




        /**
         * When a user is signed in and Saved/Blog/<uid> contains PostKey, the save button switches
         * to the filled favourite icon. Otherwise the icon is left unchanged, and nothing happens
         * while signed out.
         */
        public void setSaveButtonStatus(final String PostKey)
        {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {

                    if (mAuth.getCurrentUser() != null) {
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey))
                        {
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        }
                        else
                        {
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
         * Each setter looks up its view in the row on every call and sets its text.
         */
        public void setTitle(String DoctorName)
        {
            TextView userName = mView.findViewById(R.id.postTitle);
            userName.setText(DoctorName);
        }



        public void setCost1(String price)
        {
            TextView price0 = mView.findViewById(R.id.cost1);
            price0.setText(price);
        }

        public void setCost2(String price1)
        {
            TextView price2 = mView.findViewById(R.id.cost2);
            price2.setText(price1);
        }

        public void setItemBed(String bed)
        {

            TextView NoOFRoom = mView.findViewById(R.id.bed);
            NoOFRoom.setText(bed);
        }

        public void setItemBath(String bath)
        {

            TextView NoOFBath = mView.findViewById(R.id.bath);
            NoOFBath.setText(bath);
        }

        public void setItemSize(String size)
        {

            TextView NoOFSize = mView.findViewById(R.id.size);
            NoOFSize.setText(size);
        }

        public void setItemBalcony(String ballcony)
        {

            TextView NoOFBalcony = mView.findViewById(R.id.balcony);
            NoOFBalcony.setText(ballcony);
        }

        public void setItemFor(String typefor)
        {

            TextView typeOfFor = mView.findViewById(R.id.type);
            typeOfFor.setText(typefor);
        }

        public void setDes(String postdes)
        {

            TextView PostDes = mView.findViewById(R.id.postDes);
            PostDes.setText(postdes);
        }


        public void setContacts(String cost)
        {
            TextView time = mView.findViewById(R.id.postCost);
            time.setText(cost);
        }


        /**
         * Tries first with NetworkPolicy.OFFLINE, which serves the image only from cache. On
         * failure, onError repeats the load from the network. Both attempts show property_home_ten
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



    /**
     * Closes the screen; the View parameter lets a layout bind this method as its click handler.
     */
    public void Finish(View view) {
        finish();
    }
}
