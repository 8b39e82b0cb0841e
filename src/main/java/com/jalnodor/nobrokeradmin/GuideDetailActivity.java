/*
 * Shows one guide post read from the Realtime Database node
 * <location>/Guides/<category>/<PostKey>, along with a banner ad, a three-image carousel, a viewer
 * count, a sold overlay and call, chat and profile actions. onCreate reads the intent extras and
 * attaches persistent listeners to the post, its saleState child and Views/<PostKey>. Those
 * listeners fill fields that later click handlers read. When the post snapshot brings a new uid or
 * contact, the post listener calls LoadOtherProperty. That method reads Users/<uid>, wires the
 * chat and profile clicks and builds a list of related posts from <location>/<forType>/<Type>.
 * onStart records the current user as a viewer and lists the other guides of the same category,
 * and the nested PostVieHolder binds the related-post rows.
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
 * A guide page that can be opened from outside or from its own list of other guides, in which case
 * each tap stacks another instance with a new PostKey.
 */
public class GuideDetailActivity extends AppCompatActivity {
    private TextView titleTextView,forTypeTextView,contactTextView,costTextView2,locationTextView2,descriptionTextView,sizeTextView,addressTextView,cityTextView,areaTextView,areaTextView2,
            countryTextView,forTpeViewTextView,currency2,typeTextView,uidTextView;
    private String PostKey,countryLocation,bannerID,type;
    String category, address,area;
    TextView viewCounter,ratePipo;
     /**
      * Number of users recorded under Views/<PostKey>. It is overwritten each time that node
      * changes.
      */
     int countViews;
    private ImageView videoImage,back,next,ImageView1,ImageView2,ImageView3,image1ImageView,image3ImageView;
    String forTypeDetails,Currency,size;
    private LinearLayout contactLayout;
    private Button chatBtn,callBtn;
    /**
     * A Boolean wrapper rather than a primitive. onStart sets it to true, and the single-value
     * read there clears it after writing the viewer entry.
     */
    Boolean ViewChecker=false;
    private FirebaseAuth mAuth;
    private DatabaseReference ViewsRef;
    /**
     * Position of the carousel, as one of "image1", "image2" or "image3". BackButton and
     * NextButton step through those values, and any other value makes both methods do nothing.
     */
    private String currentUserID,image="image1";
    private RatingBar ratingBar;
    private TextView ratingBtn;
      /**
       * Filled by the post listener in onCreate. contact and uid are also read by
       * StartCallActivity and LoadProfileActivity, so until the first snapshot arrives those
       * handlers see null.
       */
      String image1,image2,image3,image4,image5,title,contact,description,location, cost, forType, uid,postId,city,country;
    /**
     * Set from Users/<uid> inside LoadOtherProperty and read only by LoadProfileActivity. They
     * stay null until that user read completes.
     */
    private String profileName, profileEmail;
    /**
     * The uid and contact last passed to LoadOtherProperty. Both start null, so the first snapshot
     * always triggers a load. A later edit that changes only, say, the description matches both
     * values and skips the reload.
     */
    private String loadedUid, loadedContact;
      /**
       * ContentReference is the guide's own node and is the parent of the saleState child that
       * SoldProperty writes to.
       */
      private DatabaseReference ContentReference,ImageViewReference;

