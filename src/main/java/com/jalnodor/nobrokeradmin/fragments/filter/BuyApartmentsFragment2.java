/*
 * Lists residential apartments for sale under one location in Firebase Realtime Database, keeping
 * those whose "area" starts with the chosen city, above a banner ad. onCreateView reads the
 * fragment arguments, builds the database references and sets up the list, and onStart builds a
 * FirebaseUI adapter over the filtered query. onStop tears that adapter down, so each visible
 * period gets a fresh one. Each row is filled from a Posts model, then two more reads fetch its
 * view count and its owner's avatar. Tapping a row opens PostDetailActivity with the post key and
 * the path segments it was read from.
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

public class BuyApartmentsFragment2 extends Fragment {

    private RecyclerView mRecyclerView;
    private DatabaseReference ContactsReference;
    private DatabaseReference SaveRef;
    Boolean SaveChecker = false;


    private FirebaseAuth mAuth;
    private DatabaseReference UsersReference;
    private View mView;

    private String city, location, bannerID;

    private FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The fragment must be created with arguments holding "location", "city" and "bannerID";
        // location becomes the root path segment of ContactsReference and city the prefix of the
        // area filter in onStart.
        location = getArguments().getString("location");
        city = getArguments().getString("city");

        bannerID = getArguments().getString("bannerID");

        AdView mAdView1;
        // The banner is built in code and added to the adAdMobView1 container rather than declared
        // in the layout, so the unit id can come from the arguments.
        mAdView1 = new AdView(getContext());
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId(bannerID);

        AdRequest adRequest1 = new AdRequest.Builder().build();

        LinearLayout layout1 = mView.findViewById(R.id.adMobView1);
        layout1.addView(mAdView1);
        //load the ad only when the ad size or the ad unit id is set
        if (mAdView1.getAdSize()!=null || mAdView1.getAdUnitId()!=null) {
            mAdView1.loadAd(adRequest1);
        }


        // keepSynced(true) makes the client keep a local copy of each such node up to date while
        // the app runs, so later single-value reads can be answered without waiting on the
        // network.
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);


        // The path segments "For Sale" and "Residential Apartment" must match the extras passed to
        // PostDetailActivity in the click handler, or the detail screen will read a different
        // node.
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Residential Apartment");
        ContactsReference.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);

        //Following lines are used to change default layout manager
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // With reverse layout and stack-from-end, the last item in query order shows at the top.
        // The query is ordered by "area", so rows appear in descending area order.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);


        mRecyclerView.setLayoutManager(manager);

        return  mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city+"\uf8ff");

        // A new adapter is built on every onStart because onStop calls cleanup() on the previous
        // one; the two must stay paired, or listeners pile up or the list stops updating.
        firebaseRecyclerAdapter
                = new FirebaseRecyclerAdapter<Posts, PostVieHolder>(

                Posts.class,
                R.layout.res_single_item,
                PostVieHolder.class,
                itemsQuery
        ) {

            @Override
            public void onDataChanged() {
                // FirebaseUI calls onDataChanged after the adapter's data changes. The separate
                // single read of the same query decides between hiding the spinner only and
                // showing the empty-list message.
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);

                        }else{
                            // Shown when no post under the path has an area starting with city;
                            // the text names both city and location so the user sees what was
                            // searched.
                            TextView textViewNoData = mView.findViewById(R.id.textViewNoData);
                            textViewNoData.setText("Sorry No Apertments For Sale Ads found in " + city + ", " +location+"! " +
                                    " \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            textViewNoData.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On a failed read the view and error go to HomeFragment.showLoadError;
                        // nothing in this branch touches the progress bar or the empty-list text.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });

            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, int position) {

                // The key is the post's child name under ContactsReference. It is reused for the
                // click extras, the view count lookup, the row tag and the owner lookup below.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());

                // String concatenation turns any missing field into the text "null", so a post
                // without a time ends in " - null".
                viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());

                // Currency and cost are joined with two spaces, so "INR" and "4500000" show as
                // "INR  4500000".
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());

                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());




                // A new listener replaces the old one on every bind, so a recycled row always
                // opens the post it is currently showing, via the captured PostKey.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent newIntent = new Intent(getContext(), PostDetailActivity.class);
                        newIntent.putExtra("PostKey", PostKey);
                        newIntent.putExtra("Type", "Residential Apartment");
                        newIntent.putExtra("forType", "For Sale");
                        newIntent.putExtra("location", location);
                        newIntent.putExtra("bannerID", bannerID);

                        startActivity(newIntent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // The tag records which post the recycled row now shows; the avatar callback
                // compares against it before writing.
                viewHolder.mView.setTag(PostKey);

                // This is a two-step lookup: the post's "uid" selects the owner under Users, and
                // the owner's "image" fills the avatar. Every matching post needs a "uid" child,
                // or toString() throws. An owner without "image", or a row that shows another
                // post by the time the owner arrives, keeps its avatar.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // If the post node no longer exists, no owner lookup is made and the
                        // avatar stays as it was.
                        if (dataSnapshot.exists()){

                            String SickBabyID = dataSnapshot.child("uid").getValue().toString();
                            UsersReference.child(SickBabyID).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // getContext() is null once the fragment is detached, and
                                    // Picasso needs a context, so a late reply is dropped then.
                                    if (dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){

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

        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // cleanup() detaches the adapter's database listeners; the matching rebuild happens in
        // onStart.
        firebaseRecyclerAdapter.cleanup();
    }


    //for blog recycler view
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder wraps one row view and keeps its own references to the Views, Saved/Blog and
         * Comments nodes, made once per holder in the constructor.
         */
        View mView;
        TextView DisplayNoOfApplies, CompanyName, DisplayNoOfComments, viewCounter;
        DatabaseReference ViewsRef, SaveRef, CommentsRef, favourRef;
        String currentUserId;
        FirebaseAuth mAuth;
        /**
         * countApplies is overwritten by each read in setPostVies and setSaveButtonStatus; it is
         * per holder, so a recycled row reuses the same field.
         */
        int countViews, countApplies, CommentsCounter;
        ImageView SavePostBtn, favourContactBtn;

        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // The field named for applies is bound to the view counter text, which setPostVies
            // writes.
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
         * This reads Views/PostKey once and shows the number of its children, plus 6. Both
         * branches compute the same value. When the node is missing the count is 0, so the text
         * reads "6 Views"; with 3 children it reads "9 Views".
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()){

                        int FixedValue = 6;
                        countApplies = (int) dataSnapshot.getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies+FixedValue)+" Views");
                    }else {

                        int FixedValue = 6;
                        countApplies = (int) dataSnapshot.getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies+FixedValue)+" Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        public void setSaveButtonStatus (final String PostKey) {
            // Unlike the single reads elsewhere, addValueEventListener stays attached and fires
            // again on every change anywhere under Saved/Blog, each call adding one more listener.
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // When no user is signed in nothing happens. Otherwise the heart icon is set
                    // only if the post key appears under the current user's uid.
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
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * Each count setter looks its view up by id on every bind instead of caching it; the value
         * is shown as given, so null shows an empty field.
         */
        public void setCount1 (String count1){
            TextView count_one = mView.findViewById(R.id.beds);
            count_one.setText(count1);
        }
        public void setCount2 (String count2){
            TextView count_two = mView.findViewById(R.id.car);
            count_two.setText(count2);
        }
        public void setCount3 (String count3){
            TextView count_three = mView.findViewById(R.id.balcony);
            count_three.setText(count3);
        }
        public void setCount4 (String count4){
            TextView count_four = mView.findViewById(R.id.bath);
            count_four.setText(count4);
        }
        public void setCount5 (String count5){
            TextView count_five= mView.findViewById(R.id.tv);
            count_five.setText(count5);
        }

        public void setTitle (String title){
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice (String price){
            TextView post_price = mView.findViewById(R.id.itemPrice);
            post_price.setText(price);
        }
        public void setItemFor (String Type){
            TextView item_for = mView.findViewById(R.id.forType);
            item_for.setText(Type);
        }

        public void setDes (String description){
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(description);
        }

        public void setContacts (String contacts){
            TextView post_contacts = mView.findViewById(R.id.postCost);
            post_contacts.setText(contacts);
        }

        public void setImage (final String image, final Context ctx){
            final ImageView post_profile_image =  mView.findViewById(R.id.itemImage);
            // Picasso first tries the local cache only (NetworkPolicy.OFFLINE). If the image isn't
            // cached, onError loads it again from the network with the same placeholder.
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


        public void setProfileImage (final String image, final Context ctx){
            // Same cache-first-then-network pattern as setImage, but into the round owner avatar
            // with the user placeholder.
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


    //country code locator
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Locale.US keeps the lowercasing independent of the device language, where some
                // locales would change letters like "I" differently.
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country code is not used on CDMA phones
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
