package com.mirilia.views.adapters;

/**
 * 图片长按侦听接口
 */
public interface OnImageLongPressListener {
    /**
     * 长按回调方法
     */
    void onLongPress();
}
