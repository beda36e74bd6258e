package nl.torrofen.gistech2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: time passing, taps after the zoom cascade, no network. */
class Screens {

	/** Lets every pending animation and message run. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Resumes the screen, lets its buttons zoom in, taps the button and returns what it started. */
	static Intent tap(ActivityController<? extends Activity> screen, View button) {
		screen.pause().resume();
		idle();
		button.performClick();
		idle();
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	static void noNetwork(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Opens the web page screen that the intent names and returns the page it loads. */
	static String pageOf(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		return shadowOf((WebView) activity.findViewById(R.id.webapp_webview)).getLastLoadedUrl();
	}
}
