/*
 * The event's schedule page, shown by the web app screen.
 */
package nl.torrofen.gistech2014;

public class ScheduleActivity extends WebappActivity {

	@Override
	protected String pageUrl(int appType) {
		return "http://app.example/programma.php";
	}

	@Override
	protected String trackedName(int appType) {
		return "event/programma";
	}
}
