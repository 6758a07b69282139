// A stand-in for the app's PHP web service (islogin.php, login.php, st1service.php, ...), serving
// on 127.0.0.1 for the tests and the start. It does real work on a JSON data set, not canned replies.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves every script as "/<script>.php" (only the last path segment counts; GET and POST alike,
 * query string and form body merged) plus images. Data schema:
 *
 * <pre>
 * { "customers": { "&lt;customerid&gt;": {
 *     "product": "&lt;productid&gt;", "islogin": "0",
 *     "users": {"&lt;username&gt;": "&lt;password&gt;"}, "exam_password": "...",
 *     "categories": [ {"cat1id","cat1name","cat1img","display_type","path",
 *                      "content": what st1service.php answers for it (optional)} ],
 *     "class_categories": [ {"catid","categoryname","catcolor"} ],
 *     "classes": [ {"postid","catid","eventtitle","start","end" ("yyyy-MM-dd HH:mm:ss"),"address","cost",
 *                   "eventdescription","postalcode","venue","photos_url","videos_url","videos_url1","videos_url2"} ],
 *     "appointment_slots": [ {"time_id","starttime","endtime"} ],
 *     "questions": [ {"questionid","question","answer": right ansid,"options":[{"ansid","answer"}]} ] } },
 *   "support": {"sss_phone","sss_email","sss_website"},
 *   stored by the server (each record also has customerid and productid):
 *   "devices":       [ {deviceid, regid, devicetype} ],
 *   "registrations": [ {name, email, phone, description, eventid, extra} ],
 *   "students":      [ {studentid, firstname, lastname, email, phone} ],
 *   "bookings":      [ {name, email, phone, message, date (yyyy-MM-dd), timeid, starttime, endtime} ],
 *   "submissions":   [ {studentid, exam: {"1": ansid, ...}, score, total} ] }
 * </pre>
 *
 * Failures: scripts whose reply the app shows as a message (login, registerforevent,
 * registerstudent, submitexam, take_appointment, pushregister) answer 200 {"message": reason}; list and
 * content scripts answer 404 {"message": reason}, which the app maps to its business error. An
 * unexpected server fault answers 503. Image fields cat1img, serviceimg, teacher_pic, phone_img,
 * email_img, website_img are made absolute (baseUrl() + path); path, phone_path, email_path,
 * website_path stay relative (the app asks thumb.php?src=path&amp;w=..&amp;h=..).
 */
public class WebServiceStandIn {
	/**
	 * The content type of every JSON reply, failures included; image replies set their own type.
	 */
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	/**
	 * absolutize rewrites the string values of these keys into URLs on this server and descends
	 * into every other key instead; for example "cat1img":"img/a.png" becomes baseUrl() +
	 * "img/a.png".
	 */
	private static final Set<String> ABSOLUTE_IMAGE_KEYS = new HashSet<>(Arrays.asList(
			"cat1img", "serviceimg", "teacher_pic", "phone_img", "email_img", "website_img"));
	/**
	 * classes rewrites each of these fields as a string on every class it returns, so a field that
	 * is missing comes back as "".
	 */
	private static final String[] CLASS_FIELDS = {"postid", "eventtitle", "start", "end", "address",
			"cost", "eventdescription", "postalcode", "venue", "photos_url", "videos_url",
			"videos_url1", "videos_url2"};
	/**
	 * load guarantees that each of these exists as an array, so the scripts call
	 * data.getAsJsonArray on them without a null check.
	 */
	private static final String[] STORES = {"devices", "registrations", "students", "bookings",
			"submissions"};

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * handle runs every route inside this lock, so even with eight executor threads only one
	 * script at a time reads or appends to the stores.
	 */
	private final Object lock = new Object();
	/**
	 * load swaps in a whole new object, and the scripts append their records to this one directly.
	 */
	private JsonObject data = new JsonObject();
	private HttpServer server;
	private ExecutorService executor;

