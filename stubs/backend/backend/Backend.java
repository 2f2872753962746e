/*
 * Stand-in for the app's backend (one HTTP service under many host names, which can't be had
 * here), with its SMS gateway. It answers every call that the app makes from state kept in memory,
 * which starts from seed.json beside it. The host names point at this machine through the hosts
 * file beside it (jdk.net.hosts.file); it listens on port 80 and, for https, on port 443 with the
 * key that build.sh makes.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
	/** The amounts on the red envelope wheel, in yuan. */
	static final String[] AWARDS = { "188.88", "0.38", "5.88", "1.88", "88.88", "0.88", "0.18", "1.08" };
	private static Backend instance;
	private final SecureRandom random = new SecureRandom();
	private JSONObject seed;
	private List<JSONObject> accounts;
	private JSONArray inventory;
	private final Map<String, JSONObject> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<String[]> smsOutbox = new ArrayList<>();
	private final Map<String, String[]> nextAnswers = new HashMap<>();
	private final List<String> cleartext = new ArrayList<>();

	/** Starts the backend once for this process, and gives it back with the seed's contents. */
	public static synchronized Backend start() throws Exception {
		if (instance == null) {
			instance = new Backend();
			instance.listen();
		}
		instance.reset();
		return instance;
	}

	public synchronized void reset() throws IOException, JSONException {
		seed = new JSONObject(new String(read(Backend.class.getResourceAsStream("/seed.json")), StandardCharsets.UTF_8));
		accounts = new ArrayList<>();
		JSONArray seeded = seed.getJSONArray("accounts");
		for (int i = 0; i < seeded.length(); i++) {
			accounts.add(seeded.getJSONObject(i));
		}
		inventory = seed.getJSONArray("inventory");
		tokens.clear();
		codes.clear();
		smsOutbox.clear();
		nextAnswers.clear();
		cleartext.clear();
	}

	/** The texts that the SMS gateway has sent, oldest first, each as {phone, text}. */
	public synchronized List<String[]> smsOutbox() {
		return new ArrayList<>(smsOutbox);
	}

	/** The paths of the calls that sent parameters (the user's data) over plain http, oldest first. */
	public synchronized List<String> cleartext() {
		return new ArrayList<>(cleartext);
	}

	/** For a test: the next call of path is answered with this status and body. */
	public synchronized void answerNext(String path, int status, String body) {
		nextAnswers.put(path, new String[] { String.valueOf(status), body });
	}

	private void listen() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this::handle);
		http.start();
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			try {
				String[] next = nextAnswers.remove(path);
				if (next != null) {
					status = Integer.parseInt(next[0]);
					body = next[1].getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/img/")) {
					InputStream image = Backend.class.getResourceAsStream(path);
					status = image == null ? 404 : 200;
					body = image == null ? new byte[0] : read(image);
					type = "image/png";
				} else {
					Map<String, String> params = params(exchange);
					if (!params.isEmpty() && !(exchange instanceof HttpsExchange)) {
						cleartext.add(path);
					}
					Object answer = answer(path, params);
					status = answer == null ? 404 : 200;
					body = String.valueOf(answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
				}
			} catch (JSONException e) {
				status = 500;
				body = e.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object answer(String path, Map<String, String> p) throws JSONException {
		JSONObject account = tokens.get(p.get("token"));
		switch (path) {
		case "/getBillboard.do":
			return ok("请求成功").put("data", seed.getJSONArray("billboard"));
		case "/api/user/getcouponapp":
			return seed.getJSONArray("couponapps");
		case "/FindActivityIntro.do":
			return ok("请求成功").put("data", new JSONArray().put(seed.getJSONObject("intro")));
		case "/FindPanicBuying.do":
			return ok("请求成功").put("data", seed.getJSONArray("panicbuying"));
		case "/FindInventory.do":
			return ok("请求成功").put("data", inventory);
		case "/getPhoneCode.do":
			return sendCode(p.get("phone"));
		case "/getPhoneCode2.do":
			if (account == null) {
				return error(1, "token错误");
			}
			if (byPhone(p.get("phone")) != null) {
				return error(84000, "该手机号已被绑定");
			}
			return sendCode(p.get("phone"));
		case "/signUp.do":
			return signUp(p);
		case "/login.do":
			return login(p.get("phone"), p.get("pwd"));
		case "/zhaoPhone.do": {
			JSONObject owner = byPhone(p.get("phone"));
			if (owner == null || !useCode(p.get("phone"), p.get("phoneCode"))) {
				return error(1, "验证码错误");
			}
			if (empty(p.get("pwd"))) {
				return error(1, "请输入密码");
			}
			owner.put("pwd", p.get("pwd"));
			return ok("操作成功");
		}
		case "/UnbindPhone.do": {
			JSONObject owner = byPhone(p.get("phone"));
			if (owner == null || !useCode(p.get("phone"), p.get("phoneCode"))) {
				return error(1, "验证码错误");
			}
			owner.put("unbound", true);
			return ok("操作成功");
		}
		case "/UserWechartGetMoneyByCode.do":
			return withdraw(account, p);
		case "/FindRandom.do":
			return draw(account);
		case "/FindUserCouponAll.do":
		case "/FindUserCouponOutdated.do":
			return account == null ? error(1, "token错误") : coupons(account, path.equals("/FindUserCouponAll.do"));
		case "/addSuggest.do":
			if (account == null || empty(p.get("content"))) {
				return error(1, account == null ? "token错误" : "请输入内容");
			}
			account.getJSONArray("suggestions").put(
					new JSONObject().put("content", p.get("content")).put("str_phone", masked(account)));
			return ok("添加成功");
		default:
			if (!path.endsWith(".do")) {
				return null;
			}
			return account == null ? error(1, "token错误") : userCall(account, path, p);
		}
	}

	/** The calls that only answer a logged-in user. */
	private JSONObject userCall(JSONObject account, String path, Map<String, String> p) throws JSONException {
		switch (path) {
		case "/updatePwd.do":
			if (!account.getString("pwd").equals(p.get("oldPwd"))) {
				return error(1, "原密码错误");
			}
			if (empty(p.get("pwd"))) {
				return error(1, "请输入密码");
			}
			account.put("pwd", p.get("pwd"));
			return ok("操作成功");
		case "/changePhone.do":
			if (!account.optBoolean("unbound")) {
				return error(1, "请先解绑原手机号");
			}
			if (byPhone(p.get("phone")) != null) {
				return error(84000, "该手机号已被绑定");
			}
			if (!useCode(p.get("phone"), p.get("phoneCode"))) {
				return error(1, "验证码错误");
			}
			account.put("phone", p.get("phone")).put("unbound", false);
			return ok("操作成功");
		case "/FindUserByToken.do":
			JSONObject user = new JSONObject();
			for (String field : new String[] { "_id", "name", "gender", "birthday", "city", "job", "headPhotoUrl",
					"wechatOpenid" }) {
				user.put(field, account.opt(field));
			}
			return ok("请求成功").put("data", new JSONArray().put(user));
		case "/getHongbaoAmount.do":
			return ok("请求成功").put("data", account.getLong("won"));
		case "/queryUserBalance.do":
			return ok("请求成功").put("data", new JSONObject().put("balance", account.getLong("balance")));
		case "/findSuggestAll.do":
			return ok("请求成功").put("data", account.getJSONArray("suggestions"));
		default:
			return null;
		}
	}

	private JSONObject sendCode(String phone) throws JSONException {
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			return error(1, "手机号码格式不正确");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		String text = "【阿里摇】您的验证码是" + code + "，10分钟内有效。";
		smsOutbox.add(new String[] { phone, text });
		System.out.println("SMS gateway to " + phone + ": " + text);
		return ok("发送成功");
	}

	private boolean useCode(String phone, String code) {
		boolean right = code != null && code.equals(codes.get(phone));
		if (right) {
			codes.remove(phone);
		}
		return right;
	}

	private JSONObject signUp(Map<String, String> p) throws JSONException {
		String phone = p.get("phone");
		if (empty(phone) || empty(p.get("pwd"))) {
			return error(1, "请输入手机号和密码");
		}
		if (byPhone(phone) != null) {
			return error(1, "该手机号已注册");
		}
		if (!useCode(phone, p.get("phoneCode"))) {
			return error(1, "验证码错误");
		}
		accounts.add(new JSONObject().put("phone", phone).put("pwd", p.get("pwd"))
				.put("_id", String.valueOf(10001 + accounts.size())).put("name", "").put("gender", "").put("birthday", "")
				.put("city", "").put("job", "").put("headPhotoUrl", "").put("wechatOpenid", "").put("balance", 0)
				.put("won", 0).put("coupons", new JSONArray()).put("suggestions", new JSONArray()));
		return ok("注册成功");
	}

	private JSONObject login(String phone, String pwd) throws JSONException {
		JSONObject account = byPhone(phone);
		if (account == null || !account.getString("pwd").equals(pwd)) {
			return error(1, "手机号或密码错误");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, account);
		return ok("登录成功").put("data",
				new JSONObject().put("user", new JSONObject().put("token", token).put("phone", phone)));
	}

	private JSONObject withdraw(JSONObject account, Map<String, String> p) throws JSONException {
		if (account == null) {
			return error(1, "token错误");
		}
		long amount;
		try {
			amount = Long.parseLong(p.get("amount"));
		} catch (NumberFormatException e) {
			return error(1, "请输入提现金额");
		}
		if (empty(p.get("re_user_name"))) {
			return error(1, "请输入真实姓名");
		}
		if (!useCode(account.getString("phone"), p.get("phoneCode"))) {
			return error(1, "验证码错误");
		}
		if (amount <= 0 || amount > account.getLong("balance")) {
			return error(1, "余额不足");
		}
		account.put("balance", account.getLong("balance") - amount);
		return ok("提现成功");
	}

	private JSONObject draw(JSONObject account) throws JSONException {
		if (account == null) {
			return error(1, "token错误");
		}
		String award = AWARDS[random.nextInt(AWARDS.length)];
		long fen = Math.round(Double.parseDouble(award) * 100);
		account.put("balance", account.getLong("balance") + fen).put("won", account.getLong("won") + fen);
		inventory.put(new JSONObject().put("str_phone", masked(account)).put("Invent_money", award)
				.put("Invent_time", String.valueOf(System.currentTimeMillis())));
		return ok("请求成功").put("data", new JSONObject().put("Award", award));
	}

	private JSONObject coupons(JSONObject account, boolean valid) throws JSONException {
		JSONArray all = account.getJSONArray("coupons");
		JSONArray data = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject coupon = all.getJSONObject(i);
			if (Long.parseLong(coupon.getString("end_time")) >= System.currentTimeMillis() == valid) {
				data.put(coupon);
			}
		}
		return ok("请求成功").put("data", data);
	}

	private JSONObject byPhone(String phone) throws JSONException {
		for (JSONObject account : accounts) {
			if (account.getString("phone").equals(phone)) {
				return account;
			}
		}
		return null;
	}

	private static String masked(JSONObject account) throws JSONException {
		String phone = account.getString("phone");
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static JSONObject ok(String message) throws JSONException {
		return error(0, message);
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("errorCode", code).put("errormsg", message);
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String form = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
