/*
 * Shows three map buttons that zoom in one after another each time the screen resumes, and accepts
 * taps on them only once the third zoom has started. Tapping the first or second map checks
 * connectivity and stores an Intent for WebappActivity with appType 1 or 2. It then zooms all
 * buttons away and starts that Intent when the first zoom-away ends. The third map opens a store
 * listing. The animationDone flag is shared by the click handlers and both animation chains, so
 * taps are ignored while buttons are moving.
 */
package nl.torrofen.gistech2014;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ODIAActivity extends Activity {
	
	ImageView map1;
	ImageView map2;
	ImageView map3;
	TextView barLabel;

	/**
	 * Set by the first two map handlers just before removeButtons, and started when zoomAwayAnim1
	 * ends; it is never cleared, so it keeps the last target.
	 */
	Intent pendingIntent;
	
	/**
	 * False until showButtons reaches the third zoom, and reset by removeButtons, so map taps
	 * before and during either animation are dropped.
	 */
	Boolean animationDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_odia);

		// Show the Up button in the action bar.
		setupActionBar();

		map1 = (ImageView) findViewById(R.id.odia_map1);
		map2 = (ImageView) findViewById(R.id.odia_map2);
		map3 = (ImageView) findViewById(R.id.odia_map3);
		barLabel = (TextView)findViewById(R.id.odia_barLabel);

		DataModel.getAppModel().trackAction("odia", this);
		
		map1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored without feedback while buttons move; when offline, a toast is
				// shown and the buttons stay in place.
				if (animationDone) {
					if (isNetworkAvailable() == false) {
						Toast.makeText(ODIAActivity.this, getResources().getString(
								R.string.noConnectionNotice),
								Toast.LENGTH_SHORT).show();
					}
					else {
						pendingIntent = new Intent(ODIAActivity.this,
								WebappActivity.class);
						// The second map sends 2 under the same key; nothing starts here, because
						// launching waits for the zoom-away to end.
						pendingIntent.putExtra("appType", 1);
						removeButtons();
					}
				}
			}
		});

		map2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animationDone) {
					if (isNetworkAvailable() == false) {
						Toast.makeText(ODIAActivity.this, getResources().getString(
								R.string.noConnectionNotice),
								Toast.LENGTH_SHORT).show();
					}
					else {
						pendingIntent = new Intent(ODIAActivity.this,
								WebappActivity.class);
						pendingIntent.putExtra("appType", 2);
						removeButtons();
					}
				}
			}
		});

		map3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animationDone) {
					if (isNetworkAvailable() == false) {
						Toast.makeText(ODIAActivity.this, getResources().getString(
								R.string.noConnectionNotice),
								Toast.LENGTH_SHORT).show();
					}
					else {
						// Find the openmaps app on the Android Market
						DataModel.getAppModel().trackAction("openmaps", ODIAActivity.this);

						// The market scheme is tried first; if no activity handles it,
						// ActivityNotFoundException switches to the web store page.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=nl.torrofen.openmaps")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=nl.torrofen.openmaps")));
						}
					}
				}
			}
		});
		
		// Unlike the maps, this link is not gated by animationDone or the network check, so it
		// opens the browser at any time.
		barLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = "http://www.appmaker.example";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, including the return from WebappActivity, so buttons hidden by
		// removeButtons zoom back in and taps are re-enabled.
		showButtons();
	}
	
	Animation zoomAnim1;
	Animation zoomAnim2;
	Animation zoomAnim3;
	
	private void showButtons() {
		zoomAnim1 = AnimationUtils.loadAnimation(this, R.anim.zoom);
		zoomAnim1.reset();
		map1.clearAnimation();
		map1.startAnimation(zoomAnim1);
		map1.setVisibility(View.VISIBLE);
		
		// map2 starts only when map1's zoom ends, and map3 when map2's ends, giving a staggered
		// entry; each button becomes visible as its own zoom starts.
		zoomAnim1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				zoomAnim2 = AnimationUtils.loadAnimation(ODIAActivity.this, R.anim.zoom);
				zoomAnim2.reset();
				map2.clearAnimation();
				map2.startAnimation(zoomAnim2);
				map2.setVisibility(View.VISIBLE);
				
				zoomAnim2.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						zoomAnim3 = AnimationUtils.loadAnimation(ODIAActivity.this, R.anim.zoom);
						zoomAnim3.reset();
						map3.clearAnimation();
						map3.startAnimation(zoomAnim3);
						map3.setVisibility(View.VISIBLE);
						
						// Set as map3's zoom begins, not when it finishes, so taps are accepted
						// during the last zoom.
						animationDone = true;
					}
				});
			}
		});
		
	}

	Animation zoomAwayAnim1;
	Animation zoomAwayAnim2;
	Animation zoomAwayAnim3;
	
	private void removeButtons() {
		// Cleared first so a second tap cannot replace pendingIntent or rerun this method while
		// the buttons leave.
		animationDone = false;
		
		zoomAwayAnim1 = AnimationUtils.loadAnimation(this, R.anim.zoom_away);
		zoomAwayAnim1.reset();
		map1.clearAnimation();
		map1.startAnimation(zoomAwayAnim1);
		// The view is hidden right after its animation starts; the running animation is still
		// drawn, and the view stays hidden afterwards.
		map1.setVisibility(View.INVISIBLE);

		zoomAwayAnim2 = AnimationUtils.loadAnimation(this, R.anim.zoom_away);
		zoomAwayAnim2.reset();
		map2.clearAnimation();
		map2.startAnimation(zoomAwayAnim2);
		map2.setVisibility(View.INVISIBLE);

		zoomAwayAnim3 = AnimationUtils.loadAnimation(this, R.anim.zoom_away);
		zoomAwayAnim3.reset();
		map3.clearAnimation();
		map3.startAnimation(zoomAwayAnim3);
		map3.setVisibility(View.INVISIBLE);

		// Only the first zoom-away gets a listener, because all three start together from the same
		// resource; the null check skips launching when nothing was stored.
		zoomAwayAnim1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (pendingIntent != null)
					ODIAActivity.this.startActivity(pendingIntent);
			}
		});
		
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// getActionBar exists only from Honeycomb on, so older versions get no Up button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up returns to this activity's declared parent in the same task; other items get the
			// default handling.
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		return networkInfo != null && networkInfo.isConnected();
	}

}
