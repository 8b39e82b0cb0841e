/*
 * Shows "For Sale" Space listings from Firebase Realtime Database for the location passed in the
 * fragment arguments, with a banner ad above the list. onCreateView reads the "location" and
 * "bannerID" arguments, adds the ad and sets up a reversed RecyclerView. onStart checks whether
 * <location>/For Sale/Space has data and otherwise switches to the Uganda node; either way
 * LoadPosts then builds a FirebaseRecyclerAdapter over the chosen node, ordered by timestamp.
 * location2 records which node is listed, so a tapped row opens PlotsDetailsActivity on that same
 * node. Listeners added in onStart are detached in onStop, and the adapter is cleaned up in
 * onDestroyView.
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

public class BuySpaceFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private View mView;
    /**
     * location is the requested area taken from the arguments; location2 is the node actually
     * listed (location or "Uganda"), and bannerID is the ad unit id that is also passed on to the
     * detail screen.
     */
    private String  location,location2, bannerID;
    private FirebaseAuth mAuth;
    /**
     * ContactsReference is the node LoadPosts builds its query on, and each bound row reads it
     * again to find the poster's uid, so it must be assigned before LoadPosts runs.
     */
    private DatabaseReference ContactsReference, SaveRef, UsersReference;
    Boolean SaveChecker = false;
    /**
     * Each reference is kept next to its listener so onStop and removeFallbackListener can detach
     * exactly the listener that was added.
     */
    private DatabaseReference checkRef, check2Ref;
    private ValueEventListener checkListener, check2Listener;
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_rent_shop, container, false);
        mView = v;

        // getArguments() must be non-null and carry "location", because onStart uses that value as
        // a database path segment.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");

        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);

        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();


        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(mAdView);

        // The ad is requested only when both size and unit id are set, so a missing bannerID
        // leaves an empty ad container.
        if (mAdView.getAdSize() != null && mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        // keepSynced keeps a local copy of this node up to date so later reads can be answered
        // from the cache.
        SaveRef.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end puts the last adapter item at the top; with the query
        // ordered by ascending timestamp, the newest post shows first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        TextView title = mView.findViewById(R.id.lableText);
        // The title text is set here, but the branches below decide whether it is visible: hidden
        // when the chosen location has posts, shown when the Uganda fallback is used.
        title.setText("Spaces for Sale in Uganda");

        // Fall back to the Uganda listings when the chosen location has none
        DatabaseReference check = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Space");
        check.keepSynced(true);
        // This listener stays attached until onStop, so any later change under the chosen location's Space node
        // runs the branch again and builds a new adapter through LoadPosts.
        checkRef = check;
        checkListener = check.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // A fallback listener from an earlier empty callback would otherwise keep
                    // firing and rebuild the adapter on the Uganda node after the chosen location
                    // gained posts.
                    removeFallbackListener();
                    location2 = location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Space");
                    ContactsReference.keepSynced(true);
                    TextView textView4 = mView.findViewById(R.id.textViewNoData2);
                    textView4.setVisibility(View.GONE);
                    TextView title = mView.findViewById(R.id.lableText);
                    title.setVisibility(View.GONE);
                    LoadPosts();
                } else {
                    // Removing the previous fallback first means repeated empty callbacks replace
                    // the Uganda listener instead of stacking a second one.
                    removeFallbackListener();
                    DatabaseReference check2 = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("Space");
                    check2.keepSynced(true);
                    check2Ref = check2;
                    check2Listener = check2.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            // Uganda has posts: the message still names the requested location,
                            // while the list and location2 switch to Uganda so detail screens read
                            // from the Uganda node.
                            if (dataSnapshot.exists()){
                                location2 = "Uganda";
                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                textView.setText("Sorry No Space For Sale Ads found in " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                textView.setVisibility(View.VISIBLE);
                                TextView title = mView.findViewById(R.id.lableText);
                                title.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("Space");
                                ContactsReference.keepSynced(true);
                                LoadPosts();
                            } else {
                                // Neither node has posts: the adapter is built on the empty chosen
                                // node, so its onDataChanged shows the textViewNoData message
                                // instead of textViewNoData2.
                                location2 = location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Space");
                                ContactsReference.keepSynced(true);
                                TextView textView4 = mView.findViewById(R.id.textViewNoData2);
                                textView4.setVisibility(View.GONE);
                                TextView title = mView.findViewById(R.id.lableText);
                                title.setVisibility(View.GONE);
                                LoadPosts();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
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
        if (checkListener != null) {
            // checkRef is assigned together with checkListener in onStart, so it is non-null
            // whenever this branch runs.
            checkRef.removeEventListener(checkListener);
            checkListener = null;
        }
        removeFallbackListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cleanup detaches the adapter from its query so it stops receiving updates once the view
        // is gone.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Clearing check2Listener after removal makes a second call a no-op, which lets onStop and
     * both onStart branches call this freely.
     */
    private void removeFallbackListener() {
        if (check2Listener != null) {
            check2Ref.removeEventListener(check2Listener);
            check2Listener = null;
        }
    }

    private void LoadPosts() {
        // The query orders children by their timestamp value; Firebase places children lacking
        // that child first, which the reversed layout shows last.
        final Query itemsQuery = ContactsReference.orderByChild("timestamp");
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(Posts.class, R.layout.single_item, PostVieHolder.class, itemsQuery) {

            @Override
            public void onDataChanged() {

                // After the adapter applies a change, the query is read once more to choose
                // between hiding the no-data text and showing it; the progress bar is hidden in
                // both cases, and a cancelled read leaves it spinning.
                final ProgressBar progress = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            progress.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            textView.setText("Sorry No Space For Sale Ads found in " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            textView.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {

                // getRef(position) is the child of ContactsReference backing this row, so its key
                // identifies the post for the click, the view count and the poster lookup.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // The meta line joins four fields with " - ", e.g. type "Space" and address "Main
                // Road" give "Space - Main Road - " followed by date and time.
                viewHolder.setContacts(model.getType()+ " - " + model.getAddress() + " - " + model.getDate()+ " - " + model.getTime());
                // Currency and cost are separated by two spaces, e.g. "UGX  5000".
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent singlePlotsActivity = new Intent(getContext(), PlotsDetailsActivity.class);
                        singlePlotsActivity.putExtra("PostKey", PostKey);
                        singlePlotsActivity.putExtra("Type","Space");
                        singlePlotsActivity.putExtra("forType","For Sale");
                        // location2 rather than location is sent, so a row listed from the Uganda
                        // fallback opens under the Uganda node.
                        singlePlotsActivity.putExtra("location",location2);
                        singlePlotsActivity.putExtra("bannerID",bannerID);
                        startActivity(singlePlotsActivity);

                    }
                });

                //countPostViews
                viewHolder.setPostVies(PostKey);


                // Each bound row reads its post again to find the poster's uid, then reads
                // Users/<uid>/image. The post must have a uid child, since getValue() is
                // dereferenced directly; a user without an image child keeps the placeholder.
                viewHolder.mView.setTag(PostKey);
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){

                            String senderID = dataSnapshot.child("uid").getValue().toString();

                            UsersReference.child(senderID).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // The tag check drops the result when the row has been
                                    // recycled for another post before the lookup returned, and
                                    // the getContext check skips it after the fragment has
                                    // detached.
                                    if(dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){
                                        final String userImage = dataSnapshot.child("image").getValue().toString();

                                        viewHolder.setProfileImage(userImage, getContext());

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
        // The new adapter is installed before the old one is cleaned up, so the RecyclerView never
        // holds an adapter whose listeners were already removed; each rebuild triggered from
        // onStart passes through here.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> oldAdapter = mAdapter;
        mAdapter = firebaseRecyclerAdapter;
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
        if (oldAdapter != null) {
            oldAdapter.cleanup();
        }

    }



    /**
     * Holds one list row; every setter looks its view up in mView when called, and the database
     * references are created per holder.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{

        View mView;
        TextView DisplayNoOfComments;
        TextView DisplayNoOfApplies;
        TextView CompanyName;
        DatabaseReference CommentsRef;
        DatabaseReference ViewsRef;
        int countApplies, CommentsCounter,countViews;
        ImageView  SavePostBtn,favourContactBtn;
        DatabaseReference SaveRef;
        DatabaseReference favourRef;
        FirebaseAuth mAuth;
        String currentUserId;
        TextView viewCounter;

        public PostVieHolder(View itemView){
            super(itemView);
            mView = itemView;

            // The view counter text view is stored as DisplayNoOfApplies, which setPostVies
            // writes.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);

            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();
        }

        //setPostViews
        public void setPostVies(final String PostKey){

            // Reads Views/<PostKey> once and counts its children.
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){

                        // The shown count is the number of children under Views/<PostKey> plus 6,
                        // e.g. 4 children display "10 Views".
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText (Integer.toString(countApplies + 6) + " Views");


                    }else{

                        // When Views/<PostKey> is absent, the child count is 0, so this shows
                        // "6 Views".
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText (Integer.toString(countApplies + 6) + " Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

        /**
         * Attaches a listener to the whole Saved/Blog node that stays registered; for a signed-in
         * user it sets the filled favourite icon when Saved/Blog/<uid> contains PostKey, and with
         * no user it does nothing.
         */
        public void setSaveButtonStatus(final String PostKey){

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if(mAuth.getCurrentUser() != null) {
                        if(dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)){
                            // countApplies is overwritten here with the child count of
                            // Saved/Blog/<PostKey>, which the row never displays.
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);

                        }
                        else{
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        }
                    }
                }



                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

        public void setTitle(String title){
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String itemPrice){
            TextView item_price = mView.findViewById(R.id.itemPrice);
            item_price.setText(itemPrice);
        }

        public void setItemFor(String itemFor){
            TextView item_for = mView.findViewById(R.id.forType);
            item_for.setText(itemFor);
        }

        public void setDes(String desc){
            TextView post_desc = mView.findViewById(R.id.postDes);
            post_desc.setText(desc);
        }

        public void setContacts(String cost){
            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(cost);
        }

        /**
         * Loads the post image from Picasso's cache only first; if that fails, onError loads it
         * again allowing the network, with the house placeholder shown meanwhile.
         */
        public void setImage(final String image, final Context ctx){
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE)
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

        /**
         * Same cache-first, then network retry as setImage, applied to the round poster avatar
         * with a user placeholder.
         */
        public void setProfileImage(final String image, final Context ctx){
            final ImageView post_profile_image = (CircleImageView)mView.findViewById(R.id.userImage);

            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.avata_user).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(ctx).load(image)
                            .placeholder(R.drawable.avata_user).into(post_profile_image);
                }
            });
        }

    }

    public void LoadPostActivity(View view) {

    }

    /**
     * Returns a lowercase two-letter country code, preferring the SIM's country, e.g. "UG" becomes
     * "ug"; the network country is consulted only on non-CDMA phones.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a two-letter value is accepted, so an empty SIM country falls through to the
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
        // Reached when neither source gives a two-letter code, on a CDMA phone without a SIM code,
        // or after any exception, which the empty catch swallows.
        return null;
    }


}
