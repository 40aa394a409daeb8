/*
 * Shows the tutorial layout and makes the toolbar's navigation button behave like the back key.
 */
package com.ak41.mp3player.ui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ak41.mp3player.R;
import com.ak41.mp3player.base.BaseActivity;

public class TotuorialActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_totuorial_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // If the layout had no R.id.toolbar, findViewById would return null and this call would
        // throw during onCreate.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
