// Stand-in for the game's wap web server: the pages behind the client's wap_*_url arrays, event images and the avatar upload.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class WapHttp {
	/** Paths of the pages; the wap_*_url arrays of the client name these. */
	static final String EVENT = "/wap/event", CHAT_TXT = "/wap/chat_txt", SHARE_CONTENT = "/wap/share_content",
			EXCHANGE_CARD = "/wap/exchange_card", EXCHANGE_RECORD = "/wap/exchange_record",
			EXCHANGE_QUESTION = "/wap/exchange_question", ONLINE_SERVICE = "/wap/online_service", UPLOAD_PIC = "/wap/upload_pic",
			EVENT_PAGE = "/wap/event_page", IMAGES = "/wap/img/";
	/** The About dialog's subjects: policy, protocol, declaration. */
	static final Map<String, String> ABOUT = Map.of("4", "Privacy policy: your account data stays on this server.", "5",
			"User agreement: chips have no cash value.", "6", "Declaration: this game is for entertainment only.");
	/** The exchange center's disclaimer and the member pages: privileges, bankruptcy protection. */
	static final Map<String, String> FAQ = Map.of("10", "Disclaimer: prizes are delivered to the details you give.", "3",
			"Members get bonus chips on every charge, exclusive props and free folds for 30 days.", "7",
			"Bankruptcy protection: a member who loses every chip gets a refill.");
	/** What a share says, by event id: the day, week and wealth ranks, the big hands and a big win. */
	static final Map<Integer, String> SHARES = Map.of(10, "I made the day's ranking at Texas Poker", 11,
			"I made the week's ranking at Texas Poker", 12, "I made the wealth ranking at Texas Poker", 15, "I won with a full house",
			16, "I won with four of a kind", 17, "I won with a straight flush", 18, "I won with a royal flush", 19, "I won a big pot");
	private static byte[] png;
	final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
	private final HttpServer server;
	private final String base;

	WapHttp(int port) throws IOException {
		base = "http://127.0.0.1:" + port;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		// the dispatcher thread takes its daemon flag from the thread that starts it
		Thread t = GameServerStandIn.daemon(server::start, "standin-http-start");
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] raw = ex.getRequestBody().readAllBytes();
		Map<String, String> q = params(ex, raw);
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8", body;
		switch (path) {
		case EVENT:
			// the hall's events popup shows the status 3 events, which the client expects at the head of the list
			body = "[" + event(1, "Lucky Weekend", "Double chips for every win", 3) + "," + event(2, "Welcome Bonus", "Play a hand every day", 2) + "]";
			break;
		case CHAT_TXT:
			body = "[{\"result\":\"1\",\"chatmsg\":\"Nice hand!|Good luck!|Hurry up please|Well played|I am all in\"}]";
			break;
		case SHARE_CONTENT:
			// the event id names what is shared; an English client adds 100 to it
			String id = q.getOrDefault("eventid", "0");
			int what = id.matches("\\d{1,4}") ? Integer.parseInt(id) % 100 : 0;
			body = "[{\"result\":\"1\",\"title\":\"Texas Poker\",\"content\":\"" + SHARES.getOrDefault(what, "Come and play Texas Hold'em with me")
					+ "\",\"targeturl\":\"" + base + EVENT_PAGE + "\",\"imgurl\":\"" + base + IMAGES + "share.png\"}]";
			break;
		case EXCHANGE_CARD:
			body = GameServerStandIn.start().shop.cardPage(q);
			break;
		case EXCHANGE_RECORD:
			body = GameServerStandIn.start().shop.recordPage(q);
			break;
		case EXCHANGE_QUESTION:
			String subject = q.getOrDefault("subjectid", "1");
			body = "{\"subject\":\"" + (subject.matches("\\w{1,20}") ? subject : "1") + "\",\"categoryid\":\""
					+ q.getOrDefault("categoryid", "1").replaceAll("\\W", "") + "\",\"content\":\""
					+ URLEncoder.encode(ABOUT.getOrDefault(subject, FAQ.getOrDefault(subject,
							"Chips are exchanged for prizes in the exchange center. Prizes are sent within 3 days.")), "UTF-8")
					+ "\"}";
			break;
		case ONLINE_SERVICE:
		case EVENT_PAGE:
			type = "text/html; charset=UTF-8";
			body = "<html><body><h3>" + (path.equals(EVENT_PAGE) ? "Event " + q.getOrDefault("id", "1").replaceAll("\\D", "") : "Online service")
					+ "</h3><p>This page is served by the stand-in server.</p></body></html>";
			break;
		case UPLOAD_PIC:
			// the client signs with md5(time + userid / 1000); a wrong sign is a wrong account or password (-2)
			String user = q.getOrDefault("userid", "");
			boolean signed = user.matches("\\d{1,9}") && md5(q.get("time") + Integer.parseInt(user) / 1000).equals(q.get("password"));
			if (signed) {
				avatars.put(user, raw);
				GameServerStandIn.start().uploaded(Integer.parseInt(user));
			}
			type = "text/plain; charset=UTF-8";
			body = signed ? "result=1&desc=ok" : "result=-2&desc=wrong+sign";
			break;
		default:
			if (path.startsWith(IMAGES)) {
				reply(ex, 200, "image/png", png());
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		reply(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
	}

	/** One event of the events list; its page is EVENT_PAGE?id=. */
	private String event(int id, String name, String desc, int status) {
		return "{\"atvtid\":\"" + id + "\",\"name\":\"" + name + "\",\"atvtdesc\":\"" + desc + "\",\"atvturl\":\"" + base + EVENT_PAGE
				+ "?id=" + id + "\",\"starttime\":\"2024-01-01 00:00:00\",\"endtime\":\"2099-12-31 23:59:59\",\"status\":" + status
				+ ",\"imgiconurl\":\"" + base + IMAGES + "event_icon.png\",\"imgtittleurl\":\"" + base + IMAGES
				+ "event_title.png\",\"imgexiturl\":\"" + base + IMAGES + "event_exit.png\",\"cachetime\":60,\"atvtgold\":0}";
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Query and form fields; the client's POST body starts with "?apiver=". */
	private static Map<String, String> params(HttpExchange ex, byte[] raw) throws IOException {
		String form = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("urlencoded")
				? new String(raw, StandardCharsets.UTF_8) : "";
		Map<String, String> m = new HashMap<>();
		for (String pair : (ex.getRequestURI().getRawQuery() + "&" + form).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				m.put(decode(pair.substring(0, i)).replace("?", ""), decode(pair.substring(i + 1)));
			}
		}
		return m;
	}

	private static String decode(String s) throws UnsupportedEncodingException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** MD5 in lower-case hex, as the client signs. */
	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One small PNG for every event and share image. */
	static synchronized byte[] png() throws IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 96; y++) {
				for (int x = 0; x < 96; x++) {
					img.setRGB(x, y, x < 4 || y < 4 || x > 91 || y > 91 ? 0xF0C040 : 0x1E6B3A);
				}
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			png = b.toByteArray();
		}
		return png;
	}
}
