/*
 * Shows another user's profile: name and picture come live from their Users node, while email and
 * phone number come from the launching intent. Four live listeners fill the posts, friends,
 * followers and following counters. A progress dialog covers the first load and closes once the
 * signed-in user's Friend_req node, and if needed the Friends node, have been checked to set the
 * relationship state. Every live listener is kept in a field so onDestroy can detach it. Call,
 * Chat and ReportUser take a View, as click handlers do, and reuse the intent data.
 */
package com.jalnodor.nobrokeradmin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

public class UsersProfileActivity extends AppCompatActivity {

    private TextView mProfileName, mProfileStatus, mProfileFriendsCount;
    private ImageView mProfileImage;
    /**
     * image is filled only by the user snapshot, so it stays null until that snapshot first
     * arrives, and ReportUser forwards whatever it holds at that moment.
     */
    private String name, email, image;
    private String contact;


    private DatabaseReference mUsersDatabase;

    private ProgressDialog mProgressDialog;

    private DatabaseReference mFriendReqDatabase;
    private DatabaseReference mFriendDatabase;

    private DatabaseReference mNotificationDatabase;
    private FirebaseUser mCurrent_user;
    private DatabaseReference FollowRef;
    private DatabaseReference UsersRef;
    String currentUserID;
    private DatabaseReference mRootRef;
    private FirebaseAuth mAuth;

