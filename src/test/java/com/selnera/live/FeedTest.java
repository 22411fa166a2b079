/*
 * Robolectric tests of the home feed against the API server: channel pages loading and paging by
 * pull gestures, thumbnails opening the player or a web page, likes, comments, shares, and the
 * login asked for before them. Helpers share the started MainActivity and its ViewPager through
 * the fields m and vp, so main() must run before page(), row-based helpers or dialog(). Waits poll
 * the looper in fake-clock steps of D. liked() lists the video ids in uid 1001's likes rows, each
 * followed by a space.
 */
package com.selnera.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.selnera.live.activity.*;

import org.junit.Test;

import java.time.Duration;

public class FeedTest extends AppTest {
    /**
     * Fake-clock advance per polling round, so posted delayed tasks can come due while waiting.
     */
    final Duration D = Duration.ofMillis(20);
    MainActivity m;
    ViewPager vp;

    /**
     * Starts MainActivity, waits for three tabs with custom views, and returns the first page's
     * list once it has items.
     */
    RecyclerView main() throws Exception {
        m = start(MainActivity.class);
        vp = m.findViewById(R.id.viewPager);
        TabLayout t = m.findViewById(R.id.indicator);
        waitFor(D, () -> t.getTabCount() == 3);
        for (int i = 0; i < 3; i++) assertNotNull(t.getTabAt(i).getCustomView());
        return page(0);
    }

    /**
     * The pager also keeps neighbouring pages as children, so the list is taken from the child
     * whose left edge equals the pager's scroll position, the one on screen; the wait lasts until
     * that list has items.
     */
    RecyclerView page(int i) throws Exception {
        vp.setCurrentItem(i, false);
        RecyclerView[] r = new RecyclerView[1];
        waitFor(D, () -> {
            for (int c = 0; c < vp.getChildCount(); c++) {
                View v = vp.getChildAt(c);
                if (v.getWidth() > 0 && v.getLeft() == vp.getScrollX()) r[0] = v.findViewById(R.id.recyclerView);
            }
            return r[0] != null && r[0].getAdapter().getItemCount() > 0;
        });
        return r[0];
    }

