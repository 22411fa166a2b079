/*
 * Robolectric tests of the garden screen, its section grid in NextActivity, and search, all
 * against the API server. Static helpers wait until a list reaches a given item count, read row
 * texts, and read the URL Glide was given for an image view. ids() lists the videos stored under
 * videoSearch in VideoStorge, which the grid and the search screen both fill.
 */
package com.selnera.live;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.selnera.live.activity.*;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.utils.VideoStorge;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class GardenTest extends AppTest {

    /**
     * Scrolls row i into view and waits in 20 ms fake-clock steps until its holder is bound.
     */
    static View row(RecyclerView r, int i) throws Exception {
        r.scrollToPosition(i);
        waitFor(Duration.ofMillis(20), () -> r.findViewHolderForAdapterPosition(i) != null);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    static RecyclerView list(Activity a, int id, int n) throws Exception {
        RecyclerView r = a.findViewById(id);
        waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == n);
        return r;
    }

    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText() + "";
    }

    /**
     * Reads the model field of the object Glide keeps as the view's tag, which is the loaded URL.
     */
    static String img(View v) {
        return ReflectionHelpers.getField(v.getTag(), "model");
    }

    static String t(Activity a, int id) {
        return t(a.findViewById(android.R.id.content), id);
    }

    static String ids() {
        String s = "";
        for (VideoBean b : VideoStorge.getInstance().get("videoSearch")) s += b.getId() + " ";
        return s;
    }

    static String play(Activity a, RecyclerView r, int i) throws Exception {
        row(r, i).performClick();
        return open(a, VideoPlayActivity.class).getTitle() + "";
    }

    /**
     * Waits for the section list to hold two rows, then opens NextActivity from row i's next
     * button.
     */
    static NextActivity next(GardenActivity g, int id, int i) throws Exception {
        row(list(g, id, 2), i).findViewById(R.id.next_tv).performClick();
        return open(g, NextActivity.class);
    }

    @Test
    public void gardenShowsItsSectionsAndOpensThem() throws Exception {
        GardenActivity g = start(GardenActivity.class);
        String u = server.url() + "/img/", s = "";
        for (int id : new int[] {R.id.dichan_list, R.id.selnera_list}) {
            for (int i = 0; i < 2; i++) {
                View v = row(list(g, id, 2), i);
                // Each row gives its title, its hot count and its image path with the server's
                // /img/ prefix removed.
                s += t(v, R.id.title_tv) + t(v, R.id.hot_tv) + img(v.findViewById(R.id.icon_iv)).replace(u, "") + " ";
            }
        }
        assertEquals("新房128term/26.png 二手房64term/27.png 装修32term/30.png 家居16term/31.png ", s);
        View b = g.findViewById(R.id.guanggao1_iv);
        // The banner's click listener is set only after the banner reply, so this also waits for
        // its image.
        waitFor(b::hasOnClickListeners);
        assertEquals(u + "banner/1.jpg", img(b));
        b.performClick();
        assertEquals("http://news.example/event/1.html", started(g, WebActivity.class).getStringExtra("url"));
        RecyclerView r = list(g, R.id.shalong_list, 4);
        assertEquals(u + "thumb/20.jpg", img(row(r, 1)));
        assertEquals("新房探访第2集", play(g, r, 1));
        g.findViewById(R.id.search_layout).performClick();
        started(g, SearchActivity2.class);
        NextActivity n = next(g, R.id.selnera_list, 0);
        list(n, R.id.video_list, 2);
        // The first section opens a grid titled with that section's name and listing videos 43 and
        // 44.
        assertEquals("装修43 44 ", t(n, R.id.titleView) + ids());
    }

    @Test
    public void gridLoadsMorePagesAndRefreshRestartsFromPageOne() throws Exception {
        GardenActivity g = start(GardenActivity.class);
        // The grid opens while the API points at a closed port, so its first load fails. After the
        // URL is restored, a pull refresh loads 20 items.
        System.setProperty("live.api", "http://127.0.0.1:1");
        NextActivity n = next(g, R.id.dichan_list, 0);
        System.setProperty("live.api", server.url());
        swipe(n.findViewById(R.id.refresh), 300);
        RecyclerView r = list(n, R.id.video_list, 20);
        // Done twice: scrolling far down loads page two, making 22 items whose stored ids start 19
        // 20 and end 39 40. A refresh from the top then restarts at 20.
        for (int k = 0; k < 2; k++) {
            row(r, 0);
            r.scrollBy(0, 5000);
            list(n, R.id.video_list, 22);
            assertTrue(ids().matches("19 20 .* 39 40 "));
            row(r, 0);
            swipe(n.findViewById(R.id.refresh), 300);
            r.scrollBy(0, 100);
            list(n, R.id.video_list, 20);
        }
    }

    @Test
    public void gardenLeftEarlyOrWithoutBannersDoesNotCrash() throws Exception {
        leaveEarly(GardenActivity.class);
        // Empties the server's banners table through reflection; the garden must still load its
        // first section.
        ReflectionHelpers.<Map<?, List<?>>>getField(server, "tables").get("banners").clear();
        list(start(GardenActivity.class), R.id.dichan_list, 2);
    }

    @Test
    public void searchSendsKeywordsOnlyAndOpensAFoundVideo() throws Exception {
        SearchActivity2 s = start(SearchActivity2.class);
        EditText e = s.findViewById(R.id.edit_search);
        View go = s.findViewById(R.id.btn_search);
        // A blank keyword shows a toast and leaves the list empty. A real keyword lists 14 videos
        // in server order, and row 1 plays its own title. A narrower keyword finds only video 43.
        e.setText(" ");
        go.performClick();
        settle();
        RecyclerView r = list(s, R.id.video_list, 0);
        assertEquals(string(R.string.please_input_keyword), toast());
        e.setText("楼盘");
        go.performClick();
        list(s, R.id.video_list, 14);
        assertEquals("1 4 8 10 18 19 22 25 28 31 34 37 40 42 ", ids());
        assertEquals("江景楼盘航拍", play(s, r, 1));
        e.setText("装修");
        go.performClick();
        list(s, R.id.video_list, 1);
        assertEquals("43 ", ids());
    }
}
