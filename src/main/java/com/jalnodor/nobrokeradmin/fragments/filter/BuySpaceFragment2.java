/*
 * Shows a filtered list of space listings for one location and city, with a banner ad on top.
 * onCreateView takes the "location", "city" and "bannerID" arguments, adds the ad, and prepares
 * the database references and layout manager that onStart needs. onStart connects a
 * FirebaseRecyclerAdapter to <location>/<forType>/Space, keeping the listings whose "area" starts
 * with the city, and onStop cleans that adapter up. Each bound row shows its Posts fields, then
 * launches one-off reads for its view count and its poster's avatar. A tap opens
 * PlotsDetailsActivity with the key and filter values.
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

public class BuySpaceFragment2 extends Fragment {
    /** The list shown: "For Sale" here, "For Rent" in RentSpaceFragment2. */
    protected String forType = "For Sale";

    /**
     * location names the top database node, city is used as a prefix of each listing's "area", and
     * bannerID is the ad unit ID; location and bannerID are also sent to the detail screen.
     */
    private String location,city,bannerID;
    private RecyclerView mRecyclerView;
    /**
     * Rebuilt in every onStart and released in the following onStop.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter;
    /**
     * ContactsReference serves both the list query and the per-post "uid" reads; UsersReference
     * holds the user records those uids point to.
     */
    private DatabaseReference ContactsReference,UsersReference,SaveRef;
    private FirebaseAuth mAuth;
    private View mView;

    Boolean SaveChecker = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_rent_shop must provide adMobView1, postsList, progressBar and textViewNoData,
        // all found by ID later.
        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // Arguments are required; a fragment created without a Bundle makes getArguments() null
        // and this line throws.
        location=getArguments().getString("location");
        city=getArguments().getString("city");
        bannerID=getArguments().getString("bannerID");

        // The banner view is made in code and put into the adMobView1 LinearLayout.
        AdView adView=new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);

        AdRequest adRequest =new AdRequest.Builder().build();

        LinearLayout adContainer= mView.findViewById(R.id.adMobView1);
        adContainer.addView(adView);

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        // keepSynced(true) keeps this node cached and updated locally even while nothing listens
        // to it.
        SaveRef=FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);

        // For location "North" the listings come from North/For Sale/Space.
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child(forType).child("Space");
        ContactsReference.keepSynced(true);

        UsersReference= FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);

        mRecyclerView = mView.findViewById(R.id.postsList);

        // Reverse layout plus stack-from-end draws the adapter's last item first, so the list
        // shows the query's area order back to front.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        return mView;
    }
    @Override
    public void onStart() {
        super.onStart();

        final Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city+"\uf8ff");
        // Each matching child becomes a Posts object bound into a single_item row through
        // populateViewHolder.
        firebaseRecyclerAdapter=new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.single_item,
                        PostVieHolder.class,
                        itemsQuery

                )
        {
            // Runs when the adapter's data settles. A one-off presence check on the same query
            // hides the spinner, and shows the no-results text when empty or hides it otherwise.
            @Override
            public void onDataChanged() {

                // The spinner is fetched from the root view saved in onCreateView each time this
                // runs.
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);

                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if(dataSnapshot.exists()){

                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);

                        }else {
                            TextView textViewError =  mView.findViewById(R.id.textViewNoData);
                            textViewError.setText("Sorry No Space " + forType + " Ads found in "+city+", "+location+"! " +
                                    " \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            textViewError.setVisibility(View.VISIBLE);

                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // Cancelled reads go to HomeFragment.showLoadError with the root view; the
                        // spinner and empty-state text are not changed here.
                        HomeFragment.showLoadError(mView, databaseError);
                    }


                });
            }
            @Override
            protected void populateViewHolder(final PostVieHolder viewHolder, Posts model, final int position) {

                // PostKey is the database key of the listing at this position, used for the
                // extras, the Views lookup, the tag and the avatar reads.
                final String PostKey =getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());

                // The details line reads "type - address - date - time"; the price is currency,
                // two spaces, then cost, as in "USD  500".
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime());
                viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                viewHolder.setItemFor(model.getForType());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The extras pass the key with "Space", forType and location, the same
                        // values this list's path is built from.
                        Intent PostDetailActivity=new Intent(getContext(),PlotsDetailsActivity.class);
                        PostDetailActivity.putExtra("PostKey",PostKey);
                        PostDetailActivity.putExtra("Type","Space");
                        PostDetailActivity.putExtra("forType", forType);
                        PostDetailActivity.putExtra("location",location);
                        PostDetailActivity.putExtra("bannerID",bannerID);
                        startActivity(PostDetailActivity);

                    }
                });

                // The count arrives asynchronously, so a reused row shows its old count text until
                // then.
                viewHolder.setPostVies(PostKey);
                // The tag marks the post this row shows now. If the row is recycled before the
                // avatar reads finish, the inner callback sees a different tag and skips the
                // update.
                viewHolder.mView.setTag(PostKey);

                // The chain goes post record, then its "uid", then Users/<uid>/image. The avatar
                // is set only when both nodes exist. Each is read once per bind.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if(dataSnapshot.exists())
                        {

                            // The post must have a "uid" child, because its value is turned into a
                            // string with toString() straight away.
                            final String user_id = dataSnapshot.child("uid").getValue().toString();


                            UsersReference.child(user_id).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    // A detached fragment returns null from getContext(), so late
                                    // replies do not reach Picasso.
                                    if(dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())) {

                                        // A user without "image", or a row that shows another
                                        // post by now, keeps its avatar.
                                        String userImage = dataSnapshot.child("image").getValue().toString();

                                        viewHolder.setProfileImage(userImage , getContext());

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
        // Detaches the adapter's listeners; every onStart builds a new adapter, and this releases
        // it.
        firebaseRecyclerAdapter.cleanup();
    }
    /**
     * Holds one row's views and the database references made when the holder is constructed; the
     * setters look up their views by ID each time they are called.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        /**
         * mView is the row's root view, which also carries the post-key tag.
         */
        View mView;

        TextView DisplayNoOfApplies,CompanyName;

        ImageView SavePostBtn;

        ImageView favourContactBtn;

        DatabaseReference ViewsRef,SaveRef,CommentsRef;

        DatabaseReference favourRef;

        FirebaseAuth mAuth;
        TextView viewCounter;

        TextView DisplayNoOfComments;

        String currentUserId;
        int countViews,countApplies,CommentsCounter;

        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            // setPostVies writes the "N Views" text into the R.id.viewCounter label.
            DisplayNoOfApplies=mView.findViewById(R.id.viewCounter);

            // Each holder creates its own references; keeping Views synced lets repeat count reads
            // come from the local cache.
            ViewsRef= FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);


            SaveRef= FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef=FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);



            // setSaveButtonStatus reads the signed-in user from this instance.
            mAuth=FirebaseAuth.getInstance();


        }
        /**
         * Reads Views/<PostKey> once and shows its child count plus 6. With 3 children it reads
         * "9 Views", and with no such node it reads "6 Views". Both branches compute the same thing.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        long Viewc = dataSnapshot.getChildrenCount();
                        countApplies = (int) Viewc;
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");
                    } else {
                        long Viewc = dataSnapshot.getChildrenCount();
                        countApplies = (int) Viewc;
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        /**
         * Keeps a listener on all of Saved/Blog. For a signed-in user whose Saved/Blog/<uid> node
         * has a child named PostKey, the save icon becomes the filled heart.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if(mAuth.getCurrentUser()!=null){

                        if(dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)){
                            long Viewc = dataSnapshot.child(PostKey).getChildrenCount();
                            countApplies = (int) Viewc;
                            SavePostBtn.setImageResource(R.drawable.ic_favorite_black_24dp);
                        }
                        else {
                            long Viewc = dataSnapshot.child(PostKey).getChildrenCount();
                            countApplies = (int) Viewc;
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }


        /**
         * Each setter puts text into a fixed ID of single_item; a null value leaves the field
         * empty.
         */
        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String cost) {
            TextView item_price = mView.findViewById(R.id.itemPrice);
            item_price.setText(cost);
        }

        public void setItemFor(String for_sale) {
            TextView item_price = mView.findViewById(R.id.forType);
            item_price.setText(for_sale);
        }

        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        public void setContacts(String contact_number) {
            TextView post_cost = mView.findViewById(R.id.postCost);
            post_cost.setText(contact_number);
        }

        /**
         * Tries Picasso's cache alone first. If that fails, onError loads again from the network,
         * with property_home_ten shown as the placeholder in both attempts.
         */
        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten).into(post_profile_image, new Callback() {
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
         * The avatar uses the same two-step load, cache first and network on error, with
         * avata_user as the placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {
            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.avata_user).into(post_profile_image, new Callback() {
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
     * Gives a lower-case ISO country code from the SIM if it has two letters, or else from the
     * network on non-CDMA phones; a SIM value of "US" returns "us".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached when neither source gives a two-letter code or a telephony call throws.
        return null;
    }


}
