/*
 * Lists building-floor-for-sale posts from Firebase Realtime Database in a RecyclerView, under a
 * banner ad, with a static helper that reports the device's country code. onCreateView reads the
 * "bannerID" and "location" arguments, adds the ad and sets up the layout manager. onStart watches
 * the location's node and picks which node to list, storing it in ContactsReference and location2
 * before calling LoadPosts. LoadPosts builds a FirebaseRecyclerAdapter whose rows are filled by
 * PostVieHolder, which fetches each post's view count and owner avatar. onStop detaches the node
 * listener and the adapter, so each onStart starts the choice afresh.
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
import androidx.annotation.Nullable;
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class BuyBuilingFloorFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private View mView;
    /**
     * UsersReference is read during row binding to find each post owner's avatar under
     * Users/<uid>.
     */
    private DatabaseReference UsersReference,SaveRef;
    private FirebaseAuth mAuth;
    /**
     * The node whose posts are listed; onStart's listeners set it before every LoadPosts call, and
     * both the adapter query and the per-row owner lookup read from it.
     */
    private DatabaseReference ContactsReference;
    Boolean SaveChecker = false;
    /**
     * location2 names the node actually listed, either location or "Uganda", and is passed to the
     * details screen so it reads the post from the same node.
     */
    private String bannerID,location,location2;
    private DatabaseReference DataReference;
    /**
     * Kept as fields so onStop can detach exactly the listener that onStart attached.
     */
    private ValueEventListener DataListener;
    /**
     * The adapter currently on the list; LoadPosts cleans up and replaces it, and onStop cleans it
     * up and clears it.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);
        // getArguments() is null when the fragment was created without a Bundle, and this call
        // then throws, so callers must always supply arguments with "bannerID" and "location".
        bannerID = getArguments().getString("bannerID");

        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(mAdView);
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        // Used as the top-level node name in onStart and inside the no-data messages.
        location = getArguments().getString("location");

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);
        //--------------------- RECYCLIERS; -----------------
        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout shows the adapter's last item first; with the query ordered by ascending
        // timestamp, the post with the largest timestamp ends up at the top, and stacking from the
        // end keeps the list starting there.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        final TextView labelText = mView.findViewById(R.id.lableText);
        // The label stays hidden unless the Uganda fallback is in use, when it is made visible.
        labelText.setText("BuildingFloors for Sale in Uganda");
        // Posts are read from <location>/For Sale/BuildingFloor first. Only if that node is empty
        // does the code fall back to the Uganda node below. This listener stays attached until
        // onStop, so every later change to the node runs the whole choice again.
        DataReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("BuildingFloor");
        DataReference.keepSynced(true);
        DataReference.addValueEventListener(DataListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The location has posts, so both notices are hidden and its node is listed
                // directly.
                if (dataSnapshot.exists()){
                    location2 = location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("BuildingFloor");
                    ContactsReference.keepSynced(true);
                    TextView DataNoFound = mView.findViewById(R.id.textViewNoData2);
                    DataNoFound.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                    LoadPosts();
                }else {
                    // Read once, not watched; a later change to the Uganda node alone does not
                    // rerun this choice, only a change to the location node does.
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("BuildingFloor");
                    ref.keepSynced(true);
                    ref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()){
                                // The listed node becomes Uganda, so the details screen must be
                                // told Uganda rather than the requested location.
                                location2 = "Uganda";
                                TextView DataNoFound = mView.findViewById(R.id.textViewNoData2);
                                // Shown above the Uganda posts to explain that none were found for
                                // the requested location.
                                DataNoFound.setText("Sorry No Building Floor For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                DataNoFound.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("BuildingFloor");
                                ContactsReference.keepSynced(true);
                                LoadPosts();
                            }else {
                                location2 = location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("BuildingFloor");
                                ContactsReference.keepSynced(true);
                                TextView DataNoFound = mView.findViewById(R.id.textViewNoData2);
                                DataNoFound.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);
                                LoadPosts();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Read errors are handed to HomeFragment.showLoadError along with the
                            // fragment view.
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
        // Without removal the listener would keep firing after the fragment stops and rebuild the
        // adapter on a stopped view; DataReference is always set when DataListener is, since both
        // are assigned together in onStart.
        if (DataListener != null) {
            DataReference.removeEventListener(DataListener);
        }
        // cleanup stops the adapter listening to its query; clearing the field makes the next
        // LoadPosts skip a second cleanup of the same adapter.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Builds a fresh adapter over the current ContactsReference and puts it on the list; it may
     * run several times per start, since every change to the watched node calls it again.
     */
    private void LoadPosts() {
        // Posts are ordered by their "timestamp" child, ascending; the reversed layout turns this
        // into newest first.
        final Query itemsQuery = ContactsReference.orderByChild("timestamp");
        final FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.single_item,
                        PostVieHolder.class,
                        itemsQuery
                ) {
            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, final int position) {
                // The post's key under ContactsReference, used for the click extras, the view
                // count and the owner lookup.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // Joins type, address, date and time with " - ", for example "Office - Kampala
                // Road - 12/03 - 10:00".
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                // Currency and cost are separated by two spaces, for example "UGX  500000".
                viewHolder.setItemPrice(model.getCurrency() +"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());
                // The extras tell the details screen the post key and the exact node path
                // (location2 / "For Sale" / "BuildingFloor") to read it from.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent clickPostIntent = new Intent(getContext(), PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "BuildingFloor");
                        clickPostIntent.putExtra("forType", "For Sale");
                        clickPostIntent.putExtra("location", location2);
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The tag records which post this row is now bound to; when a recycled row is
                // rebound, the tag changes and late avatar replies for the old post are dropped by
                // the check below.
                viewHolder.mView.setTag(R.id.userImage, PostKey);
                // The post's "uid" field leads to the owner under Users, and the owner's "image"
                // is shown as the avatar. Both are read once per bind, and the avatar is only
                // set while the row still shows this post.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            // Each listed post is expected to carry a "uid" child; getValue()
                            // returns null when it is absent, and toString() then throws.
                            String usrId = dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(usrId).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // getContext() is null once the fragment is detached, so the
                                    // avatar is skipped if the reply arrives after that.
                                    if (dataSnapshot.hasChild("image") && getContext() != null
                                            && PostKey.equals(viewHolder.mView.getTag(R.id.userImage))) {
                                        final String banner = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(banner, getContext());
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

            @Override
            public void onDataChanged() {
                //CODES FOR Total Posts
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // Any post under the node hides both the spinner and the message; an empty
                        // node shows the message and still hides the spinner.
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            TextView DataNoFound = mView.findViewById(R.id.textViewNoData);
                            String DataMessageFound = "Sorry No Building Floor For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!";
                            DataNoFound.setText(DataMessageFound);
                            DataNoFound.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

        };

        // The old adapter must stop listening before it is replaced, or both would keep receiving
        // updates from their queries.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = firebaseRecyclerAdapter;
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }


    public void LoadPostActivity(View view) {
    }

    /**
     * Passed by class to the adapter, which builds one from each inflated single_item view, so it
     * is a public static class with a View constructor.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        DatabaseReference SaveRef,ViewsRef,CommentsRef;
        ImageView SavePostBtn;
        ImageView favourContactBtn;
        int countApplies,countViews,CommentsCounter;
        TextView DisplayNoOfApplies,viewCounter, CompanyName, DisplayNoOfComments;
        FirebaseAuth mAuth;
        String currentUserId;
        DatabaseReference favourRef;
        /**
         * Caches the row view, the view counter text and the database references that the setters
         * below read from.
         */
        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;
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
         * The view count is the number of children under Views/<PostKey>, plus 6. For example, 4
         * children show "10 Views". When the Views node is missing the count is 0, so "6 Views" is
         * shown. Each call reads Views/<PostKey> once.
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()){
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");
                    }else {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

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
         * Each text setter looks up its target view in the row on every call and replaces its
         * text.
         */
        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String title) {
            TextView post_title = mView.findViewById(R.id.itemPrice);
            post_title.setText(title);
        }

        public void setItemFor(String title) {
            TextView post_title = mView.findViewById(R.id.forType);
            post_title.setText(title);
        }

        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        /**
         * Writes into the postCost view; LoadPosts passes the type, address, date and time line
         * here, not the price.
         */
        public void setContacts(String des) {
            TextView post_des = mView.findViewById(R.id.postCost);
            post_des.setText(des);
        }

        /**
         * First tries Picasso's local cache only (OFFLINE policy); only if that fails does onError
         * load the same URL again, allowing the network, with the same placeholder.
         */
        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten)
                    .into(post_profile_image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(ctx).load(image)
                                    .placeholder(R.drawable.property_home_ten)
                                    .into(post_profile_image);
                        }
                    });
        }
        /**
         * Same cache-first, then-network loading as setImage, into the round avatar view with the
         * default user placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {
            final ImageView post_profile_image = (CircleImageView) mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.avata_user)
                    .into(post_profile_image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(ctx).load(image)
                                    .placeholder(R.drawable.avata_user)
                                    .into(post_profile_image);
                        }
                    });
        }
    }

    /**
     * Returns a lowercase two-letter country code: the SIM's country if it has exactly two
     * letters, otherwise the network's country when the phone is not CDMA, otherwise null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Lowercased with Locale.US so the result does not depend on the device's language
                // rules.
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
        return null;
    }

}
