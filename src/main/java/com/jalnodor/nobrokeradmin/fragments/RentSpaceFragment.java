/*
 * Shows space-for-rent listings from Firebase Realtime Database for the location passed in the
 * fragment arguments, with a banner ad above the list. onCreateView reads the arguments, adds the
 * ad and sets up a reversed RecyclerView. onStart listens to location/For Rent/Space and, if that
 * node is empty, to the Uganda node; the result sets which path ContactsReference points at and
 * which location2 is sent on clicks. LoadPosts binds a FirebaseRecyclerAdapter to that path
 * ordered by timestamp, and each row fetches its view count and the poster's avatar with one-shot
 * reads. onStop detaches both listeners and cleans up the adapter, and onStart attaches them again
 * each time the fragment starts.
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

public class RentSpaceFragment extends Fragment{

    private RecyclerView mRecyclerView;
    private DatabaseReference SaveRef,UsersReference,ContactsReference;
    private View mView;
    private FirebaseAuth mAuth;
    Boolean SaveChecker = false;
    /**
     * location is the argument value used for the first lookup; location2 is the location whose
     * node is actually listed (location or "Uganda"), and is what a click passes on to the detail
     * screen.
     */
    private String location,bannerID,location2;
    /**
     * Each listener is kept with the reference it was added to, so onStop and
     * removeFallbackListener can detach it from that same reference.
     */
    private DatabaseReference mainRef,fallbackRef;
    private ValueEventListener mainListener,fallbackListener;
    /**
     * The adapter currently attached to the list, kept so that LoadPosts and onStop can clean it
     * up before it is replaced or dropped.
     */
    private FirebaseRecyclerAdapter<Posts,PostVieHolder> postsAdapter;
    public RentSpaceFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)

    {  mView = inflater.inflate(R.layout.fragment_rent_shop,container,false);
        // The fragment must be created with arguments holding "location" and "bannerID", because
        // getArguments() is dereferenced directly. A null location would also fail later, when it
        // is passed to child() in onStart.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");
        // The banner is built in code and placed inside the adMobView1 container, using the unit
        // id taken from the arguments.
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(mAdView);
        if(mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        // Keeps the Users node cached so the per-row avatar lookup in LoadPosts can also be
        // answered offline.
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout puts adapter position 0 at the bottom, and stacking from the end starts
        // the view there. Because the query sorts by ascending timestamp, posts with timestamps
        // 10, 20 and 30 show 30 at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);



              return mView;
    }

    @Override
    public void onStart() {
        super.onStart();


        // The label reads "Uganda" and is shown only on the fallback path, where the Uganda
        // listings replace the local ones. Both other branches hide it.
        final TextView labelText = mView.findViewById(R.id.lableText);
        labelText.setText("Spaces for Rent in Uganda");

        final DatabaseReference referanceData = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Space");
        referanceData.keepSynced(true);
        mainRef = referanceData;
        // addValueEventListener fires on every change to the node, not just once. Each firing may
        // rebuild the adapter through LoadPosts.
        referanceData.addValueEventListener(mainListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // Once the location node has data, any Uganda listener from an earlier empty
                    // firing is removed, so it can no longer repoint ContactsReference to Uganda
                    // and reload over the local list.
                    removeFallbackListener();
                    location2= location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Space");
                    ContactsReference.keepSynced(true);
                    ((TextView) mView.findViewById(R.id.textViewNoData2)).setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                    LoadPosts();
                }else{
                    // no listings for this location: fall back to the Uganda-wide listings
                    final DatabaseReference ugandaDB = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Space");
                    ugandaDB.keepSynced(true);
                    // The main listener can fire again while the node is still empty. Removing the
                    // previous fallback first keeps exactly one Uganda listener attached instead
                    // of a new one piling up on each firing.
                    removeFallbackListener();
                    fallbackRef = ugandaDB;
                    ugandaDB.addValueEventListener(fallbackListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot ugandaSnapshot) {
                            if(ugandaSnapshot.exists()){
                                // Switching location2 to "Uganda" makes the detail screen read the
                                // same path the list was loaded from.
                                location2= "Uganda";
                                TextView showDataException = mView.findViewById(R.id.textViewNoData2);
                                showDataException.setText("Sorry No Space For Rent Ads found in " + location +"!"+"  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                showDataException.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Space");
                                ContactsReference.keepSynced(true);
                                LoadPosts();
                            }else{
                                // Neither node has data, so the list points back at the local
                                // path. The adapter's own empty check in onDataChanged then shows
                                // textViewNoData.
                                location2=location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Space");
                                ContactsReference.keepSynced(true);
                                ((TextView) mView.findViewById(R.id.textViewNoData2)).setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);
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
        // Nulling after removal means a later onStop skips the detach. A stop before the listener
        // was ever attached skips it as well.
        if (mainListener != null) {
            mainRef.removeEventListener(mainListener);
            mainListener = null;
        }
        removeFallbackListener();
        // cleanup stops the adapter listening to its query. Nulling it here prevents LoadPosts
        // from cleaning the same adapter twice.
        if (postsAdapter != null) {
            postsAdapter.cleanup();
            postsAdapter = null;
        }
    }

    /**
     * fallbackRef is assigned right before fallbackListener, so it is non-null whenever this check
     * passes.
     */
    private void removeFallbackListener() {
        if (fallbackListener != null) {
            fallbackRef.removeEventListener(fallbackListener);
            fallbackListener = null;
        }
    }
    /**
     * Requires ContactsReference to be set, which onStart's listeners do just before each call.
     * Every call replaces the adapter, so repeated database events rebuild the list from the
     * current path.
     */
    private void LoadPosts() {
        if (postsAdapter != null) {
            postsAdapter.cleanup();
        }
        // Ordering by timestamp sorts ascending, and in Firebase ordering posts with no timestamp
        // come first, which places them at the bottom of the reversed list.
        Query ItemsQuery = ContactsReference.orderByChild("timestamp");
        FirebaseRecyclerAdapter<Posts,PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.single_item,
                PostVieHolder.class,
                ItemsQuery
        ) {

            // The adapter calls this after its data set changes. A separate one-shot read of the
            // same query decides whether the empty message appears, and the progress bar is hidden
            // in both outcomes.
            @Override
            public void onDataChanged() {

                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                ItemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView showDataException = mView.findViewById(R.id.textViewNoData);
                            showDataException.setText("Sorry No Space For Rent Ads found in " + location +"!"+"  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!!");
                            showDataException.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, final int position) {
                // The key of the snapshot at this position identifies the post for the click
                // intent, the view count, the view tag and the avatar lookup.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());
                // Fields are joined with " - ". For example, type "Office" and address "Plot 4"
                // give "Office - Plot 4 - date - time", and a missing field prints as "null"
                // through string concatenation.
                final String contact = model.getType() + " - " +model.getAddress() + " - " + model.getDate() + " - " + model.getTime();
                viewHolder.setContacts(contact);
                // Currency and cost are separated by two spaces, so "USD" and 200 show as "USD
                // 200".
                final String price = model.getCurrency() + "  " + model.getCost();
                viewHolder.setItemPrice(price);
                final String forType = model.getForType();
                viewHolder.setItemFor(forType);
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extras repeat the path parts used to list the post (location2, "For
                        // Rent", "Space", key). location2 is read when the user clicks, not when
                        // the row is bound.
                        Intent intent = new Intent(getContext(),PlotsDetailsActivity.class);
                        intent.putExtra("PostKey",PostKey);
                        intent.putExtra("Type","Space");
                        intent.putExtra("forType","For Rent");
                        intent.putExtra("location",location2);
                        intent.putExtra("bannerID",bannerID);
                        startActivity(intent);
                    }


                });

                viewHolder.setPostVies(PostKey);
                // RecyclerView reuses holders, so the tag records which post this holder shows
                // right now. The avatar callback below checks it before writing into the row.
                viewHolder.mView.setTag(PostKey);
                // Two-step lookup: the post's "uid" leads to the poster's Users entry, whose
                // "image" fills the avatar. Each post must have a "uid", since toString on a
                // missing child's null value throws. A user without "image" keeps the placeholder.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if(dataSnapshot.exists()){

                            String user= dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(user).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // The avatar is applied only if the user has an image, the
                                    // fragment is still attached to a context, and the holder has
                                    // not been rebound to a different post since the lookup began.
                                    if(dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){

                                        String userImag= dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(userImag,getContext());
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


        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
        postsAdapter = firebaseRecyclerAdapter;
    }

    public void LoadPostActivity(View view) {
    }
    /**
     * FirebaseUI's adapter creates holders from the class it is given, so this class is public and
     * static and takes the item View in its constructor.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        int countApplies,countViews;
        DatabaseReference ViewsRef,SaveRef,favourRef,CommentsRef;

        FirebaseAuth mAuth;
        String currentUserId;
        TextView CompanyName,DisplayNoOfApplies,viewCounter,DisplayNoOfComments;
        ImageView favourContactBtn,SavePostBtn;
        int CommentsCounter;
        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);

            // Each holder builds its own references when it is created, and they are reused on
            // every rebind of that holder.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();


        }

        /**
         * View count for one post, read once per bind: the number of children under Views/PostKey,
         * plus 6. Both branches compute the same value, so an absent node shows "6 Views" and a
         * post with 3 entries shows "9 Views".
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()) {

                            countApplies = (int) dataSnapshot.getChildrenCount();
                            DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");

                    }else{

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
         * Keeps a persistent listener on the whole Saved/Blog node. When a user is signed in and
         * their entry contains this post key, the save icon switches to the filled heart.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(mAuth.getCurrentUser() !=null) {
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
            TextView posttitle = mView.findViewById(R.id.postTitle);
            posttitle.setText(title);
        }
        public void setItemPrice(String price) {
            TextView postcost = mView.findViewById(R.id.itemPrice);
            postcost.setText(price);
        }
        public void setItemFor(String forType){

            TextView postItemFor = mView.findViewById(R.id.forType);
            postItemFor.setText(forType);
        }
        public void setDes(String desc) {
            TextView postDes = mView.findViewById(R.id.postDes);
            postDes.setText(desc);
        }
        public void setContacts(String contacts) {
            TextView postContacts = mView.findViewById(R.id.postCost);
            postContacts.setText(contacts);
        }
        /**
         * First asks Picasso for the cached copy only (NetworkPolicy.OFFLINE). If that misses,
         * onError repeats the load with network allowed, so cached images appear without a
         * connection and uncached ones still load.
         */
        public void setImage(final String image, final Context ctx){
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
         * Same cache-first, then network, pattern as setImage, but into the circular avatar view
         * with the user placeholder.
         */
        public void setProfileImage(final String image, final Context ctx){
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
     * Returns a lowercase two-letter ISO country code, from the SIM first and otherwise from the
     * network, or null if neither gives one. For example, "UG" becomes "ug", and Locale.US keeps
     * the lowercasing independent of the device language. Any exception, such as a missing
     * telephony service, is swallowed and ends in the null return.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is only used on non-CDMA phones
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
