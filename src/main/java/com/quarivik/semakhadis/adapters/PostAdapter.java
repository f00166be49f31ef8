/*
 * Lists posts in a ListView as search-result rows and lets the user narrow them by title. The
 * displayed list is the one the caller passed in, and filter clears and refills it in place. A
 * copy taken in the constructor keeps every post, so an empty query can bring them all back. Each
 * row shows the title, the HTML content with its formatting, a status label computed from the
 * content and a date prefixed with "KEMASKINI: ". Tapping a row opens HadithDetailActivity with
 * the post packed into one string extra.
 */
package com.quarivik.semakhadis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.activities.HadithDetailActivity;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostAdapter extends ArrayAdapter<PostModel> {

    private final Context context;
    private final List<PostModel> postModelList;
    /**
     * Filled once in the constructor. Posts added to the caller's list afterwards are not in it,
     * so the next filter call leaves them out.
     */
    private final List<PostModel> fullPostModelList;

    public PostAdapter(Context context, List<PostModel> postModelList) {
        super(context, -1);
        this.context = context;
        this.postModelList = postModelList;
        this.fullPostModelList = new ArrayList<>();
        this.fullPostModelList.addAll(postModelList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.item_search_result, parent, false);

        TextView tvTitle = view.findViewById(R.id.tv_search_title);
        TextView tvContent = view.findViewById(R.id.tv_search_content);
        TextView tvStatus = view.findViewById(R.id.tv_hadith_status);
        TextView tvDate = view.findViewById(R.id.tv_date);

        RelativeLayout item = view.findViewById(R.id.rl_post);

        final PostModel postModel = this.postModelList.get(position);

        tvTitle.setText(Html.fromHtml(postModel.getTitle()).toString().trim());
        // The content keeps the Spanned result so its formatting shows, while the title is
        // flattened to plain text.
        tvContent.setText(Html.fromHtml(postModel.getContent()));
        tvStatus.setText(Helper.hadithStatus(postModel.getContent()));
        String date = "KEMASKINI: " + Helper.convertDate(postModel.getDate());
        tvDate.setText(date);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HadithDetailActivity.class);
                // Fields are joined as id, title, content, url, date with the literal word "split"
                // between them. A reader of "content" must split on that word and take the pieces
                // in this order.
                intent.putExtra("content", postModel.getId() + "split" + postModel.getTitle() + "split" + postModel.getContent() + "split" + postModel.getUrl() + "split" + postModel.getDate());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return postModelList.size();
    }

    /**
     * Matches a case-insensitive substring of the title, so "  Solat " becomes "solat" and keeps a
     * post titled "Waktu Solat". notifyDataSetChanged then redraws the list with the new count.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void filter(String charText) {
        charText = charText.toLowerCase().trim();
        postModelList.clear();
        if (charText.length() == 0) {
            Log.e("Filter", "filter: " + fullPostModelList.size());
            postModelList.addAll(fullPostModelList);
        } else {
            for (PostModel postModel : fullPostModelList) {
                if (postModel.getTitle().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    postModelList.add(postModel);
                }
            }
        }
        notifyDataSetChanged();
    }
}
