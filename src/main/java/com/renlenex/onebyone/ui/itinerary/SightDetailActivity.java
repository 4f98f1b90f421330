/*
 * Shows one sight's name, introduction and picture, taken from a Parcelable passed in the
 * launching Intent under the key "sight". onCreate binds the views and fills them, and the close
 * button ends the activity. The picture shows a default image until the asynchronous loader
 * replaces it.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.log.DebugSwitchable;
import com.renlenex.onebyone.log.Logger;
import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.PictureFileUtils;

public class SightDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, DebugSwitchable {

	// ===========================================================
	// Constants
	// ===========================================================

	private final boolean debugMode = true;

	private final String TAG = SightDetailActivity.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================

	private Sight sight;
	
	private TextView nameView, descView;
	
	private ImageView imageView;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public boolean getDebugSwitch() {
		return debugMode;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sight_detail);
		
		ImageButton closeBtn = (ImageButton) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);
		
		descView = (TextView) findViewById(R.id.desc);
		// Applies the same minimum padding dimension on all four sides of the description.
		int pading = getResources().getDimensionPixelSize(R.dimen.padding_min);
		descView.setPadding(pading, pading, pading, pading);
		nameView = (TextView) findViewById(R.id.sight_name);
		imageView = (ImageView) findViewById(R.id.sight_img);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The key must match the one used by whoever starts this activity; a missing sight leaves
		// the views unfilled.
		sight = bundle.getParcelable("sight");
		Logger.debug(TAG, this, "景点对象:" + sight);

		if (sight == null) {
			Logger.info(TAG, this, "onCreate()----> sight is null!");
		} else {
			nameView.setText(sight.name);
			descView.setText(sight.introduction);
			loadSightImage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			// Finishing returns to the screen that launched this activity.
			this.finish();
			break;
		default:
			break;
		}
	}
	
	private void loadSightImage() {
		// The placeholder is set first so that the view shows something while the asynchronous
		// load for the built path runs.
		imageView.setImageResource(R.drawable.default_image);
		String path = PictureFileUtils.buildPicPath(sight);

		AsyncImageLoad.getIntance().loadImage(path, imageView, null);
	}
}
