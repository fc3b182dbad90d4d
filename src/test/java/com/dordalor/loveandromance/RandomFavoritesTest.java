/*
 * Exercises the random pager's buttons and the favourites list against the real database. Each
 * test starts from a new MainActivity and an unflagged database. openTab always builds the tab's
 * fragment anew, so a list reopened after database writes shows those writes.
 */
package com.dordalor.loveandromance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordalor.loveandromance.activity.MainActivity;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Item;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RandomFavoritesTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Returns the root view of the fragment that the tab selection put in frame_container, after
     * idling so the commit has run.
     */
    private View openTab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(id);
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /**
     * ViewPager keeps neighbouring pages as children too, so the shown page is the one whose left
     * edge equals the pager's scroll offset. Returns null if no page lines up, such as mid-scroll.
     */
    private String shownText(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return ((TextView) page).getText().toString();
        }
        return null;
    }

    @Test
    public void favToggleCopyShareAndPageTurn() {
        View view = openTab(R.id.navigation_random);
        ViewPager pager = view.findViewById(R.id.viewPager);
        FloatingActionButton fav = view.findViewById(R.id.Fav);
        assertEquals(10, pager.getAdapter().getCount());
        // Captured before any change, so the copy and share checks can compare against page 0's
        // text.
        String text = shownText(pager);

        fav.performClick();
        assertEquals(R.drawable.ic_fav_solid, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        List<Item> favorites = new DatabaseHelper(main).getFavorite();
        assertEquals(1, favorites.size());
        // The saved favourite is the very item on the shown page.
        assertEquals(text, favorites.get(0).getItem());

        // Page 1's item is unflagged, so the button switches to the outline icon and then back to
        // solid on page 0, showing that the icon follows each page's own flag.
        pager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_fav_outline, shadowOf(fav.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(0, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_fav_solid, shadowOf(fav.getDrawable()).getCreatedFromResId());
        // A second tap on the same page clears the flag and empties the favourites.
        fav.performClick();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHelper(main).getFavorite().isEmpty());

        // The pager is back on page 0, so Copy and Share must use the captured text.
        view.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT, as sFunction.Share
        // builds it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoritesNewestFirstWithTheEmptyStateWhenThereAreNone() {
        // No item is flagged yet, so the empty-state view shows.
        assertEquals(View.VISIBLE, openTab(R.id.navigation_favorites).findViewById(R.id.noResult).getVisibility());

        DatabaseHelper db = new DatabaseHelper(main);
        db.UpdateFav(1, "2");
        // Flagging id 2 and then id 10 must list id 10 first, since favourites come newest first.
        db.UpdateFav(1, "10");
        // Reopening the tab builds a new fragment that queries again, which is how the two new
        // favourites appear.
        View view = openTab(R.id.navigation_favorites);
        assertEquals(View.GONE, view.findViewById(R.id.noResult).getVisibility());
        RecyclerView list = view.findViewById(R.id.List);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("You are the reason I believe in love.",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_item)).getText().toString());
        assertEquals("You make my heart smile every single day.",
                ((TextView) list.getChildAt(1).findViewById(R.id.txt_item)).getText().toString());
    }
}
