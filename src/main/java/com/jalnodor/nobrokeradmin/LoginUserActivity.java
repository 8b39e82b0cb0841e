/*
 * Sign-in runs as a chain of asynchronous steps. The button calls SignIn, which checks the fields
 * and asks FirebaseAuth to sign in. On success, CreateUserRecord reads Users/<uid> once, fills in
 * defaults if needed and then navigates. Any failure shows a toast and leaves the user on this
 * screen.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The sign-in screen: e-mail and password, both required. A signed-in user goes to HomeActivity;
 * a first sign-in also creates the Users/<uid> record that the dashboards read.
 */
public class LoginUserActivity extends AppCompatActivity {

    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        findViewById(R.id.signInBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn();
            }
        });
    }

    private void SignIn() {
        // The e-mail is trimmed but the password is used exactly as typed, so its spaces count.
        final String emailString = email.getText().toString().trim();
        String passwordString = password.getText().toString();

        // The e-mail is checked first, so when both fields are empty only the e-mail prompt
        // appears.
        if (TextUtils.isEmpty(emailString)) {
            Toast.makeText(this, "Please enter your e-mail!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordString)) {
            Toast.makeText(this, "Please enter your password!", Toast.LENGTH_SHORT).show();
        } else {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(emailString, passwordString)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                CreateUserRecord(emailString);
                            } else {
                                // A failed sign-in shows the auth error and stays on this screen.
                                Toast.makeText(LoginUserActivity.this, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Writes the fields that the dashboards read when the user has none yet, then opens
     * HomeActivity as the only screen of the task.
     */
    private void CreateUserRecord(final String emailString) {
        // After a successful sign-in getCurrentUser is set, so this path uses the account that
        // just signed in.
        final DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("Users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // "name" alone marks an existing record; a record that already has it is left as
                // it is.
                if (!dataSnapshot.hasChild("name")) {
                    String userCountry = UserDashActivity.getUserCountry(LoginUserActivity.this);
                    Map<String, Object> userMap = new HashMap<>();
                    // split("@")[0] keeps only the text before the first '@' as the display name.
                    userMap.put("name", emailString.split("@")[0]);
                    userMap.put("email", emailString);
                    // Turns the code from UserDashActivity.getUserCountry into its display name in
                    // the default locale; a null code is swapped for a string first, so the Locale
                    // constructor always gets one.
                    userMap.put("country", new Locale("", userCountry != null ? userCountry : "").getDisplayCountry());
                    userMap.put("image", "default");
                    userMap.put("thumb_image", "default");
                    // updateChildren writes only the listed keys and is not waited on; navigation
                    // below goes ahead at once.
                    userRef.updateChildren(userMap);
                }
                Intent homeIntent = new Intent(LoginUserActivity.this, HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this screen and any below it, so Back
                // from HomeActivity does not return here.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // If the read is cancelled, the user stays on this screen even though the sign-in
                // itself succeeded.
                Toast.makeText(LoginUserActivity.this, "Error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
