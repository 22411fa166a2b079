package com.selnera.live.http;

/**
 * 检查token的回调：token失效(code 700)时也回调，由调用者处理
 */
public abstract class CheckTokenCallback extends HttpCallback {
}
