/*
 * Shows three zoom-animated buttons that lead to the schedule, meter and ideas screens, plus a bar
 * label that opens a website in the browser. The buttons appear one after another each time the
 * activity resumes, and clicks are ignored until the last one has started, as tracked by
 * animationDone. A click with a network connection stores the target in nextIntent and runs
 * removeButtons, which hides all three buttons and starts the stored intent when the schedule
 * button's hide animation ends. Without a connection only a toast is shown.
 */
package nl.torrofen.gistech2014;

import android.annotation.TargetApi;
import android.app.Activity;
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

public class EventActivity extends Activity {

	ImageView openSchedule, openMeter, openIdeas;
	TextView barLabel;
	Intent nextIntent;
	Animation showAnimSchedule, showAnimMeter, showAnimIdeas, hideAnimSchedule, hideAnimMeter, hideAnimIdeas;
	/**
	 * Gate for all button clicks: false until showButtons reaches the third button, and reset to
	 * false by removeButtons so a second click during the hide animation is ignored.
	 */
	Boolean animationDone = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		setupActionBar();

		openSchedule = (ImageView) this.findViewById(R.id.event_programma);
		openMeter = (ImageView) this.findViewById(R.id.event_meter);
		openIdeas = (ImageView) this.findViewById(R.id.event_idee);
		barLabel = (TextView) this.findViewById(R.id.event_barLabel);
		
		// Sent from onCreate, so it fires once per activity instance and not again on each resume.
		DataModel.getAppModel().trackAction("event",this);

		openSchedule.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {   
				// Ignoring early clicks keeps a click from starting the hide animations while
				// later show animations are still pending in the chain.
				if(animationDone==true) {
					if(!isNetworkAvailable()){			
						Toast.makeText(EventActivity.this, getResources().getString(R.string.noConnectionNotice), Toast.LENGTH_SHORT).show();
					} else {
						nextIntent = new Intent(EventActivity.this, ScheduleActivity.class);
						removeButtons();
					}
				}
			}   
		});   
		
		openMeter.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {   
				if(animationDone==true) {
					if(!isNetworkAvailable()){			
						Toast.makeText(EventActivity.this, getResources().getString(R.string.noConnectionNotice), Toast.LENGTH_SHORT).show();
					} else {
						nextIntent = new Intent(EventActivity.this, MeterActivity.class);
						removeButtons();
					}
				}
			}   
		});   
		
		openIdeas.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {   
				if(animationDone==true) {
					if(!isNetworkAvailable()){			
						Toast.makeText(EventActivity.this, getResources().getString(R.string.noConnectionNotice), Toast.LENGTH_SHORT).show();
					} else {
						nextIntent = new Intent(EventActivity.this, IdeasActivity.class);
						removeButtons();
					}
				}
			}   
		});   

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
		// Runs on the first start and on every return to this screen, which makes the buttons
		// visible again after removeButtons hid them before the next activity opened.
		showButtons();
	}	
	
	private void showButtons(){

		showAnimSchedule = AnimationUtils.loadAnimation(this, R.anim.zoom);
		showAnimSchedule.reset();
		openSchedule.clearAnimation();
		openSchedule.startAnimation(showAnimSchedule);
		openSchedule.setVisibility(View.VISIBLE);
		
		// Chains the buttons: the end of the schedule zoom starts the meter, and the end of the
		// meter zoom starts the ideas button.
		showAnimSchedule.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				// start meter animatie
				showAnimMeter = AnimationUtils.loadAnimation(EventActivity.this, R.anim.zoom);
				showAnimMeter.reset();
				openMeter.clearAnimation();
				openMeter.startAnimation(showAnimMeter);
				openMeter.setVisibility(View.VISIBLE);
				showAnimMeter.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation arg0) {
						// start ideas animatie
						showAnimIdeas = AnimationUtils.loadAnimation(EventActivity.this, R.anim.zoom);
						showAnimIdeas.reset();
						openIdeas.clearAnimation();
						openIdeas.startAnimation(showAnimIdeas);
						openIdeas.setVisibility(View.VISIBLE);
						// Set as the ideas animation starts, not when it ends, so clicks are
						// accepted while the last button is still zooming in.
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
		
		// Cleared first so that no button click can reassign nextIntent while the buttons are
		// hiding.
		animationDone = false;
		hideAnimSchedule = AnimationUtils.loadAnimation(this,R.anim.zoom_away);  
		hideAnimSchedule.reset();
		openSchedule.clearAnimation();
		openSchedule.startAnimation(hideAnimSchedule);
		openSchedule.setVisibility(View.INVISIBLE);
		
		hideAnimMeter = AnimationUtils.loadAnimation(this,R.anim.zoom_away);  
		hideAnimMeter.reset();
		openMeter.clearAnimation();
		openMeter.startAnimation(hideAnimMeter);
		openMeter.setVisibility(View.INVISIBLE);
		
		hideAnimIdeas = AnimationUtils.loadAnimation(this,R.anim.zoom_away);  
		hideAnimIdeas.reset();
		openIdeas.clearAnimation();
		openIdeas.startAnimation(hideAnimIdeas);
		openIdeas.setVisibility(View.INVISIBLE);
		
		// Only the schedule animation gets a listener; all three load the same zoom_away resource
		// and start together, so its end is taken as the moment to navigate.
		hideAnimSchedule.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				// nextIntent stays set after navigation and is only replaced by the next accepted
				// click.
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

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// The Up arrow is enabled only from Honeycomb on, where getActionBar exists; the
		// annotation marks the newer call for lint.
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

	private boolean isNetworkAvailable() {
		ConnectivityManager 
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
