/*
 * Lets a signed-in user fill in a residential property listing and write it to Firebase Realtime
 * Database under the node for the chosen country and type. The launching Intent supplies country,
 * forType and type, which are shown on screen, select the database path and pick a currency code
 * through CurrencyState. Each of three image slots opens a picker and then a square CropImage
 * step, and the Image tag records which slot the returned crop belongs to. Pressing post runs
 * ValidatePostInfo, then StoringImageToFirebaseStorage, then SavingPostInformationToDatabase,
 * passing the form text through shared String fields. A progress dialog stays up from the last
 * validation check until the database write completes.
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
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds all state in fields, because the click listeners, onActivityResult and the database
 * callback each run separately and read or write the same values.
 */
public class CreateResedentialPostsActivity extends AppCompatActivity {
   private RecyclerView mUploadList;
   private StorageReference mStorage;


    private String downloadUrl, downloadUrl1,downloadUrl2,downloadUrl3;


    /**
     * saveCurrentDate, saveCurrentTime and postRandomName are set fresh for each post in
     * StoringImageToFirebaseStorage; current_user_id is read once in onCreate and becomes both the
     * "uid" value and the first part of the node key.
     */
    private String saveCurrentDate, saveCurrentTime, postRandomName, current_user_id;


    //property informations
    private String country, forType,type,Currency;

    private FirebaseAuth mAuth;

    private StorageReference PostsImagesRefrence;
    /**
     * Every post from this screen is written below this one node, so all posts share the same
     * country and type path until the screen is opened again with other extras.
     */
    private DatabaseReference propertyRef;


    private Button post;
    /**
     * The first four views echo the Intent extras; currency shows the code chosen by
     * CurrencyState.
     */
    private TextView countryView, country2, forTpeView,typeView ,currency;
    /**
     * These inputs are read only when post is pressed; ValidatePostInfo copies each into the
     * matching String field on the next line, and those copies are what gets saved.
     */
    private EditText title,contacts, costs,description, size, bed,garage,tv,bath,balcony,address,area,city;
    private String titleString,contact,costsString,descriptionString,sizeString,bedString,garageString,tvString,bathString,balconyString,addressString,cityString,areaString;
    /**
     * Slots 1 to 3 act both as the button that starts a pick and as the preview of the cropped
     * result for that slot.
     */
    private ImageView SelectImage,SelectImage1,SelectImage2,SelectImage3;

    /**
     * Forms the middle part of the node key, between the user id and postRandomName.
     */
    int numberCounter=0;

    private static final int GALLERY_PICK=1;
    /**
     * Request code used both when starting the picker and when checking its result, which keeps it
     * apart from the crop step's own CropImage request code.
     */
    private static final int  RESULT_LOAD_IMAGE=1;
    private Bitmap ImageBitmap1,ImageBitmap2,ImageBitmap3;
    /**
     * ImageUri1 to ImageUri3 stay null until a crop for that slot succeeds, and ValidatePostInfo
     * refuses to post while any of them is null.
     */
    private Uri ImageUri,ImageUri1,ImageUri2,ImageUri3;
    /**
     * Tag of the slot whose click started the current pick; onActivityResult uses it to route the
     * crop result, and while it is still "None" no slot is updated.
     */
    String Image="None";
    /**
     * Holds the most recent successful crop, whatever slot it went to.
     */
    private Uri resultUri;




