/*
 * Shows the building-floor listings for one location as a scrolling list, read from the Firebase
 * Realtime Database under location/forType/BuildingFloor and narrowed to posts whose area begins
 * with the city argument, with two banner ads above the list. onCreateView must run first: it
 * reads the fragment arguments and builds the database references and the reversed layout manager.
 * onStart then builds a FirebaseRecyclerAdapter over a prefix query on those references, and
 * onStop cleans that adapter up. Each row is filled through PostVieHolder from the Posts model,
 * then by separate one-time reads for the view count and the poster's avatar. Tapping a row opens
 * PlotsDetailsActivity with the post key and the list's context.
 */
package com.jalnodor.nobrokeradmin.fragments.filter;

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
 * Must be created with arguments holding location, city and bannerID, because getArguments() is
 * used without a null check in onCreateView.
 */
public class BuyBuilingFloorFragment2 extends Fragment {
    /** The list shown: "For Sale" here, "For Rent" in RentBuilingFloorFragment2. */
    protected String forType = "For Sale";
    private RecyclerView mRecyclerView;
    /**
     * Holds the adapter built in onStart so onStop can call cleanup on it; it is null between
     * onStop and the next onStart.
     */
    private FirebaseRecyclerAdapter<Posts,PostVieHolder> mPostsAdapter;
    private FirebaseAuth mAuth;
    /**
     * Built in onCreateView, so they are only ready once the view exists; ContactsReference also
     * depends on location and forType.
     */
    private DatabaseReference UsersReference, ContactsReference,SaveRef;
    private View mView;
    /**
     * Copied from the fragment arguments; location is used as the top-level database key and is
     * passed on, with bannerID, to the details screen.
     */
    private String location,city, bannerID;

    Boolean SaveChecker=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // This banner's ad unit comes from the layout, unlike the second banner below.
        AdView mAdView = mView.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // location has to be read here, before it becomes a path segment when ContactsReference is
        // built.
        location= getArguments().getString("location");
        city= getArguments().getString("city");
        bannerID= getArguments().getString("bannerID");

        // Created in code because its unit id is only known at runtime; setAdUnitId has to be
        // called before loadAd.
        AdView mAdView2 = new AdView(getContext());
        mAdView2.setAdSize(AdSize.BANNER);
        mAdView2.setAdUnitId(bannerID);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(mAdView2);

        // The size was set to BANNER just above, so the first test is true and the request is sent
        // whatever bannerID holds.
        if (mAdView2.getAdSize() != null || mAdView2.getAdUnitId() != null) {
            mAdView2.loadAd(adRequest2);
        }



        SaveRef= FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        // With location "X" and forType "For Sale", this points at X/For Sale/BuildingFloor; the
        // same path is later used to read each post's uid.
        ContactsReference= FirebaseDatabase.getInstance().getReference().child(location).child(forType).child("BuildingFloor");
        ContactsReference.keepSynced(true);

