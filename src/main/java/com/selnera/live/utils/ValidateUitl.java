/*
 * Checks mobile numbers against one precompiled pattern; matches() needs the whole string to fit,
 * so surrounding spaces fail.
 */
package com.selnera.live.utils;

import java.util.regex.Pattern;

public class ValidateUitl {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否是手机号：1开头，第二位3到9，共11位数字
     */
    public static boolean validateMobileNumber(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }
}
