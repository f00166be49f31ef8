/*
 * Shows one post passed in the "content" extra and toggles it in the bookmark store. The extra is
 * split into a PostModel whose fields fill the title, status, date and body views, with the status
 * and date text produced by Helper. The button's label and its action both depend on whether
 * BookmarkDB already holds the post's id. That is read fresh on every click and after every
 * change.
 */
package com.quarivik.semakhadis.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.databases.BookmarkDB;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;

/**
 * Shows one hadith and saves it as a bookmark, or removes it when it is already saved.
 */
public class HadithDetailActivity extends AppCompatActivity {

    /**
     * Kept as fields because both the click listener and setBookmarkText use them.
     */
    private BookmarkDB bookmarkDB;
    private PostModel postModel;
    private Button btnBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hadith_detail);

        // The callers join id, title, content, url and date with the literal "split", in that
        // order.
        String[] fields = getIntent().getStringExtra("content").split("split");
        postModel = new PostModel(Integer.parseInt(fields[0]), fields[1], fields[2], fields[3], fields[4]);

        TextView tvTitle = findViewById(R.id.tv_detail_title);
        TextView tvStatus = findViewById(R.id.tv_detail_status);
        TextView tvDate = findViewById(R.id.tv_detail_date);
        TextView tvContent = findViewById(R.id.tv_detail_content);
        btnBookmark = findViewById(R.id.btn_bookmark);

        // fromHtml turns tags and entities in the title into plain text, and trim drops the
        // whitespace left around them; the body keeps fromHtml's styling.
        tvTitle.setText(Html.fromHtml(postModel.getTitle()).toString().trim());
        tvStatus.setText(Helper.hadithStatus(postModel.getContent()));
        tvDate.setText(Helper.convertDate(postModel.getDate()));
        tvContent.setText(Html.fromHtml(postModel.getContent()));

        // Must exist before the first setBookmarkText call, which queries it.
        bookmarkDB = new BookmarkDB(this);
        setBookmarkText();
        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presence is checked against the store on each click, so a bookmark deleted
                // elsewhere turns the action back into adding.
                if (bookmarkDB.checkAlreadyExist(postModel.getId())) {
                    bookmarkDB.deleteBookmark(postModel);
                } else {
                    bookmarkDB.addBookmark(postModel);
                }
                setBookmarkText();
            }
        });
    }
    /**
     * Re-queries by id instead of keeping a flag, so the label always follows what the store holds
     * after the change.
     */
    private void setBookmarkText() {
        btnBookmark.setText(bookmarkDB.checkAlreadyExist(postModel.getId())
                ? R.string.bookmark_remove : R.string.bookmark_add);
    }
}
