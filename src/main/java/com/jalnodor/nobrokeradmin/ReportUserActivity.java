/*
 * Lets the signed-in user file a complaint about another user, whose name, email, image and uid
 * arrive as intent extras. onCreate resolves the reporting country once, reads the extras and
 * fills the header views. Report then writes the target's details and the typed reason to the
 * database under that country. The country comes from getUserCountry, which tries the SIM and then
 * the network, so location must be set in onCreate before Report runs.
 */
package com.jalnodor.nobrokeradmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Locale;

public class ReportUserActivity extends AppCompatActivity {

    private CircleImageView Image;
    private TextView Name, Email;
    private EditText Reason;

    private String name,uid,email,image,current_user_Id,reason,location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_user);

        // getUserCountry gives a lower-case two-letter ISO code; its name, as HomeFragment names
        // it, becomes the country segment of the report path, e.g. "ke" gives "Kenya".
        // Without a SIM or network country code, the country of the default locale is used.
        location = HomeFragment.countryName(getUserCountry(this));

        // Needs a signed-in user, because with none getCurrentUser returns null and this line
        // throws. The id becomes the last path segment, so each reporter has one report node per
        // target.
        current_user_Id = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // Each of these four extras must be present, because Bundle.get returns null for a missing
        // key and toString on it throws.
        name = getIntent().getExtras().get("name").toString();
        email = getIntent().getExtras().get("email").toString();
        image = getIntent().getExtras().get("image").toString();
        uid = getIntent().getExtras().get("uid").toString();


        Image = findViewById(R.id.userImage);
        Name = findViewById(R.id.nameTextView);
        Email = findViewById(R.id.userEmail);
        Reason = findViewById(R.id.reason);

        Name.setText(name);
        Email.setText("Report " + name + " email address " + email);

        // The placeholder drawable shows in the circle view while the image at that URL is
        // loading.
        Picasso.with(this).load(image).placeholder(R.drawable.avata_user).into(Image);
    }

    public void Report(View v){

        reason = Reason.getText().toString();
        // Only an empty box is rejected; a reason made only of spaces passes and is sent.
        if (reason.isEmpty()){
            Toast.makeText(this, "Please write for reporting User!", Toast.LENGTH_SHORT).show();
        }else {
            // The path is Report, then country, then target uid, then reporter uid, so a second
            // report by the same user about the same target lands on the same node.
            final DatabaseReference ReportRef = FirebaseDatabase.getInstance().getReference().child("Report")
                    .child(location).child(uid).child(current_user_Id);

            final ProgressDialog loadingBar = new ProgressDialog(this);
            loadingBar.setTitle("Reporting User");
            loadingBar.setMessage("Please wait, while we are sending your Complaint of " + name + " User!");
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();

            // The six keys sit side by side, so the report node carries its own copy of the
            // target's details as they were at report time.
            HashMap feedbackMap = new HashMap();
            feedbackMap.put("uid", uid);
            feedbackMap.put("image", image);
            feedbackMap.put("email", email);
            feedbackMap.put("name", name);
            feedbackMap.put("location", location);
            feedbackMap.put("reason", reason);

            // updateChildren overwrites just these keys, so a repeat report replaces the earlier
            // reason. Both branches dismiss the dialog before the toast, so it does not stay up
            // once the write completes.
            ReportRef.updateChildren(feedbackMap).addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    if (task.isSuccessful()){
                        loadingBar.dismiss();
                        Toast.makeText(ReportUserActivity.this, "User reported successfully.", Toast.LENGTH_SHORT).show();
                    }else {
                        loadingBar.dismiss();
                        Toast.makeText(ReportUserActivity.this, "Error Occurred while sending your Complaint!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Closes the screen without writing anything.
     */
    public void Finish(View v){
        finish();
    }

    /**
     * Returns a lower-case two-letter ISO code, or null. The SIM country wins, and the network
     * country is tried only when the SIM gives no two-letter code and the phone is not CDMA.
     * Locale.US keeps the lower-casing independent of the device locale.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        // Reached when neither source gives two letters, or when any call above throws, since the
        // empty catch swallows it.
        return null;
    }

}
