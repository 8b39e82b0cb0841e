/*
 * Shows one property post read from Firebase Realtime Database at
 * <location>/<forType>/<Type>/<PostKey>. The intent extras supply that path and an ad unit ID.
 * onCreate wires the views and attaches lasting listeners to the post, to its saleState node and
 * to the post's Views records. Each change to the post rebinds the text and images and calls
 * LoadOtherProperty. That method loads the poster's user node, wires the chat and profile actions,
 * and lists the posts beside this one through a FirebaseRecyclerAdapter of PostVieHolder rows.
 * onStart and onStop add and remove the listener that writes this user's view record. Click
 * handlers read fields such as contact, uid, userName and address, which the listeners fill in.
 */
package com.jalnodor.nobrokeradmin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every listener callback runs on the main thread, so the fields it fills are read by click
 * handlers without any locking.
 */
public class PlotsDetailsActivity extends AppCompatActivity {

    private ImageView back;
    private TextView titleTextView, contactTextView, sizeTextView, addressTextView;
    TextView viewCounter;
    private ImageView image1ImageView, videoImage, image3ImageView;
    private TextView descriptionTextView, currency2, locationTextView2, cityTextView;
    private TextView uidTextView, forTypeTextView, typeTextView, costTextView2;
    private TextView areaTextView, areaTextView2;

    private String currentUserID;

    private LinearLayout contactLayout;

    private FirebaseAuth mAuth;

    private TextView forTpeViewTextView;

    /**
     * PostKey and type come from the "PostKey" and "Type" extras and form the last two path
     * segments of the post node.
     */
    private String PostKey, type;
    String forTypeDetails;

    private TextView countryTextView;

    /**
     * First path segment of the post node, taken from the "location" extra.
     */
    private String countryLocation;

    /**
     * ContentReference points at the post itself, and ViewsRef at the top-level "Views" node,
     * keyed by post and then by user ID.
     */
    private DatabaseReference ViewsRef, ContentReference;
    /**
     * Armed in each onStart and cleared after the one view record it allows has been written.
     */
    Boolean ViewChecker = false;
    int countViews;
    TextView ratePipo;
    private RatingBar ratingBar;
    private TextView ratingBtn;
    private Button callBtn, chatBtn;

    /**
     * Filled from the post snapshot on every change. They stay null until the first snapshot
     * arrives, and StartCallActivity and LoadProfileActivity read them.
     */
    String uid, image1, image2, image3, image4, image5, forType;
    String title, cost, size, address, city, area, contact, description, location, Currency, postId;
    String country;
    /**
     * Filled from the poster's user node in LoadOtherProperty and passed on by
     * LoadProfileActivity.
     */
    String userName, userEmail, userImage;

