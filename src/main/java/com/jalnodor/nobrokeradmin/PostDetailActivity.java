/*
 * Shows one property post from the Firebase Realtime Database and lets the viewer call or chat
 * with its poster and browse other posts. onCreate reads intent extras that form the path
 * location/forType/Type/PostKey, then attaches live listeners to the post, its saleState and its
 * Views entry. The post listener fills the screen, loads each image with Picasso from cache first
 * and retries over the network, and passes the poster uid to LoadOtherProperty. That method keeps
 * one poster listener and one list adapter, replacing both on every post update. onStart records
 * at most one view per user, and the image string steps a three-picture carousel.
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Needs a signed-in Firebase user and the extras PostKey, Type, forType, bannerID and location;
 * each extra is read with get(...).toString(), so a missing one throws a NullPointerException in
 * onCreate.
 */
public class PostDetailActivity extends AppCompatActivity {

    /**
     * ContentReference is this post's node and ViewsRef is the top-level Views node, where each
     * post key holds one child per user who opened the post.
     */
    private DatabaseReference ContentReference,ViewsRef,ImageViewReference;

    private TextView titleTextView,viewCounter,ratePipo,currency2,countryTextView,costTextView2,uidTextView,forTpeViewTextView,ratingBtn;
    private TextView typeTextView,locationTextView2,descriptionTextView,sizeTextView,bedTextView,garageTextView,tvTextView;
    private TextView bathTextView,balconyTextView,addressTextView,cityTextView,contactTextView,forTypeTextView,areaTextView,areaTextView2;

    /**
     * image1ImageView and videoImage both show the post's first image; back and next step the
     * carousel.
     */
    private ImageView image1ImageView, image3ImageView, videoImage,back,next;

    /**
     * The three carousel pictures; BackButton and NextButton keep exactly one of them VISIBLE and
     * the other two GONE.
     */
    private ImageView ImageView1,ImageView2,ImageView3;

    private LinearLayout contactLayout;

    private RatingBar ratingBar;

    private Button callBtn,chatBtn;

    /**
     * image records the carousel position as "image1", "image2" or "image3" and starts at
     * "image1"; BackButton and NextButton compare and rewrite it.
     */
    private String PostKey,type,image="image1",bannerID,countryLocation,currentUserID,forTypeDetails;

    /**
     * Set true on every onStart and cleared once the view record is written, so one start writes
     * at most one record.
     */
    Boolean ViewChecker=false;

    private FirebaseAuth mAuth;

    /**
     * The poster reference and its listener are kept together so LoadOtherProperty can detach the
     * previous listener before adding a new one.
     */
    private DatabaseReference otherUserRef;
    private ValueEventListener otherUserListener;
    /**
     * Kept so the next LoadOtherProperty call can clean up the old adapter before installing its
     * replacement.
     */
    private FirebaseRecyclerAdapter<Posts, PostVieHolder> otherPropertyAdapter;

    int countViews;

    /**
     * Cached copies of the post's children, refreshed on each post update; StartCallActivity dials
     * the cached contact.
     */
    String title,bed,cost,uid,forType,size,bath,balcony,tv,address,contact,city,country,area,image1,image2,image3,image4,image5,garage,description,postId,location,Currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        // Extras are read before any view setup because the database path and the ad unit depend
        // on them.
        PostKey=getIntent().getExtras().get("PostKey").toString();
        type=getIntent().getExtras().get("Type").toString();
        forTypeDetails=getIntent().getExtras().get("forType").toString();
        bannerID=getIntent().getExtras().get("bannerID").toString();

        // The ad view is built in code and added to the adMobView1 container, using the medium
        // rectangle size and the unit id passed in bannerID.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest=new AdRequest.Builder().build();
        LinearLayout adlayout = findViewById(R.id.adMobView1);
        adlayout.addView(adView);
        // The size was set just above, so this condition holds and the request is sent.
        if(null != adView.getAdSize() || null != adView.getAdUnitId()){
            adView.loadAd(adRequest);
        }

        ImageView1=findViewById(R.id.ImageView1);
        ImageView2=findViewById(R.id.ImageView2);
        ImageView3=findViewById(R.id.ImageView3);

