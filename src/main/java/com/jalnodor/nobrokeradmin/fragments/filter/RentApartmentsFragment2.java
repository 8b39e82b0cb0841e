/*
 * Shows rental apartment listings for one location from the Realtime Database, filtered to entries
 * whose area field begins with a chosen city, with a banner ad placed above the list. onCreateView
 * reads location, city and bannerID from the fragment arguments, creates the ad and the database
 * references, and prepares the list. onStart then builds a FirebaseUI adapter over the filtered
 * query, and onStop cleans it up, so onCreateView must have run before onStart. For each row,
 * PostVieHolder fills text and images from the Posts model and makes its own single reads for the
 * view count and for the poster's avatar, going from the post node to Users. Tapping a row opens
 * PostDetailActivity with the post key and the path segments needed to find the post again.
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

public class RentApartmentsFragment2 extends Fragment{

    private RecyclerView mRecyclerView;

    /**
     * ContactsReference is the listing node the adapter queries and the per-row uid lookup reads
     * from. UsersReference supplies poster avatars. All three references are kept synced so their
     * cached copies stay current.
     */
    private DatabaseReference ContactsReference, SaveRef, UsersReference;
    private View mView;

    private String city, location, bannerID;

    private FirebaseAuth mAuth;

    Boolean SaveChecker = false;
    /**
     * Recreated on every onStart and released in onStop, so it only holds live listeners between
     * those two calls.
     */
    private FirebaseRecyclerAdapter<Posts, RentApartmentsFragment2.PostVieHolder> firebaseConditionSearchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

         // The arguments bundle must carry location, city and bannerID. Location becomes a root
         // child name in the database path, and city is the prefix for the area filter.
         location = getArguments().getString("location");
         city = getArguments().getString("city");
         bannerID = getArguments().getString("bannerID");

        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout layout = mView.findViewById(R.id.adMobView1);
        layout.addView(mAdView);

        // The ad is only requested when a size or unit id is present. The view has already been
        // attached to the adMobView1 container either way.
        if(mAdView.getAdSize()!=null || mAdView.getAdUnitId()!=null) {
            mAdView.loadAd(adRequest);
        }

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        // Listings live under <location>/For Rent/Residential Apartment. The area filter in onStart
        // is applied inside this node.
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Residential Apartment");
        ContactsReference.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout places adapter position 0 at the bottom, and stacking from the end starts
        // the view there. The last child in query order therefore appears at the top of the
        // screen.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posts whose area starts with the selected city
        final Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city + "\uf8ff");
        firebaseConditionSearchAdapter = new FirebaseRecyclerAdapter<Posts, RentApartmentsFragment2.PostVieHolder>
                (
                        Posts.class,
                        R.layout.res_single_item,
                        RentApartmentsFragment2.PostVieHolder.class,
                        itemsQuery
                ) {
            // FirebaseUI calls this after the adapter's data changes. This code makes one extra
            // single read of the same query only to decide whether any match exists, then hides
            // the progress bar in both outcomes.
            @Override
            public void onDataChanged() {

                final ProgressBar mProgressBar = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()) {
                            mProgressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        } else {
                            TextView no_data = mView.findViewById(R.id.textViewNoData);
                            // With city "Andheri" and location "Mumbai", the message begins "Sorry
                            // No Apartments For Rent Ads found in Andheri, Mumbai!", followed by a
                            // blank line and the invitation to post.
                            no_data.setText("Sorry No Apartments For Rent Ads found in "+city +", " +location + "!  " + "\n \n " +"Post your Property now for Sell or Rent free with No Broker App!");
                            no_data.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On a cancelled read the progress bar and the no-data text are left as
                        // they were.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });
            }

            @Override
            protected void populateViewHolder(final RentApartmentsFragment2.PostVieHolder viewHolder, Posts model, final int position) {

                // The key of the database child shown at this position. It identifies the post for
                // the click intent, the view counter and the avatar lookup.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // Type, address, date and time are joined with " - " and shown in the row's
                // postCost view.
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                // Currency and cost are joined with two spaces, so "INR" and "15000" display as
                // "INR  15000".
                viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                viewHolder.setItemFor(model.getForType());

                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent clickPostIntent = new Intent(getContext(), PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        // The fixed Type and forType values match the path segments used for
                        // ContactsReference. Together with location, they let the detail screen
                        // reach the same node that PostKey belongs to.
                        clickPostIntent.putExtra("Type", "Residential Apartment");
                        clickPostIntent.putExtra("forType", "For Rent");
                        clickPostIntent.putExtra("location", location);
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The tag records which post this holder currently shows. The asynchronous avatar
                // callback below compares against it.
                viewHolder.mView.setTag(PostKey);

                // Load the poster's profile image
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.exists()) {

                            // The post's uid child names the poster's node under Users, which
                            // holds the avatar URL.
                            final String uid = dataSnapshot.child("uid").getValue().toString();

                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // The reply can arrive after the fragment is detached, in
                                    // which case getContext() is null. It can also arrive after
                                    // the holder was recycled for another post, which changes the
                                    // tag. In either case the image is not set, so a stale avatar
                                    // never lands on the wrong row.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        final String userImage = dataSnapshot.child("image").getValue().toString();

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

        mRecyclerView.setAdapter(firebaseConditionSearchAdapter);

 }

    @Override
    public void onStop() {
        super.onStop();
        firebaseConditionSearchAdapter.cleanup();
    }

    /**
     * Returns a lowercase two-letter country code, or null. The SIM's country is tried first. If
     * that is missing, the network's country is tried, but not on CDMA phones. A SIM reporting
     * "IN" yields "in". Any exception, such as a missing telephony service, also ends in null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }

    /**
     * Each instance keeps its own references to Views, Saved/Blog and Comments. The setters look
     * up their target views by id on every call.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView SavePostBtn, favourContactBtn;
        TextView CompanyName, viewCounter;
        TextView DisplayNoOfApplies, DisplayNoOfComments;

        int countApplies;
        int countViews;
        String currentUserId;
        DatabaseReference favourRef;
        DatabaseReference SaveRef;
        DatabaseReference CommentsRef;
        DatabaseReference ViewsRef;
        int CommentsCounter;

        FirebaseAuth mAuth;

        public PostVieHolder (View itemView) {
            super(itemView);

            mView = itemView;

            // The count shown by setPostVies goes into the row's viewCounter view.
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
         * Reads Views/<PostKey> once per bind and shows the number of its children.
         */
        public void setPostVies(final String PostKey) {

            // A single read rather than a persistent listener, so the count does not change while
            // the row stays on screen.
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Displayed count is offset by 6
                    if (dataSnapshot.exists()) {

                        // A node with three children shows "9 Views". A missing node has zero
                        // children and shows "6 Views", which is why both branches produce the
                        // same text.
                        countApplies = (int) (dataSnapshot.getChildrenCount());
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }else {
                        countApplies = (int) (dataSnapshot.getChildrenCount());
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }

        /**
         * Listens persistently on the whole Saved/Blog node and checks Saved/Blog/<current
         * uid>/<PostKey>. Every later change under Saved/Blog re-runs the check, and the check is
         * skipped while no user is signed in.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if(mAuth.getCurrentUser() != null) {

                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {

                            countApplies = (int) (dataSnapshot.child(PostKey).getChildrenCount());
                            // Only the saved case changes the icon, setting it to the filled
                            // heart.
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);

                        } else {

                            countApplies = (int) (dataSnapshot.child(PostKey).getChildrenCount());
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * populateViewHolder fills these five counters in order: bed, garage, balcony, bath and
         * tv. The garage value goes into the view with id car.
         */
        public void setCount1(String count1) {

            TextView count = mView.findViewById(R.id.beds);
            count.setText(count1);
        }

        public void setCount2(String count2) {

            TextView count = mView.findViewById(R.id.car);
            count.setText(count2);
        }

        public void setCount3(String count3) {

            TextView count = mView.findViewById(R.id.balcony);
            count.setText(count3);
        }

        public void setCount4(String count4) {

            TextView count = mView.findViewById(R.id.bath);
            count.setText(count4);
        }

        public void setCount5(String count5) {

            TextView count = mView.findViewById(R.id.tv);
            count.setText(count5);
        }

        public void setTitle(String title) {

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);

        }

        public void setItemPrice(String itemPrice) {

                TextView post_title = mView.findViewById(R.id.itemPrice);
                post_title.setText(itemPrice);

        }

        public void setItemFor(String itemFor) {

            TextView post_title = mView.findViewById(R.id.forType);
            post_title.setText(itemFor);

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
         * The placeholder shows during both attempts. Success needs no action, because Picasso has
         * already put the image into the view.
         */
        public void setImage(final String image, final Context ctx) {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // Try the offline cache first, then the network
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    // The disk-only attempt failed, so the same URL is loaded again with the
                    // default network policy and no callback.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.property_home_ten).into(post_profile_image);

                }
            });
        }

        /**
         * Same two-step load as setImage, but into the circular userImage view with the user
         * avatar placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {

            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(post_profile_image, new com.squareup.picasso.Callback() {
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

    public void LoadPostActivity(View v) {
    }
}
