/*
 * Shows the name of one stored series, found by the "id" string extra, in the item_series layout.
 */
package com.britetro.rosetv.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.britetro.rosetv.database.AppDatabase;
import com.britetro.rosetv.zian4k.R;

public class SeriesDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_series);
        // The extra must match a stored row, since the first result is read with get(0), which
        // throws on an empty list.
        String id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_name)).setText(AppDatabase.getInstance(this).getSeries("id = ?", id).get(0).getName());
    }
}