    private ImageView ImageView1, ImageView2, ImageView3;
    private DatabaseReference ImageViewReference;
    /**
     * Carousel state. It holds one of "image1", "image2" or "image3" and names the one visible
     * view among ImageView1 to ImageView3.
     */
    private String image = "image1";
    private ImageView next;
    private String bannerID;
    /**
     * Kept so that onStop and later runs of LoadOtherProperty can detach the exact listener
     * objects they added.
     */
    private ValueEventListener viewRecordListener, posterListener, relatedListener;
    private DatabaseReference posterRef;
    /**
     * The adapter from the latest LoadOtherProperty run. It is cleaned up before a replacement is
     * set.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> relatedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plots_details);

        // All five extras read here ("PostKey", "Type", "forType", "bannerID", and "location"
        // further down) must be present; a missing one makes toString throw a
        // NullPointerException.
        PostKey = getIntent().getExtras().get("PostKey").toString();
        type = getIntent().getExtras().get("Type").toString();
        forTypeDetails = getIntent().getExtras().get("forType").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // Creates the banner in code with the ad unit ID passed by the caller, then adds it to the
        // adMobView1 container before it loads.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(bannerID );
        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout adContainer = findViewById(R.id.adMobView1);
        adContainer.addView(adView);

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        ImageView1 = findViewById(R.id.ImageView1);
        ImageView2 = findViewById(R.id.ImageView2);
        ImageView3 = findViewById(R.id.ImageView3);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackButton();
            }
        });

        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NextButton();
            }
        });

        // Read after the other extras, but it must be set before ContentReference is built on the
        // next line.
        countryLocation = getIntent().getExtras().get("location").toString();

        // Builds the post path from four extras, for example location "X", forType "Sale", Type
        // "Plots" and key "-abc" give X/Sale/Plots/-abc. keepSynced keeps a local copy current, so
        // the offline image and text loads can find cached data.
        ContentReference = FirebaseDatabase.getInstance().getReference().child(countryLocation).child(forTypeDetails).child(type).child(PostKey);
        ContentReference.keepSynced(true);

        mAuth = FirebaseAuth.getInstance();
        // Needs a signed-in user; if getCurrentUser() returns null, this line throws before any
        // listener is attached.
        currentUserID = mAuth.getCurrentUser().getUid();

        ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
        ViewsRef.keepSynced(true);

        titleTextView = findViewById(R.id.title);
        countryTextView = findViewById(R.id.country);
        contactTextView = findViewById(R.id.contacts);

        costTextView2 = findViewById(R.id.costs2);
        locationTextView2 = findViewById(R.id.location);
        descriptionTextView = findViewById(R.id.description);
        sizeTextView = findViewById(R.id.sizes);
        addressTextView = findViewById(R.id.address);
        cityTextView = findViewById(R.id.city);
        areaTextView = findViewById(R.id.area);

        areaTextView2 = findViewById(R.id.city2);

        forTpeViewTextView = findViewById(R.id.forTpeView);

        currency2 = findViewById(R.id.currency2);

        contactLayout = findViewById(R.id.contactLayout);

        image1ImageView = findViewById(R.id.image1ImageView);
        videoImage = findViewById(R.id.videoImage);

        viewCounter = findViewById(R.id.viewCounter);

        ratePipo = findViewById(R.id.ratePipo);

        // Counts the user IDs stored under Views/<PostKey>. With 4 children the screen shows "4
        // Raters" and "10 Views", because 6 is added to the view count. A missing node gives 0
        // children, so it shows "0 Raters" and "6 Views". This listener stays attached for the
        // activity's lifetime.
        ViewsRef.child(PostKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    countViews = (int) dataSnapshot.getChildrenCount();

                    ratePipo.setText(Integer.toString(countViews) + " Raters");
                    viewCounter.setText(Integer.toString(countViews + 6) + " Views");

                } else {

                    countViews = (int) dataSnapshot.getChildrenCount();

                    ratePipo.setText(Integer.toString(countViews) + " Raters");
                    viewCounter.setText(Integer.toString(countViews + 6) + " Views");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // The sold overlay follows the status, so a status other than "sold" hides it again.
        ContentReference.child("saleState").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()){

                    // A saleState node without a "status" child makes getValue() null, and
                    // toString then throws.
                    String status = dataSnapshot.child("status").getValue().toString();

                    RelativeLayout propertyTaken = findViewById(R.id.PropertyTaken);

                    if (status.equals("sold")){

                        propertyTaken.setVisibility(View.VISIBLE);
                    } else {

                        propertyTaken.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



        // Main binding listener for the post. It fires once with the current data and again after
        // every change, including the sold marker that SoldProperty writes under the same node.
        ContentReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // Every child read here must exist; any missing field makes getValue() return
                    // null and toString throw, which stops the whole bind.
                    image1 = dataSnapshot.child("image1").getValue().toString();
                    image2 = dataSnapshot.child("image2").getValue().toString();
                    image3 = dataSnapshot.child("image3").getValue().toString();
                    image4 = dataSnapshot.child("image4").getValue().toString();
                    image5 = dataSnapshot.child("image5").getValue().toString();
                    forType = dataSnapshot.child("forType").getValue().toString();
                    uid = dataSnapshot.child("uid").getValue().toString();
                    country = dataSnapshot.child("country").getValue().toString();

                    title = dataSnapshot.child("title").getValue().toString();
                    cost = dataSnapshot.child("cost").getValue().toString();
                    size = dataSnapshot.child("size").getValue().toString();
                    address = dataSnapshot.child("address").getValue().toString();
                    city = dataSnapshot.child("city").getValue().toString();
                    area = dataSnapshot.child("area").getValue().toString();
                    contact = dataSnapshot.child("contact").getValue().toString();
                    description = dataSnapshot.child("description").getValue().toString();
                    location = dataSnapshot.child("address2").getValue().toString();
                    Currency = dataSnapshot.child("currency").getValue().toString();

                    // Runs on every post change, so the poster card and the related list are
                    // rebuilt each time. LoadOtherProperty detaches its previous listeners first.
                    LoadOtherProperty(uid, contact, address);

                    // The poster viewing their own post sees no contact actions and gets the
                    // sold-marker layout instead.
                    if (currentUserID.equals(uid)) {

                        contactLayout.setVisibility(View.GONE);

                    } else {

                        contactLayout.setVisibility(View.VISIBLE);
                    }

                    // Nothing hides the sold layout again, so once it is shown it stays visible
                    // for this activity instance.
                    if (uid.equals(currentUserID)) {

                        LinearLayout soldLayout = findViewById(R.id.soldProperty);
                        soldLayout.setVisibility(View.VISIBLE);
                    }

                    currency2.setText(Currency);

                    countryTextView.setText(country);
                    costTextView2.setText(cost);
                    // Combines two fields, for example forType "Sale" and address "Main Road" give
                    // "Sale in Main Road".
                    forTpeViewTextView.setText(forType + " in " + address);
                    titleTextView.setText(title);
                    sizeTextView.setText(size);
                    // addressTextView shows the post's "address2" value, while locationTextView2
                    // shows "address".
                    addressTextView.setText(location);
                    locationTextView2.setText(address);
                    cityTextView.setText(city);
                    areaTextView2.setText(city);
                    areaTextView.setText(area);
                    contactTextView.setText(contact);
                    descriptionTextView.setText(description);

                    final ImageView photo1 = findViewById(R.id.photo1);
                    final ImageView photo2 = findViewById(R.id.photo2);
                    final ImageView photo3 = findViewById(R.id.photo3);
                    final ImageView photo4 = findViewById(R.id.photo4);
                    final ImageView photo5 = findViewById(R.id.photo5);

                    // "logo_default" marks an empty image slot. Such a slot is skipped, so its
                    // view keeps whatever the layout or an earlier load put there.
                    if (!image1.equals("logo_default")) {

                        // Loads from Picasso's cache only (NetworkPolicy.OFFLINE). If the image is
                        // not cached, onError repeats the load with the network allowed. Every
                        // image load in this class uses this two-step pattern.
                        Picasso.with(PlotsDetailsActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo1, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(photo1);
                            }
                        });
                    }

                    if (!image2.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo2, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image2).placeholder(R.drawable.property_home_ten).into(photo2);
                            }
                        });
                    }

                    if (!image3.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image3).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo3, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image3).placeholder(R.drawable.property_home_ten).into(photo3);
                            }
                        });
                    }

                    if (!image4.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image4).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo4, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image4).placeholder(R.drawable.property_home_ten).into(photo4);
                            }
                        });
                    }

                    if (!image5.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image5).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo5, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image5).placeholder(R.drawable.property_home_ten).into(photo5);
                            }
                        });
                    }

                    // image1 also fills three more views: the header image, the first carousel
                    // slot and the video thumbnail.
                    if (!image1.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(image1ImageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(image1ImageView);
                            }
                        });
                    }

                    if (!image1.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(ImageView1, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(ImageView1);
                            }
                        });
                    }

                    if (!image1.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(videoImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(videoImage);
                            }
                        });
                    }

                    // The second and third carousel slots take image2 and image3. image4 and
                    // image5 appear only in photo4 and photo5.
                    if (!image2.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(ImageView2, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image2).placeholder(R.drawable.property_home_ten).into(ImageView2);
                            }
                        });
                    }

                    if (!image3.equals("logo_default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(image3).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(ImageView3, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(image3).placeholder(R.drawable.property_home_ten).into(ImageView3);
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Dials the contact from the latest post snapshot. Before that snapshot arrives, contact
        // is null and the number becomes "tel:null".
        callBtn = findViewById(R.id.spaceCallAction);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartCallActivity();
            }
        });

        // The chat click listener is attached later, in the poster listener in LoadOtherProperty,
        // so taps before the poster data loads do nothing.
        chatBtn = findViewById(R.id.spaceMessageAction);
    }

    /**
     * Shows a fixed message that chat is not available.
     */
    private void StartChatActivity() {

        Toast.makeText(PlotsDetailsActivity.this, "Feature not available in the Property Poster's Free Plan!", Toast.LENGTH_LONG).show();
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, so it needs the
     * CALL_PHONE runtime permission.
     */
    private void StartCallActivity() {

        Intent intent = new Intent(Intent.ACTION_CALL);

        intent.setData(Uri.parse("tel:" + contact));

        // Without the permission, the call is not placed on this tap. The system prompt is shown,
        // and once it is granted the user must tap again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(PlotsDetailsActivity.this, "Please grant permission to call", Toast.LENGTH_SHORT).show();

            requestPermission();

        } else {

            startActivity(intent);
        }
    }

