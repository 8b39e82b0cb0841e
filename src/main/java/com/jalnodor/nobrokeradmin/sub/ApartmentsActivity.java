/*
 * Lists apartments for one place in two swipeable tabs, rent and sale. onCreate reads location,
 * city and bannerID from the launching intent, titles the toolbar, and hands a two-page adapter to
 * the ViewPager, which the TabLayout mirrors. The inner adapter reads the activity's fields when
 * it builds each page and picks plain or filter fragment classes depending on whether city is the
 * literal "Non". It passes all three values on as fragment arguments. The floating button opens
 * PostPropertyActivity.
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
import com.jalnodor.nobrokeradmin.fragments.BuyApartmentsFragment;
import com.jalnodor.nobrokeradmin.fragments.RentApartmentsFragment;
import com.jalnodor.nobrokeradmin.fragments.filter.BuyApartmentsFragment2;
import com.jalnodor.nobrokeradmin.fragments.filter.RentApartmentsFragment2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ApartmentsActivity extends AppCompatActivity {
    /**
     * These three fields are set in onCreate before the adapter exists and are read later by
     * ViewPagerAdapter.getItem, so they must be assigned first.
     */
    public String location;
    public String city;
    public String bannerID;

    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    TabLayout tabLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // getExtras() and each get() must be non-null, so a launch missing the bundle or any of
        // these keys throws here. toString() turns whatever type was stored into text.
        location = getIntent().getExtras().get("location").toString();
        city  = getIntent().getExtras().get("city").toString();
        bannerID  = getIntent().getExtras().get("bannerID").toString();
        TextView toolbarText = findViewById(R.id.toolbarText);

        // When city is "Non" the title shows only the location: location "X" gives "Apartments in
        // X". Otherwise city "Y" gives "Apartments in Y, X".
        if(city.equals("Non")){
            toolbarText.setText("Apartments in "+location);
        }
        else {
            toolbarText.setText("Apartments in "+city+", "+location);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ApartmentsActivity.this, PostPropertyActivity.class);
                startActivity(intent);

            }
        });


        viewPager = findViewById(R.id.tabsView);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle,
        // keeping tab taps and swipes in sync.
        tabLayout.setupWithViewPager(viewPager);

    }


    public void Finish(View view){
        finish();
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager does not already hold a
         * fragment for the page, so city is read at that moment. Both branches hand the same three
         * arguments to their fragment.
         */
        @Override
        public Fragment getItem(int position) {

            if(city.equals("Non")){
                if (position == 0) {
                    RentApartmentsFragment fragment = new RentApartmentsFragment();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    fragment.setArguments(args);
                    return fragment;
                } else if (position == 1) {
                    BuyApartmentsFragment BuyFragment = new BuyApartmentsFragment();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    BuyFragment.setArguments(args);
                    return BuyFragment;
                }
            }
            else {
                if (position == 0) {
                    RentApartmentsFragment2 fragment = new RentApartmentsFragment2();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    fragment.setArguments(args);
                    return fragment;
                } else if (position == 1) {
                    BuyApartmentsFragment2 BuyFragment = new BuyApartmentsFragment2();
                    Bundle args = new Bundle();
                    args.putString("location", location);
                    args.putString("city", city);
                    args.putString("bannerID", bannerID);
                    BuyFragment.setArguments(args);
                    return BuyFragment;
                }
            }

            // This is reached only for a position other than 0 or 1, which getCount never allows.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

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
