/*
 * Stand-in for the Alerter library (com.tapadoo.alerter), which no registry here serves. It holds
 * only the members the app calls: show() puts a banner with the title, text, icon and background
 * colour at the top of the activity's window; a tap on it, or the next alert, takes it away.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class Alerter {
    private static final String TAG = "alerter";
    private final Activity activity;
    private String title, text;
    private int backgroundColorRes, iconRes;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * The banner never hides by itself: the Alerter library dismisses an alert after a default
     * duration and animates it in and out, while this stub keeps it until it is tapped or
     * replaced.
     */
    public void show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View old = decor.findViewWithTag(TAG);
        decor.removeView(old);

        final LinearLayout banner = new LinearLayout(activity);
        banner.setTag(TAG);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(48, 96, 48, 48);
        banner.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            icon.setPadding(0, 0, 48, 0);
            banner.addView(icon);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        for (String line : new String[]{title, text}) {
            TextView textView = new TextView(activity);
            textView.setText(line);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(texts.getChildCount() == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            texts.addView(textView);
        }
        banner.addView(texts);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(banner);
            }
        });
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}
