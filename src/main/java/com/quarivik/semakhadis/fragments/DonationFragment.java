/*
 * Shows the portal's donation page in an embedded WebView with JavaScript and caching turned on.
 * When offline it shows an alert but still tries to load the page.
 */
package com.quarivik.semakhadis.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.utils.Helper;
import com.tapadoo.alerter.Alerter;

public class DonationFragment extends Fragment {

    public DonationFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context context = container.getContext();

        View view = inflater.inflate(R.layout.fragment_donation, container, false);

        if(!Helper.isNetworkAvailable(context)) {
            Alerter.create((Activity)context)
                    .setTitle("Tiada Internet")
                    .setText("Sila pasang mobile data anda")
                    .setBackgroundColorRes(R.color.colorPrimary)
                    .setIcon(R.drawable.ic_signal_cellular_off_white_24dp)
                    .show();
        }

        WebView browser = view.findViewById(R.id.webView);
        browser.setWebViewClient(new MyBrowser());
        browser.getSettings().setLoadsImagesAutomatically(true);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The cache lives in the app's cache directory, and LOAD_DEFAULT uses cached copies while
        // they are valid and otherwise fetches from the network.
        browser.getSettings().setAppCacheEnabled(true);
        browser.getSettings().setAppCachePath(context.getCacheDir().getPath());
        browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        browser.loadUrl("https://hadith-portal.example/infaq-2/");

        return view;
    }
    /**
     * Keeps every link the page follows inside this WebView by loading it here and returning true,
     * instead of handing it to another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
