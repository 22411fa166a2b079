/*
 * Forwards error-level messages to Android's Log.e under the given tag.
 */
package com.selnera.live.utils;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