    /**
     * Shown just before the write starts and dismissed in both branches of the completion
     * callback; a touch outside it does not close it.
     */
    private ProgressDialog loadingBar;
    private Button mSelectBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_resedential_posts);


        // The Intent must carry country, forType and type; each value has toString() called on it,
        // so a missing extra ends onCreate with an exception.
        country = getIntent().getExtras().get("country").toString();
        forType = getIntent().getExtras().get("forType").toString();
        type = getIntent().getExtras().get("type").toString();

       mAuth=FirebaseAuth.getInstance();
        // A signed-in user is needed here, since the uid is read straight from getCurrentUser().
        current_user_id = mAuth.getCurrentUser().getUid();
        PostsImagesRefrence= FirebaseStorage.getInstance().getReference();
        // The path is the country name then the type, used as node names; for example country
        // "Kenya" and type "House" give the node /Kenya/House.
        propertyRef =FirebaseDatabase.getInstance().getReference().child(country).child(type);
        loadingBar = new ProgressDialog(this);


        countryView =findViewById(R.id.countryView);
        countryView.setText(country);

        country2 =findViewById(R.id.country2);
        country2.setText(country);

        forTpeView =findViewById(R.id.forTpeView);
        forTpeView.setText(forType);

        typeView = findViewById(R.id.typeView);
        typeView .setText(type);

        title= findViewById(R.id.title);

        contacts= findViewById(R.id.contacts);
        costs=findViewById(R.id.costs);
        description=findViewById(R.id.description);

        size=findViewById(R.id.sizes);
        bed=findViewById(R.id.beds);
        garage=findViewById(R.id.garages);
        tv=findViewById(R.id.tv);
        bath=findViewById(R.id.bath);
        balcony=findViewById(R.id.balcony);

        address=findViewById(R.id.address);
        city=findViewById(R.id.city);
        area=findViewById(R.id.area);

        SelectImage=findViewById(R.id.SelectImage);

        //IMAGES

        SelectImage1=findViewById(R.id.SelectImage1);
        // Each of the three slot listeners sets the Image tag before opening the picker, so the
        // crop that comes back later fills the slot that was tapped.
        SelectImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image= "Image1";
                OpenGallery();
            }
        });
        SelectImage2=findViewById(R.id.SelectImage2);
        SelectImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image= "Image2";
                OpenGallery();
            }
        });
        SelectImage3=findViewById(R.id.SelectImage3);
        SelectImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image= "Image3";
                OpenGallery();
            }
        });


        mStorage= FirebaseStorage.getInstance().getReference();




        post =findViewById(R.id.post);
        // Pressing post only starts the checks; nothing is written unless every one of them
        // passes.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidatePostInfo();
            }
        });



        currency=findViewById(R.id.currency);
        // Must run after country is read and currency is found, because it reads the first and
        // writes the second.
        CurrencyState();

    }

    /**
     * Compares country with a chain of exact, case-sensitive equals tests, and the first match
     * sets both Currency and the shown text. For example "Kenya" gives "KES", while "kenya" or any
     * name not in the chain falls through to "USD". Several names share one code, such as the many
     * "EUR" countries, and the same place may appear under more than one spelling.
     */
    private void CurrencyState() {

        if (country.equals("Uganda"))
        {
            Currency="UGX";
            currency.setText(Currency);
        }
        else  if (country.equals("Afghanistan"))
        {
            Currency="AFN";
            currency.setText(Currency);
        }
        else  if (country.equals("Albania"))
        {
            Currency="ALL";
            currency.setText(Currency);
        }
        else  if (country.equals("Algeria"))
        {
            Currency="DZD";
            currency.setText(Currency);
        }
        else  if (country.equals("Andorra"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Angola"))
        {
            Currency="AOA";
            currency.setText(Currency);
        }
        else  if (country.equals("Antigua"))
        {
            Currency="XCD";
            currency.setText(Currency);
        }
        else  if (country.equals("Argentina"))
        {
            Currency="ARS";
            currency.setText(Currency);
        }
        else  if (country.equals("Armenia"))
        {
            Currency="AMD";
            currency.setText(Currency);
        }
        else  if (country.equals("Australia"))
        {
            Currency="AUD";
            currency.setText(Currency);
        }
        else  if (country.equals("Austria"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Azerbaijan"))
        {
            Currency="AZN";
            currency.setText(Currency);
        }
        else  if (country.equals("Azores"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Bahamas"))
        {
            Currency="BSD";
            currency.setText(Currency);
        }
        else  if (country.equals("Bahrain"))
        {
            Currency="BHD";
            currency.setText(Currency);
        }
        else  if (country.equals("Bangladesh"))
        {
            Currency="BDT";
            currency.setText(Currency);
        }
        else  if (country.equals("Barbados"))
        {
            Currency="BBD";
            currency.setText(Currency);
        }
        else  if (country.equals("Belarus"))
        {
            Currency="BYN";
            currency.setText(Currency);
        }
        else  if (country.equals("Belgium"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Belize"))
        {
            Currency="BZD";
            currency.setText(Currency);
        }
        else  if (country.equals("Bermuda"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Benin"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Bhutan"))
        {
            Currency="BTN";
            currency.setText(Currency);
        }
        else  if (country.equals("Bolivia"))
        {
            Currency="BOB";
            currency.setText(Currency);
        }
        else  if (country.equals("Bosnia & Herzegovina"))
        {
            // The ampersand and spaces must match exactly for this branch to be taken.
            Currency="BAM";
            currency.setText(Currency);
        }
        else  if (country.equals("Botswana"))
        {
            Currency="BWP";
            currency.setText(Currency);
        }
        else  if (country.equals("Brazil"))
        {
            Currency="BRL";
            currency.setText(Currency);
        }
        else  if (country.equals("Brunei"))
        {
            Currency="BND";
            currency.setText(Currency);
        }
        else  if (country.equals("Bulgaria"))
        {
            Currency="BGN";
            currency.setText(Currency);
        }
        else  if (country.equals("Burkina Faso"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Burundi"))
        {
            Currency="BIF";
            currency.setText(Currency);
        }
        else  if (country.equals("Cambodia"))
        {
            Currency="KHR";
            currency.setText(Currency);
        }
        else  if (country.equals("Cameroon"))
        {
            Currency="XAF";
            currency.setText(Currency);
        }
        else  if (country.equals("Canada"))
        {
            Currency="CAD";
            currency.setText(Currency);
        }
        else  if (country.equals("Cape Verde"))
        {
            Currency="CVE";
            currency.setText(Currency);
        }
        else  if (country.equals("Central African Republic"))
        {
            Currency="XAF";
            currency.setText(Currency);
        }
        else  if (country.equals("Chad"))
        {
            Currency="XAF";
            currency.setText(Currency);
        }
        else  if (country.equals("Chile"))
        {
            Currency="CLP";
            currency.setText(Currency);
        }
        else  if (country.equals("China"))
        {
            Currency="CNY";
            currency.setText(Currency);
        }
        else  if (country.equals("Colombia"))
        {
            Currency="COP";
            currency.setText(Currency);
        }
        else  if (country.equals("Comoros"))
        {
            Currency="KMF";
            currency.setText(Currency);
        }
        else  if (country.equals("Costa Rica"))
        {
            Currency="CRC";
            currency.setText(Currency);
        }
        else  if (country.equals("Croatia"))
        {
            Currency="HRK";
            currency.setText(Currency);
        }
        else  if (country.equals("Cuba"))
        {
            Currency="CUP";
            currency.setText(Currency);
        }
        else  if (country.equals("Cyprus"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Czech Republic"))
        {
            Currency="CZK";
            currency.setText(Currency);
        }
        else  if (country.equals("Czechoslovakia"))
        {
            Currency="CZK";
            currency.setText(Currency);
        }
        else  if (country.equals("Czech Republic"))
        {
            Currency="CZK";
            currency.setText(Currency);
        }
        else  if (country.equals("Democratic Republic of Congo"))
        {
            Currency="CDF";
            currency.setText(Currency);
        }
        else  if (country.equals("Denmark"))
        {
            Currency="DKK";
            currency.setText(Currency);
        }
        else  if (country.equals("Djibouti"))
        {
            Currency="DJF";
            currency.setText(Currency);
        }
        else  if (country.equals("Dominica"))
        {
            Currency="XCD";
            currency.setText(Currency);
        }
        else  if (country.equals("Dominican Republic"))
        {
            Currency="DOP";
            currency.setText(Currency);
        }
        else  if (country.equals("East Timor"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Ecuador"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Egypt"))
        {
            Currency="EGP";
            currency.setText(Currency);
        }
        else  if (country.equals("El Salvador"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("England"))
        {
            // "England", "Northern Ireland", "Scotland", "Wales" and "United Kingdom" all give
            // "GBP".
            Currency="GBP";
            currency.setText(Currency);
        }
        else  if (country.equals("Eritrea"))
        {
            Currency="ERN";
            currency.setText(Currency);
        }
        else  if (country.equals("Equatorial Guinea"))
        {
            Currency="XAF";
            currency.setText(Currency);
        }
        else  if (country.equals("Estonia"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Ethiopia"))
        {
            Currency="ETB";
            currency.setText(Currency);
        }
        else  if (country.equals("Fiji"))
        {
            Currency="FJD";
            currency.setText(Currency);
        }
        else  if (country.equals("Finland"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("France"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Georgia"))
        {
            Currency="GEL";
            currency.setText(Currency);
        }
        else  if (country.equals("Gabon"))
        {
            Currency="XAF";
            currency.setText(Currency);
        }
        else  if (country.equals("Gambia"))
        {
            Currency="GMD";
            currency.setText(Currency);
        }
        else  if (country.equals("Germany"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Ghana"))
        {
            Currency="GHS";
            currency.setText(Currency);
        }
        else  if (country.equals("Greece"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Grenada"))
        {
            Currency="XCD";
            currency.setText(Currency);
        }
        else  if (country.equals("Guam"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Guatemala"))
        {
            Currency="GTQ";
            currency.setText(Currency);
        }
        else  if (country.equals("Guinea"))
        {
            Currency="GNF";
            currency.setText(Currency);
        }
        else  if (country.equals("Guinea-Bissau"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Guyana"))
        {
            Currency="GYD";
            currency.setText(Currency);
        }
        else  if (country.equals("Haiti"))
        {
            Currency="HTG";
            currency.setText(Currency);
        }
        else  if (country.equals("Honduras"))
        {
            Currency="HNL";
            currency.setText(Currency);
        }
        else  if (country.equals("Hong Kong"))
        {
            Currency="HKD";
            currency.setText(Currency);
        }
        else  if (country.equals("Hungary"))
        {
            Currency="HUF";
            currency.setText(Currency);
        }
        else  if (country.equals("Iceland"))
        {
            Currency="ISK";
            currency.setText(Currency);
        }
        else  if (country.equals("India"))
        {
            Currency="INR";
            currency.setText(Currency);
        }
        else  if (country.equals("Indonesia"))
        {
            Currency="IDR";
            currency.setText(Currency);
        }
        else  if (country.equals("Iran"))
        {
            Currency="IRR";
            currency.setText(Currency);
        }
        else  if (country.equals("Iraq"))
        {
            Currency="IQD";
            currency.setText(Currency);
        }
        else  if (country.equals("Ireland"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Israel"))
        {
            Currency="ILS";
            currency.setText(Currency);
        }
        else  if (country.equals("Italy"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Ivory Cost"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Jamaica"))
        {
            Currency="JMD";
            currency.setText(Currency);
        }
        else  if (country.equals("Japan"))
        {
            Currency="JPY";
            currency.setText(Currency);
        }
        else  if (country.equals("Jordan"))
        {
            Currency="JOD";
            currency.setText(Currency);
        }
        else  if (country.equals("Kazakhstan"))
        {
            Currency="KZT";
            currency.setText(Currency);
        }
        else  if (country.equals("Kenya"))
        {
            Currency="KES";
            currency.setText(Currency);
        }
        else  if (country.equals("Kiribati"))
        {
            Currency="AUD";
            currency.setText(Currency);
        }
        else  if (country.equals("Korea North"))
        {
            Currency="KPW";
            currency.setText(Currency);
        }
        else  if (country.equals("Korea South"))
        {
            // "Korea South" here and "South Korea" further down both give "KRW", so either
            // spelling of the name works.
            Currency="KRW";
            currency.setText(Currency);
        }
        else  if (country.equals("Kosovo"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Kuwait"))
        {
            Currency="KWD";
            currency.setText(Currency);
        }
        else  if (country.equals("Laos"))
        {
            Currency="LAK";
            currency.setText(Currency);
        }
        else  if (country.equals("Latvia"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Lebanon"))
        {
            Currency="LBP";
            currency.setText(Currency);
        }
        else  if (country.equals("Lesotho"))
        {
            Currency="LSL";
            currency.setText(Currency);
        }
        else  if (country.equals("Liberia"))
        {
            Currency="LRD";
            currency.setText(Currency);
        }
        else  if (country.equals("Libya"))
        {
            Currency="LYD";
            currency.setText(Currency);
        }
        else  if (country.equals("Liechtenstein"))
        {
            Currency="CHF";
            currency.setText(Currency);
        }
        else  if (country.equals("Lithuania"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Luxembourg"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Macedonia"))
        {
            Currency="MKD";
            currency.setText(Currency);
        }
        else  if (country.equals("Madagascar"))
        {
            Currency="MGA";
            currency.setText(Currency);
        }
        else  if (country.equals("Malawi"))
        {
            Currency="MWK";
            currency.setText(Currency);
        }
        else  if (country.equals("Malaysia"))
        {
            Currency="MYR";
            currency.setText(Currency);
        }
        else  if (country.equals("Maldives"))
        {
            Currency="MVR";
            currency.setText(Currency);
        }

        else  if (country.equals("Mali"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Malta"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Marshall Islands"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Mauritania"))
        {
            Currency="MRO";
            currency.setText(Currency);
        }
        else  if (country.equals("Mauritius"))
        {
            Currency="MUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Mexico"))
        {
            Currency="MXN";
            currency.setText(Currency);
        }
        else  if (country.equals("Micronesia"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Moldova"))
        {
            Currency="MDL";
            currency.setText(Currency);
        }
        else  if (country.equals("Monaco"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Mongolia"))
        {
            Currency="MNT";
            currency.setText(Currency);
        }
        else  if (country.equals("Montenegro"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Morocco"))
        {
            Currency="MAD";
            currency.setText(Currency);
        }
        else  if (country.equals("Mozambique"))
        {
            Currency="MZN";
            currency.setText(Currency);
        }
        else  if (country.equals("Myanmar"))
        {
            Currency="MMK";
            currency.setText(Currency);
        }
        else  if (country.equals("Namibia"))
        {
            Currency="NAD";
            currency.setText(Currency);
        }
        else  if (country.equals("Nauru"))
        {
            Currency="AUD";
            currency.setText(Currency);
        }
        else  if (country.equals("Nepal"))
        {
            Currency="NPR";
            currency.setText(Currency);
        }
        else  if (country.equals("Netherlands"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("New Zealand"))
        {
            Currency="NZD";
            currency.setText(Currency);
        }
        else  if (country.equals("Nicaragua"))
        {
            Currency="NIO";
            currency.setText(Currency);
        }
        else  if (country.equals("Niger"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Nigeria"))
        {
            Currency="NGN";
            currency.setText(Currency);
        }
        else  if (country.equals("Northern Ireland"))
        {
            Currency="GBP";
            currency.setText(Currency);
        }
        else  if (country.equals("Norway"))
        {
            Currency="NOK";
            currency.setText(Currency);
        }
        else  if (country.equals("Oman"))
        {
            Currency="OMR";
            currency.setText(Currency);
        }
        else  if (country.equals("Pakistan"))
        {
            Currency="PKR";
            currency.setText(Currency);
        }
        else  if (country.equals("Palau"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Palestine"))
        {
            Currency="ILS";
            currency.setText(Currency);
        }
        else  if (country.equals("Panama"))
        {
            Currency="PAB";
            currency.setText(Currency);
        }
        else  if (country.equals("Papua New Guinea"))
        {
            Currency="PGK";
            currency.setText(Currency);
        }
        else  if (country.equals("Paraguay"))
        {
            Currency="PYG";
            currency.setText(Currency);
        }
        else  if (country.equals("Peru"))
        {
            Currency="PEN";
            currency.setText(Currency);
        }
        else  if (country.equals("Philippines"))
        {
            Currency="PHP";
            currency.setText(Currency);
        }
        else  if (country.equals("Poland"))
        {
            Currency="PLN";
            currency.setText(Currency);
        }
        else  if (country.equals("Portugal"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Puerto Rico"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Qatar"))
        {
            Currency="QAR";
            currency.setText(Currency);
        }
        else  if (country.equals("Republic of the Congo"))
        {
            Currency="XAF";
            currency.setText(Currency);
        }
        else  if (country.equals("Romania"))
        {
            Currency="RON";
            currency.setText(Currency);
        }
        else  if (country.equals("Russia"))
        {
            Currency="RUB";
            currency.setText(Currency);
        }
        else  if (country.equals("Rwanda"))
        {
            Currency="RWF";
            currency.setText(Currency);
        }
        else  if (country.equals("Saint Kitts and Nevis"))
        {
            // "Saint Kitts and Nevis" gives "XCD", but the spelling "St. Kitts--Nevis" further
            // down gives "USD", so the exact text passed in decides the code.
            Currency="XCD";
            currency.setText(Currency);
        }
        else  if (country.equals("Saint Lucia"))
        {
            Currency="XCD";
            currency.setText(Currency);
        }
        else  if (country.equals("Saint Vincent and the Grenadines"))
        {
            Currency="XCD";
            currency.setText(Currency);
        }
        else  if (country.equals("Samoa"))
        {
            Currency="WST";
            currency.setText(Currency);
        }
        else  if (country.equals("San Marino"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Sao Tome and Principe"))
        {
            Currency="STD";
            currency.setText(Currency);
        }
        else  if (country.equals("Saudi Arabia"))
        {
            Currency="SAR";
            currency.setText(Currency);
        }
        else  if (country.equals("Scotland"))
        {
            Currency="GBP";
            currency.setText(Currency);
        }
        else  if (country.equals("Senegal"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Serbia"))
        {
            Currency="RSD";
            currency.setText(Currency);
        }
        else  if (country.equals("Seychelles"))
        {
            Currency="SCR";
            currency.setText(Currency);
        }
        else  if (country.equals("Sierra Leone"))
        {
            Currency="SLL";
            currency.setText(Currency);
        }
        else  if (country.equals("Singapore"))
        {
            Currency="SGD";
            currency.setText(Currency);
        }
        else  if (country.equals("Slovakia"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Slovenia"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Solomon Island"))
        {
            Currency="SBD";
            currency.setText(Currency);
        }
        else  if (country.equals("Somalia"))
        {
            Currency="SOS";
            currency.setText(Currency);
        }
        else  if (country.equals("South Africa"))
        {
            Currency="ZAR";
            currency.setText(Currency);
        }
        else  if (country.equals("South Korea"))
        {
            Currency="KRW";
            currency.setText(Currency);
        }
        else  if (country.equals("Spain"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("St. Kitts--Nevis"))
        {
            Currency="USD";
            currency.setText(Currency);
        }


        else  if (country.equals("South Sudan"))
        {
            Currency="SSP";
            currency.setText(Currency);
        }
        else  if (country.equals("Sudan"))
        {
            Currency="SDG";
            currency.setText(Currency);
        }
        else  if (country.equals("Sri Lanka"))
        {
            Currency="LKR";
            currency.setText(Currency);
        }
        else  if (country.equals("Swaziland"))
        {
            Currency="SZL";
            currency.setText(Currency);
        }
        else  if (country.equals("Sweden"))
        {
            Currency="SEK";
            currency.setText(Currency);
        }
        else  if (country.equals("Switzerland"))
        {
            Currency="CHF";
            currency.setText(Currency);
        }
        else  if (country.equals("Syria"))
        {
            Currency="SYP";
            currency.setText(Currency);
        }
        else  if (country.equals("Taiwan"))
        {
            Currency="TWD";
            currency.setText(Currency);
        }
        else  if (country.equals("Tajikistan"))
        {
            Currency="TJS";
            currency.setText(Currency);
        }
        else  if (country.equals("Tanzania"))
        {
            Currency="TZS";
            currency.setText(Currency);
        }
        else  if (country.equals("Thailand"))
        {
            Currency="THB";
            currency.setText(Currency);
        }
        else  if (country.equals("Togo"))
        {
            Currency="XOF";
            currency.setText(Currency);
        }
        else  if (country.equals("Tonga"))
        {
            Currency="TOP";
            currency.setText(Currency);
        }
        else  if (country.equals("Trinidad and Tobago"))
        {
            Currency="TTD";
            currency.setText(Currency);
        }
        else  if (country.equals("Tunisia"))
        {
            Currency="TND";
            currency.setText(Currency);
        }
        else  if (country.equals("Turkey"))
        {
            Currency="TRY";
            currency.setText(Currency);
        }

        else  if (country.equals("Turkmenistan"))
        {
            Currency="TMT";
            currency.setText(Currency);
        }
        else  if (country.equals("Tuvalu"))
        {
            Currency="AUD";
            currency.setText(Currency);
        }
        else  if (country.equals("U. S. Virgin Islands"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Ukraine"))
        {
            Currency="UAH";
            currency.setText(Currency);
        }
        else  if (country.equals("United Arab Emirates"))
        {
            Currency="AED";
            currency.setText(Currency);
        }
        else  if (country.equals("United Kingdom"))
        {
            Currency="GBP";
            currency.setText(Currency);
        }
        else  if (country.equals("United States"))
        {
            Currency="USD";
            currency.setText(Currency);
        }
        else  if (country.equals("Uruguay"))
        {
            Currency="UYU";
            currency.setText(Currency);
        }
        else  if (country.equals("Uzbekistan"))
        {
            Currency="UZS";
            currency.setText(Currency);
        }
        else  if (country.equals("Vanuatu"))
        {
            Currency="VUV";
            currency.setText(Currency);
        }
        else  if (country.equals("Vatican City"))
        {
            Currency="EUR";
            currency.setText(Currency);
        }
        else  if (country.equals("Venezuela"))
        {
            Currency="VEF";
            currency.setText(Currency);
        }
        else  if (country.equals("Vietnam"))
        {
            Currency="VND";
            currency.setText(Currency);
        }
        else  if (country.equals("Wales"))
        {
            Currency="GBP";
            currency.setText(Currency);
        }
        else  if (country.equals("Yemen"))
        {
            Currency="YER";
            currency.setText(Currency);
        }
        else  if (country.equals("Yugoslavia"))
        {
            Currency="YUM";
            currency.setText(Currency);
        }
        else  if (country.equals("Zambia"))
        {
            Currency="ZMW";
            currency.setText(Currency);
        }
        else  if (country.equals("Zimbabwe"))
        {
            // Gives "USD", the same code the final fallback uses.
            Currency="USD";
            currency.setText(Currency);
        }
        else
        {
            // Fallback for any country not matched above, including an empty name.
            Currency="USD";
            currency.setText(Currency);
        }


    }


    private  void OpenGallery(){
        Intent galleryIntent= new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent,"SELECT IMAGE"), RESULT_LOAD_IMAGE);
    }
    private static final int Gallery_Pick=1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==RESULT_LOAD_IMAGE && resultCode==RESULT_OK){


            // The crop is locked to a 1:1 aspect ratio, and the crop window cannot be smaller than
            // 500 by 500.
            CropImage.activity(data.getData())
                    .setAspectRatio(1, 1)
                    .setMinCropWindowSize(500, 500)
                    .start(this);

        }
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){

            // The crop result is read before resultCode is checked, and only the success and error
            // branches below use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK){


                resultUri = result.getUri();
                // Picking the same slot again overwrites that slot's URI, so only the latest
                // successful crop for each slot counts.
                if(Image.equals("Image1")){
                    ImageUri1=result.getUri();
                    File Thumb1file = new File(ImageUri1.getPath());
                    // The preview shows the cropped file, not the original pick.
                    SelectImage1.setImageURI(resultUri);
                }
                else if(Image.equals("Image2")){
                    ImageUri2=result.getUri();
                    File Thumb1file = new File(ImageUri2.getPath());
                    SelectImage2.setImageURI(resultUri);
                }

                else if(Image.equals("Image3")){
                    ImageUri3=result.getUri();
                    File Thumb1file = new File(ImageUri3.getPath());
                    SelectImage3.setImageURI(resultUri);
                }


            }else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){

                // On a crop error the slot's URI is left alone, so an earlier crop for that slot,
                // or null, stays in place.
                Exception error = result.getError();
                Toast.makeText(CreateResedentialPostsActivity.this, "Could not crop the image, please try again.", Toast.LENGTH_SHORT).show();

            }

        }

    }
    /**
     * Copies every input into its String field first, then checks in a fixed order: title, cost,
     * description, size, bed, garage, TV, bath, balcony, address, city, area, contacts, then
     * images 1 to 3. The first failing check shows a toast naming that field and stops, so with
     * title filled and both cost and size empty only "(Cost)" is reported. TextUtils.isEmpty is
     * true only for zero length, so text made of spaces passes. Values are not parsed, so a cost
     * such as "abc" is accepted as text.
     */
    private void ValidatePostInfo() {
        titleString = title.getText().toString();
        costsString = costs.getText().toString();
        descriptionString = description.getText().toString();
        sizeString = size.getText().toString();
        bedString = bed.getText().toString();
        garageString = garage.getText().toString();
        tvString = tv.getText().toString();
        bathString = bath.getText().toString();
        balconyString = balcony.getText().toString();
        addressString = address.getText().toString();
        contact = contacts.getText().toString();
        cityString = city.getText().toString();
        areaString = area.getText().toString();

        // Each branch only shows a toast; no field is focused or cleared, and the form keeps what
        // was typed.
        if (TextUtils.isEmpty(titleString)) {
            Toast.makeText(this, "Please complete the form to continue(Title)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(costsString)) {
            Toast.makeText(this, "Please complete the form to continue(Cost)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(descriptionString)) {
            Toast.makeText(this, "Please complete the form to continue(Description)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(sizeString)) {
            Toast.makeText(this, "Please complete the form to continue(Size)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(bedString)) {
            Toast.makeText(this, "Please complete the form to continue(Bed)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(garageString)) {
            Toast.makeText(this, "Please complete the form to continue(Garage)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(tvString)) {
            Toast.makeText(this, "Please complete the form to continue(TV)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(bathString)) {
            Toast.makeText(this, "Please complete the form to continue(Bath)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(balconyString)) {
            Toast.makeText(this, "Please complete the form to continue(Balcony)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(addressString)) {
            Toast.makeText(this, "Please complete the form to continue(Address)!", Toast.LENGTH_SHORT).show();
        }

        else if (TextUtils.isEmpty(cityString)) {
            Toast.makeText(this, "Please complete the form to continue(City)!", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(areaString)) {
            Toast.makeText(this, "Please complete the form to continue(Area)!", Toast.LENGTH_SHORT).show();
        }

        else if(TextUtils.isEmpty(contact)){
            Toast.makeText(this,"Please complete the form to continue(Contacts)!", Toast.LENGTH_SHORT).show();
        }
        else if(ImageUri1==null){
            Toast.makeText(CreateResedentialPostsActivity.this,"Please Select Property Images 1!",Toast.LENGTH_SHORT).show();
        }
        else if(ImageUri2==null){
            Toast.makeText(CreateResedentialPostsActivity.this,"Please Select Property Images 2!",Toast.LENGTH_SHORT).show();
        }
        else if(ImageUri3==null){
            Toast.makeText(CreateResedentialPostsActivity.this,"Please Select Property Images 3!",Toast.LENGTH_SHORT).show();
        }


        else {
            // Only reached when every check above has passed; the dialog stays up until the
            // database callback dismisses it.
            loadingBar.setTitle("Posting Property");
            loadingBar.setMessage("Please wait, while we are adding  your property to list...");
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();

            // Runs the next step straight away on the same thread; the dialog shown above covers
            // the wait for the asynchronous write.
            StoringImageToFirebaseStorage();
        }



    }

    /**
     * Builds the date text, time text and unique name for one post from one Calendar reading, then
     * hands off to the database write.
     */
    private void StoringImageToFirebaseStorage() {

            Calendar calFordDate = Calendar.getInstance();
            // "MMMM" spells out the month name, and SimpleDateFormat uses the device's default
            // locale and time zone, so the saved date text depends on device settings.
            SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
            saveCurrentDate = currentDate.format(calFordDate.getTime());

            Calendar.getInstance();
            // Formats the same calFordDate as the date, so date and time describe one instant;
            // "HH" is the 24-hour clock and the text stops at minutes.
            SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm");
            saveCurrentTime = currentTime.format(calFordDate.getTime());
            // Date and time are joined with no separator, giving the shape "dd-MMMM-yyyyHH:mm",
            // followed by a pushed key, so no two posts share a name.
            postRandomName = saveCurrentDate + saveCurrentTime + propertyRef.push().getKey();

            // The key pieces and the shared form fields must all be set before this call, since it
            // reads them and does no checks of its own.
            SavingPostInformationToDatabase();

    }

    /**
     * Makes two writes to the same node: the server timestamp under "when", then updateChildren
     * with the form map. updateChildren changes only the keys it is given, so the "when" child is
     * not removed by it. Only the second write has a completion listener, so the toasts report
     * that write alone.
     */
    private void SavingPostInformationToDatabase()
    {
        // The node key is current_user_id, then numberCounter, then postRandomName, joined with no
        // separator. For example, uid "u1" with counter 0 gives "u10" followed by date-and-time
        // text shaped like "dd-MMMM-yyyyHH:mm" and then a pushed key, so posts made in the same
        // minute get different keys even after the screen is recreated. The
        // server timestamp under "when" is sent first, as its own write.
        propertyRef.child(current_user_id + numberCounter + postRandomName).child("when").child("timestamp").setValue(ServerValue.TIMESTAMP);
        // The map keys are the child names written to the database, so any screen that reads these
        // posts must use the same spellings.
        HashMap postMap = new HashMap();

        postMap.put("uid", current_user_id);
        postMap.put("date", saveCurrentDate);
        postMap.put("time", saveCurrentTime);
        // forType, type and country come from the Intent extras, and currency is the code
        // CurrencyState picked from country.
        postMap.put("forType",forType);
        postMap.put("type",type);
        postMap.put("country", country);
        postMap.put("currency", Currency);

        postMap.put("title", titleString);
        postMap.put("bed",bedString);
        postMap.put("cost", costsString);
        postMap.put("size", sizeString);
        // Every post from this screen starts with premium set to "NotPremium".
        postMap.put("premium","NotPremium");
        postMap.put("tv", tvString);
        // ServerValue.TIMESTAMP is replaced by the server's time in milliseconds when the write is
        // applied, not by the device clock.
        postMap.put("timestamp",ServerValue.TIMESTAMP);
        postMap.put("bath", bathString);
        postMap.put("balcony", balconyString);


        // address2 keeps the typed address alone, while address joins area, city and address with
        // ", "; for example "A", "C" and "X" give "A, C, X". Validation has made sure none of the
        // three is empty.
        postMap.put("address2",  addressString);
        postMap.put("address", areaString + ", "+ cityString + ", " + addressString);
        postMap.put("city", cityString);
        postMap.put("area", areaString);

        postMap.put("contact", contact);
        // Five image keys, image1 to image5, each get the fixed text "a"; nothing from ImageUri1
        // to ImageUri3 is read here.
        postMap.put("image1", "a");
        postMap.put("image2", "a");
        postMap.put("image3", "a");
        postMap.put("image4", "a");
        postMap.put("image5", "a");
        postMap.put("garage",garageString);


        postMap.put("description",descriptionString);



        // Uses the same key as the timestamp write above, so both writes land on one node. The
        // listener runs once the write finishes or fails.
        propertyRef.child(current_user_id + numberCounter + postRandomName).updateChildren(postMap).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // The form is not cleared on success, so pressing post again writes another node
                // with the next counter value and a new pushed key.
                if (task.isSuccessful())
                {
                    // The counter goes up only after a successful write. The counter lives in this activity
                    // instance and starts at 0 each time the screen is created.
                    numberCounter++;


                    loadingBar.dismiss();
                    Toast.makeText(CreateResedentialPostsActivity.this, "New Post is updated successfully.",Toast.LENGTH_SHORT).show();

                }
                else
                {
                    // numberCounter is left unchanged on failure; a retry reuses it, but
                    // StoringImageToFirebaseStorage makes a new pushed key, so the retry still
                    // goes to a different node.
                    loadingBar.dismiss();
                    Toast.makeText(CreateResedentialPostsActivity.this, "Error Occurred while updating your post.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void SendUserToMainActivity() {

    }


}
