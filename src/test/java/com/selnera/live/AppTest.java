package com.selnera.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.selnera.live.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the API stand-in for each test, points the app at it, and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("live.api", server.url());
        AppConfig.getInstance().logout();
    }

    /**
     * Lets the answers to the requests already sent arrive and be handled, then stops the server. Five quiet
     * rounds in a row: a request just handed to a worker thread is on no stack yet.
     */
    @After
    public void stopServer() throws Exception {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = busy() ? 0 : quiet[0] + 1) == 5);
        System.clearProperty("live.api");
        server.stop();
    }

    /** Whether, after a run of the main looper, a request or image load is under way or its answer waits to be handled. */
    private static boolean busy() {
        shadowOf(Looper.getMainLooper()).idle();
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().startsWith("com.loopj.android.http.")
                        || e.getClassName().equals("com.bumptech.glide.load.engine.EngineRunnable")) {
                    return true;
                }
            }
        }
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper, letting the fake clock move by step each round, until done holds (10 s at most). */
    protected static void waitFor(Duration step, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(Duration.ZERO, done);
    }

    /** Runs the main looper for about 0.3 s, for checks that nothing more happens. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected void login(String uid) {
        AppConfig.getInstance().setLoginInfo(uid, server.find("users", "id", uid).get("token").getAsString());
    }

    /** Opens the screen and leaves it while the server holds back every answer. */
    protected void leaveEarly(Class<? extends Activity> cls) throws Exception {
        synchronized (server) {
            Robolectric.buildActivity(cls).setup().destroy();
            Thread.sleep(200);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The activity that the given one started last; fails when it started another kind. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** A finger moving vertically over the view by dy pixels. */
    protected static void swipe(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
