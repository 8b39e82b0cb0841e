/*
 * Loads a post's three image URLs into three image views and lets the back and next controls show
 * one view at a time. The image field names the view currently shown and is the only state the two
 * buttons share; it starts at "image1". The content listener stays attached until onDestroy, so
 * edits to the post reload the images.
 */
package com.jalnodor.nobrokeradmin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/**
 * Pages through up to three images of one post stored at
 * <countryLocation>/<forType>/<type>/<PostKey>, or at <countryLocation>/<type>/<PostKey> when no
 * forType is given. Only one image view is visible at a time.
 */
public class ZoomImagesActivity extends AppCompatActivity {

    private DatabaseReference ContentReference;
    /**
     * image only ever takes "image1", "image2" or "image3", and BackButton and NextButton move it
     * around a cycle.
     */
    private String PostKey, type, image = "image1",forTypeDetails,countryLocation;
    private ImageView image1, image2, image3,back,next;
    private ValueEventListener contentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_images);

        // PostKey, type and countryLocation are required; a missing one throws on toString().
        PostKey = getIntent().getExtras().get("PostKey").toString();
        type = getIntent().getExtras().get("type").toString();
        // getStringExtra leaves forTypeDetails null when the extra is absent, which is what drops
        // that level from the path.
        forTypeDetails = getIntent().getStringExtra("forType");
        countryLocation = getIntent().getExtras().get("countryLocation").toString();

        ContentReference = FirebaseDatabase.getInstance().getReference().child(countryLocation);
        if (forTypeDetails != null) {
            ContentReference = ContentReference.child(forTypeDetails);
        }
        ContentReference = ContentReference.child(type).child(PostKey);
        ContentReference.keepSynced(true);

        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BackButton();
            }
        });

        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NextButton();
            }
        });

        ContentReference.addValueEventListener(contentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An absent post changes nothing on screen; when the node exists, all three image
                // children must be present or toString() throws.
                if (dataSnapshot.exists()){

                    final String Image1 = dataSnapshot.child("image1").getValue().toString();
                    String Image2 = dataSnapshot.child("image2").getValue().toString();
                    String Image3 = dataSnapshot.child("image3").getValue().toString();

                    // "logo_default" marks an unused slot; that view is not loaded and keeps
                    // whatever the layout gives it.
                    if(!Image1.equals("logo_default")) {

                        // Tries Picasso's caches only (OFFLINE) first; on a miss onError repeats
                        // the load with the network allowed, so cached images appear without a
                        // download.
                        Picasso.with(ZoomImagesActivity.this).load(Image1).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(image1, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(ZoomImagesActivity.this).load(Image1).placeholder(R.drawable.property_home_ten).into(image1);
                            }
                        });
                    }



                    if(!Image2.equals("logo_default")) {

                        Picasso.with(ZoomImagesActivity.this).load(Image2).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(image2, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(ZoomImagesActivity.this).load(Image2).placeholder(R.drawable.property_home_ten).into(image2);
                            }
                        });
                    }


                    if(!Image3.equals("logo_default")) {

                        Picasso.with(ZoomImagesActivity.this).load(Image3).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.property_home_ten).into(image3, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(ZoomImagesActivity.this).load(Image3).placeholder(R.drawable.property_home_ten).into(image3);
                            }
                        });
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentListener != null) {
            // Stops reload callbacks from reaching views of a destroyed activity.
            ContentReference.removeEventListener(contentListener);
        }
    }

    private void BackButton() {

        // Back steps from image1 to image3, from image3 to image2 and from image2 to image1, so
        // pressing it on the first image wraps to the third; any other value matches no branch and
        // changes nothing.
        if (image.equals("image1")) {
            image = "image3";

            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.VISIBLE);

        }else if(image.equals("image2")){
            image = "image1";
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);

        } else if(image.equals("image3")){

            image = "image2";
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);
        }
    }

    private void NextButton() {
        // Next runs the opposite cycle, image1 to image2 to image3 and around to image1; each
        // branch sets exactly one view VISIBLE and the other two GONE.
        if (image.equals("image1")) {
            image = "image2";

            image1.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);

        }else if(image.equals("image2")){
            image = "image3";
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.VISIBLE);

        } else if(image.equals("image3")){

            image = "image1";
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
        }
    }
}
