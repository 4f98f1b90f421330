package com.renlenex.onebyone.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.image.AsyncImageLoad;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.service.LocationReceiver;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

/**
 * Asks the server for the weather at the current itinerary and the last known position (8139)
 * and fills the home screen's weather block. The block stays hidden until a reply arrives.
 */
public class WeatherLoader implements ResponseListener {

	private View weatherLayout;
	private ImageView weatherIcon;
	private TextView weatherTemp;
	private TextView weatherCity;
	private TextView weatherLowHighTemp;

	/**
	 * views: 0 the block, 1 the icon, 2 the temperature, 3 the city, 4 the low and high
	 * temperatures.
	 */
	public void bindViews(List<View> views) {
		weatherLayout = views.get(0);
		weatherIcon = (ImageView) views.get(1);
		weatherTemp = (TextView) views.get(2);
		weatherCity = (TextView) views.get(3);
		weatherLowHighTemp = (TextView) views.get(4);
		MapPoint mp = LocationReceiver.getInstance().getLocation();
		String longitude = mp == null ? "" : String.valueOf(mp.getLongitude());
		String latitude = mp == null ? "" : String.valueOf(mp.getLatitude());
		OneByOneTravelApplication.instance.sendPost(this, GenerateRequest.getweatherRequest(
				PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance), longitude, latitude));
	}

	@Override
	public void onSuccess(ResponseData data) {
		if (data == null || data.result == null) {
			return;
		}
		Map<String, Object> result = data.result;
		weatherTemp.setText(result.get("temperature") + "℃");
		weatherCity.setText((String) result.get("city"));
		weatherLowHighTemp.setText(result.get("low") + "~" + result.get("high") + "℃");
		AsyncImageLoad.getIntance().loadImage((String) result.get("icon"), weatherIcon, null);
		weatherLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(ResponseData data) {
	}
}
