/*
 * Hosts the home screen. A bottom navigation bar swaps HomeFragment and RequirementsFragment into
 * one container, and click handlers route to login, a dashboard or the store listing. Each onStart
 * needs a signed-in user; without one it opens LoginUserActivity and finishes. With one, it writes
 * "true" to that user's online flag under Users and attaches a listener on the Updates node that
 * shows or hides an update notice. onStop detaches that listener and overwrites the online flag
 * with a server timestamp, so the two callbacks must stay paired or listeners would stack up.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the listener attached in onStart so onStop can detach that exact instance; it is null
     * whenever no listener is attached.
     */
    private ValueEventListener updatesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs on every creation, including recreation after a configuration change, so the home
        // tab replaces any restored fragment before a tab is tapped.
        loadFragment(new HomeFragment());
        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        navView.setOnNavigationItemSelectedListener(HomeActivity.this);
    }

    /**
     * Replaces whatever fragment is in fragment_container and returns true. A null fragment leaves
     * the screen unchanged and returns false, and the navigation callback passes that on so the
     * tapped item is not marked selected.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays null for any menu id other than the two cases below, so such an item makes
        // loadFragment return false.
        Fragment fragment = null;

        switch (item.getItemId()) {
            case R.id.navigation_home:
                fragment = new HomeFragment();
                break;

            case R.id.navigation_recommended:
                fragment = new RequirementsFragment();
                break;
        }
        return loadFragment(fragment);
    }

    /**
     * Click handler for the clicked View. With no signed-in user it opens LoginUserActivity.
     * Otherwise it reads UserType/<uid>/type and opens AdminDashActivity only for the exact string
     * "Admin"; "User", any other value or a missing node all lead to UserDashActivity.
     */
    public void LoadUserActivity(View view){
        if (FirebaseAuth.getInstance().getCurrentUser() == null){
            Intent loginActivity = new Intent(HomeActivity.this, LoginUserActivity.class);
            startActivity(loginActivity);
        }
        else {
            final String online_user_id = FirebaseAuth.getInstance().getCurrentUser().getUid();
            FirebaseDatabase.getInstance().getReference().child("UserType").child(online_user_id)
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()){
                                String userType = dataSnapshot.child("type").getValue().toString();
                                if (userType.equals("Admin")){
                                    Intent adminDashActivity = new Intent(HomeActivity.this, AdminDashActivity.class);
                                    startActivity(adminDashActivity);
                                }
                                else if (userType.equals("User")){
                                    Intent userDashActivity = new Intent(HomeActivity.this, UserDashActivity.class);
                                    startActivity(userDashActivity);
                                }
                                else {
                                    Intent userDashActivity = new Intent(HomeActivity.this, UserDashActivity.class);
                                    startActivity(userDashActivity);
                                }
                            }
                            else {
                                Intent userDashActivity = new Intent(HomeActivity.this, UserDashActivity.class);
                                startActivity(userDashActivity);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

        }
    }
    @Override
    public void onStart() {
        super.onStart();

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        //Mark the user online and show the update notice when a newer version is published
        if (mAuth.getCurrentUser() == null) {
            sendToStart();
        } else {
            String online_user_id = mAuth.getCurrentUser().getUid();
            DatabaseReference stateRef = FirebaseDatabase.getInstance().getReference().child("Users").child(online_user_id);
            // keepSynced keeps a local copy of this user's node in sync with the server.
            stateRef.keepSynced(true);
            // Stored as the string "true", not a boolean. onStop replaces it with a numeric server
            // timestamp, so readers of this flag see either form.
            stateRef.child("online").setValue("true");

            DatabaseReference UpdatesData = FirebaseDatabase.getInstance().getReference().child("Updates");
            UpdatesData.keepSynced(true);
            // A new listener is built on every onStart and kept in the field, so onStop removes
            // exactly this instance.
            updatesListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()){
                        String LatesVersionStr = dataSnapshot.child("versionNumber").getValue().toString();

                        PackageInfo pInfo = null;
                        try {
                            pInfo = getApplicationContext()
                                    .getPackageManager()
                                    .getPackageInfo(getPackageName(), 0);
                            String currentVersion = pInfo.versionName;

                            RelativeLayout notification = findViewById(R.id.notification);
                            // Exact string comparison with the installed versionName: the notice
                            // is hidden only on an exact match, e.g. "1.2" against "1.2.0" shows
                            // it.
                            if (currentVersion.equals(LatesVersionStr)){
                                notification.setVisibility(View.GONE);
                            }
                            else {
                                notification.setVisibility(View.VISIBLE);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            };
            UpdatesData.addValueEventListener(updatesListener);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removing through a fresh reference to the same "Updates" path detaches the listener
        // added in onStart. Clearing the field stops a later onStop from removing it again.
        if (updatesListener != null) {
            FirebaseDatabase.getInstance().getReference().child("Updates").removeEventListener(updatesListener);
            updatesListener = null;
        }

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null) {
            String online_user_id = mAuth.getCurrentUser().getUid();
            DatabaseReference stateRef = FirebaseDatabase.getInstance().getReference().child("Users").child(online_user_id);
            stateRef.keepSynced(true);
            // ServerValue.TIMESTAMP is filled in by the server with milliseconds since the epoch,
            // recording when the user left this screen.
            stateRef.child("online").setValue(ServerValue.TIMESTAMP);
        }
    }

    private void sendToStart() {
        Intent startIntent = new Intent(HomeActivity.this, LoginUserActivity.class);
        startActivity(startIntent);
        // finish() removes HomeActivity from the back stack, so Back from the login screen does
        // not return here.
        finish();
    }

    /**
     * Click handler behind the update notice; it opens the app's Play Store listing through an
     * ACTION_VIEW intent.
     */
    public void UpdateApp(View v){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.geofstardevelopers.nobroker&hl=en"));
        startActivity(intent);
    }

}
