/*
 * Drives the itinerary picker against the test server as a tourist whose current itinerary is
 * it20001. It long-presses that itinerary's row to queue its offline package and polls until the
 * row reports the package as downloaded. It then removes the network and opens a scenic detail
 * whose data must come from the unpacked package. The After step cancels and resets the
 * DownloadManager singleton, so a download still running cannot reach another test.
 */
package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.download.DownloadManager;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(DeviceRunner.class)
public class ItineraryListActivityTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it20001");
	}

	@After
	public void stopDownloads() {
		DownloadManager.getInstance().cancelAll();
		DownloadManager.reset();
	}

	@Test
	public void aLongPressDownloadsTheOfflinePackageWhichThenServesTheScenicSpotsOffline() throws Exception {
		ItineraryListActivity picker = Robolectric.setupActivity(ItineraryListActivity.class);
		Screens.waitFor(() -> picker.adapter.getCount() == 3);
		assertEquals("it20001", picker.adapter.getItineraryAt(1).itineraryId);

		// The long-click position counts header views, so adapter index 1 is the header count plus
		// one; passing the bare adapter index would hit the wrong row whenever a header exists.
		int row = picker.listView.getHeaderViewsCount() + 1;
		picker.listView.getOnItemLongClickListener().onItemLongClick(picker.listView, null, row, row);
		Screens.waitFor(() -> "已加入下载！".equals(ShadowToast.getTextOfLatestToast()));
		// the picker shows what the download left in hk_itinerary_zip
		Screens.waitFor(() -> {
			// refreshList runs on every poll because the adapter holds the rows read before the
			// download ended, and isDown would otherwise keep its old value.
			picker.refreshList();
			return picker.adapter.getItineraryAt(1).isDown == 1;
		});
		// The unpacked database sits in a folder named by the login phone and the itinerary id,
		// under AppPaths.ROOT_DIR.
		assertTrue(new File(AppPaths.ROOT_DIR + "/13800000001/it20001/it20001.db").isFile());
		assertEquals("离线包已下载", Screens.text(picker.adapter.getView(1, null, new FrameLayout(picker)).findViewById(R.id.textView2)));

		// without a network the scenic spot comes from the unpacked package
		shadowOf((ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The detail activity is created only after the network is gone, so its first load already
		// sees no connection.
		Intent intent = ScenicDetailActivityTest.scenic("110108001");
		ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class, intent).setup().get();
		assertEquals("颐和园", Screens.text(detail.findViewById(R.id.scenic_name)));
	}
}
