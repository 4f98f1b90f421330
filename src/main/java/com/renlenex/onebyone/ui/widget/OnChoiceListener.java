package com.renlenex.onebyone.ui.widget;

/** 选择对话框回调函数 */
public interface OnChoiceListener {
    /**
     * 选中某一项时回调
     * 
     * @param text
     *            选中项的文本
     * @param value
     *            选中项对应的值
     */
    void onClick(String text, Object value);
}
