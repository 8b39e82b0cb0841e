/*
 * Shows shop listings for one place in two tabs, "For Rent" first and "For Sale" second. onCreate
 * takes location, city and bannerID from the launching intent, builds the toolbar title from them
 * and makes the floating button open PostPropertyActivity. Last, it attaches an inner pager
 * adapter that reads those same fields whenever it creates a page fragment. The value "Non" in
 * city selects the base-package fragments and leaves the city out of the title; any other city
 * selects the filter-package fragments.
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
import com.jalnodor.nobrokeradmin.fragments.BuyShopFragment;
import com.jalnodor.nobrokeradmin.fragments.RentShopFragment;
import com.jalnodor.nobrokeradmin.fragments.filter.BuyShopFragment2;
import com.jalnodor.nobrokeradmin.fragments.filter.RentShopFragment2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ShopActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;

    /**
     * These are set once in onCreate and later read by the inner adapter, with city acting as the
     * switch between the two fragment sets.
     */
    public String location, city, bannerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // A missing extras bundle or a missing key leaves null at toString, so the activity throws
        // while being created; non-string values are turned into their text form.
        location = getIntent().getExtras().get("location").toString();
        city = getIntent().getExtras().get("city").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // With city "Non" and location "Sector 5" the title is "Shops in Sector 5"; with city
        // "Delhi" it becomes "Shops in Delhi, Sector 5".
        if (city.equals("Non")){
            ((TextView)findViewById(R.id.toolbarText)).setText("Shops in "+location);
        }
        else {
            ((TextView)findViewById(R.id.toolbarText)).setText("Shops in "+city+", "+location);
        }


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent agentTelegram = new Intent(ShopActivity.this, PostPropertyActivity.class);
                startActivity(agentTelegram);
            }
        });



        viewPager = findViewById(R.id.tabsView);
        // The adapter is created after the fields are set, because getItem reads them from the
        // activity when the pager asks for each page.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Ends the activity; the public void method taking a View is the shape Android requires for a
     * layout onClick handler.
     */
    public void Finish (View view){

        finish();

    }


    public class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (city.equals("Non")){
                if (position == 0) {

                    // Arguments are attached to the fragment instead of passed through its
                    // constructor, so the fragment manager can supply them again when it rebuilds
                    // the fragment.
                    final Bundle bundle = new Bundle();
                    final RentShopFragment rent = new RentShopFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final BuyShopFragment buy = new BuyShopFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    buy.setArguments(bundle);
                    return buy;
                }
            }else {
                if (position == 0) {

                    final Bundle bundle = new Bundle();
                    final RentShopFragment2 rent = new RentShopFragment2();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final BuyShopFragment2 buy = new BuyShopFragment2();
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
            // This must match the positions in getItem: 0 is the rent fragment and 1 the buy
            // fragment.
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
