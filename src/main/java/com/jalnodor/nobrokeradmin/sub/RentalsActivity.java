/*
 * Lists rentals for one place in two tabs, rent first and sale second, and each tab is filled by a
 * fragment that receives the same three strings. onCreate copies location, city and bannerID out
 * of the launching intent, titles the toolbar and links the floating button to
 * PostPropertyActivity. Only then does it build the pager adapter, which reads those fields from
 * the activity whenever a page is created. When city equals "Non" both tabs use the base-package
 * fragments; otherwise they use the filter-package ones.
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
import com.jalnodor.nobrokeradmin.fragments.BuyRentalsFragment;
import com.jalnodor.nobrokeradmin.fragments.RentRentalsFragment;
import com.jalnodor.nobrokeradmin.fragments.filter.BuyRentalsFragment2;
import com.jalnodor.nobrokeradmin.fragments.filter.RentRentalsFragment2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class RentalsActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;

    public String location, city, bannerID;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // All three keys must be present in the intent extras; if the extras or any one value are
        // absent, toString is called on null and the activity fails during creation.
        location = getIntent().getExtras().get("location").toString();
        city = getIntent().getExtras().get("city").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // For example, city "Non" with location "Sector 5" shows "Rentals in Sector 5", while city
        // "Delhi" shows "Rentals in Delhi, Sector 5".
        if (city.equals("Non")){
            ((TextView)findViewById(R.id.toolbarText)).setText("Rentals in "+location);
        }
        else {
            ((TextView)findViewById(R.id.toolbarText)).setText("Rentals in "+city+", "+location);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are attached, so the posting screen does not receive this screen's
                // location or city.
                Intent agentTelegram = new Intent(RentalsActivity.this, PostPropertyActivity.class);
                startActivity(agentTelegram);
            }
        });

        viewPager = findViewById(R.id.tabsView);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Creates one tab per adapter page, using getPageTitle for the labels, and keeps the tab
        // selection and the visible page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void Finish (View view){

        finish();

    }


    public class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This is the same "Non" test used for the toolbar title, so the title and the
            // fragment set agree on whether a city applies.
            if (city.equals("Non")){
                if (position == 0) {

                    final Bundle bundle = new Bundle();
                    final RentRentalsFragment rent = new RentRentalsFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final BuyRentalsFragment buy = new BuyRentalsFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    buy.setArguments(bundle);
                    return buy;
                }
            }else {
                if (position == 0) {

                    final Bundle bundle = new Bundle();
                    final RentRentalsFragment2 rent = new RentRentalsFragment2();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final BuyRentalsFragment2 buy = new BuyRentalsFragment2();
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
            // The pager has exactly two pages, so getItem and getPageTitle are only asked about
            // positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The order is rent then sale, matching getItem, where the rent fragment sits at
            // position 0 and the buy fragment at position 1.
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
