/*
 * The event's ideas page, shown by the web app screen.
 */
package nl.torrofen.gistech2014;

public class IdeasActivity extends WebappActivity {

	@Override
	protected String pageUrl(int appType) {
		return "http://app.example/idee.php";
	}

	@Override
	protected String trackedName(int appType) {
		return "event/idee";
	}
}
