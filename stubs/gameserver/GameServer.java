// Plain stand-in of the game's server (game-server.example), loopback only: it keeps in memory what
// each device sends, answers from that, and logs every request. The app reaches it through the JVM
// settings http.proxyHost/http.proxyPort, so requests arrive proxy-style (absolute URI).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

	/** One entry of the "levels" array the app posts: {"level":n,"score":m}. */
	private static final Pattern LEVEL = Pattern.compile("\"level\":(\\d+),\"score\":(-?\\d+)");

	private final HttpServer server;
	private volatile int offeredVersion;
	private final List<String> log = new ArrayList<String>();
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();

	private GameServer(int offeredVersion) throws IOException {
		this.offeredVersion = offeredVersion;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on a free loopback port, offering the given app version. */
	public static GameServer start(int offeredVersion) throws IOException {
		return new GameServer(offeredVersion);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The version app_register answers with. */
	public void setOfferedVersion(int v) {
		offeredVersion = v;
	}

	/** The request lines logged so far. */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	/** What the stand-in keeps for the device (field -> value); empty when it sent nothing. */
	public synchronized Map<String, String> device(String deviceId) {
		Map<String, String> d = devices.get(deviceId);
		return d == null ? new TreeMap<String, String>() : new TreeMap<String, String>(d);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		String query = "POST".equals(method)
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: ex.getRequestURI().getRawQuery();
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (query != null && !query.isEmpty())
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		String line = "server: " + method + " " + path + " "
				+ (query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8));
		System.out.println(line);
		int code = 200;
		String type = "application/json";
		String answer = "{\"status\":1}";
		synchronized (this) {
			log.add(line);
			if (path.equals("/ranking")) {
				type = "text/html";
				answer = ranking();
			} else if (path.matches("/(app_register|app_online|auth_update_user_score"
					+ "|auth_update_top_level|auth_update_user_info|auth_log_win_level)")) {
				String id = String.valueOf(fields.remove("deviceId"));
				Map<String, String> d = devices.get(id);
				if (d == null)
					devices.put(id, d = new HashMap<String, String>());
				if (path.equals("/auth_update_top_level")) {
					Matcher m = LEVEL.matcher(String.valueOf(fields.get("levels")));
					while (m.find())
						d.put("level" + m.group(1), m.group(2));
				} else {
					d.putAll(fields);
				}
				if (path.equals("/auth_log_win_level"))
					d.put("wins", String.valueOf(Integer.parseInt(d.getOrDefault("wins", "0")) + 1));
				if (path.equals("/app_register"))
					answer = "{\"status\":1,\"version\":" + offeredVersion + "}";
			} else {
				code = 404;
				answer = "{\"status\":0}";
			}
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** A plain page listing each device's name and total score, highest first. */
	private String ranking() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(devices.values());
		rows.sort((a, b) -> Integer.parseInt(b.getOrDefault("total_score", "0"))
				- Integer.parseInt(a.getOrDefault("total_score", "0")));
		StringBuilder html = new StringBuilder("<html><body><h1>Ranking</h1><ol>\n");
		for (Map<String, String> d : rows)
			html.append("<li>").append(d.getOrDefault("username", "(no name)")
					.replace("&", "&amp;").replace("<", "&lt;"))
					.append(" - ").append(d.getOrDefault("total_score", "0")).append("</li>\n");
		return html.append("</ol></body></html>\n").toString();
	}
}
