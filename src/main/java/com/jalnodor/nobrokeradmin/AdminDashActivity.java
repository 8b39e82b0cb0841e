package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The dashboard of a user whose UserType is "Admin": posting a property and the admin forms for
 * market items and guide entries.
 */
public class AdminDashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dash);
    }

    public void PostProperty(View view) {
        startActivity(new Intent(AdminDashActivity.this, PostPropertyActivity.class));
    }

    /** The same choice, continued in the admin's forms (see PostPropertyActivity). */
    public void PostAdminProperty(View view) {
        startActivity(new Intent(AdminDashActivity.this, PostPropertyActivity.class).putExtra("admin", true));
    }

    public void UploadItems(View view) {
        startActivity(new Intent(AdminDashActivity.this, UploadItemsActivity.class));
    }

    public void UploadHomeProjects(View view) {
        startActivity(new Intent(AdminDashActivity.this, UploadHomeProjectsActivity.class));
    }

    public void Finish(View view) {
        finish();
    }
}
