/*
 * Binds recent posts into a RecyclerView, one item_latest_hadith row each with title, date and a
 * status label computed from the content. MyViewHolder looks up the row's views once, when the row
 * is created. onBindViewHolder fills them on every reuse, so any field it skipped would keep the
 * previous row's text. Tapping a row starts HadithDetailActivity with the whole post packed into
 * one string extra.
 */
package com.quarivik.semakhadis.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.activities.HadithDetailActivity;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;

import java.util.List;

public class LatestHadithAdapter extends RecyclerView.Adapter<LatestHadithAdapter.MyViewHolder> {
    private final List<PostModel> resultList;
    private final Context context;

    public LatestHadithAdapter(Context context, List<PostModel> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest_hadith, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final PostModel result = this.resultList.get(position);

        // Html.fromHtml decodes entities in the HTML title, toString drops styling and trim
        // removes surrounding whitespace.
        holder.title.setText(Html.fromHtml(result.getTitle()).toString().trim());
        String date = Helper.convertDate(result.getDate());
        holder.date.setText(date);
        holder.status.setText(Helper.hadithStatus(result.getContent()));


        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HadithDetailActivity.class);
                // The five fields are joined in the order id, title, content, url, date, with the
                // literal word "split" between them. Whoever reads "content" has to split on that
                // word and take the pieces in that order.
                intent.putExtra("content", result.getId() + "split" + result.getTitle() + "split" + result.getContent() + "split" + result.getUrl() + "split" + result.getDate());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    /**
     * Holds the four views found by id when the row is inflated, so binding does not search the
     * view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView date;
        private final TextView status;
        private final RelativeLayout item;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_data_title);
            date = view.findViewById(R.id.tv_data_date);
            status = view.findViewById(R.id.tv_data_status);
            item = view.findViewById(R.id.rl_latest_data);
        }
    }
}
