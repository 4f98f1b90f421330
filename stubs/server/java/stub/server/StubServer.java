/*
 * Stands in for the tour operator's backend, which can't be had here (stubs/server, see the
 * README). One process answers every host the app names, all pointed at this machine by
 * stubs/server/hosts (-Djdk.net.hosts.file):
 *   POST https://api.tour-service.example/api/services  the app's commands (Backend)
 *   GET  http://image.example/package/<itineraryId>.zip  offline packages, Range answered with 206
 *   GET  http://image.tiles.example/.../<picId>_layer<n>_<column>-<row>.jpg  guide-map tiles
 *   GET  http://image.*.example/...jpg  pictures: placeholders of one solid shape, "_W-H" in the name gives the size
 *   GET  http://app.example/..., http://help.example/...  plain HTML pages from data.json
 *   GET  https://sip.service.example/api  the VoIP account of the phone last logged in
 *   POST /__reset (any host)  reseeds the state from data.json
 * Port 80 and 443 on the loopback address; the key of 443 is read from the trust store the app's
 * JVM is given (-Djavax.net.ssl.trustStore, made by the build as <tmpdir>/stub-hosts.jks).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	/** System property holding the running server's reset (a Runnable), seen by every class loader of the JVM */
	private static final String KEY = "stub.server.reset";
	private static final Pattern TILE = Pattern.compile(".*/([^/]+)_layer(\\d+)_(\\d+)-(\\d+)\\.jpg");
	private static final Pattern SIZE = Pattern.compile(".*_(\\d+)-(\\d+)\\.(jpg|jpeg|png)");
	private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

	private final Backend backend = new Backend();

	private StubServer() {
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.out.println("stand-in server for the tour operator's backend: http://127.0.0.1:80, https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	/**
	 * Starts the server once per JVM, whichever class loader calls; a later call uses the running
	 * one, and so does a call while another process holds the ports (until that process ends).
	 */
	public static void ensureStarted() {
		Properties props = System.getProperties();
		synchronized (props) {
			if (props.get(KEY) instanceof Runnable) return;
			try {
				props.put(KEY, new StubServer().start());
			} catch (BindException e) {
				props.put(KEY, "another process");
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
	}

	/** Reseeds the running server's state from data.json, for a fresh state in each test. */
	public static void reset() {
		ensureStarted();
		Object reset = System.getProperties().get(KEY);
		try {
			if (reset instanceof Runnable) {
				((Runnable) reset).run();
			} else {
				HttpURLConnection c = (HttpURLConnection) new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), 80, "/__reset").openConnection();
				c.setRequestMethod("POST");
				c.setConnectTimeout(10000);
				c.setReadTimeout(30000);
				if (c.getResponseCode() != 200) throw new IOException("reset answered " + c.getResponseCode());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Runnable start() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		try {
			return start(http, loopback);
		} catch (Exception e) {
			// a server that never ran keeps its port until it has run
			http.start();
			http.stop(0);
			throw e;
		}
	}

	private Runnable start(HttpServer http, InetAddress loopback) throws Exception {
		backend.reset();
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		String store = System.getProperty("javax.net.ssl.trustStore", System.getProperty("java.io.tmpdir") + "/stub-hosts.jks");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		HttpsServer https;
		if (new java.io.File(store).isFile()) {
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = new FileInputStream(store)) {
				ks.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", this::serve);
			https.setExecutor(http.getExecutor());
		} else {
			https = null;
			System.err.println("stand-in server: no key store at " + store + ", the https hosts are not served");
		}
		// started from a daemon thread, so that their dispatcher threads are daemons and keep no JVM alive
		Thread starter = new Thread(() -> {
			http.start();
			if (https != null) https.start();
		});
		starter.setDaemon(true);
		starter.start();
		starter.join();
		return () -> {
			try {
				backend.reset();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
	}

	private void serve(HttpExchange x) throws IOException {
		try {
			String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
			if (path.equals("/__reset") && method.equals("POST")) {
				backend.reset();
				send(x, 200, "text/plain", "reset".getBytes());
			} else if (host.equals("api.tour-service.example") && path.equals("/api/services") && method.equals("POST")) {
				JsonObject request = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				send(x, 200, "application/json;charset=UTF-8", backend.handle(request).toString().getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("sip.service.example") && path.equals("/api")) {
				send(x, 200, "application/json;charset=UTF-8", backend.sipAccount().toString().getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("app.example") || host.equals("help.example")) {
				page(x, host + path);
			} else if (host.equals("image.example") && path.startsWith("/package/")) {
				offlinePackage(x, path);
			} else if (host.equals("image.tiles.example")) {
				tile(x, path);
			} else if (host.startsWith("image.") && path.matches(".*\\.(jpg|jpeg|png)")) {
				send(x, 200, "image/jpeg", picture(path));
			} else {
				send(x, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The zip of an itinerary; "Range: bytes=n-" gets 206 and the bytes from n on. */
	private void offlinePackage(HttpExchange x, String path) throws IOException {
		OfflinePackage pkg = null;
		synchronized (backend) {
			for (OfflinePackage p : backend.packages.values()) {
				if (p.url.equals(path)) pkg = p;
			}
		}
		if (pkg == null) {
			send(x, 404, "text/plain", "no such package".getBytes());
			return;
		}
		String range = x.getRequestHeaders().getFirst("Range");
		Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
		int from = m.lookingAt() ? Integer.parseInt(m.group(1)) : 0;
		if (from > 0) {
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (pkg.zip.length - 1) + "/" + pkg.zip.length);
			send(x, 206, "application/zip", java.util.Arrays.copyOfRange(pkg.zip, from, pkg.zip.length));
		} else {
			send(x, 200, "application/zip", pkg.zip);
		}
	}

	/** A 256 px tile of a guide map's layer; one past the map's edge is 404. */
	private void tile(HttpExchange x, String path) throws IOException {
		Matcher m = TILE.matcher(path);
		boolean known = false;
		if (m.matches()) {
			synchronized (backend) {
				for (JsonObject sc : Backend.list(backend.data, "scenics")) {
					known |= m.group(1).equals(Backend.s(sc, "shortName")) && Backend.i(sc, "hasMap") == 1;
				}
			}
		}
		int layer = known ? Integer.parseInt(m.group(2)) : Backend.MAP_LAYERS, column = known ? Integer.parseInt(m.group(3)) : 0,
				row = known ? Integer.parseInt(m.group(4)) : 0;
		if (layer >= Backend.MAP_LAYERS || column * Backend.TILE >= Backend.MAP_W >> layer || row * Backend.TILE >= Backend.MAP_H >> layer) {
			send(x, 404, "text/plain", "no such tile".getBytes());
		} else {
			send(x, 200, "image/jpeg", tile(column, row));
		}
	}

	/** The tile at that column and row of any layer, as the tile host and the offline package hold it. */
	static byte[] tile(int column, int row) throws IOException {
		return picture(Backend.TILE, Backend.TILE, (column + row) % 2 == 0 ? "#A5D6A7" : "#C8E6C9", true);
	}

	/** The picture of a path, as the picture hosts and the offline package hold it; "_W-H" in the name gives the size. */
	static byte[] picture(String path) throws IOException {
		Matcher m = SIZE.matcher(path);
		boolean sized = m.matches();
		return picture(sized ? Integer.parseInt(m.group(1)) : 320, sized ? Integer.parseInt(m.group(2)) : 240, path, false);
	}

	/** One solid shape: a whole tile, or a disc on a light ground in a colour of the path (or "#RRGGBB"); made once. */
	private static byte[] picture(int w, int h, String colour, boolean fill) throws IOException {
		String key = w + "x" + h + colour + fill;
		if (PICTURES.containsKey(key)) return PICTURES.get(key);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = colour.startsWith("#") ? Color.decode(colour) : Color.getHSBColor((colour.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f);
		g.setColor(fill ? c : new Color(0xEEEEEE));
		g.fillRect(0, 0, w, h);
		if (!fill) {
			g.setColor(c);
			g.fillOval(w / 10, h / 10, w * 8 / 10, h * 8 / 10);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		PICTURES.put(key, out.toByteArray());
		return out.toByteArray();
	}

	private void page(HttpExchange x, String key) throws IOException {
		JsonArray lines;
		synchronized (backend) {
			lines = backend.data.getAsJsonObject("pages").getAsJsonArray(key);
		}
		if (lines == null) {
			send(x, 404, "text/plain", "not found".getBytes());
			return;
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(lines.get(0).getAsString()).append("</title></head><body><h1>").append(lines.get(0).getAsString()).append("</h1>");
		for (int n = 1; n < lines.size(); n++) html.append("<p>").append(lines.get(n).getAsString()).append("</p>");
		send(x, 200, "text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}
}
