/*
 * Shows a remote page in a WebView with JavaScript and DOM storage enabled, behind a progress
 * dialog that appears when a page starts loading and is dismissed when it finishes. The page loads
 * in onCreate, and again from the refresh menu item, only when a network connection is active;
 * otherwise a toast is shown and the WebView stays empty. http links inside the page open outside
 * the app, and long presses on the WebView are swallowed.
 */
package nl.torrofen.gistech2014;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

@SuppressLint("SetJavaScriptEnabled")
public class MeterActivity extends Activity {

	WebView wv;
	String baseUrl;
	ProgressDialog pd;
	int selectedTabIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter);
		setupActionBar();
		
		// This fixed URL is the only one passed to loadWebpage.
		baseUrl = "http://app.example/twitter.php";
		
		pd = new ProgressDialog(this);
		pd.setMessage("Pagina laden...");
		pd.setIndeterminate(true);
		
		DataModel.getAppModel().trackAction("event/eventmeter",this);
		
		wv = (WebView) this.findViewById(R.id.meter_webview);
		
		if(!isNetworkAvailable()){			
			Toast.makeText(MeterActivity.this, getResources().getString(R.string.noConnectionNotice), Toast.LENGTH_SHORT).show();
		} else {
			loadWebpage(baseUrl);
		}
		
		
	}
	
	private void loadWebpage(String webUrl){
		
		// An empty URL falls back to a fixed eventmeter page.
		if(webUrl.equals("")) {
			webUrl = "http://app.example/eventmeter.php?type=prov";	
		}
		
		wv.loadUrl(webUrl);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.setWebChromeClient(new WebChromeClient());
		wv.getSettings().setSupportZoom(false);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setWebViewClient(new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		        boolean urlHandled = false;
		        if (url!= null && url.startsWith("http://"))
                {
		            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                    urlHandled = true;
                }
		        return urlHandled;
		    }
			@Override  
			public void onPageStarted(WebView view, String url, Bitmap favicon)  
			{  
			    super.onPageStarted(view, url, favicon);  
			    // The isShowing checks keep repeated start or finish callbacks, as with redirects,
			    // from showing or dismissing the dialog twice.
			    if(!pd.isShowing()){
					pd.show();
				}
			}  
			@Override  
			public void onPageFinished(WebView view, String url)  
			{  
			    if(pd.isShowing()){
			    	pd.dismiss();
			    }  
			}
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		    {
		    	String errorMessage = "Fout tijdens het laden. Controleer uw instellingen en probeer het later opnieuw.";
		        Toast.makeText(MeterActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		        errorMessage = "Fout tijdens het laden van informatie. Controleer uw instellingen en probeer het later opnieuw."; 
		        // Replaces the failed page with an inline HTML error message loaded with no base
		        // URL.
		        wv.loadDataWithBaseURL(null, errorMessage, "text/html", "utf-8", null);
		    }
		});
		wv.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Returning true consumes every long press, so the WebView's default long-press
				// handling does not run.
				return true;
			}
		});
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
		// There is no return here: after refreshing, control leaves the switch and the superclass
		// result is returned.
		case R.id.menu_refresh:
			refreshWebView();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void refreshWebView() {
		if(!isNetworkAvailable()){			
			Toast.makeText(MeterActivity.this, getResources().getString(R.string.noConnectionNotice), Toast.LENGTH_SHORT).show();
		} else {
			// reload repeats the WebView's current page instead of calling loadWebpage again, so
			// the settings and clients set there are kept.
			wv.reload();
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager 
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.meter, menu);
		return true;
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		// Dismissing the dialog here keeps it from staying attached to a window that is going
		// away, as on a configuration change.
		if(pd.isShowing()){
			pd.dismiss();
		}
        outState.putInt("selectedTabIndex", selectedTabIndex);
        super.onSaveInstanceState(outState);
    }
}
