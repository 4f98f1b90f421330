/*
 * Single-method callback interface that receives a Bitmap and can be a lambda target.
 */
package com.renlenex.onebyone.data.image;

import android.graphics.Bitmap;

public interface ImageCallBack {
	void callback(Bitmap bitmap);
}
