/*
 * Hosts one fragment at a time in the container: each of three navigation views swaps in a fresh
 * series, account or settings fragment, and the series fragment is shown first.
 */
package com.britetro.rosetv.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.britetro.rosetv.fragment.SeriesFragment;
import com.britetro.rosetv.fragment.UserInfoFragment;
import com.britetro.rosetv.fragment.UserSettingsFragment;
import com.britetro.rosetv.zian4k.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.nav_series).setOnClickListener(v -> show(new SeriesFragment()));
        findViewById(R.id.nav_account).setOnClickListener(v -> show(new UserInfoFragment()));
        findViewById(R.id.nav_settings).setOnClickListener(v -> show(new UserSettingsFragment()));
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was showing, and adding one here would replace it.
        if (savedInstanceState == null) {
            show(new SeriesFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever the container holds, and the transaction is not put on the back
        // stack, so Back leaves the activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
