/*
 * Shows the glossary string array as a plain list, one array entry per row, with nothing fetched
 * from the network.
 */
package com.quarivik.semakhadis.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivik.semakhadis.R;

/**
 * Lists the hadith terms that the statuses show, each with its meaning.
 */
public class GlossaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ListView listView = findViewById(R.id.lv_items);
        // simple_list_item_1 rows are a single TextView, so each row shows its array entry
        // verbatim.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.glossary)));
    }
}
