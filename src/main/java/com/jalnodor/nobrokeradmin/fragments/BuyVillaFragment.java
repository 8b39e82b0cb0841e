/*
 * Shows villa-for-sale listings from the Firebase Realtime Database in a list, with a banner ad,
 * for the location passed in the fragment arguments. If that location has no listings, it falls
 * back to the Uganda listings and says so. onCreateView reads the arguments, sets up the ad, the
 * shared database references and the list layout. onStart attaches a listener that picks the node
 * to show, storing it in ContactsReference and location2, then calls LoadPosts. LoadPosts builds a
 * FirebaseRecyclerAdapter whose rows are filled by PostVieHolder, and onStop detaches the listener
 * and cleans up the adapter. onCreateView must run before onStart, because onStart and every
 * callback use mView, mRecyclerView and location.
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

/**
 * Callbacks from the database can run at any time, and several fields here are written by them and
 * read later. ContactsReference and location2 are set before each LoadPosts call, and mAdapter
 * holds whichever adapter is currently shown.
 */
public class BuyVillaFragment extends Fragment {

    private RecyclerView mRecyclerView;

    private FirebaseAuth mAuth;

    private View mView;
    private  String location;
    private  String bannerID;
    /**
     * The location node whose listings are actually on screen. It equals location unless the
     * Uganda fallback was taken, and the row click handler sends it to the detail screen.
     */
    private  String location2;



