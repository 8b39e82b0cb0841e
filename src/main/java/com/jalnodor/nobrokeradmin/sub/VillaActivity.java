/*
 * Shows villa listings for one place in two swipeable tabs, rent first and sale second. onCreate
 * loads location, city and bannerID from the launching intent, sets the toolbar title and makes
 * the floating button open PostPropertyActivity. Finally it sets an inner pager adapter, which
 * reads the three fields from the activity whenever a page is created. When city is "Non", the
 * base-package fragments and a title without a city are used. Other values use the filter-package
 * fragments.
 */
package com.jalnodor.nobrokeradmin.sub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnodor.nobrokeradmin.PostPropertyActivity;
import com.jalnodor.nobrokeradmin.R;
import com.jalnodor.nobrokeradmin.fragments.BuyVillaFragment;
import com.jalnodor.nobrokeradmin.fragments.RentVillaFragment;
import com.jalnodor.nobrokeradmin.fragments.filter.BuyVillaFragment2;
import com.jalnodor.nobrokeradmin.fragments.filter.RentVillaFragment2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class VillaActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;

    public String location, bannerID, city;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // The launching intent must contain all three keys; a missing bundle or value means
        // toString is called on null and creation fails.
        location = getIntent().getExtras().get("location").toString();
        city = getIntent().getExtras().get("city").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // City "Non" and location "Sector 5" give "Villas in Sector 5"; city "Delhi" gives "Villas
        // in Delhi, Sector 5".
        if (city.equals("Non")){
            ((TextView)findViewById(R.id.toolbarText)).setText("Villas in "+location);
        }
        else {
            ((TextView)findViewById(R.id.toolbarText)).setText("Villas in "+city+", "+location);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent agentTelegram = new Intent(VillaActivity.this, PostPropertyActivity.class);
                startActivity(agentTelegram);
            }
        });

        viewPager = findViewById(R.id.tabsView);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Attached only after the fields are filled, since getItem reads them on the first request
        // for each page.
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Finishes the activity; its public void signature with one View parameter suits a handler
     * named in a layout onClick attribute.
     */
    public void Finish (View view){

        finish();

    }


    /**
     * The adapter is inner so it can use the activity's location, city and bannerID when building
     * page fragments.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (city.equals("Non")) {
                if (position == 0) {

                    // Each fragment receives the three strings as arguments, which the fragment
                    // manager keeps and restores with the fragment when it is recreated.
                    final Bundle bundle = new Bundle();
                    final RentVillaFragment rent = new RentVillaFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final BuyVillaFragment buy = new BuyVillaFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    buy.setArguments(bundle);
                    return buy;
                }
            }else {
                if (position == 0) {

                    final Bundle bundle = new Bundle();
                    final RentVillaFragment2 rent = new RentVillaFragment2();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final BuyVillaFragment2 buy = new BuyVillaFragment2();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    buy.setArguments(bundle);
                    return buy;
                }

            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The order must match getItem, which puts the rent fragment at position 0 and the buy
            // fragment at position 1.
            if (position == 0) {
                return "For Rent";
            } else if (position == 1) {
                return "For Sale";
            } else if (position == 2) {

                return "Tab-3";
            }
            return null;

        }
    }
}
