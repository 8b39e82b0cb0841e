/*
 * Shows the business guides for one category, read from the Realtime Database under the device's
 * country, with a banner ad on top. onCreate reads the banner unit id and category from the
 * launching intent, works out the country, and sets up the list. onStart attaches a live listener
 * to that country's category node. If the node has data, LoadPosts binds the list to it. Otherwise
 * it shows a notice and binds the list to the Uganda node instead. Tapping a row opens
 * GuideDetailActivity with the row's key and the country actually shown, and onStop and onDestroy
 * release the listener and the adapter.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class GuideActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;

    private  DatabaseReference UsersReference;
    private DatabaseReference ContactsReference;
    private DatabaseReference SaveRef;
    private  FirebaseAuth mAuth;
    Boolean SaveChecker = false;
    private String title;
    /**
     * location is the detected country; location2 is the country whose list is actually on screen
     * (the detected one or "Uganda") and is what row clicks pass on.
     */
    private String location, location2;
    private TextView lableText;
    private String bannerID;
    private DatabaseReference countryRef;
    /**
     * Kept so onStop can detach the exact listener that onStart attached.
     */
    private ValueEventListener countryListener;
    /**
     * Held so a replaced adapter, or the last one at onDestroy, can be cleaned up.
     */
    private FirebaseRecyclerAdapter<Guides, PostVieHolder> postsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The launching intent must carry a "bannerID" extra or this line throws; the value is
        // also forwarded to the detail screen.
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // The ad view is built in code and placed into the adMobView1 container, with the ad unit
        // supplied by the caller.
        AdView adView = new AdView(GuideActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout linearLayout = findViewById(R.id.adMobView1);
        linearLayout.addView(adView);

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        // The country's name is the first database path segment, as GuidePostActivity writes it.
        // An unknown country falls back to the device locale's country.
        location = HomeFragment.countryName(getUserCountry(GuideActivity.this));

        // Like bannerID, "Category" is a required extra; it names the database child under Guides
        // and fills the toolbar.
        title = getIntent().getExtras().get("Category").toString();

        TextView toolbarText = findViewById(R.id.toolbarText);
        toolbarText.setText(title);

        lableText = findViewById(R.id.lableText);
        // This label only becomes visible when the fallback list is shown; onStart toggles it.
        lableText.setText(title + " in Uganda");

        mRecyclerView = findViewById(R.id.postsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end puts the adapter's last child at the top, so records
        // appear in the reverse of the query's key order.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();


        // Path is <country>/Guides/<category>. Attaching here rather than in onCreate pairs with
        // the detach in onStop, so returning to the screen re-registers the listener.
        final DatabaseReference UsersRef = FirebaseDatabase.getInstance().getReference().child(location).child("Guides").child(title);
        // keepSynced keeps a local copy of this node current, so the check below can also answer
        // from cache.
        UsersRef.keepSynced(true);

        countryRef = UsersRef;
        // A persistent listener: every change under the node runs onDataChange again, and each run
        // calls LoadPosts, which replaces the adapter.
        countryListener = UsersRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                  // With data present the list and the detail screen use the detected country,
                  // e.g. location "Kenya" gives location2 "Kenya".
                  location2 = location;
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child(location2).child("Guides").child(title);
                    ContactsReference.keepSynced(true);
                    TextView noResult = findViewById(R.id.textViewNoData2);
                    // Both the fallback notice and the label are hidden when the country has its
                    // own guides.
                    noResult.setVisibility(View.GONE); lableText.setVisibility(View.GONE);

                    LoadPosts();

                } else {
                    // No guides for this country yet: fall back to the Uganda listing
                    location2 = "Uganda";
                    TextView noResult = findViewById(R.id.textViewNoData2);
                    // The notice names the detected country, while the list below it comes from
                    // the Uganda node.
                    noResult.setText("Sorry No " + title +" Registered yet in "+ location +"!\n\n Press the below button and be the fast to add  your business under the " + title + " Category in " + location + "." );
                    noResult.setVisibility(View.VISIBLE); lableText.setVisibility(View.VISIBLE);
                    ContactsReference = FirebaseDatabase.getInstance().getReference().child("Uganda").child("Guides").child(title);
                    ContactsReference.keepSynced(true);

                    LoadPosts();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this detach, each stop/start cycle would add another listener and another
        // LoadPosts call per change.
        if (countryRef != null && countryListener != null) {
            countryRef.removeEventListener(countryListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (postsAdapter != null) {
            // cleanup makes the adapter stop listening to ContactsReference.
            postsAdapter.cleanup();
        }
    }

    /**
     * Builds a new adapter over whatever ContactsReference currently points to; onStart must have
     * set ContactsReference first.
     */
    private void LoadPosts() {

        // Uses the model class, row layout, holder class and query as arguments; each child of
        // ContactsReference becomes one row, deserialized into Guides.
        FirebaseRecyclerAdapter<Guides, PostVieHolder>firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Guides, PostVieHolder>(

                Guides.class, R.layout.guides_layout, PostVieHolder.class, ContactsReference) {
            @Override
            protected void populateViewHolder(PostVieHolder postVieHolder, final Guides guides, int position) {

                // The database key of this row's child; the detail screen uses it to find the same
                // record.
                final String PostKey = getRef(position).getKey();

                postVieHolder.setTitle(guides.getName());
                postVieHolder.setDes(guides.getDescription());
                postVieHolder.setImage(guides.getImage1(), GuideActivity.this);
                postVieHolder.setLogo(guides.getLogo(), GuideActivity.this);
                // Contact and location are joined with a dash and two trailing spaces, e.g. "A"
                // and "B" give "A - B  ".
                postVieHolder.setContacts(guides.getContact() + " - " + guides.getLocation() + "  ");

                postVieHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // location2 rather than location is passed, so the detail screen reads
                        // from the same country path the list came from; Type and forType are
                        // fixed strings.
                        Intent intent = new Intent(GuideActivity.this, GuideDetailActivity.class);
                        intent.putExtra("PostKey", PostKey);
                        intent.putExtra("category", title);
                        intent.putExtra("location", location2);
                        intent.putExtra("Type", "Plot");
                        intent.putExtra("forType", "For Sale");
                        intent.putExtra("bannerID", bannerID);
                        startActivity(intent);

                    }
                });
            }
              @Override
              public void onDataChanged() {
                  final ProgressBar progressBar = findViewById(R.id.progressBar);
                  ContactsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                      @Override
                      public void onDataChange(DataSnapshot dataSnapshot) {

                          if (dataSnapshot.exists()) {
                              progressBar.setVisibility(View.GONE);
                          } else {
                              // textViewNoData is a separate view from the textViewNoData2 notice
                              // used in onStart, so both can show at once when the fallback node
                              // is also empty.
                              TextView noResult = findViewById(R.id.textViewNoData);
                              noResult.setText("Sorry No " + title +" uploaded yet in "+ location +"!. \n \n WhatsApp or Call us on +000 000 000 000 to add your business related to this Category.");
                              noResult.setVisibility(View.VISIBLE);
                              progressBar.setVisibility(View.GONE);
                          }
                      }
                      @Override
                      public void onCancelled(DatabaseError databaseError) {

                      }
                  });
              }

        };
        // Each onDataChange in onStart rebuilds the adapter; the previous one is cleaned up before
        // it is dropped.
        if (postsAdapter != null) {
            postsAdapter.cleanup();
        }
        postsAdapter = firebaseRecyclerAdapter;
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);
    }


    /**
     * Row holder. Each instance opens its own synced references to Views, Saved/Blog and Comments,
     * and finds its child views by id on each setter call.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;
        DatabaseReference ViewsRef, SaveRef, CommentsRef;
        FirebaseAuth mAuth;
        String currentUserId;
        DatabaseReference favourRef;
        int countApplies, CommentsCounter, countViews;
        TextView viewCounter, DisplayNoOfApplies, DisplayNoOfComments, CompanyName;
        ImageView favourContactBtn, SavePostBtn;


        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;


            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);
            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);
            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);
            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Keeps a live listener on the whole Views node and shows the child count under PostKey,
         * e.g. three children give "3 Views". Both branches compute the same value, so a missing
         * node shows "0 Views".
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies) + " Views");
                    } else {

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
         * For a signed-in user, sets the filled favourite icon when Saved/Blog/<uid> has a child
         * named PostKey. Otherwise the icon is left unchanged, and with no user nothing happens.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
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

        public void setTitle(String title) {
            TextView des = mView.findViewById(R.id.postTitle);
            des.setText(title);
        }

        public void setItemPrice(String des) {
            TextView des1 = mView.findViewById(R.id.itemPrice);
            des1.setText(des);
        }

        public void setItemFor(String des) {
            TextView des2 = mView.findViewById(R.id.forType);
            des2.setText(des);
        }

        public void setDes(String des) {
            TextView des3 = mView.findViewById(R.id.postDes);
            des3.setText(des);
        }

        public void setContacts(String contacts) {
            TextView des4 = mView.findViewById(R.id.postCost);
            des4.setText(contacts);
        }

        /**
         * The placeholder shows during both the cache attempt and the network retry; success needs
         * no further work.
         */
        public void setImage(final String image1, final Context ctx) {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

            // Try the offline cache first, then load from the network on failure
            Picasso.with(ctx).load(image1).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten)
                    .into(post_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(ctx).load(image1)
                                    .placeholder(R.drawable.property_home_ten)
                                    .into(post_profile_image);
                        }
                    });

        }
        /**
         * Same two-step load as setImage, but into the circular userImage view.
         */
        public void setLogo(final String image1, final Context ctx) {

            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

            // Try the offline cache first, then load from the network on failure
            Picasso.with(ctx).load(image1).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.property_home_ten)
                    .into(post_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(ctx).load(image1)
                                    .placeholder(R.drawable.property_home_ten)
                                    .into(post_profile_image);
                        }
                    });

        }
    }

    public void LoadPostActivity(View view) {
    }
    /**
     * Layout click handler that opens the posting form.
     */
    public void UserPost(View view) {

        Intent BlogIntent = new Intent(GuideActivity.this, GuidePostActivity.class);
        BlogIntent.putExtra("type","Guides");
        startActivity(BlogIntent);
    }
    /**
     * Layout click handler that closes this screen.
     */
    public void Finish(View view) {
        finish();
    }


    // Returns the lower-case ISO country code of the SIM or network, or null if unknown
    public static String getUserCountry(Context context) {
        // Any exception, including a null TelephonyManager, ends in the null return below.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();

            // Only a two-letter code is accepted, so an empty string falls through to the network
            // check; e.g. "GB" becomes "gb".
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    }
