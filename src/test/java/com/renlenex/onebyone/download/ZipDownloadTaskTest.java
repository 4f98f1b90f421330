/*
 * Drives ZipDownloadTask for the package of trip it20001 and checks the task's final state. The
 * package is found in setUp through the itinerary-zips request to the app's server. Each test puts
 * a half package, a whole one or no file at the task's own target path before run() starts the
 * task and waits for it. Success means status Finish, zip.status 2 and the unpacked database on
 * disk; a failure means status Error with a message.
 */
package com.renlenex.onebyone.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.data.model.ItineraryZip;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** The checks the offline package download rests on: size, MD5, resume, free space. */
@RunWith(DeviceRunner.class)
public class ZipDownloadTaskTest {
	private ItineraryZip zip;
	private File unpacked;

	@Before
	public void askForThePackage() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it20001");
		// zip stays null if no package has id it20001, and every test then fails on it.
		for (Object z : (List<?>) Screens.send(GenerateRequest.getItineraryZipsRequest(-1, "13800000001")).result.get("itineraryZips")) {
			if (((ItineraryZip) z).getItineraryId().equals("it20001")) zip = (ItineraryZip) z;
		}
		// The unpacked database's path, under the phone and trip directories.
		unpacked = new File(AppPaths.ROOT_DIR + "/13800000001/it20001/it20001.db");
	}

	private DownloadProgress run() throws Exception {
		ZipDownloadTask task = new ZipDownloadTask(zip);
		task.startDownload();
		// Waits at most 20 seconds; the state is read whether or not the thread has finished.
		task.join(20000);
		return task.state;
	}

	private byte[] packageBytes() throws Exception {
		// Reads the same package straight from the image host, so a partial file holds the real
		// leading bytes.
		try (InputStream in = new URL("http://image.example" + zip.getDownloadUrl()).openStream()) {
			return in.readAllBytes();
		}
	}

	private void partialFile(byte[] bytes) throws Exception {
		// buildFilePath gives the path the task writes to, so a file placed here is what it
		// resumes from or skips.
		File file = new File(ZipDownloadTask.buildFilePath(zip.getDownloadUrl()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}

	@Test
	public void aPartialFileIsResumedAndUnpacked() throws Exception {
		byte[] all = packageBytes();
		// The first half of the bytes, for example 500 of 1000, leaves the task to fetch the rest.
		partialFile(Arrays.copyOf(all, all.length / 2));
		DownloadProgress state = run();
		assertEquals(state.message, Status.Finish, state.status);
		assertEquals(2, zip.status);
		assertTrue(unpacked.isFile());
	}

	@Test
	public void aFileOfTheFullSizeIsNotFetchedAgain() throws Exception {
		partialFile(packageBytes());
		// The download path now leads nowhere, so finishing proves the full-size file was used
		// without a fetch.
		zip.setDownloadUrl("/missing/" + new File(zip.getDownloadUrl()).getName());
		DownloadProgress state = run();
		assertEquals(state.message, Status.Finish, state.status);
		assertTrue(unpacked.isFile());
	}

	@Test
	public void aWrongMd5OrTooLittleSpaceStopsTheDownload() throws Exception {
		// A digest the package can't match, so the check after the download fails.
		zip.setMd5Value("0123456789abcdef0123456789abcdef");
		DownloadProgress state = run();
		assertEquals(Status.Error, state.status);
		assertEquals("MD5值验证失败，文件下载错误.", state.message);
		assertFalse(unpacked.exists());

		// a retry is queued again (DownloadManager.enqueue sets status 1) and starts without the file
		zip.status = 1;
		new File(ZipDownloadTask.buildFilePath(zip.getDownloadUrl())).delete();
		// One free and one available block out of 100000 leaves too little space for the package.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1, 1);
		state = run();
		assertEquals(Status.Error, state.status);
		assertEquals("磁盘空间不足", state.message);
	}
}
