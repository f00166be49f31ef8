/*
 * Fetches the posts of one category and shows them in the same layout as the category list. The
 * category id and title come from the starting intent: the id goes into the request and the title
 * becomes the screen title. As on the category list, the Ion callback hides the progress bar and
 * converts the JSON through Helper.getPosts. Only then does it build the adapter and hook up the
 * filter. A failed request leaves the list empty.
 */
package com.quarivik.semakhadis.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.adapters.PostAdapter;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the posts of the category given by the "id" extra, under its "title", narrowed by the text
 * in the filter field.
 */
public class CategoryHadithDetailActivity extends AppCompatActivity {

    private final String TAG = CategoryHadithDetailActivity.class.getSimpleName();
    /**
     * Filled once, by the request's callback.
     */
    private final List<PostModel> postList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Set before the request so the title shows while the list is still loading.
        setTitle(getIntent().getStringExtra("title"));

        final ProgressBar progressBar = findViewById(R.id.pb_progress);
        final ListView listView = findViewById(R.id.lv_items);
        final EditText etFilter = findViewById(R.id.et_filter);

        // Without an "id" extra the request asks for category 0, the default passed to
        // getIntExtra.
        Ion.with(this)
                .load("http://hadith-portal.example?json=get_category_posts&id=" + getIntent().getIntExtra("id", 0))
                .setLogging(TAG, Log.DEBUG)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Hidden before the error check so the spinner also goes away on failure.
                        progressBar.setVisibility(View.GONE);
                        if (e != null) {
                            Log.e("API", "Failed: " + e.toString());
                            return;
                        }
                        // Keeps whatever order Helper.getPosts returns; nothing is sorted here,
                        // unlike on the search screen.
                        postList.addAll(Helper.getPosts(result));
                        // The adapter snapshots the list when it is made, so it is made once the
                        // list is filled.
                        final PostAdapter postAdapter = new PostAdapter(CategoryHadithDetailActivity.this, postList);
                        listView.setAdapter(postAdapter);
                        // Attached only after the adapter is made, so typing before the response
                        // is not applied until the next edit.
                        etFilter.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                            @Override
                            public void afterTextChanged(Editable s) {
                                postAdapter.filter(s.toString());
                            }
                        });
                    }
                });
    }
}
