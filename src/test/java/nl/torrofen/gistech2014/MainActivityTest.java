/*
 * Checks the start screen under Robolectric: the order in which its buttons appear, where each
 * button leads, the no-network notice, the bar label link and the Info menu dialog. Every test
 * starts from a fully set-up screen, except the cascade test. That test builds its own screen so
 * it can tap before the screen is visible.
 */
package nl.torrofen.gistech2014;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static nl.torrofen.gistech2014.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	ActivityController<MainActivity> screen;
	MainActivity activity;

	@Before
	public void start() {
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		activity = screen.get();
	}

	@Test
	public void buttonsZoomInOneAfterAnotherAndTapsCountOnceTheThirdHasStarted() {
		// Built without visible(), so the cascade has not run yet; at this point only openFIB
		// shows.
		screen = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		activity = screen.get();
		assertEquals(View.VISIBLE, activity.openFIB.getVisibility());
		assertEquals(View.INVISIBLE, activity.openEvent.getVisibility());
		// This tap comes before visible() and idle(), and the assertNull below shows that it
		// starts nothing.
		activity.openFIB.performClick();
		screen.visible();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, activity.openEvent.getVisibility());
		assertEquals(View.VISIBLE, activity.openRoutes.getVisibility());
		// Once openEvent and openRoutes have appeared, the same button does start ODIAActivity.
		activity.openFIB.performClick();
		idle();
		assertEquals(ODIAActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buttonsOpenOdiaEventAndTheRoutesWebApp() throws Exception {
		assertEquals(ODIAActivity.class.getName(), tap(screen, activity.openFIB).getComponent().getClassName());
		assertEquals(EventActivity.class.getName(), tap(screen, activity.openEvent).getComponent().getClassName());
		// The routes button starts the web app screen with the appType extra 4, and
		// WebappActivity.pageUrl turns that into webapp.php?type=4.
		Intent routes = tap(screen, activity.openRoutes);
		assertEquals(4, routes.getIntExtra("appType", 0));
		assertEquals("http://app.example/webapp.php?type=4", pageOf(routes));
	}

	@Test
	public void routesAndInfoWithoutNetworkOnlyShowTheNotice() {
		noNetwork(activity);
		assertNull(tap(screen, activity.openRoutes));
		assertEquals(activity.getString(R.string.noConnectionNotice), ShadowToast.getTextOfLatestToast());
		// Cleared, so the next toast check can only see the Info item's notice.
		ShadowToast.reset();
		selectInfo();
		assertEquals(activity.getString(R.string.noConnectionNotice), ShadowToast.getTextOfLatestToast());
		// Without a network the Info item shows the notice and opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void barLabelOpensTheStudioSite() {
		activity.barLabel.performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.studio.example", browser.getDataString());
	}

	@Test
	public void infoShowsTheInfoPageInADialogThatSluitenCloses() {
		selectInfo();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(dialog).getTitle());
		// The dialog's content view is a WebView, and its shadow reports the info page it loaded.
		assertEquals("http://app.example/info.php", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
		assertEquals("Sluiten", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the dismissal run before isShowing is checked.
		idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Fills a RoboMenu through the activity's own onCreateOptionsMenu, then hands its Info item to
	 * onOptionsItemSelected.
	 */
	private void selectInfo() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_info));
	}
}
