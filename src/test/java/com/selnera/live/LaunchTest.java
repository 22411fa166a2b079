/*
 * Tests the splash screen and the launcher's token check against the server. The jump button
 * starts hidden and shows within a short wait. The launcher then opens MainActivity, either by
 * itself within about half a second or at once when jump is tapped. A token the server accepts
 * replaces the saved user JSON with the server's copy; a refused token logs out and clears the
 * uid.
 */
package com.selnera.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selnera.live.activity.LauncherActivity;
import com.selnera.live.activity.MainActivity;
import com.selnera.live.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashShowsJumpAfterTheConfigThenOpensMain() throws Exception {
        final LauncherActivity launcher = start(LauncherActivity.class);
        final View jump = launcher.findViewById(R.id.jump);
        // Read straight after start, before any delayed work has run, so jump must begin hidden.
        assertEquals(View.GONE, jump.getVisibility());
        waitFor(Duration.ofMillis(100), () -> jump.getVisibility() == View.VISIBLE);
        // Jump showing does not end the splash: the launcher stays until its own timer runs out,
        // which the 500 ms wait below allows for.
        assertFalse(launcher.isFinishing());
        waitFor(Duration.ofMillis(500), launcher::isFinishing);
        started(launcher, MainActivity.class);
    }

    @Test
    public void jumpOpensMainAtOnce() throws Exception {
        final LauncherActivity launcher = start(LauncherActivity.class);
        final View jump = launcher.findViewById(R.id.jump);
        waitFor(Duration.ofMillis(100), () -> jump.getVisibility() == View.VISIBLE);
        jump.performClick();
        // No wait is needed, because the click finishes the launcher at once instead of leaving it
        // to the splash timer.
        assertTrue(launcher.isFinishing());
        started(launcher, MainActivity.class);
    }

    @Test
    public void validTokenRefreshesTheSavedUser() throws Exception {
        login("1001");
        // The saved copy has an empty mobile, so 13800001234 in AppConfig and in the saved JSON
        // can only come from the server's reply.
        SharedPreferencesUtil.getInstance().saveUserBeanJson("{\"id\":\"1001\",\"mobile\":\"\"}");
        start(LauncherActivity.class);
        waitFor(() -> AppConfig.getInstance().getPhone().equals("13800001234"));
        assertTrue(SharedPreferencesUtil.getInstance().readUserBeanJson().contains("13800001234"));
        assertTrue(AppConfig.getInstance().isLogin());
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        // Uid and token are set directly rather than through login(), so the launcher's own check
        // is what has to clear the session.
        AppConfig.getInstance().setLoginInfo("1001", "stale-token");
        start(LauncherActivity.class);
        waitFor(() -> !AppConfig.getInstance().isLogin());
        assertEquals("", AppConfig.getInstance().getUid());
    }
}
