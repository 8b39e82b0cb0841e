/*
 * Shows a live, newest-first list of farm houses for sale under the location passed in the
 * fragment arguments, with a banner ad above it. When that location has no entries it falls back
 * to the "Uganda" node, shows a notice naming the requested location, and lists those posts
 * instead. onCreateView reads the arguments and sets up the views. onStart attaches a persistent
 * database listener that picks the source node and calls LoadPosts to build a
 * FirebaseRecyclerAdapter. onStop detaches that listener. Each row fills its text fields and then
 * runs two chained lookups to show the poster's profile image.
 */
package com.jalnodor.nobrokeradmin.fragments;

import android.annotation.SuppressLint;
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

public class BuyFarmHouseFragment extends Fragment {
    /**
     * ContactsReference is the node the adapter actually reads, and it is reassigned on every data
     * change. It is read by both LoadPosts and populateViewHolder, so it must be set before
     * LoadPosts runs.
     */
    private DatabaseReference UsersReference,SaveRef,ContactsReference;
    private FirebaseAuth mAuth;
    private RecyclerView mRecyclerView;
    Boolean SaveChecker = false;
    /**
     * location2 holds the node the listed posts came from: either the requested location or
     * "Uganda". It is passed to the detail screen so the post key is looked up under the same
     * node.
     */
    private String location,location2,bannerID;
    private View mView;
    /**
     * onStart stores the reference and listener in these two fields so onStop can remove exactly
     * that registration. onStop therefore depends on onStart having run first.
     */
    private DatabaseReference farmHouseRef;
    private ValueEventListener farmHouseListener;

    public BuyFarmHouseFragment() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // getArguments() must be non-null and carry "location", because location later becomes a
        // database path segment. bannerID is forwarded to the detail activity as well as used for
        // the ad here.
        location = getArguments().getString("location");
        bannerID = getArguments().getString("bannerID");

        // The banner is created in code and inserted into the adMobView1 container rather than
        // declared in the layout. This is why the unit id can come from the fragment arguments.
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        // You can assign your own ad unit id
        mAdView.setAdUnitId(bannerID);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        LinearLayout layout1 = mView.findViewById(R.id.adMobView1);
        layout1.addView(mAdView);

        // The request is sent when either the size or the unit id is set. The size is always set
        // on the previous lines, so in practice the ad always loads.
        if(mAdView.getAdSize() != null ||  mAdView.getAdUnitId() != null){
            mAdView.loadAd(adRequest);
        }

