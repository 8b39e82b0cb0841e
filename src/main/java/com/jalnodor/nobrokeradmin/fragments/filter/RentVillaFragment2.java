/*
 * Shows a scrolling list of villa rental posts for one location, narrowed to posts whose area
 * starts with the chosen city, with a banner ad above the list. onCreateView reads the fragment
 * arguments, places the ad and prepares the database references and list layout. onStart builds a
 * FirebaseRecyclerAdapter over the filtered query, and onStop cleans it up, so the adapter only
 * exists between those two calls. Each row is filled from the Posts model, then filled further by
 * separate one-shot reads for the view count and the poster's profile picture.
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

/**
 * Needs arguments holding "location", "city" and "bannerID"; onCreateView reads them with no null
 * checks, so a missing Bundle throws a NullPointerException.
 */
public class RentVillaFragment2 extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * ContactsReference points at location/"For Rent"/"Villa"; it feeds the list query and the
     * per-post lookups of the poster's uid.
     */
    private DatabaseReference ContactsReference,SaveRef,UsersReference;
    private String city,location,bannerID;
    private View mView;
    private FirebaseAuth mAuth;
    Boolean SaveChecker = false;
    /**
     * Created anew in each onStart and cleaned up in onStop.
     */
    private FirebaseRecyclerAdapter <Posts,PostVieHolder> firebaseRecyclerAdapter;

    /**
     * Returns a lower-case two-letter country code, trying the SIM first and then the network. Any
     * exception, or a code that is not two letters long, gives null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                // The network code is only tried when the phone type is not CDMA.
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The villa list reuses the fragment_rent_shop layout, which must contain adMobView1,
        // postsList, progressBar and textViewNoData.
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);
        location = getArguments().getString("location");
        city = getArguments().getString("city");
        bannerID = getArguments().getString("bannerID");

        // The banner is built in code because its unit id comes from the "bannerID" argument
        // rather than from the layout.
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout adContainer = mView.findViewById(R.id.adMobView1);
        adContainer.addView(mAdView);

        // The request is only sent when the banner has a size or a unit id set.
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        // keepSynced keeps each of these paths cached and refreshed locally, so reads can return
        // cached data when offline.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Villa");
        ContactsReference.keepSynced(true);
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // With a reversed layout that stacks from the end, the last item in the query order
        // appears at the top and the list opens there.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(llm);

        return mView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city+"\uf8ff");
        // Uses the older FirebaseUI constructor (model class, row layout, holder class, query), so
        // the adapter builds each PostVieHolder by reflection from its View constructor.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.res_single_item,
                        PostVieHolder.class,
                        itemsQuery
                )
        {
            // Runs after each change to the adapter's data, and sets the empty-state view by
            // reading the same query again once.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                    itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Whatever the outcome, the spinner is hidden. The "no data" text is
                            // shown only when the query matches no posts.
                            if (dataSnapshot.exists()) {
                                progressBar.setVisibility(View.GONE);
                                mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                            } else {
                                TextView textView = mView.findViewById(R.id.textViewNoData);
                                textView.setText("Sorry No Villas For Rent Ads found in " + city + ", " + location + "!  \n \n Post your Property now for Sell or Rent free with No Broker App!");
                                textView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            HomeFragment.showLoadError(mView, databaseError);
                        }
                    });
            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position)
            {
                // The database key of this row's post. It is passed to the detail screen and used
                // to look up views and the poster.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());
                // A null field joins in as the text "null", because the parts are plain string
                // concatenation.
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());

                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                // Opens PostDetailActivity with enough to find the post again: its key, the fixed
                // type "Villa" and "For Rent", the location, and the ad unit id.
                viewHolder.mView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getContext(), PostDetailActivity.class);
                        intent.putExtra("PostKey", PostKey);
                        intent.putExtra("Type", "Villa");
                        intent.putExtra("forType", "For Rent");
                        intent.putExtra("location", location);
                        intent.putExtra("bannerID", bannerID);
                        startActivity(intent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The tag records which post this recycled row now shows. The profile image
                // callback below checks it before writing.
                viewHolder.mView.setTag(PostKey);

                // get info from database

                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Two chained one-shot reads find the post's "uid" and then that user's
                        // record. If the post has no "uid" child, getValue() returns null and
                        // toString() throws.
                        if (dataSnapshot.exists()) {
                            String PostUserID = dataSnapshot.child("uid").getValue().toString();

                            UsersReference.child(PostUserID).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // The image is applied only if the user has one, the fragment
                                    // is still attached, and the row has not been rebound to
                                    // another post while the reads were running.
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

        mRecyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the adapter's listeners on the query. onStart builds a new adapter, so the list
        // reloads every time the fragment becomes visible.
        firebaseRecyclerAdapter.cleanup();
    }

    public void LoadPostActivity(View view)
    {
    }
    /**
     * Row holder. Its constructor takes a single View because the adapter creates holders by
     * reflection, and the class must stay public and static for that.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder
    {
        TextView DisplayNoOfComments;
        View mView;
        DatabaseReference ViewsRef,SaveRef,CommentsRef,favourRef;
        ImageView SavePostBtn,favourContactBtn;
        TextView DisplayNoOfApplies,viewCounter,CompanyName;
        int countViews,CommentsCounter;
        int countApplies;
        String currentUserId;
        FirebaseAuth mAuth;

        public PostVieHolder(View itemView)
        {
            super(itemView);
            mView = itemView;

            // The field name says applies, but it holds the viewCounter TextView used by
            // setPostVies.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);


            // Each holder gets its own references to the shared "Views", "Saved/Blog" and
            // "Comments" paths.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Reads Views/PostKey once and shows its child count plus six. For example, 4 children
         * display "10 Views", and a missing node counts 0 and displays "6 Views".
         */
        public void setPostVies(String PostKey)
        {

            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if ((dataSnapshot.exists())) {
                        // Both branches do the same thing, because getChildrenCount() on a missing
                        // snapshot returns 0.
                        countApplies = (int) dataSnapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }
                    else {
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
         * Adds a continuing listener on the whole Saved/Blog node. The heart icon is set when
         * Saved/Blog/<current uid> contains PostKey, and nothing happens while no user is signed
         * in.
         */
        public void setSaveButtonStatus(final String PostKey)
        {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if(mAuth.getCurrentUser() != null)
                    {
                        if(dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey))
                        {
                            // This counts the children of Saved/Blog/PostKey, which is a different
                            // path from the per-user node tested above.
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);

                        }

                        else
                        {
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
         * setCount1 to setCount5 each write one feature count into its own view: beds, garage,
         * balcony, bath and tv, as bound in populateViewHolder.
         */
        public void setCount1(String count1)
        {
            TextView itemTitle = mView.findViewById(R.id.beds);
            itemTitle.setText(count1);
        }

        public void setCount2(String count2)
        {
            TextView itemTitle = mView.findViewById(R.id.car);
            itemTitle.setText(count2);
        }

        public void setCount3(String count3)
        {
            TextView itemTitle = mView.findViewById(R.id.balcony);
            itemTitle.setText(count3);
        }

        public void setCount4(String count4)
        {
            TextView itemTitle = mView.findViewById(R.id.bath);
            itemTitle.setText(count4);
        }

        public void setCount5(String count5)
        {
            TextView itemTitle = mView.findViewById(R.id.tv);
            itemTitle.setText(count5);
        }
        /**
         * Each setter looks its view up again on every bind instead of caching it in a field.
         */
        public void setTitle(String title)
        {
            TextView itemTitle = mView.findViewById(R.id.postTitle);
            itemTitle.setText(title);
        }
        public void setItemPrice(String price)
        {
            TextView itemTitle = mView.findViewById(R.id.itemPrice);
            itemTitle.setText(price);
        }

        public void setItemFor(String forType)
        {
            TextView itemTitle = mView.findViewById(R.id.forType);
            itemTitle.setText(forType);
        }


        public void setDes(String des)
        {
            TextView itemDes = mView.findViewById(R.id.postDes);
            itemDes.setText(des);
        }

        public void setContacts(String contacts)
        {
            // The view named postCost receives the type, address, date and time line, while the
            // price goes to itemPrice.
            TextView Contacts = mView.findViewById(R.id.postCost);
            Contacts.setText(contacts);
        }

        public void setImage(final String image, final Context ctx)
        {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            // First tries Picasso's cache only (NetworkPolicy.OFFLINE). If that fails, onError
            // loads the same URL again, this time allowing the network, with the same placeholder.
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image,new Callback() {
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
         * Same cache-first-then-network loading as setImage, but into the round userImage view,
         * with a default avatar as the placeholder.
         */
        public void setProfileImage(final String image, final Context ctx)
        {
            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(post_profile_image,new Callback() {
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
