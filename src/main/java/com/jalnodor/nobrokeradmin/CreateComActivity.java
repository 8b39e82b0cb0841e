/*
 * Builds and publishes one property listing. The screen opens with a country, a listing category
 * (forType) and a property type, and shows a currency chosen from the country. It then collects a
 * text form and five cropped photos and writes the listing to three database locations. Tapping a
 * slot records its name in Image and opens the picker; onActivityResult passes the pick to the
 * cropper and files the cropped Uri into that slot, and the post button runs validation. When
 * every field and photo is present, each photo is compressed and uploaded in turn, each success
 * callback starting the next step, and after the fifth upload the property, user and blog records
 * are written one after another. Member fields carry state between these asynchronous steps, and
 * each failure branch dismisses the progress dialog and ends the chain.
 */
package com.jalnodor.nobrokeradmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Form values, picked Uris and download URLs live in member fields rather than locals because each
 * step of the post chain runs later, inside an asynchronous callback, and reads what earlier steps
 * stored.
 */
public class CreateComActivity extends AppCompatActivity {

    /**
     * Shown by ValidatePostInfo just before the first upload and dismissed on every failure branch
     * and on final success, so it stays up for the whole chain.
     */
    private ProgressDialog loadingBar;
    private FirebaseAuth mAuth;
    /**
     * SavingPostToBlogRef points at <country>/Blog, propertyRef at <country>/<forType>/<type> and
     * SavingPostToUserAccountRef at Users/<uid>/createdPosts; one post key is used under all
     * three.
     */
    private DatabaseReference SavingPostToBlogRef, SavingPostToUserAccountRef, propertyRef;
    /**
     * Filled from the intent extras by onCreate and from the form by ValidatePostInfo, then read
     * by SavingPostInformationToDatabase long after the form was read, so they must be set before
     * the upload chain starts.
     */
    private String current_user_id, descriptionString, costsString, titleString, country, cityString, sizeString, addressString, areaString, type, contact, forType;
    /**
     * Set once by CurrencyState during onCreate and copied into all three database records.
     */
    String Currency;
    private Button post;
    private ImageView SelectImage, SelectImage1, SelectImage2, SelectImage3, SelectImage4, SelectImage5;
    /**
     * Request code for the picker; onActivityResult compares against it to tell a picked image
     * apart from a finished crop.
     */
    private static final int Gallery_Pick = 1;

    /**
     * Name of the slot whose pick is in progress; each slot's click listener sets it, and the crop
     * result is filed into the slot it names. The starting value "None" matches no slot.
     */
    String Image = "None";

    /**
     * ImageUri1 to ImageUri5 stay null until a crop for that slot succeeds; ValidatePostInfo
     * refuses to post while any of them is null.
     */
    private Uri ImageUri, ImageUri1, ImageUri2, ImageUri3, ImageUri4, ImageUri5;

    /**
     * Output Uri of the most recent successful crop, before it is copied into the slot named by
     * Image.
     */
    private Uri resultUri;
    /**
     * downloadUrl1 to downloadUrl5 are set one at a time by the upload callbacks and are all
     * present only when SavingPostInformationToDatabase runs; saveCurrentDate, saveCurrentTime and
     * postRandomName are fixed once per post attempt at the start of the chain.
     */
    private String downloadUrl, downloadUrl1, downloadUrl2, downloadUrl3, downloadUrl4, downloadUrl5, saveCurrentDate, saveCurrentTime, postRandomName;

    /**
     * Files built from the cropped Uris' paths; each is what the Compressor reads for its slot, so
     * slot n's file is always set together with ImageUri n.
     */
    File thumb_filePath1, thumb_filePath2, thumb_filePath3, thumb_filePath4, thumb_filePath5;
    /**
     * Holds the downscaled bitmap of slot 1 between compression and JPEG encoding; the four fields
     * after it do the same for slots 2 to 5.
     */
    Bitmap thumb_bitmap1 = null;
    Bitmap thumb_bitmap2 = null;
    Bitmap thumb_bitmap3 = null;
    Bitmap thumb_bitmap4 = null;
    Bitmap thumb_bitmap5 = null;

    /**
     * PostsImagesRefrence is the storage root; every upload in the chain goes below its
     * post_images child.
     */
    private StorageReference PostsImagesRefrence, mStorage;

