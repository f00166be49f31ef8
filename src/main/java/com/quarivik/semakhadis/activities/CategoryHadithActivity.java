/*
 * Fetches the portal's category index once, when the screen is created, and fills the list from
 * it. The request runs through Ion, whose callback arrives on the main looper. The callback hides
 * the progress bar, turns each JSON entry into a CategoryModel, then builds the adapter and
 * attaches the filter listener. The list view and the filter field have no adapter or listener
 * until that callback succeeds. After a failed request the screen keeps an empty list and a filter
 * that does nothing.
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
import com.quarivik.semakhadis.adapters.CategoryAdapter;
import com.quarivik.semakhadis.models.CategoryModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the portal's categories with their post counts, narrowed by the text in the filter field.
 */
public class CategoryHadithActivity extends AppCompatActivity {

    /**
     * Tag under which Ion logs this screen's request at debug level.
     */
    private final String TAG = CategoryHadithActivity.class.getSimpleName();
    /**
     * Filled only by the request's callback; it stays empty if the request fails.
     */
    private final List<CategoryModel> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        final ProgressBar progressBar = findViewById(R.id.pb_progress);
        final ListView listView = findViewById(R.id.lv_items);
        final EditText etFilter = findViewById(R.id.et_filter);

        Ion.with(this)
                .load("http://hadith-portal.example?json=get_category_index")
                .setLogging(TAG, Log.DEBUG)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Hidden before the error check so the spinner goes away on failure as
                        // well as on success.
                        progressBar.setVisibility(View.GONE);
                        if (e != null) {
                            Log.e("API", "Failed: " + e.toString());
                            return;
                        }
                        // Every entry must carry "id", "title" and "post_count"; a missing key
                        // makes get return null, and the conversion then throws inside the
                        // callback.
                        JsonArray categories = result.getAsJsonArray("categories");
                        for (int i = 0; i < categories.size(); i++) {
                            JsonObject category = categories.get(i).getAsJsonObject();
                            categoryList.add(new CategoryModel(category.get("id").getAsInt(),
                                    category.get("title").getAsString(), category.get("post_count").getAsInt()));
                        }
                        // The adapter snapshots the list when it is made, so it is made once the
                        // list is filled.
                        final CategoryAdapter categoryAdapter = new CategoryAdapter(CategoryHadithActivity.this, categoryList);
                        listView.setAdapter(categoryAdapter);
                        // Added only after the adapter exists, so text typed before the response
                        // arrives is not applied until the next edit.
                        etFilter.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Passes the whole current text each time, so clearing the field
                                // hands the adapter an empty string rather than the last deleted
                                // character.
                                categoryAdapter.filter(s.toString());
                            }
                        });
                    }
                });
    }
}
