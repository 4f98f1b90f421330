/*
 * Runs the app inside Robolectric as an interactive phone. main runs the single JUnit test run(),
 * which launches the app's entry screen, lets the main looper settle, prints the screen, then
 * reads commands from standard input and settles for half a second after each. command finds views
 * in the front window (an open dialog, else the top screen) and sends them clicks, touches, keys
 * or text, or changes the phone's state. settle runs main-looper tasks one at a time and calls
 * follow after each; follow turns the intents the app started or stopped into activities and
 * services, closes finished screens with their results, and refreshes the web views and task list.
 */
package com.renlenex.onebyone.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.shadow.api.Shadow;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start of the app on this machine: Robolectric plays the phone. It creates the application from the
 * manifest, launches OneByOneTravelActivity, follows each activity and service that is started or finished, and takes
 * the user's lines from standard input (type "help"). It is the phone's part and no more. Screenshots need
 * Robolectric's native graphics (-Drobolectric.graphicsMode=NATIVE, which start.sh gives where the native runtime
 * has a build for the machine).
 */
@RunWith(DeviceRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class Launcher {

	/**
	 * Printed by "help"; each command named here is a case in command's switch, so a new case
	 * needs a line here too.
	 */
	private static final String HELP = "commands:\n"
			+ "  show                      the screen: activity, visible texts with their id names, open dialog\n"
			+ "  tap ID [N]                click the view with that id name (the Nth match, from 0; in an open dialog only)\n"
			+ "  longtap ID [N]            long-click it\n"
			+ "  taptext TEXT              click the shown view with that text (e.g. a choice in a dialog)\n"
			+ "  touch ID X Y              touch the view at X,Y (pixels in the view)\n"
			+ "  drag ID X1 Y1 X2 Y2       drag a finger across the view\n"
			+ "  pinch ID FROM TO          two fingers from FROM to TO pixels apart (spread: zoom in)\n"
			+ "  type ID TEXT              type TEXT into a text field (replaces its text)\n"
			+ "  rate ID N                 set a rating bar\n"
			+ "  pick ID ROW               pick row ROW (from 0) of a list\n"
			+ "  longpick ID ROW           long-press that row (a context menu opens as a dialog, if the app has one)\n"
			+ "  back                      press the Back key (an open dialog gets it first)\n"
			+ "  wait [SECONDS]            let requests come back (default 3)\n"
			+ "  broadcast ACTION [K=V..]  send a broadcast with string extras (K:int=V for an int)\n"
			+ "  location LAT LNG          the phone's GPS gets a fix there\n"
			+ "  gms on|off                install or remove Google Play services, the Baidu Map app and a Google Maps app\n"
			+ "  network on|off            the phone has a network connection, or none (its requests then fail)\n"
			+ "  sdcard on|off             the phone's SD card mounted or removed\n"
			+ "  start                     start the app again once its screens are closed, as tapping its icon\n"
			+ "  hangup                    the far side hangs up the current call\n"
			+ "  answer URI|cancel         answer the outside app that the app opened for a result (e.g. a contact)\n"
			+ "  shot FILE.png             save a screenshot\n"
			+ "  quit";

	/**
	 * The app's open screens, bottom to top: start appends, finish removes, top() reads the last
	 * one. Entry i here and entry i in requestCodes belong to the same screen.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * The request code each screen was started with, -1 for none; finish passes it to the screen
	 * below's onActivityResult only when it is 0 or more.
	 */
	private final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * Running services by class name, in start order; startService creates each one once, and
	 * stopService removes and destroys it.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/**
	 * Web views that loadPages has already hooked; weak keys let the views of closed screens be
	 * collected without being removed here, and membership makes the hook run once per view.
	 */
	private final java.util.Set<WebView> pages = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
	/** The phone's address book: contact id, name, number. */
	private static final String[][] PHONE_CONTACTS = { { "1", "张明", "13912345678" }, { "2", "Anna Smith", "+1 555 0100" },
			{ "2", "Anna Smith", "13700001111" } };
	/**
	 * Printed by start when the app asks for a contact; it lists the same ids as PHONE_CONTACTS,
	 * which "answer" expects.
	 */
	private static final String PHONE_CONTACTS_TEXT = "1 张明 13912345678, 2 Anna Smith +1 555 0100 / 13700001111";
	/**
	 * The connection active before the first "network" command, kept so that "network on" can
	 * restore it after "off" has set none.
	 */
	private NetworkInfo network;
	/**
	 * The intent no activity here could open, waiting for "answer"; only a start for a result is
	 * kept, and outsideRequest holds its code.
	 */
	private Intent outside;
	private int outsideRequest;
	private Application app;
	private Intent launch;
	/**
	 * The JVM resolver's original hosts-file value, read on the first lookups call so that
	 * "network on" puts it back.
	 */
	private Object hostsFile;
	/**
	 * Counts every start handed to a service, so each onStartCommand gets a new id: 1, 2, 3 and so
	 * on.
	 */
	private int startId;
	/**
	 * How many toasts have already been reported, so reportToasts prints each new count once.
	 */
	private int toasts;

	/**
	 * Runs this class through JUnit so that DeviceRunner sets the phone up; prints each failure's
	 * trace and exits 0 only when run succeeded.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The only test; it lasts until standard input ends or the user types "quit".
	 */
	@Test
	public void run() throws Exception {
		// the phone fires the app's alarms (location upload, sync retry) when their time comes
		ShadowAlarmManager.setAutoSchedule(true);
		app = RuntimeEnvironment.getApplication();
		PhoneContacts.install(PHONE_CONTACTS);
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// With no launcher activity in the manifest, the main activity is named directly.
		if (launch == null) {
			launch = new Intent(Intent.ACTION_MAIN).setClassName(app, "com.renlenex.onebyone.travel.OneByOneTravelActivity");
		}
		// Request code -1, so when this screen closes no result is delivered anywhere.
		start(launch, -1);
		// Three seconds so the first screen's requests can come back before the first show.
		settle(3);
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		System.out.print("> ");
		System.out.flush();
		// Blank lines and lines starting with # are skipped but still get a prompt, so a piped
		// script can carry comments; the loop also ends when input runs out.
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.equals("quit")) {
				break;
			}
			if (!line.isEmpty() && !line.startsWith("#")) {
				try {
					// A failing command (an unknown id, a missing argument, a bad number) is
					// printed and the loop goes on.
					command(line);
				} catch (Exception e) {
					System.out.println("! " + e);
					e.printStackTrace();
				}
				// Half a second of looper time lets a click's effects (a new screen, a dialog, a
				// toast) appear before the next prompt.
				settle(0.5);
			}
			System.out.print("> ");
			System.out.flush();
		}
	}

	private void command(String line) throws Exception {
		// At most three words: the command, its first argument and the rest unsplit, so "type note
		// hello world" gives "hello world" as one text; commands with more arguments split the
		// line again.
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "help":
			System.out.println(HELP);
			break;
		case "show":
			show();
			break;
		case "tap":
			// The optional third word picks among matches: "tap item 2" clicks the third visible
			// view with id item.
			find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0).performClick();
			break;
		case "longtap":
			find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0).performLongClick();
			break;
		case "taptext":
			// Everything after the first space, so a text with spaces such as "Save all" stays
			// whole.
			findText(line.substring(line.indexOf(' ') + 1).trim()).performClick();
			break;
		case "longpick": {
			AdapterView<?> list = (AdapterView<?>) find(w[1], 0);
			// ROW counts data rows from 0, while positions count header views too, and getChildAt
			// counts only laid-out children from the first visible one: one header and row 2 give
			// position 3, and with position 1 first visible that is child 2.
			int position = Integer.parseInt(w[2]) + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
			list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
			break;
		}
		case "gms": {
			// Play services, and the outside map apps the app hands a point to: Baidu Map, and a Google Maps app,
			// found by its launcher activity com.google.android.maps.MapsActivity
			ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			// Removed in both cases, so "on" adds it back exactly once and "off" leaves no
			// activity behind.
			shadowOf(app.getPackageManager()).removeActivity(maps);
			// Any word other than "on" removes all three packages.
			for (String name : new String[] { "com.google.android.gms", "com.baidu.BaiduMap", maps.getPackageName() }) {
				if (w[1].equals("on")) {
					PackageInfo pkg = new PackageInfo();
					pkg.packageName = name;
					pkg.applicationInfo = new ApplicationInfo();
					pkg.applicationInfo.packageName = name;
					pkg.applicationInfo.enabled = true;
					shadowOf(app.getPackageManager()).installPackage(pkg);
				} else {
					shadowOf(app.getPackageManager()).removePackage(name);
				}
			}
			if (w[1].equals("on")) {
				// MAIN with LAUNCHER, so a query for the maps package's launcher activity finds
				// this component.
				IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
				launcher.addCategory(Intent.CATEGORY_LAUNCHER);
				shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
				shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, launcher);
			}
			break;
		}
		case "start":
			// Only once every screen has closed; with screens open a new launch would stack a
			// second copy.
			if (stack.isEmpty()) {
				start(launch, -1);
			} else {
				System.out.println("? the app's screens are still open");
			}
			break;
		case "hangup":
			// A false return means no call was there to end.
			if (!org.linphone.core.LinphoneCore.farSideHangsUp()) {
				System.out.println("? no call is running");
			}
			break;
		case "touch": {
			String[] p = line.split("\\s+");
			float x = Float.parseFloat(p[2]);
			float y = Float.parseFloat(p[3]);
			// Two equal points make a down, a move of zero distance and an up at X,Y, which the
			// view takes as a tap.
			gesture(find(p[1], 0), new float[][] { { x, y }, { x, y } }, null);
			break;
		}
		case "drag": {
			String[] p = line.split("\\s+");
			float x1 = Float.parseFloat(p[2]);
			float y1 = Float.parseFloat(p[3]);
			float x2 = Float.parseFloat(p[4]);
			float y2 = Float.parseFloat(p[5]);
			// Seven points, six equal steps, both ends included: from 0,0 to 60,120 x goes 0, 10 …
			// 60 and y goes 0, 20 … 120.
			float[][] path = new float[7][];
			for (int n = 0; n < path.length; n++) {
				path[n] = new float[] { x1 + (x2 - x1) * n / 6, y1 + (y2 - y1) * n / 6 };
			}
			gesture(find(p[1], 0), path, null);
			break;
		}
		case "pinch": {
			String[] p = line.split("\\s+");
			View view = find(p[1], 0);
			float from = Float.parseFloat(p[2]);
			float to = Float.parseFloat(p[3]);
			// Seven spans in six equal steps: from 100 to 400 gives 100, 150 … 400.
			float[] spans = new float[7];
			for (int n = 0; n < spans.length; n++) {
				spans[n] = from + (to - from) * n / 6;
			}
			gesture(view, null, spans);
			break;
		}
		case "network": {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Read once, while the connection is still up; after "off" the active network is null,
			// so reading it later would lose it.
			if (network == null) {
				network = cm.getActiveNetworkInfo();
			}
			// Any word other than "on" takes the connection away.
			shadowOf(cm).setActiveNetworkInfo(w[1].equals("on") ? network : null);
			// Name resolution is cut or restored with it, because the app's requests go through
			// the JVM's own sockets rather than the shadowed connectivity service.
			lookups(w[1].equals("on"));
			break;
		}
		case "sdcard":
			// Any word other than "on" reports the card as removed.
			ShadowEnvironment.setExternalStorageState(w[1].equals("on") ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
			break;
		case "answer":
			// outside is cleared after every answer or cancel, so each outside request gets one
			// answer.
			if (outside == null || stack.isEmpty()) {
				System.out.println("? no outside app is waiting");
			} else if (w[1].equals("cancel")) {
				// Delivered to whichever screen is on top now, with no data.
				shadowOf(top()).callOnActivityResult(outsideRequest, Activity.RESULT_CANCELED, null);
			} else {
				shadowOf(top()).callOnActivityResult(outsideRequest, Activity.RESULT_OK,
						new Intent().setData(android.net.Uri.parse(w[1])));
			}
			outside = null;
			break;
		case "type": {
			TextView field = (TextView) find(w[1], 0);
			// Focused first, as a finger would before typing; then the whole text is replaced, and
			// no TEXT empties the field.
			field.requestFocus();
			field.setText(w.length > 2 ? w[2] : "");
			break;
		}
		case "rate":
			((RatingBar) find(w[1], 0)).setRating(Float.parseFloat(w[2]));
			break;
		case "pick": {
			AdapterView<?> list = (AdapterView<?>) find(w[1], 0);
			int row = Integer.parseInt(w[2]);
			int position = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
			// Relative to the first visible position; null when the row is not laid out.
			View rowView = list.getChildAt(position - list.getFirstVisiblePosition());
			// a finger on the row: the row's own click listener if it has one, else the list's
			if (rowView != null && rowView.hasOnClickListeners()) {
				rowView.performClick();
			} else {
				// The list's item listener gets the position with headers and the adapter's id for
				// it, as a tap on the row would give.
				list.performItemClick(rowView, position, list.getItemIdAtPosition(position));
			}
			break;
		}
		case "back": {
			// the Back key down and up, to the window in front
			View window = front();
			// With no dialog and no screen open nothing receives the key.
			if (window != null) {
				long now = SystemClock.uptimeMillis();
				// Down then up with the same times: key handling tracks the down and acts on the
				// up, so the up alone would be ignored.
				window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
				window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
			}
			break;
		}
		case "wait":
			settle(w.length > 1 ? Double.parseDouble(w[1]) : 3);
			show();
			break;
		case "broadcast":
			broadcast(line.split("\\s+"));
			break;
		case "location": {
			String[] p = line.split("\\s+");
			// 10 m accuracy; the fix time is set in both wall-clock and elapsed-realtime terms, so
			// its age by either clock is near zero.
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(p[1]));
			fix.setLongitude(Double.parseDouble(p[2]));
			fix.setAccuracy(10);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			break;
		}
		case "shot":
			shot(w[1]);
			break;
		default:
			System.out.println("? unknown command; type help");
		}
	}

	/**
	 * The phone's name lookups, which fail with no network (UnknownHostException), whichever HTTP client the app
	 * uses: the app's hosts resolve through the JVM's hosts file (-Djdk.net.hosts.file), so while the network is off
	 * the lookup reads none, and the lookups cached so far are dropped.
	 */
	private void lookups(boolean on) throws ReflectiveOperationException {
		// Unsafe is reached through its private static field, and then reads and writes private
		// fields of InetAddress and its name service directly.
		java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
		field = java.net.InetAddress.class.getDeclaredField("nameService");
		Object names = unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field));
		// The name service's hostsFile field; it exists only when the JVM resolves through a hosts
		// file, otherwise getDeclaredField throws and the command fails.
		long file = unsafe.objectFieldOffset(names.getClass().getDeclaredField("hostsFile"));
		if (hostsFile == null) {
			hostsFile = unsafe.getObject(names, file);
		}
		// Pointing the name service at "/no-network" leaves every name unresolved, so requests
		// fail with UnknownHostException.
		unsafe.putObject(names, file, on ? hostsFile : "/no-network");
		// The address cache is emptied, so names resolved before the switch are looked up again
		// under the new setting.
		field = java.net.InetAddress.class.getDeclaredField("cache");
		((Map<?, ?>) unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))).clear();
	}

	/**
	 * w is the whole line split on spaces: w[1] is the action and each later word is K=V.
	 * "count:int=5" puts int extra count = 5; a word with no = makes substring throw, which the
	 * run loop reports.
	 */
	private void broadcast(String[] w) {
		Intent intent = new Intent(w[1]);
		for (int i = 2; i < w.length; i++) {
			int eq = w[i].indexOf('=');
			String key = w[i].substring(0, eq);
			String value = w[i].substring(eq + 1);
			if (key.endsWith(":int")) {
				intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		app.sendBroadcast(intent);
	}

	/** Runs the main looper for a while, so that replies of background requests reach the screens. */
	private void settle(double seconds) {
		// Two deadlines, looper time and wall-clock time; each round sleeps 50 real ms and
		// advances the looper 50 ms, so both move together. The loop ends at the break once the
		// wall-clock deadline has passed; settle(0.5) makes about ten rounds.
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		long realEnd = System.currentTimeMillis() + (long) (seconds * 1000);
		do {
			runMainTasks();
			if (System.currentTimeMillis() >= realEnd) {
				break;
			}
			try {
				// The real sleep gives background threads time to finish network replies and post
				// them to the main looper.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
			// Moves the main looper's clock forward so delayed posts and timers come due.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		} while (SystemClock.uptimeMillis() < end || System.currentTimeMillis() < realEnd);
		// A last pass picks up what the final advance made due.
		runMainTasks();
		reportToasts();
	}

	/** Runs the main thread's due tasks one by one, starting and closing screens and services between them. */
	private void runMainTasks() {
		// One task at a time with follow after each, so a screen or service started by one task
		// exists before the next task runs.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		follow();
		while (!looper.isIdle()) {
			looper.runOneTask();
			follow();
		}
	}

	/** Starts the activities that were asked for and closes the ones that finished, delivering results. */
	private void follow() {
		// Repeats until a pass changes nothing, because starting or closing one screen or service
		// can start or stop another.
		boolean changed = true;
		while (changed) {
			changed = false;
			// Starts from any context are seen here, the application's as well as an activity's.
			ShadowActivity.IntentForResult next = nextStarted();
			if (next != null) {
				start(next.intent, next.requestCode);
				changed = true;
			}
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null) {
				startService(started);
				changed = true;
			}
			Intent stopped = shadowOf(app).getNextStoppedService();
			// A stop without a component names no service and is ignored.
			if (stopped != null && stopped.getComponent() != null) {
				stopService(stopped.getComponent().getClassName());
				changed = true;
			}
			for (String name : new ArrayList<>(services.keySet())) {
				// Services that called stopSelf are destroyed as well; the key set is copied
				// because stopService removes entries.
				if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
					stopService(name);
					changed = true;
				}
			}
			// Searched from the top down; only one screen is closed per pass, because the removal
			// shifts the indices, and the next pass searches again.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing() || activity.isDestroyed()) {
					finish(i);
					changed = true;
					break;
				}
			}
		}
		// the phone's web views load what the app asks for
		if (!stack.isEmpty()) {
			// Only the top screen's web views are hooked.
			loadPages(top().getWindow().getDecorView());
		}
		// the phone's task list: the app's task while one of its screens is open, none once it has closed
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = top().getComponentName();
			task.baseActivity = stack.get(0).get().getComponentName();
			tasks.add(task);
		}
		// Replaces the one-task list that DeviceRunner set up; an empty list once the app has
		// closed.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/**
	 * A finger along a path (each point {x, y}), or two fingers about the view's centre at the given spans, 20 ms
	 * per step, as the touch screen reports them.
	 */
	private void gesture(View view, float[][] path, float[] spans) {
		// Without spans one finger follows path; with spans two fingers pinch about the centre.
		int fingers = spans == null ? 1 : 2;
		int steps = spans == null ? path.length : spans.length;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
		for (int f = 0; f < fingers; f++) {
			props[f] = new MotionEvent.PointerProperties();
			props[f].id = f;
			props[f].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[f] = new MotionEvent.PointerCoords();
		}
		long down = SystemClock.uptimeMillis();
		for (int n = 0; n < steps; n++) {
			if (spans == null) {
				at[0].x = path[n][0];
				at[0].y = path[n][1];
			} else {
				// The fingers stand symmetrically about the centre: a 300 px wide view and a 100
				// px span put them at x 100 and 200.
				at[0].x = view.getWidth() / 2f - spans[n] / 2;
				at[1].x = view.getWidth() / 2f + spans[n] / 2;
				at[0].y = at[1].y = view.getHeight() / 2f;
			}
			// Event times 20 ms apart, though every event is dispatched at once without running
			// the looper.
			long time = down + n * 20;
			if (n == 0) {
				// The first finger goes down with a pointer count of 1; in a pinch the second
				// joins in the same instant as pointer index 1.
				view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
				if (fingers == 2) {
					view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_POINTER_DOWN
							| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
				}
			} else {
				view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, fingers, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
			}
		}
		// The lift comes one step after the last move.
		long up = down + steps * 20;
		if (fingers == 2) {
			// In a pinch the second finger lifts first, then ACTION_UP with a count of 1 for the
			// remaining finger.
			view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_POINTER_UP
					| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** The next activity intent that any context started, with its request code (-1 without one). */
	private ShadowActivity.IntentForResult nextStarted() {
		// The method that returns the next start with its request code is not public, so it is
		// called reflectively; it returns null when nothing new was started.
		try {
			Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
			java.lang.reflect.Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
			next.setAccessible(true);
			return (ShadowActivity.IntentForResult) next.invoke(instrumentation);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void start(Intent intent, int requestCode) {
		// A copy, so setting the resolved class leaves the caller's intent as it was.
		Intent resolved = new Intent(intent);
		if (resolved.getComponent() == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(resolved, 0);
			if (info == null || info.activityInfo == null) {
				System.out.println("(an outside app would open: " + intent.toUri(0) + ")");
				// Only a start for a result is remembered for "answer", and it replaces any
				// earlier unanswered one.
				if (requestCode >= 0) {
					outside = intent;
					outsideRequest = requestCode;
					if (ContactsContract.Contacts.CONTENT_URI.equals(intent.getData())) {
						System.out.println("  the phone's contacts: " + PHONE_CONTACTS_TEXT + "; pick one with: answer "
								+ ContactsContract.Contacts.CONTENT_URI + "/ID");
					}
				}
				return;
			}
			resolved.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<? extends Activity> cls;
		try {
			// A component that names a class not on this classpath, such as another app's
			// activity, is reported but not remembered, even with a request code.
			cls = Class.forName(resolved.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("(an outside app would open: " + intent.toUri(0) + ")");
			return;
		}
		if (!stack.isEmpty()) {
			// The screen below is paused and stopped before the new one is created, the order a
			// phone keeps.
			stack.get(stack.size() - 1).pause().stop();
		}
		System.out.println("-> " + cls.getSimpleName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, resolved);
		stack.add(controller);
		requestCodes.add(requestCode);
		// setup takes the new screen through create, start, post-create, resume and visible.
		controller.setup();
	}

	/** Runs a started service, as the phone would: created once, then given each start. */
	private void startService(Intent intent) {
		// Intents without an explicit component are ignored.
		if (intent.getComponent() == null) {
			return;
		}
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> controller = services.get(name);
		try {
			if (controller == null) {
				controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, controller);
			}
			// Each start gets the new intent and a fresh id, with flags 0.
			controller.withIntent(intent).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			System.out.println("(no such service: " + name + ")");
		}
	}

	private void stopService(String name) {
		// Removed first, so a second stop of the same name does nothing.
		ServiceController<? extends Service> controller = services.remove(name);
		if (controller != null) {
			controller.destroy();
		}
	}

	private void finish(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity activity = controller.get();
		System.out.println("<- " + activity.getClass().getSimpleName() + " closed");
		// After the removal, an index equal to the new size means the closed screen was the top
		// one.
		boolean wasTop = index == stack.size();
		// Skips the lifecycle steps the app has already run to the end.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// Only when the top screen closes does the one below come back; a lower screen that closes
		// is just removed.
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			below.restart();
			if (requestCode >= 0) {
				ShadowActivity shadow = shadowOf(activity);
				// The result code and data the closing screen set are delivered after restart and
				// before resume, as on the phone.
				shadowOf(below.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
			}
			below.resume();
		}
	}

	private void loadPages(View view) {
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			// True only the first time a view is seen, so each view is hooked once.
			if (pages.add(web)) {
				// from now on each load finishes as on a phone; the one already asked for finishes now
				shadowOf(web).performSuccessfulPageLoadClientCallbacks();
				String url = shadowOf(web).getLastLoadedUrl();
				if (url != null) {
					// The load asked for before the hook is replayed as started, finished and 100
					// % loaded.
					web.getWebViewClient().onPageStarted(web, url, null);
					web.getWebViewClient().onPageFinished(web, url);
					web.getWebChromeClient().onProgressChanged(web, 100);
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				loadPages(group.getChildAt(i));
			}
		}
	}

	/**
	 * The first match in tree order among visible views in the front window.
	 */
	private View findText(String text) {
		List<View> found = new ArrayList<>();
		if (front() != null) {
			collectText(front(), text, found);
		}
		if (found.isEmpty()) {
			throw new IllegalArgumentException("no shown view with text " + text);
		}
		return found.get(0);
	}

	private void collectText(View view, String text, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			// the row or button that takes the click: the text itself or the nearest clickable parent
			View target = view;
			// The climb stops at a list, so a row's text never hands the click to the list itself;
			// with no clickable parent the text view is used.
			while (!target.isClickable() && target.getParent() instanceof View
					&& !(target.getParent() instanceof AdapterView)) {
				target = (View) target.getParent();
			}
			found.add(target.isClickable() ? target : view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text, found);
			}
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private Dialog openDialog() {
		// The most recently shown dialog that is still showing; dismissed ones are skipped.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private View find(String idName, int nth) {
		// the app's id of that name first, then the platform's (e.g. a date picker dialog's android:id/button1)
		List<View> found = findAll(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
		if (found.isEmpty()) {
			found = findAll(app.getResources().getIdentifier(idName, "id", "android"));
		}
		// N counts matches in depth-first tree order from 0.
		if (nth >= found.size()) {
			throw new IllegalArgumentException("no shown view " + idName + (nth > 0 ? " #" + nth : ""));
		}
		return found.get(nth);
	}

	private List<View> findAll(int id) {
		List<View> found = new ArrayList<>();
		if (id == 0) {
			return found;
		}
		if (front() != null) {
			collect(front(), id, found);
		}
		return found;
	}

	/** The window in front: an open dialog's, which takes the touches and keys, else the top screen's; none once the app has closed. */
	private View front() {
		Dialog dialog = openDialog();
		if (dialog != null && dialog.getWindow() != null) {
			return dialog.getWindow().getDecorView();
		}
		return stack.isEmpty() ? null : top().getWindow().getDecorView();
	}

	private void collect(View view, int id, List<View> found) {
		// A view that is not VISIBLE hides its whole subtree from the search.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), id, found);
			}
		}
	}

	/**
	 * The top screen's tree and then the dialog's, because an open dialog has its own window.
	 */
	private void show() {
		if (stack.isEmpty()) {
			System.out.println("(no activity: the app has closed)");
			return;
		}
		System.out.println("[" + top().getClass().getName() + "]");
		print(top().getWindow().getDecorView(), "  ");
		Dialog dialog = openDialog();
		if (dialog != null && dialog.getWindow() != null) {
			System.out.println("[dialog]");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		reportToasts();
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids are named; idName gives null for an id with no resource name.
		String name = view.getId() > 0 ? idName(view.getId()) : null;
		String text = null;
		if (view instanceof TextView) {
			CharSequence chars = ((TextView) view).getText();
			text = chars == null ? "" : chars.toString();
			if (text.isEmpty() && view instanceof EditText && ((EditText) view).getHint() != null) {
				text = "(hint: " + ((EditText) view).getHint() + ")";
			}
		}
		if (view instanceof Checkable) {
			// A checkbox prints its text and its state, e.g. "Agree [x]".
			text = (text == null ? "" : text + " ") + (((Checkable) view).isChecked() ? "[x]" : "[ ]");
		}
		if (view instanceof RatingBar) {
			text = "rating " + ((RatingBar) view).getRating();
		}
		if (view instanceof AdapterView) {
			text = ((AdapterView<?>) view).getCount() + " rows";
		}
		if (view instanceof WebView) {
			text = "web page " + pageText(shadowOf((WebView) view).getLastLoadedUrl());
		}
		// A view is printed if it has text, or if it has an id name and is clickable or a list;
		// otherwise its children print at the same indent.
		boolean shown = text != null && !text.isEmpty() || name != null && (view.isClickable() || view instanceof AdapterView);
		if (shown) {
			System.out.println(indent + (name != null ? name : "-") + ": " + (text != null ? text.replace('\n', ' ') : "")
					+ (view.isEnabled() ? "" : " (disabled)"));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			String inner = shown ? indent + "  " : indent;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), inner);
			}
		}
	}

	/** The page as text, the way the phone's browser engine would fetch it. */
	private static String pageText(String url) {
		if (url == null) {
			return "(none)";
		}
		// The JVM fetches the page itself, so it follows the "network" switch. Script and style
		// blocks go with their contents, other tags become spaces and whitespace collapses: "<p>Hi
		// <b>you</b></p>" gives "Hi you".
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return url + ": " + html.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		} catch (java.io.IOException e) {
			return url + ": (not loaded: " + e + ")";
		}
	}

	/**
	 * getResourceEntryName throws for an id with no resource entry; that gives null here, and the
	 * view prints as "-".
	 */
	private String idName(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Only the latest toast's text is printed, even when several were shown since the last report.
	 */
	private void reportToasts() {
		int count = ShadowToast.shownToastCount();
		if (count > toasts) {
			toasts = count;
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void shot(String file) throws Exception {
		View decor = top().getWindow().getDecorView();
		Dialog dialog = openDialog();
		// 720 × 1280 when the screen is not laid out yet, which is the configured 360 × 640 dp at
		// xhdpi's factor of 2.
		int width = decor.getWidth() > 0 ? decor.getWidth() : 720;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
		// a layout pass first, as the phone's next frame would make
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null && dialog.getWindow() != null) {
			View dialogView = dialog.getWindow().getDecorView();
			// Alpha 100 of 255 dims the screen under the dialog, which is then drawn centred by
			// its own size.
			canvas.drawARGB(100, 0, 0, 0);
			canvas.save();
			canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
