package com.selnera.live.bean;

/**
 * 启动配置
 */
public class ConfigBean {

    private String loading_gif;

    public String getLoading_gif() {
        return loading_gif;
    }

    public void setLoading_gif(String loading_gif) {
        this.loading_gif = loading_gif;
    }
}
