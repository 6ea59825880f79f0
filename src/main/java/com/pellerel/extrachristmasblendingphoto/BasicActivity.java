package com.pellerel.extrachristmasblendingphoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts CropFragment, which sets this activity's result ("extra_album_id") and finishes it.
 */
public class BasicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
        // The fragment manager restores an added fragment on recreation, so it is added only on the
        // first creation.
        if (savedInstanceState == null) {
            // getFragmentManager() is the framework manager, so CropFragment has to be an
            // android.app.Fragment placed in the layout's container view.
            getFragmentManager().beginTransaction().add(R.id.container, CropFragment.newInstance()).commit();
        }
    }
}
