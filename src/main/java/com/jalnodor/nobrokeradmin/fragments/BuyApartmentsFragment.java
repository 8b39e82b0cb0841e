/*
 * Shows residential apartments listed for sale under a location taken from the fragment arguments,
 * read from Firebase Realtime Database into a RecyclerView with a banner ad on top. onStart
 * watches the location's "For Sale"/"Residential Apartment" node; when it is empty, it reads the
 * "Uganda" node once and lists that instead with a notice. LoadPosts builds a
 * FirebaseRecyclerAdapter over the chosen node, and each row looks up its owner's avatar and view
 * count with further single reads. Tapping a row opens PostDetailActivity with the post key and
 * the node the list came from. onStop detaches the location listener and the adapter, so
 * onCreateView and onStart must run before it.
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
 * Fragment whose arguments must carry "bannerID" and "location"; both are read in onCreateView.
 */
public class BuyApartmentsFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;

    private DatabaseReference ContactsReference;

    private FirebaseAuth mAuth;
    private DatabaseReference SaveRef;
    private String bannerID;
    private DatabaseReference UsersReference;

    Boolean SaveChecker = false;

    private String location;

    /**
     * Root node the rows were actually loaded from: either the requested location or "Uganda"
     * after the fallback. It is sent to PostDetailActivity so the detail screen reads the same
     * branch.
     */
    private String location2;

    private DatabaseReference ApartmentsRef;
    /**
     * Kept together with ApartmentsRef so that onStop can detach exactly the listener that onStart
     * attached.
     */
    private ValueEventListener ApartmentsListener;
    /**
     * Current list adapter; kept so it can be cleaned up before it is replaced or when the
     * fragment stops.
     */
    private FirebaseRecyclerAdapter<Posts,PostVieHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The same ad unit id is also forwarded to PostDetailActivity in each row's click intent.
        bannerID = getArguments().getString("bannerID");

        AdView mAdView1 = new AdView(getContext());
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId(bannerID);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        LinearLayout adContainer1 = mView.findViewById(R.id.adMobView1);
        adContainer1.addView(mAdView1);
        // The banner is added to the layout before the request, so the container holds the view
        // even while the ad is still loading.
        if(mAdView1.getAdSize() != null || mAdView1.getAdUnitId() != null){
            mAdView1.loadAd(adRequest1);
        }

        location = getArguments().getString("location");

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end puts the last adapter item, which has the largest
        // "timestamp" under the query in LoadPosts, at the top of the list. The list therefore
        // starts from the top of the screen.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }
    @Override
    public void onStart() {
        super.onStart();

        // Final because the nested listeners below toggle its visibility after onStart has
        // returned.
        final TextView labelText = mView.findViewById(R.id.lableText);
        labelText.setText("Residential Apartments for Sale in Uganda");

        DatabaseReference ApartmentsRef1 = FirebaseDatabase.getInstance().getReference().child(location)
                .child("For Sale").child("Residential Apartment");
        ApartmentsRef1.keepSynced(true);
        ApartmentsRef = ApartmentsRef1;
        // Persistent listener, so it fires again on every change under the node. Each call
        // rebuilds the adapter through LoadPosts, and LoadPosts cleans up the previous adapter
        // first.
        ApartmentsRef1.addValueEventListener(ApartmentsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                    // The location node has data, so rows come from it and the fallback notice and
                    // label are hidden.
                    location2 = location;

                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location)
                            .child("For Sale").child("Residential Apartment");
                    ContactsReference.keepSynced(true);
                    TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                    textView2.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                    LoadPosts();

                }else {

                    // Nothing for this location: fall back to the country-wide listings
                    DatabaseReference ApartmentsRef1 = FirebaseDatabase.getInstance().getReference().child("Uganda")
                            .child("For Sale").child("Residential Apartment");
                    ApartmentsRef1.keepSynced(true);
                    // A single read is enough here. The persistent listener above fires again if
                    // the location node later gets data, and then the list switches back to that
                    // node.
                    ApartmentsRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if(dataSnapshot.exists()){

                                location2 = "Uganda";

                                TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                                // The notice names the requested location while the list below it
                                // shows the "Uganda" listings.
                                textView2.setText("Sorry No Apartments For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                textView2.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda")
                                        .child("For Sale").child("Residential Apartment");
                                ContactsReference.keepSynced(true);
                                LoadPosts();

                            } else {

                                // Neither node has data: the adapter is still attached to the
                                // empty location node, so its onDataChanged shows the "no data"
                                // text and hides the progress bar.
                                location2 = location;

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location)
                                        .child("For Sale").child("Residential Apartment");
                                ContactsReference.keepSynced(true);
                                TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                                textView2.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);
                                LoadPosts();

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On a read error the spinner is stopped and the database message is
                            // shown in place of the list.
                            mView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                            TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                            textView2.setText(databaseError.getMessage());
                            textView2.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                TextView textView2 = mView.findViewById(R.id.textViewNoData2);
                textView2.setText(databaseError.getMessage());
                textView2.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Assumes onStart ran: ApartmentsRef and ApartmentsListener are only assigned there.
        ApartmentsRef.removeEventListener(ApartmentsListener);
        if (mAdapter != null) {
            // Cleanup detaches the adapter's own database listeners. Setting the field to null
            // keeps LoadPosts from cleaning it a second time.
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    private void LoadPosts() {

        // The query sorts ascending by "timestamp". Posts without that child sort first, so with
        // the reversed layout they appear at the bottom.
        final Query itemsQuery = ContactsReference.orderByChild("timestamp");

        FirebaseRecyclerAdapter<Posts,PostVieHolder> postAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.res_single_item,
                        BuyApartmentsFragment.PostVieHolder.class,
                        itemsQuery

                )
        {
            // Called after the adapter applies a batch of changes. A separate single read of the
            // same query decides whether to show the empty-state text, because the adapter's item
            // count is not consulted here. The progress bar is hidden in both branches.
            @Override
            public void onDataChanged() {

                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            textView.setText("Sorry No Apartments For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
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

                // The child key of the row's snapshot; it identifies the post in the click intent,
                // in the Views node and in the row's tag.
                final String PostKey = getRef(position).getKey();


                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());
                // Type, address, date and time are joined with " - ", e.g. "Apartment - Kampala -
                // 12/05 - 10:30".
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                viewHolder.setItemPrice(model.getCurrency() + "  "+model.getCost());
                viewHolder.setItemFor(model.getForType());
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                // Type and forType are fixed to this fragment's node. The location comes from
                // location2, so a fallback row opens under "Uganda".
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(getContext(), PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey",PostKey);
                        clickPostIntent.putExtra("Type","Residential Apartment");
                        clickPostIntent.putExtra("forType","For Sale");
                        clickPostIntent.putExtra("location",location2);
                        clickPostIntent.putExtra("bannerID",bannerID);
                        startActivity(clickPostIntent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The tag marks which post the recycled row currently shows. The avatar callback
                // below compares it before writing, so a late reply for an earlier post is
                // dropped.
                viewHolder.mView.setTag(PostKey);

                // The owner's avatar takes two reads: the post's "uid" child, then
                // Users/<uid>/image. The "uid" child is expected to be present once the post
                // exists; a user without "image" keeps the placeholder.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if(dataSnapshot.exists()){

                            final String uid = dataSnapshot.child("uid").getValue().toString();

                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // getContext() is null once the fragment is detached, so
                                    // Picasso is skipped then. A tag mismatch means the holder was
                                    // rebound to another post while the two reads were pending.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){
                                        final String image = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(image,getContext());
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
            mAdapter.cleanup();
        }
        mAdapter = postAdapter;
        mRecyclerView.setAdapter(postAdapter);
    }

    public static class PostVieHolder  extends RecyclerView.ViewHolder {

        /**
         * Root view of the row; the setters look up their child views inside it on each call.
         */
        View mView;


        TextView CompanyName;


        ImageView favourContactBtn;

        TextView DisplayNoOfComments;

        ImageView SavePostBtn;

        DatabaseReference favourRef;

        DatabaseReference SaveRef;

        DatabaseReference CommentsRef;

        DatabaseReference ViewsRef;

        TextView viewCounter;

        String currentUserId;

        FirebaseAuth mAuth;

        int CommentsCounter;

        int countViews;

        int countApplies;

        TextView DisplayNoOfApplies;

        /**
         * Each holder builds its own references to "Views", "Saved/Blog" and "Comments" and marks
         * them keepSynced, so their data stays cached locally for offline reads.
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
         * Reads Views/<PostKey> once and counts its children.
         */
        public void setPostVies(final String PostKey) {


            // One read per bind. The displayed number is the child count plus 6: a post with 3
            // children under Views shows "9 Views", and a post with no Views node shows "6 Views".
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if(dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6)+ " Views");
                    } else {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6)+ " Views");
                    }
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
        public void setSaveButtonStatus(final String PostKey){

            // Listens to the whole Saved/Blog node persistently. The button turns filled when
            // Saved/Blog/<current uid>/<PostKey> exists; nothing is changed when no user is signed
            // in.
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null){

                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)){

                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);

                        }else {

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
         * The count setters copy model strings straight into fixed fields: beds, car, balcony,
         * bath and tv. A null value shows an empty field.
         */
        public void setCount1(String title) {
            TextView beds = mView.findViewById(R.id.beds);
            beds.setText(title);

        }

        public void setCount2(String title) {
            TextView car = mView.findViewById(R.id.car);
            car.setText(title);

        }

        public void setCount3(String title) {
            TextView balcony = mView.findViewById(R.id.balcony);
            balcony.setText(title);

        }

        public void setCount4(String title) {
            TextView bath = mView.findViewById(R.id.bath);
            bath.setText(title);

        }

        public void setCount5(String title) {
            TextView tv = mView.findViewById(R.id.tv);
            tv.setText(title);

        }

        public void setTitle(String title) {

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }
        public void setItemPrice(String price) {

            TextView post_price = mView.findViewById(R.id.itemPrice);
            post_price.setText(price);
        }
        public void setItemFor(String forType) {

            TextView post_type = mView.findViewById(R.id.forType);
            post_type.setText(forType);
        }

        public void setDes(String desc) {
            TextView post_desc = mView.findViewById(R.id.postDes);
            post_desc.setText(desc);
        }

        public void setContacts(String phone) {
            TextView post_phone = mView.findViewById(R.id.postCost);
            post_phone.setText(phone);
        }

        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // The image is first tried from Picasso's caches only (NetworkPolicy.OFFLINE). If it
            // is not cached, onError repeats the load with the default policy so it is fetched
            // over the network. The placeholder shows in both cases until loading ends.
            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                    .into(post_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                            Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten)
                                    .into(post_profile_image);


                        }
                    });
        }

        public void setProfileImage(final String image, final Context ctx) {
            // Same cache-first-then-network loading as setImage, but into the circular avatar
            // view, with the user placeholder.
            final ImageView post_profile_image = (CircleImageView) mView.findViewById(R.id.userImage);

            Picasso.with(ctx).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user)
                    .into(post_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                            Picasso.with(ctx).load(image).placeholder(R.drawable.avata_user)
                                    .into(post_profile_image);


                        }
                    });
        }

    }
    public void LoadPostActivity(View view){

    }
    /**
     * Returns a lowercase two-letter ISO country code, e.g. "UG" becomes "ug". The SIM's country
     * is tried first; the network's country is used only on non-CDMA phones, where it is
     * considered more reliable. Any value that is not exactly two characters is ignored.
     */
    public static String getUserCountry(Context context) {
        // Any exception, for example when the telephony service is unavailable, is swallowed, and
        // the method falls through to return null.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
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
        // Reached when neither source gave a two-letter code, or when an exception was thrown;
        // callers must handle null.
        return null;
    }
}
