/*
 * For each child screen, checks that the action bar shows the up arrow and that selecting home is
 * handled. It also checks which parent the up intent names: ODIA, event and web app lead to
 * MainActivity, while meter, schedule and ideas lead to EventActivity.
 */
package nl.torrofen.gistech2014;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UpTest {

	@Test
	public void upLeadsEachChildScreenToItsParent() {
		up(ODIAActivity.class, MainActivity.class);
		up(EventActivity.class, MainActivity.class);
		up(WebappActivity.class, MainActivity.class);
		up(MeterActivity.class, EventActivity.class);
		up(ScheduleActivity.class, EventActivity.class);
		up(IdeasActivity.class, EventActivity.class);
	}

	private void up(Class<? extends Activity> child, Class<? extends Activity> parent) {
		Activity activity = Robolectric.buildActivity(child).setup().get();
		// The mask keeps only the DISPLAY_HOME_AS_UP bit, so other display options do not affect
		// the check.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// NavUtils.getParentActivityIntent builds the intent from the activity's declared parent.
		assertEquals(parent.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
	}
}