	/** A reply: status, content type and body. */
	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Loads the JSON file, binds 127.0.0.1 on a free port and starts serving. */
	public static WebServiceStandIn start(String dataFile) throws IOException {
		// The headless flag has to be in place before AWT image classes are first used, so that
		// BufferedImage and ImageIO work without a display; an existing setting is left as it is.
		if (System.getProperty("java.awt.headless") == null)
			System.setProperty("java.awt.headless", "true");
		WebServiceStandIn s = new WebServiceStandIn();
		s.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		// Port 0 lets the system pick a free port, which baseUrl reads back; only the loopback
		// address is bound.
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.server.createContext("/", s::handle);
		s.executor = Executors.newFixedThreadPool(8);
		s.server.setExecutor(s.executor);
		s.server.start();
		return s;
	}

	public String baseUrl() {
		// The base ends with '/', and stripSlash drops the leading slashes of image paths, so
		// joined URLs get exactly one slash.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Replaces the whole data with the given JSON text (same schema); missing stores start empty. */
	public void load(String json) {
		// Invalid JSON or a non-object top level throws here, before the assignment, so the old
		// data stays in place.
		JsonObject d = JsonParser.parseString(json).getAsJsonObject();
		if (!d.has("customers"))
			d.add("customers", new JsonObject());
		// A store that is present but is not an array is also replaced by an empty array.
		for (String store : STORES)
			if (!d.has(store) || !d.get(store).isJsonArray())
				d.add(store, new JsonArray());
		synchronized (lock) {
			data = d;
		}
	}

	/** The live data object, including what the server stored. */
	public JsonObject data() {
		// Returns the live object, not a copy, so callers see records stored later and any change
		// they make affects the server; the lock covers only the read.
		synchronized (lock) {
			return data;
		}
	}

	public void stop() {
		// stop(0) closes at once without waiting for exchanges in progress, and shutdownNow
		// interrupts the pool's running tasks.
		if (server != null)
			server.stop(0);
		if (executor != null)
			executor.shutdownNow();
	}

	// ---- HTTP plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String path = ex.getRequestURI().getPath();
			// Only the last path segment chooses the script, so "/a/b/login.php" and "/login.php"
			// reach the same handler; route still gets the full path, which image uses.
			String script = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			// The body is read for every method and parsed after the query, so a body key
			// overwrites the same key from the query string.
			parseForm(new String(body, StandardCharsets.UTF_8), p);
			synchronized (lock) {
				r = route(script, path, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a bad %-escape from URLDecoder or invalid data, becomes a
			// 503 whose message holds the exception text.
			r = json(503, message("Server fault: " + e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", r.type);
			// A length of -1 tells HttpServer that no body follows, while 0 would mean a chunked
			// body.
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			if (r.body.length > 0) {
				try (OutputStream out = ex.getResponseBody()) {
					out.write(r.body);
				}
			}
		} finally {
			// Closing in finally releases the exchange even when sending the headers or the body
			// throws.
			ex.close();
		}
	}

	/**
	 * Pairs are split on '&' and empty pairs are skipped; a pair without '=' gets the value "",
	 * and a later duplicate key overwrites an earlier one. For example "a=1&b&a=2" gives a=2 and
	 * b="", and URLDecoder also turns '+' into a space.
	 */
	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private Reply json(int status, JsonElement body) {
		return new Reply(status, JSON_TYPE, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private Reply ok(JsonElement body) {
		return json(200, body);
	}

	/** A message the app shows to the user. */
	private Reply say(String text) {
		return json(200, message(text));
	}

	/** A failure of a list or content script (the app maps 404 to its business error). */
	private Reply notFound(String text) {
		return json(404, message(text));
	}

	private static JsonObject message(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("message", text);
		return o;
	}

	/**
	 * Script names match exactly and case-sensitively, but the image check lower-cases the name,
	 * and any .png, .jpg, .jpeg or .gif path is drawn at 200×150 whether or not such a file
	 * exists.
	 */
	private Reply route(String script, String path, Map<String, String> p) throws IOException {
		switch (script) {
		case "islogin.php": return isLogin(p);
		case "login.php": return login(p);
		case "getcategory1.php": return categories(p);
		case "st1service.php": return categoryContent(p);
		case "registerforevent.php": return registerForEvent(p);
		case "registerstudent.php": return registerStudent(p);
		case "startexam.php": return startExam(p);
		case "submitexam.php": return submitExam(p);
		case "ssscontact.php": return support();
		case "getclasscategory.php": return classCategories(p);
		case "getclassesbymonth.php": return classesByMonth(p);
		case "getclassesbyagenda.php": return classesByAgenda(p);
		case "getclassesbycat.php": return classesByCategory(p);
		case "getappoint_timings.php": return appointmentTimes(p);
		case "take_appointment.php": return takeAppointment(p);
		case "pushregister.php": return pushRegister(p);
		case "thumb.php": return thumb(p);
		default:
			String lower = script.toLowerCase();
			if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))
				return image(path, 200, 150);
			return notFound("No such script: " + script);
		}
	}

	// ---- helpers on the data ----

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		// A missing parameter becomes "", and trimming makes a value of only spaces count as empty
		// in every emptiness check.
		return v == null ? "" : v.trim();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		// A missing key or JSON null gives "", a primitive gives its string form (so 5 gives "5"),
		// and an object or array gives its JSON text.
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonArray array(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		// When the key is missing this is a fresh empty array that is not linked to data, which is
		// why the scripts that store records use data.getAsJsonArray.
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/**
	 * The customer named by "customerid", or null when unknown. When needProduct is set, or a
	 * productid is posted anyway, the productid must be the customer's product.
	 */
	private JsonObject customer(Map<String, String> p, boolean needProduct) {
		// With no customerid posted, str gives "" and the lookup uses the key "".
		JsonElement c = data.getAsJsonObject("customers").get(str(p, "customerid"));
		if (c == null || !c.isJsonObject())
			return null;
		JsonObject customer = c.getAsJsonObject();
		// For example, if the customer's product is "P1", a call without needProduct and without a
		// productid passes, but posting productid="" fails, because the key is present.
		if ((needProduct || p.containsKey("productid")) && !str(customer, "product").equals(str(p, "productid")))
			return null;
		return customer;
	}

	/** A new record for a store, carrying the caller's customerid and productid. */
	private static JsonObject record(Map<String, String> p, String... keys) {
		// customerid and productid are always written, as "" when they were not posted; every
		// listed key is copied trimmed, and an absent key becomes "".
		JsonObject o = new JsonObject();
		o.addProperty("customerid", str(p, "customerid"));
		o.addProperty("productid", str(p, "productid"));
		for (String k : keys)
			o.addProperty(k, str(p, k));
		return o;
	}

	private static boolean sameCustomer(JsonObject record, Map<String, String> p) {
		// Only customerid is compared; productid plays no part in matching stored records.
		return str(record, "customerid").equals(str(p, "customerid"));
	}

	/** A copy with the image fields named in ABSOLUTE_IMAGE_KEYS turned into URLs of this server. */
	private JsonElement withImageUrls(JsonElement e) {
		// The deep copy keeps the stored data's relative paths unchanged, so each reply rebuilds
		// its URLs from the current baseUrl.
		JsonElement copy = e.deepCopy();
		absolutize(copy);
		return copy;
	}

	private void absolutize(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray())
				absolutize(x);
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				JsonElement v = m.getValue();
				// Only primitive values of the listed keys are rewritten, and empty values and
				// values that are already http or https URLs are left alone; an object under such
				// a key is not descended into.
				if (ABSOLUTE_IMAGE_KEYS.contains(m.getKey()) && v.isJsonPrimitive()) {
					String s = v.getAsString();
					if (!s.isEmpty() && !s.startsWith("http://") && !s.startsWith("https://"))
						m.setValue(new JsonPrimitive(baseUrl() + stripSlash(s)));
				} else {
					absolutize(v);
				}
			}
		}
	}

	private static String stripSlash(String s) {
		while (s.startsWith("/"))
			s = s.substring(1);
		return s;
	}

	/** "2026-3-7" or "2026-03-07" (with or without a time after it) to "2026-03-07"; null if not a date. */
	private static String normDate(String s) {
		try {
			// Keeps the text before the first space or 'T' and splits it on '-'. Fewer than three
			// parts, a part that is not a number, or an out-of-range date such as month 13 throws
			// and gives null, while parts after the third are ignored. For example "2026-3-7
			// 10:00:00" gives "2026-03-07".
			String[] d = s.trim().split("[ T]")[0].split("-");
			return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- scripts ----

	private Reply isLogin(Map<String, String> p) {
		JsonObject c = customer(p, false);
		if (c == null)
			return notFound("Unknown customer or product.");
		JsonObject o = new JsonObject();
		// A customer without an islogin field answers "0".
		o.addProperty("islogin", c.has("islogin") ? str(c, "islogin") : "0");
		return ok(o);
	}

	private Reply login(Map<String, String> p) {
		// The absence of a username parameter is what marks an exam login, so a posted empty
		// username still counts as a user login and fails as one.
		boolean examLogin = !p.containsKey("username");
		JsonObject c = customer(p, examLogin);
		if (c == null)
			return say("Unknown customer or product.");
		String password = str(p, "password");
		if (examLogin) {
			String expected = str(c, "exam_password");
			// An empty password is refused even when exam_password is missing, which str reads as
			// "".
			if (password.isEmpty() || !password.equals(expected))
				return say("Invalid exam password.");
			return say("Login Successfully.");
		}
		// When the users object is missing or not an object, every user login fails.
		JsonObject users = c.has("users") && c.get("users").isJsonObject() ? c.getAsJsonObject("users") : new JsonObject();
		String user = str(p, "username");
		if (user.isEmpty() || password.isEmpty() || !users.has(user) || !str(users, user).equals(password))
			return say("Invalid username or password.");
		return say("Login Successfully.");
	}

	private Reply categories(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		JsonArray out = new JsonArray();
		for (JsonElement e : array(c, "categories")) {
			// Each copy loses "content", so the list does not carry what st1service.php answers
			// for that category.
			JsonObject cat = e.getAsJsonObject().deepCopy();
			cat.remove("content");
			out.add(cat);
		}
		return ok(withImageUrls(out));
	}

	private Reply categoryContent(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		String id = str(p, "categoryid");
		for (JsonElement e : array(c, "categories")) {
			JsonObject cat = e.getAsJsonObject();
			// The first category whose cat1id matches decides the reply.
			if (str(cat, "cat1id").equals(id)) {
				if (!cat.has("content") || cat.get("content").isJsonNull())
					return notFound("No content for category " + id + ".");
				return ok(withImageUrls(cat.get("content")));
			}
		}
		return notFound("Unknown category " + id + ".");
	}

	private Reply registerForEvent(Map<String, String> p) {
		if (customer(p, true) == null)
			return say("Unknown customer or product.");
		if (str(p, "name").isEmpty() || str(p, "email").isEmpty() || str(p, "phone").isEmpty())
			return say("Please give your name, email and phone.");
		// There is no duplicate check, so the same registration posted twice is stored twice.
		data.getAsJsonArray("registrations").add(
				record(p, "name", "email", "phone", "description", "eventid", "extra"));
		return say("Thank you for registering.");
	}

	private Reply registerStudent(Map<String, String> p) {
		if (customer(p, true) == null)
			return say("Unknown customer or product.");
		if (str(p, "firstname").isEmpty() || str(p, "lastname").isEmpty() || str(p, "email").isEmpty())
			return say("Please give your first name, last name and email.");
		JsonArray students = data.getAsJsonArray("students");
		// The new id is one more than the highest numeric studentid across all customers, and at
		// least 1; for example, existing ids "1", "7" and "x" give 8.
		long next = 1;
		for (JsonElement e : students) {
			try {
				next = Math.max(next, Long.parseLong(str(e.getAsJsonObject(), "studentid")) + 1);
			} catch (NumberFormatException ignored) {
				// a non-numeric id does not take part in numbering
			}
		}
		JsonObject student = record(p, "firstname", "lastname", "email", "phone");
		student.addProperty("studentid", String.valueOf(next));
		students.add(student);
		JsonObject o = new JsonObject();
		o.addProperty("studentid", String.valueOf(next));
		o.addProperty("message", "Registered successfully.");
		return ok(o);
	}

	private Reply startExam(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		return ok(array(c, "questions").deepCopy());
	}

	private Reply submitExam(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return say("Unknown customer or product.");
		String studentId = str(p, "studentid");
		boolean known = false;
		for (JsonElement e : data.getAsJsonArray("students")) {
			JsonObject s = e.getAsJsonObject();
			// The student must exist with this id under the same customerid; the |= runs over
			// every record, and an empty id never matches.
			known |= !studentId.isEmpty() && str(s, "studentid").equals(studentId) && sameCustomer(s, p);
		}
		if (!known)
			return say("Unknown student. Please register for the exam first.");
		JsonObject exam;
		try {
			// An empty or invalid exam text, or one that is not a JSON object (parseString("")
			// gives JSON null), throws a RuntimeException and is answered with a message.
			exam = JsonParser.parseString(str(p, "exam")).getAsJsonObject();
		} catch (RuntimeException e) {
			return say("The answers could not be read.");
		}
		JsonArray questions = array(c, "questions");
		int score = 0;
		for (int i = 0; i < questions.size(); i++) {
			// The question at index i is scored under the key i+1. For example, with three
			// questions whose answers are a, b and d, the exam {"1":"a","3":"c"} scores 1 of 3.
			String given = str(exam, String.valueOf(i + 1));
			if (!given.isEmpty() && given.equals(str(questions.get(i).getAsJsonObject(), "answer")))
				score++;
		}
		JsonObject sub = record(p, "studentid");
		sub.add("exam", exam);
		sub.addProperty("score", score);
		sub.addProperty("total", questions.size());
		data.getAsJsonArray("submissions").add(sub);
		return say("You scored " + score + " out of " + questions.size() + ".");
	}

	private Reply support() {
		JsonElement s = data.get("support");
		if (s == null || !s.isJsonObject())
			return notFound("No support contact.");
		return ok(s.deepCopy());
	}

	private Reply classCategories(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		return ok(array(c, "class_categories").deepCopy());
	}

	/** The customer's classes whose start date lies in [from, to) (yyyy-MM-dd strings, either may be null). */
	private JsonArray classes(JsonObject c, String from, String to, Set<String> catIds) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : array(c, "classes")) {
			JsonObject cl = e.getAsJsonObject();
			String day = normDate(str(cl, "start"));
			// normDate gives zero-padded yyyy-MM-dd, so comparing the strings orders the dates
			// correctly; the range includes from and excludes to, and a class whose start is not a
			// date is skipped.
			if (day == null || (from != null && day.compareTo(from) < 0) || (to != null && day.compareTo(to) >= 0))
				continue;
			if (catIds != null && !catIds.contains(str(cl, "catid")))
				continue;
			JsonObject out = cl.deepCopy();
			for (String f : CLASS_FIELDS)
				out.addProperty(f, str(cl, f)); // every field the calendar reads, as a string
			found.add(out);
		}
		// Classes are sorted by the raw start text as stored, not by the normalised day.
		found.sort((a, b) -> str(a, "start").compareTo(str(b, "start")));
		JsonArray arr = new JsonArray();
		found.forEach(arr::add);
		return arr;
	}

	private Reply classesByMonth(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		LocalDate first;
		try {
			// A missing or non-numeric year or month, or a month outside 1 to 12, throws and gets
			// a 404. For example, year 2026 and month 2 select [2026-02-01, 2026-03-01).
			first = LocalDate.of(Integer.parseInt(str(p, "year")), Integer.parseInt(str(p, "month")), 1);
		} catch (RuntimeException e) {
			return notFound("A year and a month are required.");
		}
		return ok(classes(c, first.toString(), first.plusMonths(1).toString(), null));
	}

	private Reply classesByAgenda(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		// "Today" comes from the JVM's system clock, not from Robolectric's shadow clock.
		return ok(classes(c, LocalDate.now().toString(), null, null));
	}

	private Reply classesByCategory(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		Set<String> ids = new HashSet<>();
		// catid is a comma-separated list, and an empty catid gives an empty set, which is not
		// null and so matches no class.
		for (String id : str(p, "catid").split(","))
			if (!id.trim().isEmpty())
				ids.add(id.trim());
		// A blank date means today; any other value must normalise, or the reply is a 404.
		String from = str(p, "date").isEmpty() ? LocalDate.now().toString() : normDate(str(p, "date"));
		if (from == null)
			return notFound("The date must be yyyy-MM-dd.");
		return ok(classes(c, from, null, ids));
	}

	/** The slots of the customer booked on that day (time ids). */
	private Set<String> bookedSlots(Map<String, String> p, String day) {
		Set<String> booked = new HashSet<>();
		for (JsonElement e : data.getAsJsonArray("bookings")) {
			JsonObject b = e.getAsJsonObject();
			// Bookings store the normalised date, so a plain equals finds them; only customerid is
			// matched, not productid.
			if (sameCustomer(b, p) && day.equals(str(b, "date")))
				booked.add(str(b, "timeid"));
		}
		return booked;
	}

	private Reply appointmentTimes(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return notFound("Unknown customer or product.");
		String day = normDate(str(p, "date"));
		if (day == null)
			return notFound("The date must be yyyy-MM-dd.");
		Set<String> booked = bookedSlots(p, day);
		JsonArray free = new JsonArray();
		// Each slot not booked on that day is returned as a copy.
		for (JsonElement e : array(c, "appointment_slots"))
			if (!booked.contains(str(e.getAsJsonObject(), "time_id")))
				free.add(e.deepCopy());
		return ok(free);
	}

	private Reply takeAppointment(Map<String, String> p) {
		JsonObject c = customer(p, true);
		if (c == null)
			return say("Unknown customer or product.");
		if (str(p, "name").isEmpty() || str(p, "email").isEmpty() || str(p, "phone").isEmpty())
			return say("Please give your name, email and phone.");
		String day = normDate(str(p, "date"));
		if (day == null)
			return say("Please choose a valid date.");
		JsonObject slot = null;
		for (JsonElement e : array(c, "appointment_slots"))
			if (str(e.getAsJsonObject(), "time_id").equals(str(p, "timeid")))
				slot = e.getAsJsonObject();
		if (slot == null)
			return say("Please choose one of the offered times.");
		// The same customer cannot book the same time id twice on one day.
		if (bookedSlots(p, day).contains(str(p, "timeid")))
			return say("This time is already booked.");
		JsonObject b = record(p, "name", "email", "phone", "message", "timeid");
		b.addProperty("date", day);
		b.addProperty("starttime", str(slot, "starttime"));
		b.addProperty("endtime", str(slot, "endtime"));
		data.getAsJsonArray("bookings").add(b);
		return say("Your appointment is booked.");
	}

	private Reply pushRegister(Map<String, String> p) {
		if (customer(p, true) == null)
			return say("Unknown customer or product.");
		String deviceId = str(p, "deviceid");
		String regId = str(p, "regid");
		if (regId.isEmpty())
			return say("A registration id is required.");
		JsonArray devices = data.getAsJsonArray("devices");
		// The loop runs backwards so that removals do not skip entries. Any record with the same
		// non-empty deviceid or the same regid is dropped, whatever its customer, so registering
		// device-0001 again leaves a single record for it.
		for (int i = devices.size() - 1; i >= 0; i--) {
			JsonObject d = devices.get(i).getAsJsonObject();
			if ((!deviceId.isEmpty() && deviceId.equals(str(d, "deviceid"))) || regId.equals(str(d, "regid")))
				devices.remove(i);
		}
		devices.add(record(p, "deviceid", "regid", "devicetype"));
		return say("ok");
	}

	// ---- images ----

	private Reply thumb(Map<String, String> p) throws IOException {
		String src = str(p, "src");
		if (src.isEmpty())
			return notFound("src is required.");
		if (src.startsWith("http://") || src.startsWith("https://"))
			src = java.net.URI.create(src).getPath();
		return image(src, size(p.get("w")), size(p.get("h")));
	}

	private static int size(String s) {
		try {
			// Width and height are clamped to between 1 and 2000; a missing value (a null that
			// fails to trim) or a non-numeric one gives 64.
			return Math.max(1, Math.min(2000, Integer.parseInt(s.trim())));
		} catch (RuntimeException e) {
			return 64;
		}
	}

	/** A solid square whose colour is derived from the path, so different pictures differ. */
	private Reply image(String path, int w, int h) throws IOException {
		String name = stripSlash(path);
		// The path's hash is multiplied, shifted right to keep its top 24 bits and divided by
		// 2^24, giving a hue in [0, 1); the same path always gets the same colour.
		float hue = ((name.hashCode() * 0x9E3779B1) >>> 8) / (float) (1 << 24); // spread similar names apart
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(hue, 0.6f, 0.85f);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, rgb);
		String lower = name.toLowerCase();
		// Only .jpg and .jpeg names get JPEG bytes; every other name, .gif included, is encoded as
		// PNG and sent with the image/png type.
		boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, jpeg ? "jpg" : "png", out);
		return new Reply(200, jpeg ? "image/jpeg" : "image/png", out.toByteArray());
	}
}
