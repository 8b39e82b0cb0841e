/*
 * Shows building-floor rental listings from Firebase Realtime Database for the location passed in
 * the fragment arguments, and falls back to the "Uganda" node when that location has no listings.
 * onCreateView reads the arguments, adds a banner ad and prepares the RecyclerView. onStart
 * attaches a value listener that picks the node, stores it in ContactsReference and location2, and
 * calls LoadPosts, which builds a FirebaseRecyclerAdapter over that node. Each bound row fetches
 * its view count and poster avatar asynchronously, and a tap opens PlotsDetailsActivity with the
 * post key and the location actually loaded. onStop detaches the listeners and cleans up the
 * adapter, so onStart and onStop are expected to run in pairs.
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

public class RentBuilingFloorFragment extends Fragment {


    Boolean SaveChecker = false;

    private RecyclerView mRecyclerView;
    /**
     * ContactsReference is the node LoadPosts reads and the avatar lookup uses; it is reassigned
     * before every LoadPosts call, so it always matches the node chosen by the latest
     * onDataChange.
     */
    private DatabaseReference SaveRef, ContactsReference, UsersReference;
    private FirebaseAuth mAuth;
    /**
     * location is the requested area from the arguments; location2 is the node the list was
     * actually loaded from, either location or "Uganda", and is what a row click passes on.
     */
    private String location,location2;
    private View mView;
    private String bannerID;
    /**
     * Each reference is kept beside its listener so that exactly that registration can be removed
     * later in onStop or removeFallbackListener.
     */
    private DatabaseReference mPostsRef, mFallbackRef;
    private ValueEventListener mPostsListener, mFallbackListener;
    private FirebaseRecyclerAdapter<Posts,PostVieHolder> mAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);


        // getArguments() must be non-null here, so whoever creates this fragment has to supply a
        // Bundle; keys that are absent come back as null strings.
        location       = this.getArguments().getString("location");
        bannerID      = this.getArguments().getString("bannerID");



        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest request = new AdRequest.Builder().build();

        LinearLayout adViewContainer = mView.findViewById(R.id.adMobView1);
        adViewContainer.addView(mAdView);
        // loadAd requires both the ad size and the ad unit id
        if (mAdView.getAdSize() != null && mAdView.getAdUnitId() != null) {
            mAdView.loadAd(request);
        }



        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);
        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout combined with stack-from-end shows the last item of the ascending
        // timestamp query, the newest post, at the top of the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);




        // Inflate the layout for this fragment
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();


        final TextView labelText = mView.findViewById(R.id.lableText);
        labelText.setText("BuildingFloors for Rent in Uganda");

        // This listener is added on every onStart and stays attached until onStop, so later changes to the node
        // rerun the choice between the local and country-wide listings.
        DatabaseReference Postsref1 = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("BuildingFloor");
        Postsref1.keepSynced(true);
        mPostsRef = Postsref1;
        // The registration is stored so onStop can remove it; without that, every onStart would
        // add another live listener on the same node.
        mPostsListener = Postsref1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each firing may attach a new fallback listener below, so any earlier one is
                // removed first to keep at most one attached.
                removeFallbackListener();
                if(snapshot.exists())
                {
                    // location2 records that the local node was loaded, so detail screens read the
                    // post from the same node.
                    location2 = location;

                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("BuildingFloor");
                    ContactsReference.keepSynced(true);

                    TextView viewText = mView.findViewById(R.id.textViewNoData2);
                    viewText.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                    // LoadPosts replaces any adapter built by an earlier firing, so a data change
                    // here rebuilds the list.
                    LoadPosts();
                }
                else {
                    // No ads for this location: fall back to the country-wide listing
                    DatabaseReference Postsref = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("BuildingFloor");
                    Postsref.keepSynced(true);
                    // Stored so removeFallbackListener can detach this exact listener on the next
                    // firing or in onStop.
                    mFallbackRef = Postsref;
                    mFallbackListener = Postsref.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if(snapshot.exists())
                            {
                                // The rows now come from the "Uganda" node, so clicks must send
                                // "Uganda" as the location for the detail screen to find the post.
                                location2 = "Uganda";

                                TextView viewText = mView.findViewById(R.id.textViewNoData2);
                                // The message still names the requested location, because that is
                                // the one with no listings; the country-wide rows appear beneath
                                // it.
                                viewText.setText("Sorry No Building Floor For Rent Ads found in "+ location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                viewText.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);


                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("BuildingFloor");
                                ContactsReference.keepSynced(true);

                                LoadPosts();
                            }
                            else
                            {
                                // Neither node has data, so the empty local node is loaded anyway,
                                // with location2 and the labels set as in the local case.
                                location2 = location;

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("BuildingFloor");
                                ContactsReference.keepSynced(true);

                                TextView viewText = mView.findViewById(R.id.textViewNoData2);
                                viewText.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);
                                LoadPosts();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            HomeFragment.showLoadError(mView, error);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                HomeFragment.showLoadError(mView, error);
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // mPostsRef and mPostsListener are assigned together in onStart, so a non-null listener
        // means the reference is set too.
        if (mPostsListener != null) {
            mPostsRef.removeEventListener(mPostsListener);
            mPostsListener = null;
        }
        removeFallbackListener();
        // cleanup stops the adapter listening to its query; nulling the field keeps a later
        // LoadPosts from cleaning it a second time.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Both fallback fields are set together, and the null check makes repeated calls harmless, so
     * it can run from onDataChange and onStop alike.
     */
    private void removeFallbackListener() {
        if (mFallbackListener != null) {
            mFallbackRef.removeEventListener(mFallbackListener);
            mFallbackListener = null;
        }
    }



    private void LoadPosts() {

        // Firebase orders by the timestamp child ascending; together with the reversed layout,
        // newer posts appear first.
        Query itemsQuery = ContactsReference.orderByChild("timestamp");
        final FirebaseRecyclerAdapter<Posts,PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(

                Posts.class,
                R.layout.single_item,
                PostVieHolder.class,
                itemsQuery

        ) {
            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position) {

                // The database key of the row's post is used for the click extras, the view count,
                // the row tag and the avatar lookup.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // For example, type "Floor", address "Main St", date and time values give "Floor -
                // Main St - <date> - <time>".
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());

                // location2 is read when the row is tapped, not when it is bound, so a tap uses
                // the most recent node choice.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent ClickPostIntent = new Intent(getContext(), PlotsDetailsActivity.class);
                        ClickPostIntent.putExtra("PostKey", PostKey);
                        ClickPostIntent.putExtra("Type", "BuildingFloor");
                        ClickPostIntent.putExtra("forType", "For Rent");
                        ClickPostIntent.putExtra("location", location2);
                        ClickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(ClickPostIntent);

                    }
                });

                viewHolder.setPostVies(PostKey);
                // Rows are recycled, so the tag records which post the view currently shows; the
                // async avatar callback compares against it before writing.
                viewHolder.mView.setTag(PostKey);


                //Get the poster's profile image and set it to the user image
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists())
                        {
                            // The post stores its author's uid, which is the key of that author's
                            // record under Users.
                            String PostUid = snapshot.child("uid").getValue().toString();

                            UsersReference.child(PostUid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // The avatar is applied only when the user has an image, the
                                    // fragment still has a context, and the row has not been
                                    // rebound to another post meanwhile.
                                    if(snapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag()))
                                    {
                                        // The user record's "image" child goes to Picasso as the
                                        // avatar source.
                                        String image = snapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(image,getContext());

                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });


            }


            @Override
            public void onDataChanged() {
                // onDataChanged runs after the adapter's data changes; it reads the query once
                // more to decide between the list and the no-data text, hiding the progress bar
                // either way.
                ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }else{
                            TextView viewText = mView.findViewById(R.id.textViewNoData);
                            viewText.setText("Sorry No Building Floor For Rent Ads found in "+ location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            viewText.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }



        };

        // The previous adapter is cleaned up before replacement; otherwise its query listener
        // would stay attached alongside the new one.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = firebaseRecyclerAdapter;
        // setAdapter starts the new adapter's binding through populateViewHolder for the chosen
        // node.
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);

    }




    //Post View Holder Class to take care of items
    public static class PostVieHolder extends RecyclerView.ViewHolder{

        View mView;
        ImageView favourContactBtn;
        TextView DisplayNoOfApplies,CompanyName,DisplayNoOfComments,viewCounter;
        ImageView SavePostBtn;
        DatabaseReference favourRef,CommentsRef,SaveRef,ViewsRef;
        String currentUserId;
        FirebaseAuth mAuth;
        int countApplies,countViews,CommentsCounter;


        /**
         * Each holder gets its own references to the Views, Saved/Blog and Comments nodes and the
         * FirebaseAuth instance, created once per holder rather than per bind.
         */
        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;


            // The count shown under the "viewCounter" id is written through this field by
            // setPostVies.
            DisplayNoOfApplies       = mView.findViewById(R.id.viewCounter);
            ViewsRef                 = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            SaveRef                  = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            CommentsRef              = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            mAuth                    = FirebaseAuth.getInstance();


        }



        /**
         * A single read rather than a live listener, so new views show only when the row is bound
         * again.
         */
        public void setPostVies(final String PostKey){
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if(snapshot.exists())
                    {
                        // The shown count is the number of children under Views/<PostKey> plus 6,
                        // read once per bind. For example, 4 recorded views display as "10 Views",
                        // and a post with no views node displays "6 Views".
                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText( Integer.toString(countApplies + 6) + " Views");
                    }
                    else
                    {
                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText( Integer.toString(countApplies + 6) + " Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }

        /**
         * Registers a persistent listener on the whole Saved/Blog node that is never removed here,
         * so it reruns on any save by any user; it only ever sets the filled icon and never
         * switches it back.
         */
        public void setSaveButtonStatus(final String PostKey){
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if(mAuth.getCurrentUser() != null)
                    {
                        // A save is recorded as Saved/Blog/<uid>/<PostKey>, so the current user's
                        // child is checked for this post's key; without a signed-in user nothing
                        // changes.
                        if (snapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey))
                        {
                            countApplies = (int) snapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        } else
                        {
                            countApplies = (int) snapshot.child(PostKey).getChildrenCount();
                        }

                    }
                }
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }


        public void setTitle(String title){
            TextView PostTitle    = mView.findViewById(R.id.postTitle);
            PostTitle.setText(title);
        }
        public void setItemPrice(String price){
            TextView ItemPrice    = mView.findViewById(R.id.itemPrice);
            ItemPrice.setText( price);
        }
        public void setItemFor(String price){
            TextView ItemPrice    = mView.findViewById(R.id.forType);
            ItemPrice.setText( price);
        }
        public void setDes(String des){
            TextView PostDes    = mView.findViewById(R.id.postDes);
            PostDes.setText(des);
        }
        public void setContacts(String contacts){
            TextView PostDes    = mView.findViewById(R.id.postCost);
            PostDes.setText(contacts);
        }

        /**
         * Picasso first tries its offline cache only; if that misses, onError repeats the load
         * with network access, and the placeholder shows meanwhile.
         */
        public void setImage(final String image,final Context ctx){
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

        public void setProfileImage(final String image,final Context ctx){
            // The cast requires the userImage view in the row layout to be a CircleImageView; any
            // other view type throws ClassCastException.
            final ImageView post_profile_image = (CircleImageView)mView.findViewById(R.id.userImage);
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


    /**
     * Returns a lowercase two-letter country code, taken from the SIM first and from the current
     * network second, or null when neither is usable.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a two-letter ISO code is accepted; a null or empty result falls through to the
            // network check.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached when no valid code is found or when any exception is thrown, including a null
        // TelephonyManager, since the catch block swallows it.
        return null;
    }




    public void LoadPostActivity(View view) {




    }
}
