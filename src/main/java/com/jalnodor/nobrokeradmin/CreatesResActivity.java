/*
 * Collects a property listing for the country, listing kind (forType) and property type passed in
 * the launching intent. The user picks and crops five photos into five slots, and the matching
 * currency is shown. The post button validates every field and slot, then settles whether the post
 * counts as verified. Next it uploads five small JPEG thumbnails strictly one after another, each
 * upload's success callback starting the next. Last, it chains three database writes: the full
 * listing, a summary under the user's account and a summary in the country's blog list. All steps
 * share state through fields, so validation must fill the form strings and verification flag
 * before the upload chain sets postRandomName and the download URLs the writes read.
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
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

public class CreatesResActivity extends AppCompatActivity {
    private Button mSelectBtn, post;
    /**
     * Records which slot the next cropped image belongs to. Each slot's click listener sets it to
     * "Image1".."Image5" just before opening the gallery, and onActivityResult reads it to route
     * the crop result. With the initial "None" no branch matches, so a crop result would be shown
     * nowhere and stored nowhere. It is never reset after a crop; the next slot tap overwrites it.
     */
    String Image="None";
    private ProgressDialog loadingBar;
    private RecyclerView mUploadList;
    private StorageReference mStorage, PostsImagesRefrence;
    /**
     * Value 1; declared alongside two other request-code constants that share the same value.
     */
    private static final int GALLERY_PICK =1;
    private DatabaseReference propertyRef, SavingPostToBlogRef, SavingPostToUserAccountRef;
    /**
     * Compressed bitmaps built during the upload chain, one per slot; each stays null until its
     * SavingImage step has compressed the matching file.
     */
    Bitmap thumb_bitmap1=null;
    Bitmap thumb_bitmap2=null;
    Bitmap thumb_bitmap3=null;
    Bitmap thumb_bitmap4=null;
    Bitmap thumb_bitmap5=null;
    /**
     * Cropped-image files, one per slot, set in onActivityResult together with the matching
     * ImageUri. Validation checks the URIs, so once it passes all five files are non-null and
     * ready for the compressor.
     */
    File thumb_filePath1, thumb_filePath2, thumb_filePath3, thumb_filePath4, thumb_filePath5;
    private Uri resultUri;
    /**
     * Value 1, equal to GALLERY_PICK and Gallery_Pick.
     */
    private static final  int RESULT_LOAD_IMAGE=1;
    private Bitmap ImageBitmap1, ImageBitmap2, ImageBitmap3;
    /**
     * Form strings are copied from the EditTexts by ValidatePostInfo. saveCurrentDate,
     * saveCurrentTime and postRandomName are set at the start of the upload chain. downloadUrl1..5
     * are filled one by one as each upload succeeds. The database writes read all of them, so none
     * is final until the last upload callback runs.
     */
    private String contact, current_user_id,saveCurrentDate, saveCurrentTime, postRandomName, downloadUrl, downloadUrl1, downloadUrl2, downloadUrl3, downloadUrl4, downloadUrl5, descriptionString, titleString, costsString, country, addressString, cityString, areaString;
    /**
     * Currency is set once by CurrencyState during onCreate. verifyUserPost is set to "Verified"
     * or "Not Verified" by ValidatePostInfo before any upload begins, and it later picks the
     * database branch.
     */
    String verifyUser, Currency, verifyUserPost;
    private EditText title, costs, address, city, area, description, size, bed, garage, tv, bath, balcony, contacts;
    private FirebaseAuth mAuth;
    private ImageView SelectImage, SelectImage1, SelectImage2, SelectImage3, SelectImage4, SelectImage5;
    private TextView countryView, country2, forTpeView, typeView, currency;
    private Uri ImageUri, ImageUri1, ImageUri2, ImageUri3, ImageUri4, ImageUri5;
    /**
     * Request code 1 that OpenGallery sends and onActivityResult matches to recognise a returned
     * gallery pick.
     */
    private static final int Gallery_Pick=1;
    private String type, forType, tvString, bedString, bathString, balconyString, garageString, sizeString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before any findViewById call below; otherwise every lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creates_res);

        // The launching intent must carry "country", "forType" and "type" extras. With no extras
        // bundle, or a missing key, the chained call dereferences null and the activity crashes
        // during creation.
        country=getIntent().getExtras().get("country").toString();
        forType=getIntent().getExtras().get("forType").toString();
        type=getIntent().getExtras().get("type").toString();

        mAuth=FirebaseAuth.getInstance();
        // Requires a signed-in user, because getCurrentUser returns null when nobody is signed in.
        // The uid is then part of every storage file name and database key this screen writes.
        current_user_id=mAuth.getCurrentUser().getUid();
        PostsImagesRefrence= FirebaseStorage.getInstance().getReference();
        // Three database locations are prepared here: <country>/Blog for the public summary,
        // <country> as the root for listing records, and Users/<uid>/createdPosts for the owner's
        // summary.
        SavingPostToBlogRef= FirebaseDatabase.getInstance().getReference().child(country).child("Blog");
        propertyRef= FirebaseDatabase.getInstance().getReference().child(country);
        SavingPostToUserAccountRef= FirebaseDatabase.getInstance().getReference().child("Users").child(current_user_id).child("createdPosts");
        // One dialog is shared by the whole posting flow. Every failure branch and the final
        // success branch dismiss it, so it stays up until one of them runs.
        loadingBar= new ProgressDialog(this);

        countryView=findViewById(R.id.countryView);
        // Shows the country from the intent in two places on the form.
        countryView.setText(country);

        country2=findViewById(R.id.country2);
        country2.setText(country);

        forTpeView=findViewById(R.id.forTpeView);
        // Shows the listing kind and property type chosen on the previous screen; both also become
        // path segments for the saved listing.
        forTpeView.setText(forType);

        typeView=findViewById(R.id.typeView);
        typeView.setText(type);

        // Binds the thirteen text inputs that ValidatePostInfo reads into the matching string
        // fields.
        title=findViewById(R.id.title);
        contacts=findViewById(R.id.contacts);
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
        // Bound without a click listener, unlike the five numbered slots below.
        SelectImage=findViewById(R.id.SelectImage);

        SelectImage1=findViewById(R.id.SelectImage1);
        // Each of the five slot listeners tags the slot in Image and then opens the gallery. The
        // tag text must exactly match the strings tested in onActivityResult, or the chosen image
        // is dropped.
        SelectImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image="Image1";
                OpenGallery();
            }
        });

        SelectImage2=findViewById(R.id.SelectImage2);
        SelectImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image="Image2";
                OpenGallery();
            }
        });

        SelectImage3=findViewById(R.id.SelectImage3);
        SelectImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image="Image3";
                OpenGallery();
            }
        });
        SelectImage4=findViewById(R.id.SelectImage4);
        SelectImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image="Image4";
                OpenGallery();
            }
        });
        SelectImage5=findViewById(R.id.SelectImage5);
        SelectImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Image="Image5";
                OpenGallery();
            }
        });



        // A second storage root reference, pointing to the same bucket root as
        // PostsImagesRefrence.
        mStorage= FirebaseStorage.getInstance().getReference();

        post=findViewById(R.id.post);
        // Tapping post only runs validation. Uploading starts only when every field and all five
        // images are present, and nothing is written while validation fails.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidatePostInfo();
            }
        });

        currency=findViewById(R.id.currency);
        // Must run after country and the currency view are both set, because CurrencyState reads
        // the first and writes the second.
        CurrencyState();

    }


    /**
     * Picks a three-letter currency code from the country display name, using exact,
     * case-sensitive equals tests. The first matching branch wins, and the result goes both into
     * the Currency field, which is saved with the listing, and into the currency label. Example:
     * "Kenya" yields "KES", while "kenya" matches no branch and falls through to the final else,
     * yielding "USD". Several names share a code, such as the euro countries yielding "EUR" and
     * the West African states yielding "XOF".
     */
    private void CurrencyState() {
        if (country.equals("Uganda")){

            Currency="UGX";
            currency.setText(Currency);
        }else if (country.equals("Afghanistan")){
            Currency="AFN";
            currency.setText(Currency);
        }else if (country.equals("Albania")){
            Currency="ALL";
            currency.setText(Currency);
        }else if (country.equals("Algeria")){
            Currency="DZD";
            currency.setText(Currency);
        }else if (country.equals("Andorra")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Angola")){
            Currency="AOA";
            currency.setText(Currency);
        }else if (country.equals("Antigua")){
            Currency="XCD";
            currency.setText(Currency);
        }else if (country.equals("Argentina")){
            Currency="ARS";
            currency.setText(Currency);
        }else if (country.equals("Armenia")){
            Currency="AMD";
            currency.setText(Currency);
        }else if (country.equals("Australia")){
            Currency="AUD";
            currency.setText(Currency);
        }else if (country.equals("Austria")){
            Currency="EUR";
            currency.setText(Currency);
        } else if (country.equals("Azerbaijan")){
            Currency="AZN";
            currency.setText(Currency);
        }else if (country.equals("Azores")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Bahamas")){
            Currency="BSD";
            currency.setText(Currency);
        }else if (country.equals("Bahrain")){
            Currency="BHD";
            currency.setText(Currency);
        }else if (country.equals("Bangladesh")){
            Currency="BDT";
            currency.setText(Currency);
        } else if (country.equals("Barbados")){
            Currency="BBD";
            currency.setText(Currency);
        }else if (country.equals("Belarus")){
            Currency="BYN";
            currency.setText(Currency);
        }else if (country.equals("Belgium")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Belize")){
            Currency="BZD";
            currency.setText(Currency);
        } else if (country.equals("Bermuda")){
            // Some territories are given "USD" explicitly, the same code the final fallback
            // assigns.
            Currency="USD";
            currency.setText(Currency);
        }else if (country.equals("Benin")){
            Currency="XOF";
            currency.setText(Currency);
        } else if (country.equals("Bhutan")){
            Currency="BTN";
            currency.setText(Currency);
        }else if (country.equals("Bolivia")){
            Currency="BOB";
            currency.setText(Currency);
        }else if (country.equals("Bosnia & Herzegovina")){
            Currency="BAM";
            currency.setText(Currency);
        }else if (country.equals("Botswana")){
            Currency="BWP";
            currency.setText(Currency);
        } else if (country.equals("Brazil")){
            Currency="BRL";
            currency.setText(Currency);
        }else if (country.equals("Brunei")){
            Currency="BND";
            currency.setText(Currency);
        }else if (country.equals("Bulgaria")){
            Currency="BGN";
            currency.setText(Currency);
        }else if (country.equals("Burkina Faso")){
            Currency="XOF";
            currency.setText(Currency);
        }else if (country.equals("Burundi")){
            Currency="BIF";
            currency.setText(Currency);
        }else if (country.equals("Cambodia")){
            Currency="KHR";
            currency.setText(Currency);
        }else if (country.equals("Cameroon")){
            Currency="XAF";
            currency.setText(Currency);
        }else if (country.equals("Canada")){
            Currency="CAD";
            currency.setText(Currency);
        }else if (country.equals("Cape Verde")){
            Currency="CVE";
            currency.setText(Currency);
        }else if (country.equals("Central African Republic")){
            Currency="XAF";
            currency.setText(Currency);
        }else if (country.equals("Chad")){
            Currency="XAF";
            currency.setText(Currency);
        }else if (country.equals("Chile")){
            Currency="CLP";
            currency.setText(Currency);
        }else if (country.equals("China")){
            Currency="CNY";
            currency.setText(Currency);
        }else if (country.equals("Colombia")){
            Currency="COP";
            currency.setText(Currency);
        }else if (country.equals("Comoros")){
            Currency="KMF";
            currency.setText(Currency);
        }else if (country.equals("Costa Rica")){
            Currency="CRC";
            currency.setText(Currency);
        }else if (country.equals("Croatia")){
            Currency="HRK";
            currency.setText(Currency);
        }else if (country.equals("Cuba")){
            Currency="CUP";
            currency.setText(Currency);
        }else if (country.equals("Cyprus")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Czech Republic")){
            Currency="CZK";
            currency.setText(Currency);
        }else if (country.equals("Czechoslovakia")){
            Currency="CZK";
            currency.setText(Currency);
        }else if (country.equals("Czech Republic")){
            Currency="CZK";
            currency.setText(Currency);
        }else if (country.equals("Democratic Republic of Congo")){
            Currency="CDF";
            currency.setText(Currency);
        }else if (country.equals("Denmark")){
            Currency="DKK";
            currency.setText(Currency);
        }else if (country.equals("Djibouti")){
            Currency="DJF";
            currency.setText(Currency);
        }else if (country.equals("Dominica")){
            Currency="XCD";
            currency.setText(Currency);
        }else if (country.equals("Dominican Republic")){
            Currency="DOP";
            currency.setText(Currency);
        }else if (country.equals("East Timor")){
            Currency="USD";
            currency.setText(Currency);
        }
        else if (country.equals("Ecuador")){
            Currency="USD";
            currency.setText(Currency);
        }
        else if (country.equals("Egypt")){
            Currency="EGP";
            currency.setText(Currency);
        }
        else if (country.equals("El Salvador")){
            Currency="USD";
            currency.setText(Currency);
        } else if (country.equals("England")){
            // England, Scotland, Wales, Northern Ireland and United Kingdom are each matched by
            // their own name and all yield "GBP".
            Currency="GBP";
            currency.setText(Currency);
        }
        else if (country.equals("Eritrea")){
            Currency="ERN";
            currency.setText(Currency);
        }else if (country.equals("Equatorial Guinea")){
            Currency="XAF";
            currency.setText(Currency);
        }else if (country.equals("Estonia")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Ethiopia")){
            Currency="ETB";
            currency.setText(Currency);
        }else if (country.equals("Fiji")){
            Currency="FJD";
            currency.setText(Currency);
        }else if (country.equals("Finland")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("France")){
            Currency="EUR";
            currency.setText(Currency);
        }
        else if (country.equals("Georgia")){
            Currency="GEL";
            currency.setText(Currency);
        }
        else if (country.equals("Gabon")){
            Currency="XAF";
            currency.setText(Currency);
        }else if (country.equals("Gambia")){
            Currency="GMD";
            currency.setText(Currency);
        }else if (country.equals("Germany")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Ghana")){
            Currency="GHS";
            currency.setText(Currency);
        }else if (country.equals("Greece")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Grenada")) {
            Currency = "XCD";
            currency.setText(Currency);
        }else if (country.equals("Guam")){
            Currency="USD";
            currency.setText(Currency);
        }else if (country.equals("Guatemala")){
            Currency="GTQ";
            currency.setText(Currency);
        }else if (country.equals("Guinea")){
            Currency="GNF";
            currency.setText(Currency);
        }else if (country.equals("Guinea-Bissau")){
            Currency="XOF";
            currency.setText(Currency);
        }else if (country.equals("Guyana")){
            Currency="GYD";
            currency.setText(Currency);
        }else if (country.equals("Haiti")){
            Currency="HTG";
            currency.setText(Currency);
        }else if (country.equals("Honduras")){
            Currency="HNL";
            currency.setText(Currency);
        }else if (country.equals("Hong Kong")){
            Currency="HKD";
            currency.setText(Currency);
        }else if (country.equals("Hungary")){
            Currency="HUF";
            currency.setText(Currency);
        }else if (country.equals("Iceland")){
            Currency="ISK";
            currency.setText(Currency);
        }else if (country.equals("India")){
            Currency="INR";
            currency.setText(Currency);
        }else if (country.equals("Indonesia")){
            Currency="IDR";
            currency.setText(Currency);
        }else if (country.equals("Iran")){
            Currency="IRR";
            currency.setText(Currency);
        }else if (country.equals("Iraq")){
            Currency="IQD";
            currency.setText(Currency);
        }else if (country.equals("Ireland")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Israel")){
            Currency="ILS";
            currency.setText(Currency);
        }else if (country.equals("Italy")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Ivory Cost")){
            Currency="XOF";
            currency.setText(Currency);
        }else if (country.equals("Jamaica")){
            Currency="JMD";
            currency.setText(Currency);
        }else if (country.equals("Japan")){
            Currency="JPY";
            currency.setText(Currency);
        } else if (country.equals("Jordan")){
            Currency="JOD";
            currency.setText(Currency);
        }else if (country.equals("Kazakhstan")){
            Currency="KZT";
            currency.setText(Currency);
        } else if (country.equals("Kenya")){
            Currency="KES";
            currency.setText(Currency);
        }
        else if (country.equals("Kiribati")){
            Currency="AUD";
            currency.setText(Currency);
        }
        else if (country.equals("Korea North")){
            // Both "Korea South" here and "South Korea" further down yield "KRW", so either
            // spelling from the country list gets the same code.
            Currency="KPW";
            currency.setText(Currency);
        } else if (country.equals("Korea South")){
            Currency="KRW";
            currency.setText(Currency);
        } else if (country.equals("Kosovo")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Kuwait")){
            Currency="KWD";
            currency.setText(Currency);
        } else if (country.equals("Laos")){
            Currency="LAK";
            currency.setText(Currency);
        }else if (country.equals("Latvia")){
            Currency="EUR";
            currency.setText(Currency);
        } else if (country.equals("Lebanon")){
            Currency="LBP";
            currency.setText(Currency);
        }else if (country.equals("Lesotho")){
            Currency="LSL";
            currency.setText(Currency);
        }else if (country.equals("Liberia")){
            Currency="LRD";
            currency.setText(Currency);
        } else if (country.equals("Libya")){
            Currency="LYD";
            currency.setText(Currency);
        }else if (country.equals("Liechtenstein")){
            Currency="CHF";
            currency.setText(Currency);
        }else if (country.equals("Lithuania")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Luxembourg")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Macedonia")){
            Currency="MKD";
            currency.setText(Currency);
        }else if (country.equals("Madagascar")){
            Currency="MGA";
            currency.setText(Currency);
        }else if (country.equals("Malawi")){
            Currency="MWK";
            currency.setText(Currency);
        } else if (country.equals("Malaysia")){
            Currency="MYR";
            currency.setText(Currency);
        }else if (country.equals("Maldives")){
            Currency="MVR";
            currency.setText(Currency);
        }else if (country.equals("Mali")){
            Currency="XOF";
            currency.setText(Currency);
        }else if (country.equals("Malta")){
            Currency="EUR";
            currency.setText(Currency);
        } else if (country.equals("Marshall Islands")){
            Currency="USD";
            currency.setText(Currency);
        } else if (country.equals("Mauritania")){
            Currency="MRO";
            currency.setText(Currency);
        } else if (country.equals("Mauritius")){
            Currency="MUR";
            currency.setText(Currency);
        } else if (country.equals("Mexico")){
            Currency="MXN";
            currency.setText(Currency);
        } else if (country.equals("Micronesia")){
            Currency="USD";
            currency.setText(Currency);
        }else if (country.equals("Moldova")){
            Currency="MDL";
            currency.setText(Currency);
        }else if (country.equals("Monaco")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Mongolia")){
            Currency="MNT";
            currency.setText(Currency);
        }else if (country.equals("Montenegro")){
            Currency="EUR";
            currency.setText(Currency);
        }else if (country.equals("Morocco")){
            Currency="MAD";
            currency.setText(Currency);
        }else if (country.equals("Mozambique")){
            Currency="MZN";
            currency.setText(Currency);
        }else if (country.equals("Myanmar")){
            Currency="MMK";
            currency.setText(Currency);
        }else if (country.equals("Namibia")){
            Currency="NAD";
            currency.setText(Currency);
        } else if (country.equals("Nauru")){
            Currency="AUD";
            currency.setText(Currency);
        } else if (country.equals("Nepal")){
            Currency="NPR";
            currency.setText(Currency);
        } else if (country.equals("Netherlands")){
            Currency="EUR";
            currency.setText(Currency);
        } else if (country.equals("New Zealand")){
            Currency="NZD";
            currency.setText(Currency);
        }else if (country.equals("Nicaragua")){
            Currency="NIO";
            currency.setText(Currency);
        }else if (country.equals("Niger")){
            Currency="XOF";
            currency.setText(Currency);
        } else if (country.equals("Nigeria")){
            Currency="NGN";
            currency.setText(Currency);
        } else if (country.equals("Northern Ireland")){
            Currency="GBP";
            currency.setText(Currency);
        }else if (country.equals("Norway")){
            Currency="NOK";
            currency.setText(Currency);
        }else if (country.equals("Oman")){
            Currency="OMR";
            currency.setText(Currency);
        } else if (country.equals("Pakistan")){
            Currency="PKR";
            currency.setText(Currency);
        }else if (country.equals("Palau")){
            Currency="USD";
            currency.setText(Currency);
        } else if (country.equals("Palestine")){
            Currency="ILS";
            currency.setText(Currency);
        }
        else if (country.equals("Panama")){
            Currency="PAB";
            currency.setText(Currency);
        }else if (country.equals("Papua New Guinea")){
            Currency="PGK";
            currency.setText(Currency);
        }else if (country.equals("Paraguay")){
            Currency="PYG";
            currency.setText(Currency);
        }
        else if (country.equals("Peru")){
            Currency="PEN";
            currency.setText(Currency);
        }
        else if (country.equals("Philippines")){
            Currency="PHP";
            currency.setText(Currency);
        }
        else if (country.equals("Poland")){
            Currency="PLN";
            currency.setText(Currency);
        }else if (country.equals("Portugal")){
            Currency="EUR";
            currency.setText(Currency);
        } else if (country.equals("Puerto Rico")){
            Currency="USD";
            currency.setText(Currency);
        }else if (country.equals("Qatar")){
            Currency="QAR";
            currency.setText(Currency);
        }else if (country.equals("Republic of the Congo")){
            Currency="XAF";
            currency.setText(Currency);
        }else if (country.equals("Romania")){
            Currency="RON";
            currency.setText(Currency);
        }else if (country.equals("Russia")){
            Currency="RUB";
            currency.setText(Currency);
        }else if (country.equals("Rwanda")){
            Currency="RWF";
            currency.setText(Currency);
        }else if (country.equals("Saint Kitts and Nevis")){
            Currency="XCD";
            currency.setText(Currency);
        }else if (country.equals("Saint Lucia")){
            Currency="XCD";
            currency.setText(Currency);
        }else if (country.equals("Saint Vincent and the Grenadines")){
            Currency="XCD";
            currency.setText(Currency);
        } else if (country.equals("Samoa")) {
            Currency = "WST";
            currency.setText(Currency);
        }else if (country.equals("San Marino")) {
            Currency = "EUR";
            currency.setText(Currency);
        }else if (country.equals("Sao Tome and Principe")) {
            Currency = "STD";
            currency.setText(Currency);
        }else if (country.equals("Saudi Arabia")) {
            Currency = "SAR";
            currency.setText(Currency);
        }else if (country.equals("Scotland")) {
            Currency = "GBP";
            currency.setText(Currency);
        }else if (country.equals("Senegal")) {
            Currency = "XOF";
            currency.setText(Currency);
        }else if (country.equals("Serbia")) {
            Currency = "RSD";
            currency.setText(Currency);
        }else if (country.equals("Seychelles")) {
            Currency = "SCR";
            currency.setText(Currency);
        }else if (country.equals("Sierra Leone")) {
            Currency = "SLL";
            currency.setText(Currency);
        }else if (country.equals("Singapore")) {
            Currency = "SGD";
            currency.setText(Currency);
        }else if (country.equals("Slovakia")) {
            Currency = "EUR";
            currency.setText(Currency);
        }
        else if (country.equals("Slovenia")) {
            Currency = "EUR";
            currency.setText(Currency);
        }
        else if (country.equals("Solomon Island")) {
            Currency = "SBD";
            currency.setText(Currency);
        }else if (country.equals("Somalia")) {
            Currency = "SOS";
            currency.setText(Currency);
        }else if (country.equals("South Africa")) {
            Currency = "ZAR";
            currency.setText(Currency);
        }
        else if (country.equals("South Korea")) {
            Currency = "KRW";
            currency.setText(Currency);
        }else if (country.equals("Spain")) {
            Currency = "EUR";
            currency.setText(Currency);
        } else if (country.equals("St. Kitts--Nevis")) {
            Currency = "USD";
            currency.setText(Currency);
        }
        else if (country.equals("South Sudan")) {
            Currency = "SSP";
            currency.setText(Currency);
        }

        else if (country.equals("Sudan")) {
            Currency = "SDG";
            currency.setText(Currency);
        }
        else if (country.equals("Sri Lanka")) {
            Currency = "LKR";
            currency.setText(Currency);
        }
        else if (country.equals("Swaziland")) {
            Currency = "SZL";
            currency.setText(Currency);
        }
        else if (country.equals("Sweden")) {
            Currency = "SEK";
            currency.setText(Currency);
        }else if (country.equals("Switzerland")) {
            Currency = "CHF";
            currency.setText(Currency);
        }else if (country.equals("Syria")) {
            Currency = "SYP";
            currency.setText(Currency);
        }else if (country.equals("Taiwan")) {
            Currency = "TWD";
            currency.setText(Currency);
        }else if (country.equals("Tajikistan")) {
            Currency = "TJS";
            currency.setText(Currency);
        }else if (country.equals("Tanzania")) {
            Currency = "TZS";
            currency.setText(Currency);
        }else if (country.equals("Thailand")) {
            Currency = "THB";
            currency.setText(Currency);
        }
        else if (country.equals("Togo")) {
            Currency = "XOF";
            currency.setText(Currency);
        }
        else if (country.equals("Tonga")) {
            Currency = "TOP";
            currency.setText(Currency);
        }
        else if (country.equals("Trinidad and Tobago")) {
            Currency = "TTD";
            currency.setText(Currency);
        }
        else if (country.equals("Tunisia")) {
            Currency = "TND";
            currency.setText(Currency);
        }else if (country.equals("Turkey")) {
            Currency = "TRY";
            currency.setText(Currency);
        }else if (country.equals("Turkmenistan")) {
            Currency = "TMT";
            currency.setText(Currency);
        }else if (country.equals("Tuvalu")) {
            Currency = "AUD";
            currency.setText(Currency);
        }else if (country.equals("U. S. Virgin Islands")) {
            Currency = "USD";
            currency.setText(Currency);
        }else if (country.equals("Ukraine")) {
            Currency = "UAH";
            currency.setText(Currency);
        }
        else if (country.equals("United Arab Emirates")) {
            Currency = "AED";
            currency.setText(Currency);
        }
        else if (country.equals("United Kingdom")) {
            Currency = "GBP";
            currency.setText(Currency);
        }
        else if (country.equals("United States")) {
            Currency = "USD";
            currency.setText(Currency);
        }
        else if (country.equals("Uruguay")) {
            Currency = "UYU";
            currency.setText(Currency);
        }else if (country.equals("Uzbekistan")) {
            Currency = "UZS";
            currency.setText(Currency);
        }else if (country.equals("Vanuatu")) {
            Currency = "VUV";
            currency.setText(Currency);
        }else if (country.equals("Vatican City")) {
            Currency = "EUR";
            currency.setText(Currency);
        }else if (country.equals("Venezuela")) {
            Currency = "VEF";
            currency.setText(Currency);
        }else if (country.equals("Vietnam")) {
            Currency = "VND";
            currency.setText(Currency);
        }else if (country.equals("Wales")) {
            Currency = "GBP";
            currency.setText(Currency);
        }else if (country.equals("Yemen")) {
            Currency = "YER";
            currency.setText(Currency);
        }else if (country.equals("Yugoslavia")) {
            Currency = "YUM";
            currency.setText(Currency);
        }else if (country.equals("Zambia")) {
            Currency = "ZMW";
            currency.setText(Currency);
        }else if (country.equals("Zimbabwe")) {
            // Zimbabwe is mapped to "USD" rather than a local code.
            Currency = "USD";
            currency.setText(Currency);
        }else {
            // Any name not listed above, including a listed name with different spacing or
            // capitals, gets "USD".
            Currency = "USD";
            currency.setText(Currency);

        }

    }

    private void OpenGallery() {
        Intent galleryIntent= new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "SELECT IMAGE"),Gallery_Pick);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==Gallery_Pick && resultCode==RESULT_OK){
            // Starts the cropper on the picked image with a square 1:1 frame and a minimum crop
            // window of 500 by 500 pixels. The cropper reports back to this activity under its own
            // request code.
            CropImage.activity(data.getData())
                    .setAspectRatio(1,1)
                    .setMinCropWindowSize(500, 500)
                    .start(this);
        }
        if (requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            // Unpacks the cropper's result from the returned intent; the same object gives either
            // the cropped URI or the error.
            CropImage.ActivityResult result= CropImage.getActivityResult(data);

            if (resultCode==RESULT_OK){
                // The cropped output's URI. Its path is turned into a File because the Compressor
                // used during upload reads from files, not URIs.
                resultUri=result.getUri();

                // Routes the crop into the slot recorded in Image by setting that slot's URI, its
                // File and its preview. Picking the same slot again overwrites the earlier image.
                if (Image.equals("Image1")){
                    ImageUri1= resultUri;
                    thumb_filePath1=new File(ImageUri1.getPath());
                    SelectImage1.setImageURI(resultUri);
                }else if (Image.equals("Image2")){
                    ImageUri2= resultUri;
                    thumb_filePath2=new File(ImageUri2.getPath());
                    SelectImage2.setImageURI(resultUri);
                }else if (Image.equals("Image3")){
                    ImageUri3= resultUri;
                    thumb_filePath3=new File(ImageUri3.getPath());
                    SelectImage3.setImageURI(resultUri);
                }else if (Image.equals("Image4")){
                    ImageUri4= resultUri;
                    thumb_filePath4=new File(ImageUri4.getPath());
                    SelectImage4.setImageURI(resultUri);
                }else if (Image.equals("Image5")){
                    ImageUri5= resultUri;
                    thumb_filePath5=new File(ImageUri5.getPath());
                    SelectImage5.setImageURI(resultUri);
                }

            }
            else if(resultCode==CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                // Crop failure only shows a toast. A cancelled crop hits neither branch, so the
                // slot keeps whatever image it had before.
                Exception error= result.getError();
                Toast.makeText(CreatesResActivity.this, "Error occurred: "+ error.getMessage(), Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * Copies all thirteen inputs into fields, then checks them in a fixed order, followed by image
     * slots 1 to 5. The first empty item shows a toast naming it and stops the method, so only one
     * problem is reported per tap. Example: title filled but cost empty gives the "(Cost)"
     * message, and nothing after it is checked. TextUtils.isEmpty is true only for null or zero
     * length, so text of spaces passes. When everything is present the dialog is shown,
     * verifyUserPost is settled and the upload chain begins.
     */
    private void ValidatePostInfo() {
        titleString= title.getText().toString();
        costsString= costs.getText().toString();
        descriptionString= description.getText().toString();
        sizeString= size.getText().toString();
        bedString= bed.getText().toString();
        garageString= garage.getText().toString();
        tvString= tv.getText().toString();
        bathString= bath.getText().toString();
        balconyString= balcony.getText().toString();
        addressString= address.getText().toString();
        contact= contacts.getText().toString();
        cityString= city.getText().toString();
        areaString= area.getText().toString();


        if (TextUtils.isEmpty(titleString)){
            Toast.makeText(this, "Please complete the form to continue(Title)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(costsString)){
            Toast.makeText(this, "Please complete the form to continue(Cost)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(descriptionString)){
            Toast.makeText(this, "Please complete the form to continue(Description)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(sizeString)){
            Toast.makeText(this, "Please complete the form to continue(Size)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(bedString)){
            Toast.makeText(this, "Please complete the form to continue(Bed)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(garageString)){
            Toast.makeText(this, "Please complete the form to continue(Garage)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(tvString)){
            Toast.makeText(this, "Please complete the form to continue(TV)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(bathString)){
            Toast.makeText(this, "Please complete the form to continue(Bath)!", Toast.LENGTH_SHORT).show();
        }

        else  if (TextUtils.isEmpty(balconyString)){
            Toast.makeText(this, "Please complete the form to continue(Balcony)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(addressString)){
            Toast.makeText(this, "Please complete the form to continue(Address)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(cityString)){
            Toast.makeText(this, "Please complete the form to continue(City)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(areaString)){
            Toast.makeText(this, "Please complete the form to continue(Area)!", Toast.LENGTH_SHORT).show();
        }
        else  if (TextUtils.isEmpty(contact)){
            Toast.makeText(this, "Please complete the form to continue(Contacts)!", Toast.LENGTH_SHORT).show();
        }
        else if (ImageUri1 == null)
        {
            Toast.makeText(this, "Please Select Property Images 1!", Toast.LENGTH_SHORT).show();
        }else if (ImageUri2 == null)
        {
            Toast.makeText(this, "Please Select Property Images 2!", Toast.LENGTH_SHORT).show();
        } else if (ImageUri3 == null)
        {
            Toast.makeText(this, "Please Select Property Images 3!", Toast.LENGTH_SHORT).show();
        }
        else if (ImageUri4 == null)
        {
            Toast.makeText(this, "Please Select Property Images 4!", Toast.LENGTH_SHORT).show();
        }
        else if (ImageUri5 == null)
        {
            Toast.makeText(this, "Please Select Property Images 5!", Toast.LENGTH_SHORT).show();
        }
        else {
            // The dialog cannot be dismissed by tapping outside it; it stays until a later
            // callback dismisses it.
            loadingBar.setTitle("Posting Property");
            loadingBar.setMessage("Please wait, while we are adding  your property to list...");
            loadingBar.setCanceledOnTouchOutside(false);
            loadingBar.show();


            // posts from Uganda depend on the user's verification state; other countries count as verified
            if (country.equals("Uganda")){
                // Reads the current user's record to find its Verification value.
                DatabaseReference UserRef=FirebaseDatabase.getInstance().getReference().child("Users").child(current_user_id);
                // Keeps this user node cached and synced locally, so the single read below can be
                // answered from the local copy.
                UserRef.keepSynced(true);
                // A single read fires exactly once, either with the snapshot or with a
                // cancellation, and does not keep listening.
                UserRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull  DataSnapshot snapshot) {
                        // Only the exact value "Verified" marks the post as verified; any other
                        // stored value is treated as "Not Verified". Both branches go on to the
                        // upload chain.
                        if (snapshot.child("Verification").exists()){
                             String verify=snapshot.child("Verification").getValue().toString();
                             if (verify.equals("Verified")){
                                 verifyUserPost="Verified";
                                 StoringImageToFirebaseStorage();
                             }else {
                                 verifyUserPost="Not Verified";
                                 StoringImageToFirebaseStorage();
                             }
                        }
                        else {

                                // A user without the field gets "Not Verified" written to their
                                // record. The write is not awaited: uploads start at once, and the
                                // post is handled as not verified.
                                UserRef.child("Verification").setValue("Not Verified");
                                verifyUserPost="Not Verified";
                                StoringImageToFirebaseStorage();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        loadingBar.dismiss();
                        Toast.makeText(CreatesResActivity.this, "Error occurred: "+ error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                // Outside that one country the post is always routed as verified without reading
                // the user record.
                verifyUserPost="Verified";
                StoringImageToFirebaseStorage();
            }

        }
    }



    /**
     * Starts the upload chain. It stamps the date and time, builds postRandomName, then compresses
     * and uploads the slot 1 image. On success it stores the download URL and calls SavingImage2.
     * A compression error or a failed upload closes the dialog, shows the error and ends the
     * chain, so later slots and database writes never run.
     */
    private void StoringImageToFirebaseStorage() {

        Calendar calendar= Calendar.getInstance();
        // Pattern gives a two-digit day, the full month name and a four-digit year joined by
        // hyphens. The month name follows the device's default locale because no Locale is passed.
        SimpleDateFormat dateFormat= new SimpleDateFormat("dd-MMMM-yyyy");
        saveCurrentDate= dateFormat.format(calendar.getTime());

        Calendar calendar1= Calendar.getInstance();
        // Twenty-four-hour hours and minutes, such as "14:05".
        SimpleDateFormat currentTime= new SimpleDateFormat("HH:mm");
        saveCurrentTime= currentTime.format(calendar.getTime());

        // push() creates a new unique child key locally without writing anything. Appending it
        // after the date and time keeps postRandomName unique even for two posts made in the same
        // minute. This value, prefixed with the uid, names every storage file and every database
        // key of this post, so it must be set here before any later step runs.
        postRandomName= saveCurrentDate + saveCurrentTime + propertyRef.push().getKey();

        // Storage object name is <uid><postRandomName>1.jpg under post_images; slots 2 to 5 use
        // the same prefix ending in 2.jpg to 5.jpg.
        StorageReference filePath= PostsImagesRefrence.child("post_images").child( current_user_id+ postRandomName +"1.jpg");
        try {
            // Compressor downsizes the cropped file to fit within 200 by 200 pixels at quality 50
            // and returns it as a bitmap. An IOException here stops the chain before anything is
            // uploaded.
            thumb_bitmap1=new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath1);

        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreatesResActivity.this, "Error occurred: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // Re-encodes the bitmap as JPEG at quality 50 into memory; these bytes are what gets
        // uploaded.
        thumb_bitmap1.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        final byte[] thumb_byte=byteArrayOutputStream.toByteArray();
                // putBytes runs in the background; the completion listener is called back on the
                // main thread once the upload either succeeds or fails.
                filePath.putBytes(thumb_byte).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                        if (task.isSuccessful()){
                            // Keeps the file's download URL for the "image1" entry of the listing
                            // record.
                            downloadUrl1=task.getResult().getDownloadUrl().toString();
                            Toast.makeText(CreatesResActivity.this, "Image1 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                            // Calling the next step only from this success branch keeps the
                            // uploads strictly one at a time and in slot order.
                            SavingImage2();
                        }else {

                            // Ends the chain on upload failure; the dialog closes and the user can
                            // tap post again, which starts over with a new postRandomName.
                            loadingBar.dismiss();
                            String message= task.getException().getMessage();
                            Toast.makeText(CreatesResActivity.this, "Error occurred: "+ message, Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }

    /**
     * Second link of the chain, run only after slot 1 uploaded. It reuses postRandomName from the
     * first step, so its file sits beside slot 1's, then stores downloadUrl2 and calls
     * SavingImage3.
     */
    private void SavingImage2() {

        StorageReference filePath= PostsImagesRefrence.child("post_images").child(current_user_id+ postRandomName + "2.jpg");

        try {
           // Same 200 by 200, quality 50 compression as slot 1, applied to the slot 2 file.
           thumb_bitmap2=new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath2);

        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreatesResActivity.this, "Error occurred: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        thumb_bitmap2.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        final byte[] thumb_byte=byteArrayOutputStream.toByteArray();

              filePath.putBytes(thumb_byte).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                  @Override
                  public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                      if (task.isSuccessful()){
                          downloadUrl2=task.getResult().getDownloadUrl().toString();
                          Toast.makeText(CreatesResActivity.this, "Image2 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                          // Slot 3 starts only after slot 2's upload succeeds.
                          SavingImage3();
                      }else {

                          loadingBar.dismiss();
                          String message= task.getException().getMessage();
                          Toast.makeText(CreatesResActivity.this, "Error occurred: "+ message, Toast.LENGTH_LONG).show();

                      }
                  }
              });
    }
    /**
     * Third link of the chain: compresses and uploads the slot 3 image, stores downloadUrl3 and
     * calls SavingImage4. Any failure stops the chain with the dialog dismissed.
     */
    private void SavingImage3() {


        StorageReference filePath= PostsImagesRefrence.child("post_images").child( current_user_id+ postRandomName +"3.jpg");
        try {
            // Reads thumb_filePath3, set when slot 3's crop was accepted; validation made sure it
            // exists.
            thumb_bitmap3=new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath3);

        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreatesResActivity.this, "Error occurred: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        thumb_bitmap3.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        final byte[] thumb_byte=byteArrayOutputStream.toByteArray();

        filePath.putBytes(thumb_byte).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                if (task.isSuccessful()){
                    downloadUrl3=task.getResult().getDownloadUrl().toString();
                    Toast.makeText(CreatesResActivity.this, "Image3 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                    // Moves on to slot 4 only once slot 3's upload has succeeded.
                    SavingImage4();
                }else {

                    loadingBar.dismiss();
                    String message= task.getException().getMessage();
                    Toast.makeText(CreatesResActivity.this, "Error occurred: "+ message, Toast.LENGTH_LONG).show();

                }
            }
        });

    }
    /**
     * Fourth link of the chain: compresses and uploads the slot 4 image to the shared name prefix,
     * stores downloadUrl4 and calls SavingImage5.
     */
    private void SavingImage4() {


        StorageReference filePath= PostsImagesRefrence.child("post_images").child( current_user_id+ postRandomName +"4.jpg");

        try {
            // On a compression error the dialog closes and later slots and writes are skipped;
            // slots 1 to 3 are already in storage.
            thumb_bitmap4=new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath4);

        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreatesResActivity.this, "Error occurred: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        thumb_bitmap4.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        final byte[] thumb_byte=byteArrayOutputStream.toByteArray();
              filePath.putBytes(thumb_byte).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                  @Override
                  public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                      if (task.isSuccessful()){
                          downloadUrl4=task.getResult().getDownloadUrl().toString();
                          Toast.makeText(CreatesResActivity.this, "Image4 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                          // Moves on to slot 5 only once slot 4's upload has succeeded.
                          SavingImage5();
                      }else {

                          loadingBar.dismiss();
                          String message= task.getException().getMessage();
                          Toast.makeText(CreatesResActivity.this, "Error occurred: "+ message, Toast.LENGTH_LONG).show();

                      }
                  }
              });
    }

    /**
     * Last link of the chain: compresses and uploads the slot 5 image, stores downloadUrl5 and,
     * only then, starts the database writes. When those run, all five download URLs are filled in.
     */
    private void SavingImage5() {

        StorageReference filePath= PostsImagesRefrence.child("post_images").child( current_user_id+ postRandomName +"5.jpg");
        try {
            // Compresses the slot 5 file with the same limits as the other four slots.
            thumb_bitmap5=new Compressor(this).setMaxWidth(200).setMaxHeight(200).setQuality(50).compressToBitmap(thumb_filePath5);

        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.dismiss();
            Toast.makeText(CreatesResActivity.this, "Error occurred: "+ e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        thumb_bitmap5.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        final byte[] thumb_byte=byteArrayOutputStream.toByteArray();
             filePath.putBytes(thumb_byte).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                 @Override
                 public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                     if (task.isSuccessful()){
                         downloadUrl5=task.getResult().getDownloadUrl().toString();
                         Toast.makeText(CreatesResActivity.this, "Image5 uploaded successfully to Storage...", Toast.LENGTH_SHORT).show();

                         // Reached only after all five uploads succeeded in order; the database
                         // writes read downloadUrl1 through downloadUrl5.
                         SavingPostInformationToDatabase();

                     }else {
                         loadingBar.dismiss();
                         String message= task.getException().getMessage();
                         Toast.makeText(CreatesResActivity.this, "Error occurred: "+ message, Toast.LENGTH_LONG).show();

                     }
                 }
             });
    }




    /**
     * Writes the post to the database in a strict sequence. First the full listing record, then a
     * summary under the user's createdPosts, then a summary under <country>/Blog. Each write
     * starts only when the one before succeeds. verifyUserPost decides where the full record goes
     * and which screen opens at the end. Any failed write dismisses the dialog with a toast and
     * stops; records already written stay in place.
     */
    private void SavingPostInformationToDatabase() {

            // Writes a server timestamp at <country>/<uid><postRandomName>/when/timestamp. This
            // write is not awaited, and its key sits directly under the country rather than under
            // the forType/type path used below.
            propertyRef.child(current_user_id+postRandomName).child("when").child("timestamp").setValue(ServerValue.TIMESTAMP);


        // verifyUserPost is always set by ValidatePostInfo before the upload chain starts, so it
        // is non-null here.
        if (verifyUserPost.equals("Verified")) {
            // Full listing record: form values, country, currency, date and time, the five image
            // URLs and a server timestamp. premium always starts as "NotPremium".
            HashMap<String, Object> propertyMap = new HashMap();
            propertyMap.put("uid", current_user_id);
            propertyMap.put("date", saveCurrentDate);
            propertyMap.put("time", saveCurrentTime);
            propertyMap.put("forType", forType);
            propertyMap.put("type", type);
            propertyMap.put("country", country);
            propertyMap.put("currency", Currency);
            propertyMap.put("title", titleString);
            propertyMap.put("bed", bedString);
            propertyMap.put("cost", costsString);
            propertyMap.put("size", sizeString);
            propertyMap.put("premium", "NotPremium");
            propertyMap.put("tv", tvString);
            // ServerValue.TIMESTAMP is a placeholder that the database server replaces with its
            // own time in milliseconds when the write is applied.
            propertyMap.put("timestamp", ServerValue.TIMESTAMP);
            propertyMap.put("bath", bathString);
            propertyMap.put("balcony", balconyString);
            propertyMap.put("address2", addressString);
            // Combined address in area, city, street order. For example area "A", city "C" and
            // address "X" give "A, C, X"; the raw street text is also kept as address2.
            propertyMap.put("address", areaString + ", " + cityString + ", " + addressString);
            propertyMap.put("city", cityString);
            propertyMap.put("area", areaString);
            propertyMap.put("contact", contact);
            propertyMap.put("image1", downloadUrl1);
            propertyMap.put("image2", downloadUrl2);
            propertyMap.put("image3", downloadUrl3);
            propertyMap.put("image4", downloadUrl4);
            propertyMap.put("image5", downloadUrl5);
            propertyMap.put("garage", garageString);
            propertyMap.put("description", descriptionString);
            // Verified listings go to <country>/<forType>/<type>/<uid><postRandomName>.
            // updateChildren merges these keys into the node and leaves any other child in place,
            // such as one written under the same key earlier.
            propertyRef.child(forType).child(type).child(current_user_id + postRandomName).updateChildren(propertyMap)
                    .addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                            if (task.isSuccessful()) {
                                // The owner's copy is a shorter summary: no images, contact, bed,
                                // bath, tv, balcony, garage, date or timestamp. postId carries the
                                // shared key so the full record can be found from it.
                                HashMap<String, Object> postsMap1 = new HashMap();
                                postsMap1.put("uid", current_user_id);
                                postsMap1.put("type", type);
                                postsMap1.put("forType", forType);
                                postsMap1.put("country", country);
                                postsMap1.put("size", sizeString);
                                postsMap1.put("address2", addressString);
                                postsMap1.put("address", areaString + ", " + cityString + ", " + addressString);
                                postsMap1.put("city", cityString);
                                postsMap1.put("currency", Currency);
                                postsMap1.put("premium", "NotPremium");
                                postsMap1.put("area", areaString);
                                postsMap1.put("title", titleString);
                                postsMap1.put("description", descriptionString);
                                postsMap1.put("cost", costsString);
                                postsMap1.put("postId", current_user_id + postRandomName);

                                // Runs only after the full listing was saved, under the same
                                // <uid><postRandomName> key in the user's createdPosts.
                                SavingPostToUserAccountRef.child(current_user_id + postRandomName).updateChildren(postsMap1)
                                        .addOnCompleteListener(new OnCompleteListener() {
                                            @Override
                                            public void onComplete(@NonNull Task task) {
                                                if (task.isSuccessful()) {
                                                    // The blog summary holds the same fields as the
                                                    // owner's copy plus a server timestamp.
                                                    HashMap<String, Object> postsMap = new HashMap();
                                                    postsMap.put("description", descriptionString);
                                                    postsMap.put("uid", current_user_id);
                                                    postsMap.put("type", type);
                                                    postsMap.put("forType", forType);
                                                    postsMap.put("country", country);
                                                    postsMap.put("size", sizeString);
                                                    postsMap.put("address2", addressString);
                                                    postsMap.put("address", areaString + ", " + cityString + ", " + addressString);
                                                    postsMap.put("city", cityString);
                                                    postsMap.put("currency", Currency);
                                                    postsMap.put("premium", "NotPremium");
                                                    postsMap.put("area", areaString);
                                                    postsMap.put("title", titleString);
                                                    postsMap.put("cost", costsString);
                                                    postsMap.put("timestamp", ServerValue.TIMESTAMP);

                                                    postsMap.put("postId", current_user_id + postRandomName);


                                                    // Last write, under <country>/Blog with the same
                                                    // key; only its success counts as a finished post.
                                                    SavingPostToBlogRef.child(current_user_id + postRandomName).updateChildren(postsMap)
                                                            .addOnCompleteListener(new OnCompleteListener() {
                                                                @Override
                                                                public void onComplete(@NonNull Task task) {
                                                                    if (task.isSuccessful()) {
                                                                        // The dialog is closed before leaving, then the
                                                                        // created-properties screen is opened and the
                                                                        // success toast is shown.
                                                                        loadingBar.dismiss();
                                                                        SendUserToMainActivity();
                                                                        Toast.makeText(CreatesResActivity.this, "New Post is updated successfully.", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        // A failed blog write leaves the full record and the
                                                                        // owner's summary already saved.
                                                                        loadingBar.dismiss();
                                                                        Toast.makeText(CreatesResActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    loadingBar.dismiss();
                                                    Toast.makeText(CreatesResActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                // A failed listing write stops here, before either summary is
                                // written.
                                loadingBar.dismiss();
                                Toast.makeText(CreatesResActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else {
            // Unverified posts carry the same record, field for field, as the verified branch;
            // only the storage path and the final screen differ.
            HashMap<String, Object> propertyMap = new HashMap();
            propertyMap.put("uid", current_user_id);
            propertyMap.put("date", saveCurrentDate);
            propertyMap.put("time", saveCurrentTime);
            propertyMap.put("forType", forType);
            propertyMap.put("type", type);
            propertyMap.put("country", country);
            propertyMap.put("currency", Currency);
            propertyMap.put("title", titleString);
            propertyMap.put("bed", bedString);
            propertyMap.put("cost", costsString);
            propertyMap.put("size", sizeString);
            propertyMap.put("premium", "NotPremium");
            propertyMap.put("tv", tvString);
            propertyMap.put("timestamp", ServerValue.TIMESTAMP);
            propertyMap.put("bath", bathString);
            propertyMap.put("balcony", balconyString);
            propertyMap.put("address2", addressString);
            propertyMap.put("address", areaString + ", " + cityString + ", " + addressString);
            propertyMap.put("city", cityString);
            propertyMap.put("area", areaString);
            propertyMap.put("contact", contact);
            propertyMap.put("image1", downloadUrl1);
            propertyMap.put("image2", downloadUrl2);
            propertyMap.put("image3", downloadUrl3);
            propertyMap.put("image4", downloadUrl4);
            propertyMap.put("image5", downloadUrl5);
            propertyMap.put("garage", garageString);
            propertyMap.put("description", descriptionString);
            // Unverified listings go under
            // <country>/UnVerify/<forType>/<type>/<uid><postRandomName> instead of the verified
            // path.
            propertyRef.child("UnVerify").child(forType).child(type).child(current_user_id + postRandomName).updateChildren(propertyMap)
                    .addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(@NonNull Task task) {
                            if (task.isSuccessful()) {
                                // The owner's summary is the same as in the verified branch and is
                                // written under the same createdPosts key.
                                HashMap<String, Object> postsMap1 = new HashMap();
                                postsMap1.put("uid", current_user_id);
                                postsMap1.put("type", type);
                                postsMap1.put("forType", forType);
                                postsMap1.put("country", country);
                                postsMap1.put("size", sizeString);
                                postsMap1.put("address2", addressString);
                                postsMap1.put("address", areaString + ", " + cityString + ", " + addressString);
                                postsMap1.put("city", cityString);
                                postsMap1.put("currency", Currency);
                                postsMap1.put("premium", "NotPremium");
                                postsMap1.put("area", areaString);
                                postsMap1.put("title", titleString);
                                postsMap1.put("description", descriptionString);
                                postsMap1.put("cost", costsString);
                                postsMap1.put("postId", current_user_id + postRandomName);

                                // Starts only after the unverified listing record was saved.
                                SavingPostToUserAccountRef.child(current_user_id + postRandomName).updateChildren(postsMap1)
                                        .addOnCompleteListener(new OnCompleteListener() {
                                            @Override
                                            public void onComplete(@NonNull Task task) {
                                                if (task.isSuccessful()) {
                                                    // The blog summary is written for unverified posts
                                                    // as well, with the same fields and timestamp as in
                                                    // the verified branch.
                                                    HashMap<String, Object> postsMap = new HashMap();
                                                    postsMap.put("description", descriptionString);
                                                    postsMap.put("uid", current_user_id);
                                                    postsMap.put("type", type);
                                                    postsMap.put("forType", forType);
                                                    postsMap.put("country", country);
                                                    postsMap.put("size", sizeString);
                                                    postsMap.put("address2", addressString);
                                                    postsMap.put("address", areaString + ", " + cityString + ", " + addressString);
                                                    postsMap.put("city", cityString);
                                                    postsMap.put("currency", Currency);
                                                    postsMap.put("premium", "NotPremium");
                                                    postsMap.put("area", areaString);
                                                    postsMap.put("title", titleString);
                                                    postsMap.put("cost", costsString);
                                                    postsMap.put("timestamp", ServerValue.TIMESTAMP);

                                                    postsMap.put("postId", current_user_id + postRandomName);


                                                    SavingPostToBlogRef.child(current_user_id + postRandomName).updateChildren(postsMap)
                                                            .addOnCompleteListener(new OnCompleteListener() {
                                                                @Override
                                                                public void onComplete(@NonNull Task task) {
                                                                    if (task.isSuccessful()) {
                                                                        loadingBar.dismiss();
                                                                        // Unverified posts end on VeifyActivity instead of
                                                                        // the created-properties screen.
                                                                        SendUserToVeifyActivity();
                                                                        Toast.makeText(CreatesResActivity.this, "New Post is updated successfully.", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        loadingBar.dismiss();
                                                                        Toast.makeText(CreatesResActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    loadingBar.dismiss();
                                                    Toast.makeText(CreatesResActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                // A failed listing write stops here, before either summary is
                                // written.
                                loadingBar.dismiss();
                                Toast.makeText(CreatesResActivity.this, "Error Occurred while updating your post.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    private void SavingImageToUserAccount() {



    }


    /**
     * Opens CreatedPropertyActivity as the root of a fresh task. NEW_TASK together with CLEAR_TASK
     * removes the existing task's activities, so Back cannot return to this form.
     */
    private void SendUserToMainActivity() {
        Intent mainIntent= new Intent(CreatesResActivity.this, CreatedPropertyActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);

    }


    /**
     * Opens VeifyActivity with the same task-clearing flags, so the finished form is removed from
     * the back stack.
     */
    private void SendUserToVeifyActivity() {
        Intent mainIntent= new Intent(CreatesResActivity.this, VeifyActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);

    }


}
