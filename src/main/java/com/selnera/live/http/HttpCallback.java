/*
 * Receives each parsed API reply that HttpUtil hands on after unwrapping data.
 */
package com.selnera.live.http;

/**
 * 接口回调：code为0时成功，否则msg是失败原因；info是返回的数据
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);
}
