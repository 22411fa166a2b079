/*
 * Robolectric tests of device-facing behaviour: nearby places from the device location and the
 * chosen one, push broadcasts being logged and opening the app, volume keys in the player, and the
 * app bar state listener. Each test builds its activities directly and drives the main looper
 * through the AppTest helpers. The places test needs the location permission granted and a login
 * before it queries the server. It reuses one MainActivity for two positions.
 */
package com.selnera.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnera.live.activity.LauncherActivity;
import com.selnera.live.activity.LocationListActivity;
import com.selnera.live.activity.MainActivity;
import com.selnera.live.activity.VideoPlayActivity;
import com.selnera.live.bean.UserBean;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.interfaces.AppBarStateListener;
import com.selnera.live.utils.VideoStorge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceTest extends AppTest {

    /**
     * The Robolectric application, used for permissions, broadcasts, system services and checks on
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nearbyPlacesFollowTheDeviceAndTheChosenOneBecomesTheSubtitle() throws Exception {
        // Starting MainActivity must ask for fine location; the permission is granted only
        // afterwards, so the request itself is what is checked.
        MainActivity main = start(MainActivity.class);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Logs in before querying places, so the request carries a valid uid and token.
        login("1001");
        List<String> beijing = new ArrayList<>();
        // Two positions must each yield four places with no title shared, showing the list follows
        // the device position rather than a fixed set.
        places(main, 116.4074, 39.9042, beijing);
        List<String> shanghai = new ArrayList<>();
        LocationListActivity screen = places(main, 121.4737, 31.2304, shanghai);
        assertEquals(4, beijing.size());
        assertEquals(4, shanghai.size());
        assertTrue(Collections.disjoint(beijing, shanghai));
        RecyclerView list = screen.findViewById(R.id.location_list);
        // Tapping the second row must finish the picker with result code 28. That result is then
        // passed back to MainActivity by hand, since the two activities are built separately. The
        // picked title must become the action bar subtitle.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity chosen = shadowOf(screen);
        assertEquals(28, chosen.getResultCode());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 28, chosen.getResultIntent());
        assertEquals(shanghai.get(1), main.getSupportActionBar().getSubtitle());
    }

    /** Puts the device at lng, lat, opens the nearby places from the menu and reads their titles. */
    private LocationListActivity places(MainActivity main, double lng, double lat, List<String> titles) throws Exception {
        // The last known GPS fix is set on the shadow LocationManager before the menu click, so
        // the screen reads this position.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(main).clickMenuItem(R.id.menu_location);
        // The started intent is peeked, not taken, so it stays queued for the receiveResult call
        // in the test.
        LocationListActivity screen = Robolectric.buildActivity(LocationListActivity.class,
                shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
        final RecyclerView list = screen.findViewById(R.id.location_list);
        // The adapter is set only when the server reply arrives, so this waits for it.
        waitFor(() -> list.getAdapter() != null);
        // Lays the list out at 480 by 2000 pixels so every row has a bound holder to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.street_tv)).getText().toString());
        }
        return screen;
    }

    @Test
    public void pushNotificationsAreLoggedAndOpeningOneOpensTheApp() {
        // Sends the notification, registration and opened actions. After the looper idles, the log
        // must hold the title and message, the registration line, and the opened notification must
        // have started LauncherActivity.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新盘开售")
                .putExtra("cn.jpush.android.ALERT", "城东楼盘今日开盘"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Joins tag and message of each log item into one string for searching; the first
            // assertion prints it all on failure.
            log.append(item.tag).append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().contains("收到推送----- title : 新盘开售"));
        assertTrue(log.toString().contains("message : 城东楼盘今日开盘"));
        assertTrue(log.toString().contains("极光推送用户注册"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void volumeKeysSetTheMusicVolumeInThePlayer() {
        VideoBean video = new VideoBean();
        video.setTitle("城东楼盘实拍");
        video.setHref("http://video.example/v/1.mp4");
        // Stores a one-video list under the key given to forwardVideoPlay, from which the player
        // takes position 0 for its title.
        VideoStorge.getInstance().put("videoTest", Collections.singletonList(video));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayActivity.forwardVideoPlay(from, "videoTest", 0, 1, new UserBean(), "0");
        VideoPlayActivity player = open(from, VideoPlayActivity.class);
        assertEquals("城东楼盘实拍", player.getTitle());
        AudioManager audio = app.getSystemService(AudioManager.class);
        int volume = 5;
        // Starting from volume 5, one up gives 6 and two downs give 4. An unrelated key returns
        // false and leaves it at 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void appBarReportsEachStateOncePerChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An app bar 200 pixels tall with one scrolling child, so its scroll range is 200.
        AppBarLayout bar = new AppBarLayout(activity);
        View content = new View(activity);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(480, 200);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(content, params);
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 480, 200);
        final List<Integer> states = new ArrayList<>();
        AppBarStateListener listener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBar, int state) {
                states.add(state);
            }
        };
        // Offsets 0, 0, -50, -120, -200, -200, -120, 0 must give EXPANDED, MIDDLE, COLLAPSED,
        // MIDDLE, EXPANDED. A repeated offset, or a new offset within the same state, reports
        // nothing.
        for (int offset : new int[]{0, 0, -50, -120, -200, -200, -120, 0}) {
            listener.onOffsetChanged(bar, offset);
        }
        assertEquals(Arrays.asList(AppBarStateListener.EXPANDED, AppBarStateListener.MIDDLE, AppBarStateListener.COLLAPSED,
                AppBarStateListener.MIDDLE, AppBarStateListener.EXPANDED), states);
    }
}
