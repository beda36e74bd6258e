/*
 * Start screen with three zoom-animated buttons leading to the ODIA screen, the event screen and a
 * web app opened with appType 4, plus a bar label that opens a website and an info menu item that
 * shows a web page in a dialog. The buttons appear in sequence on every resume; clicks count only
 * once animationDone is set. The chosen intent is then stored in nextIntent and started when the
 * hide animation of the first button ends. Only the routes button and the info item check the
 * network first; the other two buttons navigate without a check.
 */
package nl.torrofen.gistech2014;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity {

	ImageView openFIB, openEvent, openRoutes;
	TextView barLabel;
	Intent nextIntent;
	Animation showAnimFib, showAnimEvent, showAnimRoutes, hideAnimFib, hideAnimEvent, hideAnimRoutes;
	/**
	 * Shared gate for the three button listeners: set when the routes button starts showing, and
	 * cleared at the start of removeButtons.
	 */
	Boolean animationDone = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		openFIB = (ImageView) this.findViewById(R.id.main_fib);
		openEvent = (ImageView) this.findViewById(R.id.main_event);
		openRoutes = (ImageView) this.findViewById(R.id.main_routes);
		barLabel = (TextView) this.findViewById(R.id.main_barLabel);
		
		// Runs once per creation of this activity, so returning from a child screen does not
		// report "main" again.
		DataModel.getAppModel().trackAction("main",this);

		openFIB.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {   
				if(animationDone==true) {
					nextIntent = new Intent(MainActivity.this, ODIAActivity.class);
					removeButtons();
				}
			}   
		});   
		
		openEvent.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {   
				if(animationDone==true) {
					nextIntent = new Intent(MainActivity.this, EventActivity.class);
					removeButtons();
				}
			}
		});    
		
		openRoutes.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {   
				if(animationDone==true) {
					if(!isNetworkAvailable()){			
						Toast.makeText(MainActivity.this, getResources().getString(R.string.noConnectionNotice), Toast.LENGTH_SHORT).show();
					} else {
						nextIntent = new Intent(MainActivity.this, WebappActivity.class);
						// Passed as an int extra, so the receiving activity has to read it as an
						// int.
						nextIntent.putExtra("appType", 4);
						removeButtons();
					}
				}
			}
		}); 
		
		// Opens the studio site in whatever app handles ACTION_VIEW for http URLs; no network
		// check is made here.
		barLabel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view ) {

				String url = "http://www.studio.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting the sequence on every resume brings back the buttons that removeButtons left
		// invisible before navigating.
		showButtons();
	}	
	
	private void showButtons(){

		showAnimFib = AnimationUtils.loadAnimation(this, R.anim.zoom);
		showAnimFib.reset();
		openFIB.clearAnimation();
		openFIB.startAnimation(showAnimFib);
		openFIB.setVisibility(View.VISIBLE);
		
		// Each end callback starts the next button: fib, then event, then routes.
		showAnimFib.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				// start event animatie
				showAnimEvent = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoom);
				showAnimEvent.reset();
				openEvent.clearAnimation();
				openEvent.startAnimation(showAnimEvent);
				openEvent.setVisibility(View.VISIBLE);
				showAnimEvent.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation arg0) {
						// start routes animatie
						showAnimRoutes = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoom);
						showAnimRoutes.reset();
						openRoutes.clearAnimation();
						openRoutes.startAnimation(showAnimRoutes);
						openRoutes.setVisibility(View.VISIBLE);
						// Clicks are accepted as soon as the last zoom starts, not when it
						// finishes.
						animationDone = true;
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					@Override
					public void onAnimationStart(Animation arg0) {
					}
				});
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
	};
	
	private void removeButtons(){
		
		// Cleared before hiding so that repeated taps during the exit animation do nothing.
		animationDone = false;
		hideAnimFib = AnimationUtils.loadAnimation(this,R.anim.zoom_away);  
		hideAnimFib.reset();
		openFIB.clearAnimation();
		openFIB.startAnimation(hideAnimFib);
		openFIB.setVisibility(View.INVISIBLE);
		
		hideAnimEvent = AnimationUtils.loadAnimation(this,R.anim.zoom_away);  
		hideAnimEvent.reset();
		openEvent.clearAnimation();
		openEvent.startAnimation(hideAnimEvent);
		openEvent.setVisibility(View.INVISIBLE);
		
		hideAnimRoutes = AnimationUtils.loadAnimation(this,R.anim.zoom_away);  
		hideAnimRoutes.reset();
		openRoutes.clearAnimation();
		openRoutes.startAnimation(hideAnimRoutes);
		openRoutes.setVisibility(View.INVISIBLE);
		
		// Navigation waits only on the fib button's hide animation; the other two run in parallel
		// from the same resource.
		hideAnimFib.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				if(nextIntent!=null) { startActivity(nextIntent); }
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
}
		
	private void showInfoWindow(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Info"); 
		// Cancelable, so Back also closes the dialog besides the close button.
		alert.setCancelable(true);

		WebView wv = new WebView(this);
		wv.loadUrl("http://app.example/info.php");
		wv.setWebViewClient(new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		        boolean urlHandled = false;
		        // Any http link clicked inside the info page is handed to an external viewer, and
		        // the WebView stays on the info page; other schemes load in place.
		        if (url!= null  && url.startsWith("http://"))
                {
		            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                    urlHandled = true;
                }
		        return urlHandled;
		    }
		    // On a load error a toast is shown, and the WebView's content is replaced by an inline
		    // HTML error message so the dialog shows text instead of the failed page.
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		    {
		        String errorMessage = "Fout tijdens het laden. Controleer uw instellingen en probeer het later opnieuw.";
		        Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		        errorMessage = "Fout tijdens het laden van informatie. Controleer uw instellingen en probeer het later opnieuw."; 
		        view.loadDataWithBaseURL(null, errorMessage, "text/html", "utf-8", null);
		    }
		});

		alert.setView(wv);
		alert.setNegativeButton("Sluiten", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_info:
			// The info window needs the network because its content is a remote page.
			if(!isNetworkAvailable()){			
				Toast.makeText(MainActivity.this, getResources().getString(R.string.noConnectionNotice), Toast.LENGTH_SHORT).show();
			} else {
				showInfoWindow();
			}
			break;
		}

		// Every item, whether handled or not, is reported as consumed.
		return true;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager 
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
