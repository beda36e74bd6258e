/*
 * Checks the meter screen's web view under Robolectric: its page and settings, the progress dialog
 * while pages load, the refresh item, which links leave the app, the inline error text and a start
 * without a network. The set-up keeps the web view's shadow and its WebViewClient. Each test can
 * then call the client's callbacks directly, as the web view itself would.
 */
package nl.torrofen.gistech2014;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static nl.torrofen.gistech2014.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeterActivityTest {

	MeterActivity activity;
	ShadowWebView webView;
	WebViewClient client;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MeterActivity.class).setup().get();
		webView = shadowOf(activity.wv);
		client = webView.getWebViewClient();
	}

	@Test
	public void showsTheMeterPageWithJavaScriptAndDomStorage() {
		assertEquals("http://app.example/twitter.php", webView.getLastLoadedUrl());
		assertTrue(activity.wv.getSettings().getJavaScriptEnabled());
		assertTrue(activity.wv.getSettings().getDomStorageEnabled());
		// A long-click listener that returns true consumes long presses on the page.
		assertTrue(webView.getOnLongClickListener().onLongClick(activity.wv));
	}

	@Test
	public void progressDialogShowsWhileAPageLoads() {
		// The page-start callback must show pd, and the page-finish callback must dismiss it.
		client.onPageStarted(activity.wv, "http://app.example/twitter.php", null);
		assertTrue(activity.pd.isShowing());
		client.onPageFinished(activity.wv, "http://app.example/twitter.php");
		assertFalse(activity.pd.isShowing());
	}

	@Test
	public void refreshReloadsOnlyWithANetwork() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_refresh));
		// With a network, one refresh gives exactly one reload.
		assertEquals(1, webView.getReloadInvocations());
		noNetwork(activity);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_refresh));
		// The count stays 1: without a network the refresh does not reload and shows the notice
		// instead.
		assertEquals(1, webView.getReloadInvocations());
		assertEquals(activity.getString(R.string.noConnectionNotice), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void httpLinksOpenOutsideAndOthersStay() {
		// true means the client handles the http link itself with a VIEW intent, which is read
		// here from the application's shadow.
		assertTrue(client.shouldOverrideUrlLoading(activity.wv, "http://www.example.org/news"));
		Intent outside = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.example.org/news", outside.getDataString());
		// false for the https address, so the web view loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(activity.wv, "https://app.example/twitter.php"));
	}

	@Test
	public void aLoadErrorShowsTheInlineMessage() {
		client.onReceivedError(activity.wv, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://app.example/twitter.php");
		// The error is shown by loading HTML data into the web view, recognised here by its
		// leading text.
		assertTrue(webView.getLastLoadDataWithBaseURL().data.startsWith("Fout tijdens het laden van informatie."));
	}

	@Test
	public void withoutNetworkNoPageLoads() {
		noNetwork(activity);
		// A second activity is built after noNetwork, so the network setting made through the
		// first activity also holds for its onCreate; its web view loads nothing.
		activity = Robolectric.buildActivity(MeterActivity.class).setup().get();
		assertNull(shadowOf(activity.wv).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.noConnectionNotice), ShadowToast.getTextOfLatestToast());
	}
}
