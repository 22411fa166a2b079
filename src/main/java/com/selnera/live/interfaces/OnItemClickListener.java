/*
 * A generic item-click callback that passes the tapped item and its position.
 */
package com.selnera.live.interfaces;

/**
 * 通用的RecyclerView ItemClick接口回调
 */
public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);

}
