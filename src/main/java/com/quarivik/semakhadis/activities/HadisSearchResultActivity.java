/*
 * Sends the search word from the starting intent to the portal and shows the matching posts in a
 * RecyclerView. Unlike the list screens, this one attaches the adapter at once to an empty list.
 * The Ion callback then hides the progress bar, converts the JSON with Helper.getPosts and sorts
 * it by title through Helper.sortingHadithResult. It appends the sorted posts and tells the
 * adapter the data changed. A failed request leaves the empty list in place.
 */
package com.quarivik.semakhadis.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.adapters.SearchAdapter;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;
import com.quarivik.semakhadis.utils.SimpleDividerItemDecoration;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the portal for the "word" extra and lists the posts found, sorted by title.
 */
public class HadisSearchResultActivity extends AppCompatActivity {

    private final String TAG = HadisSearchResultActivity.class.getSimpleName();
    /**
     * Shared with the adapter from creation on, so it is changed in place and followed by a notify
     * call rather than replaced.
     */
    private final List<PostModel> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        String word = getIntent().getStringExtra("word");
        // The word is shown exactly as the extra holds it; any trimming or case change happens
        // before this screen is started.
        setTitle(word);

        final ProgressBar progressBar = findViewById(R.id.pb_progress);
        RecyclerView rvResult = findViewById(R.id.rv_search_result);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.addItemDecoration(new SimpleDividerItemDecoration(this));
        final SearchAdapter searchAdapter = new SearchAdapter(this, resultList);
        rvResult.setAdapter(searchAdapter);

        // Uri.encode escapes spaces and reserved characters so a word containing them stays one
        // query value.
        Ion.with(this)
                .load("http://hadith-portal.example?json=get_search_results&search=" + Uri.encode(word))
                .setLogging(TAG, Log.DEBUG)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        progressBar.setVisibility(View.GONE);
                        if (e != null) {
                            Log.e("API", "Failed: " + e.toString());
                            return;
                        }
                        resultList.addAll(Helper.sortingHadithResult(Helper.getPosts(result), Helper.sortingHadith.TITLE));
                        // Needed because the adapter was created over this same list while it was
                        // empty; without the call the adapter is never told about the new rows.
                        searchAdapter.notifyDataSetChanged();
                    }
                });
    }
}
