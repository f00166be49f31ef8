/*
 * Hosts the bottom navigation and a single fragment container. Each selected item builds a new
 * fragment and swaps it into the container, so a screen is recreated, not resumed, whenever its
 * tab is picked again. The check screen is loaded only on a fresh start.
 */
package com.quarivik.semakhadis.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quarivik.semakhadis.R;
import com.quarivik.semakhadis.fragments.BookmarkFragment;
import com.quarivik.semakhadis.fragments.CheckHadithFragment;
import com.quarivik.semakhadis.fragments.DonationFragment;
import com.quarivik.semakhadis.fragments.OthersFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * The app's start: one container whose fragment the bottom navigation switches. The hadith check
 * screen is shown first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any id not matched, including the check item, falls to the default branch and
                // loads CheckHadithFragment.
                switch (item.getItemId()) {
                    case R.id.nav_bookmark:
                        return loadFragment(new BookmarkFragment());
                    case R.id.nav_donation:
                        return loadFragment(new DonationFragment());
                    case R.id.nav_others:
                        return loadFragment(new OthersFragment());
                    default:
                        return loadFragment(new CheckHadithFragment());
                }
            }
        });

        // On recreation the fragment manager restores the fragment already in the container;
        // loading here again would replace it with the check screen.
        if (savedInstanceState == null) {
            loadFragment(new CheckHadithFragment());
        }
    }
    /**
     * replace removes whatever fragment the container holds, and commit runs asynchronously, which
     * is why the tests idle the main looper after switching. Always returns true, so the listener
     * marks the tapped item as selected.
     */
    private boolean loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        return true;
    }
}
