/*
 * Shows a scrollable list of plan categories read from a bundled JSON resource, with banner ads
 * placed at every fourth position, and shows a full-screen ad on a timer. onCreate reads both ad
 * unit IDs from the launching intent and starts the interstitial schedule. It then builds
 * recyclerViewItems in a fixed order: menu items first, then banner AdViews inserted among them,
 * then ad loading one by one from index 0. The adapter reads that same list and picks a layout by
 * position, and the lifecycle callbacks resume, pause and destroy every AdView in it. Tapping an
 * item's image opens one of four plan screens and passes the banner ID on.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnodor.nobrokeradmin.interior.InteriaDesign1Activity;
import com.jalnodor.nobrokeradmin.interior.InteriaDesign2Activity;
import com.jalnodor.nobrokeradmin.interior.InteriaDesign3Activity;
import com.jalnodor.nobrokeradmin.interior.InteriaDesign4Activity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteriaDesignActivity extends AppCompatActivity {
    private List<Design> movieList = new ArrayList<Design>();
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    RecyclerView horizontal_recycler_view;
    private List<Object> data;
    private String AD_UNIT_ID,interID;
    private static final String BANNER_AD_ID ="";
    private static final int BANNER_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * Sets the spacing between banner ads. addBannerAds inserts at multiples of this value,
     * getItemViewType treats those positions as ads, and loadBannerAd steps by it, so all three
     * must agree on the same number.
     */
    public static final int ITEMS_PER_AD = 4;

    public static final int ITEM_PER_AD = 2;

    // The list of banner ads and menu items.
    private List<Object> recyclerViewItems = new ArrayList<>();

    /**
     * Replaced by a new instance on every prepareAd call; the timer task always reads whichever
     * instance is current.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Runs the interstitial timer on its own thread; onDestroy shuts it down so no further runs
     * are scheduled after the screen is gone.
     */
    private ScheduledExecutorService scheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interia_design);

        // Both extras must be present. getExtras returns null when the intent carries none, and
        // Bundle.get returns null for a missing key, so toString would throw here.
        AD_UNIT_ID = getIntent().getExtras().get("bannerID").toString();
        interID = getIntent().getExtras().get("interID").toString();

        // Called before the schedule starts, so mInterstitialAd is non-null by the time the first
        // task runs.
        prepareAd();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run comes after 5 minutes and then every 15 minutes at a fixed rate. The
        // background body only posts work, because the ad calls inside run on the main thread.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("hello", "world");
                InteriaDesignActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the current ad has not finished loading, nothing is shown this round.
                        // Either way a fresh ad is requested for the next round.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", " Interstitial not loaded");
                        }
                        prepareAd();
                    }
                });
            }
        }, 5, 15, TimeUnit.MINUTES);

        MobileAds.initialize(this,BANNER_AD_ID);



        // Fills data from fill_with_data; the adapter below is built from recyclerViewItems
        // instead.
        data = fill_with_data();

        // Set the hasFixedSize flag to true.
        recyclerView = findViewById (R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(
                this);
        recyclerView.setLayoutManager(layoutManager);



        // Load the banner ads.
        addMenuItemsFromJson();
        // The order matters. Menu items must already be in the list when addBannerAds runs, so the
        // ads land between them. Ads must be inserted before loadBannerAds, which throws if index
        // 0 is not an AdView.
        addBannerAds();
        loadBannerAds();
        // The adapter holds this same list object, so the entries added above are what it displays
        // and what onResume, onPause and onDestroy walk.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this,recyclerViewItems);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Returns four Design entries built from drawables and fixed captions, then one large banner
     * AdView created with BANNER_AD_ID but not loaded here. The list mixes both types, hence
     * List<Object>.
     */
    public List<Object> fill_with_data() {

        List<Object> data = new ArrayList<>();

        data.add(new Design(R.drawable.x8, "1 Bedroom Apartment/House Plans", "(50 Plans Available)","1"));
        data.add(new Design(R.drawable.w1, "2 Bedroom Apartment/House Plans", "(50 Plans Available)","2"));
        data.add(new Design(R.drawable.y3, "3 Bedroom Apartment/House Plans", "(37 Plans Available)","3"));
        data.add(new Design(R.drawable.z7, "Studio Apartment Floor Plan", "(11 Plans Available)","4"));

        // Prepare the one banner ad that will be displayed in the RecyclerView.
        com.google.android.gms.ads.AdView bannerAd = new com.google.android.gms.ads.AdView(this);
        bannerAd.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        bannerAd.setAdUnitId(BANNER_AD_ID);

        // Add the banner ad item to the list.
        data.add(bannerAd);

        return data;
    }

    /**
     * Closes the screen; the View parameter lets a layout name this method as its click handler.
     */
    public void Finish(View view) {
        finish();
    }


    /**
     * Resumes each AdView in recyclerViewItems before the activity itself resumes; the instanceof
     * check skips menu items.
     */
    @Override
    protected void onResume() {
        // Resume all the banner ads.
        for (Object item : recyclerViewItems) {
            if (item instanceof com.google.android.gms.ads.AdView) {
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) item;
                adView.resume();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pause all the banner ads.
        for (Object item : recyclerViewItems) {
            if (item instanceof com.google.android.gms.ads.AdView) {
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) item;
                adView.pause();
            }
        }
        super.onPause();
    }

    /** Called before the activity is destroyed.  */
    @Override
    protected void onDestroy() {
        // Destroy all the banner ads.
        for (Object item : recyclerViewItems) {
            if (item instanceof com.google.android.gms.ads.AdView) {
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) item;
                adView.destroy();
            }
        }
        // shutdownNow stops further runs of the repeating interstitial task before the activity is
        // torn down.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Binds the mixed list: positions that are multiples of ITEMS_PER_AD get an ad container and
     * all others get a menu-item row. It relies on addBannerAds having put an AdView at each such
     * position and a MenuItem everywhere else; otherwise the casts in onBindViewHolder throw
     * ClassCastException.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Object> recyclerViewItems;
        private final Context context;


        public RecyclerViewAdapter(Context context,
                                   List<Object> recyclerViewItems) {
            this.context = context;
            this.recyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return recyclerViewItems.size();
        }

        // Determines the view type for the given position.
        @Override
        public int getItemViewType(int position) {
            // Chooses the type from the position alone, not from the object stored there. With
            // ITEMS_PER_AD at 4, positions 0, 4 and 8 are ads, and 1 to 3 and 5 to 7 are menu
            // items.
            return (position % ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
        }

        // Creates a view holder for the given view type.
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // MENU_ITEM_VIEW_TYPE falls through to default, so an unknown type also gets the
            // menu-item layout.
            switch (viewType){
                case MENU_ITEM_VIEW_TYPE:
                    // Fall through.
                default:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.menu_item_container,parent,false);
                    return new MenuItemViewHolder(menuItemLayoutView);
                case BANNER_AD_VIEW_TYPE:
                    View bannerLayoutView = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.banner_ad_container, parent, false);
                    return new AdViewHolder(bannerLayoutView);
            }
        }



        // Binds the data from the populated ArrayList into the appropriate item and ad view
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {

            int viewType = getItemViewType(position);

            if (viewType != MENU_ITEM_VIEW_TYPE) {
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                com.google.android.gms.ads.AdView adView =
                        (com.google.android.gms.ads.AdView) recyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                // A recycled container may still hold an earlier AdView, so it is emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View can have only one parent. If this AdView is still attached to another
                // container after recycling, addView would throw, so it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }


                // Add the banner ad to the ad view.
                adCardView.addView(adView);
            } else{

                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

                final MenuItem menuItem = (MenuItem) recyclerViewItems.get(position);

                // Get the drawable resource for the item.
                String drawableResourceName = menuItem.getImageName();
                // Looks up the drawable at run time by the JSON "photo" name; getIdentifier
                // returns 0 when no drawable of that name exists in this package.
                int resourceId = context.getResources().getIdentifier(
                        drawableResourceName, "drawable", context.getPackageName());

                // Bind the menu item data to the view.
                menuItemHolder.menuItemImage.setImageResource(resourceId);
                menuItemHolder.menuItemName.setText(menuItem.getName());
                menuItemHolder.menuItemDescription.setText(menuItem.getDescription());

                // Open the plans screen that matches the tapped item.
                menuItemHolder.menuItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String mymenuItem = menuItem.getName();

                        // Routes by the displayed name. The three exact names map to the first
                        // three screens, and any other name, including a changed spelling in the
                        // JSON, opens InteriaDesign4Activity. Only the banner ID is passed on.
                        if (mymenuItem.equals("1 Bedroom Apartment/House Plans")) {
                            Intent interiadesign = new Intent(InteriaDesignActivity.this, InteriaDesign1Activity.class);
                            interiadesign.putExtra("bannerID",AD_UNIT_ID);
                            startActivity(interiadesign);
                        } else if (mymenuItem.equals("2 Bedroom Apartment/House Plans")) {
                            Intent interiadesign = new Intent(InteriaDesignActivity.this, InteriaDesign2Activity.class);
                            interiadesign.putExtra("bannerID",AD_UNIT_ID);
                            startActivity(interiadesign);
                        } else if (mymenuItem.equals("3 Bedroom Apartment/House Plans")) {
                            Intent interiadesign = new Intent(InteriaDesignActivity.this, InteriaDesign3Activity.class);
                            interiadesign.putExtra("bannerID", AD_UNIT_ID);
                            startActivity(interiadesign);

                        }else {
                            Intent interiadesign = new Intent(InteriaDesignActivity.this, InteriaDesign4Activity.class);
                            interiadesign.putExtra("bannerID",AD_UNIT_ID);
                            startActivity(interiadesign);
                        }

                    }
                });
            }
        }

        // The {@link RecyclerView.ViewHolder} for the menu items.
        public class MenuItemViewHolder extends RecyclerView.ViewHolder {

            private TextView menuItemName;
            private TextView menuItemDescription;
            private TextView menuItemCategory;
            private TextView menuItemPrice;
            private ImageView menuItemImage;

            /**
             * Looks up each row view once per holder, so binding does not search the layout again;
             * an id missing from the layout leaves its field null.
             */
            MenuItemViewHolder(View view) {
                super(view);

                menuItemName = view.findViewById(R.id.menu_item_name);
                menuItemDescription = view.findViewById(R.id.menu_item_description);
                menuItemCategory = view.findViewById(R.id.menu_item_category);
                menuItemPrice = view.findViewById(R.id.menu_item_price);
                menuItemImage = view.findViewById(R.id.menu_item_image);
            }
        }

        // The view holder for the banner ads.
        public class AdViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds no fields. onBindViewHolder casts its root view to ViewGroup and puts the
             * AdView inside it.
             */
            AdViewHolder(View view) {
                super(view);

            }

        }
    }


    /** Adds banner ads to the RecyclerViewItems list. */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            // The loop bound is read again on each pass, and each insertion grows the list. With 6
            // menu items: insert at 0 (size 7), insert at 4 (size 8), insert at 8 because 8 <= 8
            // (size 9), then 12 > 9 stops. Ads end up at 0, 4 and 8. An empty list still gets one
            // ad at 0.
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
            // AD_UNIT_ID is the bannerID extra read in onCreate.
            adView.setAdUnitId(AD_UNIT_ID);
            recyclerViewItems.add(i, adView);
        }
    }


    /** Sets up and loads the banner ads. */
    private void loadBannerAds() {

        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
        // in sequence.
        loadBannerAd(0);
    }

    /**
     * Loads the banner ads in the items list.
     */
    private void loadBannerAd(final int index) {

        // Ends the chain once stepping by ITEMS_PER_AD goes past the end of the list.
        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        // The entry at each stepped index must be an AdView, which holds only after addBannerAds
        // has run.
        if (!(item instanceof com.google.android.gms.ads.AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad" + " ad.");
        }

        // Loads run one at a time. The next index is requested only from this ad's listener, on
        // success or failure, so one failed ad does not stop the rest. With ads at 0, 4 and 8, the
        // chain loads 0, then 4, then 8, then stops at 12.
        final com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("HomeActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Populates the menu items in the RecyclerViewItems list.
     */
    private void addMenuItemsFromJson() {
        // Expects a top-level JSON array of objects, each with "name", "description" and "photo"
        // strings. A parse error or a missing key throws JSONException, which is caught below;
        // items added before the error stay and the rest are skipped. An empty resource fails to
        // parse and adds no items, and addBannerAds then inserts a single ad.
        try {
            String jsonDataString = readJsonDataFromFile();
            JSONArray menuItemsJsonArray = new JSONArray(jsonDataString);

            for (int i = 0; i < menuItemsJsonArray.length(); ++i) {

                String name, description;
                String imageName;

                JSONObject menuItemObject = menuItemsJsonArray.getJSONObject(i);

                name = menuItemObject.getString("name");
                description = menuItemObject.getString("description");
                imageName = menuItemObject.getString("photo");

                MenuItem item =
                        new MenuItem(name, description,imageName);

                recyclerViewItems.add(item);
            }

        } catch (IOException | JSONException exception) {
            // The failure is logged under HomeActivity's class name, and the screen carries on
            // with whatever items were already added.
            Log.e(HomeActivity.class.getName(), "Unable to parse JSON file.", exception);
        }
    }

    /**
     * Reads the JSON file and converts it to a String.
     *
     * @return String JSON data.
     */
    private String readJsonDataFromFile() throws IOException {

        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {
            String jsonDataString = null;
            inputStream = getResources().openRawResource(R.raw.menu_items_json);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            // readLine strips line endings and the lines are appended with nothing between them,
            // so the JSON arrives as one string, decoded as UTF-8.
            while ((jsonDataString = bufferedReader.readLine()) != null) {
                builder.append(jsonDataString);
            }
        } finally {
            // The finally block closes the stream even when reading throws; the IOException still
            // reaches addMenuItemsFromJson.
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return new String(builder);
    }

    /**
     * Each call drops the previous InterstitialAd and starts loading a new one with interID. The
     * timer calls this after every show attempt, so each instance is shown at most once.
     */
    public void prepareAd() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(interID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }






    /**
     * Starts another app by its package name when it is installed. getLaunchIntentForPackage
     * returns null otherwise, and the method then opens the app's store listing through an
     * ACTION_VIEW intent.
     */
    public void LoadGeoHousePlans(View view) {

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
                "com.geofstardevelopers.geohouseplans");

        if (launchIntent != null) {
            startActivity(launchIntent);//null pointer check in case package name was not found
        }else {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.geofstardevelopers.geohouseplans&hl=en")));

        }

    }
}
