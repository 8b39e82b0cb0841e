/*
 * Lists plots for sale from the Firebase Realtime Database in a RecyclerView, with a banner ad
 * above. It reads <location>/For Sale/Plot and falls back to Uganda/For Sale/Plot when the chosen
 * location has no entries. onCreateView reads the "location" and "bannerID" arguments and sets up
 * the ad and the list layout. onStart attaches a lasting listener that picks the source node,
 * stores it in ContactsReference and location2, and calls LoadPosts, which builds a
 * FirebaseRecyclerAdapter over that node. Each bound row fills its text and images, then fetches
 * its view count and the poster's avatar with one-shot reads. onStop detaches the listener and the
 * adapter, so onStart must have run before each onStop.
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
import androidx.annotation.Nullable;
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

public class BuyPlotsFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;

    /**
     * ContactsReference is the node the adapter and the per-row avatar lookups read; it is
     * reassigned before every LoadPosts call, so LoadPosts always lists the node chosen most
     * recently.
     */
    private DatabaseReference SaveRef,UsersReference, ContactsReference;
    private FirebaseAuth mAuth;
    /**
     * location2 holds the top-level key actually listed, which is "Uganda" after a fallback; row
     * clicks pass it on so the details screen gets the node the row came from rather than the
     * requested location.
     */
    private String location,bannerID, location2;
    Boolean SaveChecker = false;
    private DatabaseReference plotsRef;
    /**
     * plotsRef and plotsListener keep the exact reference and listener added in onStart so that
     * onStop can remove that same listener.
     */
    private ValueEventListener plotsListener;
    /**
     * mAdapter is the adapter currently attached; it is cleaned up when LoadPosts replaces it and
     * when the fragment stops.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_rent_shop,container, false);

        // The fragment must be created with an arguments Bundle: a null getArguments() throws
        // here, and location later becomes a top-level child key of the database.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");

        // The ad view is built in code because its unit id arrives at runtime in the "bannerID"
        // argument; it is added into the adMobView1 container before the request is made.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(adView);

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        // keepSynced keeps these nodes mirrored in the local cache, so later reads can be answered
        // offline.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);


        // UsersReference is used only by the avatar lookup in populateViewHolder, which reads
        // Users/<uid>/image.
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager mLayoutManager =new LinearLayoutManager(getContext());
        // Reverse layout combined with the ascending timestamp order from LoadPosts puts the
        // newest post at the top: timestamps 100, 200 and 300 are shown as 300, 200, 100, and
        // stackFromEnd anchors the list to start from the top.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        return mView;
    }
    @Override
    public void onStart() {
        super .onStart();

        // The label is shown only in the fallback branch, where it appears above the country-wide
        // listings; both other branches hide it.
        final android.widget.TextView lableText = mView.findViewById(R.id.lableText);
        lableText.setText("Plots for Sale in Uganda");

        final DatabaseReference PlotsCheckRef = FirebaseDatabase.getInstance().getReference().child(location)
                .child("For Sale").child("Plot");
        PlotsCheckRef.keepSynced(true);

        plotsRef = PlotsCheckRef;
        // addValueEventListener fires now and on every later change under the location node, and
        // each firing rebuilds the adapter through LoadPosts.
        plotsListener = PlotsCheckRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    // The location has listings, so those are shown directly and the "no ads"
                    // notice and label are hidden.
                    location2 = location;

                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location)
                            .child("For Sale").child("Plot");
                    ContactsReference.keepSynced(true);

                    final android.widget.TextView NoApartments2 = mView.findViewById(R.id.textViewNoData2);
                    NoApartments2.setVisibility(View.GONE);
                    lableText.setVisibility(View.GONE);
                    LoadPosts();
                }else {
                    // Nothing in the chosen location: fall back to the country-wide listings
                    final DatabaseReference PUgandaApartmentRef = FirebaseDatabase.getInstance().getReference().child("Uganda")
                            .child("For Sale").child("Plot");
                    PUgandaApartmentRef.keepSynced(true);

                    // The country node is read only once, so the fallback choice does not react to
                    // later changes there; only the location listener above fires again.
                    PUgandaApartmentRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()){

                                // Fallback: the rows come from the Uganda node, so location2 must
                                // say so for the details screen.
                                location2 = "Uganda";

                                final android.widget.TextView NoApartments2 = mView.findViewById(R.id.textViewNoData2);
                                // The message names the location that was asked for, while the
                                // rows shown below it come from the country node.
                                NoApartments2.setText("Sorry No Plots For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                NoApartments2.setVisibility(View.VISIBLE);
                                lableText.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda")
                                        .child("For Sale").child("Plot");
                                ContactsReference.keepSynced(true);
                                LoadPosts();
                            }else {
                                // Neither node has entries: the location node is still listed, so
                                // the adapter's onDataChanged finds it empty and shows the "no
                                // ads" notice.
                                location2 = location;

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location)
                                        .child("For Sale").child("Plot");
                                ContactsReference.keepSynced(true);

                                final android.widget.TextView NoApartments2 = mView.findViewById(R.id.textViewNoData2);
                                NoApartments2.setVisibility(View.GONE);
                                lableText.setVisibility(View.GONE);
                                LoadPosts();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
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
        // Only the lasting listener from onStart needs removing; the fallback read is single-value
        // and detaches after firing once.
        plotsRef.removeEventListener(plotsListener);
        if (mAdapter != null) {
            // cleanup stops the adapter's own database listeners; setting the field to null keeps
            // the next LoadPosts from cleaning it a second time.
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    private void LoadPosts() {

        // orderByChild sorts ascending by each post's "timestamp" child; the reversed layout
        // manager then shows the newest first.
        final Query itemsQuery = ContactsReference.orderByChild("timestamp");

        // This FirebaseRecyclerAdapter form takes the model class, the row layout, the holder
        // class and the query, and it creates a PostVieHolder for each row from the layout.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> adapter =
                new  FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                        Posts.class,
                        R.layout.single_item,
                        PostVieHolder.class,
                        itemsQuery) {


                    @Override
                    public void onDataChanged() {
                        final android.widget.ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                        itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()) {
                                    progressBar.setVisibility(View.GONE);
                                    mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                                } else {
                                    final android.widget.TextView NoApartments = mView.findViewById(R.id.textViewNoData);
                                    NoApartments.setText("Sorry No Plots For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                    NoApartments.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            // A cancelled read leaves the progress bar and notice as they were.
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                    }

                    @Override
                    protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {
                        // The key is taken from the snapshot at this position, so it is the post's
                        // child key under ContactsReference and is what the click and lookups
                        // below use.
                        final String PostKey = getRef(position).getKey();

                        viewHolder.setTitle(model.getTitle());
                        viewHolder.setDes(model.getDescription());
                        viewHolder.setImage(model.getImage1(), getContext());
                        // Shown as "<type> - <address> - <date> - <time>" in the postCost view.
                        viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                        // Two spaces separate currency and cost: currency "UGX" and cost "5000000"
                        // show "UGX  5000000".
                        viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                        viewHolder.setItemFor(model.getForType());

                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type, forType and location2 together name the node
                                // <location2>/For Sale/Plot that PostKey belongs to.
                                Intent clickPostIntent = new Intent(getContext(), PlotsDetailsActivity.class);
                                clickPostIntent.putExtra("PostKey", PostKey);
                                clickPostIntent.putExtra("Type", "Plot");
                                clickPostIntent.putExtra("forType", "For Sale");
                                clickPostIntent.putExtra("location", location2);
                                clickPostIntent.putExtra("bannerID", bannerID);
                                startActivity(clickPostIntent);
                            }
                        });

                        viewHolder.setPostVies(PostKey);
                        // The tag records which post the holder currently shows; the avatar
                        // callback compares it with PostKey because the holder may be rebound to
                        // another post before the two reads finish.
                        viewHolder.mView.setTag(PostKey);

                        // The poster's avatar takes two lookups: the post's "uid", then that
                        // user's "image". A post without "uid" makes getValue() return null and
                        // toString() throw. A user without "image" is skipped.
                        ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.exists()){
                                    String userKey = snapshot.child("uid").getValue().toString();
                                    UsersReference.child(userKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                                            // getContext() is null once the fragment is detached,
                                            // and a tag other than PostKey means the holder was
                                            // recycled; in either case the avatar is not drawn.
                                            if (snapshot.exists() && snapshot.child("image").getValue() != null && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){
                                                String userImage = snapshot.child("image").getValue().toString();
                                                viewHolder.setProfileImage(userImage,getContext());

                                            }
                                        }

                                        // A failed user read leaves the avatar placeholder in
                                        // place.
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
        // The previous adapter, if any, is cleaned up so its query listeners stop before the new
        // adapter takes over the RecyclerView.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Instances are created by FirebaseRecyclerAdapter from the holder class, so it stays public
     * static with a constructor taking only the row View.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;

        ImageView SavePostBtn, favourContactBtn;
        TextView CompanyName, DisplayNoOfApplies, DisplayNoOfComments, viewCounter;
        int countApplies, CommentsCounter, countViews;

        DatabaseReference ViewsRef, SaveRef, CommentsRef, favourRef;

        FirebaseAuth mAuth;
        String currentUserId;


        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // DisplayNoOfApplies is the viewCounter text view, which setPostVies fills with the
            // view count.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);

            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            // mAuth is read by setSaveButtonStatus to find the signed-in user's id.
            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Displays the number of children under Views/<PostKey> plus 6. For example, 4 entries
         * show "10 Views". A post with no entries, or a missing Views node, shows "6 Views". It
         * reads Views/<PostKey> once per bind.
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()){

                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText((Integer.toString(countApplies+6) + " Views"));
                    }else {
                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText((Integer.toString(countApplies+6) + " Views"));
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
        /**
         * Adds a lasting listener on the whole Saved/Blog node; when a user is signed in and
         * Saved/Blog/<uid> has a PostKey child, it shows the filled favourite icon. With no
         * signed-in user it does nothing.
         */
        public void setSaveButtonStatus (final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (mAuth.getCurrentUser() != null) {
                        String currentUserId = mAuth.getCurrentUser().getUid();

                        if (snapshot.child(currentUserId).hasChild(PostKey)) {
                            // countApplies here is the child count of Saved/Blog/<PostKey>, a path
                            // separate from the Saved/Blog/<uid> one checked above.
                            countApplies = (int) snapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        } else {
                            countApplies = (int) snapshot.child(PostKey).getChildrenCount();
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });


        }
        public void setTitle(String title){
            TextView PostTitle = mView.findViewById(R.id.postTitle);
            PostTitle.setText(title);
        }

        public void setItemPrice(String price){
            TextView ItemPrice = mView.findViewById(R.id.itemPrice);
            ItemPrice.setText(price);
        }
        public void setItemFor(String forType){
            TextView ItemFor = mView.findViewById(R.id.forType);
            ItemFor.setText(forType);
        }

        public void setDes(String description){
            TextView PostDescription = mView.findViewById(R.id.postDes);
            PostDescription.setText(description);
        }

        public void setContacts(String contacts){
            TextView postCity = mView.findViewById(R.id.postCost);
            postCity.setText(contacts);
        }

        /**
         * Loads a post's main image into itemImage, with property_home_ten shown as the
         * placeholder.
         */
        public void setImage(final String image1, final Context ctx){
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // Try the offline cache first, then fall back to the network
            Picasso.with(ctx).load(image1).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    // When the image is not already cached, it is fetched again with the default
                    // network policy and the same placeholder.
                    Picasso.with(ctx).load(image1).placeholder(R.drawable.property_home_ten).into(post_profile_image);
                }
            });
        }
        /**
         * Same cache-then-network loading as setImage, for the poster's avatar in the circular
         * userImage view with avata_user as the placeholder.
         */
        public void setProfileImage(final String image, final Context ctx){
            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.avata_user).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    // On a cache miss the avatar is requested again without the offline-only
                    // policy.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.avata_user).into(post_profile_image);
                }
            });
        }

    }

    public void LoadPostActivity(View postView) {

    }

    /**
     * Returns a lowercase two-letter country code, such as "UG" becoming "ug", or null when none
     * can be found.
     */
    public static String getUserCountry(Context context)
    {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2)
            { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
            {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2)
                { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }
}
