/*
 * Sends one GET request per tracked screen to a fixed tracking endpoint, carrying the action name,
 * the screen size in pixels and the SDK level. The app shares one lazily created instance through
 * getAppModel, and the response body is only logged.
 */
package nl.torrofen.gistech2014;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataModel {

	private static DataModel ref;
	private static String piwikUrl = "http://app.example/piwik_tracker.php";


	/**
	 * Synchronized so that two concurrent first calls cannot create two instances; every later
	 * call returns the same object.
	 */
	public static synchronized DataModel getAppModel(){
		if(ref==null){
			ref = new DataModel();
		}
		return ref;
	}

	public void trackAction(String action, Context context){
		WindowManager wm= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		
		// For example, action "main" on a 720x1280 display with SDK 19 gives
		// ...?s=main&rw=720&rh=1280&p=Android&v=19.
		String url = piwikUrl+"?s="+action+"&rw="+Integer.toString(width)+"&rh="+Integer.toString(height)+"&p=Android&v="+Integer.toString(Build.VERSION.SDK_INT);

		new GetXMLTask().execute(url);

	}

	private class GetXMLTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			StringBuffer sb = new StringBuffer("");
			HttpURLConnection httpConnection = null;
			try{
				URL url = new URL(urls[0]);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				// Only a 200 response is read; any other status, like any caught exception, ends
				// with an empty response string.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
					InputStream in = httpConnection.getInputStream();
					BufferedReader bf = new BufferedReader(new InputStreamReader(in));
					String line;
					while ((line = bf.readLine())!=null){
						sb.append(line);
					}
					bf.close();
				}
			}catch(Exception ex){
				Log.v("piwik","No connection. Unable to track.");
			}finally{
				if (httpConnection != null){
					httpConnection.disconnect();
				}
			}
			return sb.toString();
		}

		@Override
		protected void onPostExecute(String response) {
			Log.v("piwik",response);
		}
	}
}
