/*
 * Builds the nearby home screen's channel tabs from a server list. main finds the views and calls
 * initData, which posts for the channel terms. On ret 200, each data.info entry becomes a
 * HomeNearInfoFragment page plus an icon URL. The pages go into a ChannelAdapter on the ViewPager,
 * and the TabLayout is bound to it with Glide-loaded icon tabs. A page loads through initData("1")
 * when swiped to, the first page once after layout, and onDestroyView cancels pending requests.
 */
package com.selnera.live.fragment;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.R;
import com.selnera.live.adapter.ChannelAdapter;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.interfaces.OnItemClickListener;
import com.selnera.live.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 附近
 */

public class HomeNearFragment extends AbsFragment implements OnItemClickListener<VideoBean> {
    private TabLayout mIndicator;
    private ViewPager mViewPager;
    /**
     * Async client owned by this fragment; onDestroyView cancels the requests it started.
     */
    private AsyncHttpClient client;
    /**
     * Channel pages in server order, so list index, adapter position and tab index line up;
     * onPageSelected and the layout listener index into it.
     */
    private List<ChannelFragment> pages;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_channel;
    }

    @Override
    protected void main() {
        client = new AsyncHttpClient();
        pages = new ArrayList<>();
        mIndicator = mRootView.findViewById(R.id.indicator);
        mViewPager = mRootView.findViewById(R.id.viewPager);
        initData();
    }

    //设置tabLayout自定义图标
    public void initTab(List<String> title) {
        for (int i = 0; i < title.size(); i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, null);
            ImageView iv = v.findViewById(R.id.tab_iv);
            Glide.with(getContext()).load(title.get(i)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv);
            mIndicator.getTabAt(i).setCustomView(v);
        }
    }

    public void initData() {
        // Cleared first so a repeated call does not append after old pages; while the request is
        // pending the list stays empty.
        pages.clear();
        RequestParams params = new RequestParams();
        params.put("type", "1");
        params.put("parent", "17");
        client.post(getContext(), "http://www.video-app.example/api/public/?service=Videoterm.getTerms", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Any ret other than "200" builds no pages, so the layout listener below finds the
                // list empty and loads nothing.
                if (response.optString("ret").equals("200")) {
                    try {
                        // A missing data or info key throws here before any page is added, leaving
                        // pages empty and no adapter set.
                        JSONArray jsonArray = response.getJSONObject("data").getJSONArray("info");
                        List<String> title = new ArrayList<>();
                        for (int n = 0; n < jsonArray.length(); n++) {
                            // optString gives an empty string for a missing type or term_id, and
                            // that value is passed on unchecked.
                            pages.add(new HomeNearInfoFragment(getContext(), jsonArray.getJSONObject(n).optString("type"), jsonArray.getJSONObject(n).optString("term_id"), getFragmentManager()));
                            title.add(jsonArray.getJSONObject(n).optString("icon_c"));
                        }
                        ChannelAdapter adapter = new ChannelAdapter(getContext(), pages, title);
                        mViewPager.setAdapter(adapter);
                        // First color is for unselected tab text, second for the selected tab.
                        mIndicator.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#f4e642"));
                        mIndicator.setSelectedTabIndicatorHeight(10);
                        // Must come before initTab, because the tabs it customizes exist only
                        // after this binding.
                        mIndicator.setupWithViewPager(mViewPager);
                        initTab(title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        // Loads a page only when swiped to; the starting page fires no selection,
                        // so the layout listener loads page 0.
                        @Override
                        public void onPageSelected(int i) {
                            Log.d("onPageSelected", "数据初始化");
                            pages.get(i).initData("1");
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                }
                // Runs once after the next layout pass, then removes itself, so page 0 first loads
                // only after the ViewPager is laid out.
                mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 没有频道时不加载首页数据
                        if (!pages.isEmpty()) {
                            pages.get(0).initData("1");
                        }
                        mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }

            // Failure carrying a JSON body shows the network error text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(getContext(), WordUtil.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }

            // Failure with a plain string body shows the server error text instead.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(getContext(), WordUtil.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onItemClick(VideoBean bean, int position) {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Cancels HttpUtil requests tagged getVideoList, and the channel request, before the view goes away.
        HttpUtil.cancel("getVideoList");
        client.cancelAllRequests(true);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
