/*
 * Shows the settings layout and gives the rate button a RateDialogClickListener and the privacy
 * button an InfoDialogClickListener; if either id is missing, onCreate throws
 * NullPointerException.
 */
package com.syviza.teleport.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syviza.teleport.R;

public final class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.rate).setOnClickListener(new RateDialogClickListener(this));
        findViewById(R.id.privacy).setOnClickListener(new InfoDialogClickListener(this));
    }
}
