/*
 * Wraps a click listener, which may be null, so that after it runs every child of the layout's
 * parent settles back to offset 0.
 */
package com.renlenex.onebyone.ui.voip.widget;

import android.view.View;
import android.view.ViewGroup;

class ClickForwarder implements View.OnClickListener {
	private final View.OnClickListener listener;
	final AnimationLayout layout;
	ClickForwarder(AnimationLayout layout,View.OnClickListener listener) {
		this.layout=layout;
		this.listener=listener;
	}
	@Override
	public void onClick(View v) {
		if(listener!=null){
			listener.onClick(v);
		}
		ViewGroup parent=(ViewGroup) layout.getParent();
		for(int i=0;i<parent.getChildCount();i++){
			((AnimationLayout)parent.getChildAt(i)).settle();
		}
	}
};
