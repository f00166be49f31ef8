/*
 * Static helpers: a boolean switch kept in shared preferences, extraction of a hadith status label
 * from post content, timestamp reformatting, ordering of post lists, conversion of a portal's JSON
 * answer into PostModel objects, and a connectivity check. The only state they share is the
 * "SwitchPref" preference file, which the two switch methods read and write under the key
 * "status".
 */
package com.quarivik.semakhadis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;

import com.quarivik.semakhadis.models.PostModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Helper {

    /**
     * Returns false when the switch has never been saved.
     */
    public static Boolean getSwitchPref(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("status", false);
    }
    public static void setSwitchPref(Context context, Boolean status) {
        SharedPreferences sharedPref = context.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("status", status);
        // apply() updates the in-memory value at once, so a following getSwitchPref sees it, and
        // writes to disk in the background.
        editor.apply();
    }
    /**
     * Takes the text between the first STATUS and the first KOMENTAR. Callers must first check
     * that both words are present.
     */
    private static String textBetweenWords(String value) {
        String startWord = "STATUS";
        String endWord = "KOMENTAR";

        return value.substring(value.indexOf(startWord)+ startWord.length(), value.indexOf(endWord));
    }
    public static String hadithStatus(String contentHadith) {
        // Upper-casing makes the STATUS and KOMENTAR matches ignore case.
        String newValue = contentHadith.toUpperCase();
        //Check if string contains status-publish then remove it
        if (newValue.contains("STATUS-PUBLISH")) {
            // Removing this marker keeps it from being taken as the STATUS label when the slice
            // start is found.
            newValue = newValue.replace("STATUS-PUBLISH", "");
        }

        if (newValue.contains("STATUS")) {
            if (newValue.contains("KOMENTAR")) {
                // For example, "...STATUS: SAHIH KOMENTAR..." gives ": SAHIH ", which has no
                // HADIS, so the result is "HADIS : SAHIH".
                String statusText = textBetweenWords(newValue);
                String hadithStatus = "";

                if (statusText.trim().contains("HADIS")) {
                    // Html.fromHtml strips any tags caught in the slice.
                    hadithStatus = String.valueOf(Html.fromHtml(statusText)).trim();
                } else {
                    hadithStatus = String.valueOf(Html.fromHtml("HADIS " + statusText)).replace("\n", "").trim();
                }
                return hadithStatus;
            }
        }
        // An empty string means no status label was found.
        return "";
    }
    public static String convertDate(String inputDate) {

        // Both formats use the device locale, so the output month name follows it. For example,
        // "2020-01-05 13:45:00" becomes "05 January 2020" in an English locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

        Date date = null;
        try {
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the input is returned unchanged rather than null.
            return inputDate;
        }
        return outputFormat.format(date);
    }
    public enum sortingHadith {
        TITLE,
        STATUS
    }
    public static List<PostModel> sortingHadithResult(List<PostModel> hadithResultList, sortingHadith sort) {

        // The list is sorted in place, and the same list object is returned.
        switch (sort){

            case TITLE:
                Collections.sort(hadithResultList, new Comparator<PostModel>() {
                    @Override
                    public int compare(PostModel first, PostModel second) {
                        // String.compareTo is case-sensitive, so upper-case titles come before
                        // lower-case ones.
                        return first.getTitle().compareTo(second.getTitle());
                    }
                });
                break;
            case STATUS:
                // STATUS only logs and leaves the order unchanged.
                Log.d("Sorting Hadith", "sortingHadithResult: status");
                break;
            default:
                Log.e("Sorting Hadith", "Error sort");
                break;
        }

        return hadithResultList;
    }

    /**
     * Makes a PostModel of each entry of type "post" in a portal answer's "posts"; other types are
     * left out.
     */
    public static List<PostModel> getPosts(JsonObject result) {
        List<PostModel> postList = new ArrayList<>();
        JsonArray posts = result.getAsJsonArray("posts");

        for (int i = 0; i < posts.size(); i++) {
            JsonObject post = posts.get(i).getAsJsonObject();
            // The type match is exact and case-sensitive, and matching entries keep their order
            // from the array.
            if (post.get("type").getAsString().equals("post")) {
                postList.add(new PostModel(post.get("id").getAsInt(), post.get("title").getAsString(),
                        post.get("content").getAsString(), post.get("url").getAsString(),
                        post.get("modified").getAsString()));
            }
        }
        return postList;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports no network when the connectivity service is unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
