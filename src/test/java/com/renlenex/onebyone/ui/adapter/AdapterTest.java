/*
 * Tests two adapters on edge cases of their input. One test gives a BaseItemAdapter its own
 * backing list a second time. The other gives ItineraryDetailAdapter a detail whose routes or item
 * lists are null.
 */
package com.renlenex.onebyone.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.ItineraryDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import com.renlenex.onebyone.launcher.DeviceRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(DeviceRunner.class)
public class AdapterTest {

	@Test
	public void itemsSetAgainFromTheAdaptersOwnListStay() {
		List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
		// The item view just returns convertView, because only counts and items are checked.
		BaseItemAdapter<String> adapter = new BaseItemAdapter<String>(RuntimeEnvironment.getApplication(), items) {
			@Override
			public View createItemView(int position, View convertView, LayoutInflater inflater) {
				return convertView;
			}
		};
		items.add("c");
		// The list passed in is the adapter's own. The asserts require both the list and the count
		// to keep all three items afterwards.
		adapter.setItems(items);
		assertEquals(Arrays.asList("a", "b", "c"), items);
		assertEquals(3, adapter.getCount());
	}

	@Test
	public void detailWithANullRouteOrItemListShowsTheOtherRoutes() {
		Context c = RuntimeEnvironment.getApplication();
		// The first route has a null item list, the second route is null, and the third holds two
		// items. Only the third route's items count, so there are two rows and row 1 is B.
		ItineraryDetail detail = new Gson().fromJson("{\"itineraryRoutes\":[{\"dayIndex\":1,\"routeItems\":null},null,"
				+ "{\"dayIndex\":3,\"routeItems\":[{\"name\":\"A\",\"itemType\":2},{\"name\":\"B\",\"itemType\":2}]}]}",
				ItineraryDetail.class);
		ItineraryDetailAdapter adapter = new ItineraryDetailAdapter(detail, c);
		assertEquals(2, adapter.getCount());
		assertEquals("B", adapter.getRouteItem(1).name);
		// The first row built shows its day head.
		View first = adapter.getView(0, null, new FrameLayout(c));
		assertEquals(View.VISIBLE, first.findViewById(com.renlenex.onebyone.travel.R.id.itineray_item_head).getVisibility());
	}
}
