package com.jalnodor.nobrokeradmin;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The items list holds MenuItem and AdView objects side by side; the adapter and the lifecycle
 * loops below tell them apart by type.
 */
public class NativeAdsActivity extends AppCompatActivity {
    /**
     * Stride between banners: each banner is followed by up to three menu items.
     */
    public static final int ITEMS_PER_AD = 4;
    private RecyclerView recyclerView;
    private List<Object> recyclerViewItems = new ArrayList<>();

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/4177191030";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ads);


        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Order matters: menu items must be in the list before banners are spliced in, and banners
        // must be in place before loading starts at index 0.
        addMenuItemsFromJson();
        addBannerAds();

        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
        // in sequence).
        loadBannerAds();


        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, recyclerViewItems);

        recyclerView.setAdapter(adapter);


    }


    @Override
    protected void onResume() {
        // Resume all the banner ads.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.resume();
            }
        }
        super.onResume();
    }


    @Override
    protected void onPause() {
        // Pause all the banner ads.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroy all the banner ads.
        for (Object item : recyclerViewItems) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Each insert grows the list, so the bound is re-read on every pass. With 6 menu items, ads go
     * in at 0, 4 and 8, giving 9 items. With no menu items, one banner is still added at 0.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(AD_UNIT_ID);
            recyclerViewItems.add(i, adView);
        }
    }

    private void loadBannerAds() {
        // Load the first ad in the items list.
        loadBannerAd(0);
    }

    /**
     * Loads the banner ad at the given index of the items list, then the following ones in
     * sequence. Throws if the item at that index is not a banner ad.
     */
    private void loadBannerAd(final int index) {

        // The chain steps by ITEMS_PER_AD, the same stride used for insertion, so every index it
        // reaches holds a banner until it runs past the end.
        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items array.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items array.
                Log.e("HomeActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                // Advancing on failure too keeps one failed banner from stopping the ones after
                // it.
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Adds menu items from the raw JSON resource to the items list.
     */
    private void addMenuItemsFromJson() {
        try {
            String jsonDataString = readJsonDataFromFile();
            JSONArray menuItemsJsonArray = new JSONArray(jsonDataString);

            for (int i = 0; i < menuItemsJsonArray.length(); ++i) {

                JSONObject menuItemObject = menuItemsJsonArray.getJSONObject(i);

                // getString throws if a key is missing. Entries read before that stay in the list,
                // and the catch below only logs.
                String name = menuItemObject.getString("name");
                String description = menuItemObject.getString("description");
                String photo = menuItemObject.getString("photo");

                MenuItem menuItem = new MenuItem(name, description, photo);

                recyclerViewItems.add(menuItem);
            }
        } catch (IOException | JSONException exception) {
            Log.e(HomeActivity.class.getName(), "Unable to parse JSON file.", exception);
        }
    }

    /**
     * Reads the JSON file and returns the JSON data as string.
     */
    private String readJsonDataFromFile() throws IOException {

        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {
            String jsonDataString = null;
            inputStream = getResources().openRawResource(R.raw.menu_items_json);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            // readLine drops line breaks, so lines are joined with nothing between them.
            while ((jsonDataString = bufferedReader.readLine()) != null) {
                builder.append(jsonDataString);
            }
        } finally {
            // Closing the raw stream is enough, since the readers only wrap it.
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return new String(builder);
    }
}
