package com.renlenex.onebyone.ui.wifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Wi-Fi centre gets its layout and its @InjectView fields, private ones too, from
 * Inject.inject alone.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectTest {

	@Test
	public void injectSetsTheLayoutAndFillsTheAnnotatedFields() {
		OneByOneTravelApplication.instance.timer.cancel();
		WifiControlCenter center = Robolectric.buildActivity(WifiControlCenter.class).create().get();

		assertNotNull(center.centerList);
		assertSame(center.findViewById(R.id.listView1), center.centerList);
		assertSame(center.findViewById(R.id.wifi_net_error), center.netErrorView);
		// onCreate writes the title through the private titleView field.
		assertEquals(center.getString(R.string.wifi_control_center_title),
				((TextView) center.findViewById(R.id.currText)).getText().toString());
	}
}
