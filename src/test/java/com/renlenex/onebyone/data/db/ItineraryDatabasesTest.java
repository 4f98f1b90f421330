/*
 * Checks itinerary storage and sort orders under the DeviceRunner. A route detail is stored item
 * by item and rebuilt into days, and a package list is merged with the stored download state.
 * Trips, packages and members are also compared. Each test starts with a logged-in user and it1 as
 * the current itinerary.
 */
package com.renlenex.onebyone.data.db;

import static org.junit.Assert.assertEquals;

import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.data.model.ItineraryDetail;
import com.renlenex.onebyone.data.model.ItineraryZip;
import com.renlenex.onebyone.data.model.MemberInfo;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.ResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(DeviceRunner.class)
public class ItineraryDatabasesTest {

	@Before
	public void setUp() {
		Screens.loggedIn("13800000000", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it1");
	}

	@Test
	public void anItineraryDetailIsStoredAndRebuiltDayByDay() throws Exception {
		// The JSON lists day 2 before day 1, and day 1's items with sequence 2 before sequence 1,
		// so the asserts below show that the rebuilt route is ordered by date and by sequence, not
		// by input order.
		ItineraryDetail detail = ResponseParser.fromJson("{\"itineraryId\":\"it1\",\"itineraryName\":\"Trip\","
				+ "\"endDate\":\"2024-05-03 18:00:00\",\"guideName\":\"Li\",\"itineraryRoutes\":["
				+ "{\"dayIndex\":2,\"scheduleDate\":\"2024-05-02\",\"routeItems\":[{\"id\":\"s2\",\"tripItemId\":3,\"name\":\"Museum\",\"sequence\":1,\"longitudeBaidu\":116.5}]},"
				+ "{\"dayIndex\":1,\"scheduleDate\":\"2024-05-01\",\"routeItems\":[{\"id\":\"s1\",\"tripItemId\":2,\"name\":\"Lake\",\"sequence\":2},"
				+ "{\"id\":\"-1\",\"tripItemId\":1,\"name\":\"Airport\",\"sequence\":1,\"specialData\":\"T3\"}]}]}", ItineraryDetail.class);
		ItenarayItemDatabase database = new ItenarayItemDatabase();
		// Removing earlier rows for it1 keeps the rebuilt route to the two days written here.
		database.clearByItenararyId("it1");
		database.updateAll(ItenarayItemDatabase.convertToItems(detail));

		// A fresh instance reads the rows back, so the result comes from storage rather than from
		// the object that wrote them.
		ItineraryDetail rebuilt = ItenarayItemDatabase.convertToRoute(new ItenarayItemDatabase().getItemsByItenarayId("it1"));
		assertEquals("2024-05-03 18:00:00", rebuilt.endDate);
		assertEquals("Li", rebuilt.guideName);
		assertEquals(2, rebuilt.routeItems.size());
		assertEquals("2024-05-01", rebuilt.routeItems.get(0).scheduleDate);
		assertEquals("Airport", rebuilt.routeItems.get(0).routeItems.get(0).name);
		// The item's specialData comes back as stationName.
		assertEquals("T3", rebuilt.routeItems.get(0).routeItems.get(0).stationName);
		assertEquals("Lake", rebuilt.routeItems.get(0).routeItems.get(1).name);
		assertEquals("s2", rebuilt.routeItems.get(1).routeItems.get(0).itemId);
		assertEquals(116.5, rebuilt.routeItems.get(1).routeItems.get(0).longitudeBaidu, 0);
	}

	@Test
	public void aNewPackageListKeepsTheStoredDownloadState() throws Exception {
		ItineraryZip done = ResponseParser.fromJson("{\"itineraryId\":\"it1\",\"itineraryName\":\"Trip\",\"md5\":\"ab\"}", ItineraryZip.class);
		// Status 2 is the state that getDownFinish reports, as the assert on it1 shows; the reply
		// below carries no status at all.
		done.status = 2;
		new ItineraryZipDatabase().update(done);

		List<ItineraryZip> reply = Arrays.asList(
				ResponseParser.fromJson("{\"itineraryId\":\"it1\",\"itineraryName\":\"Trip\",\"modified\":5}", ItineraryZip.class),
				ResponseParser.fromJson("{\"itineraryId\":\"it2\",\"itineraryName\":\"Other\",\"modified\":7}", ItineraryZip.class));
		ItineraryZipDatabase database = new ItineraryZipDatabase();
		// The reply has it1 again, now with a modified time, plus a new it2; it1 must keep its
		// stored status, and no duplicate row may appear.
		database.update(reply);

		List<ItineraryZip> finished = database.getDownFinish();
		assertEquals(1, finished.size());
		assertEquals("it1", finished.get(0).getItineraryId());
		assertEquals(2, database.getAll().size());
		// This is the largest modified time in the stored rows: 7 from it2 beats 5 from it1.
		assertEquals(7, database.getMaxLastModifiedTimes());
	}

	@Test
	public void tripsAndPackagesSortLaterStartFirstAndUndatedLast() {
		String[] dates = { "", "2024-05-01", "soon", "2024-5-3", "2024-05-01" };
		// Later start dates come first, including one with an unpadded month and day; the empty
		// string and the non-date string go after every dated entry.
		List<String> expected = Arrays.asList("2024-5-3", "2024-05-01", "2024-05-01", "", "soon");
		List<Itinerary> trips = new ArrayList<Itinerary>();
		List<ItineraryZip> packages = new ArrayList<ItineraryZip>();
		for (String date : dates) {
			Itinerary trip = new Itinerary();
			trip.startDate = date;
			trips.add(trip);
			ItineraryZip zip = new ItineraryZip();
			zip.itineraryStartDate = date;
			packages.add(zip);
		}
		Collections.sort(trips);
		Collections.sort(packages);
		List<String> tripDates = new ArrayList<String>();
		List<String> packageDates = new ArrayList<String>();
		for (int i = 0; i < dates.length; i++) {
			tripDates.add(trips.get(i).startDate);
			packageDates.add(packages.get(i).itineraryStartDate);
		}
		assertEquals(expected, tripDates);
		assertEquals(expected, packageDates);
		// Equal dates give 0, so the order between them is left to the stable sort.
		assertEquals(0, trips.get(1).compareTo(trips.get(2)));
		assertEquals(0, packages.get(1).compareTo(packages.get(2)));
	}

	@Test
	public void membersAtTheSameDistanceCompareEqual() {
		MemberInfo near = new MemberInfo();
		MemberInfo far = new MemberInfo();
		MemberInfo alsoFar = new MemberInfo();
		near.distance = 2.0;
		far.distance = 5.0;
		alsoFar.distance = 5.0;
		// A larger distance compares as smaller, so sorting members puts the farther one first;
		// equal distances give 0.
		assertEquals(-1, far.compareTo(near));
		assertEquals(0, far.compareTo(alsoFar));
	}
}
