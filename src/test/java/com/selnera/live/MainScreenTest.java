/*
 * Tests MainActivity's two tabs and its menu. The fragment list is read once: index 0 is the home
 * tab and index 1 the user tab. Tapping a tab hides one fragment and shows the other instead of
 * replacing them, so the same fragment objects are checked after each switch. The menu test clicks
 * each item through Robolectric's ShadowActivity and checks which activity it started.
 */
package com.selnera.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.selnera.live.activity.GardenActivity;
import com.selnera.live.activity.LocationListActivity;
import com.selnera.live.activity.MainActivity;
import com.selnera.live.activity.MyMoneyActivity;
import com.selnera.live.activity.PattingRankingActivity;
import com.selnera.live.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class MainScreenTest extends AppTest {

    @Test
    public void tabsSwitchBetweenHomeAndUser() throws Exception {
        MainActivity main = start(MainActivity.class);
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden());
        main.findViewById(R.id.tab_user).performClick();
        // Tab state is read only after settle(), so work queued by the click has run first.
        settle();
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(1).isHidden());
        assertTrue(main.findViewById(R.id.tab_user).isSelected());
        main.findViewById(R.id.tab_home).performClick();
        settle();
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden());
    }

    @Test
    public void menuOpensTheOtherScreens() {
        MainActivity main = start(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        // items and screens are parallel arrays: the menu item at index i must start the screen at
        // the same index.
        int[] items = {R.id.menu_garden, R.id.menu_ranking, R.id.menu_money, R.id.menu_verify};
        Class<?>[] screens = {GardenActivity.class, PattingRankingActivity.class, MyMoneyActivity.class, VerifyActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadow.clickMenuItem(items[i]));
            started(main, screens[i]);
        }
        // Location is checked outside the loop because its screen is started for a result and so
        // is read with getNextStartedActivityForResult.
        shadow.clickMenuItem(R.id.menu_location);
        assertEquals(LocationListActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
