/*
 * Builds the search screen: a search box with suggestions drawn from past searches, a switch that
 * turns saving those searches on or off, and a list of the most recent posts fetched from the
 * portal. Past words live in HistoryDB and are copied into the suggestion list that backs the
 * box's drop-down. A search saves the lowercased word when the switch is on, then opens
 * HadisSearchResultActivity if the network is up. Recent posts are loaded with Ion into dataList,
 * the list shared with LatestHadithAdapter, and loaded again whenever refresh is pressed.
 */
package com.quarivik.semakhadis.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.activities.HadisSearchResultActivity;
import com.quarivik.semakhadis.adapters.LatestHadithAdapter;
import com.quarivik.semakhadis.databases.HistoryDB;
import com.quarivik.semakhadis.models.HistoryModel;
import com.quarivik.semakhadis.models.PostModel;
import com.quarivik.semakhadis.utils.Helper;
import com.quarivik.semakhadis.utils.SimpleDividerItemDecoration;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.tapadoo.alerter.Alerter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckHadithFragment extends Fragment {

    private final String TAG = CheckHadithFragment.class.getSimpleName();
    private AutoCompleteTextView etSearchBox;
    private Button btnCheck;
    private Context context;
    private LatestHadithAdapter dataAdapter;
    private TextView tvCount;
    private ProgressBar progressBarData;
    private ImageButton btnRefresh;
    private RecyclerView rvData;
    /**
     * Both lists are final and reused: dataList is cleared and refilled in place so an adapter
     * built over it sees new rows, and suggestion is rebuilt in place by setSuggestion.
     */
    private final List<PostModel> dataList = new ArrayList<>();
    private final List<String> suggestion = new ArrayList<>();

    public CheckHadithFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = container.getContext();

        View view = inflater.inflate(R.layout.fragment_check_hadith, container, false);

        etSearchBox = view.findViewById(R.id.et_search_box);
        btnCheck = view.findViewById(R.id.btn_search);
        Switch aSwitch = view.findViewById(R.id.switch_history);

        rvData = view.findViewById(R.id.rv_lastest_data);
        tvCount = view.findViewById(R.id.tv_data_count);
        progressBarData = view.findViewById(R.id.pbProgress_data);
        btnRefresh = view.findViewById(R.id.btn_data_refresh);

        // The switch starts from the stored preference so it shows whether searches are currently
        // being saved.
        boolean switchState = Helper.getSwitchPref(context);
        aSwitch.setChecked(switchState);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Helper.setSwitchPref(context, isChecked);

                // Turning saving off also wipes the saved words and refreshes the drop-down; the
                // toast appears only when there was something to delete.
                if (!isChecked) {
                    HistoryDB historyDB = new HistoryDB(context);
                    if (historyDB.getAllHistories().size() > 0) {
                        historyDB.deleteAllHistory();
                        setSuggestion();
                        Toast.makeText(context, "Kata carian anda sudah dipadam", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        setUpViews();

        return view;
    }
    /**
     * Reads every saved word in the order the table returns them and sets a new adapter, since the
     * box holds no link to the database.
     */
    private void setSuggestion() {
        HistoryDB historyDB = new HistoryDB(context);
        List<HistoryModel> historyModelList = historyDB.getAllHistories();
        suggestion.clear();

        for (HistoryModel historyModel : historyModelList) {
            suggestion.add(historyModel.getWord());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, suggestion);
        etSearchBox.setAdapter(arrayAdapter);
    }
    private void addSuggestion(String suggestion) {

        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Formats as day, short month name and four-digit year, with the month name in the
        // device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = simpleDateFormat.format(date);

        HistoryDB historyDB = new HistoryDB(context);
        // Words are stored lowercased; a word already saved hits the UNIQUE column, insert returns
        // -1 and the drop-down is left as it was.
        long id = historyDB.addHistory(new HistoryModel(suggestion.toLowerCase(), formattedDate));

        if (id > 0) {
            setSuggestion();
        }
    }
    private void setUpViews() {
        setUpDataView();
        setSuggestion();

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A box that is empty once trimmed is rejected. The word is lowercased and trimmed
                // before use.
                if (etSearchBox.getText().toString().trim().matches("")) {
                    Alerter.create((Activity)context)
                            .setTitle("Tiada kata carian")
                            .setText("Sila masukkan kata carian!")
                            .setBackgroundColorRes(R.color.colorPrimary)
                            .show();
                } else {
                    final String word = etSearchBox.getText().toString().toLowerCase().trim();
                    // The word is saved before the network check, so it enters the history even
                    // when the search cannot run offline.
                    if (Helper.getSwitchPref(context)) {
                        addSuggestion(word);
                    }
                    if(Helper.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, HadisSearchResultActivity.class);
                        intent.putExtra("word", word);
                        startActivity(intent);
                    } else {
                        Alerter.create((Activity)context)
                                .setTitle("Tiada Internet")
                                .setText("Sila pasang mobile data anda")
                                .setBackgroundColorRes(R.color.colorPrimary)
                                .setIcon(R.drawable.ic_signal_cellular_off_white_24dp)
                                .show();
                    }
                }
            }
        });
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, the alert shows but the view is still reset, and setUpDataView then
                // replaces the count with the no-internet text.
                if(!Helper.isNetworkAvailable(context)) {
                    Alerter.create((Activity)context)
                            .setTitle("Tiada Internet")
                            .setText("Sila pasang mobile data anda")
                            .setBackgroundColorRes(R.color.colorPrimary)
                            .setIcon(R.drawable.ic_signal_cellular_off_white_24dp)
                            .show();
                }

                setUpDataView();
            }
        });

    }
    /**
     * Runs on first setup and on each refresh, so it must be repeatable: the divider is added only
     * when none exists, or dividers would stack, and each new adapter wraps the same dataList.
     */
    private void setUpDataView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        rvData.setLayoutManager(layoutManager);
        rvData.setHasFixedSize(false);
        if (rvData.getItemDecorationCount() == 0) {
            rvData.addItemDecoration(new SimpleDividerItemDecoration(context));
        }
        dataAdapter = new LatestHadithAdapter(context, dataList);
        rvData.setAdapter(dataAdapter);
        tvCount.setText("0 hadis terkini");

        if(Helper.isNetworkAvailable(context)) {
            getLatestData();
        } else {
            tvCount.setText(R.string.no_internet_connection);
        }
    }
    private void getLatestData() {

        // Refresh stays disabled until the callback runs, so a second tap cannot start an
        // overlapping request that also adds into dataList.
        btnRefresh.setEnabled(false);
        dataList.clear();
        tvCount.setText("0 hadis terkini");
        ViewGroup.LayoutParams params = rvData.getLayoutParams();
        // The list's height is set back to wrap its content before the new rows arrive.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rvData.setLayoutParams(params);
        progressBarData.setVisibility(View.VISIBLE);

        Ion.with(this)
                .load("http://hadith-portal.example?json=get_recent_posts")
                .setLogging(TAG, Log.DEBUG)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // On a failed request the list stays empty and only the progress bar and
                        // refresh button are restored, so the count still reads 0.
                        if (e != null) {
                            progressBarData.setVisibility(View.GONE);
                            Log.e("API", "Failed: " + e.toString());
                            btnRefresh.setEnabled(true);
                            return;
                        }
                        // The response's count field gates the parse; Helper.getPosts turns the
                        // result into posts, and the adapter is notified only after the list is
                        // filled. With a count of 0 the list stays empty and the 0 text remains.
                        if (result.get("count").getAsInt() > 0) {
                            dataList.addAll(Helper.getPosts(result));
                            progressBarData.setVisibility(View.GONE);
                            tvCount.setText(dataList.size() + " hadis terkini");
                            dataAdapter.notifyDataSetChanged();
                            btnRefresh.setEnabled(true);
                        } else {
                            progressBarData.setVisibility(View.GONE);
                            btnRefresh.setEnabled(true);
                        }
                    }
                });
    }
}
