/*
 * Renders bookmarked posts in a ListView, inflating one item_bookmark row per position. Each row
 * shows the plain-text title, a status label computed from the post content and a formatted date.
 * The adapter reads straight from the list it was given, so changes the caller makes to that list
 * show up on the next refresh.
 */
package com.quarivik.semakhadis.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;

import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<PostModel> {
    private final Context context;
    private final List<PostModel> bookmarkList;


    public BookmarkAdapter(Context context, List<PostModel> bookmarkList) {
        // -1 is passed as the resource because getView inflates item_bookmark itself, so the base
        // class never needs a layout id.
        super(context, -1);
        this.bookmarkList = bookmarkList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bookmarkList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final PostModel bookmark = this.bookmarkList.get(position);

        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.item_bookmark, parent, false);
        TextView tvTitle = view.findViewById(R.id.tv_bookmark_title);
        TextView tvStatus = view.findViewById(R.id.tv_bookmark_status);
        TextView tvDate = view.findViewById(R.id.tv_bookmark_date);

        String date = Helper.convertDate(bookmark.getDate());

        // Html.fromHtml decodes the HTML title, toString drops any styling and trim removes
        // surrounding whitespace.
        tvTitle.setText(Html.fromHtml(bookmark.getTitle()).toString().trim());
        tvStatus.setText(Helper.hadithStatus(bookmark.getContent()));
        tvDate.setText(date);


        return view;
    }
}
