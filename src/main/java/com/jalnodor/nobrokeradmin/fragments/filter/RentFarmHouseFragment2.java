/*
 * Shows a scrolling list of Farm House listings from Firebase for one location, filtered by a city
 * prefix, with an AdMob banner above the list. onCreateView reads the location, city and banner id
 * arguments and builds the database references and list layout. onStart builds a
 * FirebaseRecyclerAdapter over the city-filtered query, and onStop tears it down, so onCreateView
 * must run first. Each bound row fills its text from the Posts model, then starts one-shot reads
 * for its view count and, through the post's uid, the poster's avatar. Tapping a row opens
 * PostDetailActivity with the keys that locate the post.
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

public class RentFarmHouseFragment2 extends Fragment{
    /** The list shown: "For Rent" here, "For Sale" in BuyFarmHouseFragment2. */
    protected String forType = "For Rent";
    /**
     * Root view inflated in onCreateView; the adapter's callbacks look up the progress bar and
     * no-data text in it later, so it must be set before onStart.
     */
    private View mView;
    /**
     * All three come from the fragment arguments; location and city shape the query path and
     * filter, and bannerID is handed to the ad view and on to the detail screen.
     */
    private String city,  location, bannerID;
    private RecyclerView mRecyclerView;
    private DatabaseReference ContactsReference,SaveRef, UsersReference;
    private FirebaseAuth mAuth;
    Boolean SaveChecker = false;
    /**
     * Created anew in every onStart and cleaned up in onStop, so each visible period has its own
     * live listeners.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment expects arguments holding "location", "city" and "bannerID"; it reads them
        // with no defaults.
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);
        //**** AdMob Banner Work
        Bundle bundle = this.getArguments();
        location= bundle.getString("location");
        city= bundle.getString("city");
        bannerID= bundle.getString("bannerID");
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER); // This is will display a 320x50 image on phone
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adMobView = mView.findViewById(R.id.adMobView1);
        // Here you need to add instantiated ad view to your view hierarchy.
        adMobView.addView(mAdView);
        // The ad is requested when either the size or the unit id is set; here the size is always
        // set just above.
        if(mAdView.getAdSize() !=null || mAdView.getAdUnitId() !=null){
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }

        //**** End of AdMob Work


        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        // keepSynced keeps a local copy of the node current, so later reads against it can be
        // answered from the cache.
        SaveRef.keepSynced(true);
        // Listings live under <location>/For Rent/Farm House; the city filter is applied later on
        // their "area" field.
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child(forType).child("Farm House");
        ContactsReference.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);




        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end puts the last item of the query result at the top of
        // the screen and opens the list scrolled to show it.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);// List creation

        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Ordering by "area" and taking the range from city to city plus the high private-use
        // character matches every area that starts with the city text, so city "Lahore" also
        // matches "Lahore Cantt".
        final Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city+"\uf8ff");
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.res_single_item,
                PostVieHolder.class,
                itemsQuery) {

            // Called after the adapter receives data; it reads the same query once more only to
            // decide between hiding the progress bar and showing the no-data message.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);


                //we can access the data snapshot here to know if it has result or not(data is in it or not)
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            //display search reults to user here
                        } else {
                            TextView textViewNoData = mView.findViewById(R.id.textViewNoData);
                            // The message is built from forType, city and location, so the sale
                            // variant reads correctly without its own text.
                            textViewNoData.setText("Sorry No Farm House " + forType + " Ads found in " +city+ ", " + location+ "!" +"  \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            textViewNoData.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            //initialize a textview reference and setVisibility to VISIBLE
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Read errors are handed to HomeFragment.showLoadError together with this
                        // fragment's view.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });


            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {
                // The database key of the row's node; it identifies the post for the click, the
                // view count read, the row tag and the owner lookup.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());
                // Type, address, date and time are joined with " - " into one line, e.g. "Farm
                // House - Main Road - 12/3 - 4pm".
                viewHolder.setContacts((model.getType()+ " - " +model.getAddress()+ " - " +model.getDate()+ " - " +model.getTime()));
                viewHolder.setItemPrice((model.getCurrency() + "  " +model.getCost()));
                viewHolder.setItemFor((model.getForType()));
                viewHolder.setCount1((model.getBed()));
                viewHolder.setCount2((model.getGarage()));
                viewHolder.setCount3((model.getBalcony()));
                viewHolder.setCount4((model.getBath()));
                viewHolder.setCount5((model.getTv()));

                // The listener captures this binding's PostKey, so a recycled holder gets a new
                // listener with the new key on each bind.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PostDetailActivity.class);
                        intent.putExtra("PostKey", PostKey);
                        // Type, forType and location match the path parts under which
                        // ContactsReference found this post, together with its key.
                        intent.putExtra("Type", "Farm House");
                        intent.putExtra("forType", forType);
                        intent.putExtra("location",location);
                        intent.putExtra("bannerID",bannerID);
                        startActivity(intent);


                    }
                });
                viewHolder.setPostVies(PostKey);
                // The tag is what the nested avatar callback compares against, so it must be set
                // before that read is started.
                viewHolder.mView.setTag(PostKey);

                // Two chained one-shot reads: first the listing's own node for its "uid", then
                // Users/<uid> for the "image" used as the poster avatar.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){

                            final String userID = dataSnapshot.child("uid").getValue().toString();

                            UsersReference.child(userID).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {
                                        // A user without "image", or a row that shows another
                                        // post by now, keeps its avatar.
                                        final String userProfileImage = dataSnapshot.child("image").getValue().toString();

                                        viewHolder.setProfileImage(userProfileImage, getContext());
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

        mRecyclerView.setAdapter(firebaseRecyclerAdapter);//show all the items/ads in the recycler View list and If not them display no data msg
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the adapter's database listeners; it acts on the adapter created in the matching
        // onStart.
        firebaseRecyclerAdapter.cleanup();
    }

    public void LoadPostActivity(View view) {

    }


    //Now it's time to create the view holder class for recycler view
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView favourContactBtn, SavePostBtn;
        TextView CompanyName,DisplayNoOfApplies,viewCounter, DisplayNoOfComments;
        int countApplies, countViews,  CommentsCounter;
        String currentUserId;
        DatabaseReference favourRef;


        DatabaseReference ViewsRef,SaveRef, CommentsRef;
        FirebaseAuth mAuth;

        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // The counter shown as "N Views" is written into R.id.viewCounter through this field.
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
         * Shows the number of children under Views/<PostKey> plus 6, e.g. 3 children shows "9
         * Views"; with no node the child count is 0, so it shows "6 Views".
         */
        public void setPostVies(final String PostKey) {

            // Reads Views/<PostKey> once each time the holder is bound.
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()){
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6)+ " Views");
                    }else{
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6)+ " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
        /**
         * Listens on the whole Saved/Blog node and keeps listening; when Saved/Blog/<current
         * uid>/<PostKey> exists it sets the filled favourite icon on SavePostBtn. With no
         * signed-in user it does nothing.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null) {
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            // countApplies here counts children of Saved/Blog/<PostKey>, not of
                            // the user's branch checked above.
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
         * setCount1 to setCount5 write bed, garage, balcony, bath and tv counts into the beds,
         * car, balcony, bath and tv views in that order, matching the calls in populateViewHolder.
         */
        public void setCount1(String bed) {
            TextView BathNo = mView.findViewById(R.id.beds);
            BathNo.setText(bed);
        }
        public void setCount2(String garage) {
            TextView CarNo = mView.findViewById(R.id.car);
            CarNo.setText(garage);

        }
        public void setCount3(String balcony) {
            TextView SofaNo = mView.findViewById(R.id.balcony);
            SofaNo.setText(balcony);
        }
        public void setCount4(String bath) {
            TextView TableNo = mView.findViewById(R.id.bath);
            TableNo.setText(bath);
        }
        public void setCount5(String tv) {
            TextView LaminateNo = mView.findViewById(R.id.tv);
            LaminateNo.setText(tv);
        }
        public void setTitle(String title) {
            TextView postTitle = mView.findViewById(R.id.postTitle);
            postTitle.setText(title);
        }
        public void setItemPrice(String itemPrice) {
            TextView postPrice = mView.findViewById(R.id.itemPrice);
            postPrice.setText(itemPrice);
        }

        public void setItemFor(String forSell) {
            TextView postForBuyOrSell = mView.findViewById(R.id.forType);
            postForBuyOrSell.setText(forSell);
        }
        public void setDes(String description) {
            TextView PostDes = mView.findViewById(R.id.postDes);
            PostDes.setText(description);
        }
        public void setContacts(String number) {
            TextView Cost = mView.findViewById(R.id.postCost);
            Cost.setText(number);
        }


        /**
         * Tries Picasso's cache only first; if that fails, onError loads the same URL again with
         * network allowed, keeping the house placeholder shown meanwhile.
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
         * Same two-step cache then network load as setImage, but into the circular user image with
         * the avatar placeholder.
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
     * Returns a lowercase two-letter country code, taken from the SIM when it gives exactly two
     * letters, otherwise from the network unless the phone is CDMA; e.g. a SIM value of "PK"
     * returns "pk".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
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
        // or when any exception is swallowed above.
        return null;
    }

}
