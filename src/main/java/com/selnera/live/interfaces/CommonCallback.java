/*
 * A generic callback that delivers one result. By default it shows no loading dialog and creates
 * none.
 */
package com.selnera.live.interfaces;

import android.app.Dialog;

/**
 * 通用回调
 */
public abstract class CommonCallback<T> {

    /**
     * 回调
     */
    public abstract void callback(T bean);

    /**
     * 是否要显示loading对话框，默认不显示
     */
    public boolean showLoadingDialog() {
        return false;
    }

    /**
     * 创建loading对话框，默认返回null
     */
    public Dialog createLoadingDialog() {
        return null;
    }
}
