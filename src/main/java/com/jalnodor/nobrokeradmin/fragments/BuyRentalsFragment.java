/*
 * Shows a list of rental properties marked for sale, read from the realtime database under a
 * location path given in the fragment arguments, with a banner ad above the list. onCreateView
 * reads the arguments, adds the ad and sets up a reversed list, and onStart then listens on
 * location/For Sale/Rentals, switching to Uganda/For Sale/Rentals when that path is empty.
 * Whichever path is chosen is stored in ContactsReference and location2, and LoadPosts builds a
 * FirebaseRecyclerAdapter over it, ordered by timestamp. Each row is filled through the
 * PostVieHolder setters plus one-off reads for the view count and the poster's profile image, and
 * tapping a row opens PostDetailActivity. onStop detaches the listeners and the adapter that
 * onStart and LoadPosts leave attached.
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class BuyRentalsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private FirebaseAuth mAuth;
    Boolean SaveChecker;
    private DatabaseReference SaveRef, UsersReference, ContactsReference;

    /**
     * Location name from the fragment arguments, used as the first child of the primary database
     * path and in the no-data messages.
     */
    private String location;
    /**
     * Location whose list was actually loaded: either location or "Uganda" once the fallback path
     * is used. It is passed on to the detail screen so it reads the same path.
     */
    private String location2;
    private View mView;
    private String bannerID;
    /**
     * Kept alongside their listeners so that onStop, and a later switch between paths, can detach
     * exactly the listener that was attached.
     */
    private DatabaseReference locationRef, fallbackRef;
    private ValueEventListener locationListener, fallbackListener;
    /**
     * Adapter built by the latest LoadPosts call, kept so the next call or onStop can stop it from
     * listening before it is replaced.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> currentAdapter;



    /**
     * Fragments need a public no-argument constructor so the system can recreate them, which is
     * why the location and banner id come in through arguments instead.
     */
    public BuyRentalsFragment() {
        SaveChecker = false;

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // Requires arguments to be set on the fragment, because getArguments() returns null
        // otherwise and this call then throws.
        location = getArguments().getString("location");

        bannerID = getArguments().getString("bannerID");


        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);


        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout adContainerView = mView.findViewById(R.id.adMobView1);

        adContainerView.addView(mAdView);




        // The size is set just above, so this condition holds and the ad request is sent once the
        // view is in its container.
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null){

            mAdView.loadAd(adRequest);
        }

        // keepSynced keeps a local copy of these paths up to date, so later reads can be served
        // from the cache.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);


        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // Reverse layout with stack-from-end shows the last item of the timestamp-ordered query at
        // the top, so the highest timestamps are listed first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);



        return mView;
    }


    /**
     * Row holder for one post. The adapter creates it by reflection with the single View
     * constructor and then calls the setters below while binding each row.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView DisplayNoOfApplies, DisplayNoOfComments, CompanyName, viewCounter;
        ImageView SavePostBtn, favourContactBtn;
        int countApplies, countViews, CommentsCounter;
        DatabaseReference SaveRef, CommentsRef, ViewsRef, favourRef;
        FirebaseAuth mAuth;
        String currentUserId;


        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // The count is written into the view with id viewCounter, even though the field is
            // named for applies.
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
         * Shows the view count as the number of children under Views/PostKey plus 6. For example,
         * 3 children give "9 Views", and a missing node has 0 children, so it shows "6 Views".
         * Both branches below run the same code.
         */
        public void setPostVies(final String PostKey) {
            // Reads this post's "Views" child once per bind.
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText((Integer.toString(countApplies + 6)) + " Views");

                    } else {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText((Integer.toString(countApplies + 6)) + " Views");
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }


        /**
         * Keeps a listener on the whole Saved/Blog node, so it runs again on every change there.
         * The filled favourite icon is set only when the signed-in user's entry holds this post
         * key, and nothing happens while no user is signed in.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (mAuth.getCurrentUser() != null) {
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            // Counts the children of Saved/Blog/PostKey, not those under the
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


        /**
         * These five setters write the bed, garage, balcony, bath and TV counts given by
         * populateViewHolder into their matching text views.
         */
        public void setCount1(String count1){
            TextView bedC = mView.findViewById(R.id.beds);
            bedC.setText(count1);
        }

        public void setCount2(String count2){
            TextView carC = mView.findViewById(R.id.car);
            carC.setText(count2);
        }

        public void setCount3(String count3){
            TextView balS = mView.findViewById(R.id.balcony);
            balS.setText(count3);
        }

        public void setCount4(String count4){
            TextView bathC = mView.findViewById(R.id.bath);
            bathC.setText(count4);
        }

        public void setCount5(String count5){
            TextView tvC = mView.findViewById(R.id.tv);
            tvC.setText(count5);
        }


        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String price) {
            TextView post_title = mView.findViewById(R.id.itemPrice);
            post_title.setText(price);
        }

        public void setItemFor(String itemFor) {
            TextView post_title = mView.findViewById(R.id.forType);
            post_title.setText(itemFor);
        }


        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }


        public void setContacts(String contacts) {
            TextView lastContacts = mView.findViewById(R.id.postCost);
            lastContacts.setText(contacts);
        }


        public void setImage(final String image1, final Context ctx1) {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // First tries the image from the disk cache only, so a cached image appears without a
            // network request. The placeholder shows until it loads.
            Picasso.with(ctx1).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    // A cache miss lands here and repeats the load with the network allowed.
                    Picasso.with(ctx1).load(image1).placeholder(R.drawable.property_home_ten).into(post_profile_image);

                }
            });
        }


        public void setProfileImage(final String image1, final Context ctx1) {

            // Profile image view with the same cache-first, then network, loading as setImage,
            // using the avatar placeholder.
            final ImageView post_profile_image = (CircleImageView) mView.findViewById(R.id.userImage);

            Picasso.with(ctx1).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(post_profile_image, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    Picasso.with(ctx1).load(image1).placeholder(R.drawable.avata_user).into(post_profile_image);

                }
            });

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Label shown only when the country-wide fallback list is displayed. Both branches below
        // set its visibility.
        TextView labelText = mView.findViewById(R.id.lableText);
        labelText.setText("Rentals for Sale in Uganda");

        String langType = "For Sale";


        // Primary path location/For Sale/Rentals. The listener stays attached, so every change
        // under it runs this check again and rebuilds the adapter through LoadPosts.
        DatabaseReference ContactsRef2 = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Rentals");

        ContactsRef2.keepSynced(true);

        locationRef = ContactsRef2;
        ContactsRef2.addValueEventListener(locationListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    location2 = location;
                    // Local posts exist, so any fallback listener attached on an earlier, empty
                    // pass is removed and stops overriding ContactsReference.
                    if (fallbackListener != null) fallbackRef.removeEventListener(fallbackListener);

                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child(langType).child("Rentals");

                    ContactsReference.keepSynced(true);

                    TextView textView = mView.findViewById(R.id.textViewNoData2);
                    textView.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);


                    LoadPosts();

                } else {

                    // No posts for this location: fall back to the country-wide list
                    DatabaseReference ContactsRef2 = FirebaseDatabase.getInstance().getReference().child("Uganda").child(langType).child("Rentals");

                    ContactsRef2.keepSynced(true);

                    // Each empty pass on the primary path would otherwise stack another fallback
                    // listener, so the previous one is detached before a new one is attached.
                    if (fallbackListener != null) fallbackRef.removeEventListener(fallbackListener);
                    fallbackRef = ContactsRef2;
                    ContactsRef2.addValueEventListener(fallbackListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {

                                // Posts come from the country-wide path, so the detail screen must
                                // read from "Uganda" instead of the requested location.
                                location2 = "Uganda";


                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                // Tells the user that their location had no results while the
                                // country-wide list is shown below this text.
                                textView.setText("Sorry No Rentals For Sale Ads found in " + location + "!" + "  "+ "\n" + " "+ "\n" + " Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                textView.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child(langType).child("Rentals");

                                ContactsReference.keepSynced(true);
                                LoadPosts();

                            } else {

                                location2 = location;


                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child(langType).child("Rentals");

                                ContactsReference.keepSynced(true);

                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                textView.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);


                                LoadPosts();

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // Cancelled reads at either path are reported through
                            // HomeFragment.showLoadError with this fragment's root view.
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
        // Detaches both path listeners and stops the adapter so no callbacks run while the
        // fragment is stopped. onStart attaches fresh ones.
        if (locationListener != null) locationRef.removeEventListener(locationListener);
        if (fallbackListener != null) fallbackRef.removeEventListener(fallbackListener);
        fallbackListener = null;
        if (currentAdapter != null) currentAdapter.cleanup();
        currentAdapter = null;
    }

    private void LoadPosts() {
        // Stops the previous adapter's listening before a new adapter replaces it, because the
        // path listeners in onStart can call this method many times.
        if (currentAdapter != null) currentAdapter.cleanup();
        final Query itemsQuery;

         // ContactsReference must already point at the chosen path, and onStart sets it just
         // before each call.
         itemsQuery = ContactsReference.orderByChild("timestamp");



        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.res_single_item,
                PostVieHolder.class,
                 itemsQuery
        ) {
            @Override
            public void onDataChanged() {
                // Runs after each batch of changes the adapter receives, including the first load.
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                // Reads the same query once, so that an empty result shows the no-data text. A
                // non-empty one hides the progress bar and that text.
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        if(snapshot.exists()) {


                            progressBar.setVisibility(View.GONE);
                            // This is textViewNoData, a different view from the textViewNoData2
                            // message that onStart controls.
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {

                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            textView.setText("Sorry No Rentals For Sale Ads found in " + location + "!" + "  "+ "\n" + " "+ "\n" + " Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                            textView.setVisibility(View.VISIBLE);


                            progressBar.setVisibility(View.GONE);

                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {
                // The database key of the post at this position, used for the detail screen, the
                // view count, and as the row's tag.
                final String PostKey = getRef(position).getKey();


                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // Shows one line built from the type, address, date and time, separated by " - ".
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                viewHolder.setCount1(model.getBed());

                // Shows the currency and cost separated by two spaces, for example a currency of
                // "UGX" and a cost of "500" give "UGX  500".
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());


                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());


                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes everything the detail screen needs to rebuild this post's path,
                        // with type and sale kind fixed to this list's "Rentals" and "For Sale".
                        Intent clickPostIntent = new Intent(getContext(), PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "Rentals");
                        clickPostIntent.putExtra("forType", "For Sale");
                        clickPostIntent.putExtra("location", location2);
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });


                viewHolder.setPostVies(PostKey);
                // Rows are recycled while the lookups below are still pending, so the tag records
                // which post this holder now shows.
                viewHolder.mView.setTag(PostKey);

                // Look up the poster's profile image through the post's uid
                ContactsReference.child(PostKey)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {




                                if (snapshot.exists()) {
                                    // Every post must carry a "uid" child. getValue() returns
                                    // null for a missing child, and toString() would then throw.
                                    // A user without "image" keeps the placeholder avatar.
                                    String ID = snapshot.child("uid").getValue().toString();


                                    UsersReference.child(ID).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // The result is applied only if the fragment still has
                                            // a context and the holder still shows this post.
                                            // Otherwise a late reply would load the image into a
                                            // row that has since moved to another post.
                                            if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {
                                                String image2 = dataSnapshot.child("image").getValue().toString();


                                                viewHolder.setProfileImage(image2, getContext());
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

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

        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
        currentAdapter = firebaseRecyclerAdapter;
    }






    public void LoadPostActivity(View view) {

    }

    /**
     * Returns the device's two-letter country code in lower case, or null when none is found. The
     * SIM country is tried first, then the network country, which is skipped on CDMA phones.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a two-letter value is accepted, so an empty or longer string falls through to
            // the next source.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        // Reached when neither source gives a two-letter code, or when any exception above was
        // caught, for example a missing telephony service.
        return null;
    }

}
