/*
 * Lists the property requirements posted for the device's country and lets the user open one or
 * post a new one. onCreateView works out the country from the telephony service, points
 * ContactsReference at that country's requirements node, sets up the list, and attaches a listener
 * that shows or hides an empty-state message; onDestroyView removes that listener. onStart builds
 * a Firebase adapter over the same node ordered by timestamp. For each bound row it reads the post
 * again, then the poster's user record, to fill in the time, location, amount, name and picture;
 * onStop releases the adapter. SpaceVieHolder wraps one row, writes each value into its own view,
 * and keeps a live view count for its post.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * State here is shared across lifecycle callbacks. The references built in onCreateView are used
 * by the adapter made in onStart, so onCreateView must run first, which the fragment lifecycle
 * ensures for a fragment with a view.
 */
public class RequirementsFragment extends Fragment{

    /**
     * The list of requirement rows; a new adapter is attached to it on every onStart.
     */
    private RecyclerView mRecyclerView;
    private DatabaseReference SaveRef;
    private FirebaseAuth mAuth;
    LinearLayoutManager mLayoutManagers;
    LinearLayoutManager mLayoutManager;
    Boolean SaveChecker = false;

    DatabaseReference mRef;
    FirebaseDatabase mFirebaseDatabase;
    /**
     * Floating button that opens the screen for posting a new requirement.
     */
    private FloatingActionButton spacePostRequirement;
    /**
     * Both fields hold the same country display name. location builds the database path, the
     * empty-state message and the details extra, while country picks the currency prefix for
     * amounts.
     */
    private String location,country;
    /**
     * Root view inflated in onCreateView; the empty-state listener looks up its message view from
     * it on every change.
     */
    private View mView;
    SharedPreferences mSharedPref;



    //references the requirements table of the user's country
    private DatabaseReference ContactsReference;
    /**
     * Points at the top-level Users node; each row looks up its poster there by uid to show a name
     * and picture.
     */
    private DatabaseReference UsersReference;
    private ProgressBar progressBar;
    /**
     * Handle returned by addValueEventListener, kept so onDestroyView can remove exactly this
     * listener from ContactsReference.
     */
    private ValueEventListener noDataListener;
    /**
     * Created in onStart and cleaned up in onStop, so the adapter only listens to the database
     * while the fragment is started.
     */
    private FirebaseRecyclerAdapter<Requests,SpaceVieHolder> recyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        mView = inflater.inflate(R.layout.fragment_requirements, container, false);


        //setup country
        location = HomeFragment.countryName(getUserCountry(getContext()));
        // getUserCountry returns a lowercase two-letter code or null, and that result is passed to
        // HomeFragment.countryName as is. Copying the same value into country keeps the database
        // path and the currency choice in step.
        country=location;

        // get all requirements posted in this country
        ContactsReference = FirebaseDatabase.getInstance().getReference().child(location).child("PipoRequirements");
        // keepSynced makes the Firebase client keep a local copy of this node current even when no
        // listener is attached, so the list and the empty-state check can be answered from cache.
        ContactsReference.keepSynced(true);
        // Data read by this fragment lives at <country>/PipoRequirements/<postKey> for posts and
        // Users/<uid> for posters.
        UsersReference = FirebaseDatabase.getInstance().getReference().child("Users");
        UsersReference.keepSynced(true);



        // RecyclerView
        mRecyclerView = mView.findViewById(R.id.postsList);
        // Reverse layout puts adapter position 0 at the bottom, and stacking from the end fills
        // from the top. With the timestamp-ascending query, the last child in timestamp order
        // therefore appears at the top of the screen.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mRef = mFirebaseDatabase.getReference("Posts");
        mRef.keepSynced(true);


        spacePostRequirement = mView.findViewById(R.id.addFloatingActionButton);

