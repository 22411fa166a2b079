package com.selnera.live.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selnera.live.fragment.ChannelFragment;

import java.util.List;

/**
 * 首页频道的页面，每页是一个ChannelFragment视图
 */
public class ChannelAdapter extends PagerAdapter {

    private List<ChannelFragment> mPages;

    /**
     * 标签由HomeNearFragment用titles中的图标设置
     */
    public ChannelAdapter(Context context, List<ChannelFragment> pages, List<String> titles) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
