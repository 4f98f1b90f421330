package com.renlenex.onebyone.ui.itinerary;

import android.view.View;
import android.widget.AdapterView;

import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

/**
 * A long press on an itinerary asks for its offline package (8106, sent as a download-init
 * command with the itinerary id as tag), which InitDownLoadCommand stores and queues; its answer
 * comes back as the message to show.
 */
class ZipDownloadClickListener implements AdapterView.OnItemLongClickListener, ResponseListener {
	final ItineraryListActivity activity;

	ZipDownloadClickListener(ItineraryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Itinerary itinerary = (Itinerary) parent.getItemAtPosition(position);
		if (itinerary == null) {
			return false;
		}
		// -1 asks for every package of the user, so one listed before is offered again.
		Request request = GenerateRequest.getItineraryZipsRequest(-1,
				PreferenceUtils.getPhone(OneByOneTravelApplication.instance));
		request.tag = itinerary.itineraryId;
		OneByOneTravelApplication.instance.sendRequest(this, request, 2);
		return true;
	}

	public void onSuccess(ResponseData data) {
		UtilToast.showShortToast(data.errorMsg);
		activity.refreshList();
	}

	public void onError(ResponseData data) {
		UtilToast.showShortToast(data.errorMsg);
	}
}
