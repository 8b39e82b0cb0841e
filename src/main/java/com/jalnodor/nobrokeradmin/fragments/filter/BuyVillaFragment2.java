/*
 * Shows villa sale posts for the fragment's location and city in a RecyclerView bound to one
 * Firebase query, with a banner ad placed in code. onCreateView reads the arguments and sets up
 * the references and layout, onStart builds and attaches the adapter, and onStop cleans it up, so
 * the adapter exists only between those two calls. Each row bind fills a PostVieHolder from the
 * Posts model and starts separate one-shot reads for the view count and the poster's avatar. Those
 * reads compare the row's tag with the post key, so a late answer does not overwrite a row that
 * has been reused.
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
 * Lists villa posts stored under <location>/For Sale/Villa whose "area" starts with the chosen
 * city, with a banner ad above them.
 */
public class BuyVillaFragment2 extends Fragment {

    /**
     * Root of the inflated layout; the adapter's callbacks later look up the progress bar and the
     * no-data text through it.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private FirebaseAuth mAuth;
    Boolean SaveChecker = false;

    /**
     * ContactsReference is the villa node behind both the list query and the per-row uid lookup;
     * UsersReference is read once per row to find the poster's image.
     */
    private DatabaseReference SaveRef, ContactsReference, UsersReference;
    private String location, city, bannerID;
    /**
     * Created in onStart and cleaned up in onStop, so onStop depends on onStart having run first.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> FirebaseRecyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain adMobView1, postsList, progressBar and textViewNoData, because
        // each is looked up by id below or in the adapter's callbacks.
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The fragment must be created with an arguments Bundle; if getArguments() returned null,
        // this line would throw before any view is set up.
        location = getArguments().getString("location");
        city = getArguments().getString("city");
        bannerID = getArguments().getString("bannerID");

        // The banner is built in code: its size and unit id are set before it is added to
        // adMobView1 and asked to load.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(adView);
        if ((adView.getAdSize() != null) || (adView.getAdUnitId() != null)) {
            adView.loadAd(adRequest);
        }

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        // keepSynced(true) keeps each node cached locally and up to date, so the repeated
        // single-value reads made while binding rows can be answered from that copy.
        SaveRef.keepSynced(true);
        // location is used as the top-level path segment, so the posts are read from
        // <location>/For Sale/Villa.
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Villa");
        ContactsReference.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Together these draw the adapter's last item at the top, so rows appear in reverse of the
        // query's "area" order.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }

    public void LoadPostActivity(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Prefix match on the "area" field for the selected city
        Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city + "\uf8ff");

        // With city "Kochi", the query spans "Kochi" to "Kochi" followed by a very high code
        // point, so areas such as "Kochi" and "Kochi East" match. Each matching child is mapped to
        // Posts, inflated with res_single_item and passed to populateViewHolder.
        FirebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (Posts.class, R.layout.res_single_item, PostVieHolder.class, itemsQuery) {
            // Runs after the adapter's data changes. It makes its own one-shot read of the same
            // query to choose between showing the list and showing the empty message.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // An empty query result shows the no-data message, any other hides it.
                        // The progress bar is hidden in both cases.
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            TextView textViewNoData = mView.findViewById(R.id.textViewNoData);
                            // The message names both the city and the location the query was built
                            // from.
                            textViewNoData.setText("Sorry No Villas For Sale Ads found in " + city + ", " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            textViewNoData.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Read errors are handed to HomeFragment.showLoadError together with the
                        // root view.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position) {

                // The child's database key identifies this post. It goes into the click extras,
                // the Views read and the uid lookup, and setPostVies also uses it as the row's
                // tag.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // The fields are joined with " - ", so type "Villa" and address "Main St" give
                // "Villa - Main St - " followed by the date, " - " and the time.
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                // Two spaces separate the currency from the cost.
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());
                // Counts one to five fill the beds, car, balcony, bath and tv text views, in that
                // order.
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent clickPost = new Intent(getContext(), PostDetailActivity.class);
                        clickPost.putExtra("PostKey", PostKey);
                        // These fixed values match the For Sale/Villa node this fragment
                        // lists.
                        clickPost.putExtra("Type", "Villa");
                        clickPost.putExtra("forType", "For Sale");
                        clickPost.putExtra("location", location);
                        clickPost.putExtra("bannerID", bannerID);
                        startActivity(clickPost);
                    }
                });

                // setPostVies stores PostKey as the row's tag before any reply can arrive. The
                // avatar callback below checks that tag, so this call must stay ahead of the
                // lookups.
                viewHolder.setPostVies(PostKey);

                // This is a two-step lookup. The post's uid is read first, and that user's image
                // then fills the avatar. Both are read once per bind.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // Each post must hold a "uid" child. getValue() returns null for a
                            // missing child, and toString() would then throw. A user without
                            // "image", or a row that shows another post by now, keeps its avatar.
                            String uid = dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // getContext() returns null once the fragment is detached, so
                                    // a reply that arrives after that loads no image.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        String image = dataSnapshot.child("image").getValue().toString();

                                        viewHolder.setProfileImage(image, getContext());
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
        mRecyclerView.setAdapter(FirebaseRecyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the adapter's listeners from the query; without this, the query would keep
        // updating the adapter while the fragment is stopped.
        FirebaseRecyclerAdapter.cleanup();
    }

    /**
     * Holds one row's views and its own references to the Views, Saved/Blog and Comments nodes,
     * which are created again for every new holder.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        //int variables for the counters.
        int countApplies;
        int countViews;
        int CommentsCounter;
        String currentUserId;
        //Firebase Auth variables to get current userId.
        FirebaseAuth mAuth;
        //Firebase Database Refence variables.
        DatabaseReference ViewsRef, CommentsRef, SaveRef, favourRef;

        //Keeping all the imageViews globall to get Id's in different Methods.
        ImageView SavePostBtn, favourContactBtn;
        TextView viewCounter;
        TextView DisplayNoOfApplies, DisplayNoOfComments, CompanyName;

        View mView;

        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            // The views text is written into the view with id viewCounter.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);

            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            //End View Interactions.

            //Start Initialization for Save Post.
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            //End Save.

            //Start Interaction for Comments Count.
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            //End Comments.

            mAuth = FirebaseAuth.getInstance();
        }

        //Set Count method for Views.
        public void setPostVies(final String PostKey) {

            // This reads Views/<PostKey> once per bind.
            mView.setTag(PostKey);
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A recycled row may already show another post when this reply arrives; the
                    // tag comparison drops the stale count.
                    if (!PostKey.equals(mView.getTag())) return;
                    if (dataSnapshot.exists()) {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        // The shown count is the number of children under Views/<PostKey> plus 6.
                        // For example, 3 entries show "9 Views", and a missing Views/<PostKey>
                        // gives 0 + 6 = "6 Views". Both branches compute the same value.
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    } else {
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        //Set Count method for Save Post.
        public void setSaveButtonStatus(final String PostKey) {
            // addValueEventListener stays attached and runs again on every change anywhere under
            // Saved/Blog, not just once.
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Nothing changes when no user is signed in.
                    if (mAuth.getCurrentUser() != null) {
                        // The saved check looks at Saved/Blog/<uid>/<PostKey>. When that entry
                        // exists, the button shows the filled favourite icon. The count on the
                        // next line reads the separate path Saved/Blog/<PostKey>.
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

        //Methods to set the property feature counts.
        public void setCount1(String address) {
            // Each setter looks the view up by id on every call and sets the given text directly.
            TextView itemAddress = mView.findViewById(R.id.beds);
            itemAddress.setText(address);
        }

        public void setCount2(String address) {
            TextView itemAddress = mView.findViewById(R.id.car);
            itemAddress.setText(address);
        }

        public void setCount3(String address) {
            TextView itemAddress = mView.findViewById(R.id.balcony);
            itemAddress.setText(address);
        }

        public void setCount4(String address) {
            TextView itemAddress = mView.findViewById(R.id.bath);
            itemAddress.setText(address);
        }

        public void setCount5(String address) {
            TextView itemAddress = mView.findViewById(R.id.tv);
            itemAddress.setText(address);
        }

        public void setTitle(String title) {

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String price) {

            TextView itemPrice = mView.findViewById(R.id.itemPrice);
            itemPrice.setText(price);
        }

        public void setItemFor(String forType) {

            TextView itemFor = mView.findViewById(R.id.forType);
            itemFor.setText(forType);
        }

        public void setDes(String des) {

            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String cost) {

            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(cost);
        }

        /**
         * Picasso first tries its local cache only (NetworkPolicy.OFFLINE), showing the
         * placeholder meanwhile. If nothing is cached, onError runs the same load again, this time
         * allowed to use the network.
         */
        public void setImage(final String image1, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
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
         * Works the same way as setImage, cache first and then network, but loads into the round
         * userImage view with the user placeholder.
         */
        public void setProfileImage(final String Image, final Context ctx) {
            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(Image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(ctx).load(Image).placeholder(R.drawable.avata_user).into(post_profile_image);

                }
            });
        }
    }

    /**
     * Returns a lowercase two-letter country code. The SIM's code is used first, so "IN" becomes
     * "in". If that is not two letters, the network's code is used, but only on phones that are
     * not CDMA. In every other case, including any exception, the result is null.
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
        } catch (Exception e) {
        }
        return null;
    }
}
