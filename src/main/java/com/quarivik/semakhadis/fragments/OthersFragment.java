/*
 * Displays a menu of three cards, each opening its own screen: GlossaryActivity, ReportActivity
 * and CategoryHadithActivity. It holds no data of its own; the container's context is kept only to
 * build the intents when a card is tapped.
 */
package com.quarivik.semakhadis.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.activities.CategoryHadithActivity;
import com.quarivik.semakhadis.activities.GlossaryActivity;
import com.quarivik.semakhadis.activities.ReportActivity;

public class OthersFragment extends Fragment {

    private Context context;
    public OthersFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = container.getContext();

        View view = inflater.inflate(R.layout.fragment_others, container, false);

        CardView cvGlossary = view.findViewById(R.id.cv_glossary);
        CardView cvReport = view.findViewById(R.id.cv_report);
        CardView cvCategory = view.findViewById(R.id.cv_category);

        // Each card starts its activity on top of the current one; no extras are passed and no
        // result is expected back.
        cvGlossary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, GlossaryActivity.class));
            }
        });
        cvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ReportActivity.class));
            }
        });
        cvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CategoryHadithActivity.class));
            }
        });
        return view;
    }
}