    private TextView countryView, currency, country2, typeView, forTpeView;
    private EditText description, costs, title, size, address, city, area, contacts;
    private RecyclerView mUploadList;
    private UploadListAdapter uploadListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_com);

        mAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user: getCurrentUser() returns null when nobody is signed in, and
        // getUid() would then throw before the layout is usable.
        current_user_id = mAuth.getCurrentUser().getUid();

        // The launching intent must carry country, forType and type extras; a missing key gives
        // null and toString() throws. These strings become database path segments, and country
        // also selects the currency.
        country = getIntent().getExtras().get("country").toString();
        forType = getIntent().getExtras().get("forType").toString();
        type = getIntent().getExtras().get("type").toString();

        // The blog node is per country only, while the property node is split by category and type
        // as well, so each post is written both to its own category list and to the country-wide
        // node.
        SavingPostToBlogRef = FirebaseDatabase.getInstance().getReference().child(country).child("Blog");
        // Example: country "Kenya", forType "Rent" and type "House" give the path
        // Kenya/Rent/House, and the blog path Kenya/Blog.
        propertyRef = FirebaseDatabase.getInstance().getReference().child(country).child(forType).child(type);

        // Keyed by the signed-in uid, so each user's created posts collect under their own node.
        SavingPostToUserAccountRef = FirebaseDatabase.getInstance().getReference().child("Users").child(current_user_id).child("createdPosts");

        // Created here but given its title and message only when posting begins.
        loadingBar = new ProgressDialog(this);

        // Uploads build their object names below this reference, so every slot's file lands in the
        // same post_images folder.
        PostsImagesRefrence = FirebaseStorage.getInstance().getReference();

        // The chosen country, category and type are shown read-only so the user sees where the
        // listing will be filed.
        countryView = findViewById(R.id.countryView);
        countryView.setText(country);

        // The country is shown in a second view as well, with the same text.
        country2 = findViewById(R.id.country2);
        country2.setText(country);

        forTpeView = findViewById(R.id.forTpeView);
        forTpeView.setText(forType);

        typeView = findViewById(R.id.typeView);
        typeView.setText(type);

        // These eight inputs are the text fields ValidatePostInfo requires; all of them must be
        // non-empty before any upload.
        title = findViewById(R.id.title);
        contacts = findViewById(R.id.contacts);
        costs = findViewById(R.id.costs);
        description = findViewById(R.id.description);
        size = findViewById(R.id.sizes);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        area = findViewById(R.id.area);

        SelectImage = findViewById(R.id.SelectImage);

        // Each of the five slots sets Image to its own name before opening the picker; the crop
        // result arrives later in onActivityResult and uses that name to choose which Uri, file
        // and preview to update.
        SelectImage1 = findViewById(R.id.SelectImage1);
        SelectImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Image = "Image1";
                OpenGallery();
            }
        });

        // Slot 2 follows the slot 1 pattern with its own name, so its crop lands in ImageUri2 and
        // thumb_filePath2.
        SelectImage2 = findViewById(R.id.SelectImage2);
        SelectImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Image = "Image2";
                OpenGallery();
            }
        });

        SelectImage3 = findViewById(R.id.SelectImage3);
        SelectImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Image = "Image3";
                OpenGallery();
            }
        });

        SelectImage4 = findViewById(R.id.SelectImage4);
        SelectImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Image = "Image4";
                OpenGallery();
            }
        });

        // Slot 5 is the last of the five; all five must be filled before ValidatePostInfo lets
        // posting begin.
        SelectImage5 = findViewById(R.id.SelectImage5);
        SelectImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Image = "Image5";
                OpenGallery();
            }
        });

        mStorage = FirebaseStorage.getInstance().getReference();

        // CurrencyState needs both country (read above) and this view, so it has to run after both
        // are assigned.
        currency = findViewById(R.id.currency);
        CurrencyState();

        post = findViewById(R.id.post);
        // The button only runs validation; uploads start from inside ValidatePostInfo, and only
        // when every check passes.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidatePostInfo();
            }
        });
    }

    /**
     * Chooses the currency with exact, case-sensitive String.equals checks on country in one
     * if-else chain, so only the first matching branch runs, and every branch also writes the code
     * to the currency view. For example "Uganda" gives "UGX", while "uganda" or any name not
     * listed falls through to the final else and gives "USD". Several countries map to the same
     * code, such as the many that get "EUR" or "XOF".
     */
    private void CurrencyState() {
        if (country.equals("Uganda")) {
            Currency = "UGX";
            currency.setText(Currency);
        } else if (country.equals("Afghanistan")) {
            Currency = "AFN";
            currency.setText(Currency);
        } else if (country.equals("Albania")) {
            Currency = "ALL";
            currency.setText(Currency);
        } else if (country.equals("Algeria")) {
            Currency = "DZD";
            currency.setText(Currency);
        } else if (country.equals("Andorra")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Angola")) {
            Currency = "AOA";
            currency.setText(Currency);
        } else if (country.equals("Antigua")) {
            Currency = "XCD";
            currency.setText(Currency);
        } else if (country.equals("Argentina")) {
            Currency = "ARS";
            currency.setText(Currency);
        } else if (country.equals("Armenia")) {
            Currency = "AMD";
            currency.setText(Currency);
        } else if (country.equals("Australia")) {
            Currency = "AUD";
            currency.setText(Currency);
        } else if (country.equals("Austria")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Azerbaijan")) {
            Currency = "AZN";
            currency.setText(Currency);
        } else if (country.equals("Azores")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Bahamas")) {
            Currency = "BSD";
            currency.setText(Currency);
        } else if (country.equals("Bahrain")) {
            Currency = "BHD";
            currency.setText(Currency);
        } else if (country.equals("Bangladesh")) {
            Currency = "BDT";
            currency.setText(Currency);
        } else if (country.equals("Barbados")) {
            Currency = "BBD";
            currency.setText(Currency);
        } else if (country.equals("Belarus")) {
            Currency = "BYN";
            currency.setText(Currency);
        } else if (country.equals("Belgium")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Belize")) {
            Currency = "BZD";
            currency.setText(Currency);
        } else if (country.equals("Bermuda")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Benin")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Bhutan")) {
            Currency = "BTN";
            currency.setText(Currency);
        } else if (country.equals("Bolivia")) {
            Currency = "BOB";
            currency.setText(Currency);
        } else if (country.equals("Bosnia & Herzegovina")) {
            Currency = "BAM";
            currency.setText(Currency);
        } else if (country.equals("Botswana")) {
            Currency = "BWP";
            currency.setText(Currency);
        } else if (country.equals("Brazil")) {
            Currency = "BRL";
            currency.setText(Currency);
        } else if (country.equals("Brunei")) {
            Currency = "BND";
            currency.setText(Currency);
        } else if (country.equals("Bulgaria")) {
            Currency = "BGN";
            currency.setText(Currency);
        } else if (country.equals("Burkina Faso")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Burundi")) {
            Currency = "BIF";
            currency.setText(Currency);
        } else if (country.equals("Cambodia")) {
            Currency = "KHR";
            currency.setText(Currency);
        } else if (country.equals("Cameroon")) {
            Currency = "XAF";
            currency.setText(Currency);
        } else if (country.equals("Canada")) {
            Currency = "CAD";
            currency.setText(Currency);
        } else if (country.equals("Cape Verde")) {
            Currency = "CVE";
            currency.setText(Currency);
        } else if (country.equals("Central African Republic")) {
            Currency = "XAF";
            currency.setText(Currency);
        } else if (country.equals("Chad")) {
            Currency = "XAF";
            currency.setText(Currency);
        } else if (country.equals("Chile")) {
            Currency = "CLP";
            currency.setText(Currency);
        } else if (country.equals("China")) {
            Currency = "CNY";
            currency.setText(Currency);
        } else if (country.equals("Colombia")) {
            Currency = "COP";
            currency.setText(Currency);
        } else if (country.equals("Comoros")) {
            Currency = "KMF";
            currency.setText(Currency);
        } else if (country.equals("Costa Rica")) {
            Currency = "CRC";
            currency.setText(Currency);
        } else if (country.equals("Croatia")) {
            Currency = "HRK";
            currency.setText(Currency);
        } else if (country.equals("Cuba")) {
            Currency = "CUP";
            currency.setText(Currency);
        } else if (country.equals("Cyprus")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Czech Republic")) {
            Currency = "CZK";
            currency.setText(Currency);
        } else if (country.equals("Czechoslovakia")) {
            Currency = "CZK";
            currency.setText(Currency);
        } else if (country.equals("Czech Republic")) {
            Currency = "CZK";
            currency.setText(Currency);
        } else if (country.equals("Democratic Republic of Congo")) {
            Currency = "CDF";
            currency.setText(Currency);
        } else if (country.equals("Denmark")) {
            Currency = "DKK";
            currency.setText(Currency);
        } else if (country.equals("Djibouti")) {
            Currency = "DJF";
            currency.setText(Currency);
        } else if (country.equals("Dominica")) {
            Currency = "XCD";
            currency.setText(Currency);
        } else if (country.equals("Dominican Republic")) {
            Currency = "DOP";
            currency.setText(Currency);
        } else if (country.equals("East Timor")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Ecuador")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Egypt")) {
            Currency = "EGP";
            currency.setText(Currency);
        } else if (country.equals("El Salvador")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("England")) {
            Currency = "GBP";
            currency.setText(Currency);
        } else if (country.equals("Eritrea")) {
            Currency = "ERN";
            currency.setText(Currency);
        } else if (country.equals("Equatorial Guinea")) {
            Currency = "XAF";
            currency.setText(Currency);
        } else if (country.equals("Estonia")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Ethiopia")) {
            Currency = "ETB";
            currency.setText(Currency);
        } else if (country.equals("Fiji")) {
            Currency = "FJD";
            currency.setText(Currency);
        } else if (country.equals("Finland")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("France")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Georgia")) {
            Currency = "GEL";
            currency.setText(Currency);
        } else if (country.equals("Gabon")) {
            Currency = "XAF";
            currency.setText(Currency);
        } else if (country.equals("Gambia")) {
            Currency = "GMD";
            currency.setText(Currency);
        } else if (country.equals("Germany")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Ghana")) {
            Currency = "GHS";
            currency.setText(Currency);
        } else if (country.equals("Greece")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Grenada")) {
            Currency = "XCD";
            currency.setText(Currency);
        } else if (country.equals("Guam")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Guatemala")) {
            Currency = "GTQ";
            currency.setText(Currency);
        } else if (country.equals("Guinea")) {
            Currency = "GNF";
            currency.setText(Currency);
        } else if (country.equals("Guinea-Bissau")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Guyana")) {
            Currency = "GYD";
            currency.setText(Currency);
        } else if (country.equals("Haiti")) {
            Currency = "HTG";
            currency.setText(Currency);
        } else if (country.equals("Honduras")) {
            Currency = "HNL";
            currency.setText(Currency);
        } else if (country.equals("Hong Kong")) {
            Currency = "HKD";
            currency.setText(Currency);
        } else if (country.equals("Hungary")) {
            Currency = "HUF";
            currency.setText(Currency);
        } else if (country.equals("Iceland")) {
            Currency = "ISK";
            currency.setText(Currency);
        } else if (country.equals("India")) {
            Currency = "INR";
            currency.setText(Currency);
        } else if (country.equals("Indonesia")) {
            Currency = "IDR";
            currency.setText(Currency);
        } else if (country.equals("Iran")) {
            Currency = "IRR";
            currency.setText(Currency);
        } else if (country.equals("Iraq")) {
            Currency = "IQD";
            currency.setText(Currency);
        } else if (country.equals("Ireland")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Israel")) {
            Currency = "ILS";
            currency.setText(Currency);
        } else if (country.equals("Italy")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Ivory Cost")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Jamaica")) {
            Currency = "JMD";
            currency.setText(Currency);
        } else if (country.equals("Japan")) {
            Currency = "JPY";
            currency.setText(Currency);
        } else if (country.equals("Jordan")) {
            Currency = "JOD";
            currency.setText(Currency);
        } else if (country.equals("Kazakhstan")) {
            Currency = "KZT";
            currency.setText(Currency);
        } else if (country.equals("Kenya")) {
            Currency = "KES";
            currency.setText(Currency);
        } else if (country.equals("Kiribati")) {
            Currency = "AUD";
            currency.setText(Currency);
        } else if (country.equals("Korea North")) {
            Currency = "KPW";
            currency.setText(Currency);
        } else if (country.equals("Korea South")) {
            Currency = "KRW";
            currency.setText(Currency);
        } else if (country.equals("Kosovo")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Kuwait")) {
            Currency = "KWD";
            currency.setText(Currency);
        } else if (country.equals("Laos")) {
            Currency = "LAK";
            currency.setText(Currency);
        } else if (country.equals("Latvia")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Lebanon")) {
            Currency = "LBP";
            currency.setText(Currency);
        } else if (country.equals("Lesotho")) {
            Currency = "LSL";
            currency.setText(Currency);
        } else if (country.equals("Liberia")) {
            Currency = "LRD";
            currency.setText(Currency);
        } else if (country.equals("Libya")) {
            Currency = "LYD";
            currency.setText(Currency);
        } else if (country.equals("Liechtenstein")) {
            Currency = "CHF";
            currency.setText(Currency);
        } else if (country.equals("Lithuania")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Luxembourg")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Macedonia")) {
            Currency = "MKD";
            currency.setText(Currency);
        } else if (country.equals("Madagascar")) {
            Currency = "MGA";
            currency.setText(Currency);
        } else if (country.equals("Malawi")) {
            Currency = "MWK";
            currency.setText(Currency);
        } else if (country.equals("Malaysia")) {
            Currency = "MYR";
            currency.setText(Currency);
        } else if (country.equals("Maldives")) {
            Currency = "MVR";
            currency.setText(Currency);
        } else if (country.equals("Mali")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Malta")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Marshall Islands")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Mauritania")) {
            Currency = "MRO";
            currency.setText(Currency);
        } else if (country.equals("Mauritius")) {
            Currency = "MUR";
            currency.setText(Currency);
        } else if (country.equals("Mexico")) {
            Currency = "MXN";
            currency.setText(Currency);
        } else if (country.equals("Micronesia")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Moldova")) {
            Currency = "MDL";
            currency.setText(Currency);
        } else if (country.equals("Monaco")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Mongolia")) {
            Currency = "MNT";
            currency.setText(Currency);
        } else if (country.equals("Montenegro")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Morocco")) {
            Currency = "MAD";
            currency.setText(Currency);
        } else if (country.equals("Mozambique")) {
            Currency = "MZN";
            currency.setText(Currency);
        } else if (country.equals("Myanmar")) {
            Currency = "MMK";
            currency.setText(Currency);
        } else if (country.equals("Namibia")) {
            Currency = "NAD";
            currency.setText(Currency);
        } else if (country.equals("Nauru")) {
            Currency = "AUD";
            currency.setText(Currency);
        } else if (country.equals("Nepal")) {
            Currency = "NPR";
            currency.setText(Currency);
        } else if (country.equals("Netherlands")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("New Zealand")) {
            Currency = "NZD";
            currency.setText(Currency);
        } else if (country.equals("Nicaragua")) {
            Currency = "NIO";
            currency.setText(Currency);
        } else if (country.equals("Niger")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Nigeria")) {
            Currency = "NGN";
            currency.setText(Currency);
        } else if (country.equals("Northern Ireland")) {
            Currency = "GBP";
            currency.setText(Currency);
        } else if (country.equals("Norway")) {
            Currency = "NOK";
            currency.setText(Currency);
        } else if (country.equals("Oman")) {
            Currency = "OMR";
            currency.setText(Currency);
        } else if (country.equals("Pakistan")) {
            Currency = "PKR";
            currency.setText(Currency);
        } else if (country.equals("Palau")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Palestine")) {
            Currency = "ILS";
            currency.setText(Currency);
        } else if (country.equals("Panama")) {
            Currency = "PAB";
            currency.setText(Currency);
        } else if (country.equals("Papua New Guinea")) {
            Currency = "PGK";
            currency.setText(Currency);
        } else if (country.equals("Paraguay")) {
            Currency = "PYG";
            currency.setText(Currency);
        } else if (country.equals("Peru")) {
            Currency = "PEN";
            currency.setText(Currency);
        } else if (country.equals("Philippines")) {
            Currency = "PHP";
            currency.setText(Currency);
        } else if (country.equals("Poland")) {
            Currency = "PLN";
            currency.setText(Currency);
        } else if (country.equals("Portugal")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Puerto Rico")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Qatar")) {
            Currency = "QAR";
            currency.setText(Currency);
        } else if (country.equals("Republic of the Congo")) {
            Currency = "XAF";
            currency.setText(Currency);
        } else if (country.equals("Romania")) {
            Currency = "RON";
            currency.setText(Currency);
        } else if (country.equals("Russia")) {
            Currency = "RUB";
            currency.setText(Currency);
        } else if (country.equals("Rwanda")) {
            Currency = "RWF";
            currency.setText(Currency);
        } else if (country.equals("Saint Kitts and Nevis")) {
            Currency = "XCD";
            currency.setText(Currency);
        } else if (country.equals("Saint Lucia")) {
            Currency = "XCD";
            currency.setText(Currency);
        } else if (country.equals("Saint Vincent and the Grenadines")) {
            Currency = "XCD";
            currency.setText(Currency);
        } else if (country.equals("Samoa")) {
            Currency = "WST";
            currency.setText(Currency);
        } else if (country.equals("San Marino")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Sao Tome and Principe")) {
            Currency = "STD";
            currency.setText(Currency);
        } else if (country.equals("Saudi Arabia")) {
            Currency = "SAR";
            currency.setText(Currency);
        } else if (country.equals("Scotland")) {
            Currency = "GBP";
            currency.setText(Currency);
        } else if (country.equals("Senegal")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Serbia")) {
            Currency = "RSD";
            currency.setText(Currency);
        } else if (country.equals("Seychelles")) {
            Currency = "SCR";
            currency.setText(Currency);
        } else if (country.equals("Sierra Leone")) {
            Currency = "SLL";
            currency.setText(Currency);
        } else if (country.equals("Singapore")) {
            Currency = "SGD";
            currency.setText(Currency);
        } else if (country.equals("Slovakia")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Slovenia")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Solomon Island")) {
            Currency = "SBD";
            currency.setText(Currency);
        } else if (country.equals("Somalia")) {
            Currency = "SOS";
            currency.setText(Currency);
        } else if (country.equals("South Africa")) {
            Currency = "ZAR";
            currency.setText(Currency);
        } else if (country.equals("South Korea")) {
            Currency = "KRW";
            currency.setText(Currency);
        } else if (country.equals("Spain")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("St. Kitts--Nevis")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("South Sudan")) {
            Currency = "SSP";
            currency.setText(Currency);
        } else if (country.equals("Sudan")) {
            Currency = "SDG";
            currency.setText(Currency);
        } else if (country.equals("Sri Lanka")) {
            Currency = "LKR";
            currency.setText(Currency);
        } else if (country.equals("Swaziland")) {
            Currency = "SZL";
            currency.setText(Currency);
        } else if (country.equals("Sweden")) {
            Currency = "SEK";
            currency.setText(Currency);
        } else if (country.equals("Switzerland")) {
            Currency = "CHF";
            currency.setText(Currency);
        } else if (country.equals("Syria")) {
            Currency = "SYP";
            currency.setText(Currency);
        } else if (country.equals("Taiwan")) {
            Currency = "TWD";
            currency.setText(Currency);
        } else if (country.equals("Tajikistan")) {
            Currency = "TJS";
            currency.setText(Currency);
        } else if (country.equals("Tanzania")) {
            Currency = "TZS";
            currency.setText(Currency);
        } else if (country.equals("Thailand")) {
            Currency = "THB";
            currency.setText(Currency);
        } else if (country.equals("Togo")) {
            Currency = "XOF";
            currency.setText(Currency);
        } else if (country.equals("Tonga")) {
            Currency = "TOP";
            currency.setText(Currency);
        } else if (country.equals("Trinidad and Tobago")) {
            Currency = "TTD";
            currency.setText(Currency);
        } else if (country.equals("Tunisia")) {
            Currency = "TND";
            currency.setText(Currency);
        } else if (country.equals("Turkey")) {
            Currency = "TRY";
            currency.setText(Currency);
        } else if (country.equals("Turkmenistan")) {
            Currency = "TMT";
            currency.setText(Currency);
        } else if (country.equals("Tuvalu")) {
            Currency = "AUD";
            currency.setText(Currency);
        } else if (country.equals("U. S. Virgin Islands")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Ukraine")) {
            Currency = "UAH";
            currency.setText(Currency);
        } else if (country.equals("United Arab Emirates")) {
            Currency = "AED";
            currency.setText(Currency);
        } else if (country.equals("United Kingdom")) {
            Currency = "GBP";
            currency.setText(Currency);
        } else if (country.equals("United States")) {
            Currency = "USD";
            currency.setText(Currency);
        } else if (country.equals("Uruguay")) {
            Currency = "UYU";
            currency.setText(Currency);
        } else if (country.equals("Uzbekistan")) {
            Currency = "UZS";
            currency.setText(Currency);
        } else if (country.equals("Vanuatu")) {
            Currency = "VUV";
            currency.setText(Currency);
        } else if (country.equals("Vatican City")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("Venezuela")) {
            Currency = "VEF";
            currency.setText(Currency);
        } else if (country.equals("Vietnam")) {
            Currency = "VND";
            currency.setText(Currency);
        } else if (country.equals("Wales")) {
            Currency = "GBP";
            currency.setText(Currency);
        } else if (country.equals("Yemen")) {
            Currency = "YER";
            currency.setText(Currency);
        } else if (country.equals("Yugoslavia")) {
            Currency = "YUM";
            currency.setText(Currency);
        } else if (country.equals("Zambia")) {
            Currency = "ZMW";
            currency.setText(Currency);
        } else if (country.equals("Zimbabwe")) {
            Currency = "USD";
            currency.setText(Currency);
        } else {
            Currency = "USD";
            currency.setText(Currency);
        }
    }

    /**
     * Asks for any activity that returns content of an image MIME type, wrapped in a chooser
     * titled "SELECT IMAGE"; the pick comes back to onActivityResult under Gallery_Pick. It does
     * not touch Image, so callers set the target slot first.
     */
    private void OpenGallery() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // startActivityForResult returns at once; the choice is delivered later, not from this
        // call.
        startActivityForResult(Intent.createChooser(galleryIntent, "SELECT IMAGE"), Gallery_Pick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK, so nothing is cropped and the
        // slot keeps its previous image.
        if (requestCode == Gallery_Pick && resultCode == RESULT_OK) {

            // The cropper is locked to a 1:1 aspect ratio with a crop window no smaller than 500
            // by 500, and its result comes back to this same method.
            CropImage.activity(data.getData())
                    .setAspectRatio(1, 1)
                    .setMinCropWindowSize(500, 500)
                    .start(this);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropper's result is read from the returned intent before resultCode is checked,
            // so both the success and error branches can use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropper reports its output as a Uri; the slot branches below turn its path
                // into the file that is later compressed.
                resultUri = result.getUri();

                // Only the slot named by Image is updated; cropping again for a slot replaces its
                // Uri, file and preview, and the other slots stay as they were.
                if (Image.equals("Image1")) {
                    ImageUri1 = resultUri;
                    // The Uri's path becomes the File the Compressor later reads for slot 1.
                    thumb_filePath1 = new File(ImageUri1.getPath());
                    // The preview shows the cropped image straight from its Uri, so the user sees
                    // exactly what will be compressed.
                    SelectImage1.setImageURI(resultUri);
                } else if (Image.equals("Image2")) {
                    ImageUri2 = resultUri;
                    thumb_filePath2 = new File(ImageUri2.getPath());
                    SelectImage2.setImageURI(resultUri);
                } else if (Image.equals("Image3")) {
                    ImageUri3 = resultUri;
                    thumb_filePath3 = new File(ImageUri3.getPath());
                    SelectImage3.setImageURI(resultUri);
                } else if (Image.equals("Image4")) {
                    ImageUri4 = resultUri;
                    thumb_filePath4 = new File(ImageUri4.getPath());
                    SelectImage4.setImageURI(resultUri);
                } else if (Image.equals("Image5")) {
                    ImageUri5 = resultUri;
                    thumb_filePath5 = new File(ImageUri5.getPath());
                    SelectImage5.setImageURI(resultUri);

                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Error occurred: " + error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies every form field into member strings first, because the upload callbacks read them
     * later, then checks them in a fixed order and reports only the first problem.
     * TextUtils.isEmpty is true for null or zero length, so a field of only spaces passes.
     */
    private void ValidatePostInfo() {
        titleString = title.getText().toString();
        costsString = costs.getText().toString();
        descriptionString = description.getText().toString();
        sizeString = size.getText().toString();
        addressString = address.getText().toString();
        contact = contacts.getText().toString();
        cityString = city.getText().toString();
        areaString = area.getText().toString();

        // Example: with title filled but cost empty, the toast names Cost, and description and the
        // later fields are not checked until the next tap.
        if (TextUtils.isEmpty(titleString)) {
            Toast.makeText(this, "Please complete the form to continue(Title)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(costsString)) {
            Toast.makeText(this, "Please complete the form to continue(Cost)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(descriptionString)) {
            Toast.makeText(this, "Please complete the form to continue(Description)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(sizeString)) {
            Toast.makeText(this, "Please complete the form to continue(Size)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressString)) {
            Toast.makeText(this, "Please complete the form to continue(Address)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cityString)) {
            Toast.makeText(this, "Please complete the form to continue(City)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(areaString)) {
            Toast.makeText(this, "Please complete the form to continue(Area)!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, "Please complete the form to continue(Contacts)!", Toast.LENGTH_SHORT).show();
        } else if (ImageUri1 == null) {
            Toast.makeText(this, "Please Select Property Images 1!", Toast.LENGTH_SHORT).show();
        } else if (ImageUri2 == null) {
            Toast.makeText(this, "Please Select Property Images 2!", Toast.LENGTH_SHORT).show();
        } else if (ImageUri3 == null) {
            Toast.makeText(this, "Please Select Property Images 3!", Toast.LENGTH_SHORT).show();
        } else if (ImageUri4 == null) {
            Toast.makeText(this, "Please Select Property Images 4!", Toast.LENGTH_SHORT).show();
        } else if (ImageUri5 == null) {
            Toast.makeText(this, "Please Select Property Images 5!", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when every field and image is present. Touches outside the dialog do
            // not dismiss it, so the form stays covered until the chain calls dismiss.
            loadingBar.setTitle("Posting Property");
            loadingBar.setMessage("Please wait, while we are adding  your property to list...");
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();
            // Starts the chain; this method returns at once while the uploads continue in
            // callbacks.
            StoringImageToFirebaseStorage();
        }
    }

    /**
     * First link of the chain: fixes the date, time and post key that every later step uses, then
     * compresses and uploads slot 1 and, on success, calls SavingImage2.
     */
    private void StoringImageToFirebaseStorage() {
        Calendar calForDate = Calendar.getInstance();
        // The date pattern gives a two-digit day, the full month name in the device's default
        // locale and a four-digit year, joined by hyphens; the time pattern gives 24-hour hours
        // and minutes such as "14:05".
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
        saveCurrentDate = currentDate.format(calForDate.getTime());
        Calendar calForTime = Calendar.getInstance();
        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm");
        // push() only generates a key on the client without writing anything, so building the post
        // key below leaves propertyRef itself unchanged.
        saveCurrentTime = currentTime.format(calForDate.getTime());
        // A pushed key follows, so no two posts share postRandomName. With the uid in front it
        // becomes the node key in all three database locations and the prefix of the five storage
        // object names.
        postRandomName = saveCurrentDate + saveCurrentTime + propertyRef.push().getKey();

        // Object name for slot 1 is the uid, then postRandomName, then the slot digit and ".jpg";
        // slots 2 to 5 differ only in that digit, so the five names for one post are distinct.
        final StorageReference filepath = PostsImagesRefrence.child("post_images").child(current_user_id + postRandomName + "1" + ".jpg");
        try {
            // Compressor decodes the slot file scaled to fit within 200 by 200 at quality 50;
            // because every crop is square, the thumbnail is square too.
            thumb_bitmap1 = new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath1);
        } catch (IOException e) {
            e.printStackTrace();
            // Dismissing the dialog returns control of the form so the user can change the images
            // and tap post again.
            loadingBar.dismiss();
            Toast.makeText(CreateComActivity.this, "Error occurred: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded once more as JPEG at quality 50 into memory, and putBytes uploads
        // that byte array instead of the file.
        thumb_bitmap1.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] thumb_byte = baos.toByteArray();


        UploadTask uploadTask_1 = filepath.putBytes(thumb_byte);
        // The listener runs on the main thread when the upload ends; success stores the URL and
        // starts slot 2, failure shows the error and stops, so later slots and the database writes
        // never run.
        uploadTask_1.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                if (task.isSuccessful()) {
                    // The snapshot's download URL string is what the property record later stores
                    // as image1.
                    downloadUrl1 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(CreateComActivity.this, "Image1 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                    // Calling the next step from inside this callback is what keeps the uploads
                    // strictly one at a time.
                    SavingImage2();
                } else {
                    loadingBar.dismiss();
                    // The task's exception message is shown as it is; the chain ends with no
                    // further uploads.
                    String message = task.getException().getMessage();
                    Toast.makeText(CreateComActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Second link: the same steps as slot 1 with digit "2", reading thumb_filePath2 and storing
     * downloadUrl2, then SavingImage3. Local names (filepath1, baos1, thumb_byte1) are one lower
     * than the slot they serve.
     */
    private void SavingImage2() {
        final StorageReference filepath1 = PostsImagesRefrence.child("post_images").child(current_user_id + postRandomName + "2" + ".jpg");

        try {
            thumb_bitmap2 = new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath2);
        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreateComActivity.this, "Error occurred: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        thumb_bitmap2.compress(Bitmap.CompressFormat.JPEG, 50, baos1);
        byte[] thumb_byte1 = baos1.toByteArray();


        // Uploads under the same uid and postRandomName as slot 1, so the five objects of one post
        // share a prefix.
        UploadTask uploadTask_2 = filepath1.putBytes(thumb_byte1);
        uploadTask_2.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                if (task.isSuccessful()) {

                    downloadUrl2 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(CreateComActivity.this, "Image2 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                    // Only reached after image 2 succeeded; a failure here leaves images 3 to 5
                    // and the database untouched.
                    SavingImage3();
                } else {
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(CreateComActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Third link: digit "3", reading thumb_filePath3 and storing downloadUrl3, then SavingImage4.
     */
    private void SavingImage3() {

        final StorageReference filepath2 = PostsImagesRefrence.child("post_images").child(current_user_id + postRandomName + "3" + ".jpg");

        try {
            thumb_bitmap3 = new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath3);
        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreateComActivity.this, "Error occurred: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        thumb_bitmap3.compress(Bitmap.CompressFormat.JPEG, 50, baos2);
        byte[] thumb_byte2 = baos2.toByteArray();


        UploadTask uploadTask_3 = filepath2.putBytes(thumb_byte2);
        uploadTask_3.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                if (task.isSuccessful()) {

                    downloadUrl3 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(CreateComActivity.this, "Image3 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();
                    // Slot 4 starts only after this upload has finished successfully.
                    SavingImage4();
                } else {
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(CreateComActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fourth link: digit "4", reading thumb_filePath4 and storing downloadUrl4, then SavingImage5.
     */
    private void SavingImage4() {

        final StorageReference filepath3 = PostsImagesRefrence.child("post_images").child(current_user_id + postRandomName + "4" + ".jpg");

        try {
            thumb_bitmap4 = new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath4);
        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreateComActivity.this, "Error occurred: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
        thumb_bitmap4.compress(Bitmap.CompressFormat.JPEG, 50, baos3);
        byte[] thumb_byte3 = baos3.toByteArray();


        UploadTask uploadTask_4 = filepath3.putBytes(thumb_byte3);
        uploadTask_4.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                if (task.isSuccessful()) {

                    downloadUrl4 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(CreateComActivity.this, "Image4 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                    // Hands over to the last upload with four URLs already stored.
                    SavingImage5();
                } else {
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(CreateComActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Last upload: digit "5", reading thumb_filePath5 and storing downloadUrl5. Its success, and
     * no earlier one, triggers the database writes.
     */
    private void SavingImage5() {

        final StorageReference filepath4 = PostsImagesRefrence.child("post_images").child(current_user_id + postRandomName + "5" + ".jpg");

        try {
            thumb_bitmap5 = new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath5);
        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreateComActivity.this, "Error occurred: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
        thumb_bitmap5.compress(Bitmap.CompressFormat.JPEG, 50, baos4);
        byte[] thumb_byte4 = baos4.toByteArray();


        UploadTask uploadTask_5 = filepath4.putBytes(thumb_byte4);
        uploadTask_5.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                if (task.isSuccessful()) {

                    downloadUrl5 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(CreateComActivity.this, "Image5 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();


                    // By this point downloadUrl1 to downloadUrl5 are all set, since each was
                    // stored before the next upload began.
                    SavingPostInformationToDatabase();
                } else {
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(CreateComActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Writes three records under the same key, uid + postRandomName, one after another: the full
     * property record with image URLs and contact, then a shorter copy in the user's createdPosts,
     * then a copy in the country's Blog node. Each write starts only when the previous one
     * succeeded.
     */
    private void SavingPostInformationToDatabase() {
        // This write under when/timestamp has no listener, so its outcome does not affect the
        // chain. ServerValue.TIMESTAMP is replaced by the server's time in milliseconds since the
        // epoch when the write is applied.
        propertyRef.child(current_user_id + postRandomName).child("when").child("timestamp").setValue(ServerValue.TIMESTAMP);

        // Each key of this map becomes a child of the post node when passed to updateChildren.
        HashMap PostMap = new HashMap();
        // The uid is stored inside the record as well as in the key, so readers need not split the
        // key to find the owner.
        PostMap.put("uid", current_user_id);
        PostMap.put("date", saveCurrentDate);
        PostMap.put("time", saveCurrentTime);
        PostMap.put("forType", forType);
        PostMap.put("country", country);
        PostMap.put("title", titleString);
        PostMap.put("cost", costsString);
        // The same server-side timestamp placeholder as above, here stored directly on the post
        // node.
        PostMap.put("timestamp", ServerValue.TIMESTAMP);
        PostMap.put("size", sizeString);
        PostMap.put("address2", addressString);

        // The combined address is area, city, then street address, comma-separated: area "A", city
        // "C" and address "S" give "A, C, S"; the street address alone is kept under address2.
        PostMap.put("address", areaString + ", " + cityString + ", " + addressString);
        PostMap.put("city", cityString);
        PostMap.put("currency", Currency);
        // Every new post starts as "NotPremium", and the same value goes into all three records.
        PostMap.put("premium", "NotPremium");
        PostMap.put("area", areaString);

        // The five URLs from the upload callbacks; of the three records, only this one holds image
        // URLs and the contact.
        PostMap.put("image1", downloadUrl1);
        PostMap.put("image2", downloadUrl2);
        PostMap.put("image3", downloadUrl3);
        PostMap.put("image4", downloadUrl4);
        PostMap.put("image5", downloadUrl5);
        PostMap.put("contact", contact);
        PostMap.put("type", type);
        PostMap.put("description", descriptionString);


        // updateChildren sets only the listed children and leaves others on the node, such as
        // when/timestamp, in place.
        propertyRef.child(current_user_id + postRandomName).updateChildren(PostMap).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                if (task.isSuccessful()) {

                    // The user's copy leaves out the images, contact, date, time and timestamp,
                    // and adds postId so the entry can be matched to its property record.
                    HashMap CreatedMap = new HashMap();
                    CreatedMap.put("uid", current_user_id);
                    CreatedMap.put("type", type);
                    CreatedMap.put("forType", forType);
                    CreatedMap.put("country", country);
                    CreatedMap.put("size", sizeString);
                    CreatedMap.put("address2", addressString);
                    CreatedMap.put("address", areaString + ", " + cityString + ", " + addressString);
                    CreatedMap.put("city", cityString);
                    CreatedMap.put("currency", Currency);
                    CreatedMap.put("premium", "NotPremium");
                    CreatedMap.put("area", areaString);
                    CreatedMap.put("title", titleString);
                    CreatedMap.put("description", descriptionString);
                    CreatedMap.put("cost", costsString);
                    // postId equals the key used under all three nodes.
                    CreatedMap.put("postId", current_user_id + postRandomName);


                    // Runs only after the property record was written successfully.
                    SavingPostToUserAccountRef.child(current_user_id + postRandomName).updateChildren(CreatedMap).addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                            if (task.isSuccessful()) {

                                // The blog copy holds the same fields as the user's copy plus the
                                // server timestamp; it also has no image URLs or contact.
                                HashMap map = new HashMap();
                                map.put("description", descriptionString);
                                map.put("uid", current_user_id);
                                map.put("type", type);
                                map.put("forType", forType);
                                map.put("country", country);
                                map.put("size", sizeString);
                                map.put("address2", addressString);
                                map.put("address", areaString + ", " + cityString + ", " + addressString);
                                map.put("city", cityString);
                                map.put("currency", Currency);
                                map.put("premium", "NotPremium");
                                map.put("area", areaString);
                                map.put("title", titleString);
                                map.put("cost", costsString);
                                map.put("timestamp", ServerValue.TIMESTAMP);
                                map.put("postId", current_user_id + postRandomName);


                                // Last write of the chain; only its success leads to the next
                                // screen.
                                SavingPostToBlogRef.child(current_user_id + postRandomName).updateChildren(map).addOnCompleteListener(new OnCompleteListener() {
                                    @Override
                                    public void onComplete(@NonNull Task task) {
                                        if (task.isSuccessful()) {
                                            // The dialog is dismissed before the navigation clears
                                            // this activity away.
                                            loadingBar.dismiss();
                                            SendUserToMainActivity();
                                            Toast.makeText(CreateComActivity.this, "New Post is updated successfully.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any failed write in the three steps shows the same
                                            // generic message; tapping post again starts a fresh
                                            // chain with a new date, time and key.
                                            loadingBar.dismiss();
                                            Toast.makeText(CreateComActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                loadingBar.dismiss();
                                Toast.makeText(CreateComActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    loadingBar.dismiss();
                    Toast.makeText(CreateComActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens CreatedPropertyActivity. NEW_TASK together with CLEAR_TASK clears the current task
     * first, so this form is finished and Back cannot return to it.
     */
    private void SendUserToMainActivity() {
        Intent mainIntent = new Intent(CreateComActivity.this, CreatedPropertyActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }
}
