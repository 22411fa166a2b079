/*
 * Resolves a string resource through the application context.
 */
package com.selnera.live.utils;

import com.selnera.live.AppContext;

public class WordUtil {

    public static String getString(int res) {
        return AppContext.sInstance.getString(res);
    }
}
