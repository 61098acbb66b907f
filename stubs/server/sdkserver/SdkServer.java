// Stand-in for the game SDK's sign-in and payment server (NOT the real server), used by local runs
// and by the JUnit tests. Every answer is worked out from the request and the in-memory state below.
// Plain JDK only: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 serve the same handler.
// Run: bash stubs/server/make-cert.sh && javac -d /tmp/srv stubs/server/sdkserver/SdkServer.java
//      && java -cp /tmp/srv sdkserver.SdkServer [setting=value ...]
// Clients: -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=target/truststore.p12
//          -Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=changeit
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SdkServer {
	private static final String BASE = "https://api.gamesdk.example";
	private static final String SECRET = "sdk-stand-in-secret";
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static final SecureRandom RANDOM = new SecureRandom();

	// All state below is guarded by the class lock (synchronized static methods / blocks).
	private static final Map<String, String> settings = new HashMap<>();
	private static final Map<String, Account> accountsByName = new HashMap<>();
	private static final Map<String, Account> accountsByStoreOpenid = new HashMap<>();
	private static final Map<String, Account> accountsByToken = new HashMap<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, Order> orders = new HashMap<>();
	private static final Set<String> activatedKids = new HashSet<>();
	private static final List<Map.Entry<String, Map<String, String>>> requests = new ArrayList<>();
	private static final List<String> plainPaths = new ArrayList<>();
	private static long sequence;
	private static String menu;
	private static boolean started;

	private SdkServer() {
	}

	private static final class Account {
		final String name;
		final String openid;
		String password;
		String phone;
		boolean identified;

		Account(String name, String password) {
			this.name = name;
			this.password = password;
			this.openid = "u" + (100000 + ++sequence);
		}
	}

	private static final class Order {
		final long amount;
		boolean notified;
		boolean paid;

		Order(long amount) {
			this.amount = amount;
		}
	}

	private record Reply(int status, String type, byte[] body) {
	}

	/** Raw JSON text, inserted as is by {@link #obj} and {@link #arr}. */
	private record Raw(String json) {
	}

	public static void main(String[] args) throws InterruptedException {
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				setting(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		start();
		System.out.println("SdkServer: http://127.0.0.1:80 and https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	/** Starts both listeners once; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		String keystore = System.getProperty("sdkserver.keystore", "target/server.p12");
		HttpServer plain = null;
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keystore)) {
				ks.load(in, PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer server : List.of(plain, secure)) {
				server.createContext("/", SdkServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "sdkserver");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			started = true;
		} catch (Exception e) {
			if (plain != null) {
				plain.stop(0);
			}
			throw new IllegalStateException("SdkServer could not start (keystore " + keystore
					+ ": run bash stubs/server/make-cert.sh; ports 80/443 need root and must be free)", e);
		}
	}

	/** Forgets settings, accounts, codes, orders, recorded requests, counters and the custom menu. */
	public static synchronized void reset() {
		settings.clear();
		accountsByName.clear();
		accountsByStoreOpenid.clear();
		accountsByToken.clear();
		codes.clear();
		orders.clear();
		activatedKids.clear();
		requests.clear();
		plainPaths.clear();
		sequence = 0;
		menu = null;
	}

	/** Sets a behaviour setting; a null value removes it. */
	public static synchronized void setting(String key, String value) {
		if (value == null) {
			settings.remove(key);
		} else {
			settings.put(key, value);
		}
	}

	public static synchronized void markPaid(String outTradeNo) {
		Order order = orders.get(outTradeNo);
		if (order == null) {
			throw new IllegalArgumentException("unknown order " + outTradeNo);
		}
		order.paid = true;
	}

	/** The verify code last sent to this phone and not yet used, or null. */
	public static synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	/** The params of every request to this path (e.g. "/v1/user/login"), oldest first. */
	public static synchronized List<Map<String, String>> received(String path) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> request : requests) {
			if (request.getKey().equals(path)) {
				list.add(request.getValue());
			}
		}
		return list;
	}

	/** The paths asked for over plain HTTP (not TLS), oldest first. */
	public static synchronized List<String> receivedPlain() {
		return new ArrayList<>(plainPaths);
	}

	/** Replaces the "center" menu list of the login answer with this JSON array; null restores the default. */
	public static synchronized void setMenu(String jsonArray) {
		menu = jsonArray;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
				parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			}
			Reply reply;
			try {
				synchronized (SdkServer.class) {
					requests.add(Map.entry(path, Collections.unmodifiableMap(params)));
					if (!(exchange instanceof HttpsExchange)) {
						plainPaths.add(path);
					}
					reply = route(path, params);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = text(500, "server error: " + e);
			}
			exchange.getResponseHeaders().set("Content-Type", reply.type());
			exchange.sendResponseHeaders(reply.status(), reply.body().length);
			exchange.getResponseBody().write(reply.body());
		} finally {
			exchange.close();
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				into.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Reply route(String path, Map<String, String> p) {
		return switch (path) {
			case "/v1/app/upgrade" -> "1".equals(settings.get("fail_upgrade"))
					? text(500, "upgrade check failure (setting fail_upgrade)")
					: upgrade();
			case "/v1/app/config" -> config();
			case "/v1/device/query_channel" -> "1".equals(settings.get("fail_channel"))
					? text(500, "query_channel failure (setting fail_channel)")
					: ok("ok", obj("channel", channel(p), "h5base", set("h5base", BASE + "/h5")));
			case "/v1/device/activate", "/v1/ysdk/activate" -> ok(
					activatedKids.add(p.getOrDefault("kid", "")) ? "activated" : "already activated",
					obj("channel", channel(p)));
			case "/v1/user/send_verifycode" -> sendCode(p);
			case "/v1/user/register" -> register(p);
			case "/v1/user/phone_register" -> phoneRegister(p);
			case "/v1/user/login" -> login(p);
			case "/v1/user/identity" -> identity(p);
			case "/v1/user/bind_phone" -> bindPhone(p);
			case "/v1/ysdk/login" -> storeLogin(p);
			case "/v1/ysdk/new_pay" -> newPay(p);
			case "/v1/ysdk/notify_pay_succ" -> notifyPay(p);
			case "/v1/h5pay/query_order" -> queryOrder(p);
			case "/v1/user/create_role", "/v1/user/role_login", "/v1/user/role_upgrade" ->
					"1".equals(settings.get("fail_reports"))
							? text(500, "report failure (setting fail_reports)")
							: ok("上报成功", obj());
			case "/h5pay/page" -> payPage(p);
			default -> {
				if (path.startsWith("/img/") && path.endsWith(".png")) {
					yield png(path);
				} else if (path.equals("/h5") || path.startsWith("/h5/") || path.startsWith("/page/")) {
					yield html(path, "<p>Stand-in page " + esc(path) + " of the game SDK server.</p>");
				}
				yield text(404, "not found: " + path);
			}
		};
	}

	private static Reply upgrade() {
		String url = set("upgrade_url", "");
		return url.isEmpty()
				? ok("已是最新版本", obj("title", "", "description", "", "downloadUrl", ""))
				: ok("发现新版本", obj("title", "发现新版本", "description", "有新版本可用，请更新后继续游戏。",
						"downloadUrl", url));
	}

	private static Reply config() {
		List<Raw> broadcast = new ArrayList<>();
		for (String title : set("broadcast_titles", "欢迎来到游戏|新服开启，充值返利活动进行中").split("\\|")) {
			if (!title.isBlank()) {
				broadcast.add(obj("title", title, "url", BASE + "/page/broadcast" + (broadcast.size() + 1)));
			}
		}
		List<Object> data = new ArrayList<>(List.of("password_url", BASE + "/page/password",
				"agreement_url", BASE + "/page/agreement", "pay_url", BASE + "/page/pay", "use_randname", "1",
				"randname_prefix", set("randname_prefix", "h"), "broadcast", arr(broadcast),
				"show_suggest", "1", "suggest_url", BASE + "/page/suggest", "show_help", "1",
				"help_url", BASE + "/page/help", "switch_ysdk", set("switch_ysdk", "1")));
		if ("1".equals(settings.get("quit_image"))) {
			data.addAll(List.of("quit_config", obj("image", BASE + "/img/quit.png", "url", BASE + "/page/quit")));
		}
		return ok("ok", obj(data.toArray()));
	}

	private static Reply sendCode(Map<String, String> p) {
		String phone = p.getOrDefault("phone", "");
		if (!phone.matches("\\d{11}")) {
			return fail("手机号格式不正确");
		}
		codes.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
		return ok("验证码已发送", obj());
	}

	private static Reply register(Map<String, String> p) {
		String name = p.getOrDefault("username", "");
		String password = p.getOrDefault("password", "");
		if (!name.matches("[A-Za-z0-9]{6,20}")) {
			return fail("账号须为6-20位字母或数字");
		}
		if (password.length() < 6) {
			return fail("密码不能少于6位");
		}
		if (accountsByName.containsKey(name)) {
			return fail("该账号已被注册");
		}
		Account account = new Account(name, password);
		accountsByName.put(name, account);
		return loginAnswer(account, "注册成功");
	}

	private static Reply phoneRegister(Map<String, String> p) {
		String phone = p.getOrDefault("phone", "");
		String code = codes.get(phone);
		if (code == null || !code.equals(p.get("verify_code"))) {
			return fail("验证码错误");
		}
		if (accountsByName.containsKey(phone)
				|| accountsByName.values().stream().anyMatch(a -> phone.equals(a.phone))) {
			return fail("该手机号已被注册");
		}
		if (p.getOrDefault("password", "").length() < 6) {
			return fail("密码不能少于6位");
		}
		codes.remove(phone);
		Account account = new Account(phone, p.get("password"));
		account.phone = phone;
		accountsByName.put(phone, account);
		return loginAnswer(account, "注册成功");
	}

	private static Reply login(Map<String, String> p) {
		Account account = accountsByName.get(p.getOrDefault("username", ""));
		if (account == null || !account.password.equals(p.get("password"))) {
			return fail("账号或密码错误");
		}
		return loginAnswer(account, "登录成功");
	}

	private static Reply identity(Map<String, String> p) {
		Account account = accountsByToken.get(p.getOrDefault("accesstoken", ""));
		if (account == null) {
			return fail("登录已失效，请重新登录");
		}
		if (p.getOrDefault("real_name", "").isBlank()) {
			return fail("请输入真实姓名");
		}
		if (!p.getOrDefault("identity_no", "").matches("\\d{17}[\\dXx]")) {
			return fail("身份证号码不正确");
		}
		account.identified = true;
		return ok("认证成功", obj());
	}

	private static Reply bindPhone(Map<String, String> p) {
		Account account = accountsByToken.get(p.getOrDefault("accesstoken", ""));
		if (account == null) {
			return fail("登录已失效，请重新登录");
		}
		String phone = p.getOrDefault("phone", "");
		String code = codes.get(phone);
		if (code == null || !code.equals(p.get("verify_code"))) {
			return fail("验证码错误");
		}
		codes.remove(phone);
		account.phone = phone;
		return ok("绑定成功", obj());
	}

	private static Reply storeLogin(Map<String, String> p) {
		String storeOpenid = p.getOrDefault("openid", "");
		if (storeOpenid.isEmpty()) {
			return fail("缺少openid");
		}
		Account account = accountsByStoreOpenid.computeIfAbsent(storeOpenid, id -> new Account(id, null));
		String token = newToken(account);
		String times = String.valueOf(System.currentTimeMillis() / 1000);
		return ok("登录成功", obj("userentity", obj("openid", account.openid, "accesstoken", token,
				"sign", md5(account.openid + times + SECRET), "times", times)));
	}

	private static Reply newPay(Map<String, String> p) {
		long amount;
		try {
			amount = Long.parseLong(p.getOrDefault("amount", ""));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return fail("金额不正确");
		}
		String orderNo = "T" + System.currentTimeMillis() + (++sequence);
		orders.put(orderNo, new Order(amount));
		if (!p.getOrDefault("login_platform", "").isEmpty()) {
			long rate = Long.parseLong(set("rate", "10"));
			return ok("下单成功", obj("out_trade_no", orderNo, "coin_amount", String.valueOf(amount * rate)));
		}
		return ok("下单成功", obj("url", BASE + "/h5pay/page?out_trade_no=" + orderNo, "_out_trade_no", orderNo));
	}

	private static Reply notifyPay(Map<String, String> p) {
		Order order = orders.get(p.getOrDefault("out_trade_no", ""));
		if (order == null) {
			return fail("订单不存在");
		}
		order.notified = true;
		return ok("通知成功", obj("out_trade_no", p.get("out_trade_no")));
	}

	private static Reply queryOrder(Map<String, String> p) {
		Order order = orders.get(p.getOrDefault("out_trade_no", ""));
		if (order == null) {
			return fail("订单不存在");
		}
		return ok(order.paid ? "已支付" : "未支付", obj("out_trade_no", p.get("out_trade_no"), "status", order.paid ? 2 : 1));
	}

	private static Reply payPage(Map<String, String> p) {
		String orderNo = p.getOrDefault("out_trade_no", "");
		Order order = orders.get(orderNo);
		return html("/h5pay/page", "<p>Stand-in H5 payment page, order " + esc(orderNo)
				+ (order == null ? " (unknown)" : ", amount " + order.amount + (order.paid ? ", paid" : ", unpaid"))
				+ ".</p><p><a href=\"kwsdk://close_window_pay_success\">Paid</a></p>"
				+ "<p><a href=\"kwsdk://close_window\">Close</a></p>");
	}

	private static Reply loginAnswer(Account account, String message) {
		String token = newToken(account);
		String times = String.valueOf(System.currentTimeMillis() / 1000);
		List<Object> data = new ArrayList<>(List.of("userentity", obj("openid", account.openid,
				"accesstoken", token, "sign", md5(account.openid + times + SECRET), "times", times,
				"username", account.name), "center", menu != null ? new Raw(menu) : defaultMenu()));
		String type = set("notification_type", "");
		if (type.matches("txt|img|html")) {
			data.addAll(List.of("notification", obj("type", type, "title", "游戏公告",
					"content", type.equals("html") ? "<p>网页公告内容</p>" : "欢迎来到游戏，祝您游戏愉快！",
					"image", BASE + "/img/notice.png", "width", "300", "height", "200",
					"url", BASE + "/page/notice", "can_close", set("notification_can_close", "1"))));
		}
		data.addAll(List.of("need_identity", account.identified ? "0" : set("need_identity", "0"),
				"needbind", account.phone != null ? "0" : set("needbind", "0")));
		return ok(message, obj(data.toArray()));
	}

	private static Raw defaultMenu() {
		return arr(List.of(
				obj("menu_name", "个人中心", "base_url", BASE + "/page/account", "icon", BASE + "/img/icon1.png",
						"is_show", 1, "badge", 1),
				obj("menu_name", "论坛", "base_url", "kwsdk://jump_url?url=https%3A%2F%2Fapi.gamesdk.example%2Fpage%2Fforum",
						"icon", BASE + "/img/icon2.png", "is_show", 1, "badge", 0),
				obj("menu_name", "客服", "base_url", BASE + "/page/service", "icon", BASE + "/img/icon3.png",
						"is_show", 0, "badge", 0)));
	}

	private static String newToken(Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		accountsByToken.put(token, account);
		return token;
	}

	private static String channel(Map<String, String> p) {
		return set("channel", "ch_" + p.getOrDefault("app_id", ""));
	}

	private static String set(String key, String fallback) {
		return settings.getOrDefault(key, fallback);
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Reply ok(String message, Raw data) {
		return json(0, message, data);
	}

	private static Reply fail(String message) {
		return json(1, message, obj());
	}

	private static Reply json(int errcode, String message, Raw data) {
		return new Reply(200, "application/json; charset=utf-8",
				obj("errcode", errcode, "errmsg", message, "data", data).json().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(int status, String body) {
		return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply png(String path) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A JSON object from key, value pairs; values are strings, numbers or {@link Raw} JSON. */
	private static Raw obj(Object... keysAndValues) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			b.append(i == 0 ? "" : ",").append(quote(String.valueOf(keysAndValues[i]))).append(':');
			Object v = keysAndValues[i + 1];
			b.append(v instanceof Raw r ? r.json() : v instanceof Number ? v.toString() : quote(String.valueOf(v)));
		}
		return new Raw(b.append('}').toString());
	}

	private static Raw arr(List<Raw> items) {
		return new Raw("[" + String.join(",", items.stream().map(Raw::json).toList()) + "]");
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
				case '"' -> b.append("\\\"");
				case '\\' -> b.append("\\\\");
				case '\n' -> b.append("\\n");
				case '\r' -> b.append("\\r");
				case '\t' -> b.append("\\t");
				default -> b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
		}
		return b.append('"').toString();
	}
}