    private DatabaseReference SaveRef;
    private DatabaseReference UsersReference;
    private DatabaseReference ContactsReference;
    /**
     * LoadRef and LoadListener are kept so that onStop can remove exactly the listener that
     * onStart attached.
     */
    private DatabaseReference LoadRef;
    private ValueEventListener LoadListener;
    /**
     * Kept so the previous adapter can be cleaned up when LoadPosts replaces it, and again in
     * onStop.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;

    Boolean SaveChecker = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout must contain adMobView1, postsList, lableText, textViewNoData,
        // textViewNoData2 and progressBar, since they are looked up through mView here and in
        // later callbacks.
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The fragment must be created with an arguments bundle holding "location" and "bannerID",
        // because getArguments() is used without a null check. location becomes the first path
        // segment of every listing query.
        location=getArguments().getString("location");
        bannerID=getArguments().getString("bannerID");


        //Set up banner ad
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        // The ad view is built in code and added to the adMobView1 container, so the layout only
        // has to provide the empty container.
        adContainer.addView(adView);


        //Load ad
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }


        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        // Only read in the author lookup inside populateViewHolder, where Users/<uid> supplies the
        // row's avatar.
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);


        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext());
        // LoadPosts orders children by ascending timestamp. Reversing the layout and stacking from
        // the end puts the last child, the one with the highest timestamp, at the top of the list.
        LayoutManager.setReverseLayout(true);
        LayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(LayoutManager);




        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        final TextView labelText = mView.findViewById(R.id.lableText);

        // The label is left visible only in the Uganda fallback branch. The other branches hide it
        // once data decides which node is shown.
        labelText.setText("Villas for Sale in Uganda");


        // The path is <location>/For Sale/Villa. For example, a location of "Kampala" reads
        // Kampala/For Sale/Villa.
        LoadRef = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Villa");
        LoadRef.keepSynced(true);

        // This listener stays attached and fires again on every change under the path. Each firing
        // that reaches LoadPosts builds and sets a new adapter. It is removed in onStop and attached
        // again on the next onStart.
        LoadRef.addValueEventListener(LoadListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    location2=location;
                    // In this branch ContactsReference points at the same path LoadRef watches.
                    // LoadPosts builds its query from whatever ContactsReference holds at the
                    // moment it is called.
                    ContactsReference = FirebaseDatabase.getInstance().getReference()
                            .child(location).child("For Sale").child("Villa");

                    ContactsReference.keepSynced(true);

                    TextView nodata = mView.findViewById(R.id.textViewNoData2);
                    nodata.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                    LoadPosts();



                } else {

                    // Fall back to the Uganda listings when the chosen location has none
                    final DatabaseReference LoadRef2 = FirebaseDatabase.getInstance().getReference().child("Uganda")
                            .child("For Sale").child("Villa");

                    LoadRef2.keepSynced(true);
                    // Unlike the outer listener, the fallback path is read only once per firing of
                    // the outer listener. It is not kept attached, so onStop has nothing to remove
                    // for it.
                    LoadRef2.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // Recording Uganda here makes a tapped row open its detail from
                                // the Uganda node, where the post really lives.
                                location2="Uganda";

                                TextView nodata2 = mView.findViewById(R.id.textViewNoData2);
                                // The message names the originally chosen location, while the list
                                // below it shows Uganda's listings.
                                nodata2.setText("Sorry No Villas For Sale Ads found in " + location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                nodata2.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference()
                                        .child("Uganda").child("For Sale").child("Villa");

                                ContactsReference.keepSynced(true);
                                LoadPosts();


                            } else {
                                // When neither node has listings, the empty chosen location is
                                // still loaded. The adapter's onDataChanged then finds no data and
                                // shows textViewNoData.
                                location2=location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference()
                                        .child(location).child("For Sale").child("Villa");

                                ContactsReference.keepSynced(true);

                                TextView nodata = mView.findViewById(R.id.textViewNoData2);
                                nodata.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);
                                LoadPosts();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Errors from either listener are passed to HomeFragment.showLoadError
                            // together with this fragment's root view.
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
        // Removing the listener stops later database changes from rebuilding the adapter while the
        // fragment is stopped. onStart attaches a fresh one.
        LoadRef.removeEventListener(LoadListener);
        if (mAdapter != null) {
            mAdapter.cleanup();
            // Clearing the field means a LoadPosts call after this will not call cleanup on the
            // same adapter a second time.
            mAdapter = null;
        }
    }

    private void LoadPosts(){
        // orderByChild sorts ascending by each post's timestamp child. Combined with the reversed
        // layout, the newest post is shown first.
        Query itemsQuery = ContactsReference.orderByChild("timestamp");
        // This is the FirebaseUI constructor that takes the model class, the row layout, the
        // holder class and the query. The adapter inflates res_single_item for each row and calls
        // populateViewHolder with the Posts object read from that child.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> ItemsViewHolder = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.res_single_item,
                PostVieHolder.class,
                itemsQuery


        ) {
            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, final int position) {
                // The post's key is its child name under the listing node. The click handler, the
                // view counter and the author lookup all use it.
                final String PostKey = getRef(position).getKey();



                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());


                // The parts are joined with " - ", so the line reads type - address - date - time
                // in that order.
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());

                // Currency and cost are separated by two spaces. For example, "USD" and "250000"
                // become "USD  250000".
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());

                viewHolder.setItemFor(model.getForType());
                // The five counters map in order to beds, garage (shown in R.id.car), balcony,
                // bath and tv.
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());



                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The detail screen receives location2, the node the list is showing,
                        // which is Uganda in the fallback.
                        Intent clickPostIntent = new Intent(getContext(), PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type","Villa");
                        clickPostIntent.putExtra("forType","For Sale");
                        clickPostIntent.putExtra("location",location2);
                        clickPostIntent.putExtra("bannerID",bannerID);

                        startActivity(clickPostIntent);
                    }
                });

                // This sets the row's tag to PostKey before the author lookup below starts. That
                // lookup's callback compares against the same tag to tell whether the row still
                // shows this post.
                viewHolder.setPostVies(PostKey);

                // This runs every time a row is bound and reads the author once. The avatar is
                // only applied while the row still shows this post.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){


                            // The post's uid child names the author's node under Users. The avatar
                            // is then read from Users/<uid>/image.
                            String uid = dataSnapshot.child("uid").getValue().toString();


                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.hasChild("image") && PostKey.equals(viewHolder.mView.getTag())){
                                        // A user node without an "image" child keeps the
                                        // placeholder avatar.
                                        String imageID = dataSnapshot.child("image").getValue().toString();
                                        // The row's own context is used for Picasso here, rather
                                        // than the fragment's getContext(). The callback can
                                        // arrive later, when the fragment may no longer be
                                        // attached.
                                        viewHolder.setProfileImage(imageID,viewHolder.mView.getContext());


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

            // This is called after each change to the adapter's data. It reads the same query once,
            // which decides between hiding the progress bar with the empty message and showing it.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                // Each change to the data triggers a fresh one-time read of the whole query. It
                // only decides whether the list is empty, and the progress bar is hidden in both
                // outcomes.
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            TextView nodata = mView.findViewById(R.id.textViewNoData);
                            // This message names location even when the list is showing the chosen
                            // location's empty node after both lookups failed.
                            nodata.setText("Sorry No Villas For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            nodata.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        };

        if (mAdapter != null) {
            // The old adapter holds its own listener on the query. Cleaning it up before replacing
            // it keeps only one adapter listening after repeated calls from the outer listener.
            mAdapter.cleanup();
        }
        mAdapter = ItemsViewHolder;
        mRecyclerView.setAdapter(ItemsViewHolder);
    }



    /**
     * Holds one row view and fills its widgets by id. The constructor creates the Views,
     * Saved/Blog and Comments references that setPostVies and setSaveButtonStatus read from.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{
        View mView;
        FirebaseAuth mAuth;
        ImageView favourContactBtn;


        TextView CompanyName;




        String currentUserId;

        TextView DisplayNoOfApplies,viewCounter,DisplayNoOfComments;
        ImageView SavePostBtn;






        int CommentsCounter;

        DatabaseReference ViewsRef,SaveRef,CommentsRef,favourRef;


        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // The view counter text view is stored under this name, and setPostVies writes the
            // view count into it.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);


            mAuth = FirebaseAuth.getInstance();





        }

        int countApplies,countViews;
        public void setPostVies(final String PostKey){


            // The count is read once from Views/<PostKey> each time the row is bound.
            mView.setTag(PostKey);
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Rows are recycled. A result that arrives after this row was rebound to
                    // another post would otherwise overwrite that post's count.
                    if (!PostKey.equals(mView.getTag())) return;
                    if (dataSnapshot.exists()){

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        // The shown number is the count of children under Views/<PostKey> plus 6.
                        // For example, 3 children show "9 Views", and a missing node counts 0 and
                        // shows "6 Views".
                        int totalViews=countApplies+6;
                        DisplayNoOfApplies.setText(Integer.toString(totalViews)+" Views");

                    }else {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        int totalViews=countApplies+6;
                        DisplayNoOfApplies.setText(Integer.toString(totalViews)+ " Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
        public void setSaveButtonStatus(final String PostKey){


            // The listener is attached to the whole Saved/Blog node and stays attached. The post
            // counts as saved by the signed-in user when Saved/Blog/<uid>/<PostKey> exists, and
            // then the filled favourite icon is set. With no signed-in user, nothing is changed.
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser()!= null){
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)){

                            // countApplies is read from Saved/Blog/<PostKey>, a top-level child
                            // keyed by the post, not from the user's branch checked just above.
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
         * Each setCountN looks up its text view on every bind and writes the string as given. A
         * null value simply empties the field.
         */
        public void setCount1(String count1) {
            TextView countText = mView.findViewById(R.id.beds);
            countText.setText(count1);




        }

