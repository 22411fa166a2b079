/*
 * Shows a short toast with the given text through the application context.
 */
package com.selnera.live.utils;

import android.widget.Toast;

import com.selnera.live.AppContext;

public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(AppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
