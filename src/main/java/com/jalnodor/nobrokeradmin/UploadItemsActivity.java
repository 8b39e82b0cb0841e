/*
 * Collects a listing from a form and writes it as one record to the Firebase Realtime Database.
 * Pressing post runs ValidatePostInfo, which copies every field into member variables and stops at
 * the first empty one with a toast. Only a complete form opens the progress dialog and calls
 * StoringImageToFirebaseStorage, which stamps the date and time and then calls
 * SavingPostInformationToDatabase. That last step writes under the location and category picked in
 * the two spinners and dismisses the dialog when the write completes. The five image fields are
 * plain text whose contents are stored as the image links, and nothing is uploaded to Storage.
 */
package com.jalnodor.nobrokeradmin;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class UploadItemsActivity extends AppCompatActivity {

    private static final int Gallery_Pick = 1;
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Goes into each record key; it starts at 1 whenever the activity is created and doubles after
     * every successful write.
     */
    int counter = 1;
    private static final int GALLERY_PICK = 1;
    private ProgressDialog loadingBar;
    private StorageReference mStorage;
    private StorageReference PostsImagesRefrence;
    private Bitmap ImageBitmap1, ImageBitmap2, ImageBitmap3;
    /**
     * downloadUrl1 to downloadUrl5 hold whatever text the five image fields contain at validation
     * time, not links returned by an upload.
     */
    private String saveCurrentDate, saveCurrentTime, postRandomName, downloadUrl, downloadUrl1,downloadUrl2,downloadUrl3,downloadUrl4,downloadUrl5;
    private DatabaseReference SavingPostToBlogRef, SavingPostToUserAccountRef;
    private Uri resultUri, ImageUri, ImageUri1, ImageUri2, ImageUri3,ImageUri4,ImageUri5;
    String Image = "None";
    private FirebaseAuth mAuth;
    private String current_user_id, contact, country, Currency;
    private DatabaseReference propertyRef;
    /**
     * Spinner1 and Spinner2 hold the selected location and category text, copied in
     * ValidatePostInfo and read later when the record is written.
     */
    private String titleString, costsString, descriptionString, addressString,Spinner1,Spinner2;
    private EditText title, contacts, costs, description, address,SelectImage1,SelectImage2,SelectImage3,SelectImage4,SelectImage5;
    private Button mSelectBtn;
    private RecyclerView mUploadList;

    private Spinner spinner1,spinner2;

    private ImageView SelectImage;
    private Button post;
    private TextView currency;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_items);


        //Instantiate firebase instances
        mAuth = FirebaseAuth.getInstance();
        current_user_id = "ADMIN_USER_ID_PLACEHOLDER";
        PostsImagesRefrence = FirebaseStorage.getInstance().getReference();

        loadingBar = new ProgressDialog(this);

        title = findViewById(R.id.title);

        contacts = findViewById(R.id.contacts);
        costs = findViewById(R.id.costs);
        description = findViewById(R.id.description);
        address = findViewById(R.id.address);
        SelectImage1 =  findViewById(R.id.SelectImage1);
        SelectImage2 =  findViewById(R.id.SelectImage2);
        SelectImage3 =  findViewById(R.id.SelectImage3);
        SelectImage4 =  findViewById(R.id.SelectImage4);
        SelectImage5 =  findViewById(R.id.SelectImage5);
               spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);

        mStorage = FirebaseStorage.getInstance().getReference();
        //Post Property Button
        post = findViewById(R.id.post);
        // The click does nothing but validate; the write is only reached from a valid form.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ValidatePostInfo();
            }
        });

    }



    /**
     * Every field is read before any check runs, so even a rejected attempt overwrites the values
     * kept from the last one. The checks run title, cost, description, address, contacts, then
     * images 1 to 5, and only the first empty field gets a toast. TextUtils.isEmpty is true for
     * null or zero length, so a field holding only spaces passes.
     */
    private void ValidatePostInfo() {
        titleString = title.getText().toString();
        costsString = costs.getText().toString();
        descriptionString = description.getText().toString();
        addressString = address.getText().toString();
        contact =  contacts.getText().toString();
        downloadUrl1 =  SelectImage1.getText().toString();
        downloadUrl2 =  SelectImage2.getText().toString();
        downloadUrl3 =  SelectImage3.getText().toString();
        downloadUrl4 =  SelectImage4.getText().toString();
        downloadUrl5 =  SelectImage5.getText().toString();
        // The selected entry's text becomes a database path segment and, for spinner1, the country
        // name matched against ISO countries.
        Spinner1 = spinner1.getSelectedItem().toString();
        Spinner2 = spinner2.getSelectedItem().toString();

        if (TextUtils.isEmpty(titleString)) {
            Toast.makeText(this, "Please complete the form to continue(Title)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(costsString)) {
            Toast.makeText(this, "Please complete the form to continue(Cost)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(descriptionString)) {
            Toast.makeText(this, "Please complete the form to continue(Description)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressString)) {
            Toast.makeText(this, "Please complete the form to continue(Address)!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, "Please complete the form to continue(Contacts)!", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(downloadUrl1)) {
            Toast.makeText(this, "Please Select Property Images 1!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(downloadUrl2)) {
            Toast.makeText(this, "Please Select Property Images 2!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(downloadUrl3)) {
            Toast.makeText(this, "Please Select Property Images 3!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(downloadUrl4)) {
            Toast.makeText(this, "Please Select Property Images 4!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(downloadUrl5)) {
            Toast.makeText(this, "Please Select Property Images 5!", Toast.LENGTH_SHORT).show();
        }
        else {
            loadingBar.setTitle("Posting Item");
            loadingBar.setMessage("Please wait, while we are adding  your Item to list...");
            // A tap outside cannot close the dialog, so it stays up until the write's completion
            // listener dismisses it.
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();
            StoringImageToFirebaseStorage();
        }
    }

    /**
     * "dd-MMMM-yyyy" spells the month out in full, in the device's default language because no
     * Locale is passed, and "HH:mm" is 24-hour hours and minutes.
     */
    private void StoringImageToFirebaseStorage() {

        Calendar calForDate = Calendar.getInstance();
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
        saveCurrentDate = currentDate.format(calForDate.getTime());

        Calendar calForTime = Calendar.getInstance();
        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm");
        saveCurrentTime = currentTime.format(calForDate.getTime());


        // Date and time are joined with no separator at minute resolution, so two posts in the
        // same minute share this value; the suffixes of the key tell them apart.
        postRandomName = saveCurrentDate + saveCurrentTime;

        SavingPostInformationToDatabase();

    }

    private void SavingPostInformationToDatabase() {

        // The record lives at /location/category/Featured/key; Firebase child() throws on '.',
        // '#', '$', '[' or ']', so spinner entries must avoid them.
        propertyRef = FirebaseDatabase.getInstance().getReference().child(Spinner1).child(Spinner2).child("Featured");

        // The location is a country; its currency is the one the country's ISO code gives.
        country = Spinner1;
        // Each ISO code's country name in English is compared with the location text; for "Uganda"
        // the match is code UG and Currency becomes "UGX". With no match Currency keeps whatever
        // it held before, which is null if nothing has matched since the activity was created.
        for (String code : Locale.getISOCountries()) {
            Locale place = new Locale("", code);
            if (place.getDisplayCountry(Locale.ENGLISH).equals(country)) {
                Currency = java.util.Currency.getInstance(place).getCurrencyCode();
            }
        }

        // The raw HashMap fits updateChildren's map parameter. The title fills both "title" and
        // "name", the cost fills "cost1" and "cost2", and location and country both carry the
        // spinner1 text.
        HashMap postMap = new HashMap();

        postMap.put("uid", current_user_id);
        postMap.put("date", saveCurrentDate);
        postMap.put("time", saveCurrentTime);
        postMap.put("country", country);
        postMap.put("currency", Currency);
        postMap.put("title", titleString);
        postMap.put("name", titleString);
        postMap.put("cost1", costsString);
        postMap.put("cost2", costsString);
        postMap.put("premium", "NotPremium");
        // The database replaces this placeholder with its own clock in milliseconds when the write
        // is applied, so the time does not depend on the phone's clock.
        postMap.put("timestamp", ServerValue.TIMESTAMP);
        postMap.put("address2", addressString);
        postMap.put("contact", contact);
        postMap.put("image1", downloadUrl1);
        postMap.put("image2", downloadUrl2);
        postMap.put("image3", downloadUrl3);
        postMap.put("image4", downloadUrl4);
        postMap.put("image5", downloadUrl5);
        postMap.put("location", Spinner1);
        postMap.put("category", Spinner2);
        postMap.put("description", descriptionString);


        // The key is uid + date + time + counter + a pushed key, which keeps keys distinct even
        // though counter restarts at 1 on recreation.
        propertyRef.child(current_user_id + postRandomName+counter+propertyRef.push().getKey()).updateChildren(postMap)
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {


                        // The counter changes only on success.
                        if (task.isSuccessful()) {
                            // Doubling, not incrementing: 1 becomes 2, then 4, then 8.
                            counter = counter+counter;
                            loadingBar.dismiss();
                        } else {
                            loadingBar.dismiss();
                            // The form keeps its text on failure, so pressing post again rereads
                            // it and retries under a fresh pushed key.
                            Toast.makeText(UploadItemsActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }
}
