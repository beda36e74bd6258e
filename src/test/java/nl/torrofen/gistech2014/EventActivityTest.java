/*
 * Checks the event screen under Robolectric. Its three buttons must start the schedule page, the
 * meter screen and the ideas page. Without a network, each button must only show the no-connection
 * toast and start nothing. The bar label must open a browser on the studio site.
 */
package nl.torrofen.gistech2014;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static nl.torrofen.gistech2014.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

	ActivityController<EventActivity> screen;
	EventActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start, resume and visible, so all buttons
		// exist before tap pauses and resumes it again.
		screen = Robolectric.buildActivity(EventActivity.class).setup();
		activity = screen.get();
	}

	@Test
	public void buttonsOpenTheScheduleMeterAndIdeasScreens() throws Exception {
		// The schedule and ideas buttons are checked through pageOf: it opens the started screen
		// and reads the URL its web view loaded.
		assertEquals("http://app.example/programma.php", pageOf(tap(screen, activity.openSchedule)));
		assertEquals(MeterActivity.class.getName(), tap(screen, activity.openMeter).getComponent().getClassName());
		assertEquals("http://app.example/idee.php", pageOf(tap(screen, activity.openIdeas)));
	}

	@Test
	public void withoutNetworkTheButtonsShowTheNoticeAndStay() {
		noNetwork(activity);
		for (View button : new View[] { activity.openSchedule, activity.openMeter, activity.openIdeas }) {
			// Reset before each tap, so the latest toast can only come from this button and not
			// from the one before it in the loop.
			ShadowToast.reset();
			assertNull(tap(screen, button));
			assertEquals(activity.getString(R.string.noConnectionNotice), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void barLabelOpensTheStudioSite() {
		activity.barLabel.performClick();
		assertEquals("http://www.studio.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
