/*
 * Lets an implementer add and remove its own layout-change listener.
 */
package com.selnera.live.interfaces;

/**
 * 布局变化监听的添加与移除
 */

public interface GlobalLayoutChangedListener {

    void addLayoutListener();

    void removeLayoutListener();

}
