package com.renlenex.onebyone.ui.widget;

/**
 * interface of letter change
 * 
 * 
 */
public interface OnLetterChangedListener {
	void onLetterChanged(String s);
}
