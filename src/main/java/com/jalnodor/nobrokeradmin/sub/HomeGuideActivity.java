/*
 * A static home guide screen that only shows activity_home_guide. Its Finish method, callable from
 * a layout onClick attribute, closes the screen.
 */
package com.jalnodor.nobrokeradmin.sub;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnodor.nobrokeradmin.R;

public class HomeGuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guide);
    }
    public void Finish(View view){
        finish();
    }
}
