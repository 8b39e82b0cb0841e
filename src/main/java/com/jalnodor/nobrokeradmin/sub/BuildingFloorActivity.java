/*
 * Lists building floors for one place in two swipeable tabs, rent and sale. onCreate reads the
 * place and banner data from the launching intent, titles the toolbar and attaches a two-page
 * adapter whose tabs the TabLayout mirrors. The adapter chooses plain fragments when city is the
 * literal "Non" and filter fragments otherwise; only the plain ones also receive bannerSize. The
 * floating button opens PostPropertyActivity.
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
import com.jalnodor.nobrokeradmin.fragments.BuyBuilingFloorFragment;
import com.jalnodor.nobrokeradmin.fragments.RentBuilingFloorFragment;
import com.jalnodor.nobrokeradmin.fragments.filter.BuyBuilingFloorFragment2;
import com.jalnodor.nobrokeradmin.fragments.filter.RentBuilingFloorFragment2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class BuildingFloorActivity extends AppCompatActivity {
    public String location;
    public String city;
    public String bannerID;
    /**
     * This is the optional banner size from the intent. It may be null and is forwarded only to
     * the fragments used when city is "Non".
     */
    public String bannerSize;

    ViewPager viewPager;
    BuildingFloorActivity.ViewPagerAdapter viewPagerAdapter;
    TabLayout tabLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // The intent must carry location, city and bannerID extras. If the extras bundle or any of
        // these keys is missing, this throws before anything is shown. bannerSize may be absent.
        location = getIntent().getExtras().get("location").toString();
        city  = getIntent().getExtras().get("city").toString();
        bannerID  = getIntent().getExtras().get("bannerID").toString();
        // getStringExtra returns null for an absent key instead of throwing. That is why this
        // extra, unlike the three above, need not be present.
        bannerSize  = getIntent().getStringExtra("bannerSize");
        TextView toolbarText = findViewById(R.id.toolbarText);

        // Title example: location "X" with city "Non" gives "Building Floor in X", while city "Y"
        // gives "Building Floor in Y, X".
        if(city.equals("Non")){
            toolbarText.setText("Building Floor in "+location);
        }
        else {
            toolbarText.setText("Building Floor in "+city+", "+location);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(BuildingFloorActivity.this, PostPropertyActivity.class);
                startActivity(intent);

            }
        });


        viewPager = findViewById(R.id.tabsView);
        // The adapter reads the fields assigned above when it creates pages, so it must be built
        // after they are set.
        viewPagerAdapter = new BuildingFloorActivity.ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Tabs are created from the adapter's getCount and labelled with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }


    public void Finish(View view){
        finish();
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            if(city.equals("Non")){
                if (position == 0) {
                    RentBuilingFloorFragment fragment = new RentBuilingFloorFragment();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    // putString accepts null, so when the bannerSize extra was absent the fragment
                    // receives a null argument.
                    args.putString("bannerSize", bannerSize);
                    fragment.setArguments(args);
                    return fragment;
                } else if (position == 1) {
                    BuyBuilingFloorFragment BuyFragment = new BuyBuilingFloorFragment();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    args.putString("bannerSize", bannerSize);
                    BuyFragment.setArguments(args);
                    return BuyFragment;
                }
            }
            else {
                if (position == 0) {
                    // The filter variants receive location, city and bannerID but no bannerSize.
                    RentBuilingFloorFragment2 fragment = new RentBuilingFloorFragment2();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    fragment.setArguments(args);
                    return fragment;
                } else if (position == 1) {
                    BuyBuilingFloorFragment2 BuyFragment = new BuyBuilingFloorFragment2();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    BuyFragment.setArguments(args);
                    return BuyFragment;
                }
            }

            // This is reached only for positions outside 0 and 1, which the page count of 2 rules
            // out.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Supplies the tab labels. Only positions 0 and 1 are requested because the adapter has
         * two pages.
         */
        public CharSequence getPageTitle(int position) {

            if(position == 0)
                return "For Rent";
            else if(position == 1)
                return "For Sale";
            else if(position == 2)
                return "Tab-3";

            return null;
        }
    }

}
