/*
 * Reports a tapped face string with its position, or a delete tap.
 */
package com.selnera.live.interfaces;

/**
 * 表情点击事件
 */

public interface OnFaceClickListener {

    void onFaceClick(String face, int position);

    void onFaceDeleteClick();
}
