/*
 * Stand-in for the app's visit tracker (piwik_tracker.php), which cannot be reached here: an HTTP
 * server on 127.0.0.1 at a free port that records each visit's query parameters and answers 200
 * with what it recorded. The JVM's http.proxyHost and http.proxyPort point DataModel at it.
 */
package tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TrackerServer {

	private final HttpServer server;
	private final BlockingQueue<Map<String, String>> visits = new LinkedBlockingQueue<>();

	/** Starts the server and sets the JVM's HTTP proxy to it. */
	public TrackerServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/piwik_tracker.php", this::record);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	private void record(HttpExchange exchange) throws IOException {
		Map<String, String> visit = new LinkedHashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			visit.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		visits.add(visit);
		byte[] body = ("recorded " + visit).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The next recorded visit, waiting up to ten seconds for it; null if none came. */
	public Map<String, String> nextVisit() throws InterruptedException {
		return visits.poll(10, TimeUnit.SECONDS);
	}

	/** Stops the server and clears the proxy setting. */
	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
