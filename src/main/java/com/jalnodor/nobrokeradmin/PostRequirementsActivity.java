/*
 * Collects six text fields, checks them in order, and writes one requirement under a new push key
 * at <country>/PipoRequirements. The entry also holds the poster's uid, a formatted date and a
 * server timestamp. The screen finishes only when the write succeeds, so after a failure the form
 * stays filled for another try.
 */
package com.jalnodor.nobrokeradmin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The form for a new requirement. It is stored under <country>/PipoRequirements, with the
 * device's country as RequirementsFragment works it out, and every field is required.
 */
public class PostRequirementsActivity extends AppCompatActivity {

    /**
     * Each of these must be non-empty before PostRequirement writes anything.
     */
    private EditText title, description, location, averageAmounts, contacts, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_requirements);

        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        location = findViewById(R.id.location);
        averageAmounts = findViewById(R.id.averageAmounts);
        contacts = findViewById(R.id.contacts);
        email = findViewById(R.id.email);
    }

    public void PostRequirement(View view) {
        String titleString = title.getText().toString();
        String descriptionString = description.getText().toString();
        String locationString = location.getText().toString();
        String amountString = averageAmounts.getText().toString();
        String contactString = contacts.getText().toString();
        String emailString = email.getText().toString();

        // The checks run in form order and stop at the first empty field, so each toast names just
        // one field. Whitespace-only input counts as filled, because TextUtils.isEmpty only tests
        // for null or zero length.
        if (TextUtils.isEmpty(titleString)) {
            Toast.makeText(this, "Please complete the form to continue(Title)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(descriptionString)) {
            Toast.makeText(this, "Please complete the form to continue(Description)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(locationString)) {
            Toast.makeText(this, "Please complete the form to continue(Location)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(amountString)) {
            Toast.makeText(this, "Please complete the form to continue(Amount)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contactString)) {
            Toast.makeText(this, "Please complete the form to continue(Contacts)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(emailString)) {
            Toast.makeText(this, "Please complete the form to continue(Email)!", Toast.LENGTH_SHORT).show();
        } else {
            // Requires a signed-in user; the uid is stored with the entry to link it to its
            // poster.
            String current_user_id = FirebaseAuth.getInstance().getCurrentUser().getUid();
            Calendar calendar = Calendar.getInstance();
            // Day, full month name and four-digit year joined by hyphens, using the device's
            // default locale and time zone.
            String saveCurrentDate = new SimpleDateFormat("dd-MMMM-yyyy").format(calendar.getTime());
            // This is the same lookup PostPropertyActivity uses to put the device's country first,
            // so the requirement lands under the country name the home screen uses. The name then
            // becomes a database path segment.
            String country = HomeFragment.countryName(UserDashActivity.getUserCountry(this));

            HashMap<String, Object> requirementMap = new HashMap<>();
            requirementMap.put("uid", current_user_id);
            requirementMap.put("title", titleString);
            requirementMap.put("description", descriptionString);
            requirementMap.put("location", locationString);
            requirementMap.put("averageAmounts", amountString);
            requirementMap.put("contacts", contactString);
            requirementMap.put("email", emailString);
            requirementMap.put("date", saveCurrentDate);
            // The server fills in this value at write time, while date comes from the device's
            // clock, so the two can disagree across time zones.
            requirementMap.put("timestamp", ServerValue.TIMESTAMP);

            // push() creates a fresh key on each call, so posting the same form twice makes two
            // entries.
            FirebaseDatabase.getInstance().getReference().child(country).child("PipoRequirements")
                    .push().updateChildren(requirementMap)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // finish() runs only on success, so after an error the entered text
                            // stays in place to be sent again.
                            if (task.isSuccessful()) {
                                Toast.makeText(PostRequirementsActivity.this, "Your requirement is posted.", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(PostRequirementsActivity.this, "Error Occurred while posting your requirement.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    public void Finish(View view) {
        finish();
    }
}
