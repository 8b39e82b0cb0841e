/*
 * Offers three account plans, each opening PaymentActivity with an "AccountType" extra naming the
 * plan, under a toolbar with an up arrow and a back-to-home menu item.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

public class UpgradeActivity extends UpAsBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        Toolbar msupport = findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar first, so the getSupportActionBar calls below
        // return it rather than null.
        setSupportActionBar(msupport);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upgrade Your Plan");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Adds the back_home item, whose selection is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.back_home,menu);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if(item.getItemId()==R.id.backHome){

            // Starts HomeActivity on top of this screen without finishing it. The item is then
            // still handed to the superclass.
            startActivity(new Intent(UpgradeActivity.this,HomeActivity.class));

        }
        // Every item, including backHome and the up arrow, goes on to UpAsBackActivity's handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The three plan handlers differ only in the AccountType string they pass to PaymentActivity.
     */
    public void FreeAccount(View view) {

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("AccountType","FreeAccount");
        startActivity(intent);

    }

    public void BasicAccount(View view) {

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("AccountType","BasicAccount");
        startActivity(intent);
    }

    public void PremiumAccount(View view) {

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("AccountType","PremiumAccount");
        startActivity(intent);
    }
}
