/*
 * Lists rental plot posts from the Firebase Realtime Database whose "area" begins with the given
 * city, shows a banner ad above them, and opens a details screen when a row is tapped.
 * onCreateView reads the fragment arguments and builds the database references. onStart then
 * builds the query and the adapter from those references, and onStop tears the adapter down, so
 * the adapter only exists between start and stop. Binding a row starts async reads: a view count
 * from Views/<key>, and a two-step lookup from the post's uid to the author's image. A static
 * helper derives a lowercase country code from telephony data.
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

public class RentPlotsFragment2 extends Fragment {


    private RecyclerView mRecyclerView;
    private View mView;
    /**
     * ContactsReference depends on the location argument, so it must be built in onCreateView
     * before onStart queries it.
     */
    private DatabaseReference ContactsReference,UsersReference,SaveRef;
    private String city,location,bannerID;
    private FirebaseAuth mAuth;
    Boolean SaveChecker = false;
    /**
     * A new adapter is built on every onStart and cleaned up on every onStop.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter;

    public RentPlotsFragment2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView = inflater.inflate(R.layout.fragment_rent_shop, container, false);

        // The fragment must be created with an arguments bundle holding these keys; location
        // becomes the first path segment of the post query, and bannerID is used both for the ad
        // and for the detail screen.
        location = getArguments().getString("location");
        city = getArguments().getString("city");
        bannerID = getArguments().getString("bannerID");


        // The ad view is built in code and added to the adMobView1 container before loading, so it
        // appears at the top of the layout.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);

        AdRequest adRequest = new AdRequest.Builder().build();

        ((LinearLayout)mView.findViewById(R.id.adMobView1)).addView(adView);
        // Start loading the ad in the background.
        if(adView.getAdSize()!=null||adView.getAdUnitId()!=null){
            adView.loadAd(adRequest);
        }

        SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
        SaveRef.keepSynced(true);


        // For a location of "X", posts are read from X/For Rent/Plot.
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("For Rent").child("Plot");
        ContactsReference.keepSynced(true);

        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);


        mRecyclerView = mView.findViewById(R.id.postsList);
        LinearLayoutManager layoutManager =new LinearLayoutManager(getContext());

        // Reverse layout combined with stacking from the end puts the adapter's last item at the
        // top. Since the query is ordered by area, rows appear in descending area order.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);

        return mView;
    }
    @Override
    public void onStart() {
        super.onStart();


        Query itemsQuery = ContactsReference.orderByChild("area").startAt(city).endAt(city + "\uf8ff");

        // FirebaseUI constructor taking the model class, the row layout, the holder class and the
        // query; it keeps the list in sync with the query.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>

                (

                        Posts.class,
                        R.layout.single_item,
                        PostVieHolder.class,
                        itemsQuery
                )

        {
            // Runs after the adapter's data changes and does a separate one-time read of the same
            // query to decide between the list and the "no data" message. The progress bar is
            // hidden in both branches.
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = mView.findViewById(R.id.progressBar);
                itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            //data is found

                            progressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.textViewNoData).setVisibility(View.GONE);

                        } else {
                            //data doesn't exist
                            TextView viewProfile = mView.findViewById(R.id.textViewNoData);
                            viewProfile.setText("Sorry No Plots For Rent Ads found in "+city+", "+location+"!  \n \n Post your Property now for Sell or Rent free with No Broker App!");
                            viewProfile.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Read failures go to HomeFragment.showLoadError with this fragment's
                        // view.
                        HomeFragment.showLoadError(mView, databaseError);
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int i) {
                // The snapshot key of the bound item is the post's id under ContactsReference. It
                // drives the click extras, the view count lookup, and the row tag.
                final String PostKey = getRef(i).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),getContext());
                viewHolder.setContacts(model.getType()+" - "+model.getAddress()+" - "+ model.getDate()+ " - "+ model.getTime());
                viewHolder.setItemPrice(model.getCurrency()+"  "+ model
                        .getCost());
                viewHolder.setItemFor(model.getForType());


                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The details activity receives the post key, the fixed type "Plot", "For
                        // Rent", the location and the banner id.
                        Intent clickPostIntent = new Intent(getContext(), PlotsDetailsActivity.class);
                        clickPostIntent.putExtra("PostKey",PostKey);
                        clickPostIntent.putExtra("Type","Plot");
                        clickPostIntent.putExtra("forType","For Rent");
                        clickPostIntent.putExtra("location",location);
                        clickPostIntent.putExtra("bannerID",bannerID);
                        startActivity(clickPostIntent);
                    }
                });

                viewHolder.setPostVies(PostKey);
                // Tagging the recycled row view with its current post lets the late callback below
                // check that the row still shows this post before writing to it.
                viewHolder.mView.setTag(PostKey);


                // The post is read again here just to get its author uid, which then keys the
                // lookup in Users/<uid>.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if(dataSnapshot.exists()){

                            // The post must hold a "uid" child, because its value is converted
                            // with toString.
                            String AuthorId = dataSnapshot.child("uid").getValue().toString();


                            UsersReference.child(AuthorId).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // The author image is set only when three things hold: the
                                    // user node has an image, the fragment still has a context,
                                    // and the holder has not been rebound to another post
                                    // meanwhile.
                                    if(dataSnapshot.hasChild("image") && getContext() != null && PostKey.equals(viewHolder.mView.getTag())){

                                        String AuthorImage = dataSnapshot.child("image").getValue().toString();
                                        viewHolder.setProfileImage(AuthorImage,getContext());}}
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
        // Removes the adapter's database listeners. It relies on onStart having created the
        // adapter.
        firebaseRecyclerAdapter.cleanup();
    }
    /**
     * Row holder; each instance builds its own references to Views, Saved/Blog and Comments, and
     * looks up the view-count TextView once.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{

        View mView;
        ImageView favourContactBtn,SavePostBtn;
        FirebaseAuth mAuth;
        DatabaseReference favourRef,ViewsRef,SaveRef,CommentsRef;
        int countApplies,CommentsCounter,countViews;
        String  currentUserId;
        TextView  DisplayNoOfApplies, DisplayNoOfComments,CompanyName,viewCounter;
        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // Despite its field name, this holds the viewCounter TextView that setPostVies writes
            // to.
            DisplayNoOfApplies  = mView.findViewById(R.id.viewCounter);

            ViewsRef  = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef  = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef  = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();

        }
        public void setPostVies(final String PostKey){

            // Views/<PostKey> is read once each time the row is bound.
            ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if(dataSnapshot.exists()) {

                        // The count is the number of children under Views/<PostKey>, and the shown
                        // text adds 6. For example, 3 children shows "9 Views", and a missing node
                        // counts 0, so it shows "6 Views".
                        countApplies = (int) dataSnapshot.getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");
                    }
                    else {
                        countApplies = (int) dataSnapshot.getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6)+" Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }

        /**
         * Attaches a persistent listener to the whole Saved/Blog node. Nothing happens when no
         * user is signed in. The filled heart is set only when Saved/Blog/<uid> contains PostKey,
         * and nothing resets it otherwise.
         */
        public void setSaveButtonStatus(final String PostKey) {



            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null)
                    {
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {
                            // This counts the children of Saved/Blog/<PostKey>, a different path
                            // from the per-user check above.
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
         * Each text setter looks up its TextView by id on every call and writes the given string
         * unchanged.
         */
        public void setTitle(String title){
            TextView post_title =mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemPrice(String title){
            TextView post_title =mView.findViewById(R.id.itemPrice);
            post_title.setText(title);
        }

        public void setItemFor(String title){
            TextView post_title =mView.findViewById(R.id.forType);
            post_title.setText(title);
        }




        public void setDes(String des){
            TextView post_des =mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }
        public void setContacts(String contacts){
            // The combined type, address, date and time line is written into the postCost view.
            TextView post_contacts =mView.findViewById(R.id.postCost);
            post_contacts.setText(contacts);
        }

        /**
         * The image is first tried from Picasso's cache only (NetworkPolicy.OFFLINE). If that
         * fails, the error callback repeats the load with normal network access, using the same
         * placeholder.
         */
        public void setImage(final String image,final Context ctx)
        {

            final  ImageView post_profile_image =mView.findViewById(R.id.itemImage);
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
         * Same cache-first, then network loading as setImage, but into the circular author image
         * with an avatar placeholder.
         */
        public void setProfileImage(final String image,final Context ctx){

            final  CircleImageView post_profile_image = mView.findViewById(R.id.userImage);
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
    /**
     * Returns a lowercase two-letter ISO code from the SIM if present, otherwise from the network
     * when the phone is not CDMA. For example, a SIM code of "IN" gives "in". Returns null if
     * neither code is valid or anything throws.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // The length check rejects empty or malformed codes, so only a two-letter value is
            // returned.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // only used when the phone is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }


    public void LoadPostActivity(View view) {

    }
}