    /**
     * Asks only for CALL_PHONE, with request code 1. No result callback is overridden in this
     * class.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]
                {
                        Manifest.permission.CALL_PHONE

                }, 1);
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back from HomeActivity
     * leaves the app.
     */
    public void BackLoadActivity(View view) {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Sends the post path under the keys "PostKey", "type", "forType" and "countryLocation". These
     * are not the "Type" and "location" keys this activity reads.
     */
    public void LoadZoomImageActivity(View view) {

        Intent intent = new Intent(PlotsDetailsActivity.this, ZoomImagesActivity.class);
        intent.putExtra("PostKey", PostKey);
        intent.putExtra("type", type);
        intent.putExtra("forType", forTypeDetails);
        intent.putExtra("countryLocation", countryLocation);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This flag lets the listener below write at most one view record per onStart. The write
        // itself fires the listener again; by then the flag is false and the user's child exists,
        // so nothing more is written. Each onStart registers a listener on the whole Views
        // node, and onStop removes it.
        ViewChecker = true;

        // Record one view per user for this post
        ViewsRef.addValueEventListener(viewRecordListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                if (ViewChecker.equals(true)) {

                    // Looks for Views/<PostKey>/<current user ID> in the full Views snapshot. Only
                    // a missing child leads to a write, so each user is recorded at most once per
                    // post.
                    if (!dataSnapshot.child(PostKey).hasChild(currentUserID)) {

                        // Writes a child under the user's ID. The child count of Views/<PostKey>
                        // is what the Raters and Views labels show, so this write raises both by
                        // one.
                        ViewsRef.child(PostKey).child(currentUserID).child("Status").setValue("Viewed");
                        ViewChecker = false;
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the listener added in onStart, so each onStart/onStop cycle leaves no
        // view-record listener behind.
        ViewsRef.removeEventListener(viewRecordListener);
    }

    /**
     * Writes saleState/status = "sold". The saleState listener in onCreate picks this up and shows
     * the PropertyTaken overlay. The toast appears at once and does not wait for the write to
     * finish.
     */
    public void SoldProperty(View view) {

        ContentReference.child("saleState").child("status").setValue("sold");

        Toast.makeText(PlotsDetailsActivity.this, "Property sold maker added Successfully!", Toast.LENGTH_SHORT).show();
    }

    public void LaunchVideoActivity(View view) {

        Toast.makeText(PlotsDetailsActivity.this, "No Video Uploaded for this Post!", Toast.LENGTH_SHORT).show();
    }

    public void LaunchMapsActivity(View view) {

        Toast.makeText(PlotsDetailsActivity.this, "No Maps Locations put for this Post!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Steps the carousel backwards, image1 to image3 to image2 to image1, and leaves exactly one
     * of the three views visible. Any other value of image changes nothing.
     */
    private void BackButton() {

        if (image.equals("image1")) {

            image = "image3";

            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);

        } else if (image.equals("image2")) {

            image = "image1";

            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);

        } else if (image.equals("image3")) {

            image = "image2";

            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);
        }
    }

    /**
     * Steps the carousel forwards, image1 to image2 to image3 to image1. From "image2", one tap
     * sets "image3" and shows only ImageView3.
     */
    private void NextButton() {

        if (image.equals("image1")) {

            image = "image2";

            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);

        } else if (image.equals("image2")) {

            image = "image3";

            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);

        } else if (image.equals("image3")) {

            image = "image1";

            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the poster's user record, binds the poster card, chat and profile actions, then lists
     * every post under the same <location>/<forType>/<Type>, including this one. It runs on every
     * change to the post, and each run replaces the listeners and adapter of the previous run.
     */
    public void LoadOtherProperty(final String uid, final String userContact, final String userAddress) {

        final RecyclerView mRecyclerView = findViewById(R.id.otherProperty);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setReverseLayout(true);
        lm.setStackFromEnd(true);
        // The list uses a one-column GridLayoutManager. The reversed LinearLayoutManager built
        // above is never attached.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        FirebaseAuth.getInstance().getCurrentUser();

        // The poster's user node, found by the uid from the post snapshot.
        final DatabaseReference UserRef = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        UserRef.keepSynced(true);

        // posterRef holds the reference the previous poster listener was added to, so it can be
        // detached before a new one is added. On the first run there is nothing to remove.
        if (posterListener != null) {
            posterRef.removeEventListener(posterListener);
        }
        posterRef = UserRef;

        UserRef.addValueEventListener(posterListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // thumb_image, name, country and email must all exist in the user node, or
                    // toString throws and the card stays empty.
                    final String Profile = dataSnapshot.child("thumb_image").getValue().toString();
                    final String Name = dataSnapshot.child("name").getValue().toString();
                    // The country value is read and discarded, but a missing country child still
                    // throws here.
                    dataSnapshot.child("country").getValue().toString();
                    final String Email = dataSnapshot.child("email").getValue().toString();
                    // Stored for LoadProfileActivity, which runs later from a click and cannot see
                    // these locals.
                    userName = Name; userEmail = Email; userImage = Profile;

                    TextView posterName = findViewById(R.id.posterName);
                    TextView posterEmail = findViewById(R.id.posterEmail);

                    final CircleImageView circleImageView = findViewById(R.id.posterProfile);

                    posterName.setText(Name);
                    posterEmail.setText(Email);

                    // Chat opens ChatRoomActivity with the poster's ID, name and email and the
                    // post's contact. The search bar below starts the same intent.
                    chatBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent chatIntent = new Intent(PlotsDetailsActivity.this, ChatRoomActivity.class);
                            chatIntent.putExtra("user_id", uid);
                            chatIntent.putExtra("user_name", Name);
                            chatIntent.putExtra("email", Email);
                            chatIntent.putExtra("contact", userContact);
                            startActivity(chatIntent);

                        }
                    });

                    RelativeLayout searchLayout = findViewById(R.id.searchRelativeLayout);
                    searchLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent chatIntent = new Intent(PlotsDetailsActivity.this, ChatRoomActivity.class);
                            chatIntent.putExtra("user_id", uid);
                            chatIntent.putExtra("user_name", Name);
                            chatIntent.putExtra("email", Email);
                            chatIntent.putExtra("contact", userContact);
                            startActivity(chatIntent);
                        }
                    });

                    RelativeLayout loadProfileActivity = findViewById(R.id.LoadProfileActivity);
                    loadProfileActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadProfileActivity(v);
                        }
                    });

                    // "default" marks a user with no picture, and the CircleImageView then keeps
                    // its layout image.
                    if (!Profile.equals("default")) {

                        Picasso.with(PlotsDetailsActivity.this).load(Profile).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avatar_user).into(circleImageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                Picasso.with(PlotsDetailsActivity.this).load(Profile).placeholder(R.drawable.avatar_user).into(circleImageView);
                            }
                        });
                    }

                    // The parent of ContentReference: every post of the same location, forType and
                    // Type, this post included.
                    final DatabaseReference DataRef = FirebaseDatabase.getInstance().getReference().child(countryLocation).child(forTypeDetails).child(type);

                    // Detaches the previous run's list listener first, so repeated runs keep only
                    // one attached.
                    if (relatedListener != null) {
                        DataRef.removeEventListener(relatedListener);
                    }
                    DataRef.addValueEventListener(relatedListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            TextView textViewNoData = findViewById(R.id.NoData);

                            if (dataSnapshot.exists()) {

                                textViewNoData.setText("YES data");

                                textViewNoData.setVisibility(View.GONE);

                            } else {

                                textViewNoData.setText("Sorry no Related property Posts!");

                                textViewNoData.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    // Orders rows by each post's timestamp child in ascending order. Posts without
                    // that child come first, as Firebase orders missing values.
                    final Query itemsQuery = DataRef.orderByChild("timestamp");

                    FirebaseRecyclerAdapter<Posts, PostVieHolder> FRA = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                            (

                                    Posts.class,
                                    R.layout.single_item,
                                    PostVieHolder.class,
                                    itemsQuery

                            ) {

                        // Called after each adapter data change. Every call reads itemsQuery
                        // once, and that read does nothing visible.
                        @Override
                        public void onDataChanged() {

                            final ProgressBar progressBar = findViewById(R.id.progressBar);

                            itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    if (!dataSnapshot.exists()) {

                                        final TextView textViewNoData = findViewById(R.id.textViewNoData);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }

                        @Override
                        protected void populateViewHolder(final PostVieHolder viewHolder, final Posts model, int position) {

                            // Key of the post bound to this row. It is set as the view's tag so
                            // that later async results can tell whether the row still shows the
                            // same post.
                            final String PostKey = getRef(position).getKey();
                            viewHolder.mView.setTag(PostKey);

                            viewHolder.setTitle(model.getTitle());
                            viewHolder.setDes(model.getDescription());
                            viewHolder.setImage(model.getImage1(), PlotsDetailsActivity.this);
                            viewHolder.setContacts(model.getType() + " - " + model.getAddress() + " - " + model.getDate() + " - " + model.getTime());
                            viewHolder.setItemPrice(model.getCurrency() + "  " + model.getCost());
                            viewHolder.setItemFor(model.getForType());
                            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Opens another instance of this activity for the tapped post,
                                    // reusing the current Type, forType, location and ad unit ID.
                                    // This is the same extra set onCreate reads.
                                    Intent intent = new Intent(PlotsDetailsActivity.this, PlotsDetailsActivity.class);
                                    intent.putExtra("PostKey", PostKey);
                                    intent.putExtra("Type", type);
                                    intent.putExtra("forType", forTypeDetails);
                                    intent.putExtra("location", countryLocation);
                                    intent.putExtra("bannerID", bannerID);
                                    startActivity(intent);
                                }
                            });

                            // Each bind adds a new listener on the whole Views node for this
                            // holder's counter label.
                            viewHolder.setPostVies(PostKey);

                            // Each bound row reads its post once and, through it, the poster's
                            // user node once. The row avatar uses the user's
                            // "image" field, while the header card uses "thumb_image".
                            DataRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    if (dataSnapshot.exists()) {

                                        // The uid child must exist on the related post, or
                                        // toString throws inside this callback.
                                        String uid = dataSnapshot.child("uid").getValue().toString();

                                        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                // A recycled row may be bound to another post before
                                                // this read returns. The tag check applies the
                                                // avatar only while the row still shows the post it
                                                // was requested for.
                                                if (dataSnapshot.hasChild("image") && PostKey.equals(viewHolder.mView.getTag())) {

                                                    String image = dataSnapshot.child("image").getValue().toString();

                                                    viewHolder.setProfileImage(image, PlotsDetailsActivity.this);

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

                    // cleanup() stops the old adapter's database listener before the new adapter
                    // replaces it on the RecyclerView.
                    if (relatedAdapter != null) {
                        relatedAdapter.cleanup();
                    }
                    relatedAdapter = FRA;
                    mRecyclerView.setAdapter(FRA);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Row holder for R.layout.single_item. FirebaseRecyclerAdapter creates it by reflection from
     * the class, so it must stay a public static class with this one-View constructor.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder {

        View mView;

        String currentUserId;
        TextView viewCounter, DisplayNoOfComments;
        DatabaseReference CommentsRef;
        TextView DisplayNoOfApplies, CompanyName;

        DatabaseReference ViewsRef, SaveRef;
        int countViews, countApplies, CommentsCounter;
        ImageView SavePostBtn, favourContactBtn;
        DatabaseReference favourRef;


        FirebaseAuth mAuth;

        public PostVieHolder(View itemView) {
            super(itemView);
            mView = itemView;

            // The row label that shows view counts. It is a view inside the row, not the
            // activity's own viewCounter.
            DisplayNoOfApplies = mView.findViewById(R.id.viewCounter);

            // Each holder takes its own references to Views, Saved/Blog and Comments, created once
            // per holder.
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef = FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef = FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);

            mAuth = FirebaseAuth.getInstance();

        }

        /**
         * Shows the child count of Views/<PostKey> plus 6. For example, 2 recorded viewers show "8
         * Views", and a post with no records shows "6 Views". The label updates on any change
         * anywhere under Views.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");

                    } else {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();

                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        /**
         * Looks for Saved/Blog/<current user ID>/<PostKey>. If it is there, the save button shows
         * the filled favourite icon. Nothing happens while signed out.
         */
        public void setSaveButtonStatus(final String PostKey) {

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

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
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        public void setTitle(String title) {

            TextView postTitle = mView.findViewById(R.id.postTitle);
            postTitle.setText(title);
        }

        public void setItemPrice(String itemPrice) {

            TextView item_Price = mView.findViewById(R.id.itemPrice);
            item_Price.setText(itemPrice);
        }

        /**
         * Writes the post's forType into the row's forType view.
         */
        public void setItemFor(String itemFor) {

            TextView item_Price = mView.findViewById(R.id.forType);
            item_Price.setText(itemFor);
        }

        public void setDes(String des) {

            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);
        }

        /**
         * Writes the combined type, address, date and time text into the row's postCost view.
         */
        public void setContacts(String contacts) {

            TextView post_contacts = mView.findViewById(R.id.postCost);
            post_contacts.setText(contacts);
        }

        /**
         * Loads the post's first image into the row, from cache first and then from the network,
         * with the property placeholder shown while it loads.
         */
        public void setImage(final String image, final Context ctx) {

            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);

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
         * Loads the poster's avatar into the row's circular view, from cache first and then from
         * the network, with avata_user as the placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {

            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);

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

    /**
     * Layout click target that closes this screen and returns to the previous one.
     */
    public void Finish(View view) {

        finish();
    }

    /**
     * Layout onClick overload. It forwards to the no-argument StartCallActivity, so the button and
     * the layout share the same permission check.
     */
    public void StartCallActivity(View view) {

        StartCallActivity();
    }

    public void LoadProfileActivity(View view) {

        // Passes the poster's values as the poster-card handler does.
        Intent profileIntent = new Intent(PlotsDetailsActivity.this, UsersProfileActivity.class);
        profileIntent.putExtra("name", userName);
        profileIntent.putExtra("email", userEmail);
        // The user ID, contact and address come from the post snapshot, and the name, email and
        // image from the poster snapshot. Any of these is null until its snapshot has arrived.
        profileIntent.putExtra("user_id", uid);
        profileIntent.putExtra("contact", contact);
        profileIntent.putExtra("address", address);
        profileIntent.putExtra("image", userImage);
        startActivity(profileIntent);
    }
}