        back=findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackButton();
            }
        });

        next=findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NextButton();
            }
        });

        countryLocation=getIntent().getExtras().get("location").toString();

        // The post lives at location/forType/Type/PostKey; a row click in the similar-posts list
        // sends back the same first three parts with a different PostKey.
        ContentReference= FirebaseDatabase.getInstance().getReference().child(countryLocation).child(forTypeDetails).child(type).child(PostKey);
        // keepSynced keeps this node mirrored in the local cache even while no listener is
        // attached, which makes the cache-first reads quicker.
        ContentReference.keepSynced(true);

        mAuth = FirebaseAuth.getInstance();
        // getCurrentUser() is not null-checked, so the screen may only be opened by a signed-in
        // user.
        currentUserID=mAuth.getCurrentUser().getUid();

        ViewsRef= FirebaseDatabase.getInstance().getReference().child("Views");
        ViewsRef.keepSynced(true);

        titleTextView=findViewById(R.id.title);
        countryTextView=findViewById(R.id.country);
        contactTextView=findViewById(R.id.contacts);
        costTextView2=findViewById(R.id.costs2);
        locationTextView2=findViewById(R.id.location);
        descriptionTextView=findViewById(R.id.description);
        sizeTextView=findViewById(R.id.sizes);
        bedTextView=findViewById(R.id.beds);
        garageTextView=findViewById(R.id.garages);
        tvTextView=findViewById(R.id.tv);
        bathTextView=findViewById(R.id.bath);
        balconyTextView=findViewById(R.id.balcony);
        addressTextView=findViewById(R.id.address);
        cityTextView=findViewById(R.id.city);
        areaTextView=findViewById(R.id.area);
        areaTextView2=findViewById(R.id.city2);
        forTpeViewTextView=findViewById(R.id.forTpeView);
        currency2=findViewById(R.id.currency2);
        contactLayout=findViewById(R.id.contactLayout);

        image1ImageView=findViewById(R.id.image1ImageView);
        videoImage=findViewById(R.id.videoImage);

        viewCounter=findViewById(R.id.viewCounter);
        ratePipo=findViewById(R.id.ratePipo);

        // Live listener: every change to this post's Views entry refreshes both counters.
        ViewsRef.child(PostKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    // Each child is one viewing user, so the child count serves as both the rater
                    // figure and the base of the view figure; the long count is cast to int.
                    countViews = (int) dataSnapshot.getChildrenCount();

                    ratePipo.setText(Integer.toString(countViews) + " Raters");

                    // The view figure is the child count plus 6; for example, 4 viewers show "4
                    // Raters" and "10 Views".
                    viewCounter.setText(Integer.toString(countViews+6)+" Views");

                }else {
                    // A missing node has no children, so this branch shows "0 Raters" and "6
                    // Views".
                    countViews = (int) dataSnapshot.getChildrenCount();

                    ratePipo.setText(Integer.toString(countViews) + " Raters");

                    viewCounter.setText(Integer.toString(countViews+6)+" Views");
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The PropertyTaken overlay is visible while status reads "sold" and hidden otherwise.
        ContentReference.child("saleState").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // When saleState exists, it must contain status; getValue() on a missing child
                    // returns null and toString() would throw.
                    String status = dataSnapshot.child("status").getValue().toString();

                    // SoldProperty writes "sold" here, so tapping it makes this overlay appear on
                    // every device that is listening.
                    RelativeLayout HaveVacacyLayout = findViewById(R.id.PropertyTaken);
                    if (status.equals("sold")){
                        HaveVacacyLayout.setVisibility(View.VISIBLE);
                    }else {
                        HaveVacacyLayout.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Live listener for the post itself; it runs once on attach and again on every edit to the
        // post.
        ContentReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()){

                    // Every child read below must be present; a missing one makes getValue()
                    // return null and toString() throw inside the callback.
                    image1=dataSnapshot.child("image1").getValue().toString();
                    image2=dataSnapshot.child("image2").getValue().toString();
                    image3=dataSnapshot.child("image3").getValue().toString();
                    image4=dataSnapshot.child("image4").getValue().toString();
                    image5=dataSnapshot.child("image5").getValue().toString();

                    forType=dataSnapshot.child("forType").getValue().toString();
                    uid=dataSnapshot.child("uid").getValue().toString();
                    country=dataSnapshot.child("country").getValue().toString();
                    title=dataSnapshot.child("title").getValue().toString();
                    bed=dataSnapshot.child("bed").getValue().toString();
                    cost=dataSnapshot.child("cost").getValue().toString();
                    size=dataSnapshot.child("size").getValue().toString();
                    tv=dataSnapshot.child("tv").getValue().toString();
                    bath=dataSnapshot.child("bath").getValue().toString();
                    balcony=dataSnapshot.child("balcony").getValue().toString();
                    address=dataSnapshot.child("address").getValue().toString();
                    city=dataSnapshot.child("city").getValue().toString();
                    area=dataSnapshot.child("area").getValue().toString();
                    contact=dataSnapshot.child("contact").getValue().toString();
                    garage=dataSnapshot.child("garage").getValue().toString();
                    description=dataSnapshot.child("description").getValue().toString();
                    // The address2 child feeds the address text view, while the address child
                    // feeds the location view further down.
                    location=dataSnapshot.child("address2").getValue().toString();
                    Currency=dataSnapshot.child("currency").getValue().toString();

                    // This runs on every change to the post, so each update replaces the poster
                    // listener and the listing adapter.
                    LoadOtherProperty(uid,contact,address);

                    // The poster does not see the call and chat block for their own post; every
                    // other user does.
                    if (currentUserID.equals(uid)){
                        contactLayout.setVisibility(View.GONE);
                    }else{
                        contactLayout.setVisibility(View.VISIBLE);
                    }
                    // Only the poster gets the sold control, which calls SoldProperty.
                    if (uid.equals(currentUserID)){

                        LinearLayout soldProperty=findViewById(R.id.soldProperty);
                        soldProperty.setVisibility(View.VISIBLE);

                    }

                    currency2.setText(Currency);
                    countryTextView.setText(country);
                    costTextView2.setText(cost);
                    // The headline joins forType and address; for example, Rent and Lakeside give
                    // "Rent in Lakeside".
                    forTpeViewTextView.setText(forType + " in " + address);
                    titleTextView.setText(title);
                    bedTextView.setText(bed);
                    sizeTextView.setText(size);
                    tvTextView.setText(tv);
                    bathTextView.setText(bath);
                    balconyTextView.setText(balcony);
                    addressTextView.setText(location);
                    locationTextView2.setText(address);
                    cityTextView.setText(city);
                    // The city appears in two places: the city view and the view with id city2.
                    areaTextView2.setText(city);
                    areaTextView.setText(area);
                    contactTextView.setText(contact);
                    garageTextView.setText(garage);
                    descriptionTextView.setText(description);

                    // The five gallery views are looked up again on each update, so later updates
                    // reload into the same views.
                    ImageView photo1 = findViewById(R.id.photo1);
                    ImageView photo2 = findViewById(R.id.photo2);
                    ImageView photo3 = findViewById(R.id.photo3);
                    ImageView photo4 = findViewById(R.id.photo4);
                    ImageView photo5 = findViewById(R.id.photo5);

                    //image Load
                    //Image 1
                    if (!image1.equals("logo_default")) {
                        // Picasso first tries NetworkPolicy.OFFLINE, which serves only from cache;
                        // onError repeats the load with the default policy, which fetches over the
                        // network. When a URL equals "logo_default", no load happens and the view
                        // keeps what it already shows.
                        Picasso.with(PostDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo1, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }
                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(photo1);
                            }
                        });

                    }
                    //Image 2

                    if (!image2.equals("logo_default")) {
                        // Same cache-first, network-retry load for the second image into photo2.
                        Picasso.with(PostDetailActivity.this).load(image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo2, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image2).placeholder(R.drawable.property_home_ten).into(photo2);
                            }
                        });}

                    //Image 3
                    if (!image3.equals("logo_default")) {
                        // Same pattern for the third image into photo3.
                        Picasso.with(PostDetailActivity.this).load(image3).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo3, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image3).placeholder(R.drawable.property_home_ten).into(photo3);
                            }
                        });
                    }

                    //Image 4
                    if (!image4.equals("logo_default")) {
                        // Same pattern for the fourth image into photo4.
                        Picasso.with(PostDetailActivity.this).load(image4).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo4, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image4).placeholder(R.drawable.property_home_ten).into(photo4);
                            }
                        });
                    }

                    //Image 5
                    if (!image5.equals("logo_default")) {
                        // Same pattern for the fifth image into photo5.
                        Picasso.with(PostDetailActivity.this).load(image5).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(photo5, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image5).placeholder(R.drawable.property_home_ten).into(photo5);
                            }
                        });
                    }

                    //Image 1
                    if (!image1.equals("logo_default")) {
                        // The first image also fills the header view, the first carousel slot and
                        // the video thumbnail, each through its own cache-first load.
                        Picasso.with(PostDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(image1ImageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(image1ImageView);
                            }
                        });
                    }

                    //Image 1
                    if (!image1.equals("logo_default")) {
                        Picasso.with(PostDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(ImageView1, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(ImageView1);
                            }
                        });
                    }

                    //Image 1
                    if (!image1.equals("logo_default")) {
                        Picasso.with(PostDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(videoImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(videoImage);
                            }
                        });
                    }

                    //Image 2

                    if (!image2.equals("logo_default")) {
                        // The carousel's second and third slots use image2 and image3, so the
                        // carousel only ever shows the first three pictures.
                        Picasso.with(PostDetailActivity.this).load(image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(ImageView2, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image2).placeholder(R.drawable.property_home_ten).into(ImageView2);
                            }
                        });}

                    //Image 3

                    if (!image3.equals("logo_default")) {
                        Picasso.with(PostDetailActivity.this).load(image3).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(ImageView3, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(image3).placeholder(R.drawable.property_home_ten).into(ImageView3);
                            }
                        });}

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The call button dials the post's contact number through StartCallActivity.
        callBtn=findViewById(R.id.spaceCallAction);

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartCallActivity();
            }
        });

        // Only the lookup happens here; the chat click listener is attached in LoadOtherProperty
        // once the poster's profile has loaded.
        chatBtn=findViewById(R.id.spaceMessageAction);

    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE. Without that permission this tap
     * only shows a toast and asks for it; the number comes from the contact field filled by the
     * post listener.
     */
    private void StartCallActivity(){

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + contact));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Please grant permission to call", Toast.LENGTH_SHORT).show();
            requestPermission();
        } else {
            startActivity(callIntent);
        }

    }
    private void requestPermission() {
        // The request uses code 1 and asks for CALL_PHONE only.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the back stack, so HomeActivity becomes the only
     * screen and Back leaves the app.
     */
    public void BackLoadActivity(View view) {
        Intent main = new Intent(PostDetailActivity.this, HomeActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
    }

    /**
     * The zoom screen gets the same path parts as this screen, but under the keys "type" and
     * "countryLocation" instead of "Type" and "location".
     */
    public void LoadZoomImageActivity(View view) {
        Intent Intent3btn = new Intent(PostDetailActivity.this, ZoomImagesActivity.class);
        Intent3btn.putExtra("PostKey", PostKey);
        Intent3btn.putExtra("type", type);
        Intent3btn.putExtra("forType", forTypeDetails);
        Intent3btn.putExtra("countryLocation", countryLocation);
        startActivity(Intent3btn);
    }

    /**
     * ViewChecker allows one view record per start. Each start reads this post's Views entry once
     * and writes the current user only if they are not yet under this post.
     */
    @Override
    protected void onStart() {
        super.onStart();

        ViewChecker=true;

        // This is a single read, not a live listener, so the check below runs once per start
        // against the current data.
        ViewsRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (ViewChecker.equals(true)) {

                    // Writing only when the user's uid is absent keeps one child per user, so each
                    // child count in the Views listener equals the number of distinct viewers.
                    if (!dataSnapshot.hasChild(currentUserID)) {
                        // The write changes this post's Views node, which also fires the live
                        // counter listener set up in onCreate.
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

    /**
     * Closes this screen and returns to whatever sits below it in the back stack.
     */
    public void Finish(View view) {
        finish();
    }

    /**
     * Writes status "sold" under saleState; the saleState listener then shows the PropertyTaken
     * overlay.
     */
    public void SoldProperty(View view) {

        ContentReference.child("saleState").child("status").setValue("sold");
        Toast.makeText(this, "Property sold maker added Successfully!", Toast.LENGTH_SHORT).show();

    }

    /**
     * A View-taking overload that delegates to the no-argument StartCallActivity, so both entry
     * points share one permission check.
     */
    public void StartCallActivity(View view) {
        StartCallActivity();
    }
    /**
     * Only shows a toast; no activity is started.
     */
    public void LaunchVideoActivity(View view){
        Toast.makeText(PostDetailActivity.this,"No Video Uploaded for this Post!",Toast.LENGTH_SHORT).show();
    }

    /**
     * Only shows a toast; no activity is started.
     */
    public void LaunchMapsActivity(View view){
        Toast.makeText(PostDetailActivity.this,"No Maps Locations put for this Post!",Toast.LENGTH_SHORT).show();
    }

    public void LoadChats(View view) {

    }

    /**
     * Steps the carousel backwards in the cycle image1 → image3 → image2 → image1; for example,
     * from "image1" it shows ImageView3 and stores "image3".
     */
    private void BackButton(){

        if (image.equals("image1")){
            image="image3";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);
        }
        else
        if (image.equals("image2")){
            image="image1";
            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);
        }
        else
        if (image.equals("image3")){
            image="image2";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);
        }

    }

    /**
     * Steps the carousel forwards in the cycle image1 → image2 → image3 → image1; for example,
     * from "image3" it returns to ImageView1.
     */
    private void NextButton(){

        if (image.equals("image1")){
            image="image2";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);
        }
        else
        if (image.equals("image2")){

            image="image3";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);
        }
        else
        if (image.equals("image3")){
            image="image1";
            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the poster panel from Users/PostUID and, inside that listener, builds the
     * similar-posts list from the whole category node. It can run many times because the post
     * listener calls it on every update; the previous poster listener and adapter are released
     * before new ones are attached.
     */
    public void LoadOtherProperty(String PostUID,String userContact,String userAddress){

        RecyclerView mRecyclerView;

        mRecyclerView=findViewById(R.id.otherProperty);

        LinearLayoutManager mLayoutManager=new LinearLayoutManager(PostDetailActivity.this);
        //LinearLayoutManager:-is a layout manager that shows items ina linear scrolling list

        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        // The list is laid out by a one-column grid, which is the manager set on the RecyclerView.
        mRecyclerView.setLayoutManager(new GridLayoutManager(PostDetailActivity.this, 1));

        FirebaseAuth.getInstance().getCurrentUser();

        DatabaseReference UserRef = FirebaseDatabase.getInstance().getReference().child("Users").child(PostUID);
        UserRef.keepSynced(true);

        // Detaching first keeps only one poster listener alive; without this, each post update
        // would add another listener that rebinds the same views.
        if (otherUserListener != null) {
            otherUserRef.removeEventListener(otherUserListener);
        }
        otherUserRef = UserRef;
        otherUserListener = UserRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    // Final copies let the click listeners below capture the poster's data as it
                    // was at this update.
                    final String uid = PostUID;
                    final String contact = userContact;
                    final String address = userAddress;
                    // The poster's Users node must contain thumb_image, name, country and email; a
                    // missing one makes toString() throw.
                    final String Profile = dataSnapshot.child("thumb_image").getValue().toString();
                    final String Name = dataSnapshot.child("name").getValue().toString();
                    dataSnapshot.child("country").getValue().toString();
                    final String Email = dataSnapshot.child("email").getValue().toString();

                    final TextView posterName = findViewById(R.id.posterName);
                    final TextView posterEmail = findViewById(R.id.posterEmail);

                    final CircleImageView image1 = findViewById(R.id.posterProfile);

                    posterName.setText(Name);
                    posterEmail.setText(Email);

                    // Replaces the chat button's listener on each poster update, so it always
                    // opens ChatRoomActivity with the latest name and email.
                    chatBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent contactIntent = new Intent(PostDetailActivity.this, ChatRoomActivity.class);
                            contactIntent.putExtra("user_id", uid);
                            contactIntent.putExtra("user_name", Name);
                            contactIntent.putExtra("email", Email);
                            contactIntent.putExtra("contact", contact);

                            startActivity(contactIntent);

                        }
                    });

                    RelativeLayout startchat= findViewById(R.id.searchRelativeLayout);

                    startchat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent contactIntent = new Intent(PostDetailActivity.this, ChatRoomActivity.class);
                            contactIntent.putExtra("user_id", uid);
                            contactIntent.putExtra("user_name", Name);
                            contactIntent.putExtra("email", Email);
                            contactIntent.putExtra("contact", contact);

                            startActivity(contactIntent);
                        }
                    });

                    // The profile screen receives the address from this post, not from the
                    // poster's user record.
                    RelativeLayout startProfileActivity= findViewById(R.id.LoadProfileActivity);

                    startProfileActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent profileIntent = new Intent(PostDetailActivity.this, UsersProfileActivity.class);
                            profileIntent.putExtra("name", Name);
                            profileIntent.putExtra("email", Email);
                            profileIntent.putExtra("user_id", uid);
                            profileIntent.putExtra("contact", contact);
                            profileIntent.putExtra("address", address);
                            profileIntent.putExtra("image", Profile);
                            startActivity(profileIntent);
                        }
                    });

                    // A thumb_image of "default" skips the load and keeps the avatar already
                    // shown; otherwise the image loads cache-first with a network retry.
                    if (!Profile.equals("default")) {
                        Picasso.with(PostDetailActivity.this).load(Profile).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avatar_user).into(image1, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(PostDetailActivity.this).load(Profile).placeholder(R.drawable.avatar_user).into(image1);
                            }
                        });
                    }


                    // The same category node as this post, so the list includes this post
                    // alongside the others.
                    DatabaseReference PropertyRef = FirebaseDatabase.getInstance().getReference().child(countryLocation).child(forTypeDetails).child(type);

                    PropertyRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            // Both branches hide NoData; only its text differs.
                            TextView noData = findViewById(R.id.NoData);

                            if (dataSnapshot.exists()) {
                                noData.setText("YES data");
                                noData.setVisibility(View.GONE);
                            } else {
                                noData.setText("Sorry No Similar Property!");
                                noData.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    // Children come in ascending timestamp order.
                    final Query itemsQuery = PropertyRef.orderByChild("timestamp");

                    //FirebaseRecylerAdapter

                    FirebaseRecyclerAdapter<Posts, PostVieHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Posts, PostVieHolder>
                            (
                                    Posts.class,
                                    R.layout.res_single_item,
                                    PostVieHolder.class,
                                    itemsQuery
                            ) {
                        // After each adapter data change, the query is read once more; when it is
                        // empty, only the textViewNoData view is looked up.
                        @Override
                        public void onDataChanged() {
                            final ProgressBar progressBar = findViewById(R.id.progressBar);

                            itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (!dataSnapshot.exists()) {
                                        TextView noPost = findViewById(R.id.textViewNoData);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }

                        @Override
                        protected void populateViewHolder(PostVieHolder viewHolder, Posts model, final int position) {

                            // A local that shadows the PostKey field; it holds this row's key,
                            // while the field keeps this screen's own key.
                            final String PostKey = getRef(position).getKey();

                            //Setting the properties for the recyclerview
                            viewHolder.setTitle(model.getTitle());
                            viewHolder.setDes(model.getDescription());
                            viewHolder.setImage(model.getImage1(), PostDetailActivity.this);
                            // The subtitle joins type, address, date and time with " - ", and is
                            // written into the view with id postCost.
                            viewHolder.setContacts(model.getType()+ " - " +model.getAddress()+ " - " + model.getDate()+ " - " + model.getTime());
                            // Currency and cost are separated by two spaces; for example, a
                            // currency of USD and a cost of 500 read "USD  500".
                            viewHolder.setItemPrice(model.getCurrency()+"  "+model.getCost());
                            viewHolder.setItemFor(model.getForType());
                            viewHolder.setCount1(model.getBed());
                            viewHolder.setCount2(model.getGarage());
                            viewHolder.setCount3(model.getBalcony());
                            viewHolder.setCount4(model.getBath());
                            viewHolder.setCount5(model.getTv());

                            // Opens a new detail screen on top of this one, with the same category
                            // extras and the row's key.
                            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent clickPostIntent = new Intent(PostDetailActivity.this, PostDetailActivity.class);

                                    clickPostIntent.putExtra("PostKey", PostKey);
                                    clickPostIntent.putExtra("Type", type);
                                    clickPostIntent.putExtra("forType", forTypeDetails);
                                    clickPostIntent.putExtra("location", countryLocation);
                                    clickPostIntent.putExtra("bannerID", bannerID);

                                    startActivity(clickPostIntent);
                                }
                            });
                            // The tag marks which post the row currently shows; the avatar
                            // callback compares against it after the row may have been recycled.
                            viewHolder.setPostVies(PostKey);
                            viewHolder.mView.setTag(PostKey);
                            // Each bind reads the post and its poster once to fill the row's
                            // avatar, while the row still shows this post.
                            PropertyRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        String postuid = dataSnapshot.child("uid").getValue().toString();
                                        FirebaseDatabase.getInstance().getReference().child("Users").child(postuid).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                // hasChild("image") guards the toString(), and the
                                                // tag check drops results that arrive after the row
                                                // has been rebound to another post.
                                                if (dataSnapshot.hasChild("image") && PostKey.equals(viewHolder.mView.getTag())) {
                                                    String posterImage = dataSnapshot.child("image").getValue().toString();
                                                    viewHolder.setProfileImage(posterImage, PostDetailActivity.this);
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

                    // cleanup() stops the old adapter's listening before the new adapter takes
                    // over the RecyclerView.
                    if (otherPropertyAdapter != null) {
                        otherPropertyAdapter.cleanup();
                    }
                    otherPropertyAdapter = firebaseRecyclerAdapter;
                    mRecyclerView.setAdapter(firebaseRecyclerAdapter);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    //View Holder Class For FirebaseRecyclerAdapter

    public static class PostVieHolder extends RecyclerView.ViewHolder {

        /**
         * The row's root view; every setter looks up its child views here.
         */
        View mView;
        TextView DisplayNoOfComments, DisplayNoOfApplies,CompanyName,viewCounter;
        int countViews, CommentsCounter, countApplies;

        ImageView SavePostBtn,favourContactBtn;

        String currentUserId;
        DatabaseReference ViewsRef,SaveRef,CommentsRef,favourRef;

        FirebaseAuth mAuth;

        /**
         * Each holder creates its own references to Views, Saved/Blog and Comments, all kept
         * synced in the local cache.
         */
        public PostVieHolder(View itemView){
            super(itemView);

            mView = itemView;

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
         * Listens on the whole Views node and counts the children under this PostKey plus 6; for
         * example, 3 viewers show "9 Views". Each call adds one more live listener.
         */
        public void setPostVies(final String PostKey){

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6) + " Views");

                    }else {

                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies+6) + " Views");

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

        /**
         * Listens on Saved/Blog and does nothing while no user is signed in. When the user's saved
         * list holds PostKey, SavePostBtn gets the filled heart icon; either way countApplies
         * takes the child count of PostKey.
         */
        public void setSaveButtonStatus(final String PostKey){

            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    if (mAuth.getCurrentUser() != null){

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
         * The five count setters fill fixed ids in row order; populateViewHolder passes bed,
         * garage, balcony, bath and tv into beds, car, balcony, bath and tv.
         */
        public void setCount1(String count){

            TextView postCount1 = mView.findViewById(R.id.beds);
            postCount1.setText(count);

        }
        public void setCount2(String count){

            TextView postCount2 = mView.findViewById(R.id.car);
            postCount2.setText(count);

        }
        public void setCount3(String count){

            TextView postCount3 = mView.findViewById(R.id.balcony);
            postCount3.setText(count);

        }
        public void setCount4(String count){

            TextView postCount4 = mView.findViewById(R.id.bath);
            postCount4.setText(count);

        }
        public void setCount5(String count){

            TextView postCount5 = mView.findViewById(R.id.tv);
            postCount5.setText(count);

        }
        public void setTitle(String title){

            TextView post_title = mView.findViewById(R.id.postTitle);
            post_title.setText(title);

        }

        public void setItemPrice(String price){

            TextView post_price = mView.findViewById(R.id.itemPrice);
            post_price.setText(price);

        }

        public void setItemFor(String itemFor){

            TextView post_itemfor = mView.findViewById(R.id.forType);
            post_itemfor.setText(itemFor);

        }

        public void setDes(String des){

            TextView post_des = mView.findViewById(R.id.postDes);
            post_des.setText(des);

        }
        /**
         * Writes the subtitle string into the view with id postCost.
         */
        public void setContacts(String contacts){

            TextView post_contacts = mView.findViewById(R.id.postCost);
            post_contacts.setText(contacts);

        }

        /**
         * Loads the post's image into itemImage, first from cache only and then over the network
         * if the cache misses.
         */
        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(post_profile_image, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }
                @Override
                public void onError() {

                    Picasso.with(ctx)
                            .load(image)
                            .placeholder(R.drawable.property_home_ten)
                            .into(post_profile_image);

                }
            });

        }
        /**
         * Loads the poster's image into the round userImage view with the same cache-first,
         * network-retry order and the avata_user placeholder.
         */
        public void setProfileImage(final String image, final Context ctx) {
            final CircleImageView post_profile_image = mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user).into(post_profile_image, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }
                @Override
                public void onError() {

                    Picasso.with(ctx)
                            .load(image)
                            .placeholder(R.drawable.avata_user)
                            .into(post_profile_image);

                }
            });

        }
    }
}
