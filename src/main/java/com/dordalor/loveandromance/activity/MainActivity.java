/*
 * Hosts the app's four screens in one frame under a bottom navigation bar. Each tab tap builds a
 * new fragment and replaces whatever frame_container holds, so a screen's fragment instance is
 * never reused across tab switches. The bar also hides and reappears with scrolling through the
 * behaviour attached to its layout params.
 */
package com.dordalor.loveandromance.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.fragment.FragmentCategory;
import com.dordalor.loveandromance.fragment.FragmentFavorites;
import com.dordalor.loveandromance.fragment.FragmentRandom;
import com.dordalor.loveandromance.fragment.FragmentSettings;
import com.dordalor.loveandromance.utils.BottomNavigationBehavior;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: a bottom bar of four tabs, each putting its fragment in frame_container.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any id other than the three listed, including navigation_category, falls through
                // to the category screen.
                switch (item.getItemId()) {
                    case R.id.navigation_random:
                        loadFragment(new FragmentRandom());
                        return true;
                    case R.id.navigation_favorites:
                        loadFragment(new FragmentFavorites());
                        return true;
                    case R.id.navigation_settings:
                        loadFragment(new FragmentSettings());
                        return true;
                }
                loadFragment(new FragmentCategory());
                return true;
            }
        });
        // BottomNavigationBehavior has no (Context, AttributeSet) constructor, so it is set here.
        ((CoordinatorLayout.LayoutParams) navigation.getLayoutParams()).setBehavior(new BottomNavigationBehavior());
        // On recreation the fragment manager restores the previous fragment itself, so adding one
        // only on first creation avoids replacing it.
        if (savedInstanceState == null) {
            loadFragment(new FragmentCategory());
        }
    }

    private void loadFragment(Fragment fragment) {
        // commit is asynchronous, and the new fragment is attached on a later pass of the main
        // looper, which is why the tests idle the looper before looking.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
