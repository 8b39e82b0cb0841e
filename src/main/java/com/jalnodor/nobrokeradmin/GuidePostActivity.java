/*
 * Lets a signed-in user add a business listing to the guides of their detected country. The user
 * picks an image, which is cropped to a square and previewed, then fills in the form and chooses a
 * category. Posting runs a fixed chain: ValidatePostInfo checks the fields,
 * StoringImageToFirebaseStorage compresses the cropped image and uploads it to Storage, and on
 * success SavingPostInformationToDatabase writes the record under <country>/Guides/<category>,
 * which is the path GuideActivity reads. Date, time, name and download URL are stored in fields by
 * one step and read by the next, so the steps only work in that order.
 */
package com.jalnodor.nobrokeradmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class GuidePostActivity extends AppCompatActivity {

    /**
     * Request code for the gallery chooser; Gallery_Pick holds the same value.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    String Image = "None";
    /**
     * Records which image slot opened the gallery; only "Image1" is acted on when the crop
     * returns.
     */
    String SelectedImage = "None";
    /**
     * Suffix of the database key. It starts at 1 and is incremented after a successful write.
     */
    int counter = 1;
    Bitmap thumb_bitmap = null;
    private EditText title;
    private EditText contacts;
    private FirebaseAuth mAuth;
    private EditText description;
    private EditText address;
    private EditText SelectImage1;
    private EditText SelectImage2;
    private EditText SelectImage3;
    private EditText SelectImage4;
    private EditText SelectImage5;
    private EditText website;
    private TextView currency;
    private ProgressDialog loadingBar;
    private String saveCurrentDate;
    private String saveCurrentTime;
    private String postRandomName;
    private String contact;
    private String location;
    private String country;
    String Currency;
    private String titleString;
    private String descriptionString;
    private String addressString;
    private String websiteString;
    private String Spinner2;
    private String current_user_id;
    private Button mSelectBtn;
    private StorageReference mStorage;
    private String downloadUrl;
    private String downloadUrl1;
    private String downloadUrl2;
    private String downloadUrl3;
    private String downloadUrl4;
    private String downloadUrl5;
    private RecyclerView mUploadList;
    private Spinner spinner2;
    private DatabaseReference SavingPostToUserAccountRef;
    private DatabaseReference SavingPostToBlogRef;
    private StorageReference PostsImagesRefrence;
    private DatabaseReference propertyRef;
    private Button post;
    Uri filePath;
    private Uri ImageUri, ImageUri1, ImageUri2, ImageUri3, ImageUri4, ImageUri5;
    private Uri resultUri;
    private ImageView SelectImage;
    Bitmap bitmap;
    private Bitmap ImageBitmap1;
    private Bitmap ImageBitmap2;
    private Bitmap ImageBitmap3;
    private static final int Gallery_Pick = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_post);

        mAuth = FirebaseAuth.getInstance();
        // Assumes a signed-in user. The uid prefixes both the storage file name and the database
        // key.
        current_user_id = mAuth.getCurrentUser().getUid();

        // An unknown country falls back to the device locale's country, as GuideActivity does.
        location = HomeFragment.countryName(getUserCountry(GuidePostActivity.this));

        PostsImagesRefrence = FirebaseStorage.getInstance().getReference();
        loadingBar = new ProgressDialog(this);
        title = findViewById(R.id.title);
        contacts = findViewById(R.id.contacts);
        description = findViewById(R.id.description);
        address = findViewById(R.id.address);
        SelectImage = findViewById(R.id.SelectImage);
        // Tapping the image sets the slot before opening the gallery, so the crop result knows
        // where it belongs.
        SelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedImage = "Image1";
                OpenGallery();
            }
        });
        SelectImage1 = findViewById(R.id.SelectImage1);

        SelectImage2 = findViewById(R.id.SelectImage2);
        SelectImage3 = findViewById(R.id.SelectImage3);
        SelectImage4 = findViewById(R.id.SelectImage4);
        SelectImage5 = findViewById(R.id.SelectImage5);

        website = findViewById(R.id.website);
        spinner2 = findViewById(R.id.spinner2);


        mStorage = FirebaseStorage.getInstance().getReference();

        post = findViewById(R.id.post);
        // Validation starts the upload chain; nothing is uploaded unless every check passes.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidatePostInfo();

            }
        });
    }

    private void OpenGallery() {

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "SELECT IMAGE"), RESULT_LOAD_IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image is passed straight to the cropper; the crop's own result comes back
        // through the second branch below.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {

            // The crop is locked to a 1:1 ratio, with a minimum crop window of 1000 by 500 pixels.
            CropImage.activity(data.getData()).setAspectRatio(1, 1).setMinCropWindowSize(1000, 500).start(this);

        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // resultUri is the file later compressed and uploaded; ImageUri1 only marks that
                // slot one has an image, for validation.
                resultUri = result.getUri();

                if (SelectedImage.equals("Image1")) {
                    ImageUri1 = resultUri;
                    File thumb_filePath = new File(ImageUri1.getPath());
                    SelectImage.setImageURI(resultUri);

                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                // The cropper's error is shown to the user and nothing is stored.
                Exception error = result.getError();
                Toast.makeText(GuidePostActivity.this, "Error occurred: " + error, Toast.LENGTH_LONG).show();

            }
        }
    }


    private void ValidatePostInfo() {

        titleString = title.getText().toString();
        addressString = address.getText().toString();
        contact = contacts.getText().toString();
        descriptionString = description.getText().toString();
        websiteString = website.getText().toString();

        // The spinner's placeholder entry is compared by its literal text.
        Spinner2 = spinner2.getSelectedItem().toString();

        // Checks run in order, and the first failure shows its message and stops. For example, an
        // empty title and an empty website only report the title.
        if (Spinner2.equals("Select Business Category")) {
            Toast.makeText(GuidePostActivity.this, "Please Select Business Category!", Toast.LENGTH_SHORT).show();
        } else if (ImageUri1 == null) {
            Toast.makeText(GuidePostActivity.this, "Please Select Property Images 1!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(titleString)) {
            Toast.makeText(this, "Please complete the form to continue(Title)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(websiteString)) {
            Toast.makeText(this, "Please complete the form to continue(Website URL)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(descriptionString)) {
            Toast.makeText(this, "Please complete the form to continue(Description)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressString)) {
            Toast.makeText(this, "Please complete the form to continue(Address)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, "Please complete the form to continue(Contacts)!", Toast.LENGTH_SHORT).show();
        } else {

            loadingBar.setTitle("Uploading Business");
            loadingBar.setMessage("Please wait, while we are adding  your Business to list...");
            // Touching outside does not close the dialog; every success and failure path later
            // dismisses it.
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();

            StoringImageToFirebaseStorage();
        }


    }


    private void StoringImageToFirebaseStorage() {

        // The date has a two-digit day, the full month name and a four-digit year; the time below
        // is 24-hour HH:mm taken from the same calForDate instant.
        Calendar calForDate = Calendar.getInstance();
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
        saveCurrentDate = currentDate.format(calForDate.getTime());

        Calendar.getInstance();
        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm");
        saveCurrentTime = currentTime.format(calForDate.getTime());

        // Date and time are joined with no separator; a pushed key keeps names within one minute apart.
        postRandomName = saveCurrentDate + saveCurrentTime + FirebaseDatabase.getInstance().getReference().push().getKey();

        // The literal 1 is appended as text, e.g. uid "u" and name "N" give post_images/uN1.jpg.
        final StorageReference filePath1 = PostsImagesRefrence.child("post_images").child(current_user_id + postRandomName + 1 + ".jpg");
        // Compress the cropped image into a small JPEG thumbnail before upload
        File actual_image = new File(resultUri.getPath());
        // Shrinks the crop to fit within 200 by 200 pixels at quality 50 before upload.
        try {
            thumb_bitmap = new Compressor(this)
                    .setMaxWidth(200)
                    .setMaxHeight(200)
                    .setQuality(50)
                    .compressToBitmap(actual_image);
        } catch (IOException e) {
            // On failure the dialog is closed and the method returns, so no upload or database
            // write happens.
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(GuidePostActivity.this, "Error occurred: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes the bitmap as JPEG at quality 50 into memory for putBytes.
        thumb_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] thumb_byte = baos.toByteArray();
        UploadTask uploadTask1 = filePath1.putBytes(thumb_byte);
        uploadTask1.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(Task<UploadTask.TaskSnapshot> task) {

                if (task.isSuccessful()) {
                    // The database write starts only after the upload succeeds, so image1 always
                    // holds the uploaded file's URL.
                    downloadUrl1 = task.getResult().getDownloadUrl().toString();

                    Toast.makeText(GuidePostActivity.this, "Image uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();
                    SavingPostInformationToDatabase();

                } else {
                    // A failed upload closes the dialog and skips the database write.
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(GuidePostActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();

                }
            }
        });


    }

    private void SavingPostInformationToDatabase() {

        // The country comes from detection and the category from the spinner, matching
        // GuideActivity's read path <country>/Guides/<category>.
        propertyRef = FirebaseDatabase.getInstance().getReference().child(location).child("Guides").child(Spinner2);
        HashMap postsMap = new HashMap();
        postsMap.put("uid", current_user_id);
        postsMap.put("date", saveCurrentDate);
        postsMap.put("time", saveCurrentTime);
        postsMap.put("country", country);
        postsMap.put("currency", Currency);
        postsMap.put("title", titleString);
        // The title is stored twice; GuideActivity's rows show the name field.
        postsMap.put("name", titleString);
        postsMap.put("premium", "NotPremium");
        // A server-side placeholder that the database replaces with the server's time in
        // milliseconds.
        postsMap.put("timestamp", ServerValue.TIMESTAMP);
        postsMap.put("address2", addressString);
        postsMap.put("contact", contact);
        postsMap.put("image1", downloadUrl1);
        // The other image slots and the logo get fixed placeholder strings.
        postsMap.put("image2", "default");
        postsMap.put("image3", "default");
        postsMap.put("image4", "default");
        postsMap.put("image5", "default");
        postsMap.put("location", addressString);
        postsMap.put("category", Spinner2);
        postsMap.put("logo", "logo");
        postsMap.put("website", websiteString);
        postsMap.put("description", descriptionString);

        // The key is uid + postRandomName + counter; updateChildren merges into any record with
        // the same key.
        propertyRef.child(current_user_id + postRandomName + counter).updateChildren(postsMap).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {

                    // After a successful write the form closes; the incremented counter only
                    // matters to a later write from this same instance.
                    counter++;
                    loadingBar.dismiss();
                    finish();

                } else {
                    loadingBar.dismiss();
                    Toast.makeText(GuidePostActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // Returns the lower-case ISO country code of the SIM or network, or null if unknown
    public static String getUserCountry(Context context) {
        // Same lookup as GuideActivity.getUserCountry: SIM code first, then the network code on
        // non-CDMA phones, with any exception giving null.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();


            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Layout click handler that closes the form without posting.
     */
    public void Finish(View view) {
        finish();
    }
}
