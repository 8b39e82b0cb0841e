/*
 * Lists the "For Rent" rental posts stored under the location given in the arguments, keeping only
 * those whose area starts with the given city, and shows a banner ad above the list. onCreateView
 * reads the arguments and prepares the database references and the reversed list layout. onStart
 * builds a FirebaseUI adapter over the area-prefix query, and onStop releases it. For each row the
 * adapter fills a PostVieHolder, reads the view count, and loads the poster's avatar through two
 * chained single reads. Tapping a row opens PostDetailActivity with the post key and its branch
 * names.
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

public class RentRentalsFragment2 extends Fragment {
    private View mView;
    private RecyclerView mRecyclerView;

    /**
     * ContactsReference points at location/For Rent/Rentals and is the source for both the list
     * query and the per-row poster lookup, and UsersReference holds the profiles that supply
     * avatars.
     */
    private DatabaseReference ContactsReference, UsersReference,SaveRef;


    private String location;
    private String city,bannerID;

    private FirebaseAuth mAuth;

    Boolean SaveChecker = false;
    /**
     * Built anew in every onStart and released in onStop, so each visible period gets its own set
     * of database listeners.
     */
    private FirebaseRecyclerAdapter<Posts, RentRentalsFragment2.PostVieHolder> firebaseRecyclerAdapter;

    public RentRentalsFragment2() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);
        // The fragment must be created with an arguments Bundle holding location, city and
        // bannerID, as getArguments() is dereferenced without a check; location then becomes the
        // first path segment of ContactsReference.
        location = getArguments().getString("location");
        city = getArguments().getString("city");
        bannerID = getArguments().getString("bannerID");


        // The banner is built in code rather than in the layout, so the ad unit id can come from
        // the bannerID argument; it is appended to the adMobView1 container.
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout linearLayout = mView.findViewById(R.id.adMobView1);
        linearLayout.addView(mAdView);
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }




        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        // keepSynced(true) keeps a local copy of this branch current, so reads of it can be
        // answered from the cache when offline.
        SaveRef.keepSynced(true);

        //Pointing the branch to the rentals for rent in this location
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Rentals");
        ContactsReference.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);
        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout together with stack-from-end shows the query's last child at the top, so
        // rows appear in descending area order, e.g. areas "Ab", "Abc" are shown as "Abc" then
        // "Ab".
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        return mView;//final view creation
    }


    @Override
    public void onStart() {
        // The query bounds are city and city followed by a very high code point, so for city "Ab"
        // the areas "Ab" and "Abz" match while "Ac" and "Aa" fall outside the range.
        super.onStart();
        //Initialize Query: posts whose area starts with the city
        Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city + "\uf8ff");

        //Defining the Adapter
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, RentRentalsFragment2.PostVieHolder>(
                Posts.class,
                R.layout.res_single_item,
                RentRentalsFragment2.PostVieHolder.class,
                itemsQuery
        ) {
            // FirebaseUI calls this after the adapter's data changes; it then runs one more single
            // read of the same query, only to decide between hiding the progress bar and showing
            // the no-data message.
            @Override
            public void onDataChanged() {
                //Progress Bar shown while data is loading from database
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                //Method for DatabaseChange Listener
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        //Method to Check Database is exist or not
                        if (dataSnapshot.exists()) {
                            //If exist the progress bar will be removed
                            progressBar.setVisibility(View.GONE);
                            // The no-data text is hidden again here, so a list that becomes
                            // non-empty after an earlier empty read clears the message.
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            //If not the TextView will be displayed that no ads exist
                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            // The message names both the city and the location, e.g. city "Ab" and
                            // location "X" read "... found in Ab, X!".
                            textView.setText("Sorry No Rentals For Rent Ads found in " + city + ", " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            textView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On a cancelled read the progress bar and message are left as they were,
                        // and the error is handed to HomeFragment with this fragment's root view.
                        HomeFragment.showLoadError(mView, error);
                        //If Cancelled Do nothing
                    }
                });
            }

            // Called for each row bind; getRef(position) gives the database key of the post at
            // that adapter position, which the tap intent, the view count and the avatar lookup
            // all use.
            @Override
            protected void populateViewHolder(final RentRentalsFragment2.PostVieHolder viewHolder, final Posts model, final int position) {
                //Updating the UI

                //Getting the PostKey
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // The subtitle joins four fields with " - ", e.g. type "A", address "B", date "D",
                // time "T" give "A - B - D - T".
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                // Currency and cost are joined with two spaces, e.g. "USD" and "500" give "USD
                // 500".
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());
                // The five counts go, in order, to the beds, car, balcony, bath and tv views.
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type and forType are fixed to this fragment's branch, and together with
                        // location they name the path under which PostDetailActivity can find
                        // PostKey.
                        Intent clickPostIntent = new Intent(getContext(), PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "Rentals");
                        clickPostIntent.putExtra("forType", "For Rent");
                        clickPostIntent.putExtra("location", location);
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });
                viewHolder.setPostVies(PostKey);
                // The tag records which post this recycled row currently shows, so the
                // asynchronous avatar callback below can tell whether the row has since been
                // rebound.
                viewHolder.mView.setTag(PostKey);


                //Updating User Profile picture for Posted User
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // The post's uid child names the poster's node under Users.
                            final String userKey = dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(userKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // getContext() is null once the fragment is detached, and in
                                    // that case no image load is started.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {
                                        // The user record's image child is passed to Picasso as
                                        // the avatar URL, while the row still shows this post.
                                        String post_image = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(post_image, getContext());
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
        };
        //Method to set the adapter
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the adapter's database listeners; onStart creates a fresh adapter, so the
        // stop/start pair stays balanced.
        firebaseRecyclerAdapter.cleanup();
    }

    //Method to get the country code
    public static String getUserCountry(Context context) {
        // Returns a lower-case two-letter country code, taken from the SIM first and otherwise
        // from the network; any exception, or no usable code, ends with null.
        try {
            // On a CDMA phone only the SIM code is consulted, because the network branch below is
            // skipped for that phone type.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Locale.US is used for lowering so the result does not depend on the device language,
            // e.g. "IN" always becomes "in".
            if (simCountry != null && simCountry.length() == 2) {
                // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    public void LoadPostActivity(View view) {

    }

    /**
     * FirebaseUI creates this holder itself from the class passed to the adapter, which needs a
     * public static class with a constructor taking the row View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        //Declaring the views
        View mView;

        TextView CompanyName;
        ImageView SavePostBtn;

        TextView DisplayNoOfComments;
        int CommentsCounter = 0;

        TextView DisplayNoOfApplies;
        int countViews = 0;
        String currentUserId;
        FirebaseAuth mAuth;

        DatabaseReference favourRef;
        ImageView favourContactBtn;

        TextView viewCounter;
        DatabaseReference ViewsRef, SaveRef, CommentsRef;
        /**
         * Shared by setPostVies and setSaveButtonStatus: whichever callback ran last holds its
         * count here.
         */
        int countApplies = 0;

        public PostVieHolder(View itemView)
        {
            super(itemView);
            mView = itemView;
            // DisplayNoOfApplies is bound to the viewCounter text, which setPostVies fills with
            // the view count.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);
            // Each holder builds its own references to Views, Saved/Blog and Comments at
            // construction, so they exist before any bind.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();



        }

        /**
         * Reads Views/PostKey once per bind. The shown count is the number of its children plus
         * 6, so 4 children display as "10 Views" and no children as "6 Views".
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // getChildrenCount returns a long, which is narrowed to int here.
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6) + " Views");
                    } else {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6) + " Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }



        /**
         * Attaches a listener that stays on the whole Saved/Blog branch and runs again on every
         * change there; the post counts as saved for the signed-in user when Saved/Blog/uid has a
         * child named PostKey.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // With no signed-in user the callback does nothing, so the icon keeps whatever
                    // it showed before.
                    if (mAuth.getCurrentUser() != null){
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            // The count is read from Saved/Blog/PostKey, a different node from the
                            // uid/PostKey path checked just above.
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
         * Each setCountN looks up its TextView by id on every call and writes the string as given,
         * with no formatting.
         */
        public void setCount1(String shops) {
            TextView countValue = mView.findViewById(R.id.beds);
            countValue.setText(shops);
        }

        public void setCount2(String shops) {
            TextView countValue = mView.findViewById(R.id.car);
            countValue.setText(shops);
        }

        public void setCount3(String shops) {
            TextView countValue = mView.findViewById(R.id.balcony);
            countValue.setText(shops);
        }
        public void setCount4(String shops) {
            TextView countValue = mView.findViewById(R.id.bath);
            countValue.setText(shops);
        }
        public void setCount5(String shops) {
            TextView countValue = mView.findViewById(R.id.tv);
            countValue.setText(shops);
        }

        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String forType) {
            TextView post_cost = mView.findViewById(R.id.itemPrice);
            post_cost.setText(forType);
        }

        public void setItemFor(String forType) {
            TextView post_cost = mView.findViewById(R.id.forType);
            post_cost.setText(forType);
        }
        public void setDes(String descrip) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(descrip);
        }

        /**
         * The joined type/address/date/time line is written into the view with id postCost.
         */
        public void setContacts(String users) {
            TextView post_phone = mView.findViewById(R.id.postCost);
            post_phone.setText(users);
        }

        /**
         * Tries the disk cache only first (NetworkPolicy.OFFLINE); only if that fails does onError
         * repeat the load with network access, and the house placeholder is shown in the meantime.
         */
        public void setImage(final String image, final Context ctx) {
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
         * Uses the same cache-first, then network, sequence as setImage, but targets the circular
         * userImage view with the avatar placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {
            CircleImageView post_profile_image = mView.findViewById(R.id.userImage);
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
