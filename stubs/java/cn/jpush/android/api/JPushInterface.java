// Plain stand-in for the JPush push service SDK (not served, and a push service is not rebuilt
// here): only what AppConfig.logoutJPush calls. It logs the call so the app's code runs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void stopPush(Context context) {
        Log.i("JPushInterface", "stopPush " + context.getPackageName());
    }
}
