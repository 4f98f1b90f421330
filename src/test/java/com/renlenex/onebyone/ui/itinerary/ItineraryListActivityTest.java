package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.download.DownloadManager;
import com.renlenex.onebyone.travel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ItineraryListActivityTest extends ItineraryTestSupport {

	@After
	public void stopDownloads() {
		DownloadManager.getInstance().cancelAll();
		DownloadManager.reset();
	}

	@Test
	public void aLongPressDownloadsTheOfflinePackageWhichThenServesTheScenicSpotsOffline() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ItineraryListActivity picker = Robolectric.setupActivity(ItineraryListActivity.class);
		await(() -> picker.adapter.getCount() == 3);
		assertEquals("it20001", picker.adapter.getItineraryAt(1).itineraryId);

		int row = picker.listView.getHeaderViewsCount() + 1;
		picker.listView.getOnItemLongClickListener().onItemLongClick(picker.listView, null, row, row);
		await(() -> "已加入下载！".equals(ShadowToast.getTextOfLatestToast()));
		// the picker shows what the download left in hk_itinerary_zip
		await(() -> {
			picker.refreshList();
			return picker.adapter.getItineraryAt(1).isDown == 1;
		});
		assertTrue(new File(AppPaths.ROOT_DIR + "/" + PHONE + "/it20001/it20001.db").isFile());
		TextView mark = (TextView) picker.adapter.getView(1, null, new FrameLayout(picker)).findViewById(R.id.textView2);
		assertEquals("离线包已下载", mark.getText().toString());

		// without a network the scenic spot comes from the unpacked package
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = ScenicDetailActivityTest.scenic("110108001");
		ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class, intent).setup().get();
		assertEquals("颐和园", ((TextView) detail.findViewById(R.id.scenic_name)).getText().toString());
	}
}
