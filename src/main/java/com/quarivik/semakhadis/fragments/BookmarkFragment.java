/*
 * Shows the saved bookmarks in a list, in the reverse of the order the table returns them, with a
 * count line above and a button that clears them all after a confirmation. Bookmarks are reloaded
 * from BookmarkDB when the view is created and again on every resume, so changes made on other
 * screens show when the user returns. Tapping a row opens HadithDetailActivity with the post's
 * fields packed into one string extra.
 */
package com.quarivik.semakhadis.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.activities.HadithDetailActivity;
import com.quarivik.semakhadis.adapters.BookmarkAdapter;
import com.quarivik.semakhadis.databases.BookmarkDB;
import com.quarivik.semakhadis.models.PostModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

public class BookmarkFragment extends Fragment {

    private ListView listView;
    private TextView textView;
    private FloatingActionButton floatingActionButton;
    private Context context;
    private BookmarkAdapter bookmarkAdapter;
    public BookmarkFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = container.getContext();

        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);

        listView = view.findViewById(R.id.lv_bookmarks);
        textView = view.findViewById(R.id.tv_bookmark_count);
        floatingActionButton = view.findViewById(R.id.btn_clear_bookmark);

        getBookmark();
        return view;
    }
    /**
     * Each call builds a fresh list, adapter and listeners; the listeners below capture this list,
     * so they act on the rows currently shown.
     */
    private void getBookmark() {

        final BookmarkDB bookmarkDB = new BookmarkDB(context);
        final List<PostModel> bookmarkList = bookmarkDB.getAllBookmarks();

        textView.setText(bookmarkList.size() + " hadis yang disimpan");

        // With the usual insertion order this puts the latest bookmark at the top, and the
        // positions used by the click listener refer to this reversed list.
        Collections.reverse(bookmarkList);

        bookmarkAdapter = new BookmarkAdapter(context, bookmarkList);
        listView.setAdapter(bookmarkAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PostModel postModel = bookmarkList.get(position);
                Intent intent = new Intent(context, HadithDetailActivity.class);

                // Fields are joined in the order id, title, content, url and date with the literal
                // word split between them, so the receiving screen must read them back in that
                // same order.
                intent.putExtra("content", postModel.getId() + "split" + postModel.getTitle() + "split"
                        + postModel.getContent() + "split" + postModel.getUrl() + "split" + postModel.getDate());

                startActivity(intent);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bookmarks the button does nothing and no dialog is shown.
                if (bookmarkList.size() > 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Padam");
                    alertDialog.setMessage("Adakah anda ingin memadamkan semua hadis yang disimpan?");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YA" ,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Clears the table, then the list the adapter holds, so the count
                            // reads 0 and the list empties without a reload.
                            bookmarkDB.deleteAllBookmark();
                            bookmarkList.clear();
                            textView.setText(bookmarkList.size() + " hadis yang disimpan");
                            bookmarkAdapter.notifyDataSetChanged();
                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "TIDAK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reloading here replaces the adapter and listeners set in onCreateView with ones built
        // over fresh data.
        getBookmark();
    }
}
