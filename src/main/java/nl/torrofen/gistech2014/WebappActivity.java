/*
 * Shows the remote web app page for the appType int extra that its caller puts in the intent, in
 * a WebView with JavaScript and DOM storage enabled, and tracks the visit. ScheduleActivity and
 * IdeasActivity are the same screen on their own pages.
 */
package nl.torrofen.gistech2014;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebappActivity extends Activity {

	WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webapp);
		setupActionBar();

		int appType = getIntent().getIntExtra("appType", 0);
		DataModel.getAppModel().trackAction(trackedName(appType), this);

		wv = (WebView) this.findViewById(R.id.webapp_webview);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		// Keeps the page's own links and redirects inside this screen.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(pageUrl(appType));
	}

	protected String pageUrl(int appType) {
		return "http://app.example/webapp.php?type=" + appType;
	}

	protected String trackedName(int appType) {
		return "webapp/" + appType;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
