/*
 * Shows one image on a screen without a title bar. The "url" extra is loaded when it is non-empty;
 * otherwise the image comes from a local picture path derived from the "itemId" extra.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.travel.BaseActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.PictureFileUtils;

/**
 * 图片详情页面
 */
public class ImageDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		String url = getIntent().getStringExtra("url");
		String itemId = getIntent().getStringExtra("itemId");
		ImageView image = (ImageView) findViewById(R.id.image);
		// An empty or missing url falls through to the local file path, so itemId must be supplied
		// in that case.
		if (!TextUtils.isEmpty(url))
			AsyncImageLoad.getIntance().loadImage(url, image, null);
		else {
			AsyncImageLoad.getIntance().loadImage(
					PictureFileUtils.getPicPath(itemId), image, null);
		}
	}
}
