/*
 * Shows plot listings for one place as two swipeable tabs, sale first and rent second. onCreate
 * reads location, city and bannerID from the launching intent, sets the toolbar title, points the
 * floating button at PostPropertyActivity, and then hooks the inner adapter to the pager and the
 * tabs to the pager. A city of "Non" picks the base-package fragments and a title without a city.
 * Any other value picks the filter-package fragments.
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
import com.jalnodor.nobrokeradmin.fragments.BuyPlotsFragment;
import com.jalnodor.nobrokeradmin.fragments.RentPlotsFragment;
import com.jalnodor.nobrokeradmin.fragments.filter.BuyPlotsFragment2;
import com.jalnodor.nobrokeradmin.fragments.filter.RentPlotsFragment2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class PlotsActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;

    public String location, city, bannerID;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Each extra is turned into text with toString, so any value type is accepted. The intent
        // must still carry all three keys: with no extras, or with a key missing, the chain
        // reaches null and onCreate throws before the screen is built.
        location = getIntent().getExtras().get("location").toString();
        city = getIntent().getExtras().get("city").toString();
        bannerID = getIntent().getExtras().get("bannerID").toString();

        // With city "Non" and location "Sector 5" the title reads "Plots in Sector 5"; with city
        // "Delhi" it reads "Plots in Delhi, Sector 5".
        if (city.equals("Non")){
            ((TextView)findViewById(R.id.toolbarText)).setText("Plots in "+location);
        }
        else {
            ((TextView)findViewById(R.id.toolbarText)).setText("Plots in "+city+", "+location);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent agentTelegram = new Intent(PlotsActivity.this, PostPropertyActivity.class);
                startActivity(agentTelegram);
            }
        });



        viewPager = findViewById(R.id.tabsView);
        // This comes after the three fields are set, because getItem reads them from this activity
        // when the pager first asks for each page.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Closes the screen. The public void signature taking a View is the form Android needs for a
     * handler named in a layout onClick attribute.
     */
    public void Finish (View view){

        finish();

    }


    /**
     * The class is inner, not static, so getItem can read location, city and bannerID from the
     * enclosing activity.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (city.equals("Non")) {
                if (position == 0) {

                    // Each page gets the same three strings as fragment arguments, which the
                    // fragment manager keeps with the fragment when it rebuilds it after the
                    // activity is recreated.
                    final Bundle bundle = new Bundle();
                    final BuyPlotsFragment buy = new BuyPlotsFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    buy.setArguments(bundle);
                    return buy;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final RentPlotsFragment rent = new RentPlotsFragment();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
                }
            }else{
                if (position == 0) {

                    final Bundle bundle = new Bundle();
                    final BuyPlotsFragment2 buy = new BuyPlotsFragment2();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    buy.setArguments(bundle);
                    return buy;
                } else if (position == 1) {

                    final Bundle bundle = new Bundle();
                    final RentPlotsFragment2 rent = new RentPlotsFragment2();
                    bundle.putString("location", location);
                    bundle.putString("city", city);
                    bundle.putString("bannerID", bannerID);
                    rent.setArguments(bundle);
                    return rent;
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
            // Titles must follow the order of getItem: position 0 holds the buy fragment, labelled
            // "For Sale", and position 1 the rent fragment, labelled "For Rent".
            if (position == 0) {
                return "For Sale";
            } else if (position == 1) {
                return "For Rent";
            } else if (position == 2) {

                return "Tab-3";
            }
            return null;

        }
    }
}
