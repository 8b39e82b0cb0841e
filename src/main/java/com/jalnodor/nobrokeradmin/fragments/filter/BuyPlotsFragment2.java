/*
 * Lists plots for sale under a given location whose area begins with a chosen city, as a live
 * Firebase-backed list with a banner ad above it. onCreateView reads the arguments, places the ad,
 * builds the database references and sets up the list layout; onStart then builds the query and
 * adapter from those references, so it relies on onCreateView having run first. Each row is filled
 * from its Posts model, and two chained single reads fetch the poster's profile picture. onStop
 * detaches the adapter that onStart created, so every start/stop cycle gets a fresh adapter.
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

public class BuyPlotsFragment2 extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private FirebaseAuth mAuth;
    private DatabaseReference ContactsReference, UsersReference;

    /**
     * All three come from the fragment arguments: location is the root key of the listings path,
     * city is the area prefix to filter on, and bannerID is the ad unit.
     */
    private String location, city,bannerID;
    Boolean SaveChecker = false;
    private DatabaseReference SaveRef;
    /**
     * Recreated on every onStart and cleaned up in onStop, so it only holds listeners while the
     * fragment is started.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter2;

    public BuyPlotsFragment2() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The fragment must be created with an arguments Bundle; location in particular must be
        // non-null because it is used as a database path segment.
        location = getArguments().getString("location");
        city = getArguments().getString("city");
        bannerID = getArguments().getString("bannerID");

        // The banner is built in code rather than in the layout, so the ad unit can come from the
        // arguments; it is placed inside the adMobView1 container.
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        LinearLayout linearLayout = mView.findViewById(R.id.adMobView1);
        linearLayout.addView(mAdView);
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }


        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        // Listings live under <location>/For Sale/Plot, the same category the click handler passes
        // on as Type "Plot" and forType "For Sale".
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Plot");
        ContactsReference.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);


        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout puts the query's last item at the top, and stack-from-end keeps the list
        // anchored there.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Matches all posts whose "area" starts with the selected city
        final Query itemsQuery2 = ContactsReference.orderByChild("area").startAt(city).endAt(city+"\uf8ff");

        // Rows are built from the query result in area order, each inflated from single_item and
        // bound through PostVieHolder.
        firebaseRecyclerAdapter2 = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.single_item,
                        PostVieHolder.class,
                        itemsQuery2
                ) {
            @Override
            public void onDataChanged() {
                // The adapter calls this whenever its data changes, and each call issues one more
                // single read of the same query to decide whether anything matched.
                final ProgressBar pgar = mView.findViewById(R.id.progressBar);
                // Hides the progress bar once the query answers. When nothing matches, it shows a
                // message naming the city and location instead, else it hides that message.
                itemsQuery2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            pgar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            TextView tv = mView.findViewById(R.id.textViewNoData);
                            tv.setText("Sorry No Plots For Sale Ads found in " + city + ", " + location + "!" + "  \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            tv.setVisibility(View.VISIBLE);
                            pgar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read is passed to HomeFragment's shared error display along
                        // with this fragment's root view.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });

            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position) {

                // The database key of the row's node identifies the post in the details screen, in
                // the view-count lookup and in the stale-row check below.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());


                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen receives the post key plus the fixed category values,
                        // so it can rebuild the same location/For Sale/Plot path.
                        Intent plotsIntent = new Intent(getContext() , PlotsDetailsActivity.class);
                        plotsIntent.putExtra("PostKey" , PostKey);
                        plotsIntent.putExtra("Type" , "Plot");
                        plotsIntent.putExtra("forType" , "For Sale");
                        plotsIntent.putExtra("location" , location);
                        plotsIntent.putExtra("bannerID" , bannerID);
                        startActivity(plotsIntent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // Tagging the row with its key lets the asynchronous avatar callback below detect
                // that a recycled view now shows a different post.
                viewHolder.mView.setTag(PostKey);

                // The post is read again, individually, to get its uid; the uid then selects the
                // Users record holding the poster's image. Both reads happen once and do nothing
                // on cancellation.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            String userID = dataSnapshot.child("uid").getValue().toString();


                            UsersReference.child(userID).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // The getContext check stops Picasso from being called after
                                    // the fragment has detached while the read was pending.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        // When the user record or its "image" is absent, or the
                                        // row shows another post by now, the avatar stays.
                                        String userImage = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(userImage, getContext());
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
        mRecyclerView.setAdapter(firebaseRecyclerAdapter2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the adapter's database listeners so the list stops receiving updates while the
        // fragment is stopped.
        firebaseRecyclerAdapter2.cleanup();
    }

    /**
     * Holds one row's views and its own database references. Text setters look up their TextView
     * on each call rather than caching it.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView SavePostBtn, favourContactBtn;
        TextView DisplayNoOfApplies, DisplayNoOfComments, CompanyName , viewCounter;
        DatabaseReference ViewsRef, SaveRef, CommentsRef, favourRef;
        FirebaseAuth mAuth;
        String currentUserId;
        int countViews, countApplies, CommentsCounter;


        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // The count shown in the row's viewCounter text goes through DisplayNoOfApplies.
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
         * Counts the children under Views/<PostKey> with one read and shows that count plus six.
         * For example, 4 children gives "10 Views". A missing node has zero children, so it shows
         * "6 Views".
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

                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6 ) + " Views");
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * Attaches a persistent listener to the whole Saved/Blog node, so it fires again on every
         * change there. When the signed-in user's entry contains PostKey, the save icon is
         * switched to the filled favourite drawable. With no signed-in user, nothing is changed.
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

        public void setTitle(String title) {

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String price) {

            TextView post_title = mView.findViewById(R.id.itemPrice);
            post_title.setText(price);
        }

        public void setItemFor(String forType) {

            TextView post_title = mView.findViewById(R.id.forType);
            post_title.setText(forType);
        }

        public void setDes(String des) {

            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }


        public void setContacts(String costs) {
            TextView post_contact = mView.findViewById(R.id.postCost);
            post_contact.setText(costs);

        }


        /**
         * Placeholder property_home_ten stays visible until one of the two loads succeeds.
         */
        public void setImage(final String image1, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // Try the offline cache first, fall back to the network on failure
            Picasso.with(ctx).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    Picasso.with(ctx).load(image1).placeholder(R.drawable.property_home_ten).into(post_profile_image);

                }
            });

        }

        /**
         * Loads the poster's avatar in the same two steps as setImage, offline cache first and
         * then network, with avatata_user as the placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {


            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

            // A cache miss reports onError, which triggers the second request allowed to use the
            // network.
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
     * Returns a lowercase two-letter ISO country code, or null. The SIM's country is tried first;
     * only if it is missing or not two letters is the network country tried, and only on non-CDMA
     * phones.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Lowercasing with Locale.US keeps the result independent of the device language.
                // For example, a Turkish locale would otherwise turn "IN" into a dotless-i form.
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is only used for non-CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached when neither source yields a two-letter code, or when any exception was thrown,
        // including a null context.
        return null;
    }

    public void LoadPostActivity(View v) {


    }

}
