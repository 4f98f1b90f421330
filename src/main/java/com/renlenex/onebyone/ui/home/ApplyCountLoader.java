package com.renlenex.onebyone.ui.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.ui.WindmilNavigation;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.List;

/**
 * For the guide: asks how many data-plan applications of the current itinerary wait for him
 * (8136) and shows that number on the grid's flow cell.
 */
public class ApplyCountLoader implements ResponseListener {

	private AdapterView<?> grid;

	/**
	 * views: 0 the home grid.
	 */
	public void bindViews(List<View> views) {
		grid = (AdapterView<?>) views.get(0);
		OneByOneTravelApplication.instance.sendPost(this, GenerateRequest.getApplyingCountRequest(
				PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance)));
	}

	@Override
	public void onSuccess(ResponseData data) {
		if (data == null || data.result == null || WindmilNavigation.flowItem == null) {
			return;
		}
		int count = 0;
		try {
			count = Integer.parseInt(String.valueOf(data.result.get("count")));
		} catch (NumberFormatException e) {
			// no count: no badge
		}
		WindmilNavigation.flowItem.total = count > 0 ? String.valueOf(count) : "";
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onError(ResponseData data) {
	}
}
