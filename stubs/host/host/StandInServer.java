/*
 * Stand-in for the servers the app talks to: the online switch config server,
 * the redeem-code server and three IP lookup services (sina, 126, pconline).
 * Every answer is built from the request and the data files in stubs/data,
 * which are read again on each request.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
	private static final List<HttpServer> servers = new ArrayList<>();
	private static ExecutorService executor;
	private static File data;
	private static final Set<String> usedCodes = Collections.synchronizedSet(new HashSet<String>());

	public static synchronized void start(File dataDir) {
		if (!servers.isEmpty()) return;
		data = dataDir;
		usedCodes.clear();
		executor = Executors.newFixedThreadPool(4);
		try {
			for (int port : new int[] {9003, 80}) {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext("/KooSwitchConfigCheck/SwitchConfig", StandInServer::switchConfig);
				s.createContext("/SwitchConfigCheck/SwitchConfig", StandInServer::switchConfig);
				s.createContext("/RedemptionCodeCheck/Redemption", StandInServer::redeem);
				s.createContext("/iplookup/iplookup.php", StandInServer::ipLookup);
				s.createContext("/ipquery", StandInServer::ipLookup);
				s.createContext("/ipJson.jsp", StandInServer::ipLookup);
				s.setExecutor(executor);
				s.start();
				servers.add(s);
			}
		} catch (IOException e) {
			stop();
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		for (HttpServer s : servers) s.stop(0);
		servers.clear();
		if (executor != null) executor.shutdownNow();
		executor = null;
	}

	public static void main(String[] args) {
		start(new File(args.length > 0 ? args[0] : "stubs/data"));
	}

	/* Data file switchconfig/<gameId>.tsv: lines "entryName<TAB>channel<TAB>jsonValue". */
	private static void switchConfig(HttpExchange ex) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		String gameId = q.getOrDefault("gameId", ""), channel = q.getOrDefault("channelId", "");
		File f = new File(data, "switchconfig/" + gameId + ".tsv");
		if (!gameId.matches("[A-Za-z0-9_-]+") || !f.isFile()) { send(ex, 404, null, ""); return; }
		Map<String, StringBuilder> entries = new LinkedHashMap<>();
		for (String[] l : lines(f)) {
			if (l.length < 3) continue;
			StringBuilder sb = entries.computeIfAbsent(l[0], k -> new StringBuilder());
			if (l[1].equals(channel) || l[1].equals("all"))
				sb.append(sb.length() > 0 ? "," : "").append(str(l[1])).append(':').append(l[2]);
		}
		StringBuilder type = new StringBuilder();
		for (Map.Entry<String, StringBuilder> e : entries.entrySet())
			type.append(type.length() > 0 ? "," : "").append(str(e.getKey())).append(":{").append(e.getValue()).append('}');
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		send(ex, 200, "application/json; charset=utf-8", "{\"type\":{" + type + "},\"serverTime\":" + str(now) + "}");
	}

	/* Data file redeem-codes.txt: lines "CODE<TAB>TYPE"; a code works once per server start. */
	private static void redeem(HttpExchange ex) throws IOException {
		String code = form(new String(readAll(ex), StandardCharsets.UTF_8)).getOrDefault("code", "");
		String type = null;
		for (String[] l : lines(new File(data, "redeem-codes.txt")))
			if (l.length >= 2 && l[0].equals(code)) type = l[1];
		String answer = type == null ? "{\"status\":0,\"type\":0,\"message\":\"兑换码无效\"}"
			: !usedCodes.add(code) ? "{\"status\":0,\"type\":0,\"message\":\"兑换码已使用\"}"
			: "{\"status\":1,\"type\":" + type + ",\"message\":\"兑换成功\"}";
		send(ex, 200, "application/json; charset=utf-8", answer);
	}

	/* Data file ipplaces.tsv: lines "address<TAB>province<TAB>city"; ipservices-off.txt lists paths answering 503. */
	private static void ipLookup(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		for (String[] l : lines(new File(data, "ipservices-off.txt")))
			if (l[0].trim().equals(path)) { send(ex, 503, null, ""); return; }
		String addr = ex.getRemoteAddress().getAddress().getHostAddress(), pro = "", city = "";
		for (String[] l : lines(new File(data, "ipplaces.tsv")))
			if (l.length >= 3 && l[0].equals(addr)) { pro = l[1]; city = l[2]; }
		String body;
		if (path.equals("/iplookup/iplookup.php"))
			body = "{\"ret\":1,\"province\":" + str(pro) + ",\"city\":" + str(city) + "}";
		else if (path.equals("/ipquery"))
			body = "var lo=" + str(pro) + ", lc=" + str(city) + ";\nvar localAddress={city:" + str(city) + ", province:" + str(pro) + "}";
		else if (path.equals("/ipJson.jsp"))
			body = "if(window.IPCallBack) {IPCallBack({\"ip\":" + str(addr) + ",\"pro\":" + str(pro) + ",\"city\":" + str(city) + "});}";
		else { send(ex, 404, null, ""); return; }
		send(ex, 200, "text/plain; charset=utf-8", body);
	}

	private static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static List<String[]> lines(File f) throws IOException {
		List<String[]> out = new ArrayList<>();
		if (!f.isFile()) return out;
		for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
			if (!l.trim().isEmpty()) out.add(l.split("\t"));
		return out;
	}

	private static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new HashMap<>();
		if (s == null) return m;
		for (String p : s.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	private static byte[] readAll(HttpExchange ex) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = ex.getRequestBody().read(buf)) != -1; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(b); }
	}
}
