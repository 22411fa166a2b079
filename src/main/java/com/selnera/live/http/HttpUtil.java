/*
 * Sends every API call as a POST through one shared async client to the service named in the URL,
 * adding the saved uid and token before the call's own name-value pairs. Replies are unwrapped
 * from their data object: code 700 logs the user out and opens login unless the callback is a
 * CheckTokenCallback, otherwise info is flattened to strings and passed on with code and msg. Each
 * public method tags its request with its own name so cancel(tag) can drop it. The callback is not
 * called on network failure or when ret is not 200.
 */
package com.selnera.live.http;

import com.alibaba.fastjson.JSON;
import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.AppConfig;
import com.selnera.live.AppContext;
import com.selnera.live.R;
import com.selnera.live.activity.LoginActivity;
import com.selnera.live.bean.ConfigBean;
import com.selnera.live.interfaces.CommonCallback;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.WordUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口请求，每个请求带上uid和token，并以tag标记，可用cancel(tag)取消
 */
public class HttpUtil {

    /**
     * The service name is appended as the query value, e.g. URL + "Home.getConfig".
     */
    private static final String URL = AppConfig.HOST + "/api/public/?service=";
    /**
     * One client serves all requests, so the tag given to setTag is what cancel uses to tell them
     * apart.
     */
    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    /**
     * @param fields 参数名和参数值交替
     */
    private static void post(String service, String tag, final HttpCallback callback, String... fields) {
        RequestParams params = new RequestParams();
        params.put("uid", AppConfig.getInstance().getUid());
        params.put("token", AppConfig.getInstance().getToken());
        // Fields must come in name-value pairs: login passes user_login, mobile, user_pass, pwd,
        // giving two parameters; with an odd count the last fields[i + 1] would read past the end.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        sClient.post(AppContext.sInstance, URL + service, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A reply without ret 200 or without a data object ends here without calling the
                // callback, so the caller never gets an answer for it.
                if (response.optInt("ret") != 200 || data == null) {
                    return;
                }
                int code = data.optInt("code");
                if (code == 700 && !(callback instanceof CheckTokenCallback)) {
                    //登录失效，重新登录
                    AppConfig.getInstance().logout();
                    ToastUtil.show(data.optString("msg"));
                    LoginActivity.forwardLogin(AppContext.sInstance);
                    return;
                }
                String[] info;
                // An info array becomes one string per element (objects as their JSON text); an
                // info object becomes a one-element array of its JSON; absent info gives an empty
                // array, so callers check the length before indexing.
                JSONArray array = data.optJSONArray("info");
                if (array != null) {
                    info = new String[array.length()];
                    for (int i = 0; i < info.length; i++) {
                        info[i] = array.optString(i);
                    }
                } else {
                    JSONObject obj = data.optJSONObject("info");
                    info = obj != null ? new String[]{obj.toString()} : new String[0];
                }
                callback.onSuccess(code, data.optString("msg"), info);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only a toast is shown; the callback is not told of the failure.
                ToastUtil.show(WordUtil.getString(R.string.internet_error));
            }
        }).setTag(tag);
    }

    public static void cancel(String tag) {
        // Passing true lets requests already running be interrupted, not only pending ones
        // dropped.
        sClient.cancelRequestsByTAG(tag, true);
    }

    /**
     * 启动配置
     */
    public static void getConfig(final CommonCallback<ConfigBean> callback) {
        post("Home.getConfig", "getConfig", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info calls back nothing; only info[0] is parsed as a
                // ConfigBean.
                if (code == 0 && info.length > 0) {
                    callback.callback(JSON.parseObject(info[0], ConfigBean.class));
                }
            }
        });
    }

    /**
     * 检查token是否有效，有效时返回用户信息
     */
    public static void ifToken(CheckTokenCallback callback) {
        // A CheckTokenCallback is passed so that an expired token reaches the caller instead of
        // forcing logout and the login screen.
        post("User.ifToken", "ifToken", callback);
    }

    public static void login(String mobile, String pwd, HttpCallback callback) {
        post("Login.userLogin", "login", callback, "user_login", mobile, "user_pass", pwd);
    }

    /**
     * 获取验证码 type 1:绑定手机 2:验证手机
     */
    public static void getBindCode(String type, String mobile, HttpCallback callback) {
        post("User.getBindCode", "getBindCode", callback, "type", type, "mobile", mobile);
    }

    public static void bind(String mobile, String code, HttpCallback callback) {
        post("User.setMobile", "bind", callback, "mobile", mobile, "code", code);
    }

    public static void verify(String mobile, String code, HttpCallback callback) {
        post("User.verifyMobile", "verify", callback, "mobile", mobile, "code", code);
    }

    public static void getMoneyLog(String page, String type, HttpCallback callback) {
        post("Money.getMoneyLog", "getMoneyLog", callback, "page", page, "type", type);
    }

    public static void getUserMoney(HttpCallback callback) {
        post("Money.getUserMoney", "getUserMoney", callback);
    }

    /**
     * 点赞，再点一次取消
     */
    public static void setVideoLike(String videoId, HttpCallback callback) {
        post("Video.addLike", "setVideoLike", callback, "videoid", videoId);
    }

    public static void setVideoShare(String videoId, HttpCallback callback) {
        post("Video.addShare", "setVideoShare", callback, "videoid", videoId);
    }

    public static void getVideoComments(String videoId, HttpCallback callback) {
        post("Video.getComments", "getVideoComments", callback, "videoid", videoId);
    }

    public static void setComment(String videoId, String toUid, String content, HttpCallback callback) {
        post("Video.setComment", "setComment", callback, "videoid", videoId, "touid", toUid, "content", content);
    }

    public static void searchVideo(String keyword, HttpCallback callback) {
        post("Search.getVideoLists", "searchVideo", callback, "keyword", keyword);
    }
}
