/*
 * Keeps video lists in a lazily created singleton map, so one screen can put a list under a key
 * and a later screen read it back. Putting under an existing key replaces the list, and an unknown
 * key yields null.
 */
package com.selnera.live.utils;

import com.selnera.live.bean.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按key保存视频列表，播放页按key和位置取视频
 */
public class VideoStorge {

    private static VideoStorge sInstance;
    private Map<String, List<VideoBean>> mMap = new HashMap<>();

    public static VideoStorge getInstance() {
        if (sInstance == null) {
            sInstance = new VideoStorge();
        }
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
    }

    public List<VideoBean> get(String key) {
        return mMap.get(key);
    }
}
