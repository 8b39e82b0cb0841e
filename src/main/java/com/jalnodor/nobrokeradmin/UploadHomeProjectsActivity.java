/*
 * Posts a guide entry to the realtime database from a form holding title, description, address,
 * contacts, five image URL fields and two spinners. Pressing post runs ValidatePostInfo, which
 * reads every field and stops at the first empty one with a toast. When all fields are filled, it
 * shows a blocking progress dialog and calls StoringImageToFirebaseStorage. That method only
 * builds the date-and-time part of the record key before calling SavingPostInformationToDatabase.
 * The image fields are stored as the typed text, and no file is sent to Storage. The save writes
 * the map under the first spinner's value, then "Guides", then the second spinner's value, and
 * dismisses the dialog when the write completes.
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

public class UploadHomeProjectsActivity extends AppCompatActivity {
    private RecyclerView mUploadList;

    String Currency;
    String Image = "None";

    private ProgressDialog loadingBar;
    private FirebaseAuth mAuth;
    private String saveCurrentDate, saveCurrentTime, postRandomName, current_user_id, downloadUrl,downloadUrl1,downloadUrl2,downloadUrl3,downloadUrl4,downloadUrl5;

    private String descriptionString,addressString,titleString;
    private TextView currency;

    private Button mSelectBtn,post;
    private EditText title, description,address,contacts,SelectImage1,SelectImage2,SelectImage3,SelectImage4,SelectImage5;

    private ImageView SelectImage;

    private Spinner spinner1, spinner2;
    private StorageReference PostsImagesRefrence;

    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int Gallery_Pick = 1;


    private DatabaseReference SavingPostToBlogRef;
    private DatabaseReference SavingPostToUserAccountRef;

    private StorageReference mStorage;

    private Bitmap ImageBitmap1,ImageBitmap2,ImageBitmap3;

    private Uri resultUri,ImageUri,ImageUri1,ImageUri2,ImageUri3,ImageUri4,ImageUri5;

    private String Spinner1,Spinner2;
    private String country, contact;
    /**
     * Starts at 1 for each new instance and goes up by one after each successful write; it forms
     * part of the record key.
     */
    int counter = 1;
    private static final int GALLERY_PICK = 1;
    private DatabaseReference propertyRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_home_projects);

        mAuth = FirebaseAuth.getInstance();
        // The uid is a fixed string rather than read from mAuth, and it both fills the uid field
        // and prefixes every record key.
        current_user_id = "YOUR_ADMIN_UID";


        PostsImagesRefrence = FirebaseStorage.getInstance().getReference();


        loadingBar = new ProgressDialog(this);


        title = findViewById(R.id.title);
        contacts = findViewById(R.id.contacts);
        description = findViewById(R.id.description);
        address = findViewById(R.id.address);


        SelectImage1 = findViewById(R.id.SelectImage1);
        SelectImage2 = findViewById(R.id.SelectImage2);
        SelectImage3 = findViewById(R.id.SelectImage3);
        SelectImage4 = findViewById(R.id.SelectImage4);
        SelectImage5 = findViewById(R.id.SelectImage5);

        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);

        mStorage = FirebaseStorage.getInstance().getReference();

        post = findViewById(R.id.post);

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidatePostInfo();
            }
        });

    }

    /**
     * All fields are read before any check, so the fields used by the save step always hold the
     * values seen at this press.
     */
    private void ValidatePostInfo() {

        titleString = title.getText().toString();
        descriptionString = description.getText().toString();
        addressString = address.getText().toString();
        contact = contacts.getText().toString();
        downloadUrl1 = SelectImage1.getText().toString();
        downloadUrl2 = SelectImage2.getText().toString();
        downloadUrl3 = SelectImage3.getText().toString();
        downloadUrl4 = SelectImage4.getText().toString();
        downloadUrl5 = SelectImage5.getText().toString();
        // Both spinners must have a selected item, because getSelectedItem returns null on an
        // empty spinner and toString would then throw.
        Spinner1 = spinner1.getSelectedItem().toString();
        Spinner2 = spinner2.getSelectedItem().toString();
        // Checks run in form order, and only the first empty field is reported. For example, an
        // empty address with an empty image 3 shows only the Address toast.
        if (TextUtils.isEmpty(titleString)) {
            Toast.makeText(this, "Please complete the form to continue(Title)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(descriptionString)) {
            Toast.makeText(this, "Please complete the form to continue(Description)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressString)) {
            Toast.makeText(this, "Please complete the form to continue(Address)!", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, "Please complete the form to continue(Contacts)!", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(downloadUrl1)) {
            Toast.makeText(this, "Please Select Property Images 1!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(downloadUrl2)) {
            Toast.makeText(this, "Please Select Property Images 2!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(downloadUrl3)) {
            Toast.makeText(this, "Please Select Property Images 3!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(downloadUrl4)) {
            Toast.makeText(this, "Please Select Property Images 4!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(downloadUrl5)) {
            Toast.makeText(this, "Please Select Property Images 5!", Toast.LENGTH_SHORT).show();
        } else {
            loadingBar.setTitle("Posting Item");
            loadingBar.setMessage("Please wait, while we are adding  your Item to list...");
            // The dialog cannot be dismissed by tapping outside it; only the write's completion
            // callback closes it.
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();

            StoringImageToFirebaseStorage();
        }
    }

    private void StoringImageToFirebaseStorage() {
        Calendar calFordDate = Calendar.getInstance();
        // The "MMMM" pattern gives the full month name in the device's default locale, so the key
        // text varies with locale.
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
        saveCurrentDate = currentDate.format(calFordDate.getTime());
        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm");
        saveCurrentTime = currentTime.format(calFordDate.getTime());
        // Date and time are joined with no separator. For example, "07-June-2030" and "14:05"
        // become "07-June-203014:05", so this part of the key has minute resolution.
        postRandomName = saveCurrentDate + saveCurrentTime;


        SavingPostInformationToDatabase();

    }

    private void SavingPostInformationToDatabase() {
        // For spinner values "Kenya" and "Villa" the path is Kenya/Guides/Villa. Firebase rejects
        // keys containing ".", "#", "$", "[" or "]", so spinner entries must avoid those
        // characters.
        propertyRef = FirebaseDatabase.getInstance().getReference().child(Spinner1).child("Guides").child(Spinner2);

        HashMap postMap = new HashMap();

        postMap.put("uid", current_user_id);
        postMap.put("date", saveCurrentDate);
        postMap.put("time", saveCurrentTime);
        postMap.put("country", country);
        postMap.put("currency", Currency);
        postMap.put("title", titleString);
        // The title is written twice, as "title" and as "name".
        postMap.put("name", titleString);
        postMap.put("premium","NotPremium");
        // The server replaces this placeholder with its own time in milliseconds since the epoch
        // when it applies the write.
        postMap.put("timestamp", ServerValue.TIMESTAMP);
        // The address is also written twice, as "address2" and as "location".
        postMap.put("address2", addressString);
        postMap.put("contact", contact);
        postMap.put("image1", downloadUrl1);
        postMap.put("image2", downloadUrl2);
        postMap.put("image3", downloadUrl3);
        postMap.put("image4", downloadUrl4);
        postMap.put("image5", downloadUrl5);
        postMap.put("location", addressString);
        postMap.put("category", Spinner2);
        postMap.put("logo", "logo");
        postMap.put("description", descriptionString);

        // The key is the uid, then date+time, then counter, then a generated unique id. updateChildren
        // merges into an existing record, so a repeated key would overwrite the listed fields. The
        // generated id keeps keys distinct even though counter restarts at 1 on recreation.
        propertyRef.child(current_user_id + postRandomName+counter+propertyRef.push().getKey()).updateChildren(postMap)
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        // Both branches close the dialog, but only a failure shows a message;
                        // success gives no toast.
                        if (task.isSuccessful()) {

                            // Advanced only on success. The form is left filled in either
                            // case.
                            counter++;

                            loadingBar.dismiss();

                        } else {
                            loadingBar.dismiss();
                            Toast.makeText(UploadHomeProjectsActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
