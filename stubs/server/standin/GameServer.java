package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import elvaVex.KingsEraMobile.support.RequestCipher;

/**
 * Stand-in for the game's central and game servers, which are not part of this project. It is not
 * the game: it answers each JSON-RPC method from stubs/server/answers/METHOD.json, encrypted as
 * the client expects (METHOD.VALUE.json instead when a request parameter has that value), carries out the client's key exchange for "verification", serves a small
 * PNG for captcha images and a plain HTML page for the portal's pages, and records each decrypted
 * request. It listens on 127.0.0.1:80 and, for www.kingsera.ir, on :443 (stubs/hosts points every
 * host the client names here).
 */
public final class GameServer {

	/** The public modulus P of the client's key exchange, also the key of the sign-up service. */
	public static final String P = "170141183460469231731687303715884105727";

	/** One request as the client sent it, decrypted. */
	public static final class Request {
		public final String path;
		public final String token;
		public final String method;
		public final JSONObject params;

		Request(String path, String token, String method, JSONObject params) {
			this.path = path;
			this.token = token;
			this.method = method;
			this.params = params;
		}
	}

	private static GameServer running;
	private static Object machineLock;

	private final Path answers = Paths.get("stubs/server/answers");
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, String> replaced = new ConcurrentHashMap<>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
	private final SecureRandom random = new SecureRandom();

	private GameServer() {
	}

	/** Starts the stand-in once per class loader and clears what a test set before. */
	public static synchronized GameServer start() throws Exception {
		if (running == null) {
			// one stand-in per machine at a time: another test run waits here until that one ends
			machineLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "standin.lock"),
					StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
			GameServer server = new GameServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", server::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(server.tls()));
			https.createContext("/", server::handle);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
			running = server;
		}
		running.replaced.clear();
		running.statuses.clear();
		running.requests.clear();
		return running;
	}

	/** Makes a token known with its agreed session key, as a finished sign-in leaves it. */
	public void session(String token, String key) {
		sessions.put(token, key);
	}

	/** Answers one method with this reply (decrypted form) until the next start(). */
	public void answer(String method, String reply) {
		replaced.put(method, reply);
	}

	/** Answers one method with this HTTP status until the next start(). */
	public void status(String method, int code) {
		statuses.put(method, code);
	}

	/** The requests received since start(), oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The last request of a method, or null. */
	public Request last(String method) {
		Request found = null;
		for (Request request : requests()) {
			if (request.method.equals(method)) {
				found = request;
			}
		}
		return found;
	}

	private SSLContext tls() throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream("stubs/standin.jks")) {
			store.load(in, "standin".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "standin".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path.endsWith("devices_signup_service.php")) {
				rpc(exchange, path, null, P);
			} else if (path.endsWith("devices_webservice.php")) {
				rpc(exchange, path, query.get("token"), null);
			} else if (path.endsWith("sec_img.php") || "getCaptcha".equals(query.get("action"))) {
				// recorded under its file name with the query as params; status(file name, code) gives an HTTP error
				String image = path.substring(path.lastIndexOf('/') + 1);
				requests.add(new Request(path, null, image, new JSONObject(query)));
				send(exchange, statuses.getOrDefault(image, 200), "image/png", png());
			} else if (path.endsWith(".apk")) {
				send(exchange, 200, "application/vnd.android.package-archive", "APK".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "text/html; charset=utf-8",
						("<html><body><h1>" + exchange.getRequestURI().getHost() + "</h1><p>" + path + "</p></body></html>")
								.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void rpc(HttpExchange exchange, String path, String token, String key) throws Exception {
		String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String plain = null;
		if (key == null) {
			// a known token uses its session key; the verification before it uses the token's key
			for (String candidate : new String[] { sessions.get(token), token == null ? null : RequestCipher.deriveKey(token) }) {
				if (candidate != null && plain == null) {
					try {
						plain = RequestCipher.decrypt(body, candidate);
						key = candidate;
					} catch (RuntimeException notThisKey) {
					}
				}
			}
			if (plain == null) {
				send(exchange, 200, "application/json; charset=utf-8", "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32003,\"message\":\"invalid token\"}}"
						.getBytes(StandardCharsets.UTF_8));
				return;
			}
		} else {
			plain = RequestCipher.decrypt(body, key);
		}
		JSONObject call = new JSONObject(plain);
		String method = call.getString("method");
		JSONObject params = call.optJSONObject("params");
		requests.add(new Request(path, token, method, params == null ? new JSONObject() : params));
		Integer status = statuses.get(method);
		String reply;
		if (replaced.containsKey(method)) {
			reply = replaced.get(method);
		} else if ("verification".equals(method)) {
			reply = verify(token, params.getString("key"));
		} else {
			reply = fill(new String(Files.readAllBytes(answerFile(method, call.optJSONObject("params"))), StandardCharsets.UTF_8));
		}
		// a JSON-RPC error goes out plain, as the servers send it (the client looks for it in the raw reply)
		boolean error = reply.startsWith("{") && new JSONObject(reply).has("error");
		String out = "cityView".equals(method) || error ? reply : RequestCipher.encrypt(reply, key);
		send(exchange, status == null ? 200 : status, "text/plain; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
	}

	/** The server's half of the key exchange: B = 2^b mod P, S = sha256hex(A^b mod P). */
	private String verify(String token, String clientKey) throws Exception {
		BigInteger p = new BigInteger(P);
		BigInteger b = new BigInteger(120, random).add(BigInteger.ONE);
		BigInteger shared = new BigInteger(clientKey).modPow(b, p);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(shared.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder s = new StringBuilder();
		for (byte x : hash) {
			s.append(String.format("%02x", x));
		}
		sessions.put(token, s.toString());
		return "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{\"key\":\"" + BigInteger.valueOf(2).modPow(b, p) + "\"}}}";
	}

	/** METHOD.VALUE.json when a parameter's value picks one (e.g. offers.allOther.json), else METHOD.json. */
	private Path answerFile(String method, JSONObject params) {
		if (params != null) {
			for (java.util.Iterator<String> keys = params.keys(); keys.hasNext();) {
				Path picked = answers.resolve(method + "." + params.opt(keys.next()) + ".json");
				if (Files.exists(picked)) {
					return picked;
				}
			}
		}
		return answers.resolve(method + ".json");
	}

	private static final Pattern TIME = Pattern.compile("\\{\\{now([+-]\\d+)?\\}\\}");
	private static final Pattern NEW_TOKEN = Pattern.compile("\\{\\{token\\}\\}");
	private static final Pattern DATE = Pattern.compile("\\{\\{date([+-]\\d+)?\\}\\}");

	/** Fills times written relative to now ({{now+SECONDS}}, epoch seconds; {{date+SECONDS}}, "yyyy-MM-dd HH:mm:ss") and new tokens. */
	private String fill(String answer) {
		long now = System.currentTimeMillis() / 1000;
		Matcher m = TIME.matcher(answer);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, String.valueOf(now + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
		}
		m.appendTail(out);
		m = DATE.matcher(out.toString());
		out = new StringBuffer();
		while (m.find()) {
			long at = now + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
			m.appendReplacement(out, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(at * 1000)));
		}
		m.appendTail(out);
		return NEW_TOKEN.matcher(out.toString()).replaceAll(new BigInteger(64, random).toString(16));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> out = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return out;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A small solid PNG for the captcha image. */
	private static byte[] png() throws IOException {
		return Files.readAllBytes(Paths.get("stubs/server/answers/captcha.png"));
	}
}
