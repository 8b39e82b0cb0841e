/*
 * Lets the signed-in user replace their picture. SelectImage opens a content chooser, and
 * onActivityResult sends the picked image to the cropper with a 1:1 ratio. When the crop returns,
 * UploadImage builds a small JPEG thumbnail, uploads the full crop and then the thumbnail to
 * Firebase Storage, and writes both download URLs to the user's node in one update. A live
 * listener on the user's image value, attached in onCreate and removed in onDestroy, refreshes the
 * picture on screen as soon as the update lands. loadingBar is shown once a crop succeeds and is
 * dismissed on each path that ends the upload, whether it succeeds or fails.
 */
package com.jalnodor.nobrokeradmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;
import id.zelory.compressor.Compressor;

/**
 * Changes the signed-in user's picture: the picked image is cropped square, uploaded as it is and
 * as a 200 by 200 thumbnail, and the two URLs are stored as Users/<uid>/image and thumb_image.
 */
public class ChangeImageActivity extends AppCompatActivity {

    /**
     * Request code for the chooser. The crop step reports back under the cropper library's own
     * request code, so onActivityResult tells the two results apart by code.
     */
    private static final int Gallery_Pick = 1;

    private CircleImageView profileImage;
    private DatabaseReference UserRef;
    private StorageReference ProfileImagesRef;
    private ProgressDialog loadingBar;
    private String current_user_id;
    /**
     * Kept so onDestroy can detach this same listener from Users/<uid>/image, because a value
     * listener stays attached to its reference until it is removed.
     */
    private ValueEventListener imageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image);

        // Requires a signed-in user. The uid names both the user's database node and the storage
        // file names used by UploadImage.
        current_user_id = FirebaseAuth.getInstance().getCurrentUser().getUid();
        UserRef = FirebaseDatabase.getInstance().getReference().child("Users").child(current_user_id);
        ProfileImagesRef = FirebaseStorage.getInstance().getReference().child("profile_images");
        loadingBar = new ProgressDialog(this);
        profileImage = findViewById(R.id.profileImage);

        // addValueEventListener returns the listener it was given, which is stored here so it can
        // be removed later.
        imageListener = UserRef.child("image").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing value or the placeholder "default" leaves the layout's own picture in
                // place. Any other value is loaded as a URL, with avatar_user shown until it
                // arrives.
                if (dataSnapshot.exists() && !dataSnapshot.getValue().toString().equals("default")) {
                    Picasso.with(ChangeImageActivity.this).load(dataSnapshot.getValue().toString())
                            .placeholder(R.drawable.avatar_user).into(profileImage);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void SelectImage(View view) {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "SELECT IMAGE"), Gallery_Pick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First pass: a picked image goes straight to the cropper with a 1:1 aspect ratio, and the
        // cropper's result comes back through this same method under its own request code.
        if (requestCode == Gallery_Pick && resultCode == RESULT_OK) {
            CropImage.activity(data.getData()).setAspectRatio(1, 1).start(this);
        }
        // Second pass: the cropper's result carries the cropped file's Uri. On success the dialog
        // is shown before the upload begins; on a crop error, the error's message is shown
        // instead.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                loadingBar.setTitle("Profile Image");
                loadingBar.setMessage("Please wait, while we are updating your profile image...");
                // Touches outside the dialog don't close it, so it stays until UploadImage
                // dismisses it.
                loadingBar.setCanceledOnTouchOutside(false);
                loadingBar.show();
                UploadImage(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Error: " + result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the thumbnail first, so a file that can't be read or compressed stops everything
     * before any upload. The image is scaled to at most 200 by 200 at quality 50, then re-encoded
     * as JPEG at quality 50 into a byte array for putBytes.
     */
    private void UploadImage(final Uri resultUri) {
        final byte[] thumb_byte;
        try {
            Bitmap thumb_bitmap = new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50)
                    .compressToBitmap(new File(resultUri.getPath()));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumb_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            thumb_byte = baos.toByteArray();
        } catch (IOException e) {
            loadingBar.dismiss();
            Toast.makeText(this, "Error occurred: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // The uploads are chained: the full image goes to profile_images/<uid>.jpg, and only after
        // that succeeds does the thumbnail go to profile_images/thumbs/<uid>.jpg. Both file names
        // depend only on the uid, so each change overwrites the same two files.
        ProfileImagesRef.child(current_user_id + ".jpg").putFile(resultUri).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                if (!task.isSuccessful()) {
                    loadingBar.dismiss();
                    Toast.makeText(ChangeImageActivity.this, "Error occurred: " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Kept as final so the nested thumbnail callback can put it into the same database
                // update.
                final String downloadUrl = task.getResult().getDownloadUrl().toString();
                ProfileImagesRef.child("thumbs").child(current_user_id + ".jpg").putBytes(thumb_byte).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> thumbTask) {
                        if (!thumbTask.isSuccessful()) {
                            loadingBar.dismiss();
                            Toast.makeText(ChangeImageActivity.this, "Error occurred: " + thumbTask.getException().getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Both URLs are written with one updateChildren call, so image and
                        // thumb_image change together and the user node's other children are kept.
                        HashMap<String, Object> imageMap = new HashMap<>();
                        imageMap.put("image", downloadUrl);
                        imageMap.put("thumb_image", thumbTask.getResult().getDownloadUrl().toString());
                        UserRef.updateChildren(imageMap);
                        loadingBar.dismiss();
                        Toast.makeText(ChangeImageActivity.this, "Profile image updated.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (imageListener != null) {
            UserRef.child("image").removeEventListener(imageListener);
        }
        super.onDestroy();
    }

    public void Finish(View view) {
        finish();
    }
}
