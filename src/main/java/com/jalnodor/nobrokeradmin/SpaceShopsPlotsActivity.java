/*
 * Shows a form for a property listing whose country, forType and type arrive as Intent extras,
 * then publishes it to Firebase. Tapping one of three picture views records its slot in Image and
 * opens the gallery; onActivityResult sends the pick through a square cropper and stores the
 * cropped URI in that slot. On post, ValidatePostInfo copies every input into fields and, once all
 * are filled, starts a strict chain: upload image 1, then 2, then 3, then write one record under
 * country/type. postRandomName is set once per submit and links the three file names and the
 * record key, while the progress dialog stays up until the chain ends or fails. CurrencyState
 * picks the currency code once in onCreate from the country.
 */
package com.jalnodor.nobrokeradmin;

import android.app.ProgressDialog;
import android.content.Intent;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class SpaceShopsPlotsActivity extends AppCompatActivity {

    /**
     * Form inputs, read once per submit in ValidatePostInfo; contacts feeds the contact string,
     * and size is bound to R.id.sizes.
     */
    private EditText title, costs, description, size, address, city, area, contacts;
    /**
     * Copies of the inputs taken at submit time, plus forType, type and country from the launching
     * Intent and Currency from CurrencyState. The upload chain runs asynchronously and reads these
     * later, so it always writes the values captured at the last tap on post, not what the inputs
     * hold when the chain finishes.
     */
    private String titleString, costsString, descriptionString, forType, type, country, Currency, sizeString,
            addressString, cityString, areaString, contact;
    /**
     * Which picture slot the next crop result fills. The matching tap sets it to Image1, Image2 or
     * Image3 before the gallery opens. While it is still None, a finished crop is neither shown
     * nor stored.
     */
    String Image = "None";

    private Button post;
    private ImageView SelectImage, SelectImage1, SelectImage2, SelectImage3;
    /**
     * Marks the gallery pick in onActivityResult. Both the gallery result and the crop result
     * arrive in that one method and are told apart only by request code, so this value must differ
     * from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int Gallery_Pick = 1;
    /**
     * ImageUri1 to ImageUri3 hold the cropped picture for each slot, and ValidatePostInfo requires
     * all three to be non-null; resultUri keeps the latest crop result, whichever slot it went to.
     */
    private Uri ImageUri, ImageUri1, ImageUri2, ImageUri3, resultUri;

    private FirebaseAuth mAuth;
    private String current_user_id;

    /**
     * saveCurrentDate, saveCurrentTime and postRandomName are set once per submit in
     * StoringImageToFirebaseStorage and reused by every later link. downloadUrl1 to downloadUrl3
     * are filled by each upload's success callback and read by the final database write.
     */
    private String saveCurrentDate, saveCurrentTime, postRandomName, downloadUrl, downloadUrl1, downloadUrl2, downloadUrl3;
    /**
     * Both are set to the Storage root in onCreate; the uploads build their paths from
     * PostsImagesRefrence.
     */
    private StorageReference PostsImagesRefrence, mStorage;
    /**
     * Points at <country>/<type> in the Realtime Database; each record this screen writes and each
     * key it pushes lives under it.
     */
    private DatabaseReference propertyRef;
    private ProgressDialog loadingBar;

    /**
     * Prefix of each record key. It starts at 0 for every new instance of this activity and goes
     * up by one only after a successful database write, so the second post from the same open form
     * is keyed with 1 and the third with 2.
     */
    int numberCounter = 0;

    /**
     * Read-only labels that show the Intent extras and the chosen currency code.
     */
    private TextView currency, countryView, country2, forTpeView, typeView;
    private RecyclerView mUploadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_shops_plots);

        mAuth = FirebaseAuth.getInstance();
        // getCurrentUser() returns null when nobody is signed in, and getUid then throws, so a
        // signed-in user is a precondition for opening this screen.
        current_user_id = mAuth.getCurrentUser().getUid();

        // The launching Intent must carry the country, forType and type extras; a missing one
        // makes get return null and toString throw. The values are used both as database path
        // parts and as record fields.
        country = getIntent().getExtras().get("country").toString();
        forType = getIntent().getExtras().get("forType").toString();
        type = getIntent().getExtras().get("type").toString();

        // With country A and type B, records go to A/B. The extras are used as path segments
        // exactly as passed, so they must be valid Realtime Database key names.
        propertyRef = FirebaseDatabase.getInstance().getReference().child(country).child(type);

        loadingBar = new ProgressDialog(this);

        PostsImagesRefrence = FirebaseStorage.getInstance().getReference();

        countryView = findViewById(R.id.countryView);
        countryView.setText(country);

        country2 = findViewById(R.id.country2);
        country2.setText(country);

        forTpeView = findViewById(R.id.forTpeView);
        forTpeView.setText(forType);

        typeView = findViewById(R.id.typeView);
        typeView.setText(type);

        title = findViewById(R.id.title);
        contacts = findViewById(R.id.contacts);
        costs = findViewById(R.id.costs);
        description = findViewById(R.id.description);
        size = findViewById(R.id.sizes);
        address = findViewById(R.id.address);
        city = findViewById(R.id.city);
        area = findViewById(R.id.area);

        // This view gets no click listener; only the three numbered views open the gallery.
        SelectImage = findViewById(R.id.SelectImage);

        SelectImage1 = findViewById(R.id.SelectImage1);
        // Each of the three listeners stores its slot in Image before opening the gallery, so the
        // crop result that comes back later knows which view and URI field to fill. A tap on
        // another slot only overwrites Image; a picture already chosen for an earlier slot stays.
        SelectImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image = "Image1";
                OpenGallery();
            }
        });

        SelectImage2 = findViewById(R.id.SelectImage2);
        SelectImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image = "Image2";
                OpenGallery();
            }
        });

        SelectImage3 = findViewById(R.id.SelectImage3);
        SelectImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image = "Image3";
                OpenGallery();
            }
        });

        mStorage = FirebaseStorage.getInstance().getReference();

        currency = findViewById(R.id.currency);
        // Must run after currency is bound and country is read, because it matches on country and
        // writes the code into that view.
        CurrencyState();

        post = findViewById(R.id.post);
        // Posting starts only through this button, and ValidatePostInfo decides whether the upload
        // chain begins.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidatePostInfo();
            }
        });
    }

    /**
     * Maps the country name to a three-letter currency code by exact, case-sensitive comparison,
     * tested top to bottom, where the first match wins. The code is shown in the currency view and
     * later stored as the record's currency field. A name that is not listed or is spelled
     * differently, such as uganda in lower case, falls through to the final else and gets USD.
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
     * Asks Android for any image through a chooser titled SELECT IMAGE. The pick comes back to
     * onActivityResult with request code Gallery_Pick, and the slot it will fill is already held
     * in Image.
     */
    private void OpenGallery() {

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "SELECT IMAGE"), Gallery_Pick);

    }

    /**
     * Handles two results in turn: the gallery pick, which starts the cropper, and the cropper's
     * own result, which stores the picture. Both if blocks are tested on every call and are told
     * apart only by request code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a code other than RESULT_OK, so nothing happens; Image keeps
        // its slot until another tap changes it.
        if (requestCode == Gallery_Pick && resultCode == RESULT_OK) {

            // Opens the crop screen on the picked URI with a 1:1 aspect ratio and a minimum crop
            // window of 500 by 500, so each stored picture is square. Its result comes back to
            // this same method under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(data.getData())
                    .setAspectRatio(1, 1)
                    .setMinCropWindowSize(500, 500)
                    .start(this);
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Read before the result code is checked, because both the success branch and the
            // error branch need it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // Any result that is neither OK nor the cropper's error code, such as a cancel, leaves
            // all slots unchanged and shows no message.
            if (resultCode == RESULT_OK) {
                // The cropper's output URI, not the gallery one, is what the upload later sends.
                resultUri = result.getUri();

                // For example, a tap on SelectImage2 sets Image to Image2, so after cropping
                // ImageUri2 gets this URI and SelectImage2 shows the preview. Picking again for
                // the same slot replaces the earlier URI.
                if (Image.equals("Image1")) {

                    ImageUri1 = resultUri;
                    File newImage = new File(ImageUri1.getPath());
                    SelectImage1.setImageURI(resultUri);

                } else if (Image.equals("Image2")) {

                    ImageUri2 = resultUri;
                    File newImage = new File(ImageUri2.getPath());
                    SelectImage2.setImageURI(resultUri);

                } else if (Image.equals("Image3")) {

                    ImageUri3 = resultUri;
                    File newImage = new File(ImageUri3.getPath());
                    SelectImage3.setImageURI(resultUri);

                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Exception error = result.getError();
                // Concatenating the exception uses its toString, so the message includes the
                // exception class name.
                Toast.makeText(this, "Error: " + error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies every input into its string field, then checks them in a fixed order: title, cost,
     * description, size, address, city, area, contacts, then images 1, 2 and 3. Only the first
     * missing item is reported, nothing is posted, and the user must fix it and tap again.
     * TextUtils.isEmpty is true only for null or zero length, so a field holding only spaces
     * passes. Cost and size stay as typed text, with no number check.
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

        } else {

            // Reached only when every check passes. The dialog goes up before the first upload
            // starts, and whichever link ends the chain dismisses it.
            loadingBar.setTitle("Posting Property");
            loadingBar.setMessage("Please wait, while we are adding  your property to list...");
            // Only an outside tap is blocked from closing the dialog. It is dismissed when an
            // upload fails or the database write completes.
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();
            StoringImageToFirebaseStorage();
        }

    }

    /**
     * Stamps the post, then starts the upload chain: image 1, then 2, then 3. Each upload begins
     * only after the previous one succeeded.
     */
    private void StoringImageToFirebaseStorage() {

        // One Calendar instance feeds both formats, so the date and the time describe the same
        // moment.
        Calendar calendar = Calendar.getInstance();

        // No Locale is passed, so the full month name is written in the device's default locale.
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
        saveCurrentDate = currentDate.format(calendar.getTime());

        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm");
        saveCurrentTime = currentTime.format(calendar.getTime());

        // Date and time are joined with no separator, as <dd>-<month name>-<yyyy><HH>:<mm>, then a
        // pushed key, so two posts by the same user in the same minute get different storage file
        // names and database keys.
        postRandomName = saveCurrentDate + saveCurrentTime + propertyRef.push().getKey();

        //saving image one
        StorageReference filepath = PostsImagesRefrence.child("post_images").child(current_user_id + postRandomName + "1.jpg");
        // Image 1 is stored at post_images/<uid><postRandomName>1.jpg, while images 2 and 3 go
        // under the Post Image folder. Anything that reads these files by path must look in both
        // folders. putFile runs asynchronously, and the listener fires once the upload ends,
        // whether it succeeded or failed.
        filepath.putFile(ImageUri1).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {

                if (task.isSuccessful()) {

                    // Only on success is the download URL kept and the next link started, so the
                    // record is written only if all three uploads succeed.
                    downloadUrl1 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "image 1 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();
                    SavingImage2();

                } else {
                    // Failure ends the chain: the dialog closes, the error text is shown, and the
                    // inputs and chosen pictures stay in place so the user can tap post again.
                    // That retry computes a new postRandomName, so files already uploaded keep
                    // their old names.
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Second link, run only from image 1's success branch. It follows the same pattern: upload,
     * keep the download URL, then hand on to SavingImage3.
     */
    private void SavingImage2() {

        // Stored at Post Image/<uid><postRandomName>2.jpg; sharing the uid and postRandomName with
        // image 1 ties the three files to one post.
        StorageReference filepath2 = PostsImagesRefrence.child("Post Image").child(current_user_id + postRandomName + "2.jpg");
        filepath2.putFile(ImageUri2).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {

                if (task.isSuccessful()) {

                    downloadUrl2 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "image 2 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();
                    SavingImage3();

                } else {
                    // A failure here leaves image 1 in storage, and no record is written.
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Last link of the chain, called only after image 2 uploaded successfully. On success it
     * writes the listing record.
     */
    private void SavingImage3() {

        StorageReference filepath3 = PostsImagesRefrence.child("Post Image").child(current_user_id + postRandomName + "3.jpg");
        filepath3.putFile(ImageUri3).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {

                if (task.isSuccessful()) {

                    // downloadUrl3 is the last URL the record needs, so the database write starts
                    // only once all three URLs are set.
                    downloadUrl3 = task.getResult().getDownloadUrl().toString();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "image 3 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();
                    SavingPostInformationToDatabase();

                } else {
                    loadingBar.dismiss();
                    String message = task.getException().getMessage();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "Error occurred: " + message, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Writes the listing under propertyRef with key numberCounter + uid + postRandomName, for
     * example 0<uid><postRandomName> for the first post from this screen. It makes two writes to
     * that key: a set of when/timestamp, then updateChildren with the listing map. updateChildren
     * replaces only the children it names, so the when child from the first write stays.
     * ServerValue.TIMESTAMP is a placeholder that the server replaces with its own time in
     * milliseconds since the epoch.
     */
    private void SavingPostInformationToDatabase() {


        // This write has no listener, so its outcome is not checked; only the second write decides
        // which toast appears.
        propertyRef.child(numberCounter + current_user_id + postRandomName).child("when").child("timestamp").setValue(ServerValue.TIMESTAMP);
        // Raw HashMap whose values are all Strings or the server timestamp placeholder.
        HashMap enterInfoMap = new HashMap();
        enterInfoMap.put("uid", current_user_id);
        enterInfoMap.put("date", saveCurrentDate);
        enterInfoMap.put("time", saveCurrentTime);
        enterInfoMap.put("forType", forType);
        enterInfoMap.put("country", country);
        enterInfoMap.put("title", titleString);
        enterInfoMap.put("cost", costsString);
        enterInfoMap.put("timestamp", ServerValue.TIMESTAMP);
        enterInfoMap.put("size", sizeString);
        // address2 keeps the raw address input, while address joins area, city and address with a
        // comma and a space; with area A, city B and address C it holds "A, B, C".
        enterInfoMap.put("address2", addressString);
        enterInfoMap.put("address",  areaString+", "+cityString+", "+addressString);
        enterInfoMap.put("city", cityString);
        enterInfoMap.put("currency", Currency);
        // Each new record starts as NotPremium; nothing on this screen sets another value.
        enterInfoMap.put("premium", "NotPremium");
        enterInfoMap.put("area", areaString);
        enterInfoMap.put("image1", downloadUrl1);
        enterInfoMap.put("image2", downloadUrl2);
        enterInfoMap.put("image3", downloadUrl3);
        // image4 and image5 repeat the third URL, so each record has five image fields filled from
        // three uploads.
        enterInfoMap.put("image4", downloadUrl3);
        enterInfoMap.put("image5", downloadUrl3);
        enterInfoMap.put("contact", contact);
        enterInfoMap.put("type", type);
        enterInfoMap.put("description", descriptionString);

        // Uses the same key expression as the timestamp write above. numberCounter does not change
        // between the two writes, so both land on one record.
        propertyRef.child( numberCounter + current_user_id + postRandomName).updateChildren(enterInfoMap).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {

                if (task.isSuccessful()) {

                    // Raised only after a successful write, so a failed write keeps the same
                    // prefix. The form is not cleared, and the screen stays open after either
                    // outcome.
                    numberCounter++;
                    loadingBar.dismiss();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "New Post is updated successfully.", Toast.LENGTH_SHORT).show();

                } else {
                    loadingBar.dismiss();
                    Toast.makeText(SpaceShopsPlotsActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens HomeActivity as the root of a new task and clears the current one. Back then cannot
     * return to this form.
     */
    private void SendUserToMainActivity() {

        Intent mainIntent = new Intent(SpaceShopsPlotsActivity.this, HomeActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);

    }


}
