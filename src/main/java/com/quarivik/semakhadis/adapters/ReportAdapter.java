/*
 * Fills a ListView with report entries, inflating one item_report row per position. Each row shows
 * the report's date, item and record text, read from the caller's list.
 */
package com.quarivik.semakhadis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.models.ReportModel;

import java.util.List;

public class ReportAdapter extends ArrayAdapter<ReportModel> {
    private final Context context;
    private final List<ReportModel> reportModelList;


    public ReportAdapter(Context context, List<ReportModel> reportModelList) {
        // -1 is passed as the resource because getView inflates item_report itself. getCount reads
        // the held list rather than the base class's own storage.
        super(context, -1);
        this.reportModelList = reportModelList;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ReportModel report = this.reportModelList.get(position);

        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.item_report, parent, false);
        TextView tvDate = view.findViewById(R.id.tv_report_date);
        TextView tvItem = view.findViewById(R.id.tv_report_item);
        TextView tvReportContent = view.findViewById(R.id.tv_report);

        // A null entry leaves the row showing the layout's default text instead of failing.
        if (report != null) {
            tvDate.setText(report.getDate());
            tvItem.setText(report.getItem());
            tvReportContent.setText(report.getRecord());
        }


        return view;
    }

    @Override
    public int getCount() {
        return reportModelList.size();
    }
}
