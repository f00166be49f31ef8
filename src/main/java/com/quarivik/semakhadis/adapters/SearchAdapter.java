/*
 * Binds search results into a RecyclerView using the same item_search_result layout as
 * PostAdapter, with the card as the tap target. Each row shows the plain-text title, the formatted
 * HTML content, a date prefixed with "KEMASKINI: " and a trimmed status label computed from the
 * content. MyViewHolder finds the views once per inflated row, and onBindViewHolder refills them
 * on each reuse.
 */
package com.quarivik.semakhadis.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.activities.HadithDetailActivity;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    private final List<PostModel> resultList;
    private final Context context;

    public SearchAdapter(Context context, List<PostModel> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final PostModel result = this.resultList.get(position);

        holder.title.setText(Html.fromHtml(result.getTitle()).toString().trim());
        // The content is set as Spanned so its HTML formatting is kept, while the title is
        // flattened to plain text.
        holder.content.setText(Html.fromHtml(result.getContent()));

        String date = Helper.convertDate(result.getDate());
        holder.date.setText("KEMASKINI: " + date );

        String status = Helper.hadithStatus(result.getContent());

        // The computed status is trimmed so any surrounding whitespace does not show in the row.
        holder.status.setText(status.trim());

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HadithDetailActivity.class);
                // Same packing as the other post adapters: id, title, content, url and date joined
                // by the literal word "split", to be read back in that order.
                intent.putExtra("content", result.getId() + "split" + result.getTitle() + "split" + result.getContent() + "split" + result.getUrl() + "split" + result.getDate());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so after changing that list the caller
        // must notify the adapter before the RecyclerView shows the change.
        return resultList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView content;
        private final TextView date;
        private final TextView status;
        private final CardView item;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_search_title);
            content = view.findViewById(R.id.tv_search_content);
            date = view.findViewById(R.id.tv_date);
            status = view.findViewById(R.id.tv_hadith_status);
            item = view.findViewById(R.id.cv_search_result);
        }
    }
}
