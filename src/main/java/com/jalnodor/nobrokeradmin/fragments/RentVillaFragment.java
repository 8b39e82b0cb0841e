/*
 * Lists villa-for-rent posts from the realtime database in a reversed RecyclerView, with a banner
 * ad above them. onCreateView reads the location and ad unit from the arguments and sets up the
 * ad, the database references and the layout manager. onStart then watches <location>/For
 * Rent/Villa and, while that is empty, watches Uganda/For Rent/Villa instead, pointing
 * ContactsReference and location2 at whichever tree is shown before LoadPosts builds the adapter.
 * Each bound row is filled from a Posts model, loads its poster's avatar through a second lookup
 * and opens PostDetailActivity when tapped. onStop removes both listeners and cleans up the
 * adapter, so the next onStart attaches them afresh.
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

public class RentVillaFragment extends Fragment {

    Boolean SaveChecker = false;
    private View mView;
    private RecyclerView mRecyclerView;
    private DatabaseReference UsersReference, SaveRef, ContactsReference;
    private FirebaseAuth mAuth;
    /**
     * location is the requested root, location2 the root whose posts are actually shown (location
     * or "Uganda"), and bannerID the ad unit id passed on to the detail screen.
     */
    private String location, location2, bannerID;
    private DatabaseReference mRef, ugRef;
    /**
     * Kept so onStop and the fallback logic can detach them; a null value means that listener is
     * not attached.
     */
    private ValueEventListener mRefListener, ugRefListener;
    /**
     * The adapter currently set on the list, replaced on every LoadPosts call.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_rent_shop, container, false);
        mView = v;

        // getArguments() must be non-null here, and location later becomes a child path in
        // onStart.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");

        AdView mAdView2 = new AdView(getContext());
        mAdView2.setAdSize(AdSize.BANNER);
        mAdView2.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        LinearLayout layout2 = mView.findViewById(R.id.adMobView1);
        layout2.addView(mAdView2);

        // The request is only sent when both the banner size and the unit id are set on the view.
        if (mAdView2.getAdSize() != null && mAdView2.getAdUnitId() != null) {
            mAdView2.loadAd(adRequest);
        }

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        // Read in populateViewHolder to fetch each poster's avatar from Users/<uid>.
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With the query ordered by timestamp ascending, a reversed layout puts the highest
        // timestamp at the top, and stackFromEnd makes the reversed list start filling from the
        // top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }


    @Override
    public void onStart() {

        super.onStart();

        // Shown only while the Uganda fallback is displayed, alongside the no-data message.
        final TextView labelText = mView.findViewById(R.id.lableText);
        labelText.setText("Villas for Rent in Uganda");

        mRef = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Villa");
        mRef.keepSynced(true);
        // A persistent listener, so the page switches between local and fallback posts whenever
        // the location tree gains or loses its last post.
        mRefListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Local posts exist, so the fallback listener is dropped; otherwise it could
                    // call LoadPosts again and re-point ContactsReference at Uganda.
                    if (ugRefListener != null) {
                        ugRef.removeEventListener(ugRefListener);
                        ugRefListener = null;
                    }
                    location2 = location;

                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Villa");
                    ContactsReference.keepSynced(true);

                    TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                    textView2.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);

                    // LoadPosts queries ContactsReference, so that reference has to be assigned
                    // before this call.
                    LoadPosts();

                } else {
                    // Nothing in the chosen location: fall back to the Uganda listings
                    if (ugRefListener != null) {
                        // Detaches the previous fallback listener, so repeated empty snapshots do
                        // not stack several listeners on ugRef.
                        ugRef.removeEventListener(ugRefListener);
                    }
                    ugRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Villa");
                    ugRef.keepSynced(true);
                    ugRefListener = ugRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (snapshot.exists()) {
                                // The detail screen gets location2, so it opens the post from the
                                // same tree the row came from.
                                location2 = "Uganda";

                                TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                                // The message names the requested location, while the list below
                                // shows the Uganda posts.
                                textView2.setText("Sorry No Villas For Rent Ads found in " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                textView2.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Villa");
                                ContactsReference.keepSynced(true);

                                LoadPosts();

                            } else {
                                // Uganda is empty as well, so the list goes back to the requested
                                // location and the adapter's own empty check shows textViewNoData.
                                location2 = location;

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Villa");
                                ContactsReference.keepSynced(true);

                                TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                                textView2.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);

                                LoadPosts();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Both listeners report failures through HomeFragment.showLoadError
                            // with this fragment's view.
                            HomeFragment.showLoadError(mView, error);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                HomeFragment.showLoadError(mView, error);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes what onStart attached; nulling the fields keeps them in step with the null checks
        // in onStart's callbacks.
        if (mRefListener != null) {
            mRef.removeEventListener(mRefListener);
            mRefListener = null;
        }
        if (ugRefListener != null) {
            ugRef.removeEventListener(ugRefListener);
            ugRefListener = null;
        }
        if (mAdapter != null) {
            // cleanup stops the adapter listening on its query; a later onStart builds a new
            // adapter through LoadPosts.
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * Builds a new adapter over ContactsReference ordered by timestamp, cleaning up the previous
     * one first. It runs from onStart's callbacks each time the shown tree is chosen or changes.
     */
    private void LoadPosts() {
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        Query itemsQuery = ContactsReference.orderByChild("timestamp");
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter2 = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (Posts.class, R.layout.res_single_item, PostVieHolder.class, itemsQuery) {
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView textView1 = mView.findViewById(R.id.textViewNoData);
                            textView1.setText("Sorry No Villas For Rent Ads found in " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            textView1.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position) {

                // The post's node key, used for the detail intent, the view count and the row tag.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());

                // Joins four fields with " - "; a null getter shows up as the text "null" through
                // string concatenation.
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());

                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());

                viewHolder.setItemFor(model.getForType());

                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                // Set again on every bind, replacing the listener a recycled row had; location2 is
                // read when the row is clicked, not when it is bound.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent PostDetailActiviy = new Intent(getContext(), PostDetailActivity.class);
                        PostDetailActiviy.putExtra("PostKey", PostKey);
                        PostDetailActiviy.putExtra("Type", "Villa");
                        PostDetailActiviy.putExtra("forType", "For Rent");
                        PostDetailActiviy.putExtra("location", location2);
                        PostDetailActiviy.putExtra("bannerID", bannerID);
                        startActivity(PostDetailActiviy);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The avatar callback compares this tag with its own PostKey, so a row recycled
                // for another post by then ignores the late image.
                viewHolder.mView.setTag(PostKey);

                // The avatar takes two lookups. The post's uid child names the poster, then
                // Users/<uid>/image gives the picture. Each post is expected to carry a uid; a
                // user without an image keeps the placeholder.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {

                            String userPoster = snapshot.child("uid").getValue().toString();

                            UsersReference.child(userPoster).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    // getContext() is null once the fragment is detached, and the
                                    // tag check skips rows that now show a different post.
                                    if (snapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        String userImage = snapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(userImage, getContext());

                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

            }
        };

        mAdapter = firebaseRecyclerAdapter2;
        mRecyclerView.setAdapter(firebaseRecyclerAdapter2);
    }

    /**
     * Holds one row view; each setter looks up its child view on every call. The constructor
     * prepares references to Views, Saved/Blog and Comments.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        /**
         * countApplies is overwritten by both setPostVies and setSaveButtonStatus.
         */
        int countApplies;
        int CommentsCounter, countViews;
        ImageView SavePostBtn, favourContactBtn;
        TextView DisplayNoOfApplies, DisplayNoOfComments, viewCounter;
        TextView CompanyName;
        DatabaseReference ViewsRef, SaveRef, CommentsRef, favourRef;
        String currentUserId;
        FirebaseAuth mAuth;

        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // The viewCounter view is the one setPostVies writes its views text into.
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
         * Shows one more than five plus the number of children under Views/<PostKey>. Four view
         * entries show "10 Views", and a post with no entries shows "6 Views". The count is read
         * once per bind from Views/<PostKey>.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");

                    } else {

                        countApplies = (int) dataSnapshot.getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * Keeps a lasting listener on all of Saved/Blog; when a user is signed in and
         * Saved/Blog/<uid> contains PostKey, it shows the filled favourite icon. When no one is
         * signed in, it does nothing.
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
         * setCount1 to setCount5 write the bed, garage, balcony, bath and tv strings from
         * populateViewHolder into the beds, car, balcony, bath and tv views.
         */
        public void setCount1(String count1) {
            TextView count = mView.findViewById(R.id.beds);
            count.setText(count1);
        }

        public void setCount2(String count2) {
            TextView count = mView.findViewById(R.id.car);
            count.setText(count2);
        }

        public void setCount3(String count3) {
            TextView count = mView.findViewById(R.id.balcony);
            count.setText(count3);
        }

        public void setCount4(String count4) {
            TextView count = mView.findViewById(R.id.bath);
            count.setText(count4);
        }

        public void setCount5(String count5) {
            TextView count = mView.findViewById(R.id.tv);
            count.setText(count5);
        }

        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String price) {
            TextView item_price = mView.findViewById(R.id.itemPrice);
            item_price.setText(price);
        }

        public void setItemFor(String type) {
            TextView itemFor = mView.findViewById(R.id.forType);
            itemFor.setText(type);
        }

        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String contacts) {
            TextView post_contacts = mView.findViewById(R.id.postCost);
            post_contacts.setText(contacts);
        }

        /**
         * Loads the post's first image URL into itemImage, with property_home_ten as the
         * placeholder while loading.
         */
        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // Try the offline cache first, then fall back to the network
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // The retry keeps the default network policy, so it can fetch the image the
                    // offline-only attempt could not find.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }

        /**
         * The avatar follows the same offline-then-network order, with avata_user as the
         * placeholder.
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

    /**
     * Returns a lowercase two-letter country code from the SIM, or else from the network unless
     * the phone is CDMA. It returns null when neither gives two letters or when any exception is
     * thrown.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Lowercasing with Locale.US keeps the result independent of the device's language.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void LoadPostActivity(View view) {

    }

}
