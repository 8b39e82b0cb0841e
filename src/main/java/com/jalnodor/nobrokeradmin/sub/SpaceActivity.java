/*
 * Presents space listings for one place as two tabs, rent followed by sale. onCreate pulls
 * location, city and bannerID from the launching intent, writes a toolbar title and wires the
 * floating button to PostPropertyActivity. It then gives the pager an inner adapter that reads
 * those activity fields each time a page fragment is made. A city of "Non" means base-package
 * fragments and a location-only title, and anything else means filter-package fragments and a
 * title that includes the city.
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
import com.jalnodor.nobrokeradmin.fragments.BuySpaceFragment;
import com.jalnodor.nobrokeradmin.fragments.RentSpaceFragment;
import com.jalnodor.nobrokeradmin.fragments.filter.BuySpaceFragment2;
import com.jalnodor.nobrokeradmin.fragments.filter.RentSpaceFragment2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class SpaceActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;

    public String location, bannerID, city;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Every key must exist in the intent: if there are no extras, or a value is missing,
        // toString runs on null and onCreate throws. Any value type is accepted and stored as its
        // text.
        location = getIntent().getExtras().get("location").toString();
        city = getIntent().getExtras().get("city").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // City "Non" with location "Sector 5" yields "Space in Sector 5"; city "Delhi" yields
        // "Space in Delhi, Sector 5".
        if (city.equals("Non")){
            ((TextView)findViewById(R.id.toolbarText)).setText("Space in "+location);
        }
        else {
            ((TextView)findViewById(R.id.toolbarText)).setText("Space in "+city+", "+location);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This intent carries no extras, so the posting screen starts without this
                // screen's location or city.
                Intent agentTelegram = new Intent(SpaceActivity.this, PostPropertyActivity.class);
                startActivity(agentTelegram);
            }
        });



        viewPager = findViewById(R.id.tabsView);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Labels one tab per adapter page from getPageTitle and keeps the tab and page selections
        // synchronised.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void Finish (View view){

        finish();

    }


    /**
     * As an inner class it shares location, city and bannerID with the activity, so onCreate must
     * assign them before setAdapter.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This repeats the title's "Non" check, so the fragment family always matches what the
            // toolbar shows.
            if (city.equals("Non")) {
                if (position == 0) {

                    final Bundle bundle = new Bundle();
                    final RentSpaceFragment rent = new RentSpaceFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final BuySpaceFragment buy = new BuySpaceFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    buy.setArguments(bundle);
                    return buy;
                }
            }else {
                    if (position == 0) {

                        final Bundle bundle = new Bundle();
                        final RentSpaceFragment2 rent = new RentSpaceFragment2();
                        bundle.putString("location", location);
                        bundle.putString("city", city);
                        bundle.putString("bannerID", bannerID);
                        rent.setArguments(bundle);
                        return rent;
                    } else if (position == 1) {

                        final Bundle bundle = new Bundle();
                        final BuySpaceFragment2 buy = new BuySpaceFragment2();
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
            // There are two pages, so the branches below are only reached for positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles pair with getItem by position: 0 is rent and 1 is buy.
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
