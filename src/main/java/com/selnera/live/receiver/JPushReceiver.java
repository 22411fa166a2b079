/*
 * A broadcast receiver that branches on the push intent's action string. Registration and
 * custom-message actions are only logged. Received notifications have their title, alert text and
 * extras read from the extras bundle and logged. Opening a notification launches this app's own
 * launch activity. Any other action is ignored.
 */
package com.selnera.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnera.live.utils.L;

/**
 * 极光推送 自定义广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Log tag used when the fields of a received notification are logged.
     */
    private String TAG = "收到推送-----";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        switch (action) {
            case "cn.jpush.android.intent.REGISTRATION":
                //极光推送用户注册
                L.e("极光推送", "用户注册");
                break;
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                //接收自定义消息
                L.e("极光推送", "用户接收SDK消息");
                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                //执行接收通知栏信息
                L.e("极光推送", "用户收到通知栏信息");
                // The notification fields are read from the intent's extras bundle.
                receivingNotification(bundle);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                //执行用户打开通知栏信息操作
                L.e("极光推送", "用户打开通知栏信息");
                openNotification(context, bundle);
                break;
            default:
                break;
        }
    }


    /**
     * 接收通知
     * @param bundle Bundle
     */
    private void receivingNotification(Bundle bundle) {
        // These extras keys are read with getString, so a missing key logs null.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        L.e(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        L.e(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        L.e(TAG, "extras : " + extras);
    }

    /**
     * 打开通知执行操作
     *
     * @param context Context
     * @param bundle Bundle
     */
    private void openNotification(Context context, Bundle bundle) {
        // This asks the package manager for the launch intent of this app's own package name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // an activity from it.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

}
