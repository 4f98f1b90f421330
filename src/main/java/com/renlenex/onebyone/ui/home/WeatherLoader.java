package com.renlenex.onebyone.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.travel.service.LocationReceiver;
import com.renlenex.onebyone.ui.map.MapPoint;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.SafeIntParser;

import java.util.List;
import java.util.Map;

/**
 * Asks the server for the weather at the current itinerary and the last known position (8139)
 * and fills the home screen's weather block. The block stays hidden until a reply arrives.
 */
public class WeatherLoader implements ResponseListener {

	/** Icons of the weather codes 1 sunny, 2 cloudy, 3 rain. */
	private static final int[] ICONS = { R.drawable.weather_sunny, R.drawable.weather_cloudy, R.drawable.weather_rain };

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
		// the location services' MapPoint holds the latitude as longitude and the reverse
		String longitude = mp == null ? "" : String.valueOf(mp.getLatitude());
		String latitude = mp == null ? "" : String.valueOf(mp.getLongitude());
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
		weatherCity.setText(result.get("city") + " " + result.get("weather"));
		weatherLowHighTemp.setText(result.get("lowTemp") + "~" + result.get("highTemp") + "℃");
		int code = SafeIntParser.parseIntSafe(String.valueOf(result.get("weatherCode")));
		weatherIcon.setImageResource(code >= 1 && code <= ICONS.length ? ICONS[code - 1] : 0);
		weatherLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(ResponseData data) {
	}
}