    /**
     * Scrolls row i into view and waits for its holder to be bound. Callers pass 0 as the id when
     * they only need the row on screen.
     */
    View row(RecyclerView rv, int i, int id) throws Exception {
        rv.scrollToPosition(i);
        waitFor(D, () -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    String text(RecyclerView rv, int i, int id) throws Exception {
        return ((TextView) row(rv, i, id)).getText().toString();
    }

    /**
     * Clicks a row button and waits until the fragment under that tag is added and resumed.
     */
    DialogFragment dialog(RecyclerView rv, int i, int id, String tag) throws Exception {
        row(rv, i, id).performClick();
        DialogFragment[] f = new DialogFragment[1];
        waitFor(D, () -> (f[0] = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].isResumed());
        return f[0];
    }

    String liked() {
        StringBuilder s = new StringBuilder();
        server.rows("likes", "uid", "1001").forEach(r -> s.append(r.get("videoid").getAsString()).append(' '));
        return s.toString();
    }

    @Test
    public void channelPagesLoadWhenShownAndPullRefreshesOrAppends() throws Exception {
        // Leaving a screen while replies are held back must not crash. Afterwards page 0 shows 10
        // items and page 1 shows 3.
        leaveEarly(MainActivity.class);
        assertEquals(10, main().getAdapter().getItemCount());
        assertEquals(3, page(1).getAdapter().getItemCount());
        RecyclerView rv = page(0);
        View rl = (View) rv.getParent();
        // With the last row shown, an upward swipe appends the next page, taking 10 to 12 items.
        // From the top, two downward swipes reload the first page back to 10, and settle() checks
        // no late reply changes that.
        row(rv, 9, 0);
        swipe(rl, -300);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("夜景灯光秀", text(rv, 11, R.id.title_tv));
        row(rv, 0, 0);
        swipe(rl, 300);
        swipe(rl, 300);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        settle();
        assertEquals(10, rv.getAdapter().getItemCount());
        // Pointing the API at a closed local port makes the next refresh fail: the network error
        // toast shows and the 10 items stay.
        System.setProperty("live.api", "http://127.0.0.1:1");
        swipe(rl, 300);
        waitFor(() -> string(R.string.internet_error).equals(toast()));
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void thumbOpensThatVideoOrInTerm29ItsWebPage() throws Exception {
        // First-page rows open the player with that video's title. Row 1 of the third page instead
        // starts WebActivity with url and title extras.
        RecyclerView rv = main();
        row(rv, 0, R.id.thumb).performClick();
        assertEquals("城东楼盘实拍", "" + open(m, VideoPlayActivity.class).getTitle());
        row(rv, 1, R.id.thumb).performClick();
        assertEquals("小区花园漫步", "" + open(m, VideoPlayActivity.class).getTitle());
        row(page(2), 1, R.id.thumb).performClick();
        Intent w = started(m, WebActivity.class);
        assertEquals("http://news.example/article/17.html", w.getStringExtra("url"));
        assertEquals("购房政策解读", w.getStringExtra("title"));
    }

    /**
     * Clicks row i's like button, checks its checked state, then waits until the row's count text
     * is n.
     */
    void like(RecyclerView rv, int i, boolean on, String n) throws Exception {
        ShineButton b = (ShineButton) row(rv, i, R.id.btn_like);
        b.performClick();
        assertEquals(on, b.isChecked());
        waitFor(D, () -> n.equals(text(rv, i, R.id.thumb_number)));
    }

    @Test
    public void likeCountFollowsTheButtonAndServerButNotOnOwnVideo() throws Exception {
        login("1001");
        RecyclerView rv = main();
        // Liking videos 1 and 2 raises their counts to 8 and 15 and stores both rows. Unliking
        // video 1 drops it to 7 and removes its row. Row 2 shows the cannot_zan_self toast and
        // stores nothing.
        like(rv, 0, true, "8");
        like(rv, 1, true, "15");
        assertEquals("1 2 ", liked());
        like(rv, 0, false, "7");
        assertEquals("2 ", liked());
        row(rv, 2, R.id.btn_like).performClick();
        settle();
        assertEquals(string(R.string.cannot_zan_self), toast());
        assertEquals("2 ", liked());
    }

    @Test
    public void commentListsThatVideosCommentsAndPostsNonEmptyOnes() throws Exception {
        // A blank comment is refused with a toast. A posted one appears first in the list and adds
        // a third server row for video 1. Page 1's first video shows only its own single comment.
        login("1002");
        DialogFragment f = dialog(main(), 0, R.id.btn_msg, "HomeNearFragment");
        View v = f.getView();
        ListView l = v.findViewById(R.id.comment_list);
        waitFor(() -> l.getCount() == 2);
        assertEquals("阳光小李：户型不错", l.getItemAtPosition(1));
        EditText e = v.findViewById(R.id.edit_comment);
        e.setText(" ");
        v.findViewById(R.id.btn_send).performClick();
        assertEquals(string(R.string.please_input_comment), toast());
        e.setText("好房");
        v.findViewById(R.id.btn_send).performClick();
        waitFor(() -> l.getCount() == 3);
        assertEquals("路人小王：好房", l.getItemAtPosition(0));
        assertEquals(3, server.rows("comments", "videoid", "1").size());
        f.dismiss();
        ListView l2 = dialog(page(1), 0, R.id.btn_msg, "HomeNearFragment").getView().findViewById(R.id.comment_list);
        waitFor(() -> l2.getCount() == 1);
        assertEquals("看房老张：菜很新鲜", l2.getItemAtPosition(0));
    }

    /**
     * Opens the share dialog of row i and presses its button b.
     */
    void share(RecyclerView rv, int i, int b) throws Exception {
        ((AlertDialog) dialog(rv, i, R.id.btn_share, "VideoShareFragment").getDialog()).getButton(b).performClick();
    }

    @Test
    public void shareHandsTheLinkToTheShareSheetThenCountsIt() throws Exception {
        login("1002");
        RecyclerView rv = main();
        // Each confirmed share raises that video's share count by one (1 to 2, then 2 to 3) and
        // starts a chooser whose text ends with the video's file path. The negative button leaves
        // video 1 at 2.
        for (int i = 1; i <= 2; i++) {
            share(rv, i - 1, DialogInterface.BUTTON_POSITIVE);
            String id = "" + i, n = "" + (i + 1);
            waitFor(() -> n.equals(server.find("videos", "id", id).get("shares").getAsString()));
            Intent c = shadowOf(m).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, c.getAction());
            Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).endsWith("/v/" + i + ".mp4"));
        }
        share(rv, 0, DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertEquals("2", server.find("videos", "id", "1").get("shares").getAsString());
    }

    @Test
    public void loggedOutTapsOpenLoginWhichSavesTheUserForTheLike() throws Exception {
        // Logged out, the comment and share buttons open LoginActivity. The login screen opened
        // from the like button is then tried with no phone, no password, a wrong password and the
        // right one.
        RecyclerView rv = main();
        for (int id : new int[]{R.id.btn_msg, R.id.btn_share}) {
            row(rv, 0, id).performClick();
            started(m, LoginActivity.class);
        }
        row(rv, 0, R.id.btn_like).performClick();
        LoginActivity a = open(m, LoginActivity.class);
        EditText p = a.findViewById(R.id.edit_phone), w = a.findViewById(R.id.edit_pwd);
        View b = a.findViewById(R.id.btn_login);
        b.performClick();
        assertEquals(string(R.string.please_input_mobile), toast());
        p.setText("13800001234");
        b.performClick();
        assertEquals(string(R.string.please_input_pwd), toast());
        w.setText("1");
        b.performClick();
        waitFor(() -> "账号或密码错误".equals(toast()));
        // A wrong password keeps the screen open and the user logged out. The right one finishes
        // it and saves the phone, and the next like is stored for video 1.
        assertFalse(a.isFinishing() || AppConfig.getInstance().isLogin());
        w.setText("123456");
        b.performClick();
        waitFor(a::isFinishing);
        assertEquals("13800001234", AppConfig.getInstance().getPhone());
        row(rv, 0, R.id.btn_like).performClick();
        waitFor(() -> liked().equals("1 "));
    }
}
