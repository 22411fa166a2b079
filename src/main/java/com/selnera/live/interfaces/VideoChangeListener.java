/*
 * Receives the VideoBean to switch to when the current video changes.
 */
package com.selnera.live.interfaces;

import com.selnera.live.bean.VideoBean;

/**
 * 视频切换接口
 */
public interface VideoChangeListener {

    void changeVideo(VideoBean bean);

}
