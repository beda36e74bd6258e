/*
 * Checks the ODIA screen under Robolectric. Maps one and two must open the web app on pages 1 and
 * 2. Map three opens the openmaps store entry, or the store web page when only a browser can
 * handle the link. Without a network each map only shows the notice, and the bar label opens the
 * app maker site.
 */
package nl.torrofen.gistech2014;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
public class ODIAActivityTest {

	ActivityController<ODIAActivity> screen;
	ODIAActivity activity;

	@Before
	public void start() {
		screen = Robolectric.buildActivity(ODIAActivity.class).setup();
		activity = screen.get();
	}

	@Test
	public void mapsOneAndTwoOpenTheWebAppOnTheirPages() throws Exception {
		assertEquals("http://app.example/webapp.php?type=1", pageOf(tap(screen, activity.map1)));
		assertEquals("http://app.example/webapp.php?type=2", pageOf(tap(screen, activity.map2)));
	}

	@Test
	public void mapThreeOpensTheStoreAppOrElseTheStoreWebPage() {
		// With checkActivities off, the market: intent counts as started even though nothing
		// resolves it.
		assertEquals("market://details?id=nl.torrofen.openmaps", tap(screen, activity.map3).getDataString());

		String webPage = "http://play.google.com/store/apps/details?id=nl.torrofen.openmaps";
		// A ResolveInfo for the exact VIEW intent of the web page, so the package manager reports
		// a browser for it.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
		// From here on, an intent that nothing resolves cannot be started, so only the web page
		// intent goes through.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertEquals(webPage, tap(screen, activity.map3).getDataString());
	}

	@Test
	public void withoutNetworkTheMapsShowTheNoticeAndStay() {
		noNetwork(activity);
		for (View map : new View[] { activity.map1, activity.map2, activity.map3 }) {
			ShadowToast.reset();
			assertNull(tap(screen, map));
			assertEquals(activity.getString(R.string.noConnectionNotice), ShadowToast.getTextOfLatestToast());
		}
		// animationDone is still set after the three taps that were turned down.
		assertTrue(activity.animationDone);
	}

	@Test
	public void barLabelOpensTheAppMakerSite() {
		activity.barLabel.performClick();
		assertEquals("http://www.appmaker.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
