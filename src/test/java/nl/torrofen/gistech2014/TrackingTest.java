/*
 * Checks the visits each screen reports, using a TrackerServer started before each test and
 * stopped after it. While the server runs, the JVM's proxy settings point at it. Visits are read
 * in the order the screens send them, and each read waits up to ten seconds. The tracker's answer
 * is checked in the log under the tag piwik.
 */
package nl.torrofen.gistech2014;

import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import tracker.TrackerServer;

import static nl.torrofen.gistech2014.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	TrackerServer tracker;

	@Before
	public void startTracker() throws Exception {
		tracker = new TrackerServer();
	}

	@After
	public void stopTracker() {
		// stop clears the proxy properties, so a failing test does not leave later tests sending
		// to a closed port.
		tracker.stop();
	}

	@Test
	public void eachScreenReportsItsVisitWithTheDisplaySizeAndSdk() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first visit is the start screen's. s carries the screen name, rw and rh the display
		// size in pixels, p the platform and v the SDK level.
		Map<String, String> visit = tracker.nextVisit();
		DisplayMetrics display = main.getResources().getDisplayMetrics();
		assertEquals("main", visit.get("s"));
		assertEquals(Integer.toString(display.widthPixels), visit.get("rw"));
		assertEquals(Integer.toString(display.heightPixels), visit.get("rh"));
		assertEquals("Android", visit.get("p"));
		assertEquals(Integer.toString(Build.VERSION.SDK_INT), visit.get("v"));

		ActivityController<ODIAActivity> odia = Robolectric.buildActivity(ODIAActivity.class).setup();
		assertEquals("odia", tracker.nextVisit().get("s"));
		// Tapping map three sends one more visit, named openmaps.
		tap(odia, odia.get().map3);
		assertEquals("openmaps", tracker.nextVisit().get("s"));
		Robolectric.buildActivity(EventActivity.class).setup();
		assertEquals("event", tracker.nextVisit().get("s"));
		Robolectric.buildActivity(MeterActivity.class).setup();
		assertEquals("event/eventmeter", tracker.nextVisit().get("s"));
		// The plain web app screen names its visit webapp/ plus the appType extra, here webapp/2.
		Robolectric.buildActivity(WebappActivity.class, new Intent().putExtra("appType", 2)).setup();
		assertEquals("webapp/2", tracker.nextVisit().get("s"));
		Robolectric.buildActivity(ScheduleActivity.class).setup();
		assertEquals("event/programma", tracker.nextVisit().get("s"));
		Robolectric.buildActivity(IdeasActivity.class).setup();
		assertEquals("event/idee", tracker.nextVisit().get("s"));
	}

	@Test
	public void theTrackersAnswerIsLogged() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		tracker.nextVisit();
		// Polls up to 50 times, 100 ms apart (about five seconds), and idles the main looper each
		// round so posted work can run.
		for (int wait = 0; wait < 50 && ShadowLog.getLogsForTag("piwik").isEmpty(); wait++) {
			Thread.sleep(100);
			idle();
		}
		// The server answers "recorded " followed by the visit map, which keeps query order, so
		// the log starts with s=main.
		assertTrue(ShadowLog.getLogsForTag("piwik").get(0).msg.startsWith("recorded {s=main"));
	}
}
