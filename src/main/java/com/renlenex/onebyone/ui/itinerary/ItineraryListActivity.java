/*
 * Lists the user's itineraries, with pull-to-refresh. Each refresh requests up to 100 itineraries
 * for the saved phone and login type and replaces the local itinerary table with the response. It
 * then reloads the list from the database and marks itineraries whose package download has
 * finished. Tapping a row either returns the chosen id to the caller with result code 1 or opens
 * ItineraryActivity directly, depending on the "result" extra. When loading fails and nothing is
 * cached, the screen finishes with result code 2.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.Inject.Inject;
import com.renlenex.Inject.InjectActivity;
import com.renlenex.Inject.InjectView;
import com.renlenex.onebyone.data.db.ItineraryDatabase;
import com.renlenex.onebyone.data.db.ItineraryZipDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.data.model.ItineraryZip;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.adapter.ItineraryListAdapter;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

@InjectActivity(id = R.layout.itineraties)
public class ItineraryListActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, ResponseListener, PushListListener {

	@InjectView(id = R.id.currText)
	TextView titleView;

	@InjectView(id = R.id.list)
	ListView listView;
	View loadMoreView;
	View footerLayout;
	PushListHelper pushListHelper;
	ItineraryListAdapter adapter;
	List<Itinerary> itineraries;

	View.OnClickListener loadMoreListener = new LoadMoreClickListener(this);

	private int pageIndex;
	private boolean showResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Inject.inject(this);
		titleView.setText(R.string.itineraries_title);
		if (itineraries == null)
			itineraries = new ArrayList<Itinerary>();
		adapter = new ItineraryListAdapter(this, itineraries);
		// The default of true means a caller that does not pass the extra gets the pick back as a
		// result instead of a new screen.
		showResult = getIntent().getBooleanExtra("result", true);
		View footer = LayoutInflater.from(this).inflate(R.layout.list_foot,
				null, false);
		footerLayout = footer.findViewById(R.id.layout1);
		loadMoreView = footer.findViewById(R.id.layout2);
		loadMoreView.setOnClickListener(loadMoreListener);
		listView.addFooterView(footer);
		// The load-more row stays hidden until refreshList finds more than 20 itineraries.
		loadMoreView.setVisibility(View.GONE);

		pushListHelper = new PushListHelper(listView, this);
		pushListHelper.refresh();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new ZipDownloadClickListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted past the header rows before indexing itineraries; the
		// footer row holds none.
		position = position - listView.getHeaderViewsCount();
		if (position < 0 || position >= itineraries.size()) return;
		Intent intent = new Intent(ItineraryListActivity.this,
				ItineraryActivity.class);
		intent.putExtra("itinerary_name", itineraries.get(position).itineraryName);
		intent.putExtra("itinerary_id", itineraries.get(position).itineraryId);
		if (showResult) {
			// ItineraryActivity.onActivityResult reads "itinerary_id" from this intent when the
			// result code is 1.
			setResult(1, intent);
		} else {
			startActivity(intent);
		}
		finish();
	}

	private void requestItineraries() {
		Request request = GenerateRequest.getItineraryListRequest(
				PreferenceUtils.getPhone(OneByOneTravelApplication.instance),
				PreferenceUtils
						.getLoginType(OneByOneTravelApplication.instance),
				pageIndex, 100);
		requestWithListener(pushListHelper.wrapListener(this), request);
	}

	@Override
	public void onSuccess(ResponseData data) {
		if (data != null && data.result != null) {
			Object obj = data.result.get("itineraries");
			List<Itinerary> received = new ArrayList<Itinerary>();
			if (obj instanceof Itinerary) {
				received.add((Itinerary) obj);
			} else if (obj instanceof List) {
				received.addAll((List<Itinerary>) obj);
			}
			for (Itinerary itinerary : received) {
				if (itinerary != null) {
					// Each entry is stamped with the current login type, the same value
					// refreshList passes to getAll when reading back.
					itinerary.membertype = PreferenceUtils.getLoginType(OneByOneTravelApplication.instance);
				}

			}
			ItineraryDatabase itineraryDatabase = new ItineraryDatabase();
			try {
				// The whole table is cleared before the write, so the database holds only the
				// latest response.
				itineraryDatabase.clear();
				itineraryDatabase.update(received);
			} catch (OpenDatabaseException e) {
				e.printStackTrace();
			}
			refreshList();
		}
	}

	@Override
	public void onError(ResponseData data) {
		UtilToast.showShortToast(data.errorMsg);
		refreshList();
		if (adapter == null || adapter.getCount() <= 0) {
			// Result code 2 makes ItineraryActivity show its network error.
			setResult(2);
			finish();
		}
	}

	public void refreshList() {
		try {
			itineraries = new ItineraryDatabase().getAll(PreferenceUtils
					.getLoginType(OneByOneTravelApplication.instance));
			ItineraryZipDatabase zipDatabase = new ItineraryZipDatabase();
			List<ItineraryZip> downFinish = zipDatabase.getDownFinish();
			for (Itinerary itinerary : itineraries) {
				for (ItineraryZip itineraryZip : downFinish) {
					// The scan stops at the first zip record with a matching id. The itinerary is
					// marked downloaded only if that record's status is 2.
					if (itinerary.itineraryId.equals(itineraryZip.getItineraryId())) {
						if (itineraryZip.status == 2) {
							itinerary.isDown = 1;
						}
						break;
					}
				}
			}
			// Once shown, the load-more row is not hidden again within this class.
			if (itineraries.size() > 20) {
				loadMoreView.setVisibility(View.VISIBLE);
				loadMoreView.setOnClickListener(loadMoreListener);
			}
			adapter.setItineraries(itineraries);
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing without a result returns the default cancelled code, which ItineraryActivity
		// ignores because it only handles codes 1 and 2.
		finish();
	}

	protected void onPause() {
		super .onPause();
		overridePendingTransition(R.anim.slide_left, R.anim.alpha_out);
	}

	@Override
	public void onRefresh() {
		requestItineraries();
	}
}
