/*
 * Builds the report rows from three parallel string arrays in the resources and shows them in a
 * list through ReportAdapter.
 */
package com.quarivik.semakhadis.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.adapters.ReportAdapter;
import com.quarivik.semakhadis.models.ReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the report rows, one from each index of the date, item and record arrays.
 */
public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        String[] dates = getResources().getStringArray(R.array.report_date);
        String[] items = getResources().getStringArray(R.array.report_item);
        String[] records = getResources().getStringArray(R.array.report_record);
        List<ReportModel> reportList = new ArrayList<>();
        // The dates array sets the row count. The items and records arrays must be at least as
        // long, or the index throws, and any extra entries in them are never shown. With three
        // dates, rows are made from indexes 0, 1 and 2.
        for (int i = 0; i < dates.length; i++) {
            reportList.add(new ReportModel(dates[i], items[i], records[i]));
        }

        ListView listView = findViewById(R.id.lv_items);
        listView.setAdapter(new ReportAdapter(this, reportList));
    }
}
