/*
 * Shows the signed-in user's profile and the number of posts they created, kept live from the
 * Firebase Realtime Database, and links to other screens. onCreate registers two value listeners
 * on the user's node under Users: one counts the createdPosts children, the other fills name,
 * email, country and the two pictures. onDestroy removes both listeners. The country shown beside
 * the profile comes from the phone's SIM or network through getUserCountry, not from the database.
 * The public methods that take a View open other activities or show toasts.
 */
package com.jalnodor.nobrokeradmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class UserDashActivity extends AppCompatActivity {

    private static final int GALLERY_PICK = 1;
    String current_uid;
    private Button logoutBtn,createdBtn;
    private ImageView EditState;
    private TextView name,email,country,country2,createdProperty;
    private DatabaseReference ContentReference,mUserRef,mRef,propertyCounterRef,followersCounterRef,followingCounterRef,friendsCounterRef,postsCounterRef;
    private FirebaseAuth mAuth;
    private String CurrentUserId,Profile,Name,Country,Email;
    private CircleImageView circleImageView;
    private ImageView imageBackground;
    private FloatingActionButton floatingActionButton;
    private ProgressDialog mProgressDialog;
    private Uri ImageUri;
    private StorageReference mImageStorage;
    private FirebaseUser mCurrentUser;
    private RecyclerView mRecyclerView;
    private int propertyCounter;
    /**
     * Both listeners are kept so onDestroy can unregister exactly the ones added in onCreate.
     */
    private ValueEventListener createdPostsListener, contentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dash);

        // getCurrentUser returns null when nobody is signed in, and getUid would then throw, so
        // this screen must only be opened after sign-in.
        mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
        current_uid = mCurrentUser.getUid();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();


        // Users/uid is the same node that ContentReference watches below, so two listeners watch
        // it.
        propertyCounterRef = FirebaseDatabase.getInstance().getReference().child("Users").
                child(uid);

        createdProperty = findViewById(R.id.createdProperty);
        // The listener is assigned inside the call so the field holds it; addValueEventListener
        // fires once with the current data and again on every change.
        propertyCounterRef.child("createdPosts").addValueEventListener(createdPostsListener = new ValueEventListener() {
            @Override

            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getChildrenCount is 0 for a missing snapshot, so both branches show a count and
                // a user with no createdPosts sees 0. The long count is cast to int.
                if(snapshot.exists()) {
                    propertyCounter = (int) snapshot.getChildrenCount();
                    createdProperty.setText(Integer.toString(propertyCounter));
                }
                else{
                    propertyCounter = (int) snapshot.getChildrenCount();
                    createdProperty.setText(Integer.toString(propertyCounter));
                }
            }

            // With an empty onCancelled, a cancelled or denied read leaves the previous number on
            // screen.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        ContentReference = FirebaseDatabase.getInstance().getReference().child("Users").child(current_uid);
        // keepSynced(true) keeps this path refreshed in the local cache even when no listener is
        // attached, so the profile can be read while offline.
        ContentReference.keepSynced(true);
        mRef = FirebaseDatabase.getInstance().getReference().child("Uganda").child("Villa");
        mRef.keepSynced(true);

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        country2 = findViewById(R.id.country2);
        circleImageView =findViewById(R.id.circleImageView);
        imageBackground = findViewById(R.id.imageBackground);
        floatingActionButton = findViewById(R.id.editBtn);
        EditState = findViewById(R.id.EditState);
        EditState.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EditState();
                                        }
                                    });


        // Locale rejects a null country code
        final String userCountry = getUserCountry(this);
        // Locale upper-cases the code, so a SIM code "ug" is shown as "Uganda" in the device's
        // display language.
        final String Countrys = new Locale("", userCountry != null ? userCountry : "").getDisplayCountry();
        country = findViewById(R.id.country);
        country.setText(Countrys);

        logoutBtn = findViewById(R.id.logoutBtn);

        mAuth = FirebaseAuth.getInstance();
        mUserRef = FirebaseDatabase.getInstance().getReference().child("Users").child(
                mAuth.getCurrentUser().getUid()
        );

        createdBtn = findViewById(R.id.createdBtn);
        createdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // online is set to the server time before signOut is called, so the write is issued while
        // the user is still signed in. finish() then drops the dashboard, so Back does not return
        // to it.
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserRef.child("online").setValue(ServerValue.TIMESTAMP);
                FirebaseAuth.getInstance().signOut();
                sendToStart();
                Toast.makeText(UserDashActivity.this,"Logged Out", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        //Change Dp
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent changedp = new Intent(UserDashActivity.this,ChangeImageActivity.class);
                startActivity(changedp);

            }
        });

        // Once the node exists, thumb_image, name, country and email must all be present, because
        // getValue() returns null for an absent child and toString() would then throw.
        ContentReference.addValueEventListener(contentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                    Profile = dataSnapshot.child("thumb_image").getValue().toString();
                    Name = dataSnapshot.child("name").getValue().toString();
                    String countryName = dataSnapshot.child("country").getValue().toString();
                    Email = dataSnapshot.child("email").getValue().toString();

                    name.setText(Name);
                    email.setText(Email);
                    country2.setText(countryName);

                    // "default" in thumb_image means there is no picture, and the avatar
                    // placeholder stays.
                    if(!Profile.equals("default")) {

                        // NetworkPolicy.OFFLINE makes Picasso try only its cache; onError repeats
                        // the load with the network allowed, so a cached picture shows at once and
                        // an uncached one still arrives.
                        Picasso.with(UserDashActivity.this).load(Profile).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avatar_user)
                                .into(circleImageView, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(UserDashActivity.this).load(Profile).placeholder(R.drawable.avatar_user).into(circleImageView);

                                    }
                                });

                    }


                    // The same picture, with the same cache-first fallback, also fills the header
                    // background.
                    if (!Profile.equals("default")) {

                        Picasso.with(UserDashActivity.this).load(Profile).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avatar_user)
                                .into(imageBackground, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        Picasso.with(UserDashActivity.this).load(Profile).placeholder(R.drawable.avatar_user).into(imageBackground);

                                    }
                                });


                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Value listeners stay attached until removed and keep references to this activity's views, so
     * removing them stops updates to a destroyed screen. The null checks cover an onCreate that
     * stopped before a listener was assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (createdPostsListener != null) {
            propertyCounterRef.child("createdPosts").removeEventListener(createdPostsListener);
        }
        if (contentListener != null) {
            ContentReference.removeEventListener(contentListener);
        }
    }

    /**
     * Only starts WelcomeActivity; the logout handler finishes this activity itself.
     */
    private void sendToStart() {
        Intent intent = new Intent(UserDashActivity.this,WelcomeActivity.class);
        startActivity(intent);
    }



    /**
     * Returns the lower-case two-letter code from the SIM; otherwise, on phones that are not CDMA,
     * the code of the registered network. It returns null when neither gives two letters or when
     * any call throws, since the exception is swallowed. Lower-casing with Locale.US keeps
     * language-specific case rules out of the code.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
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
     * The EditState image's click lands here, and it only shows a toast.
     */
    public void EditState(){
        Toast.makeText(this, "Current unavailable!", Toast.LENGTH_SHORT).show();

    }
    /**
     * These public methods take a View, the signature that layout onClick attributes require;
     * Finish simply closes this screen.
     */
    public void Finish(View view) {
        finish();
    }

    /**
     * UploadPosts and CreatedPost both open PostPropertyActivity.
     */
    public void UploadPosts(View view) {
        Intent intent123 = new Intent(UserDashActivity.this, PostPropertyActivity.class);
        startActivity(intent123);
    }

    /**
     * Shows a toast and opens nothing.
     */
    public void SavedPosts(View view) {
        Toast.makeText(this, "No Saved Property yet!", Toast.LENGTH_SHORT).show();
    }

    public void CreatedPost(View view) {
        Intent intent123 = new Intent(UserDashActivity.this, PostPropertyActivity.class);
        startActivity(intent123);
    }

    /**
     * Opens ChatsActivity on top of the dashboard, which stays in the back stack.
     */
    public void LoadChats(View view) {
        Intent intent = new Intent(UserDashActivity.this, ChatsActivity.class);
        startActivity(intent);
    }

    /**
     * Opens CreatedPropertyActivity on top of the dashboard.
     */
    public void LoadCreated(View view) {

        Intent intent = new Intent(UserDashActivity.this, CreatedPropertyActivity.class);
        startActivity(intent);
    }
}