        public void setCount2(String count2) {
            TextView countText = mView.findViewById(R.id.car);
            countText.setText(count2);




        }

        public void setCount3(String count3) {
            TextView countText = mView.findViewById(R.id.balcony);
            countText.setText(count3);




        }

        public void setCount4(String count4) {
            TextView countText = mView.findViewById(R.id.bath);
            countText.setText(count4);




        }

        public void setCount5(String count5) {
            TextView countText = mView.findViewById(R.id.tv);
            countText.setText(count5);




        }





        public void setTitle(String title){
            TextView postTitle = mView.findViewById(R.id.postTitle);
            postTitle.setText(title);
        }

        public void setItemPrice(String price){
            TextView itemPrice = mView.findViewById(R.id.itemPrice);
            itemPrice.setText(price);
        }

        public void setItemFor(String forType){
            TextView itemFor = mView.findViewById(R.id.forType);
            itemFor.setText(forType);
        }


        public void setDes(String des) {
            TextView FullNameTextView = mView.findViewById(R.id.postDes);
            FullNameTextView.setText(des);
        }

        public void setContacts(String contacts) {
            TextView FullNameTextView = mView.findViewById(R.id.postCost);
            FullNameTextView.setText(contacts);
        }

        public void setImage(final String image, final Context ApplicationContext){

            final ImageView PostImage = mView.findViewById(R.id.itemImage);
            // Try the offline cache first, then fall back to the network
            Picasso.with(ApplicationContext).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(PostImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    Picasso.with(ApplicationContext).load(image).placeholder(R.drawable.property_home_ten).into(PostImage);
                }
            });

        }


        /**
         * Same two-step load as setImage, for the author's circular avatar. The offline cache is
         * tried first, then the network, with avata_user as the placeholder in both attempts.
         */
        public void setProfileImage(final String image, final Context ApplicationContext){



            final CircleImageView userImageView = mView.findViewById(R.id.userImage);

            Picasso.with(ApplicationContext).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(userImageView, new Callback() {
                @Override
                public void onSuccess() {


                }

                @Override
                public void onError() {

                    Picasso.with(ApplicationContext).load(image).placeholder(R.drawable.avata_user).into(userImageView);
                }
            });

        }
    }


    public void LoadPostActivity(View view){

    }


    /**
     * Returns a lower-case two-letter country code, taken from the SIM if it reports one, for
     * example "UG" becomes "ug". Otherwise the registered network's code is used, but only on
     * phones that are not CDMA. It returns null when neither source gives two letters or when any
     * exception is thrown.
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
        return null;
    }





}
