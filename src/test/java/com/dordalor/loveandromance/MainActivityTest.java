/*
 * Checks the bottom bar: which fragment each tab puts in the frame, and how the bar slides with
 * nested scrolling. Both tests use one MainActivity built per test instance. They idle the main
 * looper before reading state, because fragment commits and bar animations run later on it.
 */
package com.dordalor.loveandromance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.dordalor.loveandromance.activity.MainActivity;
import com.dordalor.loveandromance.fragment.FragmentCategory;
import com.dordalor.loveandromance.fragment.FragmentFavorites;
import com.dordalor.loveandromance.fragment.FragmentRandom;
import com.dordalor.loveandromance.fragment.FragmentSettings;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final BottomNavigationView navigation = activity.findViewById(R.id.navigation);

    private Fragment shown() {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void opensOnCategoriesAndEachTabSwapsTheScreen() {
        // The first screen comes from onCreate, before any tab is chosen.
        assertTrue(shown() instanceof FragmentCategory);
        navigation.setSelectedItemId(R.id.navigation_random);
        assertTrue(shown() instanceof FragmentRandom);
        navigation.setSelectedItemId(R.id.navigation_favorites);
        assertTrue(shown() instanceof FragmentFavorites);
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertTrue(shown() instanceof FragmentSettings);
        navigation.setSelectedItemId(R.id.navigation_category);
        assertTrue(shown() instanceof FragmentCategory);
    }

    @Test
    public void barHidesWhileContentScrollsDownAndShowsWhileItScrollsUp() {
        NestedScrollView scroll = shown().getView().findViewById(R.id.scroll);
        // A nonzero height makes the hidden-bar check meaningful; at height 0 both translation
        // checks would pass with no movement at all.
        assertTrue(navigation.getHeight() > 0);
        scroll.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        // A positive dy means scrolling down, which should slide the bar off by its full height.
        scroll.dispatchNestedPreScroll(0, 40, new int[2], null);
        // A second of idle time lets the slide animation finish before translationY is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(navigation.getHeight(), navigation.getTranslationY(), 0f);
        scroll.dispatchNestedPreScroll(0, -40, new int[2], null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, navigation.getTranslationY(), 0f);
    }
}
