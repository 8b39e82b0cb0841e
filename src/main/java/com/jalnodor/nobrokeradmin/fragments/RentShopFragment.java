/*
 * Lists shops-for-rent posts from the Firebase Realtime Database for the location passed in the
 * fragment arguments, and falls back to the "Uganda" node when that location has no posts.
 * onCreateView reads the arguments, places a banner ad and prepares the list. onStart attaches a
 * value listener whose result picks the node, sets ContactsReference and location2, and calls
 * LoadPosts. LoadPosts builds a FirebaseRecyclerAdapter over that node's posts ordered by
 * timestamp. Each bound row fills its texts and images, shows a view count, looks up the owner's
 * picture, and opens PlotsDetailsActivity on tap. onStop detaches the listeners and the adapter,
 * so every start rebuilds the list.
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

public class RentShopFragment extends Fragment {
    private RecyclerView mRecyclerView;
    Boolean SaveChecker = false;

    private DatabaseReference ContactsReference, UsersReference, SaveRef;
    private FirebaseAuth mAuth;

    private View mView;
    private String bannerID;
    private String location;
    /**
     * Root node the list actually came from: either location or "Uganda". It is read when a row is
     * tapped, so the detail screen looks the post up under the same node the list used.
     */
    private String location2;
    private DatabaseReference locationRef, fallbackRef;
    /**
     * Each listener is kept with its reference so that onStop and removeFallbackListener can
     * detach exactly what was added. Null means no listener is attached.
     */
    private ValueEventListener locationListener, fallbackListener;
    /**
     * The adapter currently on the list, kept so it can be cleaned up when LoadPosts replaces it
     * or when the fragment stops.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;

    public RentShopFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // Both values come from the fragment arguments, so the fragment must be created with a
        // Bundle holding "location" and "bannerID". The location becomes the first path segment
        // queried in onStart.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");

        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        LinearLayout layout = mView.findViewById(R.id.adMobView1);
        layout.addView(adView);
        // The ad is requested only after it has been placed in the layout and given the banner
        // size and the unit id taken from bannerID.
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The query returns posts in ascending timestamp order. Reversing the layout and stacking
        // from the end puts the highest timestamp, the newest post, at the top of the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();

        final TextView textViewEmptyView = mView.findViewById(R.id.lableText);
        textViewEmptyView.setText("Shops for Rent in Uganda");

        // This listener is persistent: every later change under this node runs the callback again,
        // which calls LoadPosts and replaces the adapter, until onStop detaches it.
        final DatabaseReference RefLocation = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Shops");
        RefLocation.keepSynced(true);
        locationRef = RefLocation;
        locationListener = RefLocation.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Any fallback listener from an earlier pass is dropped here, so a location
                    // that gains posts stops being overridden by the Uganda node.
                    removeFallbackListener();
                    location2 = location;

                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Shops");
                    ContactsReference.keepSynced(true);

                    TextView textView = mView.findViewById(R.id.textViewNoData2);
                    textView.setVisibility(View.GONE);
                    textViewEmptyView.setVisibility(View.GONE);


                    LoadPosts();

                } else {
                    //Goes to home Locations UG
                    removeFallbackListener();
                    // removeFallbackListener runs just before this, so repeated empty results for
                    // the location never stack several listeners on the Uganda node.
                    final DatabaseReference RefLocation = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Shops");
                    RefLocation.keepSynced(true);
                    fallbackRef = RefLocation;
                    fallbackListener = RefLocation.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (snapshot.exists()) {
                                // Uganda has posts, so those are listed and "Uganda" becomes the
                                // lookup root for taps. Both texts are shown so the user sees that
                                // the requested location had none.
                                location2 = "Uganda";

                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                textView.setText("Sorry No Shops For Rent Ads found in " + location + "!  \n \n Post your Property now for Sell or " +
                                        "Rent free with No Broker App by pressing the below button!");
                                textView.setVisibility(View.VISIBLE);
                                textViewEmptyView.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Shops");
                                ContactsReference.keepSynced(true);

                                LoadPosts();
                            } else {
                                // Neither node has posts. The empty location node is still loaded,
                                // and the adapter's onDataChanged then shows the textViewNoData
                                // message instead of textViewNoData2.
                                location2 = location;

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Shops");
                                ContactsReference.keepSynced(true);

                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                textView.setVisibility(View.GONE);
                                textViewEmptyView.setVisibility(View.GONE);
                                LoadPosts();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            HomeFragment.showLoadError(mView, error);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                HomeFragment.showLoadError(mView, error);
            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are detached here and re-added by the next onStart, so the two must stay
        // balanced. Otherwise database changes could keep calling LoadPosts while the fragment is
        // stopped.
        if (locationListener != null) {
            locationRef.removeEventListener(locationListener);
            locationListener = null;
        }
        removeFallbackListener();
        // cleanup stops the adapter's own query listener. Setting mAdapter to null keeps LoadPosts
        // from cleaning the same adapter a second time.
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    /**
     * The null check lets this run when nothing is attached, as on the first pass and after
     * onStop. Clearing the field makes a second call do nothing.
     */
    private void removeFallbackListener() {
        if (fallbackListener != null) {
            fallbackRef.removeEventListener(fallbackListener);
            fallbackListener = null;
        }
    }

    private void LoadPosts() {


        // ContactsReference must already have been set by the onStart callback before this runs.
        Query itemsQuery = ContactsReference.orderByChild("timestamp");

        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.single_item,
                PostVieHolder.class,
                itemsQuery
        ) {


            @Override
            public void onDataChanged() {

                // Runs after each batch of adapter updates. A one-shot read of the same query
                // decides whether the list or the no-data message is shown, and the progress bar
                // is hidden either way. The message names location, the requested place, even when
                // the Uganda node is in use.
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {

                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        } else {

                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            textView.setText("Sorry No Shops For Rent Ads found in " + location + "!  \n \n Post your Property now for Sell or " +
                                    "Rent free with No Broker App by pressing the below button!!");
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

                // Database key of the row's post, used below for the detail intent, the view
                // counter and the owner lookup.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // For example, type "Shop" and address "Main St" give "Shop - Main St - " followed
                // by the date and time values.
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                // Currency and cost are joined by two spaces; for example, "USD" and "300" give
                // "USD  300".
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());


                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent postDetailIntent = new Intent(getContext(), PlotsDetailsActivity.class);
                        postDetailIntent.putExtra("PostKey", PostKey);
                        postDetailIntent.putExtra("Type", "Shops");
                        postDetailIntent.putExtra("forType", "For Rent");
                        // location2 is read when the tap happens, not when the row is bound. A tap
                        // made after the node has switched therefore sends the current root.
                        postDetailIntent.putExtra("location", location2);
                        postDetailIntent.putExtra("bannerID", bannerID);
                        startActivity(postDetailIntent);


                    }
                });

                //---call Method for Views----
                viewHolder.setPostVies(PostKey);


                // Looks up the post's owner, then that user's picture. Each post is expected to
                // have a "uid" child, since its value is converted with toString. A user without
                // an "image" child keeps the placeholder.
                viewHolder.mView.setTag(PostKey);
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        if (snapshot.exists()) {
                            String uid = snapshot.child("uid").getValue().toString();

                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    // The tag check skips the picture when the holder has since
                                    // been rebound to another post. The context check skips it
                                    // once the fragment is detached, since Picasso needs a
                                    // context.
                                    if (snapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        String userImage = snapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(userImage, getContext());
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {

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


        // The previous adapter is cleaned before it is replaced, so its query listener stops
        // updating a list it no longer drives.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        mAdapter = firebaseRecyclerAdapter;
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);


    }


    /**
     * Each holder reads its own post's count from Views/<PostKey> once per bind.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        TextView DisplayNoOfComments, DisplayNoOfApplies, viewCounter, CompanyName;
        DatabaseReference favourRef, ViewsRef, CommentsRef;
        int countViews, CommentsCounter;
        String currentUserId;
        View mView;
        ImageView favourContactBtn;
        int countApplies;
        FirebaseAuth mAuth;
        ImageView SavePostBtn;
        DatabaseReference SaveRef;


        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;


            // The viewCounter text is held in DisplayNoOfApplies, which setPostVies fills.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);


            // Used by setSaveButtonStatus to find the signed-in user's id.
            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Shows the number of children under Views/<PostKey> plus 6, read once per bind. For
         * example, 3 entries shows "9 Views", and a post with no entries shows "6 Views". Both
         * branches compute the same thing.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    if (snapshot.exists()) {
                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6) + " Views");
                    } else {
                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6) + " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

        }


        /**
         * Listens on the whole Saved/Blog node. For a signed-in user, it sets the filled icon when
         * Saved/Blog/<uid> has a child named PostKey. With no signed-in user the callback changes
         * nothing.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    if (mAuth.getCurrentUser() != null) {

                        if (snapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {
                            countApplies = (int) snapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        } else {
                            countApplies = (int) snapshot.child(PostKey).getChildrenCount();

                        }

                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        }


        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }


        public void setItemPrice(String itemPrice) {
            TextView post_price = mView.findViewById(R.id.itemPrice);
            post_price.setText(itemPrice);
        }

        public void setItemFor(String itemFor) {
            TextView post_for = mView.findViewById(R.id.forType);
            post_for.setText(itemFor);
        }

        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String contacts) {
            TextView post_contacts = mView.findViewById(R.id.postCost);
            post_contacts.setText(contacts);
        }


        /**
         * Loads from Picasso's cache only first (NetworkPolicy.OFFLINE). On a miss, onError
         * repeats the load with network access allowed, and the same placeholder is shown
         * meanwhile.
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
         * Same cache-then-network load as setImage, but into the round userImage view with the
         * avatar placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {
            final ImageView post_profile_image = (CircleImageView) mView.findViewById(R.id.userImage);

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

    public void LoadPostActivity(View view) {

    }


    /**
     * Returns a lowercase two-letter country code. The SIM's country is preferred and the
     * network's country is the second choice; null is returned when neither gives a code.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {

                // Lowercasing with Locale.US gives the same result under every device locale; for
                // example, "UG" becomes "ug".
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        // Reached when neither source gives a two-letter code, or after any exception, such as a
        // missing telephony service, is swallowed.
        return null;
    }
}
