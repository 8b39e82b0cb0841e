/*
 * Shows four lists of property posts read from the realtime database: two vertical lists (villa
 * posts from the home page node and plot posts) and two horizontal lists, both bound to the home
 * page rentals node. onCreate builds the database references and layout managers, and onStart then
 * creates a fresh FirebaseRecyclerAdapter for each list. onStop passes every list to
 * HomeFragment.cleanupAdapter. Each adapter binds Posts objects into PostVieHolder rows and hides
 * a progress bar after a one-shot read of its node. The holder's setters look up views by id
 * inside the row, so each setter only works with row layouts that contain that id.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class CountryActivity extends AppCompatActivity {
    /**
     * The two lists named mRecyclerView* are vertical, and the two rentals lists are horizontal
     * rows.
     */
    private RecyclerView mRecyclerView, ugandaRentalsRecyclerView, mRecyclerView2, ugandaRentalsRecyclerView2;
    private DatabaseReference UgandaReference, UgandaRentalsReference, PlotsRef, SaveRef, UsersReference;
    private Button reg_create_btn;
    private String location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);


        // keepSynced(true) keeps a local copy of this node in sync, so the adapter can fill the
        // list from the cache while offline or before the first network reply.
        UgandaReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Villa");
        UgandaReference.keepSynced(true);

        UgandaRentalsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("HomePage").child("Rentals");
        UgandaRentalsReference.keepSynced(true);

        // Unlike the other two references, this one is not under HomePage. Only the second
        // vertical list reads it.
        PlotsRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("Plot");
        PlotsRef.keepSynced(true);

        mRecyclerView = findViewById(R.id.ugandaPostsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CountryActivity.this);
        // Reverse layout plus stackFromEnd is the usual pairing for showing the node's last child
        // at the top. Items therefore appear in the opposite order of the key order the adapter
        // reads them in.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        ugandaRentalsRecyclerView = findViewById(R.id.ugandaRentalList);
        // Horizontal list with the same reverse-and-stack pairing, so the row also runs from the
        // last child to the first.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(CountryActivity.this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager2.setReverseLayout(true);
        linearLayoutManager2.setStackFromEnd(true);
        ugandaRentalsRecyclerView.setLayoutManager(linearLayoutManager2);

        mRecyclerView2 = findViewById(R.id.ugandaPostsList2);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(CountryActivity.this);
        linearLayoutManager3.setReverseLayout(true);
        linearLayoutManager3.setStackFromEnd(true);
        mRecyclerView2.setLayoutManager(linearLayoutManager3);


        ugandaRentalsRecyclerView2 = findViewById(R.id.ugandaRentalList2);
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(CountryActivity.this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager4.setReverseLayout(true);
        linearLayoutManager4.setStackFromEnd(true);
        ugandaRentalsRecyclerView2.setLayoutManager(linearLayoutManager4);
    }

    /**
     * Public with a single View parameter, which is the signature a layout's android:onClick
     * attribute needs. It just closes the activity.
     */
    public void Finish(View view) {
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Adapters are rebuilt on every start and paired with the cleanup in onStop. A list
        // therefore always gets a new adapter each time the activity becomes visible again.
        LoadUgandaPosts();
        LoadUgandaRentals();
        LoadUgandaPosts2();
        LoadUgandaRentals2();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Every list built in onStart is handed back here, so keep the two methods in step when a
        // list is added or removed.
        HomeFragment.cleanupAdapter(mRecyclerView);
        HomeFragment.cleanupAdapter(ugandaRentalsRecyclerView);
        HomeFragment.cleanupAdapter(mRecyclerView2);
        HomeFragment.cleanupAdapter(ugandaRentalsRecyclerView2);
    }

    private void LoadUgandaRentals() {
        // The older FirebaseUI constructor takes the model class, the row layout to inflate, the
        // holder class it creates by reflection, and the query to listen to.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> ugandaPostAdapterRentals = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.home_rentals_list,
                        PostVieHolder.class,
                        UgandaRentalsReference


                ) {
            // Hides the progress bar once the reference has been read
            @Override
            public void onDataChanged() {
                // R.id.progressBar is shared by LoadUgandaPosts, LoadUgandaRentals and
                // LoadUgandaRentals2, so whichever of their reads finishes first hides it.
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                // A separate one-shot read runs every time the adapter reports a change. exists()
                // is false when the node is empty or absent, and both branches hide the bar either
                // way.
                UgandaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView noData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // Runs when the read is refused, for example by database rules. The bar is
                        // hidden so it does not spin forever, and the error text is shown.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CountryActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                final String post_key = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Builds the line from three fields with two spaces before the cost. For example,
                // forType "Rent", currency "UGX" and cost "500" give "Rent @ UGX  500".
                viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                viewHolder.setImage(model.getImage1(), CountryActivity.this);
                // The address goes into the view with id postCost, because that is the view
                // setContacts writes to.
                viewHolder.setContacts(model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        };
        // Attaching the adapter makes it start listening and filling rows. The horizontal manager
        // set in onCreate decides how they are laid out.
        ugandaRentalsRecyclerView.setAdapter(ugandaPostAdapterRentals);
    }


    private void LoadUgandaPosts() {


        // Uses the home_single_item row, which must contain the bed, balcony, bath, size and type
        // views that populateViewHolder fills.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> ugandaPostAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.home_single_item,
                        PostVieHolder.class,
                        UgandaReference


                ) {
            // Hides the progress bar once the reference has been read
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                UgandaReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView noData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CountryActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                final String post_key = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                // Here the description is the plain field, while the rentals rows build theirs
                // from type, currency and cost.
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), CountryActivity.this);
                viewHolder.setItemBed(model.getBed());
                viewHolder.setItemBalcony(model.getBalcony());
                viewHolder.setItemBath(model.getBath());
                viewHolder.setItemSize(model.getSize());
                // Adds the address after the price. For example, "Sale", "UGX", "900" and "Town"
                // give "Sale @ UGX  900 in Town".
                viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        };
        mRecyclerView.setAdapter(ugandaPostAdapter);
    }


    private void LoadUgandaRentals2() {
        // Same node, row layout and binding as LoadUgandaRentals, so both horizontal lists show
        // the same rentals. Only the target list differs.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> ugandaPostAdapterRentals = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.home_rentals_list,
                        PostVieHolder.class,
                        UgandaRentalsReference


                ) {
            // Hides the progress bar once the reference has been read
            @Override
            public void onDataChanged() {
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                UgandaRentalsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView noData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CountryActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                final String post_key = getRef(position).getKey();

                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost());
                viewHolder.setImage(model.getImage1(), CountryActivity.this);
                viewHolder.setContacts(model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        };
        // Fills the second horizontal list. Its cleanup is in onStop.
        ugandaRentalsRecyclerView2.setAdapter(ugandaPostAdapterRentals);
    }


    private void LoadUgandaPosts2() {


        // Same row layout as LoadUgandaPosts but reads the plots node, so its rows are built from
        // those posts.
        FirebaseRecyclerAdapter<Posts, PostVieHolder> ugandaPostAdapter2 = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                (

                        Posts.class,
                        R.layout.home_single_item,
                        PostVieHolder.class,
                        PlotsRef


                ) {
            // Hides the second progress bar once the reference has been read
            @Override
            public void onDataChanged() {
                // progressBar2 belongs only to this adapter, so the plots list hides its own bar
                // independently of the others.
                final ProgressBar progressBar = findViewById(R.id.progressBar2);
                PlotsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            TextView noData = findViewById(R.id.textViewNoData);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CountryActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void populateViewHolder(PostVieHolder viewHolder, Posts model, int position) {

                final String post_key = getRef(position).getKey();

                // Only title, description, image and type line are set. The bed, balcony, bath and
                // size views keep whatever the layout holds.
                viewHolder.setTitle(model.getTitle());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(), CountryActivity.this);

                viewHolder.setItemFor(model.getForType() + " @ " + model.getCurrency() + "  " + model.getCost() + " in " + model.getAddress());

                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        };
        mRecyclerView2.setAdapter(ugandaPostAdapter2);
    }


    /**
     * Public, static and built from a single View, which is the form the adapter needs to create
     * holders by reflection from PostVieHolder.class.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView SavePostBtn, favourContactBtn;
        DatabaseReference ViewsRef, SaveRef, favourRef, CommentsRef;
        FirebaseAuth mAuth;
        String currentUserId;
        TextView DisplayNoOfApplies, DisplayNoOfComments, CompanyName, viewCounter;
        int countApplies, CommentsCounter, countViews;


        public PostVieHolder(View itemView) {
            super(itemView);

            mView = itemView;

            // Each holder builds its own references to the Views, Saved/Blog and Comments nodes
            // and keeps each of them synced.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();

        }




        /**
         * Attaches a lasting listener to the whole Views node and counts the children under
         * PostKey. Both branches do the same thing, and a missing node gives 0. For example, three
         * children under the key show "3 Views".
         */
        public void setPostVies(String PostKey) {

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        // getChildrenCount returns a long, which is narrowed to int for display.
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies) + " Views");

                    } else {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies) + " Views");

                    }


                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });


        }


        /**
         * Listens on Saved/Blog and switches SavePostBtn to the filled favourite icon when
         * Saved/Blog/<uid> has a child named PostKey. Nothing happens while no user is signed in.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null) {

                        // The saved entry is looked up under the signed-in user's uid, so one
                        // user's saves never mark the button for another user.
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
         * Each setter finds its view inside this row's own view on every call, so it only works
         * with row layouts that contain that id.
         */
        public void setTitle(String title) {
            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);
        }

        public void setItemBed(String title) {
            TextView post_title = mView.findViewById(R.id.bed);
            post_title.setText(title);
        }

        public void setItemBath(String title) {
            TextView post_title = mView.findViewById(R.id.bath);
            post_title.setText(title);
        }


        public void setItemSize(String title) {
            TextView post_title = mView.findViewById(R.id.size);
            post_title.setText(title);
        }

        public void setItemBalcony(String title) {
            TextView post_title = mView.findViewById(R.id.balcony);
            post_title.setText(title);
        }


        /**
         * Writes to the view with id type, which receives the combined type, price and address
         * line.
         */
        public void setItemFor(String title) {
            TextView post_title = mView.findViewById(R.id.type);
            post_title.setText(title);
        }

        public void setDes(String des) {

            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);

        }

        /**
         * Despite the parameter name, the text goes into the postCost view. The rentals lists use
         * it for the address.
         */
        public void setContacts(String des) {

            TextView post_des = mView.findViewById(R.id.postCost);
            post_des.setText(des);

        }


        // Tries the offline cache first, then falls back to the network
        public void setImage(final String image, final Context ctx) {

            // The first attempt uses NetworkPolicy.OFFLINE, so Picasso serves the image only from
            // its cache. The f5 drawable is shown while it loads.
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.f5).into(post_profile_image, new Callback() {
                @Override
                public void onSuccess() {


                }

                @Override
                public void onError() {

                    // When the cached copy is missing, loading the same URL again without the
                    // offline policy lets Picasso fetch it over the network.
                    Picasso.with(ctx).load(image).placeholder(R.drawable.f5).into(post_profile_image);
                }
            });

        }
    }

}
