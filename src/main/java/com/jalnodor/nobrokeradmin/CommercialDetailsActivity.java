/*
 * Shows one property post read live from the realtime database at <location>/<Type>/<PostKey>,
 * with all three path parts taken from the launching intent. onCreate attaches live listeners for
 * the post content, its carousel images, its sale state and its entry under Views, and onDestroy
 * removes them again. onStart and onStop add and remove a separate listener that records the
 * signed-in user's view once. When the content listener learns the poster's uid, LoadOtherProperty
 * fills a poster card and a two-column grid of that user's createdPosts, each row bound through
 * ContactsVieHolder. Tapping a row reopens this same activity for that post, and one hard-coded
 * account first gets a dialog to add or remove the post from the country's Best and Recommended
 * lists.
 */
package com.jalnodor.nobrokeradmin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommercialDetailsActivity extends AppCompatActivity {
    /**
     * Filled only by contentListener. The address views are crossed: addressTextView shows the
     * "address2" child, while locationTextView2 and locationTextView3 both show "address". City is
     * shown in both cityTextView and areaTextView2.
     */
    private TextView addressTextView, cityTextView, areaTextView, contactTextView, costTextView, costTextView2, locationTextView2, locationTextView3, descriptionTextView,
            sizeTextView, currency, currency2, forTpeViewTextView, titleTextView, titleTextView2, areaTextView2, uidTextView,
            typeTextView, forTypeTextView, countryTextView;
    /**
     * Written by viewsListener on every change under Views/<PostKey>.
     */
    TextView viewCounter, ratePipo;
    private Button callBtn,chatBtn;
    /**
     * Hidden with INVISIBLE when the signed-in user is the poster, so the layout keeps its space.
     */
    private LinearLayout contactLayout;
    private String type;
    /**
     * The three carousel images; BackButton and NextButton keep exactly one of them visible,
     * following the image field.
     */
    private ImageView ImageView1, ImageView2, ImageView3, back, next;
    /**
     * Gates the one-time view write in viewCheckListener: onStart sets it true, and it is set
     * false right after the write.
     */
    Boolean ViewChecker = false;
    /**
     * ViewsRef is the root "Views" node; ContentReference points at this post's node, and its
     * saleState child is also written by SoldProperty.
     */
    private DatabaseReference ViewsRef, ImageViewReference, ContentReference;
    /**
     * PostKey and countryLocation come from the intent, and currentUserID from the signed-in
     * Firebase user; together with type they fix every database path this screen reads.
     */
    private String PostKey, currentUserID, countryLocation;
    private FirebaseAuth mAuth;
    private ImageView image1ImageView, image2ImageView, image3ImageView;
    /**
     * Copies of the post's children, overwritten on each content change; contact is what
     * StartCallActivity dials.
     */
    String image1, image2, image3, description, area, city, address, location, cost, size, contact, title, country, uid, forType, title2, Currency,
            postId;
    /**
     * Number of child entries under Views/<PostKey>, one per user who has opened the post.
     */
    int countViews;
    /**
     * Listener handles are kept so the same objects can be removed: viewCheckListener in onStop,
     * the others in onDestroy.
     */
    private ValueEventListener viewsListener, saleStateListener, contentListener, imagesListener, viewCheckListener, otherUserListener;
    /**
     * otherUserRef and otherUserListener always belong together, so the old listener can be
     * removed before LoadOtherProperty attaches a new one.
     */
    private DatabaseReference otherUserRef;
    /**
     * Uid of the poster whose card and grid were last loaded; null until the first content
     * callback.
     */
    private String otherPropertyUid;
    /**
     * Which carousel image is showing, one of "image1", "image2" or "image3"; it starts at
     * "image1".
     */
    private String image = "image1";

    /**
     * Requires the extras "PostKey", "Type" and "location", each read with get(...).toString(),
     * and a signed-in user for getUid(). Views are looked up before any data arrives, because
     * Firebase delivers listener callbacks later on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commercial_details);

        // PostKey and type are two of the three path segments; the third, "location", is read a
        // few lines below.
        PostKey = getIntent().getExtras().get("PostKey").toString();
        type = getIntent().getExtras().get("Type").toString();

        ImageView1 = findViewById(R.id.ImageView1);
        ImageView2 = findViewById(R.id.ImageView2);
        ImageView3 = findViewById(R.id.ImageView3);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackButton();
            }
        });
        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextButton();
            }
        });

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();
        // keepSynced keeps the Views subtree cached locally, so counts can show from the local
        // cache.
        ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
        ViewsRef.keepSynced(true);
        countryLocation = getIntent().getExtras().get("location").toString();
        // Example path: location "Ghana", Type "Shop" and PostKey "abc" give Ghana/Shop/abc.
        ContentReference = FirebaseDatabase.getInstance().getReference().child(countryLocation).child(type).child(PostKey);
        ContentReference.keepSynced(true);
        viewCounter = findViewById(R.id.viewCounter);
        ratePipo = findViewById(R.id.ratePipo);
        // Both branches do the same thing, so a missing node simply counts as zero children.
        // Example: 4 child entries give "4 Raters" and "10 Views"; no node gives "0 Raters" and "6
        // Views".
        viewsListener = ViewsRef.child(PostKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    countViews = (int) snapshot.getChildrenCount();
                    ratePipo.setText(Integer.toString(countViews) + " Raters");
                    viewCounter.setText(Integer.toString(countViews + 6) + " Views");

                } else {
                    countViews = (int) snapshot.getChildrenCount();
                    ratePipo.setText(Integer.toString(countViews) + " Raters");
                    viewCounter.setText(Integer.toString(countViews + 6) + " Views");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // When saleState is absent nothing is changed, so the PropertyTaken overlay keeps whatever
        // visibility the layout gives it.
        saleStateListener = ContentReference.child("saleState").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // saleState must hold a status child whenever it exists, because its value is
                    // converted with toString().
                    String status = snapshot.child("status").getValue().toString();
                    RelativeLayout TakenBy = findViewById(R.id.PropertyTaken);
                    if (status.equals("sold")) {
                        // The overlay follows the status, so a later change away from "sold"
                        // hides it again.
                        TakenBy.setVisibility(View.VISIBLE);
                    } else {
                        TakenBy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        titleTextView = findViewById(R.id.title);
        currency2 = findViewById(R.id.currency2);
        currency = findViewById(R.id.currency);
        titleTextView2 = findViewById(R.id.title2);
        countryTextView = findViewById(R.id.country);
        contactTextView = findViewById(R.id.contacts);
        costTextView = findViewById(R.id.costs);
        costTextView2 = findViewById(R.id.costs2);
        locationTextView2 = findViewById(R.id.location);
        locationTextView3 = findViewById(R.id.location2);
        descriptionTextView = findViewById(R.id.description);
        sizeTextView = findViewById(R.id.sizes);
        addressTextView = findViewById(R.id.address);
        cityTextView = findViewById(R.id.city);
        areaTextView = findViewById(R.id.area);
        areaTextView2 = findViewById(R.id.city2);
        forTpeViewTextView = findViewById(R.id.forTpeView);
        contactLayout = findViewById(R.id.contactLayout);
        image1ImageView = findViewById(R.id.image1ImageView);
        image2ImageView = findViewById(R.id.image2ImageView);
        image3ImageView = findViewById(R.id.videoImage);

        //getting of data
        contentListener = ContentReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Every child below is read with getValue().toString(), so the post node must hold
                // all sixteen of them: three images, forType, uid, country, title, cost, size,
                // address, city, area, contact, description, address2 and currency.
                if (snapshot.exists()) {
                    image1 = snapshot.child("image1").getValue().toString();
                    image2 = snapshot.child("image2").getValue().toString();
                    image3 = snapshot.child("image3").getValue().toString();
                    forType = snapshot.child("forType").getValue().toString();
                    uid = snapshot.child("uid").getValue().toString();
                    country = snapshot.child("country").getValue().toString();
                    title = snapshot.child("title").getValue().toString();
                    cost = snapshot.child("cost").getValue().toString();
                    size = snapshot.child("size").getValue().toString();
                    address = snapshot.child("address").getValue().toString();
                    city = snapshot.child("city").getValue().toString();
                    area = snapshot.child("area").getValue().toString();
                    contact = snapshot.child("contact").getValue().toString();
                    description = snapshot.child("description").getValue().toString();
                    // The location field takes "address2", and it is shown in addressTextView
                    // below.
                    location = snapshot.child("address2").getValue().toString();
                    Currency = snapshot.child("currency").getValue().toString();

                    // The poster card and the list of other posts are set up again only when the
                    // post's poster changes.
                    if (!uid.equals(otherPropertyUid)) {
                        otherPropertyUid = uid;
                        LoadOtherProperty(uid);
                    }


                    // The currency is shown next to both cost views, and the title in both title
                    // views.
                    currency.setText(Currency);
                    currency2.setText(Currency);
                    countryTextView.setText(country);
                    costTextView2.setText(cost);
                    forTpeViewTextView.setText(forType);
                    titleTextView.setText(title);
                    titleTextView2.setText(title);
                    costTextView.setText(cost);
                    sizeTextView.setText(size);
                    addressTextView.setText(location);
                    locationTextView2.setText(address);
                    locationTextView3.setText(address);
                    cityTextView.setText(city);
                    areaTextView2.setText(city);
                    areaTextView.setText(area);
                    contactTextView.setText(contact);
                    descriptionTextView.setText(description);
                    // The contact buttons are hidden only for the poster; any other signed-in user
                    // sees them.
                    if (currentUserID.equals(uid)) {
                        contactLayout.setVisibility(View.INVISIBLE);
                    } else {
                        contactLayout.setVisibility(View.VISIBLE);
                    }
                    //setting the image views
                    if (image1.equals("logo_default")) {
                    } else {
                        // "logo_default" skips loading, so the view keeps its layout image.
                        // Otherwise Picasso tries its offline cache first, and only onError
                        // retries with a normal network load; the same two-step pattern is used
                        // for every image on this screen.
                        Picasso.with(CommercialDetailsActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.drawable.property_home_ten).into(image1ImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(CommercialDetailsActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(image1ImageView);
                            }
                        });
                    }
                    // The view with id videoImage (image3ImageView) is also loaded from image1,
                    // not image3; image3 reaches the screen only through imagesListener.
                    if (image1.equals("logo_default")) {
                    } else {
                        Picasso.with(CommercialDetailsActivity.this).load(image1).networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.drawable.property_home_ten).into(image3ImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(CommercialDetailsActivity.this).load(image1).placeholder(R.drawable.property_home_ten).into(image3ImageView);
                            }
                        });
                    }

                    // image2 follows the same skip-or-load rule, into image2ImageView.
                    if (image2.equals("logo_default")) {
                    } else {
                        Picasso.with(CommercialDetailsActivity.this).load(image2).networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.drawable.property_home_ten).into(image2ImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(CommercialDetailsActivity.this).load(image2).placeholder(R.drawable.property_home_ten).into(image2ImageView);
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        //setting up the Call and MessageAction Buttons
        callBtn = findViewById(R.id.spaceCallAction);
        // The call button dials the contact value that contentListener last copied.
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartCallActivity();
            }
        });
        // The chat button leads only to StartChatActivity's notice.
        chatBtn = findViewById(R.id.spaceMessageAction);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartChatActivity();
            }
        });

        // Rebuilds a reference to the same path, so contentListener and imagesListener sit on one
        // node, and onDestroy removes both through this field.
        ContentReference = FirebaseDatabase.getInstance().getReference().child(countryLocation).child(type).child(PostKey);
        ContentReference.keepSynced(true);
        // Fills the carousel from the same post node. Each image is loaded independently, and a
        // "logo_default" entry leaves that slot with its layout image.
        imagesListener = ContentReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String Image1 = snapshot.child("image1").getValue().toString();
                    String Image2 = snapshot.child("image2").getValue().toString();
                    String Image3 = snapshot.child("image3").getValue().toString();

                    // Image1 feeds the carousel's first slot, which is the visible one while image
                    // is "image1".
                    if (Image1.equals("logo_default")) {
                    } else {
                        Picasso.with(CommercialDetailsActivity.this).load(Image1).networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.drawable.property_home_ten).into(ImageView1, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(CommercialDetailsActivity.this).load(Image1).placeholder(R.drawable.property_home_ten).into(ImageView1);
                            }
                        });
                    }

                    // Image2 goes into the second carousel slot with the same cache-then-network
                    // loading.
                    if (Image2.equals("logo_default")) {
                    } else {
                        Picasso.with(CommercialDetailsActivity.this).load(Image2).networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.drawable.property_home_ten).into(ImageView2, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(CommercialDetailsActivity.this).load(Image2).placeholder(R.drawable.property_home_ten).into(ImageView2);
                            }
                        });
                    }

                    // Image3 is the only place the third image is shown.
                    if (Image3.equals("logo_default")) {
                    } else {
                        Picasso.with(CommercialDetailsActivity.this).load(Image3).networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.drawable.property_home_ten).into(ImageView3, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                Picasso.with(CommercialDetailsActivity.this).load(Image3).placeholder(R.drawable.property_home_ten).into(ImageView3);
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Shows a notice only; no chat screen is opened.
     */
    private void StartChatActivity() {
        Toast.makeText(this, "Feature not available in the Property Poster's Free Plan!", Toast.LENGTH_LONG).show();
    }

    /**
     * ACTION_CALL dials directly and needs CALL_PHONE. Without that permission this tap only shows
     * a toast and asks for it, so the call is placed only by a later tap after the permission is
     * granted.
     */
    private void StartCallActivity() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + contact));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Please grant permission to call", Toast.LENGTH_SHORT).show();
            requestPermission();
        } else {
            startActivity(callIntent);

        }

    }

    /**
     * Request code 1 identifies this permission request in any result callback.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    /**
     * Takes a View so it fits the onClick-handler form; it just closes this screen.
     */
    public void BackLoadActivity(View view) {
        finish();
    }

    /**
     * Hands the zoom screen the same three path parts, under the keys "PostKey", "type" (lower
     * case) and "countryLocation", not the "Type" and "location" keys this activity reads.
     */
    public void LoadZoomImageActivity(View view) {
        Intent intent = new Intent(CommercialDetailsActivity.this, ZoomImagesActivity.class);
        intent.putExtra("PostKey", PostKey);
        intent.putExtra("type", type);
        // The post is at <countryLocation>/<type>/<PostKey>, so no forType is given.
        intent.putExtra("countryLocation", countryLocation);
        startActivity(intent);
    }

    /**
     * Re-armed on every start, so each visit can record a view if the user has none yet.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ViewChecker = true;
        // This listener is on this post's entry under Views, and onStop removes it again.
        viewCheckListener = ViewsRef.child(PostKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Trace: the user is absent, so the write below runs and ViewChecker becomes
                // false. That write fires this listener again, and the check now skips it;
                // viewsListener also sees the new child and shows, for example, "5 Raters" where
                // it had shown 4.
                if (ViewChecker.equals(true)) {
                    if (snapshot.hasChild(currentUserID)) {

                    } else {
                        // Stores Views/<PostKey>/<uid>/Status = "Viewed"; one child per uid, so
                        // repeat visits never add a second entry.
                        ViewsRef.child(PostKey).child(currentUserID).child("Status").setValue("Viewed");
                        ViewChecker = false;
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Pairs with onStart: the listener added there is removed here, so no more than one view-check
     * listener is attached per start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ViewsRef.child(PostKey).removeEventListener(viewCheckListener);
    }

    /**
     * Removes the listeners attached in onCreate and by LoadOtherProperty. otherUserListener is
     * null if no content callback ever delivered a uid, hence the check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewsRef.child(PostKey).removeEventListener(viewsListener);
        ContentReference.child("saleState").removeEventListener(saleStateListener);
        ContentReference.removeEventListener(contentListener);
        ContentReference.removeEventListener(imagesListener);
        if (otherUserListener != null) {
            otherUserRef.removeEventListener(otherUserListener);
        }
    }

    /**
     * Called from contentListener only when the poster uid changes. It reads Users/<UserId> live,
     * fills the poster card, and when that user has createdPosts, builds a FirebaseRecyclerAdapter
     * over them in a two-column grid.
     */
    public void LoadOtherProperty(String UserId) {
        RecyclerView mRecyclerView = findViewById(R.id.otherProperty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommercialDetailsActivity.this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        // The grid layout manager is the one actually set on the list, giving two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentFirebaseUser = mAuth.getCurrentUser();

        // The poster's profile node; keepSynced keeps it cached locally.
        DatabaseReference UserRef = FirebaseDatabase.getInstance().getReference().child("Users").child(UserId);
        UserRef.keepSynced(true);
        // Detaching the previous poster's listener first keeps only one Users listener live, so an
        // old poster's data cannot overwrite the card.
        if (otherUserListener != null) {
            otherUserRef.removeEventListener(otherUserListener);
        }
        otherUserRef = UserRef;
        otherUserListener = UserRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // The profile node must hold thumb_image, name, country and email, each read
                    // with toString().
                    String image = snapshot.child("thumb_image").getValue().toString();
                    String name = snapshot.child("name").getValue().toString();
                    String country = snapshot.child("country").getValue().toString();
                    String email = snapshot.child("email").getValue().toString();

                    TextView NameTextView = findViewById(R.id.posterName);
                    TextView EmailTextView = findViewById(R.id.posterEmail);
                    CircleImageView imageView = findViewById(R.id.posterProfile);

                    NameTextView.setText(name);
                    EmailTextView.setText(email);

                    // A profile image of "default" (not "logo_default" as for posts) skips loading
                    // and keeps the layout's avatar.
                    if (image.equals("default")) { }
                    else {
                        Picasso.with(CommercialDetailsActivity.this).load(image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avatar_user).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {}
                            @Override
                            public void onError() {
                                Picasso.with(CommercialDetailsActivity.this).load(image).placeholder(R.drawable.avatar_user).into(imageView);
                            }
                        });
                    }

                    // The grid is built only when createdPosts exists; each later profile change
                    // runs this block again and sets a fresh adapter.
                    if (snapshot.child("createdPosts").exists()){

                        // Children of Users/<uid>/createdPosts; their keys become the row keys
                        // used below.
                        DatabaseReference PropertyRef = UserRef.child("createdPosts");
                        PropertyRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                TextView noData = findViewById(R.id.NoData);
                                if (snapshot.exists()){
                                    noData.setText("YES data");
                                    noData.setVisibility(View.GONE);
                                }else {
                                    noData.setText("No there Property Created by the same User!");
                                    noData.setVisibility(View.GONE);
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {}
                        });

                        // Old FirebaseUI constructor: model class, row layout, holder class and
                        // query. It creates one row per child of createdPosts and keeps them in
                        // step with that node.
                        FirebaseRecyclerAdapter<Model, ContactsVieHolder> adapter = new FirebaseRecyclerAdapter<Model, ContactsVieHolder>(
                                Model.class,
                                R.layout.rental_ad,
                                ContactsVieHolder.class,
                                PropertyRef
                        ) {
                            @Override
                            protected void populateViewHolder(ContactsVieHolder viewHolder, Model model, int position) {

                                // This local PostKey shadows the field: inside the adapter it is
                                // the row's createdPosts key, not the post shown on this screen.
                                String PostKey = getRef(position).getKey();
                                // A one-shot read of the row's createdPosts entry, which must hold
                                // postId, type, forType and country.
                                PropertyRef.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.exists()){
                                            String postId = snapshot.child("postId").getValue().toString();
                                            String type = snapshot.child("type").getValue().toString();
                                            String forType = snapshot.child("forType").getValue().toString();
                                            String country = snapshot.child("country").getValue().toString();

                                            // Despite its name, this local UserRef is the database
                                            // root; the next read goes to
                                            // <country>/<type>/<postId>.
                                            DatabaseReference UserRef = FirebaseDatabase.getInstance().getReference();
                                            UserRef.keepSynced(true);
                                            // Every bind reads the post once here and once under
                                            // PropertyRef, so no listener stays attached to a
                                            // rebound row.
                                            UserRef.child(country).child(type).child(postId).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    if(snapshot.exists()){
                                                        // The row's post must hold address, currency, cost,
                                                        // type, forType, title, image1 and description, each
                                                        // read with toString().
                                                        String address = snapshot.child("address").getValue().toString();
                                                        String currency = snapshot.child("currency").getValue().toString();
                                                        String cost = snapshot.child("cost").getValue().toString();
                                                        String type = snapshot.child("type").getValue().toString();
                                                        String forType = snapshot.child("forType").getValue().toString();
                                                        String title = snapshot.child("title").getValue().toString();
                                                        String image1 = snapshot.child("image1").getValue().toString();
                                                        String description = snapshot.child("description").getValue().toString();

                                                        // The row shows the type and forType read from the
                                                        // post node itself, not the copies in createdPosts.
                                                        viewHolder.setForType(forType);
                                                        viewHolder.setType(type);
                                                        viewHolder.setTitle(title);
                                                        viewHolder.setCost2(cost);
                                                        viewHolder.setLocation(address);
                                                        viewHolder.setCurrency2(currency);
                                                        // The application context is passed so the Picasso
                                                        // request is not tied to this activity.
                                                        viewHolder.setImage(image1, getApplicationContext());
                                                        // The sale-state path uses the row's own
                                                        // country, type and key.
                                                        viewHolder.setPropertyTaken(PostKey, country, type);

                                                        // Set on each bind, replacing any listener left on a
                                                        // reused row view, so a tap always acts on the row's
                                                        // current post.
                                                        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // The current user is read at tap time; only the
                                                                // hard-coded account id compared next gets the
                                                                // dialog.
                                                                String User = FirebaseAuth.getInstance().getCurrentUser().getUid();
                                                                // the admin account gets the management options
                                                                if (User.equals("ADMIN_USER_UID_PLACEHOLDER")){
                                                                    // Item positions 0 to 4 map to the which values
                                                                    // tested below.
                                                                    CharSequence options[] = new CharSequence[]{"Add to Best", "Remove from Best", "Add to Recommended", "Remove from Recommended", "Property Details"};

                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(CommercialDetailsActivity.this);
                                                                    builder.setTitle("Select Options");
                                                                    builder.setItems(options, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // Writes <country>/Best/<row key>/type = the row's
                                                                            // type; for example "Ghana", "abc" and "Shop" give
                                                                            // Ghana/Best/abc/type = "Shop".
                                                                            if (which == 0) {
                                                                                //Add to Best is called
                                                                                FirebaseDatabase.getInstance().getReference().child(country).child("Best").child(PostKey).child("type").setValue(type);
                                                                                Toast.makeText(CommercialDetailsActivity.this, "Added to Best", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                            // Removes the whole Best entry for the row key, type
                                                                            // child included.
                                                                            if (which == 1) {
                                                                                //Remove from Best is called
                                                                                FirebaseDatabase.getInstance().getReference().child(country).child("Best").child(PostKey).removeValue();
                                                                                Toast.makeText(CommercialDetailsActivity.this, "Removed from Best", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                            // Same shape as Best, under
                                                                            // <country>/Recommended/<row key>/type.
                                                                            if (which == 2) {
                                                                                //Add to Recommended is called
                                                                                FirebaseDatabase.getInstance().getReference().child(country).child("Recommended").child(PostKey).child("type").setValue(type);
                                                                                Toast.makeText(CommercialDetailsActivity.this, "Added to Recommended", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                            // Deletes the Recommended entry for the row key.
                                                                            if (which == 3) {
                                                                                //Remove from Recommended is called
                                                                                FirebaseDatabase.getInstance().getReference().child(country).child("Recommended").child(PostKey).removeValue();
                                                                                Toast.makeText(CommercialDetailsActivity.this, "Removed from Recommended", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                            // Each type branch starts this activity with the
                                                                            // same three extras; the row's type becomes the Type
                                                                            // extra that picks the path.
                                                                            if (which == 4) {
                                                                                //Property Details Called
                                                                                if (type.equals("Villa")) {
                                                                                    // The new screen reads <country>/<type>/<PostKey>,
                                                                                    // built from the createdPosts key rather than the
                                                                                    // postId field.
                                                                                    Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                                    intent.putExtra("PostKey", PostKey);
                                                                                    intent.putExtra("Type", type);
                                                                                    intent.putExtra("location", country);
                                                                                    startActivity(intent);
                                                                                } else if (type.equals("Shop")) {
                                                                                    Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                                    intent.putExtra("PostKey", PostKey);
                                                                                    intent.putExtra("Type", type);
                                                                                    intent.putExtra("location", country);
                                                                                    startActivity(intent);
                                                                                } else if (type.equals("Space")) {
                                                                                    Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                                    intent.putExtra("PostKey", PostKey);
                                                                                    intent.putExtra("Type", type);
                                                                                    intent.putExtra("location", country);
                                                                                    startActivity(intent);
                                                                                } else if (type.equals("Plot")) {
                                                                                    Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                                    intent.putExtra("PostKey", PostKey);
                                                                                    intent.putExtra("Type", type);
                                                                                    intent.putExtra("location", country);
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                                    intent.putExtra("PostKey", PostKey);
                                                                                    intent.putExtra("Type", type);
                                                                                    intent.putExtra("location", country);
                                                                                    startActivity(intent);
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                                    builder.show();
                                                                }else {
                                                                    // Any other account skips the dialog and goes
                                                                    // straight to the post's details, with the same
                                                                    // extras as option 4.
                                                                    if (type.equals("Villa")) {
                                                                        Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                        intent.putExtra("PostKey", PostKey);
                                                                        intent.putExtra("Type", type);
                                                                        intent.putExtra("location", country);
                                                                        startActivity(intent);
                                                                    } else if (type.equals("Shop")) {
                                                                        Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                        intent.putExtra("PostKey", PostKey);
                                                                        intent.putExtra("Type", type);
                                                                        intent.putExtra("location", country);
                                                                        startActivity(intent);
                                                                    } else if (type.equals("Space")) {
                                                                        Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                        intent.putExtra("PostKey", PostKey);
                                                                        intent.putExtra("Type", type);
                                                                        intent.putExtra("location", country);
                                                                        startActivity(intent);
                                                                    } else if (type.equals("Plot")) {
                                                                        Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                        intent.putExtra("PostKey", PostKey);
                                                                        intent.putExtra("Type", type);
                                                                        intent.putExtra("location", country);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        Intent intent = new Intent(CommercialDetailsActivity.this, CommercialDetailsActivity.class);
                                                                        intent.putExtra("PostKey", PostKey);
                                                                        intent.putExtra("Type", type);
                                                                        intent.putExtra("location", country);
                                                                        startActivity(intent);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {}
                                });
                            }
                        };

                        mRecyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Public and static with a (View) constructor, the form the FirebaseUI adapter needs to create
     * rows through the holder class passed to it.
     */
    public static class ContactsVieHolder extends RecyclerView.ViewHolder {

        /**
         * The row's root view; each setter looks up its child view here on every call.
         */
        View mView;
        DatabaseReference favourRef;
        ImageView favourContactBtn;
        String currentUserId;
        /**
         * Root database reference, used only by setPropertyTaken to build the row's saleState
         * path.
         */
        DatabaseReference ContentReference;

        public ContactsVieHolder(@NonNull View itemView) {
            super(itemView);

            mView = itemView;
            ContentReference = FirebaseDatabase.getInstance().getReference();
            ContentReference.keepSynced(true);
        }

        /**
         * Sets the row's title view.
         */
        public void setTitle(String Title) {
            TextView title = mView.findViewById(R.id.title);
            title.setText(Title);
        }

        /**
         * Writes the forType text into the view with id forTypeHome.
         */
        public void setForType (String forType){
            TextView extent = mView.findViewById(R.id.forTypeHome);
            extent.setText(forType);
        }
        /**
         * Writes the type text into the view with id type.
         */
        public void setType(String Type) {
            TextView type = mView.findViewById(R.id.type);
            type.setText(Type);
        }

        /**
         * The cost goes into the view with id cost2.
         */
        public void setCost2(String Cost) {
            TextView loc = mView.findViewById(R.id.cost2);
            loc.setText(Cost);
        }

        /**
         * The currency goes into the view with id cos2.
         */
        public void setCurrency2(String Currency) {
            TextView cost = mView.findViewById(R.id.cos2);
            cost.setText(Currency);
        }

        /**
         * The post's address goes into the row's location view.
         */
        public void setLocation(String location) {
            TextView ward = mView.findViewById(R.id.location);
            ward.setText(location);
        }

        /**
         * Unlike the details screen, no "logo_default" check is made here, so every value is
         * passed to Picasso; offline cache first, then a network retry on error.
         */
        public void setImage(final String image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.ImageView);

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
         * A one-shot read, so a row shows the sale state as of its bind and does not update while
         * it stays on screen.
         */
        public void setPropertyTaken(String postKey, String countryLocation, String type) {
            ContentReference.child(countryLocation).child(type).child(postKey).child("saleState").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    RelativeLayout TakenBy = mView.findViewById(R.id.PropertyTaken);
                    TakenBy.setVisibility(View.GONE);
                    if (snapshot.exists()){
                        String status = snapshot.child("status").getValue().toString();
                        // Only the exact value "sold" shows the overlay. A reused row is cleared
                        // first, so it shows only its own post's state.
                        if (status .equals("sold")){
                            TakenBy.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }

    /**
     * Writing "sold" fires saleStateListener, which shows the PropertyTaken overlay on this
     * screen. The toast is shown at once, without waiting for the write to finish.
     */
    public void SoldProperty(View view) {
        ContentReference.child("saleState").child("status").setValue("sold");
        Toast.makeText(this, "Property sold maker added Successfully!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a notice only; no video screen is opened.
     */
    public void LaunchVideoActivity(View view) {
        Toast.makeText(this, "No Video Uploaded for this Post!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a notice only; no map is opened.
     */
    public void LaunchMapsActivity(View view) {
        Toast.makeText(this, "No Maps Locations put for this Post!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Steps backward with wrap-around: image1 → image3 → image2 → image1. Exactly one slot is made
     * visible; any other value of image leaves everything as is.
     */
    private void BackButton() {
        if (image.equals("image1")) {
            image = "image3";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);
        }else if (image.equals("image2")){
            image = "image1";
            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);
        }else if(image.equals("image3")){
            image = "image2";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);
        }
    }

    /**
     * Steps forward with wrap-around: image1 → image2 → image3 → image1. From "image3", for
     * example, it returns to "image1" and shows only ImageView1.
     */
    private void NextButton() {
        if (image.equals("image1")) {
            image = "image2";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.VISIBLE);
            ImageView3.setVisibility(View.GONE);
        }else if (image.equals("image2")){
            image = "image3";
            ImageView1.setVisibility(View.GONE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.VISIBLE);
        }else if(image.equals("image3")){
            image = "image1";
            ImageView1.setVisibility(View.VISIBLE);
            ImageView2.setVisibility(View.GONE);
            ImageView3.setVisibility(View.GONE);
        }
    }
}