    public GuideDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_detail);
        // All six extras are required. get() returns null for a missing key and toString() then
        // throws, so every caller must put PostKey, location, category, Type, forType and bannerID.
        // The related-item click in onStart supplies all six.
        PostKey = getIntent().getExtras().get("PostKey").toString();
        countryLocation = getIntent().getExtras().get("location").toString();
        category = getIntent().getExtras().get("category").toString();
        type = getIntent().getExtras().get("Type").toString();
        forTypeDetails = getIntent().getExtras().get("forType").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();
        //MobileAds

        AdView mAdView = new AdView(this);
        // The ad is a fixed medium rectangle. Its unit id is the bannerID extra, so every caller
        // decides which ad unit is shown.
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;

        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(bannerID);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The view is added to the adMobView1 container before loading, so it takes that
        // container's slot whether or not the ad request succeeds.
        LinearLayout adContainer = findViewById(R.id.adMobView1);
        adContainer.addView(mAdView);
        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
            mAdView.loadAd(adRequest);
        }

        // These three views form the carousel. They are later loaded with image1, image2 and
        // image3, and only one of them is made visible per Back or Next tap.
        ImageView1 = findViewById(R.id.ImageView1);
        ImageView2 = findViewById(R.id.ImageView2);
        ImageView3 = findViewById(R.id.ImageView3);

        //images backButton
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackButton();
            }
        });

        //images NextButton
        next=findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            NextButton();
            }
        });

        // keepSynced(true) keeps this node cached on the device and refreshed, so the listeners
        // below can fire from local data when offline.
        ContentReference = FirebaseDatabase.getInstance().getReference().child(countryLocation).child("Guides").child(category).child(PostKey);
        ContentReference.keepSynced(true);
        mAuth = FirebaseAuth.getInstance();
        // A user must already be signed in. getCurrentUser() returns null otherwise, and getUid()
        // would then throw.
        currentUserID=mAuth.getCurrentUser().getUid();
        // Viewers are stored as Views/<PostKey>/<userId>/Status, one child per user, which is what
        // both the count below and the write in onStart rely on.
        ViewsRef=FirebaseDatabase.getInstance().getReference().child("Views");
        ViewsRef.keepSynced(true);


        titleTextView=findViewById(R.id.title);
        countryTextView=findViewById(R.id.country);
        contactTextView=findViewById(R.id.contacts);
        costTextView2=findViewById(R.id.costs2);
        locationTextView2=findViewById(R.id.location);
        descriptionTextView=findViewById(R.id.description);
        sizeTextView=findViewById(R.id.sizes);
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

        // Shows the viewer count twice: raw as raters and plus 6 as views. For example, 4 recorded
        // users give "4 Raters" and "10 Views".
        ViewsRef.child(PostKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both branches build the same text. A missing node has zero children, so a post
                // nobody has viewed shows "0 Raters" and "6 Views".
                if (dataSnapshot.exists()) {
                    countViews = (int) dataSnapshot.getChildrenCount();
                    ratePipo.setText(Integer.toString(countViews) +" Raters");
                    viewCounter.setText(Integer.toString(countViews+6) +" Views");
                }else{
                    countViews = (int) dataSnapshot.getChildrenCount();
                    ratePipo.setText(Integer.toString(countViews) +" Raters");
                    viewCounter.setText(Integer.toString(countViews+6) +" Views");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The overlay follows the status, so a later change away from "sold" hides it again.
        ContentReference.child("saleState").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // If saleState exists, its status child must exist too, because getValue() on
                    // a missing child is null and toString() would throw.
                    String state= dataSnapshot.child("status").getValue().toString();

                    // The overlay is looked up inside the callback, so each status change re-finds
                    // it before toggling it.
                    RelativeLayout PropertyTaken=findViewById(R.id.PropertyTaken);
                    if (state.equals("sold")){
                        PropertyTaken.setVisibility(View.VISIBLE);
                    }else{
                        PropertyTaken.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // A persistent listener, so every edit to the post re-runs the whole block: texts are
        // reset and all images are requested again.
        ContentReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    // Every field read here must exist under the post, because getValue() on a
                    // missing child is null and toString() throws. That means image1 to image5,
                    // title, contact, location, address2, logo and description are all required.
                    image1= dataSnapshot.child("image1").getValue().toString();
                    image2= dataSnapshot.child("image2").getValue().toString();
                    image3= dataSnapshot.child("image3").getValue().toString();
                    image4= dataSnapshot.child("image4").getValue().toString();
                    image5= dataSnapshot.child("image5").getValue().toString();

                    title= dataSnapshot.child("title").getValue().toString();
                    contact= dataSnapshot.child("contact").getValue().toString();
                    // uid is read the same way, so it must also exist. It is kept in the field for
                    // LoadProfileActivity as well as passed to LoadOtherProperty.
                    uid= dataSnapshot.child("uid").getValue().toString();
                    location= dataSnapshot.child("location").getValue().toString();
                    String logo= dataSnapshot.child("logo").getValue().toString();
                    address= dataSnapshot.child("address2").getValue().toString();
                    description= dataSnapshot.child("description").getValue().toString();
                    // LoadOtherProperty attaches a new Users/<uid> listener and adapter each time
                    // it runs, so it is called only when uid or contact actually differ from the
                    // last load.
                    if (!uid.equals(loadedUid) || !contact.equals(loadedContact)) {
                        loadedUid = uid;
                        loadedContact = contact;
                        LoadOtherProperty(uid, contact, PostKey);
                    }
                    titleTextView.setText(title);
                    // Address and location are joined with a comma, so address "12 Road" and
                    // location "Town" display as "12 Road, Town". locationTextView2 gets the same
                    // string.
                    forTpeViewTextView.setText(address+", "+location);
                    contactTextView.setText(contact);
                    locationTextView2.setText(address+", "+location);
                    descriptionTextView.setText(description);

                    // The poster card shows the guide's own title and address2 and its logo, not
                    // data from the Users record.
                    TextView posterName=findViewById(R.id.posterName);
                    TextView posterEmail=findViewById(R.id.posterEmail);
                    final CircleImageView circleImageView = findViewById(R.id.posterProfile);

                    //SET POSTER DETAILS
                    posterName.setText(title);
                    posterEmail.setText(address);
                    // A logo of "default" skips the load, leaving the circle view as the layout
                    // defines it.
                    if(!logo.equals("default")) {

                        // First tries Picasso's local cache only (NetworkPolicy.OFFLINE). If that
                        // misses, onError issues a second request with the default policy, which
                        // can go to the network. Every image load in this class follows the same
                        // two-step pattern.
                        Picasso.with(GuideDetailActivity.this).load(logo).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avatar_user)
                                .into(circleImageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(logo).placeholder(R.drawable.avatar_user).into(circleImageView);
                                    }
                                });

                    }

                    //GET IMAGES
                    ImageView photo1 = findViewById(R.id.photo1);
                    ImageView photo2 = findViewById(R.id.photo2);
                    ImageView photo3 = findViewById(R.id.photo3);
                    ImageView photo4 = findViewById(R.id.photo4);
                    ImageView photo5 = findViewById(R.id.photo5);


                    // "logo_default" marks an empty image slot, and the matching photo view is
                    // then not loaded at all. photo1 to photo5 map one-to-one to image1 to image5.
                    if(!image1.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(photo1, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(photo1);
                                    }
                                });


                    }
                    if(!image2.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(photo2, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image2).placeholder(R.drawable.property_home_ten).into(photo2);
                                    }
                                });


                    }
                    if(!image3.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image3).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(photo3, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image3).placeholder(R.drawable.property_home_ten).into(photo3);
                                    }
                                });


                    }
                    if(!image4.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image4).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(photo4, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image4).placeholder(R.drawable.property_home_ten).into(photo4);
                                    }
                                });


                    }
                    if(!image5.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image5).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(photo5, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image5).placeholder(R.drawable.property_home_ten).into(photo5);
                                    }
                                });


                    }


                    // image1 is also shown in image1ImageView, carousel slot ImageView1 and
                    // videoImage, each with its own two-step load. image2 and image3 fill
                    // ImageView2 and ImageView3, while image4 and image5 appear only in photo4 and
                    // photo5.
                    if(!image1.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(image1ImageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(image1ImageView);
                                    }
                                });

                    }
                    if(!image1.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(ImageView1, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(ImageView1);
                                    }
                                });

                    }

                    // videoImage just displays image1. Its video action, LaunchVideoActivity, only
                    // shows a toast.
                    if(!image1.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(videoImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }



                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(videoImage);
                                    }
                                });

                    }

                    if(!image2.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(ImageView2, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image2).placeholder(R.drawable.property_home_ten).into(ImageView2);
                                    }
                                });

                    }
                    if(!image3.equals("logo_default")) {

                        Picasso.with(GuideDetailActivity.this).load(image3).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                                .into(ImageView3, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(GuideDetailActivity.this).load(image3).placeholder(R.drawable.property_home_ten).into(ImageView3);
                                    }
                                });

                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

       //CALL BUTTON EVENT
        callBtn=findViewById(R.id.spaceCallAction);
        // Dials the number from the post's contact field, which is null until the post snapshot
        // has arrived.
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartCallActivity();
            }
        });

        // The chat button gets its click listener only in LoadOtherProperty, once the poster's
        // Users record has loaded, so the chat target always carries that record's name and
        // e-mail.
        chatBtn=findViewById(R.id.spaceMessageAction);

    }

    /**
     * Only shows a toast. It opens no chat screen.
     */
    private void StartChatActivity() {
        Toast.makeText(GuideDetailActivity.this,"Feature not available in the Property Poster's Free Plan!",Toast.LENGTH_LONG).show();
    }

    /**
     * ACTION_CALL dials directly and needs the CALL_PHONE runtime permission, which is checked
     * first.
     */
    private void StartCallActivity() {
        Intent intent=new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+contact));

        // Without the permission, this tap only asks for it and returns. The call is placed on a
        // later tap, after the user has granted it.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            Toast.makeText(this,"Please grant permission to call",Toast.LENGTH_SHORT).show();
            requestPermission();

        }
        else{
            startActivity(intent);
        }
    }



    private void requestPermission() {

        // Request code 1 identifies this CALL_PHONE request in any result callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},1);
    }

    /**
     * Public with a View parameter so that a layout's android:onClick can name it.
     */
    public void BackLoadActivity(View view) {
        Intent mainActivity = new Intent(GuideDetailActivity.this,HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so HomeActivity becomes the
        // root and Back will not return here.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
    }

    //LOAD ZOOM IMAGES ACTIVITY HERE
    public void LoadZoomImageActivity(View view) {
        // The extras tell the zoom screen which node to read the images from.
        Intent zoomImageActivity = new Intent(GuideDetailActivity.this,ZoomImagesActivity.class);
        zoomImageActivity.putExtra("PostKey", PostKey);
        // The zoom reads <countryLocation>/<forType>/<type>/<PostKey>, which is this guide's node.
        zoomImageActivity.putExtra("type", category);
        zoomImageActivity.putExtra("forType", "Guides");
        zoomImageActivity.putExtra("countryLocation", countryLocation);
        startActivity(zoomImageActivity);
    }

    /**
     * Runs on every return to the foreground, so the viewer check and the guides adapter below are
     * redone each time.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The flag limits the write below to once per onStart. Views is read once here, so
        // nothing more is written after that read.
        ViewChecker=true;
        // Reads the whole Views node once and then looks up this post and user inside it. A user
        // who opens the same post twice finds their entry on the second visit, so nothing is
        // written and the count stays the same.
        ViewsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Boolean.equals compares against an autoboxed true, so this holds only after the
                // assignment above in this same onStart.
                if (ViewChecker.equals(true)){
                    if (dataSnapshot.child(PostKey).hasChild(currentUserID)) {

                    }else{
                        // Writing Status under the user's id creates the child that the
                        // Views/<PostKey> listener counts. For example, a count of 3 becomes 4,
                        // and the page shows "14 Views".
                        ViewsRef.child(PostKey).child(currentUserID).child("Status").setValue("Viewed");
                        ViewChecker=false;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The whole category is listed, so the guide being viewed also appears among its own
        // "other guides".
        DatabaseReference PropertyRef=FirebaseDatabase.getInstance().getReference().child(countryLocation).child("Guides").child(category);
        PropertyRef.keepSynced(true);

        // The category's guides have their own list; LoadOtherProperty fills otherProperty with
        // related plots.
        RecyclerView mRecyclerView = findViewById(R.id.otherGuides);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // With both flags set, the adapter's last item sits at the top. A plain reference yields
        // children in key order, so this list shows them in reverse key order.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Uses the older FirebaseUI constructor (model class, row layout, holder class, reference)
        // together with the holder type declared in GuideActivity, bound to guides_layout rows.
        FirebaseRecyclerAdapter<Guides, GuideActivity.PostVieHolder>firebaseRecyclerAdapter=new FirebaseRecyclerAdapter<Guides, GuideActivity.PostVieHolder>
                (
                        Guides.class,
                        R.layout.guides_layout,
                        GuideActivity.PostVieHolder.class,
                        PropertyRef
                ) {
            @Override
            protected void populateViewHolder(GuideActivity.PostVieHolder viewHolder, Guides model, int position) {
                // This local PostKey shadows the field, so the click below passes the tapped row's
                // key and not the current page's key.
                final String PostKey=getRef(position).getKey();

                viewHolder.setTitle(model.getName());
                viewHolder.setDes(model.getDescription());
                viewHolder.setImage(model.getImage1(),GuideDetailActivity.this);
                viewHolder.setLogo(model.getLogo(),GuideDetailActivity.this);


                // Builds the subtitle as contact, then location, separated by " - " and followed
                // by two trailing spaces.
                String type_forType=model.getContact()+" - "+model.getLocation()+"  ";
                viewHolder.setContacts(type_forType);
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens another guide page on top of this one. Type "Plot" and forType
                        // "For Sale" are fixed here, so that page's related list reads
                        // <location>/For Sale/Plot.
                        Intent monitorAction = new Intent(GuideDetailActivity.this, GuideDetailActivity.class);
                        monitorAction.putExtra("PostKey", PostKey);
                        monitorAction.putExtra("category", category);
                        monitorAction.putExtra("location", countryLocation);
                        monitorAction.putExtra("Type", "Plot");
                        monitorAction.putExtra("forType", "For Sale");
                        monitorAction.putExtra("bannerID", bannerID);
                        startActivity(monitorAction);

                    }
                });

            }
        };

        // Each onStart installs a fresh adapter, replacing whichever adapter the RecyclerView held
        // before.
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);





    }



    /**
     * Writing status "sold" triggers the saleState listener from onCreate, which then shows the
     * PropertyTaken overlay on every device watching this post.
     */
    public void SoldProperty(View view) {
        ContentReference.child("saleState").child("status").setValue("sold");
        Toast.makeText(GuideDetailActivity.this,"Property sold maker added Successfully!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Only shows a toast. No video is opened.
     */
    public void LaunchVideoActivity(View view) {
        Toast.makeText(GuideDetailActivity.this,"No Video Uploaded for this Post!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only shows a toast. No map is opened.
     */
    public void LaunchMapsActivity(View view) {
        Toast.makeText(GuideDetailActivity.this,"No Maps Locations put for this Post!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Steps backwards through the cycle image1, image3, image2, image1, showing exactly one of the
     * three carousel views.
     */
    private void BackButton(){

        if (image.equals("image1")){
            image="image3";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);
        }else if(image.equals("image2")){
            image="image1";
            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);
        }else if(image.equals("image3")){
            image="image2";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);
        }
    }

    /**
     * Steps forwards through the cycle image1, image2, image3, image1. This is the mirror of
     * BackButton.
     */
    private void NextButton(){
        if (image.equals("image1")){
            image="image2";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);
        }else if(image.equals("image2")){
            image="image3";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);
        }else if(image.equals("image3")){
            image="image1";
            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);
        }
    }
    /**
     * Starts a persistent listener on Users/<uid>. Each snapshot from it re-wires the chat and
     * profile clicks and rebuilds the related-posts adapter with that user's data.
     */
    public void LoadOtherProperty(final String uid, final String userContact, String postId){
        RecyclerView mRecyclerView = findViewById(R.id.otherProperty);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        // The related list is laid out as a one-column grid that is not reversed, so rows appear
        // top to bottom in query order.
        mRecyclerView.setLayoutManager(new GridLayoutManager(GuideDetailActivity.this,1));

        FirebaseAuth.getInstance().getCurrentUser();

        // keepSynced lets the poster's record arrive from the local cache when offline, so the
        // chat and profile wiring can still happen.
        DatabaseReference UserRef = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        UserRef.keepSynced(true);
        UserRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {


                    // thumb_image, name, country and email must all exist under Users/<uid>, since
                    // a missing child would throw on toString().
                    final String image = dataSnapshot.child("thumb_image").getValue().toString();
                    final String userName = dataSnapshot.child("name").getValue().toString();
                    final String country = dataSnapshot.child("country").getValue().toString();
                    final String email = dataSnapshot.child("email").getValue().toString();
                    // Stored in fields so that LoadProfileActivity, which runs later from a click,
                    // can read them.
                    profileName = userName; profileEmail = email;



                    /*
                    AD CHAT BUTTON FUNTION
                     */
                    chatBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent monitorAction = new Intent(GuideDetailActivity.this, ChatRoomActivity.class);
                            monitorAction.putExtra("user_id", uid);
                            monitorAction.putExtra("user_name", userName);
                            monitorAction.putExtra("email", email);
                            monitorAction.putExtra("contact", userContact);
                            startActivity(monitorAction);
                        }
                    });

                    // Both this layout and the chat button open ChatRoomActivity with the same
                    // extras: the poster's uid, name and e-mail from Users, plus the contact taken
                    // from the post.
                    RelativeLayout searchRelativeLayout=findViewById(R.id.searchRelativeLayout);
                    searchRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent monitorAction = new Intent(GuideDetailActivity.this, ChatRoomActivity.class);
                            monitorAction.putExtra("user_id", uid);
                            monitorAction.putExtra("user_name", userName);
                            monitorAction.putExtra("email", email);
                            monitorAction.putExtra("contact", userContact);
                            startActivity(monitorAction);
                        }
                    });


                    // Delegates to LoadProfileActivity, which reads the profileName and
                    // profileEmail set just above.
                    RelativeLayout LoadProfileActivity=findViewById(R.id.LoadProfileActivity);
                    LoadProfileActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadProfileActivity(v);
                        }
                    });


                    //GET POSTS RELATED TO THIS POST

                    DatabaseReference PropertyRef= FirebaseDatabase.getInstance().getReference().child(countryLocation).child(forTypeDetails).child(type);


                    // The related posts live at <countryLocation>/<forTypeDetails>/<type>, both
                    // taken from the intent extras. This listener only toggles the NoData message
                    // depending on whether that node has any children.
                    PropertyRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            TextView NoData=findViewById(R.id.NoData);
                            if (dataSnapshot.exists()) {

                                // When posts exist, the text is set and then the view is hidden at
                                // once, so the text itself is never seen.
                                NoData.setText("YES data");
                                NoData.setVisibility(View.GONE);

                            }else{
                                NoData.setText("Sorry no Related property Posts!");
                                NoData.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                    // Ordered by each child's timestamp, ascending down the grid. Children without
                    // a timestamp sort first.
                    Query itemsQuery =PropertyRef.orderByChild("timestamp");

                    // This adapter uses this file's own PostVieHolder and the single_item row
                    // layout.
                    FirebaseRecyclerAdapter<Posts, GuideDetailActivity.PostVieHolder>firebaseRecyclerAdapter=new FirebaseRecyclerAdapter<Posts, GuideDetailActivity.PostVieHolder>
                            (
                                    Posts.class,
                                    R.layout.single_item,
                                    GuideDetailActivity.PostVieHolder.class,
                                    itemsQuery


                            ) {

                        @Override
                        public void onDataChanged() {
                            final ProgressBar mProgressBar;
                            mProgressBar = findViewById(R.id.progressBar);


                            //query listener
                            itemsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    if (!dataSnapshot.exists()) {
                                        TextView textViewNoData=findViewById(R.id.textViewNoData);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });

                        }



                        @Override
                        protected void populateViewHolder(GuideDetailActivity.PostVieHolder viewHolder, Posts model, int position) {
                            // Key of the row's post, used for its click target, its view counter
                            // and its owner lookup.
                            final String PostKey=getRef(position).getKey();


                            viewHolder.setTitle(model.getTitle());
                            viewHolder.setDes(model.getDescription());
                            viewHolder.setImage(model.getImage1(),GuideDetailActivity.this);

                            // Joins type, address, date and time with " - ". For example, type
                            // "Plot" and address "12 Road" give "Plot - 12 Road - " followed by
                            // the date and time.
                            String type_forType=model.getType()+" - "+model.getAddress()+" - "+model.getDate()+" - "+model.getTime();
                            viewHolder.setContacts(type_forType);

                            // Currency and cost are separated by two spaces, so currency "C" and
                            // cost "5000" show as "C  5000".
                            String itemPrice=model.getCurrency()+"  "+model.getCost();
                            viewHolder.setItemPrice(itemPrice);
                            viewHolder.setItemFor(model.getForType());

                            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row is a post of <countryLocation>/<forType>/<type>, a plot.
                                    Intent monitorAction = new Intent(GuideDetailActivity.this, PlotsDetailsActivity.class);
                                    monitorAction.putExtra("PostKey", PostKey);
                                    monitorAction.putExtra("Type", type);
                                    monitorAction.putExtra("forType", forTypeDetails);
                                    monitorAction.putExtra("location", countryLocation);
                                    monitorAction.putExtra("bannerID", bannerID);
                                    startActivity(monitorAction);

                                }
                            });

                            //SET VIEW COUNTER
                            viewHolder.setPostVies(PostKey);



                            //GET POST OWNER AND POST OWNERS PROFILE IMAGE
                            PropertyRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    if (dataSnapshot.exists()) {
                                        // A post with the row's key must carry uid, because
                                        // getValue() on a missing child is null and toString()
                                        // would throw.
                                        final String uid = dataSnapshot.child("uid").getValue().toString();

                                        //USE THIS UID TO GET USERS INFO
                                        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                // Without an image child, the avatar keeps whatever
                                                // it was showing.
                                                if (dataSnapshot.hasChild("image")) {
                                                    final String profileImage = dataSnapshot.child("image").getValue().toString();

                                                    // The two reads finish asynchronously, and by then
                                                    // the holder may have been recycled for another row.
                                                    // The avatar is set only if the holder still shows
                                                    // the position it was bound for.
                                                    if (viewHolder.getAdapterPosition() == position) {
                                                        viewHolder.setProfileImage(profileImage,GuideDetailActivity.this);
                                                    }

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
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });



    }


    /**
     * Row holder for the related-post list. The constructor keeps the row view and prepares the
     * database references that the counter and save helpers listen on.
     */
    public static class PostVieHolder extends RecyclerView.ViewHolder{
        View mView;
        TextView CompanyName, DisplayNoOfApplies, DisplayNoOfComments,viewCounter;
        DatabaseReference ViewsRef,SaveRef,CommentsRef;
        int countApplies,CommentsCounter, countViews;
        String currentUserId;
        FirebaseAuth mAuth;
        ImageView SavePostBtn, favourContactBtn;
        DatabaseReference favourRef;

        public PostVieHolder(View itemView){
            super(itemView);
            mView=itemView;

            // The row's viewCounter view is kept as DisplayNoOfApplies, and that is the field
            // setPostVies writes into.
            DisplayNoOfApplies=mView.findViewById(R.id.viewCounter);


            // Views, Saved/Blog and Comments are each marked keepSynced, so reads of them can be
            // answered from the local cache.
            ViewsRef= FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

            SaveRef=FirebaseDatabase.getInstance().getReference().child("Saved").child("Blog");
            SaveRef.keepSynced(true);

            CommentsRef=FirebaseDatabase.getInstance().getReference().child("Comments");
            CommentsRef.keepSynced(true);


            mAuth=FirebaseAuth.getInstance();
        }

        /**
         * Attaches a persistent listener to the whole Views node and counts the children of
         * Views/<PostKey> on every change. Three recorded viewers show as "9 Views", using the
         * same plus-6 rule as the page header.
         */
        public void setPostVies(final String PostKey) {

            ViewsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists()) {
                        // Both branches are identical. A post with no Views entry counts 0 and
                        // shows "6 Views".
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    } else {
                        countApplies = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        DisplayNoOfApplies.setText(Integer.toString(countApplies + 6) + " Views");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }




        /**
         * Listens to Saved/Blog. When the signed-in user's entry contains PostKey, it sets
         * SavePostBtn to the filled favourite icon.
         */
        public void setSaveButtonStatus(final String PostKey) {
            SaveRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // With nobody signed in, the snapshot is ignored, so the icon is left as it
                    // was.
                    if (mAuth.getCurrentUser()!=null) {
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
         * Each setter looks up its TextView inside the row on every call and writes the given text
         * into it.
         */
        public void setTitle(String Title){
            TextView post_title=mView.findViewById(R.id.postTitle);
            post_title.setText(Title);
        }


        public void setItemPrice(String ItemPrice){
            TextView item_price=mView.findViewById(R.id.itemPrice);
            item_price.setText(ItemPrice);
        }

        public void setItemFor(String ItemFor){
            TextView item_for=mView.findViewById(R.id.forType);
            item_for.setText(ItemFor);
        }

        public void setDes(String Des){
            TextView post_Des=mView.findViewById(R.id.postDes);
            post_Des.setText(Des);
        }
        /**
         * Despite the view id, this writes the subtitle string that the adapter built from type,
         * address, date and time.
         */
        public void setContacts(String Contacts){
            TextView post_cost=mView.findViewById(R.id.postCost);
            post_cost.setText(Contacts);
        }

        /**
         * Loads the post's image into itemImage, trying the cache first and then the network, with
         * property_home_ten as the placeholder.
         */
        public void setImage(final String image, final Context ctx){
            final ImageView post_profile_image=mView.findViewById(R.id.itemImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten)
                    .into(post_profile_image, new com.squareup.picasso.Callback() {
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
         * Loads the owner's avatar into the circular userImage view, using the same
         * cache-then-network retry with the avata_user placeholder.
         */
        public void setProfileImage(final String image, final Context ctx){
            final CircleImageView post_profile_image=mView.findViewById(R.id.userImage);
            Picasso.with(ctx).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avata_user)
                    .into(post_profile_image, new com.squareup.picasso.Callback() {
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
     * Lets a layout's android:onClick close this page.
     */
    public void Finish(View view) {
        finish();
    }

    /**
     * View-taking overload so the layout can bind the call action directly. It runs the same
     * permission check and dial as the call button.
     */
    public void StartCallActivity(View view) {
        StartCallActivity();
    }

    /**
     * Opens UsersProfileActivity for the poster, with the name and e-mail read from Users/<uid>.
     */
    public void LoadProfileActivity(View view) {
        // uid and contact come from the post snapshot, and profileName and profileEmail from the
        // Users read. If the page is tapped before those arrive, null values are sent.
        Intent profileIntent = new Intent(GuideDetailActivity.this, UsersProfileActivity.class);
        profileIntent.putExtra("user_id", uid);
        profileIntent.putExtra("name", profileName);
        profileIntent.putExtra("email", profileEmail);
        profileIntent.putExtra("contact", contact);
        startActivity(profileIntent);
    }
}
