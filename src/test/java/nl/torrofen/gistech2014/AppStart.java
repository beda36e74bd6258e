/*
 * The app's start under Robolectric, its host here: run by the README's start command only, not
 * by the tests. It starts the tracker stand-in, launches the package's launcher activity as
 * Android would, lets the start screen's zoom cascade run, prints the screen, its visible buttons
 * and the visits the tracker recorded, and writes the screen to target/start-screen.png.
 */
package nl.torrofen.gistech2014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tracker.TrackerServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TrackerServer tracker = new TrackerServer();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));

		System.out.println("Showing: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.main_fib).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof ImageView && child.getVisibility() == View.VISIBLE) {
				System.out.println("  visible button: " + activity.getResources().getResourceEntryName(child.getId()));
			}
		}
		System.out.println("Tracker recorded: " + tracker.nextVisit());
		tracker.stop();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start-screen.png");
	}
}
