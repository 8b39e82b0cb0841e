/*
 * Lists rental ads "For Rent" from the Firebase Realtime Database, newest first, under a banner
 * ad. onCreateView reads the "location" and "bannerID" arguments and sets up the ad, the database
 * references and the list layout. onStart watches location/For Rent/Rentals; if that node is empty
 * it watches the Uganda node instead, and the branch that runs sets ContactsReference and
 * location2 before LoadPosts builds the adapter. onStop detaches both listeners and the adapter,
 * so each start runs the lookup again. Each row fetches its view count and poster's picture with
 * one-shot reads, and a tap opens PostDetailActivity.
 */
package com.jalnodor.nobrokeradmin.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.jalnodor.nobrokeradmin.HomeFragment;
import com.jalnodor.nobrokeradmin.PostDetailActivity;
import com.jalnodor.nobrokeradmin.Posts;
import com.jalnodor.nobrokeradmin.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class RentRentalsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private DatabaseReference ContactsReference, UsersReference, SaveRef;
    private FirebaseAuth mAuth;
    private View mView;
    Boolean SaveChecker = false;
    /**
     * location is the requested node name from the arguments; location2 is the node actually
     * listed (location or "Uganda") and is what a tapped row passes on, so the detail screen reads
     * from the same node.
     */
    private String location, location2,bannerID;
    /**
     * Kept with their listeners so onStop and removeFallbackListener can detach them; a null
     * listener means nothing is attached.
     */
    private DatabaseReference mLocationRef, mFallbackRef;
    private ValueEventListener mLocationListener, mFallbackListener;
    /**
     * The adapter now on the RecyclerView; LoadPosts cleans up the previous one before replacing
     * it, and onStop cleans it up and clears it.
     */
    private FirebaseRecyclerAdapter<Posts, RentRentalsFragment.PostVieHolder> mAdapter;

    /**
     * Builds the views only; no listings are loaded until onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The fragment must be created with an arguments Bundle; getArguments() returning null
        // would throw here.
        location = getArguments().getString("location");
        bannerID=getArguments().getString("bannerID");

        // The banner is created in code with the unit id from the arguments and placed inside the
        // adMobView1 container.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);

        adContainer.addView(adView);

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {

            adView.loadAd(adRequest);
        }

        // keepSynced(true) keeps these paths mirrored in the local cache even while no listener is
        // attached, so later reads can be served offline.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws the last adapter item at the top; with the timestamp-ascending
        // query in LoadPosts the largest timestamp appears first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Final so the listener callbacks below can use it; it is shown only when the Uganda
        // listings stand in for an empty location.
        final TextView labelText=mView.findViewById(R.id.lableText);

        labelText.setText("Rentals for Rent in Uganda");

        // Runs on every start because onStop removes the listeners; the path is location/For
        // Rent/Rentals.
        DatabaseReference mRef = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Rentals");
        mRef.keepSynced(true);

        mLocationRef = mRef;
        // The returned listener is stored for removal in onStop; it fires once for the initial
        // data and again on every later change to the node.
        mLocationListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each firing of this listener may attach a new fallback listener, so the earlier
                // one is detached first; otherwise Uganda listeners would pile up and call
                // LoadPosts repeatedly.
                removeFallbackListener();
                if (!(dataSnapshot.exists())){
                    // nothing for this location, fall back to the Uganda listings
                    DatabaseReference mRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Rentals");
                    mRef.keepSynced(true);

                    mFallbackRef = mRef;
                    mFallbackListener = mRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Uganda has listings: show them with a notice naming the original
                            // location, which points the user to the Uganda results.
                            if (dataSnapshot.exists()){

                                // Set before LoadPosts so a tapped row opens the post under
                                // "Uganda", the node it came from.
                                location2 = "Uganda";
                                final TextView noDataTextView=mView.findViewById(R.id.textViewNoData2);
                                noDataTextView.setText("Sorry No Rentals For Rent Ads found in "+location+"! " +
                                        " \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                noDataTextView.setVisibility(View.VISIBLE);

                                labelText.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Rentals");
                                ContactsReference.keepSynced(true);
                                LoadPosts();
                            }else{

                                // Neither node has data: the empty location node is listed anyway,
                                // so LoadPosts' onDataChanged shows the textViewNoData message
                                // instead of this one.
                                location2 = location;

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Rentals");
                                ContactsReference.keepSynced(true);

                                final TextView noDataTextView=mView.findViewById(R.id.textViewNoData2);
                                noDataTextView.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);

                                LoadPosts();
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            HomeFragment.showLoadError(mView, databaseError);
                        }
                    });

                }else{

                    // The requested location has listings, so the fallback notice and label are
                    // hidden.
                    location2 = location;

                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Rentals");
                    ContactsReference.keepSynced(true);

                    final TextView noDataTextView=mView.findViewById(R.id.textViewNoData2);
                    noDataTextView.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);

                    LoadPosts();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                HomeFragment.showLoadError(mView, databaseError);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers onStop being called when onStart attached nothing; nulling the
        // field makes a second call do nothing.
        if (mLocationListener != null) {
            mLocationRef.removeEventListener(mLocationListener);
            mLocationListener = null;
        }
        removeFallbackListener();
        // cleanup stops the adapter listening to its query; it is set to null so LoadPosts will
        // not clean it up again.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Both listener paths go through here; after the first call the field is null, so repeated
     * calls do nothing.
     */
    private void removeFallbackListener() {
        if (mFallbackListener != null) {
            mFallbackRef.removeEventListener(mFallbackListener);
            mFallbackListener = null;
        }
    }

    private void LoadPosts() {

        // ContactsReference must already be set by one of the onStart branches; children are
        // ordered by their "timestamp" value, ascending.
        final Query itemsQuery = ContactsReference.orderByChild("timestamp");

        // The adapter takes the model class, row layout, holder class and query, and keeps the
        // rows in step with the query's results.
        FirebaseRecyclerAdapter<Posts, RentRentalsFragment.PostVieHolder> adapter = new FirebaseRecyclerAdapter<Posts, RentRentalsFragment.PostVieHolder>(
                Posts.class,
                R.layout.res_single_item,
                RentRentalsFragment.PostVieHolder.class,
                itemsQuery
        ) {
            // Called when the adapter's data changes; it runs a one-shot read of the same query to
            // choose between the no-data message and the list, and hides the progress bar either
            // way.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar;
                progressBar = mView.findViewById(R.id.progressBar);
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The message names location, not location2, because this case only arises
                        // when the requested node is being listed.
                        if (!dataSnapshot.exists()) {
                            TextView noDataTextView2=mView.findViewById(R.id.textViewNoData);
                            noDataTextView2.setText("Sorry No Rentals For Rent Ads found in "+location+"! " +
                                    " \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            noDataTextView2.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        } else{

                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        }
                    }
                    public void onCancelled(DatabaseError firebaseError) {
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position) {
                // The post's key is captured here for the click handler and for the async
                // callbacks below, which run after this method returns.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                // Currency and cost are joined with two spaces, e.g. "USD" and "250" give "USD
                // 250".
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());

                // Bed, garage, balcony, bath and tv values are copied as text into their own
                // TextViews.
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                // location2 is read when the row is tapped, not when it is bound, so it gives the
                // node in use at tap time.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), PostDetailActivity.class);
                        intent.putExtra("PostKey", PostKey);
                        intent.putExtra("Type", "Rentals");
                        intent.putExtra("forType", "For Rent");
                        intent.putExtra("location", location2);
                        intent.putExtra("bannerID", bannerID);
                        startActivity(intent);
                    }
                });

                // views counter
                viewHolder.setPostVies(PostKey);
                // The tag marks which post this holder shows; the async profile-image callback
                // compares it with PostKey so a recycled holder is not given another post's
                // picture.
                viewHolder.mView.setTag(PostKey);

                // The post is read again to get its "uid", then Users/uid is read for the poster's
                // image; both reads happen once per bind.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        if (dataSnapshot.exists())
                        {

                            // Expects each post to hold a "uid" child.
                            String user_id = dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // The image is set only if the user has one, the fragment
                                    // still has a Context, and the holder still shows this post.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){

                                        // A user record without "image" keeps the placeholder.
                                        String userProfileImage = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(userProfileImage,getContext());
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {

                    }
                });

            }
        };
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Row holder: stores the row view, looks up its child views on each setter call, and makes
     * one-shot or live reads for the counters.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder
    {
        View mView;
        ImageView favourContactBtn, SavePostBtn;
        DatabaseReference favourRef, SaveRef, CommentsRef;
        int CommentsCounter, countApplies, countViews;
        String currentUserId;
        FirebaseAuth mAuth;
        DatabaseReference ViewsRef;
        TextView DisplayNoOfApplies, DisplayNoOfComments, CompanyName, viewCounter;

        public PostVieHolder(View itemView)
        {
            super(itemView);

            mView = itemView;
            // The viewCounter TextView is where setPostVies writes its count.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            mAuth = FirebaseAuth.getInstance();

        }

        public void setPostVies(final String PostKey)
        {
            // Views/PostKey is read once each time the row is bound.
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    if (dataSnapshot.exists()) {
                        // The displayed figure is the child count plus 6; for example three
                        // children under Views/PostKey show "9 Views".
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }else{
                        // Same as the other branch; with no Views/PostKey node the child count is 0.
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError)
                {

                }
            });
        }

        /**
         * Attaches a live listener on the whole Saved/Blog node; when the signed-in user's child
         * contains PostKey the button shows the filled favourite icon. With no signed-in user the
         * callback does nothing.
         */
        public void setSaveButtonStatus(final  String PostKey)
        {
            SaveRef.addValueEventListener(new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    if (mAuth.getCurrentUser() == null){

                    }else{
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey))
                        {
                            // In both branches countApplies becomes the number of children
                            // directly under Saved/Blog/PostKey.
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
                public void onCancelled(DatabaseError databaseError)
                {
                }
            });
        }

        /**
         * setCount1 to setCount5 each look up one TextView and set its text on every bind.
         */
        public void setCount1(String bed) {

            TextView viewCounter = mView.findViewById(R.id.beds);
            viewCounter.setText(bed);
        }

        public void setCount2(String garage) {

            TextView viewCounter = mView.findViewById(R.id.car);
            viewCounter.setText(garage);
        }

        public void setCount3(String balcony) {

            TextView viewCounter = mView.findViewById(R.id.balcony);
            viewCounter.setText(balcony);
        }

        public void setCount4(String bath) {

            TextView viewCounter = mView.findViewById(R.id.bath);
            viewCounter.setText(bath);
        }

        public void setCount5(String tv) {

            TextView viewCounter = mView.findViewById(R.id.tv);
            viewCounter.setText(tv);
        }

        public void setTitle(String title) {

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String itemPrice) {

            TextView post_title = mView.findViewById(R.id.itemPrice);
            post_title.setText(itemPrice);
        }
        public void setItemFor(String forType) {

            TextView post_title = mView.findViewById(R.id.forType);
            post_title.setText(forType);
        }

        public void setDes(String des) {

            TextView post_Des = mView.findViewById(R.id.postDes);
            post_Des.setText(des);
        }

        public void setContacts(String Contacts) {

            TextView post_Contacts = mView.findViewById(R.id.postCost);
            post_Contacts.setText(Contacts);
        }

        /**
         * Tries Picasso's offline cache first; on a cache miss onError repeats the load with the
         * network allowed. The placeholder is shown until an image arrives.
         */
        public void setImage(final String image, final Context ctx) {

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

        /**
         * Same offline-then-network loading as setImage, for the poster's round avatar, with
         * avata_user as placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {

            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(ctx).load(image).placeholder(R.drawable.avata_user).into(post_profile_image);
                }
            });
        }
    }

    public void LoadPostActivity(View view) {
    }

    /**
     * Returns a lowercase two-letter country code from the SIM, e.g. "UG" becomes "ug", or else
     * from the network unless the phone type is CDMA.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // The length check also rejects an empty string, so an absent SIM code falls through
            // to the network check.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached when neither source gives a two-letter code or any exception is thrown,
        // including a null TelephonyManager.
        return null;
    }

}