        UsersReference= FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);


        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Together with setStackFromEnd, the last child returned by the query is drawn at the top
        // and the list opens scrolled to it.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);



        return mView;
    }

    public void LoadPostActivity(View view)
    {

    }

    @Override
    public void onStart() {
        super.onStart();


        // Posts whose area starts with the selected city
        final Query dataItemQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city+"\uf8ff");
        // The query above spans city up to city plus U+F8FF, a code point above common characters,
        // so for city "Sec" an area "Sector 5" is in range but "Se" is not. This adapter form
        // takes the model class, row layout, holder class and query, and binds each row in
        // populateViewHolder.
        final FirebaseRecyclerAdapter<Posts,PostVieHolder> firebaseRecyclerAdapter= new
                FirebaseRecyclerAdapter<Posts,PostVieHolder >(
                Posts.class,
                R.layout.single_item,
                PostVieHolder.class,
                dataItemQuery
        ) {




            @Override
            public void onDataChanged() {

                // Looked up on each change; it relies on mView still being the root inflated in
                // onCreateView.
                final ProgressBar progressBar =mView.findViewById(R.id.progressBar);

                // This runs on every adapter data change and reads the query once each time. An
                // empty result hides the spinner and shows the "no ads" message, and any other
                // result hides the spinner and that message.
                dataItemQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // exists() is false when the prefix query has no children, which selects
                        // the empty-state branch.
                        if (dataSnapshot.exists())
                        {
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        }
                        else {
                            TextView  noData   = mView.findViewById(R.id.textViewNoData);

                            // The message is built from forType, city and location, so a subclass
                            // with another forType gets matching text.
                            noData.setText("Sorry No Building Floor " + forType + " Ads found in "+city + ", "+ location +"!  " +
                                    "\n \n Post your Property now for Sell or Rent free with No Broker App!");

                            noData.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Read errors are passed with the root view to HomeFragment.showLoadError.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });

            }




            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder,  Posts model, final int position) {
                // The database key of this row's child; it serves as the click extra, the Views
                // lookup key and the row tag.
                final String PostKey= getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                viewHolder.setContacts(model.getType() + " - " + model.getAddress()
                        + " - " + model.getDate() + " - " + model.getTime());
                viewHolder.setItemPrice(model.getCurrency() +"  " + model.getCost());
                viewHolder.setItemFor(model.getForType());



                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // "Type" is fixed to BuildingFloor and forType and location travel with
                        // it, so the details screen can rebuild the same path.
                        Intent intent = new Intent(getContext(), PlotsDetailsActivity.class);
                        intent.putExtra("PostKey",PostKey);
                        intent.putExtra("Type", "BuildingFloor");
                        intent.putExtra("forType", forType);
                        intent.putExtra("location", location);
                        intent.putExtra("bannerID", bannerID);
                        startActivity(intent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The tag is set before the async reads start so their callbacks can tell whether
                // this row still shows the same post.
                viewHolder.mView.setTag(PostKey);


                // The post must hold a "uid" child; its value selects the Users entry whose
                // "image" fills the round avatar. Both are read once per bind.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists())
                        {

                            String uid=dataSnapshot.child("uid").getValue().toString();

                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // The avatar is only set when the user node has an image, the
                                    // fragment still has a context, and the row has not been
                                    // rebound to another post; otherwise the row keeps what it
                                    // shows.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag()))
                                    {
                                        String  image=dataSnapshot.child("image").getValue().toString();

                                        viewHolder.setProfileImage(image,getContext());
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });


                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });






            }

        };



        // A new adapter is created on every onStart, so each return to the screen starts a fresh
        // query.
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
        mPostsAdapter = firebaseRecyclerAdapter;


    }
    @Override
    public void onStop() {
        super.onStop();
        if (mPostsAdapter != null) {
            // cleanup detaches the adapter's database listeners; clearing the field keeps a later
            // onStop from cleaning it up twice.
            mPostsAdapter.cleanup();
            mPostsAdapter = null;
        }
    }

    /**
     * Row holder for single_item. setPostVies and setProfileImage fill rows asynchronously from
     * database reads, so a recycled row can briefly show the previous post's values.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{
        View mView;
        /**
         * countApplies keeps the last count written by setPostVies or setSaveButtonStatus.
         */
        int countViews,countApplies;
        ImageView SavePostBtn,favourContactBtn;
        DatabaseReference ViewsRef,SaveRef,favourRef;
        String currentUserId;
        FirebaseAuth mAuth;
        TextView viewCounter,CompanyName;

        TextView  DisplayNoOfComments,DisplayNoOfApplies;
        int   CommentsCounter;
        DatabaseReference    CommentsRef;

        /**
         * Each holder builds its own references to Views, Saved/Blog and Comments, and binds the
         * view counter text once so later reads can update it.
         */
        public PostVieHolder(View itemView) {
            super(itemView);
            mView= itemView;

            DisplayNoOfApplies   = mView.findViewById(R.id.viewCounter);

            ViewsRef= FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef= FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);


            CommentsRef=  FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth= FirebaseAuth.getInstance();

        }







        /**
         * Reads Views/PostKey once per bind.
         */
        public void setPostVies(final String PostKey)
        {


            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists())
                    {
                        // The shown count is the number of children under Views/PostKey plus 6.
                        // For example, 3 entries give "9 Views". A post with no entries (else
                        // branch, count 0) gives "6 Views".
                        countApplies= (int) dataSnapshot.getChildrenCount();

                        int   Views= countApplies + 6;

                        DisplayNoOfApplies.setText(Integer.toString(Views)+" Views");

                    }
                    else
                    {
                        countApplies= (int) dataSnapshot.getChildrenCount();

                        int   Views= countApplies + 6;

                        DisplayNoOfApplies.setText(Integer.toString(Views)+" Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * Adds a lasting listener on all of Saved/Blog, so it fires on every change there and each
         * call adds another listener. Nothing happens while no user is signed in.
         */
        public void setSaveButtonStatus(final String PostKey)
        {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if(mAuth.getCurrentUser() != null)
                    {


                        // Looks for Saved/Blog/uid/PostKey, meaning the current user has this post
                        // saved, and only then changes the icon.
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey))
                        {

                            // The count is taken from Saved/Blog/PostKey, a different node from
                            // the per-user one tested above.
                            countApplies= (int) dataSnapshot.child(PostKey).getChildrenCount();

                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        }
                        else {

                            countApplies= (int) dataSnapshot.child(PostKey).getChildrenCount();

                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


        }



        /**
         * Each setter looks up its view by id on every bind rather than caching it in the holder.
         */
        public void setTitle(String title){
            TextView post_title=mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String cost){
            TextView  earn_amount=mView.findViewById(R.id.itemPrice);
            earn_amount.setText(cost );
        }
        public void setItemFor(String forType){
            TextView  ForType=mView.findViewById(R.id.forType);
            ForType.setText(forType);
        }
        public void setDes(String des){
            TextView post_des=mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }
        public void setContacts(String address){
            TextView post_cost=mView.findViewById(R.id.postCost);
            post_cost.setText(address);
        }

        /**
         * Tries Picasso's cache only first, then on failure loads the same URL again with network
         * allowed; the house placeholder shows during both attempts.
         */
        public void setImage(final String image, final Context ctx)   {
            final ImageView post_profile_image=mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten)
                    .into(post_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(ctx)
                                    .load(image)
                                    .placeholder(R.drawable.property_home_ten)
                                    .into(post_profile_image);

                        }
                    });


        }




        public void setProfileImage(final String image, final Context ctx)   {
            // The userImage view must be a CircleImageView or this cast throws.
            final ImageView post_profile_image=(CircleImageView) mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.avata_user)
                    .into(post_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(ctx)
                                    .load(image)
                                    .placeholder(R.drawable.avata_user)
                                    .into(post_profile_image);

                        }
                    });


        }

    }








    /**
     * Returns a lowercase two-letter country code, from the SIM first and otherwise from the
     * network, the network check being skipped on CDMA phones.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a code of exactly two characters is accepted; for example "IN" becomes "in".
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached when neither source gave a two-letter code, so callers must handle null.
        return null;
    }
}
