/*
 * Shows a live list of "For Sale" rental posts whose "area" starts with the chosen city, with a
 * banner ad above the list. onCreateView reads the "location", "city" and "bannerID" arguments,
 * loads the ad, builds the database references and lays out the list. onStart binds a
 * FirebaseRecyclerAdapter to the filtered query, and onStop cleans it up. Each row is filled from
 * the Posts model, then enriched by separate one-shot reads for its view count and its poster's
 * avatar. The row's tag holds its post key so that late replies cannot change a row that now shows
 * another post.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Objects;

/**
 * onCreateView must run before onStart, because onStart uses ContactsReference, mView and
 * mRecyclerView, which are set only there.
 */
public class BuyRentalsFragment2 extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * A new adapter is built in each onStart and cleaned up in each onStop, so this field is
     * non-null only once onStart has run.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> postsVieHolderFirebaseRecyclerAdapter;
    private View mView;
    /**
     * ContactsReference is fixed to <location>/For Sale/Rentals when the view is created, so a
     * later change to location does not move it.
     */
    private DatabaseReference ContactsReference,SaveRef;
    private DatabaseReference UsersReference;
    private String location,city,bannerID;
    Boolean SaveChecker = false;
    private FirebaseAuth mAuth;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment needs an arguments Bundle: Java assertions are off unless enabled, so a
        // missing Bundle fails at the first getString call rather than at the assert.
        mView = inflater.inflate(R.layout.fragment_rent_shop,container,false);
        assert getArguments() != null;
        location = getArguments().getString("location");
        city = getArguments().getString("city");
        bannerID = getArguments().getString("bannerID");

        // requireNonNull throws if the fragment is not attached to a context when its view is
        // created.
        AdView padView = new AdView(Objects.requireNonNull(getContext()));
        padView.setAdSize(AdSize.BANNER);
        padView.setAdUnitId(bannerID);

        AdRequest mPadRequest = new AdRequest.Builder().build();
        LinearLayout mAdMobView1 = mView.findViewById(R.id.adMobView1);
        mAdMobView1.addView(padView);
        if ((padView.getAdSize() != null) || (padView.getAdUnitId() != null)){
            padView.loadAd(mPadRequest);
        }

        // keepSynced(true) keeps these nodes synced locally even while no listener is attached, so
        // later one-shot reads can be answered from the local copy.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Rentals");
        ContactsReference.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);
        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stackFromEnd shows the rows in reverse query order, so the last item
        // matched by the query appears at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city+"\uf8ff");
        // Legacy FirebaseUI constructor: model class, row layout, holder class and query. Rows
        // follow the query live until onStop cleans the adapter up.
        postsVieHolderFirebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.res_single_item, PostVieHolder.class,
                itemsQuery) {
            // Runs after each change to the adapter's data, and each time it issues another
            // one-shot read of the same query, only to choose between the no-data message and the
            // list.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // exists() is false when nothing under Rentals matched the prefix, which
                        // is the only case that shows the message.
                        if (dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        }else {
                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            textView.setText("Sorry No Rentals For Sale Ads found in "+city+", "+location+
                                    "!  \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            textView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // The progress bar is not hidden in this branch; error display is left to
                        // HomeFragment.showLoadError.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, final int position) {

                // The post's key under <location>/For Sale/Rentals. It drives the detail screen,
                // the view count, the avatar lookup and the row tag.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // Java string concatenation prints "null" for any missing field, for example "Flat
                // - null - date - time".
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                // Uses two spaces between currency and cost, for example "INR" and "25000" give
                // "INR  25000".
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());
                // The five counts go to the beds, car, balcony, bath and tv views; garage maps to
                // the car view.
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // "Type" and "forType" are fixed to "Rentals" and "For Sale", matching the
                        // path ContactsReference was built from, so the detail screen can find the
                        // same node.
                        Intent buyRentalsIntent = new Intent(getContext(), PostDetailActivity.class);
                        buyRentalsIntent.putExtra("PostKey", PostKey);
                        buyRentalsIntent.putExtra("Type", "Rentals");
                        buyRentalsIntent.putExtra("forType", "For Sale");
                        buyRentalsIntent.putExtra("location", location);
                        buyRentalsIntent.putExtra("bannerID", bannerID);
                        startActivity(buyRentalsIntent);

                    }
                });
                viewHolder.setPostVies(PostKey);
                // The tag must be set before the avatar reads start. When the row is recycled for
                // another post, the tag changes, and the check in the inner callback rejects the
                // stale reply.
                viewHolder.mView.setTag(PostKey);
                // Two-step lookup: the post's "uid" selects the Users node whose "image" fills the
                // avatar. Both are read once per bind.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            // requireNonNull throws if the post has no "uid" child.
                            String UserKey = Objects.requireNonNull(dataSnapshot.child("uid").getValue()).toString();
                            UsersReference.child(UserKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // getContext() is null once the fragment is detached, so the
                                    // check also stops Picasso from being called without a
                                    // context.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){

                                            // A user without "image", or a row that shows another
                                            // post by now, keeps its avatar.
                                            String userImage = dataSnapshot.child("image").getValue().toString();
                                            viewHolder.setProfileImage(userImage,getContext());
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

        mRecyclerView.setAdapter(postsVieHolderFirebaseRecyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // cleanup removes the adapter's listeners on the query. Since onStart builds a fresh
        // adapter, each start is paired with one cleanup.
        postsVieHolderFirebaseRecyclerAdapter.cleanup();
    }

    /**
     * The adapter is given this class and the row layout rather than an instance, so it needs a
     * public static class with a constructor that takes the row View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        ImageView SavePostBtn;
        TextView DisplayNoOfComments;
        TextView viewCounter,CompanyName;
        int CommentsCounter;
        DatabaseReference SaveRef;
        DatabaseReference CommentsRef,ViewsRef;
        int countApplies;
        FirebaseAuth mAuth;
        TextView DisplayNoOfApplies;
        View mView;
        String currentUserId;
        int countViews;
        ImageView favourContactBtn;
        DatabaseReference favourRef;

        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // The view-count text shown by setPostVies goes into the viewCounter view through this
            // field.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);
            // Each holder builds its own references to Views, Saved/Blog and Comments, with
            // keepSynced on each.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            mAuth = FirebaseAuth.getInstance();
        }

        /**
         * Shows the number of children under Views/<PostKey> plus 6. For example, 3 children shows
         * "9 Views", and no Views/<PostKey> node shows "6 Views".
         */
        public void setPostVies(final String PostKey) {
            // Reads Views/<PostKey> once per bind.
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



        /**
         * Marks the row as saved when Saved/Blog/<uid>/<PostKey> exists for the signed-in user.
         * Otherwise the icon is left unchanged, and nothing happens while signed out.
         * addValueEventListener keeps firing on every change under Saved/Blog, not just once.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (mAuth.getCurrentUser()!=null){
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)){
                            // countApplies is shared with setPostVies, so whichever callback runs
                            // last sets its value. Here the count is taken from
                            // Saved/Blog/<PostKey>, not from the user's node.
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        }else {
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
         * Each setter looks its view up again with findViewById on every bind and writes the given
         * text unchanged.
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

        public void setItemPrice(String itemPrice) {
            TextView post_price = mView.findViewById(R.id.itemPrice);
            post_price.setText(itemPrice);
        }

        public void setItemFor(String forType) {
            TextView post_for = mView.findViewById(R.id.forType);
            post_for.setText(forType);
        }

        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String contacts) {
            TextView post_contact = mView.findViewById(R.id.postCost);
            post_contact.setText(contacts);
        }

        /**
         * Loads from Picasso's cache only first (NetworkPolicy.OFFLINE). If that fails, onError
         * loads the same URL again with network access allowed. The placeholder shows while
         * loading.
         */
        public void setImage(final String image, final Context ctx) {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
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
         * Uses the same cache-first, then network, pattern as setImage, but into the circular
         * avatar with the user placeholder.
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
    /**
     * Returns a lower-case two-letter country code, such as "IN" from the SIM giving "in". It
     * first tries the SIM and then, on non-CDMA phones only, the network. Any other result, or any
     * exception, gives null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // A code is used only when it is exactly two characters long; an empty or longer value
            // falls through to the next source.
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
        return null;
    }
    /**
     * Takes a View, the shape used by an XML onClick handler; the body is empty, so a call has no
     * effect.
     */
    public void LoadPostActivity(View view) {
    }
}
