/*
 * Shows the sights of one scenic region in a grid, taking the region id and the title from the
 * launching intent. loadSights first reads the region's map from the local MapDatabase; when that
 * yields no sights and a server query is allowed, it sends a sight list request through request,
 * and the onSuccess and onError overrides handle the replies. onSuccess fills the grid from the
 * reply's normalSights and saves them to the database, while onError falls back to local data
 * without querying again. Tapping a sight with a non-empty sightId opens its detail screen.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.MapDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.travel.BaseFragmentActivity;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SightWallActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	GridView gridView;
	TextView titleView;
	
	private String sightName;
	public String scenicRegionId;
	
	SightAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sight_list);
		
		this.titleView = (TextView)findViewById(R.id.currText);
		
		sightName = getIntent().getStringExtra("name");
		gridView = (GridView) findViewById(R.id.grid);
		
		titleView.setText(sightName);
		
		// scenicRegionId must be set before loadSights, which uses it both to open the database
		// and as the lookup key.
		scenicRegionId = getIntent().getStringExtra("scenicRegionId");
		
		
		
		showLoading();
		
		gridView.setOnItemClickListener(this);
		
		loadSights(true);
	}
	
	@Override
	public void onSuccess(ResponseData data) {
		super.onSuccess(data);
		
		List<Sight> allSights = new ArrayList<Sight>();
		// A reply with no result stops here: nothing is stored and the grid's adapter is left as
		// it was.
		if (data.result == null) {
			UtilToast.showShortToast("暂无数据");
			hideLoading();
			return;
		}
		ScenicRegionMap map = new ScenicRegionMap();
		
		// normalSights may arrive as a single NormalSight or as a List, and both forms are copied
		// into the grid list and into a new map for storage. A missing key or any other type gives
		// an empty grid, and the saved map's normalSights is not set here.
		Object ns = data.result.get("normalSights");
		if (ns != null && ns instanceof NormalSight) {
			allSights.add((NormalSight) ns);
			map.normalSights = new ArrayList<NormalSight>();
			map.normalSights.add((NormalSight) ns);
		} else if (ns != null && ns instanceof List) {
			allSights.addAll((List) ns);
			map.normalSights = new ArrayList<NormalSight>();
			map.normalSights.addAll((List) ns);
		}
		adapter = new SightAdapter(this, allSights);
		gridView.setAdapter(adapter);
		hideLoading();
		
		// The database write comes after the grid is shown, and a failure to open it is only
		// logged.
		try {
			MapDatabase db = new MapDatabase(scenicRegionId);
			db.updateScenicMap(map);
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onError(ResponseData data) {
		super.onError(data);
		
		hideLoading();
		// Passes false so that an empty cache shows an empty grid instead of sending another
		// request, which would repeat the same failure.
		loadSights(false);
		
		UtilToast.showToast("暂无数据", UtilToast.ToastDisplayTime.TOAST_DISPLAY_SHORT);
	}
	
	
	/**
	 * Shows whatever sights the local map for scenicRegionId holds; with queryServerIfNull true
	 * and nothing stored, it requests the list from the server instead and leaves the loading
	 * indicator up.
	 */
	public void loadSights(boolean queryServerIfNull) {
		List<Sight> sights = new ArrayList<Sight>();
		
		try {
			MapDatabase db = new MapDatabase(scenicRegionId);
			ScenicRegionMap srm = db.getScenicMap(scenicRegionId);
			if (srm.normalSights != null) {
				sights.addAll(srm.normalSights);
			}
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so a database that fails to open is treated like an empty one:
			// it either sends the server request or shows an empty grid.
			if (sights.isEmpty() && queryServerIfNull) {
				request(GenerateRequest.getSightListRequest(scenicRegionId));
			} else {
				adapter = new SightAdapter(this, sights);
				gridView.setAdapter(adapter);
				hideLoading();
			}
		}
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with an empty sightId ignore taps.
		if (!TextUtils.isEmpty(adapter.getSight(position).sightId)) {
			Intent intent = new Intent(this, SightDetailActivity.class);
		    intent.putExtra("sight", adapter.getSight(position));
		    startActivity(intent);
		}
	}
}
