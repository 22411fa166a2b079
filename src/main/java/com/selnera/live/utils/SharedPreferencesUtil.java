/*
 * A lazily created singleton over one private preferences file of the application context, keeping
 * uid, token and a user JSON string under fixed keys. Reads return an empty string for an absent
 * key, writes use apply, and clear removes every key in the file.
 */
package com.selnera.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnera.live.AppContext;

/**
 * 保存登录的uid、token和用户信息
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sInstance;

    public static SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil();
        }
        return sInstance;
    }

    /**
     * Looked up on each call rather than cached, so AppContext.sInstance must be set before any
     * read or write.
     */
    private SharedPreferences getPreferences() {
        return AppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public void saveUidAndToken(String uid, String token) {
        getPreferences().edit().putString("uid", uid).putString("token", token).apply();
    }

    public String readUid() {
        return getPreferences().getString("uid", "");
    }

    public String readToken() {
        return getPreferences().getString("token", "");
    }

    public void saveUserBeanJson(String json) {
        getPreferences().edit().putString("userBean", json).apply();
    }

    public String readUserBeanJson() {
        return getPreferences().getString("userBean", "");
    }

    public void clear() {
        getPreferences().edit().clear().apply();
    }
}
