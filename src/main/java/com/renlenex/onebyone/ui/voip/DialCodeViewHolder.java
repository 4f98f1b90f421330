/*
 * Caches the three text views of one dial-code row for reuse.
 */
package com.renlenex.onebyone.ui.voip;

import android.widget.TextView;

class DialCodeViewHolder {

	TextView alphaView;
	TextView nameView;
	TextView codeView;

}
