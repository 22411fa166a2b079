package com.selnera.live;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selnera.live.bean.UserBean;
import com.selnera.live.utils.L;
import com.selnera.live.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录信息、用户信息和定位信息
 */
public class AppConfig {

    //HttpUtil的接口域名
    public static final String HOST = "https://www.live-app.example";

    private static AppConfig sInstance;
    private UserBean mUserBean;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    public String getUid() {
        return SharedPreferencesUtil.getInstance().readUid();
    }

    public String getToken() {
        return SharedPreferencesUtil.getInstance().readToken();
    }

    public void setLoginInfo(String uid, String token) {
        SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
    }

    public void setUserBean(UserBean bean) {
        mUserBean = bean;
    }

    private UserBean getUserBean() {
        if (mUserBean == null) {
            String json = SharedPreferencesUtil.getInstance().readUserBeanJson();
            if (!TextUtils.isEmpty(json)) {
                mUserBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return mUserBean;
    }

    /**
     * 用户绑定的手机号，没有时为""
     */
    public String getPhone() {
        UserBean u = getUserBean();
        return u == null || u.getMobile() == null ? "" : u.getMobile();
    }

    public void logout() {
        mUserBean = null;
        SharedPreferencesUtil.getInstance().clear();
    }

    public void logoutJPush() {
        JPushInterface.stopPush(AppContext.sInstance);
    }

    /**
     * 设备最后一次的定位，没有定位或没有权限时为null
     */
    private Location getLocation() {
        LocationManager manager = (LocationManager) AppContext.sInstance.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            L.e("AppConfig", "no location permission");
            return null;
        }
    }

    public double getLng() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }

    public double getLat() {
        Location location = getLocation();
        return location == null ? 0 : location.getLatitude();
    }

    /**
     * 定位所在的街道
     */
    public String getStreet() {
        Location location = getLocation();
        if (location != null) {
            try {
                List<Address> list = new Geocoder(AppContext.sInstance).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getThoroughfare() != null) {
                    return list.get(0).getThoroughfare();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
