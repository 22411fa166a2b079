/*
 * Tests PattingRankingActivity's monthly list against the server. Covered are the default newest
 * month, tapping a row into VideoPlayActivity, choosing a month, the picker's range, and a reload
 * after a failed load. pick() drives the picker dialog by walking its view tree by child index, so
 * it depends on that dialog's layout: a title row holding cancel and OK, then a row with the year
 * and month wheels.
 */
package com.selnera.live;

import static com.selnera.live.GardenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.selnera.live.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.YearMonth;

public class RankingTest extends AppTest {

    /**
     * Id of the ranking list, passed to list() on every check.
     */
    static final int L = R.id.patting_recyclerview;

    /**
     * Opens the picker, reads its bounds, picks y and m, confirms, and returns
     * "yearMin-yearMax-monthMax-monthMin start end". monthMax is read before y is chosen and
     * monthMin after. For example, pick(a, 2018, 2) gives 2018-<this year>-<this month>-2 2018-02
     * 2018-03.
     */
    static String pick(PattingRankingActivity a, int y, int m) {
        a.findViewById(R.id.timer).performClick();
        // The content view holds the FrameLayout root, whose first child is the vertical
        // container: child 0 is the title row, child 1 the wheels.
        ViewGroup c = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        c = (ViewGroup) ((ViewGroup) c.getChildAt(0)).getChildAt(0);
        ViewGroup w = (ViewGroup) c.getChildAt(1);
        NumberPicker yp = (NumberPicker) w.getChildAt(0), mp = (NumberPicker) w.getChildAt(1);
        String s = yp.getMinValue() + "-" + yp.getMaxValue() + "-" + mp.getMaxValue();
        // Called by reflection with notify true, because NumberPicker.setValue does not fire the
        // value-change listener, and the month bounds are narrowed only from that listener.
        ReflectionHelpers.callInstanceMethod(yp, "setValueInternal", from(int.class, y), from(boolean.class, true));
        // Set after the year, once that year's month bounds are in place.
        mp.setValue(m);
        ((ViewGroup) c.getChildAt(0)).getChildAt(1).performClick();
        return s + "-" + mp.getMinValue() + " " + t(a, R.id.start_time) + " " + t(a, R.id.end_time);
    }

    @Test
    public void listsNewestMonthAndOpensTappedVideo() throws Exception {
        PattingRankingActivity a = start(PattingRankingActivity.class);
        RecyclerView r = list(a, L, 4);
        View v = row(r, 0);
        String u = server.url() + "/img/";
        // All fields of row 0, including both image URLs under the server's /img/ path, are joined
        // so that one assertion shows them together.
        assertEquals("社区篮球赛看房老张2026-11-06" + u + "thumb/5.jpg" + u + "avatar/1003.png",
                t(v, R.id.patting_title) + t(v, R.id.patting_user_name) + t(v, R.id.patting_time)
                        + img(v.findViewById(R.id.patting_img)) + img(v.findViewById(R.id.patting_user_avatar)));
        row(r, 1).performClick();
        // The tapped second row's video title and author name must appear as the player's title
        // and name text.
        VideoPlayActivity p = open(a, VideoPlayActivity.class);
        assertEquals("周末看房记阳光小李", p.getTitle() + t(p, R.id.name));
    }

    @Test
    public void chosenMonthShowsMedalRowsThenNumberedRows() throws Exception {
        PattingRankingActivity a = start(PattingRankingActivity.class);
        list(a, L, 4);
        View none = a.findViewById(R.id.no_data);
        // The server has no rows for 2018-02, so the no-data view appears.
        pick(a, 2018, 2);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The end label is the month after the chosen one; the list for 2026-10 then has five
        // rows.
        assertTrue(pick(a, 2026, 10).endsWith(" 2026-10 2026-11"));
        String s = "";
        // Rows 0 to 2 show a medal image and a prize instead of a number, and later rows show
        // NO.n. Each row adds either its image resource id plus prize, or its number text.
        for (int i = 0; i < 5; i++) {
            View v = row(list(a, L, 5), i);
            s += v.findViewById(R.id.ll_patting_no_image).getVisibility() == View.VISIBLE
                    ? shadowOf(((ImageView) v.findViewById(R.id.patting_no_image)).getDrawable()).getCreatedFromResId()
                    + t(v, R.id.patting_no_money) : t(v, R.id.ranking_number);
        }
        assertEquals(R.mipmap.icon_no1 + "￥2000" + R.mipmap.icon_no2 + "￥1000" + R.mipmap.icon_no3 + "￥500NO.4NO.5", s);
        // The no-data view left by the 2018 pick hides again once rows arrive.
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void pickerOffersFeb2018ToNowAndEndMonthRollsOverTheYear() throws Exception {
        PattingRankingActivity a = start(PattingRankingActivity.class);
        YearMonth n = YearMonth.now();
        // The upper bound is the current month, hence YearMonth.now(). 2018 starts at February, so
        // its lowest month is 2.
        assertEquals("2018-" + n.getYear() + "-" + n.getMonthValue() + "-2 2018-02 2018-03", pick(a, 2018, 2));
        // Choosing December rolls the end month into January of the next year.
        assertTrue(pick(a, 2025, 12).endsWith(" 2025-12 2026-01"));
    }

    @Test
    public void unreachableServerShowsFailureThenReloads() throws Exception {
        // Port 1 on loopback makes the first load fail. Pointing live.api back at the server
        // before the reload is what lets the second load succeed.
        System.setProperty("live.api", "http://127.0.0.1:1");
        PattingRankingActivity a = start(PattingRankingActivity.class);
        View f = a.findViewById(R.id.load_failure);
        waitFor(() -> f.getVisibility() == View.VISIBLE);
        System.setProperty("live.api", server.url());
        a.findViewById(R.id.btn_reload).performClick();
        list(a, L, 4);
        assertEquals(View.GONE, f.getVisibility());
    }
}
