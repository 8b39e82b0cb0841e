/*
 * Lists shop sale posts from the Realtime Database in a RecyclerView and shows a banner ad above
 * them. onCreateView reads the "location" and "bannerID" arguments, builds the ad and sets up the
 * list. onStart keeps a listener on <location>/For Sale/Shops. If that node is empty, it does a
 * single read of the Uganda node and lists that one instead, with a notice. Whichever node is
 * chosen goes into ContactsReference, and LoadPosts builds an adapter over it. onStop removes the
 * listener and the adapter. Each row loads its own view count and poster avatar asynchronously,
 * and tapping a row opens PlotsDetailsActivity.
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

public class BuyShopFragment extends Fragment {

    private View mView;
    /**
     * ContactsReference is the node the list currently shows, and LoadPosts reads it, so it must
     * be assigned before each LoadPosts call. UsersReference is where posters' avatars are looked
     * up.
     */
    private DatabaseReference ContactsReference, UsersReference, SaveRef ;
    Boolean SaveChecker = false;
    /**
     * location is the requested area from the arguments. location2 is the area whose posts are
     * actually listed, which can be "Uganda" after the fallback, and it is passed to the detail
     * screen.
     */
    private String location,location2,bannerID;
    private FirebaseAuth mAuth;
    private RecyclerView mRecyclerView;
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;
    private DatabaseReference shopsRef;
    /**
     * shopsRef and shopsListener keep the persistent listener registered in onStart so that onStop
     * can remove exactly that one.
     */
    private ValueEventListener shopsListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The fragment must be created with arguments holding "location" and "bannerID"; otherwise
        // getArguments() returns null here. location is later used as a top-level database path
        // segment.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");



        // Load An Ad To the screen
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout linearLayout = mView.findViewById(R.id.adMobView1);
        linearLayout.addView(adView);
        // The ad view is attached to the layout before loading, so the banner space exists even if
        // no ad is requested.
        if(adView.getAdSize() != null || adView.getAdUnitId() != null)
        {
            adView.loadAd(adRequest);
        }


        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);
        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end shows the last item of the ascending "timestamp"
        // query at the top, so the newest posts come first and the list opens scrolled to them.
        LayoutManager.setReverseLayout(true);
        LayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(LayoutManager);
        return mView;
    }





    @Override
    public void onStart() {
        super.onStart();

        final TextView lable = mView.findViewById(R.id.lableText);
        // This label is hidden again when the requested location has its own posts. It is shown
        // only when the country-wide fallback list is used.
        lable.setText("Shops for Sale in Uganda");


        final DatabaseReference ShopsCheckRef = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Shops");
        ShopsCheckRef.keepSynced(true);
        // Kept in a field so onStop can detach this listener. onStart runs on every restart, so
        // without the removal the listeners would pile up.
        shopsRef = ShopsCheckRef;
        // This listener stays attached, so any change under the location node reruns the branch
        // choice and rebuilds the adapter through LoadPosts.
        ShopsCheckRef.addValueEventListener(shopsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Case 1: the location has shop posts, so they are listed directly and both
                // notices are hidden.
                if (dataSnapshot.exists()) {



                    location2 = location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Shops");
                    ContactsReference.keepSynced(true);
                    TextView textView = mView.findViewById(R.id.textViewNoData2);
                    textView.setVisibility(View.GONE);
                    lable.setVisibility(View.GONE);
                    LoadPosts();

                }else {

                    // Fall back to the country-wide listings
                    final DatabaseReference ShopsCheckRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("Shops");
                    ShopsCheckRef.keepSynced(true);
                    ShopsCheckRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            if (dataSnapshot.exists()) {

                                // Set before LoadPosts so that rows tapped in this list open their
                                // details under "Uganda" rather than under the empty location.
                                location2 = "Uganda";
                                final TextView textView = mView.findViewById(R.id.textViewNoData2);

                                textView.setText("Sorry No Shops For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                textView.setVisibility(View.VISIBLE);
                                lable.setVisibility(View.VISIBLE);
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("Shops");
                                ContactsReference.keepSynced(true);

                                LoadPosts();

                            }else {

                                location2 = location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Shops");
                                ContactsReference.keepSynced(true);
                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                textView.setVisibility(View.GONE);
                                lable.setVisibility(View.GONE);
                                LoadPosts();

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            HomeFragment.showLoadError(mView, databaseError);
                        }
                    });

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
        // Removes the listener that onStart added. Cleaning up the adapter stops its own database
        // listening until the next onStart builds a new one.
        shopsRef.removeEventListener(shopsListener);
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }


    /**
     * Replaces the list's adapter with a new one over ContactsReference, ordered by each post's
     * "timestamp" child. It can run many times while the fragment is started, once per change seen
     * by the persistent listener in onStart.
     */
    private void LoadPosts()
    {


        Query query = ContactsReference.orderByChild("timestamp");
        FirebaseRecyclerAdapter<Posts, PostVieHolder> adapter2
                = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.single_item,
                PostVieHolder.class,
                query
        ) {


            @Override
            public void onDataChanged() {
                //Dismiss progress bar here.
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {

                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            // location here is always the requested location, even when this
                            // branch is reached after the fallback.
                            textView.setText("Sorry No Shops For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            textView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }


            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                // The post's database key, taken from the snapshot at this position. It is used to
                // open details, to count views and to look up the poster.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // Builds one line such as "Shop - Main St - <date> - <time>", joined by " - " from
                // the model fields.
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent clickPostIntent = new Intent(getContext(),PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "Shops");
                        clickPostIntent.putExtra("forType", "For Sale");
                        // location2 tells the detail screen which top-level location node holds
                        // PostKey, which can differ from the requested location.
                        clickPostIntent.putExtra("location", location2);
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);

                    }
                });


                viewHolder.setPostVies(PostKey);


                // Looks up the post's uid and then that user's image under Users/<uid>. This
                // requires every existing post to have a "uid" child, because a missing value
                // makes toString throw. A user without "image" keeps the placeholder avatar.
                viewHolder.mView.setTag(PostKey);
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {

                            // Holders are recycled while this two-step read is in flight. The tag
                            // set above lets the inner callback check that the holder still shows
                            // this post before it sets an image.
                            final String uid = dataSnapshot.child("uid").getValue().toString();


                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // getContext() is null once the fragment is detached, so a
                                    // late callback does nothing in that case.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        final String image = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(image, getContext());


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

        if (mAdapter != null) {
            // The old adapter is cleaned up first so that it stops listening to the database
            // before the new one replaces it in the RecyclerView.
            mAdapter.cleanup();
        }
        mAdapter = adapter2;
        mRecyclerView.setAdapter(adapter2);

    }

    // Country Detector
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }



    public void LoadPostActivity(View view)
    {



    }

    /**
     * Row holder. Each instance builds its own references to the Views, Saved/Blog and Comments
     * nodes, and the set* methods fill the row's widgets from a bound post.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder
    {

        View mView;
        ImageView SavePostBtn;
        TextView viewCounter,DisplayNoOfComments,CompanyName,DisplayNoOfApplies;
        int countApplies,countViews, CommentsCounter;
        ImageView favourContactBtn;
        DatabaseReference ViewsRef, SaveRef, CommentsRef,favourRef;
        FirebaseAuth mAuth;
        String currentUserId;

        public PostVieHolder (View itemView)
        {
            super(itemView);

            mView = itemView;
            // DisplayNoOfApplies is bound to the R.id.viewCounter widget and is what setPostVies
            // writes into.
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
         * Shows the number of entries under Views/<PostKey>, read once per bind. When the node
         * does not exist, the child count is 0.
         */
        public void setPostVies(final String PostKey)
        {

            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists())
                    {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        // The shown figure is the child count plus 6. For example, 3 entries
                        // display "9 Views" and a missing node displays "6 Views".
                        DisplayNoOfApplies.setText((Integer.toString(countApplies+6))+" Views");
                    } else
                    {

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText((Integer.toString(countApplies+6))+" Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }

        /**
         * Keeps a persistent listener on all of Saved/Blog. It checks whether the signed-in user's
         * entry contains PostKey and, if so, switches the save icon to the filled drawable.
         * Nothing happens when no user is signed in.
         */
        public void setSaveButtonStatus(final String PostKey)
        {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null) {

                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            // The count is read from Saved/Blog/<PostKey>, not from under the
                            // user's entry.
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


        public void setTitle(String title)
        {

            TextView PostTitle = mView.findViewById(R.id.postTitle);
            PostTitle.setText(title);

        }
        public void setItemPrice(String cost)
        {

            TextView PostMsg = mView.findViewById(R.id.itemPrice);
            PostMsg.setText(cost);

        }
        public void setItemFor(String forType)
        {

            TextView PostMsg = mView.findViewById(R.id.forType);
            PostMsg.setText(forType);

        }

        public void setDes(String des)
        {

            TextView PostMsg = mView.findViewById(R.id.postDes);
            PostMsg.setText(des);

        }

        public void setContacts(String contacts)
        {

            TextView PostMsg = mView.findViewById(R.id.postCost);
            PostMsg.setText(contacts);

        }
        /**
         * Tries Picasso's offline cache first. If that fails, onError repeats the load with the
         * default network policy, and both attempts show the house placeholder until the image
         * arrives.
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
        /**
         * Same cache-then-network loading as setImage, but into the circular avatar view with the
         * user placeholder. It is called only after the async uid and user lookups succeed.
         */
        public void setProfileImage(final String image, final Context ctx)
        {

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

}
