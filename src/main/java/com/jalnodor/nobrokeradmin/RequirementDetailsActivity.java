/*
 * Shows one requirement post stored at country/PipoRequirements/PostKey, both values taken from
 * intent extras, with the poster's name, email and thumbnail from Users. onCreate attaches value
 * listeners that stay live and refresh the views on every change: one for the post's age, one for
 * its main fields, one for location and average amount, and one on a nested node. The main-fields
 * listener in turn attaches a Users listener for the post's uid and replaces it whenever the post
 * changes. The call button dials the post's contact number, and onDestroy detaches the stored
 * listeners.
 */
package com.jalnodor.nobrokeradmin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class RequirementDetailsActivity extends UpAsBackActivity {

    private TextView title, description, contact, name1, name2, date, time, email, posterName, posterEmail;
    private CircleImageView posterProfile;
    private ImageView postimage, deletePosts;

    private Toolbar mToolbar;
    private Button spaceCallAction;
    private TextView spaceLocation, spaceAverage;

    /**
     * Taken from the location extra; it is the first path segment of every post reference here.
     */
    private String country;

    /**
     * Filled by the post listener. The call button reads contacts at tap time, so a tap dials the
     * number from the latest snapshot.
     */
    String PostKey, currentUserID, databaseUserID, descriptions, contacts, dates,  types, names1, names2, postUser, emails;
    private DatabaseReference requirementsRef, UsersRef;
    /**
     * The Users node that userListener is attached to; the two are set together so the listener
     * can be detached from the right node.
     */
    private DatabaseReference userListenerRef;
    /**
     * Kept in fields so the post listener and onDestroy can remove the same instances that were
     * added.
     */
    private ValueEventListener timeListener, keyListener, postListener, userListener, locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_details);

        PostKey = getIntent().getExtras().get("PostKey").toString();
        country = getIntent().getExtras().get("location").toString();
        requirementsRef = FirebaseDatabase.getInstance().getReference().child(country).child("PipoRequirements").child(PostKey);
        // keepSynced keeps the local cache for these paths up to date even while no listener is
        // attached.
        requirementsRef.keepSynced(true);
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersRef.keepSynced(true);

        title = findViewById(R.id.spaceType);
        name1 = findViewById(R.id.spaceName1);
        name2 = findViewById(R.id.spaceNmae2);
        description = findViewById(R.id.spaceDescription);
        contact = findViewById(R.id.spaceContact);
        date = findViewById(R.id.spaceDate);
        time = findViewById(R.id.spaceTime);
        email = findViewById(R.id.spaceEmail);

        posterProfile = findViewById(R.id.posterProfile);
        posterName = findViewById(R.id.posterName);
        posterEmail = findViewById(R.id.posterEmail);


        requirementsRef.addValueEventListener(timeListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Nothing is shown until the post has a timestamp child.
                if (snapshot.exists() && snapshot.child("timestamp").exists()){

                    String timestamp = snapshot.child("timestamp").getValue().toString();

                    // The literal true is shown as Online. Any other value must be a whole number,
                    // or Long.parseLong throws NumberFormatException inside the callback.
                    if (timestamp.equals("true")){

                        date.setText("Online");

                    }else {

                        GetTimeAgo getTimeAgo = new GetTimeAgo();
                        long lastTime = Long.parseLong(timestamp);

                        // The parsed number is passed as is to GetTimeAgo, whose text goes into
                        // the date view.
                        String lastSeenTime = GetTimeAgo.getTimeAgo(lastTime, RequirementDetailsActivity.this);

                        date.setText(lastSeenTime);

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Listens at a child of the post node named by PostKey again, that is
        // country/PipoRequirements/PostKey/PostKey. It acts only if that nested node exists, and
        // then it needs a uid child there.
        requirementsRef.child(PostKey).addValueEventListener(keyListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){

                    final String userid = snapshot.child("uid").getValue().toString();

                    UsersRef.child(userid).addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            if (snapshot.exists()){

                                final String profileImage = snapshot.child("thumb_image").getValue().toString();
                                final String fullname = snapshot.child("name").getValue().toString();
                                final String posteremail = snapshot.child("email").getValue().toString();

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        requirementsRef.addValueEventListener(postListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){

                    // If any of these six children is missing, getValue returns null and toString
                    // throws, so a post must carry title, description, contacts, date, uid and
                    // email.
                    types = snapshot.child("title").getValue().toString();
                    descriptions= snapshot.child("description").getValue().toString();
                    contacts = snapshot.child("contacts").getValue().toString();
                    dates = snapshot.child("date").getValue().toString();
                    postUser = snapshot.child("uid").getValue().toString();
                    emails  = snapshot.child("email").getValue().toString();

                    // Each post change attaches a fresh Users listener, and removing the old one
                    // first keeps exactly one live even if the post's uid changes. userListener is
                    // null only before the first post snapshot.
                    if (userListener != null) {
                        userListenerRef.removeEventListener(userListener);
                    }
                    userListenerRef = UsersRef.child(postUser);
                    userListenerRef.addValueEventListener(userListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            if (snapshot.exists()) {

                                names1 = snapshot.child("name").getValue().toString();

                                final String Profile = snapshot.child("thumb_image").getValue().toString();
                                final String name = snapshot.child("name").getValue().toString();
                                final String email = snapshot.child("email").getValue().toString();

                                // Toolbar setup runs inside the user callback so the title can
                                // include the poster's name, and it is repeated on each user
                                // change.
                                mToolbar = findViewById(R.id.requirementsDetailsToolbar);
                                setSupportActionBar(mToolbar);
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                getSupportActionBar().setTitle(names1 + "'s Requirement(s)");

                                name2.setText(names1);
                                posterName.setText(name);
                                posterEmail.setText(email);
                                name2.setText(name);

                                // For the value default no load is made, so posterProfile keeps
                                // whatever image it already shows.
                                if (!Profile.equals("default")){

                                    // Tries the local cache only first; onError repeats the load
                                    // with the network allowed, so a cached thumbnail shows
                                    // offline and an uncached one is fetched.
                                    Picasso.with(RequirementDetailsActivity.this).load(Profile).networkPolicy(NetworkPolicy.OFFLINE)
                                            .placeholder(R.drawable.avatar_user).into(posterProfile, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            Picasso.with(RequirementDetailsActivity.this).load(Profile).placeholder(R.drawable.avatar_user).into(posterProfile);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                    // These views are set straight from the post snapshot, without waiting for the
                    // Users lookup.
                    title.setText(types);
                    description.setText(descriptions);
                    contact.setText(contacts);
                    email.setText(emails);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        spaceCallAction = findViewById(R.id.spaceCallAction);

        spaceCallAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_CALL places the call without a dialer confirmation step, which is why
                // CALL_PHONE is checked before starting it.
                Intent makeCall = new Intent(Intent.ACTION_CALL);
                makeCall.setData(Uri.parse("tel:"+contacts));

                // Without the permission the handler only asks for it and does not place the call,
                // so the user must tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(RequirementDetailsActivity.this,
                        Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                    //call permission not granted
                    Toast.makeText(RequirementDetailsActivity.this, "Please grant permission to call", Toast.LENGTH_SHORT).show();
                    requestPermission();
                }else {
                    startActivity(makeCall);
                }
            }
        });

        // Requirements.child(PostKey) is the same node as requirementsRef, and onDestroy detaches
        // locationListener through requirementsRef.
        DatabaseReference Requirements = FirebaseDatabase.getInstance().getReference().child(country).child("PipoRequirements");
        Requirements.keepSynced(true);

        spaceLocation = findViewById(R.id.spaceLocation);
        spaceAverage = findViewById(R.id.spaceAverage);

        Requirements.child(PostKey).addValueEventListener(locationListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if(snapshot.exists())
                {
                    String IDs = snapshot.child("uid").getValue().toString();
                    // With location present but no averageAmounts, both views keep their current
                    // text. Only a missing location puts Not Stated in both.
                    if (snapshot.child("location").exists()){

                        if (snapshot.child("averageAmounts").exists()){

                            String locations = snapshot.child("location").getValue().toString();
                            String average = snapshot.child("averageAmounts").getValue().toString();

                            spaceLocation.setText(locations);
                            spaceAverage.setText(average);

                        }
                    }else {
                        spaceLocation.setText("Not Stated");
                        spaceAverage.setText("Not Stated");
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    public void requestPermission(){

        // Request code 1 tags this request in the permission result.
        ActivityCompat.requestPermissions(RequirementDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE},1);
    }

    /**
     * Chat is not offered here; the button only shows a notice.
     */
    public void StartChatActivity(View v){
        Toast.makeText(this, "Feature not available in the Property Poster's Free Plan!", Toast.LENGTH_LONG).show();
    }

    public void Finish(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each removal names the listener instance and node it was added with. timeListener,
        // postListener and locationListener share the post node, while keyListener sits one level
        // below.
        requirementsRef.removeEventListener(timeListener);
        requirementsRef.child(PostKey).removeEventListener(keyListener);
        requirementsRef.removeEventListener(postListener);
        requirementsRef.removeEventListener(locationListener);
        // userListener is set only after the first post snapshot, so it may still be null here.
        if (userListener != null) {
            userListenerRef.removeEventListener(userListener);
        }
    }
}
