/*
 * Stand-in for the app's content server: a small working replacement, in plain JDK Java
 * (com.sun.net.httpserver), of the server every R.string URL http://127.0.0.1:18080/<name> points
 * at. It answers each endpoint the app calls (Api.java) from the catalogue in data.json beside it
 * (Catalog.java) and from the request, keeps per-user state while it runs (Account.java), and
 * serves the web pages, images and audio files the app opens (files made in code, Media.java;
 * Range supported). Payments: sendpay hands out a cashier page and nothing is ever marked paid;
 * only a test may set a program paid, by code of its own (AppRun.setPaid). Test scope only; tests and the start run call
 * ContentServer.start(18080). Run alone: see main.
 */
package com.tortemex.stub.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {

	public static final int PORT = 18080;

	private static final String OWNER = "com.tortemex.stub.content.http";
	private static ContentServer running;

	/** A request: its path, its parameters (query and form body, first value of each) and the exchange. */
	static final class Req {
		final String path;
		final Map<String, String> p = new LinkedHashMap<>();
		final HttpExchange ex;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			this.path = ex.getRequestURI().getRawPath();
			parseForm(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || type.contains("form"))) {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parseForm(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				p.putIfAbsent(k, v);
			}
		}

		String get(String name) {
			String v = p.get(name);
			return v == null ? "" : v;
		}

		int num(String name, int def) {
			String v = p.get(name);
			try {
				return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The PHPSESSID cookie, or null. */
		String session() {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String c : cookie.split(";")) {
					String t = c.trim();
					if (t.startsWith("PHPSESSID=")) {
						return t.substring(10);
					}
				}
			}
			return null;
		}
	}

	/** A reply other than JSON: status, content type, body and extra headers. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply html(String title, String bodyHtml) {
			String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
					+ title + "</h1>" + bodyHtml + "</body></html>";
			return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		}
	}

	final int port;
	final Catalog catalog;
	private final Api api;
	private HttpServer http;
	private ExecutorService executor;

	// State kept while it runs (guarded by this).
	final Map<Integer, Account> accounts = new LinkedHashMap<>();
	int nextUserId = 2001;
	final Map<String, Set<Integer>> deviceSubscriptions = new LinkedHashMap<>();
	final Map<String, String> captchas = new LinkedHashMap<>();
	String lastCaptcha;
	final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** Comment URL -> comments, oldest first: comment_id, uname, ip_from, comment_contents, last_update_time, quote. */
	final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
	int nextCommentId = 1;
	final List<Map<String, String>> reports = new ArrayList<>();
	final List<Map<String, String>> orders = new ArrayList<>();
	final List<String> statisticsHits = new ArrayList<>();
	String latestVersion, minVersion;

	private ContentServer(int port) {
		this.port = port;
		this.catalog = new Catalog(this, port);
		this.api = new Api(this);
		latestVersion = Catalog.s(catalog.root.get("latest_version"));
		minVersion = Catalog.s(catalog.root.get("min_version"));
		seed();
	}

	@SuppressWarnings("unchecked")
	private void seed() {
		for (Map<String, Object> u : Catalog.list(catalog.root.get("users"))) {
			Account a = new Account(Catalog.i(u.get("userid")));
			a.username = Catalog.s(u.get("username"));
			a.password = Catalog.s(u.get("password"));
			a.email = Catalog.s(u.get("email"));
			a.mobile = Catalog.s(u.get("mobile"));
			a.nickname = Catalog.s(u.get("nickname"));
			a.sex = Catalog.s(u.get("sex"));
			a.province = Catalog.s(u.get("province"));
			a.city = Catalog.s(u.get("city"));
			for (Object pid : (List<Object>) u.get("subscriptions")) {
				a.subscriptions.add(Catalog.i(pid));
			}
			for (Map<String, Object> up : Catalog.list(u.get("uploads"))) {
				catalog.addProgram(new LinkedHashMap<>(up), a.userid);
				a.uploads.add(Catalog.i(up.get("programid")));
			}
			accounts.put(a.userid, a);
		}
		for (Map<String, Object> c : Catalog.list(catalog.root.get("comments"))) {
			Map<String, Object> quote = c.get("quote") == null ? null : findComment(Catalog.i(c.get("quote")));
			addComment(catalog.commentUrl(Catalog.i(c.get("docaudio"))), Catalog.s(c.get("uname")),
					Catalog.s(c.get("ip_from")), Catalog.s(c.get("content")), quote);
		}
	}

	// ------------------ start / stop ------------------

	/**
	 * Starts the server on 127.0.0.1:port, or returns the one already running. Each Robolectric
	 * sandbox loads this class anew: the one that starts last takes the port over (the HttpServer
	 * serving it is kept in the system properties under OWNER).
	 */
	public static synchronized ContentServer start(int port) {
		Object owner = System.getProperties().get(OWNER);
		if (running != null && owner == running.http) {
			return running;
		}
		if (owner instanceof HttpServer) {
			((HttpServer) owner).stop(0);
		}
		if (running != null) {
			running.http.stop(0);
		}
		ContentServer s = running != null ? running : new ContentServer(port);
		try {
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		} catch (IOException e) {
			throw new IllegalStateException("content server: port " + port + " not free", e);
		}
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.executor);
		s.http.createContext("/", s::handle);
		s.http.start();
		System.getProperties().put(OWNER, s.http);
		running = s;
		return running;
	}

	/** The running server, or null. */
	public static synchronized ContentServer get() {
		return running;
	}

	public void stop() {
		synchronized (ContentServer.class) {
			http.stop(0);
			executor.shutdownNow();
			System.getProperties().remove(OWNER, http);
			if (running == this) {
				running = null;
			}
		}
	}

	/** Runs the server alone: java ... com.tortemex.stub.content.ContentServer [port]. */
	public static void main(String[] args) throws InterruptedException {
		ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("content server stand-in on " + s.baseUrl() + " (users tester/123456, listener2/abcdef)");
		Thread.currentThread().join();
	}

	// ------------------ test API ------------------

	public String baseUrl() {
		return catalog.base;
	}

	/** The decoded URL of an audio's file (what the app plays or downloads). */
	public String audioFileUrl(int audioid) {
		return catalog.base + "/audio/" + audioid + ".mp3";
	}

	/** The decoded URL of a song's file. */
	public String songFileUrl(String songid) {
		return catalog.base + "/song/" + songid + ".mp3";
	}

	/** The statistics URLs received with a valid sign, as sent (path and query, sign left out). */
	public synchronized List<String> statisticsHits() {
		return new ArrayList<>(statisticsHits);
	}

	/** The live state of the account with this user name, email or mobile number, or null. */
	public synchronized Account account(String name) {
		for (Account a : accounts.values()) {
			if (a.hasName(name)) {
				return a;
			}
		}
		return null;
	}

	/** The subscriptions of a device that is not logged in (its devicename). */
	public synchronized Set<Integer> deviceSubscriptions(String devicename) {
		return new LinkedHashSet<>(deviceSubscriptions.getOrDefault(devicename, Collections.emptySet()));
	}

	/** The code shown by the latest captcha image. */
	public synchronized String lastCaptcha() {
		return lastCaptcha;
	}

	/** The code of the captcha of a session (PHPSESSID). */
	public synchronized String captcha(String sessionId) {
		return captchas.get(sessionId);
	}

	/** The code last sent by SMS to a mobile number. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Comments and share reports posted through saveCommentData (its parameters, plus userid). */
	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<>(reports);
	}

	/** Orders made through sendpay (its parameters, plus orderid and userid); none is ever paid. */
	public synchronized List<Map<String, String>> orders() {
		return new ArrayList<>(orders);
	}

	/** Comments on an audio, oldest first. */
	public synchronized List<Map<String, Object>> comments(int audioid) {
		return new ArrayList<>(comments.getOrDefault(catalog.commentUrl(audioid), Collections.emptyList()));
	}

	/** Sets the versions the init and update replies compare the app's "v" with. */
	public synchronized void setVersions(String latest, String min) {
		latestVersion = latest;
		minVersion = min;
	}

	// ------------------ state helpers (used by Api and Catalog, under the lock) ------------------

	int subscriberCount(int programid) {
		int n = 0;
		for (Account a : accounts.values()) {
			n += a.subscriptions.contains(programid) ? 1 : 0;
		}
		for (Set<Integer> s : deviceSubscriptions.values()) {
			n += s.contains(programid) ? 1 : 0;
		}
		return n;
	}

	int commentCount(String url) {
		return comments.getOrDefault(url, Collections.emptyList()).size();
	}

	Map<String, Object> findComment(int id) {
		for (List<Map<String, Object>> list : comments.values()) {
			for (Map<String, Object> c : list) {
				if (Catalog.i(c.get("comment_id")) == id) {
					return c;
				}
			}
		}
		return null;
	}

	void addComment(String url, String uname, String ipFrom, String content, Map<String, Object> quote) {
		comments.computeIfAbsent(url, k -> new ArrayList<>()).add(Json.obj("comment_id", String.valueOf(nextCommentId++),
				"uname", uname, "ip_from", ipFrom, "comment_contents", content,
				"last_update_time", System.currentTimeMillis() / 1000, "quote", quote));
	}

	// ------------------ HTTP ------------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req req = new Req(ex);
			Object out;
			if (Api.isFile(req.path)) {
				out = api.file(req);
			} else {
				synchronized (this) {
					out = api.handle(req);
				}
			}
			Reply reply = out instanceof Reply ? (Reply) out
					: new Reply(200, "application/json; charset=UTF-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().add(h.getKey(), h.getValue());
			}
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) {
				try (OutputStream os = ex.getResponseBody()) {
					os.write(reply.body);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			byte[] msg = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, msg.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(msg);
			}
		} finally {
			ex.close();
		}
	}
}
