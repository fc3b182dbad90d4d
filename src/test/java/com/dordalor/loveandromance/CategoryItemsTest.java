/*
 * Drives the category list on the main screen and the items screen it opens. JUnit makes a new
 * instance, and so a new MainActivity, for each test. tapCategory exercises the row click and also
 * supplies the real intent that the second test uses to build ActivtyItems, so the extras are the
 * ones the app sends.
 */
package com.dordalor.loveandromance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.loveandromance.activity.ActivtyItems;
import com.dordalor.loveandromance.activity.MainActivity;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryItemsTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Idles first so pending layout and rebinds run. Only rows currently laid out are children, so
     * this reads what is on screen.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        shadowOf(getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the category row at position, as a user would, and returns the intent it started. */
    private Intent tapCategory(int position) {
        RecyclerView categories = main.findViewById(R.id.Category);
        shadowOf(getMainLooper()).idle();
        // The child index matches the adapter position only while the list is unscrolled, as it is
        // here.
        categories.getChildAt(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void categoriesInNumericIdOrderAndATapOpensTheCategoryAndCountsTowardTheAd() {
        Constant.adCount = 0;
        shadowOf(getMainLooper()).idle();
        // Good Morning Love has id "10", checked below, and still comes last, which the test name
        // ties to numeric id order.
        assertEquals(List.of("Love Messages", "Romantic Wishes", "Good Morning Love"),
                texts(main.findViewById(R.id.Category), R.id.txt_name));
        Intent started = tapCategory(2);
        assertEquals(ActivtyItems.class.getName(), started.getComponent().getClassName());
        assertEquals("10", started.getStringExtra("CategoryID"));
        assertEquals("Good Morning Love", started.getStringExtra("CategoryName"));
        // The tap itself counts toward the ad, taking the counter from 0 to 1.
        assertEquals(1, Constant.adCount);
    }

    @Test
    public void itemsInIdOrderNarrowedByPrefixAndTheToggleSavesTheFlag() {
        ActivtyItems items = Robolectric.buildActivity(ActivtyItems.class, tapCategory(0)).setup().get();
        RecyclerView list = items.findViewById(R.id.List);
        assertEquals("Love Messages", items.getTitle().toString());
        List<String> all = texts(list, R.id.txt_item);
        assertEquals(List.of("You are my today and all of my tomorrows.", "You make my heart smile every single day.",
                "You are the reason I believe in love.", "I love you more than words can say."), all);

        EditText search = items.findViewById(R.id.search);
        search.setText("You are");
        // The first and third items are the two that start with "You are".
        assertEquals(List.of(all.get(0), all.get(2)), texts(list, R.id.txt_item));
        search.setText("");
        assertEquals(all, texts(list, R.id.txt_item));

        // The third row of Love Messages is the item with id "10", as the favourite lookup below
        // confirms.
        list.getChildAt(2).findViewById(R.id.img_fav).performClick();
        // notifyItemChanged rebinds on the next layout pass, so the looper must run before the
        // icon is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_fav_solid, shadowOf(((ImageView) list.getChildAt(2)
                .findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId());
        assertEquals("10", new DatabaseHelper(items).getFavorite().get(0).getId());
    }
}
