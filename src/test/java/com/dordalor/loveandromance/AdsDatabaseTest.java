/*
 * Robolectric tests for banner visibility, the shared ad counter and the bundled database. Each
 * test builds a fresh MainActivity or DatabaseHelper against the test application. The database
 * tests assert the exact ids that the seeded data yields, so they break if the shipped rows
 * change.
 */
package com.dordalor.loveandromance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dordalor.loveandromance.activity.MainActivity;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Item;
import com.dordalor.loveandromance.utils.Constant;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reduces items to their ids so whole query results can be compared in order with List.of.
     */
    private static List<String> ids(List<Item> items) {
        List<String> ids = new ArrayList<>();
        for (Item item : items) ids.add(item.getId());
        return ids;
    }

    /**
     * Selects each tab in turn, idles the main looper so the replace commit lands, and reads the
     * adView visibility of the fragment then in frame_container. The results follow the order of
     * tabs.
     */
    private static int[] bannerVisibilities(MainActivity main) {
        int[] tabs = {R.id.navigation_category, R.id.navigation_random, R.id.navigation_favorites, R.id.navigation_settings};
        int[] shown = new int[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tabs[i]);
            shadowOf(getMainLooper()).idle();
            shown[i] = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView()
                    .findViewById(R.id.adView).getVisibility();
        }
        return shown;
    }

    @Test
    public void bannersShowOnlyWithAnActiveNetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int V = View.VISIBLE, G = View.GONE;
        assertArrayEquals(new int[]{V, V, V, V}, bannerVisibilities(main));
        // MainActivity stays alive here; the visibilities change because each tab selection builds
        // a new fragment, which sees the cleared network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertArrayEquals(new int[]{G, G, G, G}, bannerVisibilities(main));
    }

    @Test
    public void randomTogglesAndPageTurnsAddToTheSharedAdCount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting one below adShow, the favourite tap and the page turn take the count to adShow
        // + 1. This shows that each adds one and that passing adShow does not reset the count
        // here.
        Constant.adCount = Constant.adShow - 1;
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_random);
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.Fav).performClick();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertEquals(Constant.adShow + 1, Constant.adCount);
    }

    @Test
    public void assetIsCopiedOnlyOnceSoSavedFavoritesSurvive() {
        // Relies on Robolectric giving each test an empty data directory.
        assertFalse(context.getDatabasePath("dataa.db").exists());
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBase();
        assertTrue(context.getDatabasePath("dataa.db").exists());
        db.UpdateFav(1, "3");
        // A second helper on the same file must reuse it rather than copy the asset again, or the
        // flag on id 3 would be lost.
        DatabaseHelper again = new DatabaseHelper(context);
        again.openDataBase();
        assertEquals(List.of("3"), ids(again.getFavorite()));
    }

    @Test
    public void queriesReturnWhatTheySay() {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBase();
        assertEquals(List.of("5", "6", "13"), ids(db.getItemDetails("10")));
        assertEquals(List.of("5", "6"), ids(db.getItemSearch("10", "Good")));
        assertEquals(List.of(), ids(db.getItemSearch("1", "Good")));
        assertEquals(3, db.getRandomItems(3).size());
        // Asking for 100 yields only ten distinct ids, the size of the random pool.
        assertEquals(10, new HashSet<>(ids(db.getRandomItems(100))).size());
        db.UpdateFav(1, "4");
        db.UpdateFav(1, "12");
        db.UpdateFav(1, "5");
        db.UpdateFav(0, "5");
        // Ids 4 and 12 stay flagged, newest first. Id 5 was flagged and then cleared, so it is
        // absent.
        assertEquals(List.of("12", "4"), ids(db.getFavorite()));
        Cursor cursor = db.getItemNotify();
        // The notify cursor holds ten rows, and AlarmReceiver reads only the first.
        assertEquals(10, cursor.getCount());
        cursor.close();
    }
}