        // Each tap starts PostRequirementsActivity with no extras and without asking for a result,
        // so nothing is passed back to this fragment.
        spacePostRequirement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent maintenanceIntent = new Intent(getContext(),PostRequirementsActivity.class);
                startActivity(maintenanceIntent);

            }
        });



        // Shows the empty-state message only when the country's requirements node has no children
        // at all. The listener stays attached until the view is destroyed, so the message
        // follows posts being added or removed.
        noDataListener = ContactsReference.addValueEventListener(new ValueEventListener() {
            // Fires once with the node's current data as soon as it is attached, then again after
            // every change anywhere under the node.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final TextView NoData = mView.findViewById(R.id.NoData);
                // exists() is false when the country node has no data at all, so a country with no
                // posts shows the message, and the first post that arrives hides it again.
                if (dataSnapshot.exists()){

                    NoData.setText("YES data");
                    NoData.setVisibility(View.GONE);

                }else {

                    // With location "Kenya" the message reads "Sorry!, No Property needed yet in
                    // Kenya".
                    NoData.setText("Sorry!, No Property needed yet in "+location);
                    NoData.setVisibility(View.VISIBLE);

                }

            }

            // Read errors, such as a denied permission, are ignored, so the message keeps whatever
            // state the last successful callback gave it.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // Returns the same view held in mView, which the empty-state listener keeps using until
        // onDestroyView.
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh adapter is built on every start. The previous one was released by cleanup in
        // onStop, so only one adapter listens to the query at a time.
        final Class<Requests> requestsClass = Requests.class;
        final Class<SpaceVieHolder> spaceVieHolderClass = SpaceVieHolder.class;
        // Ordering by the timestamp child, Firebase places children without that child first and
        // sorts the rest by the child's value.
        final Query query =  ContactsReference.orderByChild("timestamp");
        // The adapter turns each child of the query into a Requests object, inflates
        // requirements_layout, and creates a SpaceVieHolder from its class. SpaceVieHolder must
        // therefore keep a public constructor that takes a View. populateViewHolder runs on each
        // bind.
        recyclerAdapter = new FirebaseRecyclerAdapter<Requests,SpaceVieHolder>(requestsClass,R.layout.requirements_layout,spaceVieHolderClass,query)
        {
            // Called for every bind, including rebinds of recycled holders, so each call starts
            // fresh reads for whichever post is now at this position.
            @Override
            protected void populateViewHolder(final SpaceVieHolder viewHolder, Requests model, int position) {

                // This key names the post throughout: it is used by the two reads of the post, by
                // the Views entry for the count, and in the extra passed to the details screen.
                final String PostKey = getRef(position).getKey();
                // Date, title and description come straight from the deserialized model. Time,
                // location, amount, name and picture are filled later by the asynchronous reads
                // below.
                viewHolder.setDate(model.getDate());
                viewHolder.setType(model.getTitle());
                viewHolder.setDes(model.getDescription());
                // Starts a live view-count listener on this post's Views entry; see
                // setViewsStatus.
                viewHolder.setViewsStatus(PostKey);


                // Fills the time label for this post. A post without a "timestamp" child leaves
                // the label untouched. The literal
                // string "true" is shown as "Online". Any other value must parse as a long, or
                // Long.parseLong throws NumberFormatException.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    // A single-value read fires once and then detaches. Because the node is kept
                    // synced, the client can answer it from its local copy.
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists() && dataSnapshot.child("timestamp").exists()){
                            // toString covers both a Boolean true, which becomes "true", and a
                            // stored Long such as 12345, which becomes "12345".
                            String timestamp = dataSnapshot.child("timestamp").getValue().toString();
                            if (timestamp.equals("true")){
                                viewHolder.setTime("Online");
                            }else{
                                GetTimeAgo getTimeAgo = new GetTimeAgo();
                                // The parsed value goes to GetTimeAgo together with getContext(),
                                // which returns null if the fragment has been detached by the time
                                // this callback arrives.
                                String lastTime = getTimeAgo.getTimeAgo(Long.parseLong(timestamp),getContext());
                                viewHolder.setTime(lastTime);
                            }

                        }

                    }

                    // A failed read leaves the time label as the layout or an earlier binding left
                    // it.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                // This is a second, independent single read of the same post, and it fills
                // location, amount and poster. Nothing here depends on which of the two reads
                // finishes first.
                ContactsReference.child(PostKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // If the post has been removed by the time this read returns, nothing in
                        // the row is updated.
                        if (dataSnapshot.exists()){
                            // A post whose snapshot exists but has no uid child gives a null value
                            // here, and toString then throws NullPointerException.
                            final String uid = dataSnapshot.child("uid").getValue().toString();

                            // The amount is filled only when both "location" and "averageAmounts"
                            // exist. If location is missing, both fields read "Not Stated". If
                            // location exists but averageAmounts does not, the location is shown
                            // and the amount reads "Not Stated".
                            if (dataSnapshot.child("location").exists()){
                                if (dataSnapshot.child("averageAmounts").exists()){
                                    // Both values are turned into strings with toString, so a
                                    // numeric averageAmounts of 500 shows as "500".
                                    final String Location = dataSnapshot.child("location").getValue().toString();
                                    final String Amount = dataSnapshot.child("averageAmounts").getValue().toString();

                                    viewHolder.setLocation(Location);


                                    // Picks a three-letter currency prefix by an exact,
                                    // case-sensitive match on the country display name, and the
                                    // first matching branch wins. For example, country "Kenya"
                                    // with Amount "25000" shows "KES 25000".
                                    if (country.equals("Uganda")){;
                                        viewHolder.setAmount("UGX " + Amount);
                                    }else if (country.equals("Afghanistan")){
                                        viewHolder.setAmount("AFN " + Amount);
                                    }else if (country.equals("Albania")){
                                        viewHolder.setAmount("ALL " + Amount);
                                    }else if (country.equals("Algeria")){
                                        viewHolder.setAmount("DZD " + Amount);
                                    }else if (country.equals("Andorra")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Angola")){
                                        viewHolder.setAmount("AOA " + Amount);
                                    }else if (country.equals("Antigua")){
                                        viewHolder.setAmount("XCD " + Amount);
                                    }else if (country.equals("Argentina")){
                                        viewHolder.setAmount("ARS " + Amount);
                                    }else if (country.equals("Armenia")){
                                        viewHolder.setAmount("AMD " + Amount);
                                    }else if (country.equals("Australia")){
                                        viewHolder.setAmount("AUD " + Amount);
                                    }else if (country.equals("Austria")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Azerbaijan")){
                                        viewHolder.setAmount("AZN " + Amount);
                                    }else if (country.equals("Azores")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Bahamas")){
                                        viewHolder.setAmount("BSD " + Amount);
                                    }else if (country.equals("Bahrain")){
                                        viewHolder.setAmount("BHD " + Amount);
                                    }else if (country.equals("Bangladesh")){
                                        viewHolder.setAmount("BDT " + Amount);
                                    }else if (country.equals("Barbados")){
                                        viewHolder.setAmount("BBD " + Amount);
                                    }else if (country.equals("Belarus")){
                                        viewHolder.setAmount("BYN " + Amount);
                                    }else if (country.equals("Belgium")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Belize")){
                                        viewHolder.setAmount("BZD " + Amount);
                                    }else if (country.equals("Bermuda")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Benin")){
                                        // The XOF and XAF prefixes recur for several names further
                                        // down, so one currency can serve many display names.
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Bhutan")){
                                        viewHolder.setAmount("BTN " + Amount);
                                    }else if (country.equals("Bolivia")){
                                        viewHolder.setAmount("BOB " + Amount);
                                    }else if (country.equals("Bosnia & Herzegovina")){
                                        viewHolder.setAmount("BAM " + Amount);
                                    }else if (country.equals("Botswana")){
                                        viewHolder.setAmount("BWP " + Amount);
                                    }else if (country.equals("Brazil")){
                                        viewHolder.setAmount("BRL " + Amount);
                                    }else if (country.equals("Brunei")){
                                        viewHolder.setAmount("BND " + Amount);
                                    }else if (country.equals("Bulgaria")){
                                        viewHolder.setAmount("BGN " + Amount);
                                    }else if (country.equals("Burkina Faso")){
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Burundi")){
                                        viewHolder.setAmount("BIF " + Amount);
                                    }else if (country.equals("Cambodia")){
                                        viewHolder.setAmount("KHR " + Amount);
                                    }else if (country.equals("Cameroon")){
                                        viewHolder.setAmount("XAF " + Amount);
                                    }else if (country.equals("Canada")){
                                        viewHolder.setAmount("CAD " + Amount);
                                    }else if (country.equals("Cape Verde")){
                                        viewHolder.setAmount("CVE " + Amount);
                                    }else if (country.equals("Central African Republic")){
                                        viewHolder.setAmount("XAF " + Amount);
                                    }else if (country.equals("Chad")){
                                        viewHolder.setAmount("XAF " + Amount);
                                    }else if (country.equals("Chile")){
                                        viewHolder.setAmount("CLP " + Amount);
                                    }else if (country.equals("China")){
                                        viewHolder.setAmount("CNY " + Amount);
                                    }else if (country.equals("Colombia")){
                                        viewHolder.setAmount("COP " + Amount);
                                    }else if (country.equals("Comoros")){
                                        viewHolder.setAmount("KMF " + Amount);
                                    }else if (country.equals("Costa Rica")){
                                        viewHolder.setAmount("CRC " + Amount);
                                    }else if (country.equals("Croatia")){
                                        viewHolder.setAmount("HRK " + Amount);
                                    }else if (country.equals("Cuba")){
                                        viewHolder.setAmount("CUP " + Amount);
                                    }else if (country.equals("Cyprus")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Czech Republic")){
                                        viewHolder.setAmount("CZK " + Amount);
                                    }else if (country.equals("Czechoslovakia")){
                                        viewHolder.setAmount("CZK " + Amount);
                                    }else if (country.equals("Czech Republic")){
                                        viewHolder.setAmount("CZK " + Amount);
                                    }else if (country.equals("Democratic Republic of Congo")){
                                        viewHolder.setAmount("CDF " + Amount);
                                    }else if (country.equals("Denmark")){
                                        viewHolder.setAmount("DKK " + Amount);
                                    }else if (country.equals("Djibouti")){
                                        viewHolder.setAmount("DJF " + Amount);
                                    }else if (country.equals("Dominica")){
                                        viewHolder.setAmount("XCD " + Amount);
                                    }else if (country.equals("Dominican Republic")){
                                        viewHolder.setAmount("DOP " + Amount);
                                    }else if (country.equals("East Timor")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Ecuador")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Egypt")){
                                        viewHolder.setAmount("EGP " + Amount);
                                    }else if (country.equals("El Salvador")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("England")){
                                        viewHolder.setAmount("GBP " + Amount);
                                    }else if (country.equals("Eritrea")){
                                        viewHolder.setAmount("ERN " + Amount);
                                    }else if (country.equals("Equatorial Guinea")){
                                        viewHolder.setAmount("XAF " + Amount);
                                    }else if (country.equals("Estonia")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Ethiopia")){
                                        viewHolder.setAmount("ETB " + Amount);
                                    }else if (country.equals("Fiji")){
                                        viewHolder.setAmount("FJD " + Amount);
                                    }else if (country.equals("Finland")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("France")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Georgia")){
                                        viewHolder.setAmount("GEL " + Amount);
                                    }else if (country.equals("Gabon")){
                                        viewHolder.setAmount("XAF " + Amount);
                                    }else if (country.equals("Gambia")){
                                        viewHolder.setAmount("GMD " + Amount);
                                    }else if (country.equals("Germany")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Ghana")){
                                        viewHolder.setAmount("GHS " + Amount);
                                    }else if (country.equals("Greece")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Grenada")){
                                        viewHolder.setAmount("XCD " + Amount);
                                    }else if (country.equals("Guam")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Guatemala")){
                                        viewHolder.setAmount("GTQ " + Amount);
                                    }else if (country.equals("Guinea")){
                                        viewHolder.setAmount("GNF " + Amount);
                                    }else if (country.equals("Guinea-Bissau")){
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Guyana")){
                                        viewHolder.setAmount("GYD " + Amount);
                                    }else if (country.equals("Haiti")){
                                        viewHolder.setAmount("HTG " + Amount);
                                    }else if (country.equals("Honduras")){
                                        viewHolder.setAmount("HNL " + Amount);
                                    }else if (country.equals("Hong Kong")){
                                        viewHolder.setAmount("HKD " + Amount);
                                    }else if (country.equals("Hungary")){
                                        viewHolder.setAmount("HUF " + Amount);
                                    }else if (country.equals("Iceland")){
                                        viewHolder.setAmount("ISK " + Amount);
                                    }else if (country.equals("India")){
                                        viewHolder.setAmount("INR " + Amount);
                                    }else if (country.equals("Indonesia")){
                                        viewHolder.setAmount("IDR " + Amount);
                                    }else if (country.equals("Iran")){
                                        viewHolder.setAmount("IRR " + Amount);
                                    }else if (country.equals("Iraq")){
                                        viewHolder.setAmount("IQD " + Amount);
                                    }else if (country.equals("Ireland")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Israel")){
                                        viewHolder.setAmount("ILS " + Amount);
                                    }else if (country.equals("Italy")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Ivory Cost")){
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Jamaica")){
                                        viewHolder.setAmount("JMD " + Amount);
                                    }else if (country.equals("Japan")){
                                        viewHolder.setAmount("JPY " + Amount);
                                    }else if (country.equals("Jordan")){
                                        viewHolder.setAmount("JOD " + Amount);
                                    }else if (country.equals("Kazakhstan")){
                                        viewHolder.setAmount("KZT " + Amount);
                                    }else if (country.equals("Kenya")){
                                        viewHolder.setAmount("KES " + Amount);
                                    }else if (country.equals("Kiribati")){
                                        viewHolder.setAmount("AUD " + Amount);
                                    }else if (country.equals("Korea North")){
                                        viewHolder.setAmount("KPW " + Amount);
                                    }else if (country.equals("Korea South")){
                                        viewHolder.setAmount("KRW " + Amount);
                                    }else if (country.equals("Kosovo")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Kuwait")){
                                        viewHolder.setAmount("KWD " + Amount);
                                    }else if (country.equals("Laos")){
                                        viewHolder.setAmount("LAK " + Amount);
                                    }else if (country.equals("Latvia")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Lebanon")){
                                        viewHolder.setAmount("LBP " + Amount);
                                    }else if (country.equals("Lesotho")){
                                        viewHolder.setAmount("LSL " + Amount);
                                    }else if (country.equals("Liberia")){
                                        viewHolder.setAmount("LRD " + Amount);
                                    }else if (country.equals("Libya")){
                                        viewHolder.setAmount("LYD " + Amount);
                                    }else if (country.equals("Liechtenstein")){
                                        viewHolder.setAmount("CHF " + Amount);
                                    }else if (country.equals("Lithuania")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Luxembourg")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Macedonia")){
                                        viewHolder.setAmount("MKD " + Amount);
                                    }else if (country.equals("Madagascar")){
                                        viewHolder.setAmount("MGA " + Amount);
                                    }else if (country.equals("Malawi")){
                                        viewHolder.setAmount("MWK " + Amount);
                                    }else if (country.equals("Malaysia")){
                                        viewHolder.setAmount("MYR " + Amount);
                                    }else if (country.equals("Maldives")){
                                        viewHolder.setAmount("MVR " + Amount);
                                    }else if (country.equals("Mali")){
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Malta")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Marshall Islands")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Mauritania")){
                                        viewHolder.setAmount("MRO " + Amount);
                                    }else if (country.equals("Mauritius")){
                                        viewHolder.setAmount("MUR " + Amount);
                                    }else if (country.equals("Mexico")){
                                        viewHolder.setAmount("MXN " + Amount);
                                    }else if (country.equals("Micronesia")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Moldova")){
                                        viewHolder.setAmount("MDL " + Amount);
                                    }else if (country.equals("Monaco")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Mongolia")){
                                        viewHolder.setAmount("MNT " + Amount);
                                    }else if (country.equals("Montenegro")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Morocco")){
                                        viewHolder.setAmount("MAD " + Amount);
                                    }else if (country.equals("Mozambique")){
                                        viewHolder.setAmount("MZN " + Amount);
                                    }else if (country.equals("Myanmar")){
                                        viewHolder.setAmount("MMK " + Amount);
                                    }else if (country.equals("Namibia")){
                                        viewHolder.setAmount("NAD " + Amount);
                                    }else if (country.equals("Nauru")){
                                        viewHolder.setAmount("AUD " + Amount);
                                    }else if (country.equals("Nepal")){
                                        viewHolder.setAmount("NPR " + Amount);
                                    }else if (country.equals("Netherlands")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("New Zealand")){
                                        viewHolder.setAmount("NZD " + Amount);
                                    }else if (country.equals("Nicaragua")){
                                        viewHolder.setAmount("NIO " + Amount);
                                    }else if (country.equals("Niger")){
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Nigeria")){
                                        viewHolder.setAmount("NGN " + Amount);
                                    }else if (country.equals("Northern Ireland")){
                                        viewHolder.setAmount("GBP " + Amount);
                                    }else if (country.equals("Norway")){
                                        viewHolder.setAmount("NOK " + Amount);
                                    }else if (country.equals("Oman")){
                                        viewHolder.setAmount("OMR " + Amount);
                                    }else if (country.equals("Pakistan")){
                                        viewHolder.setAmount("PKR " + Amount);
                                    }else if (country.equals("Palau")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Palestine")){
                                        viewHolder.setAmount("ILS " + Amount);
                                    }else if (country.equals("Panama")){
                                        viewHolder.setAmount("PAB " + Amount);
                                    }else if (country.equals("Papua New Guinea")){
                                        viewHolder.setAmount("PGK " + Amount);
                                    }else if (country.equals("Paraguay")){
                                        viewHolder.setAmount("PYG " + Amount);
                                    }else if (country.equals("Peru")){
                                        viewHolder.setAmount("PEN " + Amount);
                                    }else if (country.equals("Philippines")){
                                        viewHolder.setAmount("PHP " + Amount);
                                    }else if (country.equals("Poland")){
                                        viewHolder.setAmount("PLN " + Amount);
                                    }else if (country.equals("Portugal")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Puerto Rico")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Qatar")){
                                        viewHolder.setAmount("QAR " + Amount);
                                    }else if (country.equals("Republic of the Congo")){
                                        viewHolder.setAmount("XAF " + Amount);
                                    }else if (country.equals("Romania")){
                                        viewHolder.setAmount("RON " + Amount);
                                    }else if (country.equals("Russia")){
                                        viewHolder.setAmount("RUB " + Amount);
                                    }else if (country.equals("Rwanda")){
                                        viewHolder.setAmount("RWF " + Amount);
                                    }else if (country.equals("Saint Kitts and Nevis")){
                                        viewHolder.setAmount("XCD " + Amount);
                                    }else if (country.equals("Saint Lucia")){
                                        viewHolder.setAmount("XCD " + Amount);
                                    }else if (country.equals("Saint Vincent and the Grenadines")){
                                        viewHolder.setAmount("XCD " + Amount);
                                    }else if (country.equals("Samoa")){
                                        viewHolder.setAmount("WST " + Amount);
                                    }else if (country.equals("San Marino")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Sao Tome and Principe")){
                                        viewHolder.setAmount("STD " + Amount);
                                    }else if (country.equals("Saudi Arabia")){
                                        viewHolder.setAmount("SAR " + Amount);
                                    }else if (country.equals("Scotland")){
                                        viewHolder.setAmount("GBP " + Amount);
                                    }else if (country.equals("Senegal")){
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Serbia")){
                                        viewHolder.setAmount("RSD " + Amount);
                                    }else if (country.equals("Seychelles")){
                                        viewHolder.setAmount("SCR " + Amount);
                                    }else if (country.equals("Sierra Leone")){
                                        viewHolder.setAmount("SLL " + Amount);
                                    }else if (country.equals("Singapore")){
                                        viewHolder.setAmount("SGD " + Amount);
                                    }else if (country.equals("Slovakia")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Slovenia")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Solomon Island")){
                                        viewHolder.setAmount("SBD " + Amount);
                                    }else if (country.equals("Somalia")){
                                        viewHolder.setAmount("SOS " + Amount);
                                    }else if (country.equals("South Africa")){
                                        viewHolder.setAmount("ZAR " + Amount);
                                    }else if (country.equals("South Korea")){
                                        viewHolder.setAmount("KRW " + Amount);
                                    }else if (country.equals("Spain")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("St. Kitts--Nevis")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("South Sudan")){
                                        viewHolder.setAmount("SSP " + Amount);
                                    }else if (country.equals("Sudan")){
                                        viewHolder.setAmount("SDG " + Amount);
                                    }else if (country.equals("Sri Lanka")){
                                        viewHolder.setAmount("LKR " + Amount);
                                    }else if (country.equals("Swaziland")){
                                        viewHolder.setAmount("SZL " + Amount);
                                    }else if (country.equals("Sweden")){
                                        viewHolder.setAmount("SEK " + Amount);
                                    }else if (country.equals("Switzerland")){
                                        viewHolder.setAmount("CHF " + Amount);
                                    }else if (country.equals("Syria")){
                                        viewHolder.setAmount("SYP " + Amount);
                                    }else if (country.equals("Taiwan")){
                                        viewHolder.setAmount("TWD " + Amount);
                                    }else if (country.equals("Tajikistan")){
                                        viewHolder.setAmount("TJS " + Amount);
                                    }else if (country.equals("Tanzania")){
                                        viewHolder.setAmount("TZS " + Amount);
                                    }else if (country.equals("Thailand")){
                                        viewHolder.setAmount("THB " + Amount);
                                    }else if (country.equals("Togo")){
                                        viewHolder.setAmount("XOF " + Amount);
                                    }else if (country.equals("Tonga")){
                                        viewHolder.setAmount("TOP " + Amount);
                                    }else if (country.equals("Trinidad and Tobago")){
                                        viewHolder.setAmount("TTD " + Amount);
                                    }else if (country.equals("Tunisia")){
                                        viewHolder.setAmount("TND " + Amount);
                                    }else if (country.equals("Turkey")){
                                        viewHolder.setAmount("TRY " + Amount);
                                    }else if (country.equals("Turkmenistan")){
                                        viewHolder.setAmount("TMT " + Amount);
                                    }else if (country.equals("Tuvalu")){
                                        viewHolder.setAmount("AUD " + Amount);
                                    }else if (country.equals("U. S. Virgin Islands")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Ukraine")){
                                        viewHolder.setAmount("UAH " + Amount);
                                    }else if (country.equals("United Arab Emirates")){
                                        viewHolder.setAmount("AED " + Amount);
                                    }else if (country.equals("United Kingdom")){
                                        viewHolder.setAmount("GBP " + Amount);
                                    }else if (country.equals("United States")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else if (country.equals("Uruguay")){
                                        viewHolder.setAmount("UYU " + Amount);
                                    }else if (country.equals("Uzbekistan")){
                                        viewHolder.setAmount("UZS " + Amount);
                                    }else if (country.equals("Vanuatu")){
                                        viewHolder.setAmount("VUV " + Amount);
                                    }else if (country.equals("Vatican City")){
                                        viewHolder.setAmount("EUR " + Amount);
                                    }else if (country.equals("Venezuela")){
                                        viewHolder.setAmount("VEF " + Amount);
                                    }else if (country.equals("Vietnam")){
                                        viewHolder.setAmount("VND " + Amount);
                                    }else if (country.equals("Wales")){
                                        viewHolder.setAmount("GBP " + Amount);
                                    }else if (country.equals("Yemen")){
                                        viewHolder.setAmount("YER " + Amount);
                                    }else if (country.equals("Yugoslavia")){
                                        viewHolder.setAmount("YUM " + Amount);
                                    }else if (country.equals("Zambia")){
                                        viewHolder.setAmount("ZMW " + Amount);
                                    }else if (country.equals("Zimbabwe")){
                                        viewHolder.setAmount("USD " + Amount);
                                    }else {
                                        // Any display name not listed above gets the "USD"
                                        // prefix.
                                        viewHolder.setAmount("USD " + Amount);
                                    }

                                }else {
                                    viewHolder.setLocation(dataSnapshot.child("location").getValue().toString());
                                    viewHolder.setAmount("Not Stated");
                                }
                            }else {

                                viewHolder.setLocation("Not Stated");
                                viewHolder.setAmount("Not Stated");
                            }



                            // The poster lookup can only start once this post read returns,
                            // because it needs the uid taken from the post.
                            UsersReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // A missing user record leaves the row's name and picture
                                    // untouched.
                                    if (dataSnapshot.exists()){
                                        // Each of these four children must exist; a missing one
                                        // gives a null value, and toString then throws
                                        // NullPointerException.
                                        String thumb_image = dataSnapshot.child("thumb_image").getValue().toString();
                                        String name = dataSnapshot.child("name").getValue().toString();
                                        String contact = dataSnapshot.child("country").getValue().toString();
                                        String email = dataSnapshot.child("email").getValue().toString();

                                        // The name is set straight away, while the picture may
                                        // appear later because its load runs asynchronously.
                                        viewHolder.setName(name);
                                        // The row's own view supplies the context, which stays
                                        // set even if the fragment has been detached by then.
                                        viewHolder.setImage(thumb_image, viewHolder.mView.getContext());

                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });


                        }
                    }

                    // A failed post read leaves location, amount, name and picture as the layout
                    // or an earlier binding left them.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                // Tapping a row opens RequirementDetailsActivity with the post key under "PostKey"
                // and the country display name under "location", the same two values this fragment
                // used to build the post's path.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent singleBuildingIntent = new Intent(getContext(),RequirementDetailsActivity.class);
                        singleBuildingIntent.putExtra("PostKey",PostKey);
                        singleBuildingIntent.putExtra("location",location);
                        startActivity(singleBuildingIntent);
                    }
                });

            }
        };
        // Setting the new adapter replaces any earlier one on the RecyclerView.
        mRecyclerView.setAdapter(recyclerAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // cleanup detaches the adapter's listener on the query, so rows stop updating while the
        // fragment is stopped, and onStart then builds a new adapter.
        recyclerAdapter.cleanup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the empty-state listener with the handle saved in onCreateView, so that listener
        // no longer touches mView once the view is gone.
        ContactsReference.removeEventListener(noDataListener);
    }


    /**
     * Returns the device's country as a lowercase two-letter code, or null. The SIM's code is
     * preferred, and the network's code is tried only when the SIM gives none and the phone is not
     * CDMA. Any exception, such as a null context or a missing telephony service, is swallowed and
     * also gives null. For example, a SIM reporting "KE" returns "ke".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a code exactly two characters long is accepted; any other length, including
            // empty, falls through to the network check.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Locale.US keeps lowercasing independent of the device language, so a Turkish
                // locale cannot turn "I" into a dotless i.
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
        return null;
    }
    /**
     * Holds one row of requirements_layout. Each text and image setter finds its view by id on
     * every call, while the view counter is looked up once in the constructor and updated by a
     * live database listener.
     */
    public static class SpaceVieHolder extends RecyclerView.ViewHolder {
        /**
         * Root view of the row. The fragment also uses it for the row's click listener and as the
         * context for image loading.
         */
        View mView;
        DatabaseReference ContentReference,favourRef,ViewsRef;
        TextView viewCounter;
        /**
         * Last child count read from the Views entry of this holder's post.
         */
        int countViews;
        String currentUserId;
        ImageView favourContactBtn;


        /**
         * Called by the adapter for each inflated row. It caches the view counter and points
         * ViewsRef at the top-level Views node, which is kept synced locally.
         */
        public SpaceVieHolder(View itemView) {
            super(itemView);
            mView = itemView;
            viewCounter = mView.findViewById(R.id.viewCounter);
            ViewsRef = FirebaseDatabase.getInstance().getReference().child("Views");
            ViewsRef.keepSynced(true);

        }

        /**
         * Listens to Views/<postKey> and rewrites the counter on every change. The listener keeps
         * firing for that key after this method returns, for as long as it stays attached.
         */
        public void setViewsStatus(final String postKey) {

            ViewsRef.child(postKey).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Both branches compute the same text. A missing node has zero children and
                    // shows "6 Views", and a node with 4 children shows "10 Views".
                    if (dataSnapshot.exists()){

                        countViews = (int)dataSnapshot.getChildrenCount();

                        viewCounter.setText(Integer.toString(countViews + 6) + " Views");

                    }else {

                        countViews = (int)dataSnapshot.getChildrenCount();

                        viewCounter.setText(Integer.toString(countViews + 6) + " Views");

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * Receives the post's location child, or "Not Stated" when the post has none, and writes
         * it into reqLocation.
         */
        public void setLocation(String location) {
            TextView post_company = mView.findViewById(R.id.reqLocation);
            post_company.setText(location);
        }

        /**
         * Receives an amount that already carries its prefix, such as "KES 25000", or "Not
         * Stated"; no formatting is applied here.
         */
        public void setAmount(String amount) {
            TextView post_price = mView.findViewById(R.id.reqAverageAmount);
            post_price.setText(amount);
        }
        /**
         * Receives the model's title and writes it into the requirement TextView.
         */
        public void setType(String issue) {
            TextView post_title = mView.findViewById(R.id.requirement);
            post_title.setText(issue);
        }
        /**
         * Receives the model's description as stored and writes it into requirementDes.
         */
        public void setDes(String des) {
            TextView post_des = mView.findViewById(R.id.requirementDes);
            post_des.setText(des);
        }
        /**
         * Receives the poster's name from the Users lookup; it is not called when the user record
         * is missing.
         */
        public void setName(String name) {
            TextView post_name = mView.findViewById(R.id.requestName);
            post_name.setText(name);
        }


        /**
         * Receives "Online" or the GetTimeAgo text; rows whose post has no timestamp child never
         * call it.
         */
        public void setTime(String time) {

            TextView post_time = mView.findViewById(R.id.requestTime);
            post_time.setText(time);

        }
        /**
         * Receives the model's date string as stored, with no parsing.
         */
        public void setDate(String date) {

            TextView post_date = mView.findViewById(R.id.requirementDate);
            post_date.setText(date);

        }
        /**
         * Loads the poster's thumbnail in two steps: first from Picasso's cache only
         * (NetworkPolicy.OFFLINE), then, if that misses, again with the network allowed. The
         * placeholder avatar shows while either load is pending, and ctx must be a usable context
         * for Picasso.with.
         */
        public void setImage(final String profile_image, final Context ctx) {
            final ImageView post_profile_image = mView.findViewById(R.id.requestImageProfile);

            Picasso.with(ctx).load(profile_image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.avatar_user).into(post_profile_image, new Callback() {


                // A cache hit needs no further work.
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // The retry drops the offline policy so Picasso may fetch over the network.
                    // This second load has no callback, so its outcome is not observed here.
                    Picasso.with(ctx).load(profile_image).placeholder(R.drawable.avatar_user).into(post_profile_image);
                }
            });
        }

    }
}
