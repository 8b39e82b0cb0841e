/*
 * Shows a city screen: header text built from the country, location and banner id passed in the
 * intent, plus two Firebase-backed lists of home-page posts. One list is vertical and reads
 * Uganda/HomePage/Villa; the other is horizontal and reads Uganda/HomePage/Rentals. onCreate reads
 * the extras and sets up the layout managers only. The adapters are created in onStart and
 * released in onStop, so each return to the foreground builds fresh ones. Both adapters bind Posts
 * into PostVieHolder rows, and the Category methods forward the same three values to one screen
 * per property type.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.jalnodor.nobrokeradmin.sub.ApartmentsActivity;
import com.jalnodor.nobrokeradmin.sub.BuildingFloorActivity;
import com.jalnodor.nobrokeradmin.sub.FarmHouseActivity;
import com.jalnodor.nobrokeradmin.sub.PlotsActivity;
import com.jalnodor.nobrokeradmin.sub.RentalsActivity;
import com.jalnodor.nobrokeradmin.sub.ShopActivity;
import com.jalnodor.nobrokeradmin.sub.SpaceActivity;
import com.jalnodor.nobrokeradmin.sub.VillaActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CityActivity extends AppCompatActivity {


    /**
     * Set once in onCreate from the launching intent and passed on unchanged by every Category
     * method; location is shown first in the header, followed by the country.
     */
    private String country;
    private String location;
    private String bannerID;
    private RecyclerView mRecyclerView;
    private RecyclerView ugandaRentalsRecyclerView;
    Boolean SaveChecker = false;


    private DatabaseReference UgandaReference, UgandaRentalsReference,UsersReference, SaveRef;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

            // All three extras are required. If the intent has no extras or lacks a key, this line
            // throws NullPointerException.
            country = getIntent().getExtras().get("country").toString();
            location = getIntent().getExtras().get("location").toString();
            bannerID = getIntent().getExtras().get("bannerID").toString();

        TextView toolbarText = findViewById(R.id.toolbarText);
        toolbarText.setText(location + " - " + country);

        TextView homeText = findViewById(R.id.homeText);
        homeText.setText("Uploaded Property Today in " + location + " - " + country);

        TextView textSale = findViewById(R.id.textSale);
        textSale.setText(location + " houses for Rent ");

        TextView textRent = findViewById(R.id.textRent);
        textRent.setText(location + "  houses for Sale ");

        // Both list paths are fixed under Uganda/HomePage, whatever country or location arrived in
        // the intent. keepSynced keeps these nodes in the local cache, so the lists can fill while
        // offline.
        UgandaReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Villa");
        UgandaReference.keepSynced(true);
        UgandaRentalsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").
                child("HomePage").child("Rentals");
        UgandaRentalsReference.keepSynced(true);



        TextView textView = findViewById(R.id.currentDate);
        Calendar calandar = Calendar.getInstance();
        // The pattern gives the day, the full month name in the default locale and a four-digit
        // year, joined by hyphens.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
        String date = simpleDateFormat.format(calandar.getTime());

        Calendar calendarTime = Calendar.getInstance();
        // "HH" is the 24-hour clock, as the home header shows it.
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        // The time is formatted from the same Calendar as the date, so both strings describe one
        // instant.
        String time = simpleTimeFormat.format(calandar.getTime());
        // saveCurrentTime joins date and time with no separator between them.
        final String saveCurrentTime = date + time;

        textView.setText("  " +date+ "  " +time);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout the last adapter item is laid out at the start. Firebase gives
        // children in key order, so the child with the highest key shows first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ugandaRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // The rentals strip scrolls sideways, and the same reversal applies along the horizontal
        // axis.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager1.setReverseLayout(true);
        linearLayoutManager1.setStackFromEnd(true);
        ugandaRentalsRecyclerView.setLayoutManager(linearLayoutManager1);

    }


    /**
     * Takes a View so it can serve as a click handler; finish() returns to the screen below this
     * one in the back stack.
     */
    public void Finish(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created here rather than in onCreate so that each adapter pairs with the cleanup in
        // onStop.
        LoadUgandaPosts();
        LoadUgandaRentals();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both adapters are built again in onStart, so release their database listeners here.
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(ugandaRentalsRecyclerView);
    }

    private void LoadUgandaPosts() {
        // Each child of UgandaReference is read as a Posts and bound into a home_single_item row.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.home_single_item,
                        PostVieHolder.class,
                        UgandaReference
                ) {
            @Override
            public void onDataChanged() {
                // This id is looked up in the activity layout, and the rentals adapter uses the
                // same one, so whichever list reports first hides the shared bar.
                final ProgressBar progressBar = findViewById(R.id.progressBar);


                UgandaReference.addListenerForSingleValueEvent(new ValueEventListener(){
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                        }else{
                            TextView textView = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On a failed read the bar is hidden as well, and the database message is
                        // shown as a short toast.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CityActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int position) {

                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(posts.getTitle());

                postVieHolder.setDes(posts.getDescription());
                postVieHolder.setImage(posts.getImage1(), CityActivity.this);
                postVieHolder.setItemBed(posts.getBed());
                postVieHolder.setItemBalcony(posts.getBalcony());
                postVieHolder.setItemBath(posts.getBath());
                postVieHolder.setItemSize(posts.getSize());
                // Four fields become one line; for example forType Sale, currency USD, cost 500
                // and address Main Road give "Sale @ USD  500 in Main Road", with two spaces after
                // the currency. A null getter prints as the word null.
                postVieHolder.setItemFor(posts.getForType() + " @ " + posts.getCurrency() + "  " + posts.getCost() + " in " + posts.getAddress());

                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            }
        };

        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    private void LoadUgandaRentals() {
        // Same pattern as LoadUgandaPosts, but it reads the Rentals node into the
        // home_rentals_list layout.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (
                        Posts.class,
                        R.layout.home_rentals_list,
                        PostVieHolder.class,
                        UgandaRentalsReference
                ) {
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);


                UgandaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener(){
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            progressBar.setVisibility(View.GONE);
                        }else{
                            TextView textView = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CityActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, Posts posts, int position) {

                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(posts.getTitle());

                // In rental rows the description view shows the type, currency and cost, and the
                // address goes to the view reached through setContacts.
                postVieHolder.setDes(posts.getForType() + " @ " + posts.getCurrency() + "  " + posts.getCost());
                postVieHolder.setImage(posts.getImage1(), CityActivity.this);
                postVieHolder.setContacts(posts.getAddress());

                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            }
        };

        ugandaRentalsRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }



    /**
     * Category1 to Category8 are layout onClick targets. Each puts the city under "city", the
     * country under "location" and the banner id under "bannerID".
     */
    public void Category1(View view) {
        Intent intent = new Intent(this,ShopActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void Category2(View view) {
        Intent intent = new Intent(this,SpaceActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void Category3(View view) {
        Intent intent = new Intent(this,PlotsActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void Category4(View view) {
        Intent intent = new Intent(this,VillaActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void Category5(View view) {
        Intent intent = new Intent(this,FarmHouseActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void Category6(View view) {
        Intent intent = new Intent(this,RentalsActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void Category7(View view) {
        Intent intent = new Intent(this,ApartmentsActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    public void Category8(View view) {
        Intent intent = new Intent(this,BuildingFloorActivity.class);
        intent.putExtra("city",location);
        intent.putExtra("location",country);
        intent.putExtra("bannerID",bannerID);
        startActivity(intent);
    }

    /**
     * Row holder for both adapters. FirebaseRecyclerAdapter creates it from its View constructor,
     * so it stays a public static class with that constructor.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {
        /**
         * Root of the inflated row. Every setter finds its child view by id inside it; if an id is
         * absent from the row's layout, findViewById returns null and setText throws.
         */
        View mView;
        int countApplies;
        int countViews;
        int CommentsCounter;
        FirebaseAuth mAuth;
        String currentUserId;

        TextView DisplayNoOfApplies, viewCounter, CompanyName, DisplayNoOfComments;

        DatabaseReference ViewsRef, SaveRef, CommentsRef, favourRef;

        ImageView SavePostBtn, favourContactBtn;


        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            // Each holder builds its own references to Views, Saved/Blog and Comments and keeps
            // the FirebaseAuth instance for the signed-in user check.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();
        }

        /**
         * Adds a lasting listener on the whole Views node and shows the child count under PostKey,
         * followed by " Views". A missing key counts as 0, giving "0 Views". DisplayNoOfApplies
         * must be assigned before data arrives, because the callback writes to it.
         */
        public void setPostVies(final String PostKey) {
            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        // getChildrenCount returns a long; the cast to int assumes fewer than
                        // about two billion entries.
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies) + " Views");
                    }
                    else {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies) + " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * Listens on Saved/Blog and shows the filled favourite icon when the signed-in user's
         * entry has a child named PostKey. With no signed-in user, or an unsaved post, the icon
         * keeps whatever it already shows. SavePostBtn must be set before data arrives.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser()!= null){
                        if (dataSnapshot.child(mAuth.getCurrentUser().getUid()).hasChild(PostKey)) {
                            // Counts the children of Saved/Blog/PostKey, not the user's entry. The
                            // value goes into countApplies, the same field setPostVies writes.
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


        public void setTitle(String title){
            // Each item setter below finds one view id in the row and sets its text as given, with
            // no formatting.
            TextView mPostTitle = mView.findViewById(R.id.postTitle);
            mPostTitle.setText(title);
        }
        public void setItemBed(String bed) {

            TextView mPostTitle = mView.findViewById(R.id.bed);
            mPostTitle.setText(bed);
        }

        public void setItemBath(String bath) {

            TextView mPostTitle = mView.findViewById(R.id.bath);
            mPostTitle.setText(bath);
        }

        public void setItemSize(String size) {

            TextView mPostTitle = mView.findViewById(R.id.size);
            mPostTitle.setText(size);
        }

        public void setItemBalcony(String balcony) {

            TextView mPostTitle = mView.findViewById(R.id.balcony);
            mPostTitle.setText(balcony);
        }
        public void setItemFor(String type) {

            TextView mPostTitle = mView.findViewById(R.id.type);
            mPostTitle.setText(type);
        }



        public void setDes(String des) {

            TextView mPostDesc = mView.findViewById(R.id.postDes);
            mPostDesc.setText(des);

        }

        public void setContacts(String contacts) {
            // The postCost view receives whatever text the caller passes, which for rentals is the
            // address.
            TextView mPostDesc = mView.findViewById(R.id.postCost);
            mPostDesc.setText(contacts);
        }

        public void setImage(final String image1, final Context ctx){
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            // Try the offline cache first, fall back to the network on failure
            Picasso.with(ctx)
                    .load(image1)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten)
                    .into(post_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // The retry drops the offline policy, so it can fetch over the
                            // network; it shows the same placeholder and takes no callback.
                            Picasso.with(ctx)
                                    .load(image1)
                                    .placeholder(R.drawable.property_home_ten)
                                    .into(post_profile_image);
                        }
                    });
        }


    }



}
