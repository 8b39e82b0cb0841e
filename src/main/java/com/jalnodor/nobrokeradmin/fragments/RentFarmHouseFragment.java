/*
 * A fragment that lists farm houses for rent, reading posts from the Firebase path <location>/For
 * Rent/Farm House, or from Uganda/For Rent/Farm House when the chosen location has none.
 * onCreateView reads the arguments and sets up the banner ad and the list. onStart attaches the
 * listener that picks which path to show, and onStop detaches it. Each time the path is chosen,
 * ContactsReference and location2 are set first and then LoadPosts builds a
 * FirebaseRecyclerAdapter over that path ordered by timestamp. The adapter fills PostVieHolder
 * rows and loads each poster's image from Users. The view count comes from Views.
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

public class RentFarmHouseFragment extends Fragment {

    private RecyclerView mRecyclerView;
    Boolean SaveChecker = false;
    private View mView;
    private DatabaseReference ContactsReference, SaveRef, UsersReference;
    private FirebaseAuth mAuth;
    /**
     * The location passed in through the arguments; used in database paths and in the no-data
     * messages.
     */
    private String location;
    /**
     * The location the shown posts were read from: either location or "Uganda". It is read when a
     * row is clicked, so a click always passes the branch that is current at that moment.
     */
    private String location2;
    private String bannerID;
    /**
     * Each reference is kept beside its listener so that onStop and the primary listener can
     * detach the same listener from the same node.
     */
    private DatabaseReference rentRef, fallbackRef;
    private ValueEventListener rentListener, fallbackListener;
    /**
     * The adapter that is currently live. LoadPosts and onStop call cleanup on it before it is
     * replaced or dropped, so an old adapter stops listening.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the shop list. Its ids (postsList, adMobView1, textViewNoData,
        // textViewNoData2, lableText, progressBar) are looked up here and in onStart.
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // Needs a non-null arguments Bundle. Both values may be null if their keys were never put.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");

        //-----Ads
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);

        // Ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is created in code and added to the adMobView1 container, and its unit id
        // comes from the bannerID argument.
        LinearLayout adLayout = mView.findViewById(R.id.adMobView1);
        adLayout.addView(adView);
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        // Both nodes are kept synced, so their data stays in the local cache for the row-level
        // reads done in populateViewHolder.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // With reverse layout and stack-from-end, the last adapter item is drawn at the top. Since
        // the query sorts by ascending timestamp, the newest post appears first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The label is shown only when posts come from the Uganda fallback. The other branches
        // hide it again.
        final TextView textView = mView.findViewById(R.id.lableText);

        textView.setText("Farm Houses for Rent in Uganda");

        //Get Posts...

       DatabaseReference FarmHouseCheckRef = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Farm House");
        // This listener stays attached while the fragment is started. Each change to the local
        // node reruns the choice between the local and the fallback path.
        FarmHouseCheckRef.keepSynced(true);


        // Stored before the listener is added, so onStop can remove it from the same reference.
        rentRef = FarmHouseCheckRef;
        rentListener = FarmHouseCheckRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Any fallback listener from an earlier callback is removed first, so at most one
                // fallback listener is attached at a time.
                if (fallbackListener != null) {
                    fallbackRef.removeEventListener(fallbackListener);
                    fallbackListener = null;
                }
                // For example, if location is "Kampala" and Kampala/For Rent/Farm House has
                // children, posts come from Kampala and both no-data texts are hidden.
                if (dataSnapshot.exists()){
                    location2 = location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Farm House");
                    ContactsReference.keepSynced(true);

                    TextView textViewNoData = mView.findViewById(R.id.textViewNoData2);

                    textViewNoData.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);

                    // ContactsReference and location2 must be set before this call, because
                    // LoadPosts and every click read them.
                    LoadPosts();

                }else {

                    // No posts for this location: fall back to the whole country
                    DatabaseReference FarmHouseCheckRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Farm House");
                    FarmHouseCheckRef.keepSynced(true);
                    // Stored so that both a later primary callback and onStop can detach this
                    // listener.
                    fallbackRef = FarmHouseCheckRef;
                    fallbackListener = FarmHouseCheckRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // The local node is empty but the country node has posts. Those posts
                            // are shown under textViewNoData2, which explains that none were found
                            // in the chosen location.
                            if (dataSnapshot.exists()){

                                location2 = "Uganda";

                                TextView textViewNoData = mView.findViewById(R.id.textViewNoData2);
                                textViewNoData.setText("Sorry No Farm House For Rent Ads found in "+location+"!  \n \n"+" Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                textViewNoData.setVisibility(View.VISIBLE);
                                textView.setVisibility(View.VISIBLE);
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Farm House");
                                ContactsReference.keepSynced(true);

                                LoadPosts();

                            }else {
                                // Neither node has posts, so the list goes back to the empty local
                                // path. The adapter's onDataChanged then shows the textViewNoData
                                // message.
                                location2 = location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Farm House");
                                ContactsReference.keepSynced(true);

                                TextView textViewNoData = mView.findViewById(R.id.textViewNoData2);

                                textViewNoData.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);

                                LoadPosts();

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // A failed read is handed to HomeFragment.showLoadError with this
                            // fragment's root view.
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
        // This is the counterpart to onStart: both path listeners and the adapter's listeners are
        // released. onStart attaches them again and builds a new adapter.
        super.onStop();
        if (rentListener != null) {
            rentRef.removeEventListener(rentListener);
            rentListener = null;
        }
        if (fallbackListener != null) {
            fallbackRef.removeEventListener(fallbackListener);
            fallbackListener = null;
        }
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    private void LoadPosts() {
        // cleanup stops the previous adapter's listening before a new one is built for the
        // possibly different ContactsReference.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        // orderByChild("timestamp") sorts ascending. Combined with the reversed layout manager,
        // the newest post is shown first.
        Query QueryRef = ContactsReference.orderByChild("timestamp");
        FirebaseRecyclerAdapter<Posts, PostVieHolder> adapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.res_single_item,
                        PostVieHolder.class,
                        QueryRef
                ) {
            // Runs after the adapter's data changes. A one-shot read of the same query decides
            // whether to show the empty message, and the progress bar is hidden in both cases.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                QueryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {

                            TextView textViewNoData = mView.findViewById(R.id.textViewNoData);

                            // The message always names location, even though the query may point
                            // at Uganda.
                            textViewNoData.setText("Sorry No Farm House For Rent Ads found in " + location + "!  \n \n" + " Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");

                            textViewNoData.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position) {

                // The post's database key is used to open its details, to look up its views, and
                // as the row's tag.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());

                // For example, type "Farm House", address "Entebbe Road", date "1/2" and time
                // "10:00" are joined as "Farm House - Entebbe Road - 1/2 - 10:00".
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());

                // The currency and cost are joined with two spaces, e.g. "UGX  500000".
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());

                // The five counters are bed, garage, balcony, bath and tv, in that order.
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                // The intent passes the key, the fixed type and forType values, the branch in
                // location2 and bannerID, so PostDetailActivity can find the same post node.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(getContext(), PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type","Farm House");
                        clickPostIntent.putExtra("forType","For Rent");
                        clickPostIntent.putExtra("location",location2);
                        clickPostIntent.putExtra("bannerID",bannerID);
                        startActivity(clickPostIntent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The tag marks which post this recycled row currently shows. The asynchronous
                // profile-image callback below checks it before writing.
                viewHolder.mView.setTag(PostKey);

                // This is a two-step one-shot lookup: the post's uid child, then
                // Users/<uid>/image. It expects each existing post to hold a uid.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String userID = dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(userID).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // The image is applied only if the fragment is still attached
                                    // and the row has not been rebound to another post while the
                                    // reads were pending.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {
                                        String image = dataSnapshot.child("image").getValue().toString();

                                        viewHolder.setProfileImage(image, getContext());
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


        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * A row holder for res_single_item. The fragment calls its setters from populateViewHolder,
     * and it reads views and saves from its own database references.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        int countApplies;
        DatabaseReference ViewsRef, SaveRef, CommentsRef;
        DatabaseReference favourRef;
        TextView DisplayNoOfApplies, CompanyName;
        String currentUserId;
        FirebaseAuth mAuth;
        ImageView SavePostBtn;
        ImageView favourContactBtn;

        TextView DisplayNoOfComments;
        int CommentsCounter;
        int countViews;
        TextView viewCounter;

        /**
         * The references are created once per holder and reused across rebinds.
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
         * Reads Views/PostKey once per bind. The shown number is its child count plus 6, e.g. 4
         * children show "10 Views". When it does not exist, the count is 0 and the text is
         * "6 Views".
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    } else {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

        /**
         * Adds a persistent listener on the whole Saved/Blog node. When the signed-in user's child
         * there contains PostKey, the button shows the filled favourite icon. With no signed-in
         * user, nothing changes.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (mAuth.getCurrentUser() != null) {
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            // In both branches, countApplies is set to the child count of
                            // Saved/Blog/<PostKey>, not the user's entry.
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
         * Each setCountN writes one plain text field: 1 is beds, 2 is car, 3 is balcony, 4 is bath
         * and 5 is tv.
         */
        public void setCount1(String text) {

            TextView count = mView.findViewById(R.id.beds);
            count.setText(text);


        }

        public void setCount2(String text) {

            TextView count = mView.findViewById(R.id.car);
            count.setText(text);


        }

        public void setCount3(String text) {

            TextView count = mView.findViewById(R.id.balcony);
            count.setText(text);


        }

        public void setCount4(String text) {

            TextView count = mView.findViewById(R.id.bath);
            count.setText(text);


        }

        public void setCount5(String text) {

            TextView count = mView.findViewById(R.id.tv);
            count.setText(text);


        }


        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String price) {
            TextView post_price = mView.findViewById(R.id.itemPrice);
            post_price.setText(price);
        }

        public void setItemFor(String type) {
            TextView post_type = mView.findViewById(R.id.forType);
            post_type.setText(type);
        }

        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String contacts) {
            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(contacts);
        }

        /**
         * Loads the post's main image into itemImage, showing the property placeholder until it
         * arrives.
         */
        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            // Try the offline cache first, then fall back to the network
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {


                }

                @Override
                public void onError() {
                    // This second request has no network policy, so Picasso may use the network.
                    // It keeps the same placeholder.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);

                }
            });

        }

        /**
         * Loads the poster's picture into the round userImage view, using the same
         * cache-then-network steps as setImage, with the avatar placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {
            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.avata_user).into(post_profile_image, new Callback() {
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
     * Returns a lowercase two-letter ISO country code, or null. The SIM country is tried first,
     * e.g. "UG" becomes "ug".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        // Reached when neither code is usable or when any exception was thrown above.
        return null;
    }
}
