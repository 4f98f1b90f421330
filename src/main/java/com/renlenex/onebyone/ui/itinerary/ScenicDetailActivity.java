/*
 * Presents one scenic spot, identified by the "itemId" intent extra. onCreate injects the views,
 * shows a progress dialog and calls loadScenic. loadScenic either finishes from the cache or sends
 * a detail request. onSuccess stores the server's Scenic in both tables and calls updateViews,
 * which binds text, rating, level, image, map button and click listeners. Foreign spots are handed
 * to ForeignInfoPanel and skip the domestic fields. The progress dialog closes through
 * dismissProgress or onError.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renlenex.Inject.Inject;
import com.renlenex.Inject.InjectActivity;
import com.renlenex.Inject.InjectView;
import com.renlenex.onebyone.data.db.ScenicDatabase;
import com.renlenex.onebyone.data.db.ScenicInfoDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.data.model.Scenic;
import com.renlenex.onebyone.data.model.ScenicInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.TextViewUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows one scenic spot. The Scenic and ScenicInfo rows from the local database are merged. If
 * either row is missing, the detail is requested from the server, and the answer is cached in both
 * tables.
 */
@InjectActivity(id = R.layout.itinerary_details)
public class ScenicDetailActivity extends BaseFragmentActivity implements
		ResponseListener {

	/**
	 * Filled by hasCoordinates from the coordinate pair the isChina preference selects; 0,0 counts
	 * as having no position.
	 */
	double latitude = 0d;
	double longitude = 0d;

	@InjectView(id = R.id.scenicPhoneView)
	TextView phoneView;
	@InjectView(id = R.id.scenicAddressView)
	TextView addressView;
	@InjectView(id = R.id.traffictips)
	TextView trafficTipsView;
	@InjectView(id = R.id.introduce)
	TextView introView;
	@InjectView(id = R.id.scenicWallView)
	private TextView wallView;
	@InjectView(id = R.id.scenicGuuideView)
	private TextView guideView;
	@InjectView(id = R.id.scenic_icon)
	ImageView iconView;
	@InjectView(id = R.id.scenic_name)
	TextView nameView;
	@InjectView(id = R.id.rated)
	RatingBar ratingBar;
	@InjectView(id = R.id.ticketPriceView)
	TextView priceView;
	@InjectView(id = R.id.level)
	TextView levelView;
	@InjectView(id = R.id.currText)
	TextView currTextView;
	@InjectView(id = R.id.cur)
	ImageView mapButton;
	@InjectView(id = R.id.scenic_network_error_layout)
	View networkErrorLayout;
	@InjectView(id = R.id.inland_scenic)
	View inlandScenicView;
	/**
	 * Shared by every method here; it is null until the cache or a reply supplies it.
	 */
	Scenic scenic;
	/**
	 * Set to null once closed, so later dismiss or cancel calls do nothing.
	 */
	ProgressDialog progressDialog;

	/**
	 * Key for both cache tables and for the detail request.
	 */
	String itemId;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The annotated view fields are used just below, so injection has to come first.
		Inject.inject(this);

		itemId = getIntent().getStringExtra("itemId");
		name = getIntent().getStringExtra("name");

		mapButton.setImageResource(R.drawable.map_btn);

		// The map button stays hidden until updateViews finds coordinates.
		mapButton.setVisibility(View.GONE);
		// The intent's name is a placeholder title that updateViews replaces when scenicName is
		// not blank.
		currTextView.setText(name);
		nameView.setText(name);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载数据");
		progressDialog.show();
		loadScenic();
	}

	public void loadScenic() {

		try {
			// Fields are merged only when both rows exist. If only Scenic exists, it is shown
			// without the ScenicInfo fields and the detail is requested to complete it.
			scenic = new ScenicDatabase(itemId).getScenicbyId(itemId);
			ScenicInfo scenicInfo = new ScenicInfoDatabase(itemId).getScenicInfobyId(itemId);
			// Only the fully cached case closes the progress dialog here. Otherwise it stays open
			// until a reply or an error.
			if(scenic != null && scenicInfo != null){
				scenic.introduction = scenicInfo.introduction;
				scenic.phone = scenicInfo.phone;
				scenic.traffic = scenicInfo.traffic;
				scenic.address = scenicInfo.address;
				scenic.leaveTraffic = scenicInfo.leaveTraffic;
				scenic.price = scenicInfo.price;
				scenic.priceDesc = scenicInfo.priceDesc;
				scenic.star = scenicInfo.star;
				scenic.openingHours = scenicInfo.openingHours;
				scenic.recommendVisitTime = scenicInfo.recommendVisitTime;
				scenic.travelTips = scenicInfo.travelTips;
				scenic.version = scenicInfo.version;
				scenic.picInfoSrc = scenicInfo.picSrc;
				dismissProgress();
			} else {
				// When offline, the network error layout replaces the domestic detail view.
				if(!NetworkUtils.isNetworkAvailable()){
					inlandScenicView.setVisibility(View.GONE);
					networkErrorLayout.setVisibility(View.VISIBLE);
				}
				if (scenic != null) {
					this.request(GenerateRequest.getScenicDetailRequest(itemId));
				}
			}
			// Runs with whatever is cached and returns at once while scenic is still null.
			updateViews();
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
		} finally {
			// nothing cached locally: ask the server
			if (scenic == null) {
				this.request(GenerateRequest.getScenicDetailRequest(itemId));
			}
		}
	}

	@Override
	public void onError(ResponseData responseData) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
		UtilToast.showShortToast(responseData.errorMsg);
	}

	@Override
	public void onSuccess(ResponseData responseData) {
		// A reply without "scenics" only closes the progress dialog.
		if (responseData.result.containsKey("scenics")) {
			Object obj = responseData.result.get("scenics");
			if(obj instanceof Scenic){
				scenic = (Scenic) obj;
			} else if(obj instanceof List){
				List<Scenic> list = (List<Scenic>) obj;
				// Only the first element is used. An empty list leaves scenic as it was, which may
				// be the cached row.
				if(list.size() > 0){
					scenic = list.get(0);
				}
			}
			if(scenic != null){
				try{
					new ScenicDatabase(scenic.scenicId).update(scenic);
					// A ScenicInfo built from the same object fills the second table, so the next
					// open can merge both rows without a request.
					new ScenicInfoDatabase(scenic.scenicId).update(new ScenicInfo(scenic));
				}catch (OpenDatabaseException e) {
					e.printStackTrace();
					UtilToast.showShortToast(e.getMessage());
				}
				updateViews();
			} else {
				// The dialog's button ends the activity through FinishClickListener.
				DialogUtils.createDialog(null, "暂无数据！", false, "确定", new FinishClickListener(this), this);
			}
		}
		dismissProgress();
	}

	public void updateViews() {

		if (scenic == null) {
			return;
		}
		
		// Listeners are attached on every call, so each one reads the current scenic.
		phoneView.setOnClickListener(phoneClickListener);
		mapButton.setOnClickListener(mapClickListener);
		iconView.setOnClickListener(new ImageClickListener(this));
		
		if (hasCoordinates()) {
			mapButton.setVisibility(View.VISIBLE);
		} else {
			mapButton.setVisibility(View.GONE);
		}

		// Images are loaded before the foreign check, so foreign spots still get their picture.
		loadImages();
		// For a foreign spot the panel is shown and the domestic fields below are left unbound.
		if(ForeignInfoPanel.showIfForeign(findViewById(R.id.foreign_scenic), scenic)){
			return;
		}
		
		if(scenic.hasMap != 1){
			findViewById(R.id.scenicGuuideView).setVisibility(View.GONE);
		}
		guideView.setOnClickListener(guideClickListener);
		wallView.setOnClickListener(wallClickListener);
		guideView.setVisibility(scenic.hasMap == 1 ? View.VISIBLE : View.GONE);
		wallView.setVisibility(scenic.hasPicWall == 1 ? View.VISIBLE : View.GONE);
		// setTextOrHide hides the view when the field is blank and otherwise shows the formatted
		// string.
		TextViewUtils.setTextOrHide(phoneView,
				TextViewUtils.isBlank(scenic.phone),
				getString(R.string.scenic_detail_phone, scenic.phone));
		TextViewUtils.setTextOrHide(addressView,
				TextViewUtils.isBlank(scenic.address),
				getString(R.string.scenic_detail_address, scenic.address));
		TextViewUtils.setTextOrHide(trafficTipsView,
				TextViewUtils.isBlank(scenic.traffic),
				Html.fromHtml(getString(R.string.traffic_tips, scenic.traffic)));


		addressView.setOnClickListener(mapClickListener);

		if (!TextViewUtils.isBlank(scenic.scenicName)) {
			currTextView.setText(scenic.scenicName);
			nameView.setText(scenic.scenicName);
		}
		// price wins when it is set. Otherwise priceDesc is used only up to 10 characters; for
		// example, an 11-character description shows "-", as does an empty one.
		String price = TextUtils.isEmpty(scenic.price) ? (TextUtils.isEmpty(scenic.priceDesc) ? "-" : (scenic.priceDesc.length()> 10 ? "-" : scenic.priceDesc)) : scenic.price;
		priceView.setText(getString(R.string.scenic_detail_price, price));
		ratingBar.setRating(scenic.star);
		introView.setText(scenic.introduction);

		String levelStr = "";
		// One "A" per level, so level 3 shows "AAA"; zero or negative shows nothing.
		for (int i = 0; i < scenic.level; i++) {
			levelStr = levelStr + "A";
		}
		levelView.setText(levelStr);

	}
	
	/**
	 * These are field initializers, so they exist before onCreate calls updateViews.
	 */
	View.OnClickListener guideClickListener = new ScenicMapClickListener(this);
	View.OnClickListener mapClickListener = new MapDetailClickListener(this);
	View.OnClickListener phoneClickListener = new PhoneClickListener(this);
	View.OnClickListener wallClickListener = new SightWallClickListener(this);
	
	
	/**
	 * Nothing loads when no picture path exists. When online, the path is prefixed with the image
	 * host; offline the bare path is passed to the loader.
	 */
	protected void loadImages() {
			String firstUrl = firstPicSrc();
			if (firstUrl != null) {

				String url = "http://image.host.example" + firstUrl;
				if (!NetworkUtils.isNetworkAvailable()) {
					url = firstUrl;
				}
				// Foreign spots take the picInfoSrc list (falling back to picSrc) and load it into
				// the foreign panel's scenic_pic view; others load into iconView.
				if(scenic.isForeign == 1){
					int resourceId = R.id.scenic_pic;
					
					String infoFirstUrl = firstPicInfoSrc();
					String infoUrl = "http://image.host.example" + infoFirstUrl;
					
					if (!NetworkUtils.isNetworkAvailable()) {
						infoUrl = infoFirstUrl;
					}
					findViewById(R.id.foreign_scenic).findViewById(resourceId).setOnClickListener(new ImageClickListener(this));
					AsyncImageLoad.getIntance().loadImageType(infoUrl,
							(ImageView) findViewById(R.id.foreign_scenic).findViewById(resourceId),
							new AsyncImageLoad.ImageData(null, 4));
				} else {
					AsyncImageLoad.getIntance().loadImage(url, iconView, null);
				}
			}
	}

	/**
	 * Overwrites the latitude and longitude fields as a side effect and reports true unless both
	 * values are exactly 0.
	 */
	final boolean hasCoordinates() {
		boolean result = false;
		boolean isChina = PreferenceUtils.getBooleanOrFalse(this, "isChina");
		if (scenic != null) {
			if (isChina) {
				this.latitude = scenic.latitudeBaidu;
				this.longitude = scenic.longitudeBaidu;
			} else {
				this.latitude = scenic.latitudeGoogle;
				this.longitude = scenic.longitudeGoogle;
			}
			if (this.longitude != 0d || this.latitude != 0d) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns the last entry of the parsed picSrc array; for example, ["a.jpg","b.jpg"] gives
	 * "b.jpg". Returns null when the field is blank or unparsable.
	 */
	private String firstPicSrc() {
		String url = null;
		if (scenic != null && !TextViewUtils.isBlank(scenic.picSrc)) {
			String[] urls = parsePicList(scenic.picSrc);
			if (urls != null) {
				url = urls[urls.length - 1];
			}
		}
		return url;
	}

	/**
	 * A blank picInfoSrc falls back to the picSrc result.
	 */
	final String firstPicInfoSrc() {
		String url = null;
		if (scenic != null) {
			if (TextViewUtils.isBlank(scenic.picInfoSrc)) {
				url = firstPicSrc();
			} else {
				String[] urls = parsePicList(scenic.picInfoSrc);
				if (urls != null) {
					url = urls[urls.length - 1];
				}
			}
		}
		return url;
	}

	/**
	 * Each element becomes its toString value. An empty array or malformed JSON yields null, which
	 * the callers check.
	 */
	private String[] parsePicList(String picListJSON) {
		String[] picList = null;
		if (!TextUtils.isEmpty(picListJSON)) {
			try {
				JSONArray array = new JSONArray(picListJSON);
				int len = array.length();
				if (len >= 1) {
					picList = new String[len];
					Object obj;
					for (int i = 0; i < len; i++) {
						obj = array.get(i);
						if (obj != null) {
							picList[i] = obj.toString();
						}
					}
					return picList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return picList;
	}

	/**
	 * Closes the dialog only if it is still showing, and drops the reference.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
