/*
 * Shows plot-for-rent listings from Firebase Realtime Database in a RecyclerView, with an AdMob
 * banner above the list. onCreateView reads the "location" and "bannerID" arguments, places the
 * banner and sets up a reversed layout manager. onStart listens on location/For Rent/Plot; when
 * that node is empty, a second listener on Uganda/For Rent/Plot decides which path feeds the list.
 * Each branch sets ContactsReference and location2 and then calls LoadPosts, which builds a
 * FirebaseRecyclerAdapter that binds each post through PostVieHolder and opens
 * PlotsDetailsActivity on a tap. onStop detaches both listeners and cleans up the adapter, and
 * onStart attaches them again on the next start.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.jalnodor.nobrokeradmin.HomeFragment;
import com.jalnodor.nobrokeradmin.PlotsDetailsActivity;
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

/**
 * The fragment needs an arguments bundle holding "location" and "bannerID", because onCreateView
 * reads both without checks.
 */
public class RentPlotsFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * The path the adapter lists. It is assigned before every LoadPosts call and read again in
     * populateViewHolder to fetch each post's uid, so it always matches the branch chosen last.
     */
    private DatabaseReference ContactsReference;
    private FirebaseAuth mAuth;
    private View mView;

    private String location,bannerID;
    private DatabaseReference UsersReference;
    /**
     * The node name that is actually listed, either location or "Uganda". It is sent to
     * PlotsDetailsActivity so the details screen reads the same branch the row came from.
     */
    private String location2;
    private DatabaseReference SaveRef;
    /**
     * The adapter now attached to mRecyclerView. LoadPosts replaces it, and onStop cleans it up
     * and clears it.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;
    /**
     * These references are kept next to their listeners so onStop and removeFallbackListener can
     * detach exactly what was attached.
     */
    private DatabaseReference mLocationRef, mFallbackRef;
    private ValueEventListener mLocationListener, mFallbackListener;

    
    Boolean SaveChecker = false;


    public RentPlotsFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // getArguments() returning null throws here, so the caller must always supply a bundle.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");


        //Admob Banner
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(adView);

        // The test uses ||, so the size set just above is enough to load the ad, even when
        // bannerID was null.
        if (adView.getAdSize()!=null ||adView.getAdUnitId()!=null) {
             adView.loadAd(adRequest);
        }


        // keepSynced keeps Saved/Blog and Users cached on the device, so later single reads of
        // these paths can be answered from the local copy.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        // Users/uid is read per row in populateViewHolder to find the poster's image.
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);


        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        // With a reversed layout that stacks from the end, the last item of the ascending
        // timestamp query sits at the top. The newest post is shown first and the list opens
        // scrolled to it.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(mLayoutManager);

        return mView;
    }
    

    @Override
    public void onStart() {
        super.onStart();

        // The label only stays visible in the Uganda fallback case. Both other branches hide it
        // again.
        final TextView lableText = mView.findViewById(R.id.lableText);
        lableText.setText("Plots for Rent in Uganda");


        // This listener stays attached until onStop, so every later change under the location
        // node runs the branch choice again and installs a new adapter.
        final DatabaseReference  LocationRef = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Plot");
        LocationRef.keepSynced(true);
        // Stored so onStop can remove this listener.
        mLocationRef = LocationRef;
        mLocationListener = LocationRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each new snapshot first drops any Uganda listener left from an earlier pass, so
                // at most one fallback listener is attached at a time.
                removeFallbackListener();
                // Local listings exist: this branch lists them, hiding both the fallback message
                // and the label.
                if (dataSnapshot.exists()){
                    location2 = location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Plot");
                    ContactsReference.keepSynced(true);
                    final TextView mEmptyList = mView.findViewById(R.id.textViewNoData2);
                    mEmptyList.setVisibility(View.GONE);
                    lableText.setVisibility(View.GONE);
                    // LoadPosts cleans up the previous adapter before it builds a new one, so
                    // repeated snapshots do not stack adapters.
                    LoadPosts();
                }else {
                    // Fall back to the country-wide listings
                    final DatabaseReference LocationRef2 = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Plot");
                    LocationRef2.keepSynced(true);
                    mFallbackRef = LocationRef2;
                    // This listener stays attached until the next change under the location node
                    // or until onStop. Each change to the Uganda node runs this choice again.
                    mFallbackListener = LocationRef2.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Country-wide listings exist: the message names the requested
                            // location, the label is shown, and the list is filled from the Uganda
                            // path.
                            if (dataSnapshot.exists()){

                                location2 = "Uganda";
                                final TextView mEmptyList = mView.findViewById(R.id.textViewNoData2);
                                mEmptyList.setText("Sorry No Plots For Rent Ads found in " + location + "! " + " \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                mEmptyList.setVisibility(View.VISIBLE);
                                lableText.setVisibility(View.VISIBLE);
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Plot");
                                ContactsReference.keepSynced(true);
                                LoadPosts();
                            }else {
                                // Neither node has data, so the list goes back to the local path.
                                // The adapter's onDataChanged then shows the empty message with
                                // the location name.
                                location2 = location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Plot");
                                ContactsReference.keepSynced(true);
                                final TextView mEmptyList = mView.findViewById(R.id.textViewNoData2);
                                mEmptyList.setVisibility(View.GONE);
                                lableText.setVisibility(View.GONE);
                                LoadPosts();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Both cancel handlers pass the error and the root view to
                            // HomeFragment.showLoadError.
                            HomeFragment.showLoadError(mView, databaseError);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                HomeFragment.showLoadError(mView, databaseError);
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // The field is cleared after removal, so the removal does not run twice.
        if (mLocationListener != null) {
            mLocationRef.removeEventListener(mLocationListener);
            mLocationListener = null;
        }
        removeFallbackListener();
        if (mAdapter != null) {
            // cleanup stops the adapter listening to its query. Clearing the field keeps LoadPosts
            // from cleaning the same adapter again.
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Detaches the Uganda listener if one is attached. It is called at the start of every
     * location-node snapshot and from onStop.
     */
    private void removeFallbackListener() {
        if (mFallbackListener != null) {
            mFallbackRef.removeEventListener(mFallbackListener);
            mFallbackListener = null;
        }
    }

    /**
     * Requires ContactsReference to be set by the caller. It builds a new adapter over that path
     * and swaps it into the RecyclerView.
     */
    private void LoadPosts() {
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        
        // orderByChild sorts the posts by their timestamp child in ascending order. The reversed
        // layout manager turns this into newest-first.
        Query itemsQuery =  ContactsReference.orderByChild("timestamp");
        // The adapter is built from the model class, the row layout, the holder class and the
        // query, and it creates PostVieHolder instances from the single_item layout.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> adapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.single_item,
                        PostVieHolder.class,
                        itemsQuery
                ) {

            @Override
            public void onDataChanged() {

                // The progress bar is hidden once the first read of the query answers, whether or
                // not it found data.
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                
                // onDataChanged fires after each batch of adapter updates, and every call reads
                // the same query once. The progress bar is hidden either way, and
                // the "no plots" text appears only when the query has no children.
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            final TextView mEmptyList = mView.findViewById(R.id.textViewNoData);
                            mEmptyList.setText("Sorry No Plots For Rent Ads found in " + location + "! " + " \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            mEmptyList.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        
                    }
                });

            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {
                // The key of the post's child under ContactsReference identifies the post for the
                // intent, the view counter, the view tag and the uid lookup.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());
                // Joined with " - ", so a post gives "type - address - date - time" in the
                // postCost view.
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                // Currency and cost are joined with two spaces, for example "X  500" for currency
                // "X" and cost 500.
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());

                // Holders are recycled, so the listener is set again on every bind and always
                // opens the post now shown.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(getContext(), PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "Plot");
                        clickPostIntent.putExtra("forType", "For Rent");
                        // location2 is read when the row is tapped, so the branch current at that
                        // moment is sent, not the one current at bind time.
                        clickPostIntent.putExtra("location", location2);
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });


                viewHolder.setPostVies(PostKey);
                // The tag records which post this holder shows. The nested user lookup compares
                // against it before it sets the image.
                viewHolder.mView.setTag(PostKey);

                // Every post must have a uid child. Otherwise getValue() returns null and
                // toString() throws. A user without an image child keeps the placeholder.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {

                            // This nested listener is added on every bind; the image is set only
                            // while the holder still shows this post.
                            String uid = dataSnapshot.child("uid").getValue().toString();

                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    // getContext() is null once the fragment is detached, and
                                    // Picasso needs a context. A tag mismatch means the holder was
                                    // rebound to another post while the reads were in flight.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        String image = dataSnapshot.child("image").getValue().toString();

                                        viewHolder.setProfileImage(image,getContext());

                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });



            }

        };
        mRecyclerView.setAdapter(adapter);
        mAdapter = adapter;

    }

    public void LoadPostActivity(View view) {



    }



    /**
     * Holds one single_item row. The constructor finds the view counter and opens the Views,
     * Saved/Blog and Comments references that the setters use.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;


        DatabaseReference SaveRef,favourRef;
        DatabaseReference CommentsRef;
        DatabaseReference ViewsRef;
        TextView DisplayNoOfApplies;
        TextView DisplayNoOfComments;
        String currentUserId;
        int countApplies,countViews,CommentsCounter;
        FirebaseAuth mAuth;
        ImageView SavePostBtn;
        ImageView favourContactBtn;
        TextView viewCounter;
        TextView CompanyName;

        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // setPostVies writes the views text into this TextView.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);

            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();


        }


        /**
         * Reads Views/PostKey once per bind and counts its children, then adds 6. For example, 4
         * children show "10 Views". A missing node counts 0 and shows "6 Views", so both branches
         * produce the same result.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString((countApplies + 6) ) + " Views");
                    } else {

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString((countApplies + 6)) + " Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }


        /**
         * Listens to the whole Saved/Blog node and stays attached. On each change, if a user is
         * signed in and their child contains PostKey, it shows the filled favourite icon. When no
         * one is signed in, it does nothing.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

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
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        

        

        /**
         * Each setter looks its view up in the row at call time and sets its text.
         */
        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String price) {
            TextView post_cost = mView.findViewById(R.id.itemPrice);
            post_cost.setText(price);
        }

        public void setItemFor(String type) {
            TextView post_for = mView.findViewById(R.id.forType);
            post_for.setText(type);
        }

        public void setDes(String description) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(description);
        }



        /**
         * The combined type, address, date and time text goes into the postCost view.
         */
        public void setContacts(String contact) {
            TextView post_contact = mView.findViewById(R.id.postCost);
            post_contact.setText(contact);
        }

        /**
         * Loads the listing's main image into itemImage, showing the property placeholder while it
         * loads.
         */
        public void setImage(final String image, final Context ctx){

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // Try the offline cache first, then fall back to the network
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // The retry drops the offline policy, so Picasso may fetch the image over the
                    // network.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }

        /**
         * Does the same as setImage for the poster's avatar in the circular userImage view, with
         * the avatar placeholder.
         */
        public void setProfileImage(final String profileimage, final Context ctx) {

            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

            Picasso.with(ctx).load(profileimage).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // The second attempt uses the default network policy after the cache-only load
                    // fails.
                    Picasso.with(ctx).load(profileimage).placeholder(R.drawable.avata_user).into(post_profile_image);
                }
            });


        }

        



    }

    /**
     * Returns a lowercase two-letter country code, taken from the SIM first and from the network
     * second. The network is tried only on non-CDMA phones. It returns null when neither source
     * gives a two-letter code, or when any exception occurs, such as getSystemService returning
     * null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Locale.US keeps the lowercase mapping the same on every device locale, so the
                // code stays a plain ASCII ISO code.
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is only used on non-CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }
}