    /**
     * Relationship with the shown user, derived from lookups: "req_received" or "req_sent" from
     * request_type under Friend_req/<me>/<user_id>, else "friends" if Friends/<me> has a user_id
     * child, else the initial "not_friends".
     */
    private String mCurrent_state;
    private String user_id;
    Boolean FollowChecker = false;
    private String saveCurrentDate;
    private DatabaseReference followersCounterRef;
    private DatabaseReference followingCounterRef;
    private DatabaseReference friendsCounterRef;
    private DatabaseReference postsCounterRef;
    /**
     * Scratch value shared by the four counter listeners; each writes it and displays it in the
     * same callback, so the field holds whichever count arrived last.
     */
    int countUsers;
    private ValueEventListener mUsersListener, mPostsListener, mFriendsListener, mFollowersListener, mFollowingListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_profile);

        // getStringExtra gives null for a missing user_id, but the next three extras are required:
        // get(...).toString() throws when one is absent, and getExtras() is null when the intent
        // carries no extras at all.
        user_id = getIntent().getStringExtra("user_id");

        name = getIntent().getExtras().get("name").toString();
        email = getIntent().getExtras().get("email").toString();
        contact = getIntent().getExtras().get("contact").toString();

        mRootRef = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user; with none, getCurrentUser() is null and getUid() throws.
        currentUserID = mAuth.getCurrentUser().getUid();





        mUsersDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(user_id);


        mFriendReqDatabase = FirebaseDatabase.getInstance().getReference().child("Friend_req");
        mFriendDatabase = FirebaseDatabase.getInstance().getReference().child("Friends");
        mNotificationDatabase = FirebaseDatabase.getInstance().getReference().child("Notifications");

        mCurrent_user = FirebaseAuth.getInstance().getCurrentUser();

        FollowRef = FirebaseDatabase.getInstance().getReference().child("Following");
        FollowRef.keepSynced(true);

        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersRef.keepSynced(true);

        mProfileImage = findViewById(R.id.profile_image);
        mProfileName = findViewById(R.id.profile_displayName);
        mProfileStatus = findViewById(R.id.profile_status);
        mProfileFriendsCount = findViewById(R.id.profile_totalFriends);


        mCurrent_state = "not_friends";



        mProgressDialog = new ProgressDialog(UsersProfileActivity.this);
        mProgressDialog.setTitle("Loading User Data");
        mProgressDialog.setMessage("Please wait while we load the user data.");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Touching outside cannot close it; it is dismissed when the relationship lookup finishes,
        // or in onDestroy.
        mProgressDialog.show();

        // Live listener that runs for the first load and again on every change to Users/<user_id>,
        // repeating the relationship lookup each time; the snapshot must hold name and image
        // children or toString() throws.
        mUsersDatabase.addValueEventListener(mUsersListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String display_name = dataSnapshot.child("name").getValue().toString();
                image = dataSnapshot.child("image").getValue().toString();


                mProfileName.setText(display_name);
                // The status line shows the email from the intent, not a field of the snapshot.
                mProfileStatus.setText(email);

                Picasso.with(UsersProfileActivity.this).load(image).placeholder(R.drawable.avata_user).into(mProfileImage);


                // One-shot read of the signed-in user's pending requests; a request to or from
                // user_id settles the state without consulting Friends.
                mFriendReqDatabase.child(mCurrent_user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        if (dataSnapshot.hasChild(user_id)) {
                            String req_type = dataSnapshot.child(user_id).child("request_type").getValue().toString();

                            // For example request_type "sent" gives req_sent; any value other than
                            // received or sent leaves the state unchanged, yet the dialog still
                            // closes.
                            if (req_type.equals("received")) {

                                mCurrent_state = "req_received";
                            } else if (req_type.equals("sent")) {

                                mCurrent_state = "req_sent";
                            }

                            mProgressDialog.dismiss();
                        } else {
                            // No pending request, so fall back to the friends list; the dialog
                            // closes whether or not user_id is found, and also when this read is
                            // cancelled.
                            mFriendDatabase.child(mCurrent_user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.hasChild(user_id)) {

                                        mCurrent_state = "friends";

                                    }
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    mProgressDialog.dismiss();
                                }
                            });
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });

        //References for the profile counters
        followersCounterRef = FirebaseDatabase.getInstance().getReference().child("Users").child(user_id);
        // The followers, following and posts references all point at the same Users/<user_id>
        // node, each listener reading a different child; friends are counted under the top-level
        // Friends node instead.
        followersCounterRef.keepSynced(true);

        followingCounterRef = FirebaseDatabase.getInstance().getReference().child("Users").child(user_id);
        followingCounterRef.keepSynced(true);


        postsCounterRef = FirebaseDatabase.getInstance().getReference().child("Users").child(user_id);
        postsCounterRef.keepSynced(true);

        // Listens to the whole Friends node, so a change in any user's friend list triggers a
        // recount for this profile.
        friendsCounterRef = FirebaseDatabase.getInstance().getReference().child("Friends");
        friendsCounterRef.keepSynced(true);



        // Declared final so the anonymous listeners below can capture them.
        final TextView DisplayNoOfPosts = findViewById(R.id.DisplayNoOfPosts);
        final TextView DisplayNoOfFriends = findViewById(R.id.DisplayNoOfFriends);
        final TextView DisplayNoOfFollowers = findViewById(R.id.DisplayNoOfFollowers);
        final TextView DisplayNoOfFollowing = findViewById(R.id.DisplayNoOfFollowing);

        //Counting the Number of Posts.
        postsCounterRef.addValueEventListener(mPostsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The text is set only when the child exists. With no createdPosts, the view keeps
                // its layout text instead of showing 0.
                if (snapshot.hasChild("createdPosts")) {
                    countUsers = (int) snapshot.child("createdPosts").getChildrenCount();
                    DisplayNoOfPosts.setText(Integer.toString(countUsers));

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        //Counting the Number of Friends.
        friendsCounterRef.addValueEventListener(mFriendsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Counts the direct children of Friends/<user_id>; two friend keys under it
                // display "2".
                if (snapshot.hasChild(user_id)) {
                    countUsers = (int) snapshot.child(user_id).getChildrenCount();
                    DisplayNoOfFriends.setText(Integer.toString(countUsers));

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        //Counting the Number of Followers.
        followersCounterRef.addValueEventListener(mFollowersListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Followers and Following are read from the same user snapshot, so any change
                // under Users/<user_id> re-runs both counts.
                if (snapshot.hasChild("Followers")) {
                    countUsers = (int) snapshot.child("Followers").getChildrenCount();
                    DisplayNoOfFollowers.setText(Integer.toString(countUsers));

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });




        //Counting the Number of Following.
        followingCounterRef.addValueEventListener(mFollowingListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.hasChild("Following")) {
                    countUsers = (int) snapshot.child("Following").getChildrenCount();
                    DisplayNoOfFollowing.setText(Integer.toString(countUsers));

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is removed from the reference it was added to; otherwise callbacks would
        // keep updating views of a destroyed activity.
        if (mUsersListener != null) mUsersDatabase.removeEventListener(mUsersListener);
        if (mPostsListener != null) postsCounterRef.removeEventListener(mPostsListener);
        if (mFriendsListener != null) friendsCounterRef.removeEventListener(mFriendsListener);
        if (mFollowersListener != null) followersCounterRef.removeEventListener(mFollowersListener);
        if (mFollowingListener != null) followingCounterRef.removeEventListener(mFollowingListener);
        // Closes a dialog still showing because the activity ended before the lookup did, so its
        // window is not leaked.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    public void Call(View view) {

        StartCallActivity();

    }

    public void Chat(View view) {

        Intent starintent = new Intent(UsersProfileActivity.this,ChatRoomActivity.class);
        // The id travels as "user_id" and the name as "user_name" here, while ReportUser uses
        // "uid" and "name".
        starintent.putExtra("user_id", user_id);
        starintent.putExtra("user_name", name);
        starintent.putExtra("email", email);
        starintent.putExtra("contact", contact);

        startActivity(starintent);

    }

    private void StartCallActivity() {

        // ACTION_CALL dials at once instead of opening the dialer, hence the CALL_PHONE check
        // below; a contact of 12345 yields the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + contact));

        if (ActivityCompat.checkSelfPermission(UsersProfileActivity.this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(UsersProfileActivity.this, "Please grant permission to call", Toast.LENGTH_SHORT).show();
            // Returns without calling; the number is dialed only on a later tap once the
            // permission has been granted.
            requestPermission();
            return;
        }
        startActivity(intent);

    }

    //request permission
    private void requestPermission() {

        // Request code 1 identifies this request in the permission result.
        ActivityCompat.requestPermissions(UsersProfileActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);

    }

    public void ReportUser(View view) {

        Intent reportIntent = new Intent(UsersProfileActivity.this, ReportUserActivity.class);
        reportIntent.putExtra("name", name);
        reportIntent.putExtra("email", email);
        reportIntent.putExtra("uid", user_id);
        reportIntent.putExtra("image", image);
        startActivity(reportIntent);

    }

}
