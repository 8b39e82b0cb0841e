package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user choose where a new post goes: the country, "For Sale", "For Rent" or "HomePage",
 * and the type of property. Homes are posted with CreatesResActivity, shops, spaces, building
 * floors and plots with CreateComActivity; opened with the extra "admin", with
 * CreateResedentialPostsActivity and SpaceShopsPlotsActivity.
 */
public class PostPropertyActivity extends AppCompatActivity {

    private static final List<String> HOMES = Arrays.asList("Villa", "Rentals", "Residential Apartment", "Farm House");

    private Spinner country, forType, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_property);

        // The device's country comes first, named as on the home screen, followed by the app's
        // countries.
        List<String> countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.countries)));
        String userCountry = UserDashActivity.getUserCountry(this);
        if (userCountry != null) {
            String deviceCountry = HomeFragment.countryName(userCountry);
            countries.remove(deviceCountry);
            countries.add(0, deviceCountry);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country = findViewById(R.id.country);
        country.setAdapter(dataAdapter);

        forType = findViewById(R.id.forType);
        type = findViewById(R.id.type);
    }

    public void Continue(View view) {
        String typeString = type.getSelectedItem().toString();
        boolean admin = getIntent().getBooleanExtra("admin", false);
        Intent intent = new Intent(PostPropertyActivity.this, HOMES.contains(typeString)
                ? (admin ? CreateResedentialPostsActivity.class : CreatesResActivity.class)
                : (admin ? SpaceShopsPlotsActivity.class : CreateComActivity.class));
        intent.putExtra("country", country.getSelectedItem().toString());
        intent.putExtra("forType", forType.getSelectedItem().toString());
        intent.putExtra("type", typeString);
        startActivity(intent);
    }

    public void Finish(View view) {
        finish();
    }
}
