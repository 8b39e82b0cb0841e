/*
 * This is the fragment shown by the furniture market's home tab. It only inflates its layout and
 * holds no state or logic.
 */
package com.jalnodor.nobrokeradmin.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalnodor.nobrokeradmin.R;

public class HomeFurnitureFragment extends Fragment {

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_furniture, container, false);
    }



}