        //To show Saved
        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        //To show user profile images
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);


        mRecyclerView = mView.findViewById(R.id.postsList);

        //Show latest post
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // Together with the ascending timestamp order used in LoadPosts, reverse layout plus
        // stack-from-end puts the largest timestamp at the top. For example, posts at 100, 200 and
        // 300 display as 300, 200, 100.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }


    /**
     * Runs on every start and adds a listener that onStop removes, so each return to the fragment
     * rebinds the adapter.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The label text is written on every start, but the label is only made visible in the
        // fallback branch. Otherwise it is hidden.
        TextView labelText = mView.findViewById(R.id.lableText);
        labelText.setText("Farm Houses for Sale in Uganda");

        DatabaseReference locationRef = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Farm House");
        locationRef.keepSynced(true);
        farmHouseRef = locationRef;
        // This is a persistent listener, not a single read. Any change under the location's "For
        // Sale/Farm House" node re-runs the branch and builds a fresh adapter through LoadPosts.
        locationRef.addValueEventListener(farmHouseListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When the requested location has data, its own node is used and both notice views
                // are hidden.
                if (dataSnapshot.exists()){
                    location2=location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Farm House");
                    ContactsReference.keepSynced(true);
                    TextView textView = mView.findViewById(R.id.textViewNoData2);
                    textView.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);

                    LoadPosts();

                }else{
                    // The requested location is empty, so a one-time read checks the "Uganda"
                    // node. This inner read is not registered in farmHouseRef, so onStop does not
                    // remove it.
                    DatabaseReference locationRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("Farm House");
                    locationRef.keepSynced(true);
                    locationRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()){
                                // Fallback case: posts come from "Uganda", while the notice still
                                // names the originally requested location so the user knows why
                                // other listings appear.
                                location2="Uganda";
                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                textView.setText("Sorry No Farm House For Sale Ads found in "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                                textView.setVisibility(View.VISIBLE);
                                labelText.setVisibility(View.VISIBLE);

                                ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("For Sale").child("Farm House");
                                ContactsReference.keepSynced(true);

                                LoadPosts();

                            }else{
                                // Neither node has data, yet the empty location node is still
                                // bound. The adapter's onDataChanged then finds no snapshot and
                                // shows the textViewNoData message.
                                location2=location;
                                ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Sale").child("Farm House");
                                ContactsReference.keepSynced(true);
                                TextView textView = mView.findViewById(R.id.textViewNoData2);
                                textView.setVisibility(View.GONE);
                                labelText.setVisibility(View.GONE);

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
        // This removes only the persistent listener that onStart attached. The shared HomeFragment
        // helper then handles the current adapter, and a new one is built on the next start.
        farmHouseRef.removeEventListener(farmHouseListener);
        HomeFragment.cleanupAdapter(mRecyclerView);
    }

    /**
     * Builds the adapter over ContactsReference ordered by "timestamp" and attaches it to the
     * list. It is called from each branch of the onStart listener, so it can run many times while
     * the fragment is visible.
     */
    private void LoadPosts() {
        Query itemsQuery=ContactsReference.orderByChild("timestamp");
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.res_single_item,
                        PostVieHolder.class,
                        itemsQuery
                ) {
            // Called after the adapter receives data. A separate one-time read of the same query
            // decides whether to hide the progress bar alone or to also show the no-data text.
            // This covers the empty case, where no rows would otherwise signal that loading
            // finished.
            @Override
            public void onDataChanged(){
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (snapshot.exists()){
                           progressBar.setVisibility(View.GONE);
                           mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);
                        }else {
                            TextView textView = mView.findViewById(R.id.textViewNoData);
                            textView.setText("Sorry No Farm House For Sale Ads found in "+location+"!  \n \n " +
                                    "Post your Property now for Sell or Rent free with No Broker App by pressing the below button!");
                            textView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }

            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {
                // The row's database key identifies the post. It is used for the detail intent,
                // the view counter, the row tag and the owner lookup.
                final String PostKey = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), getContext());
                // The subtitle joins type, address, date and time with " - ". For example, "Farm
                // House - Main Road - 1/1 - 10:00".
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());
                viewHolder.setCount1(model.getBed());
                viewHolder.setCount2(model.getGarage());
                viewHolder.setCount3(model.getBalcony());
                viewHolder.setCount4(model.getBath());
                viewHolder.setCount5(model.getTv());
                // The click passes the post key along with the fixed type "Farm House" and forType
                // "For Sale". Together with location2, these let the detail activity locate the
                // same record.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickPostIntent = new Intent(getContext(), PostDetailActivity.class);
                        clickPostIntent.putExtra("PostKey", PostKey);
                        clickPostIntent.putExtra("Type", "Farm House");
                        clickPostIntent.putExtra("forType", "For Sale");
                        clickPostIntent.putExtra("location", location2);
                        clickPostIntent.putExtra("bannerID", bannerID);
                        startActivity(clickPostIntent);
                    }
                });
                viewHolder.setPostVies(PostKey);
                // The tag marks which post this recycled holder currently shows. The asynchronous
                // profile lookup below compares against it so a late reply cannot paint the wrong
                // row.
                viewHolder.mView.setTag(PostKey);


                // Two chained one-time reads fetch the profile image: first the post's "uid"
                // field, then Users/<uid>/image. A post without "uid" keeps the placeholder
                // avatar.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.hasChild("uid")){
                            String nam = snapshot.child("uid").getValue().toString();
                            UsersReference.child(nam).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    // The image is applied only if the user record has "image",
                                    // the fragment is still attached (getContext() non-null), and
                                    // the holder still shows this post.
                                    if (snapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){
                                        String proImage = snapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(proImage, getContext());
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) { }
                });
            }
        };
        // The previous adapter is passed to the shared cleanup helper before the new one replaces
        // it. LoadPosts can run repeatedly from the persistent listener.
        HomeFragment.cleanupAdapter(mRecyclerView);
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * Returns a lowercase two-letter country code, or null. It prefers the SIM's country and
     * otherwise uses the network's country, except on CDMA phones. For example, a SIM reporting
     * "UG" yields "ug". Any exception, such as a missing telephony service, is swallowed and
     * yields null.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a two-character code is accepted. An empty or longer value falls through to the
            // network check.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA (would be unreliable)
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
     * Row holder for R.layout.res_single_item. Each instance opens its own Views, Saved/Blog and
     * Comments references when created. Each setter looks up its TextView in the row on every
     * call.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{

        View mView;
        DatabaseReference ViewsRef,SaveRef,CommentsRef,favourRef;
        TextView DisplayNoOfApplies,viewCounter,DisplayNoOfComments,CompanyName;
        int countViews,countApplies,CommentsCounter;
        String currentUserId;
        FirebaseAuth mAuth;
        ImageView SavePostBtn,favourContactBtn;

        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);

            //To count and display Views
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            //To show Saved status
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            //Comments reference
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            mAuth = FirebaseAuth.getInstance();


        }
        /**
         * One-time read of Views/<PostKey>. Both branches display the child count plus six, and a
         * missing node counts as zero. For example, 3 children show "9 Views" and no node shows "6
         * Views".
         */
        public void setPostVies(final String PostKey){

            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    if (snapshot.exists()){
                        // Views exist
                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");
                    }else{
                        // No views yet
                        countApplies = (int) snapshot.getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }
        /**
         * Adds a persistent listener on the whole Saved/Blog node. It switches to the filled
         * favourite icon when Saved/Blog/<current uid> contains PostKey. With no signed-in user,
         * it does nothing.
         */
        public void setSaveButtonStatus(final String PostKey){
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser()!=null){
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        } else {
                            // Post not saved
                            countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        }
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        public void setCount1(String text){
            TextView title =mView.findViewById(R.id.beds);
            title.setText(text);
        }

        public void setCount2(String text){
            TextView title =mView.findViewById(R.id.car);
            title.setText(text);
        }
        public void setCount3(String text){
            TextView title =mView.findViewById(R.id.balcony);
            title.setText(text);
        }
        public void setCount4(String text){
            TextView title =mView.findViewById(R.id.bath);
            title.setText(text);
        }
        public void setCount5(String text){
            TextView title =mView.findViewById(R.id.tv);
            title.setText(text);
        }
        public void setTitle(String text){
            TextView title =mView.findViewById(R.id.postTitle);
            title.setText(text);
        }
        public void setItemPrice(String text){
            TextView title =mView.findViewById(R.id.itemPrice);
            title.setText(text);
        }
        public void setItemFor(String text){
            TextView title =mView.findViewById(R.id.forType);
            title.setText(text);
        }

        public void setDes(String des){
            TextView PostDes = mView.findViewById(R.id.postDes);
            PostDes.setText(des);
        }

        public void setContacts(String cont){
            TextView postCont = mView.findViewById(R.id.postCost);
            postCont.setText(cont);
        }
        /**
         * Tries Picasso's offline cache first. If that fails, onError repeats the load with the
         * default network policy, keeping the house placeholder meanwhile.
         */
        public void setImage(final String image, final Context ctx){
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(
                    post_profile_image,new Callback() {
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
         * Same offline-then-network loading as setImage, but into the circular userImage view with
         * the avatar placeholder. It is only called after the owner lookup in populateViewHolder
         * succeeds.
         */
        public void setProfileImage(final String image, final Context ctx){
            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(
                    post_profile_image,new Callback() {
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
}
