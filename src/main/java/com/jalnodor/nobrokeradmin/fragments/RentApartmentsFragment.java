/*
 * Shows a list of residential-apartment rental posts from Firebase Realtime Database for a
 * location passed in the fragment arguments, with a banner ad above it. onCreateView reads the
 * "location" and "bannerID" arguments, adds the ad and sets up a reversed list layout. onStart
 * watches the location's node and, when it is empty, switches to the "Uganda" node and shows a
 * notice. Each path sets ContactsReference and location2 before calling LoadPosts, which builds a
 * FirebaseRecyclerAdapter over that node. PostVieHolder fills each row, loading images with
 * Picasso cache-first and fetching view counts and the poster's avatar. onStop detaches every
 * listener and the adapter.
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

public class RentApartmentsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * UsersReference and SaveRef are set once in onCreateView. ContactsReference points at the
     * node being listed; each branch in onStart reassigns it, and LoadPosts and every row bind
     * read it.
     */
    private DatabaseReference UsersReference, SaveRef,ContactsReference;
    private FirebaseAuth mAuth;
    private View mView;
    /**
     * location is the node name from the arguments. location2 is the node actually listed (it
     * becomes "Uganda" in the fallback) and is passed to the detail screen. bannerID is the ad
     * unit id.
     */
    private String location, location2, bannerID;
    Boolean SaveChecker = false;
    private DatabaseReference Ref, selectRef;
    /**
     * These listener handles are kept so that onStop and onStart can detach them. A null value
     * means no listener is attached.
     */
    private ValueEventListener RefListener, selectRefListener;
    /**
     * The adapter currently on the list is kept so that LoadPosts and onStop can call cleanup on
     * it before dropping it.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain adMobView1, postsList, lableText, textViewNoData,
        // textViewNoData2 and progressBar, because later code looks up each of them by id.
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);
        //get arguments
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");
        // The banner is built in code from the ad unit id in the arguments and then added to the
        // adMobView1 container.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest request = new AdRequest.Builder().build();
        LinearLayout layout = mView.findViewById(R.id.adMobView1);
        layout.addView(adView);
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(request);
        }
        SaveRef =  FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);
        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Reverse layout together with stack-from-end places the last item of the query at the top
        // and starts the list scrolled there. With timestamps 100, 200 and 300, the rows read 300,
        // 200, 100, so the newest post comes first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The label text is set on every start. The branches below hide it for local results and
        // show it only in the fallback.
        TextView caretext = mView.findViewById(R.id.lableText);
        caretext.setText("Residential Apartments for Rent in Uganda");
        // The path is <location>/For Rent/Residential Apartment. For example, location "Kampala"
        // reads Kampala/For Rent/Residential Apartment.
        Ref = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Residential Apartment");
        Ref.keepSynced(true);
        // addValueEventListener fires once now and again on every change. While the fragment is
        // started, the list can therefore switch between local and fallback data.
        RefListener = Ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Once the local node has data, the fallback listener is removed so that it
                    // can no longer reload the list with "Uganda" posts.
                    if (selectRefListener != null) {
                        selectRef.removeEventListener(selectRefListener);
                        selectRefListener = null;
                    }
                    // ContactsReference and location2 must be set before LoadPosts runs, since the
                    // adapter query, the row lookups and the click handler all read them.
                    location2 = location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Residential Apartment");
                    ContactsReference.keepSynced(true);
                    TextView textViewNoData = mView.findViewById(R.id.textViewNoData2);
                    textViewNoData.setVisibility(View.GONE);
                    caretext.setVisibility(View.GONE);
                    // LoadPosts cleans up any earlier adapter, so each change on the node rebuilds
                    // the list from scratch.
                    LoadPosts();
                } else {
                    // no ads for this location, fall back to the country-wide list
                    if (selectRefListener != null) {
                        // Any earlier fallback listener is detached before a new one is attached,
                        // so at most one is active.
                        selectRef.removeEventListener(selectRefListener);
                    }
                    selectRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Residential Apartment");
                    selectRef.keepSynced(true);
                    // This is also a persistent listener. It decides between the national list and
                    // the empty local list each time the "Uganda" node changes.
                    selectRefListener = selectRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // location2 records that rows come from "Uganda", so a tapped post
                                // opens under the node it was read from.
                                location2 = "Uganda";
                                TextView textViewNoData = mView.findViewById(R.id.textViewNoData2);
                                // The notice names the requested location, and the country-wide
                                // posts are listed beneath it.
                                String message = "Sorry No Apartments For Rent Ads found in " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!";
                                textViewNoData.setText(message);
                                textViewNoData.setVisibility(View.VISIBLE);
                                caretext.setVisibility(View.VISIBLE);
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Rent").child("Residential Apartment");
                                ContactsReference.keepSynced(true);
                                LoadPosts();
                            } else {
                                // When both nodes are empty, the empty local node is still listed.
                                // The adapter's onDataChanged then shows its own "no data" message
                                // and hides the progress bar.
                                location2 = location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Residential Apartment");
                                ContactsReference.keepSynced(true);
                                TextView textViewNoData = mView.findViewById(R.id.textViewNoData2);
                                textViewNoData.setVisibility(View.GONE);
                                caretext.setVisibility(View.GONE);
                                LoadPosts();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Database errors from either listener go to
                            // HomeFragment.showLoadError together with this fragment's view.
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
        // Listeners are removed on stop so their callbacks stop touching mView. cleanup stops the
        // adapter's own query listeners. onStart attaches everything again.
        super.onStop();
        if (RefListener != null) {
            Ref.removeEventListener(RefListener);
            RefListener = null;
        }
        if (selectRefListener != null) {
            selectRef.removeEventListener(selectRefListener);
            selectRefListener = null;
        }
        if (mAdapter != null) {
            mAdapter.cleanup();
            mAdapter = null;
        }
    }

    private void LoadPosts() {
        // The old adapter is cleaned up first so that its query listeners stop before the new
        // adapter takes the list.
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        // orderByChild("timestamp") sorts ascending by timestamp. The reversed layout from
        // onCreateView then shows the largest timestamp first.
        Query itemsQuery = ContactsReference.orderByChild("timestamp");
        // This constructor takes the model class, row layout, holder class and query. The adapter
        // calls populateViewHolder for each row it shows.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(
                Posts.class,
                R.layout.res_single_item,
                PostVieHolder.class,
                itemsQuery
        ) {
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView textViewNoData = mView.findViewById(R.id.textViewNoData);
                            String message = "Sorry No Apartments For Rent Ads found in " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App!";
                            textViewNoData.setText(message);
                            textViewNoData.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {
                // PostKey is the database key of this row's post. The click handler and the async
                // callbacks below capture it.
                final String PostKey = getRef(position).getKey();
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // The row's info line joins four fields with " - ", for example "Apartment -
                // Ntinda - <date> - <time>".
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                // The price is the currency and cost separated by two spaces, for example "UGX
                // 500000".
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());
                // A tap opens PostDetailActivity with the key, fixed type and forType values, and
                // location2. Together these let the activity read the same node the list shows.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), PostDetailActivity.class);
                        intent.putExtra("PostKey", PostKey);
                        intent.putExtra("Type","Residential Apartment");
                        intent.putExtra("forType", "For Rent");
                        intent.putExtra("location", location2);
                        intent.putExtra("bannerID", bannerID);
                        startActivity(intent);
                    }
                });
                viewHolder.setPostVies(PostKey);
                // The tag records which post this recycled holder shows. The avatar callback
                // compares against it before applying an image.
                viewHolder.mView.setTag(PostKey);
                // Two chained one-time reads: first the post's uid, then Users/<uid>/image for the
                // poster's avatar.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String uid = dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // The avatar is applied only if the fragment is still attached
                                    // (getContext is non-null) and the holder has not been rebound
                                    // to another post while the reads ran.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {
                                        String image = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(image, getContext());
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
        mAdapter = firebaseRecyclerAdapter;
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Returns a lower-case two-letter country code, taken from the SIM first and from the network
     * second, or null otherwise. For example, a SIM code "UG" returns "ug". Any exception, such as
     * a missing telephony service, also yields null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void LoadPostActivity(View view) {
    }

    // View Holder Class
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView DisplayNoOfApplies, viewCounter, DisplayNoOfComments, CompanyName;
        int countApplies, CommentsCounter;
        ImageView SavePostBtn, favourContactBtn;
        DatabaseReference ViewsRef, SaveRef, CommentsRef, favourRef;
        FirebaseAuth mAuth;
        String currentUserId;
        int countViews;

        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // DisplayNoOfApplies is the view with id viewCounter, and setPostVies writes the view
            // count into it.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            //initialize firebase auth
            mAuth = FirebaseAuth.getInstance();
        }

        public void setPostVies(final String PostKey) {
            // Reads Views/<PostKey> once per bind. The count is the number of its children.
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        // The shown number is the child count plus 6. For example, 4 children
                        // display as "10 Views".
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    } else {
                        // When Views/<PostKey> does not exist the count is 0, so this branch
                        // produces the same text as the one above.
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        /**
         * Attaches a persistent listener to all of Saved/Blog. It sets the filled-heart image when
         * Saved/Blog/<current uid>/<PostKey> exists, and leaves the button unchanged otherwise.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // If no user is signed in, nothing is read or changed.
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
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }


        /**
         * Like the setters below, this looks up its view by id on every bind and shows the model
         * string as it is.
         */
        public void setCount1(String bed) {
            TextView post_count = mView.findViewById(R.id.beds);
            post_count.setText(bed);
        }

        public void setCount2(String garage) {
            TextView post_count = mView.findViewById(R.id.car);
            post_count.setText(garage);
        }

        public void setCount3(String balcony) {
            TextView post_count = mView.findViewById(R.id.balcony);
            post_count.setText(balcony);
        }

        public void setCount4(String bath) {
            TextView post_count = mView.findViewById(R.id.bath);
            post_count.setText(bath);
        }

        public void setCount5(String tv) {
            TextView post_count = mView.findViewById(R.id.tv);
            post_count.setText(tv);
        }
        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);

        }
        public void setItemPrice(String id) {
            TextView cost = mView.findViewById(R.id.itemPrice);
            cost.setText(id);
        }
        public void setItemFor(String forType) {
            TextView for_sale = mView.findViewById(R.id.forType);
            for_sale.setText(forType);
        }
        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String contacts) {
            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(contacts);
        }

        /**
         * Picasso first tries only its memory and disk cache (NetworkPolicy.OFFLINE). If that
         * fails, onError repeats the load with network access. The property placeholder shows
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
         * The avatar uses the same cache-first load with a network retry on error, shown in the
         * circular userImage view with the user placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {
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
