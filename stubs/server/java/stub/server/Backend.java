/*
 * Stands in for the tour operator's backend (stubs/server, see the README): the state behind the
 * app's POST commands to api.tour-service.example, seeded from stubs/server/data.json at every
 * reset. Every reply is computed from this state, and the commands that change something change it.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Holds the seed tree in data plus two indexes built from it. reset, handle and sipAccount are
 * synchronized on this instance, so a command never sees a half-done reset. The private commands
 * are reached only through handle and change the seed objects in place.
 */
final class Backend {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/**
	 * Both patterns are fixed-width and zero-padded, so comparing two formatted values as strings
	 * gives their time order; messages, itineraryList and salesRecords rely on this.
	 */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/**
	 * Base of the itinerary picture address that itineraryList builds from the itinerary id.
	 */
	static final String IMAGES = "http://image.tour-service.example";
	static final Gson GSON = new Gson();
	/** layer 0 of every guide map; each further layer is half as large */
	static final int MAP_W = 1024, MAP_H = 768, MAP_LAYERS = 3, TILE = 256;

	/**
	 * Null until the first reset, and every lookup reads it, so reset must run before any command.
	 * The members and packages maps hold references into this tree, so a change made through
	 * either is seen by both.
	 */
	JsonObject data;
	/** memberId → {itinerary, member} */
	final Map<String, JsonObject[]> members = new HashMap<>();
	/** itineraryId → offline package */
	final Map<String, OfflinePackage> packages = new HashMap<>();
	/** the phone last logged in; the VoIP account API answers for it */
	String sipPhone;

	/** Reads the seed again; '@N' and '@N HH:mm:ss' become dates N days from today. */
	synchronized void reset() throws Exception {
		// Read fresh at every reset, so edits to the seed file take effect without a restart.
		String text = Files.readString(Paths.get("stubs/server/data.json"));
		// Group 1 is the signed day offset and group 2 the optional time part with its leading
		// space. A quoted "@-1 08:00:00" becomes yesterday's day in yyyy-MM-dd followed by "
		// 08:00:00", quotes kept.
		Matcher m = Pattern.compile("\"@(-?\\d+)((?: \\d\\d:\\d\\d:\\d\\d)?)\"").matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, "\"" + LocalDate.now().plusDays(Integer.parseInt(m.group(1))).format(DAY) + m.group(2) + "\"");
		}
		m.appendTail(sb);
		// Parsing the text after substitution is why offsets may appear anywhere in the seed, in
		// any object.
		data = JsonParser.parseString(sb.toString()).getAsJsonObject();
		// Cleared before re-indexing so no member or package of a previous seed survives.
		members.clear();
		packages.clear();
		// After a reset nobody counts as logged in, so sipAccount answers F until the next
		// successful login.
		sipPhone = null;
		for (JsonObject it : list(data, "itineraries")) {
			for (JsonObject mb : list(it, "members")) {
				// A memberId that appears under two itineraries keeps only the later {itinerary,
				// member} pair.
				members.put(s(mb, "memberId"), new JsonObject[] { it, mb });
			}
			// One package per itinerary, built once per reset rather than per request.
			packages.put(s(it, "itineraryId"), new OfflinePackage(this, it));
		}
	}

	/** Answers one POST envelope with {command, status, message, result}. */
	synchronized JsonObject handle(JsonObject request) {
		// Read outside the try, so a missing or non-numeric command escapes handle instead of
		// becoming status F.
		int command = request.get("command").getAsInt();
		// A missing or non-object param becomes an empty object, so each lookup falls back to null
		// for strings and 0 for numbers.
		JsonObject p = request.has("param") && request.get("param").isJsonObject() ? request.getAsJsonObject("param") : new JsonObject();
		JsonObject result;
		String message = "OK";
		try {
			result = command(command, p);
		} catch (RuntimeException e) {
			// wrong input: status F, which the app takes to its error branch
			result = null;
			// The exception's message becomes the reply message; a null message turns into the
			// text "null".
			message = String.valueOf(e.getMessage());
		}
		// status is T exactly when the command returned a result; on F the result is an empty
		// object, never null.
		return o("command", command, "status", result == null ? "F" : "T", "message", message,
				"result", result == null ? new JsonObject() : result);
	}

	private JsonObject command(int command, JsonObject p) {
		switch (command) {
		// One command number serves both directions: requestType 1 logs out, any other value,
		// absent included, logs in.
		case 8100: return i(p, "requestType") == 1 ? logout(p) : login(p);
		case 8102: return i(p, "messageType") == 1 ? uploadPosition(p) : memberList(p);
		case 8103: return complaint(p);
		case 8104: return grade(p);
		case 8105: return messages(p);
		case 8106: return itineraryZips(p);
		// Only scenicInfoType 2048 asks for the guide map; every other value lists the scenic
		// spots.
		case 8107: return i(p, "scenicInfoType") == 2048 ? scenicMap(p) : scenics(p);
		case 8108: return sights(p);
		case 8113: return itineraryDetail(p);
		case 8116: return pushMessage(p);
		case 8117: return itineraryList(p);
		case 8118: return pushReceived(p);
		case 8120: return currentItinerary(p);
		case 8121: return rescueStatus(p);
		case 8122: return rescueMembers(p);
		case 8123: return rescueBuy(p);
		case 8125: return voipInfo(p);
		case 8126: return voipCall(p);
		case 8127: return netFlow(p);
		case 8128: return openProduct(p);
		case 8129: return wifiCenter(p);
		case 8130: return deviceList(p);
		case 8131: return freeDevices(p);
		case 8132: return bindDevice(p);
		case 8134: return unbindDevice(p);
		case 8135: return salesRecords(p);
		case 8136: return applyingCount(p);
		case 8138: return acceptAgreement(p);
		case 8139: return weather(p);
		default: throw new IllegalArgumentException("unknown command " + command);
		}
	}

	// ---- login, agreement, itineraries ----

	private JsonObject login(JsonObject p) {
		String phone = s(p, "telephone", "");
		JsonObject who = person(phone);
		int type = i(p, "memberType");
		// 1 ok, 2 wrong leader code, 4 not a leader, 8 no such user
		String res = who == null || type == 1 && i(who, "type") != 1 ? "8" : i(who, "type") != type ? "4"
				: type == 2 && !s(who, "code").equals(s(p, "verifyId")) ? "2" : "1";
		JsonObject r = o("loginResult", res);
		if (res.equals("1")) {
			// Remembered only on success; sipAccount answers for this phone.
			sipPhone = phone;
			r.addProperty("acceptAgrmt", s(who, "acceptAgrmt"));
		}
		return r;
	}

	private JsonObject logout(JsonObject p) {
		// Only the phone currently logged in is forgotten; logging out another phone changes
		// nothing.
		if (s(p, "telephone", "").equals(sipPhone)) sipPhone = null;
		return new JsonObject();
	}

	private JsonObject acceptAgreement(JsonObject p) {
		JsonObject who = person(s(p, "telephone"));
		// Stores the requested value as a number on the person, so it is what the next login
		// reports; optStatus 1 means the phone is unknown.
		if (who != null) who.addProperty("acceptAgrmt", i(p, "acceptAgrmt"));
		return o("optStatus", who == null ? 1 : 0);
	}

	private JsonObject currentItinerary(JsonObject p) {
		// No matching trip makes need throw, which handle turns into status F with this text.
		JsonObject[] t = need(current(s(p, "telephone"), i(p, "memberType")), "no itinerary for this phone");
		JsonObject it = t[0];
		// endDate is the trip's last day at 23:59:59, derived from startDate and days rather than
		// read from the seed.
		return o("itineraryId", s(it, "itineraryId"), "startDate", s(it, "startDate"), "endDate", end(it).format(TIME),
				"itineraryName", s(it, "itineraryName"), "tourGroupId", s(it, "tourGroupId"),
				"memberId", t[1].get("memberId"), "itineraryCategory", i(it, "category"));
	}

	private JsonObject itineraryDetail(JsonObject p) {
		String phone = s(p, "telephone"), id = s(p, "itineraryId");
		// Without itineraryId the current trip for the role is used; with one, the phone's member
		// entry in that itinerary is used whatever the role.
		JsonObject[] t = need(id == null ? current(phone, i(p, "memberType")) : trip(phone, id), "itinerary not found");
		JsonObject it = t[0], guide = personOf(guideOf(it));
		JsonObject r = o("itineraryId", s(it, "itineraryId"), "itineraryName", s(it, "itineraryName"),
				"startDate", s(it, "startDate"), "endDate", end(it).format(TIME), "itineraryCategory", i(it, "category"),
				"guideName", s(guide, "name"), "guidePhone", s(guide, "phone"), "memberId", t[1].get("memberId"),
				"tourGroupId", s(it, "tourGroupId"));
		JsonArray days = new JsonArray();
		int day = 0;
		for (JsonObject route : list(it, "routes")) {
			day++;
			JsonArray items = new JsonArray();
			int seq = 0;
			for (JsonObject item : list(route, "items")) {
				seq++;
				JsonObject sc = scenic(s(item, "id"));
				// An item that names a scenic spot takes the centre of its bounds; any other item
				// keeps its own lon and lat, 0 when absent.
				double lon = sc == null ? d(item, "lon") : center(sc)[0], lat = sc == null ? d(item, "lat") : center(sc)[1];
				// The same pair fills both the Baidu and Google fields; remark is the scenic
				// spot's travel tips, or empty for other items.
				items.add(o("sequence", seq, "name", s(item, "name"), "itemType", i(item, "itemType"), "number", s(item, "number", ""),
						"startTime", s(item, "startTime"), "spendTime", s(item, "spendTime"), "remark", sc == null ? "" : s(sc, "travelTips"),
						"id", s(item, "id", "-1"), "longitudeBaidu", lon, "latitudeBaidu", lat, "longitudeGoogle", lon, "latitudeGoogle", lat));
			}
			// Routes are days in seed order: dayIndex counts from 1, and the third route is dated
			// startDate plus two days.
			days.add(o("dayIndex", day, "scheduleDate", start(it).plusDays(day - 1).format(DAY), "routeItems", items));
		}
		r.add("itineraryRoutes", days);
		return r;
	}

	private JsonObject itineraryList(JsonObject p) {
		List<JsonObject[]> trips = trips(s(p, "telephone"), i(p, "memberType"));
		// Newest start first; the trips come from a HashMap, so without this sort their order
		// would be unspecified.
		trips.sort(Comparator.comparing((JsonObject[] t) -> s(t[0], "startDate")).reversed());
		// pageId counts from 0, countPerPage is at least 1, and from is capped at the list size.
		// With 5 trips and 2 per page, pageId 2 gives the fifth trip alone and pageId 3 gives an
		// empty page.
		int per = Math.max(1, i(p, "countPerPage")), from = Math.min(trips.size(), Math.max(0, i(p, "pageId")) * per);
		JsonArray a = new JsonArray();
		for (JsonObject[] t : trips.subList(from, Math.min(trips.size(), from + per))) {
			JsonObject it = t[0];
			int items = 0;
			// routeCount counts the items of all days together, not the days.
			for (JsonObject route : list(it, "routes")) items += list(route, "items").size();
			a.add(o("itineraryName", s(it, "itineraryName"), "itineraryId", s(it, "itineraryId"), "startDate", s(it, "startDate"),
					"itineraryDays", i(it, "days"), "routeCount", items, "mapPic", IMAGES + "/itinerary/" + s(it, "itineraryId") + ".jpg",
					"tourGroupId", s(it, "tourGroupId")));
		}
		return o("itineraries", a);
	}

	// ---- members and positions ----

	private JsonObject uploadPosition(JsonObject p) {
		// Unknown member gives status F.
		JsonObject[] me = need(members.get(s(p, "memberId")), "unknown member");
		JsonArray pos = new JsonArray();
		pos.add(d(p, "longitude"));
		pos.add(d(p, "latitude"));
		pos.add(now());
		pos.add(i(p, "locationType"));
		// The member keeps one position, [lon, lat, time, locationType], replaced on each upload;
		// memberList reads the first three entries.
		me[1].add("position", pos);
		return new JsonObject();
	}

	/** returnCode 1 with the others of the group (the guide first), 2 none, 0 not of this group. */
	private JsonObject memberList(JsonObject p) {
		JsonObject[] me = members.get(s(p, "memberId"));
		// returnCode 0 covers both an unknown member and a groupId that is not the member's tour
		// group.
		if (me == null || !s(me[0], "tourGroupId").equals(s(p, "groupId"))) return o("returnCode", 0);
		// Coordinates in the request win unless both are 0; otherwise the member's last uploaded
		// position is the reference point.
		double[] from = d(p, "longitude") != 0 || d(p, "latitude") != 0 ? new double[] { d(p, "longitude"), d(p, "latitude") } : position(me[1]);
		List<JsonObject> group = new ArrayList<>(list(me[0], "members"));
		// List.sort is stable, so the guide moves first while the others keep seed order.
		group.sort(Comparator.comparing(mb -> i(personOf(mb), "type") == 2 ? 0 : 1));
		JsonArray infos = new JsonArray();
		for (JsonObject mb : group) {
			// Compared by reference: list copies the references, so the caller's own entry is the
			// same object and is skipped.
			if (mb == me[1]) continue;
			JsonObject who = personOf(mb);
			double[] at = position(mb);
			JsonArray pos = mb.getAsJsonArray("position");
			infos.add(o("memberId", mb.get("memberId"), "memberName", s(who, "name"), "telephone", s(who, "phone"),
					"longitude", at[0], "latitude", at[1], "longitudeBaidu", at[0], "latitudeBaidu", at[1],
					"longitudeGoogle", at[0], "latitudeGoogle", at[1], "patisionTime", pos == null ? "" : pos.get(2).getAsString(),
					"distance", at[0] == 0 && at[1] == 0 || from[0] == 0 && from[1] == 0 ? 0 : Math.round(meters(from, at))));
		}
		// returnCode 2 when the caller is alone in the group.
		return o("returnCode", infos.size() == 0 ? 2 : 1, "memberInfos", infos);
	}

	// ---- complaint and grade ----

	private JsonObject complaint(JsonObject p) {
		// Throws unless memberId belongs to the given tourGroupId, which ends in status F.
		JsonObject[] me = memberOfGroup(p);
		String content = s(p, "content").trim();
		if (content.isEmpty()) throw new IllegalArgumentException("empty complaint");
		// Complaints pile up on the member entry; array creates the list on first use.
		array(me[1], "complaints").add(o("feedbackType", i(p, "feedbackType"), "content", content));
		return new JsonObject();
	}

	private JsonObject grade(JsonObject p) {
		JsonObject[] me = memberOfGroup(p);
		JsonObject g = o("type", i(p, "type"));
		for (String k : new String[] { "travelCarGrade", "diningGrade", "airportShuttleGrade", "guideServiceGrade", "accommodationGrade" }) {
			// Each grade arrives as a string; a missing or non-numeric one throws and ends in
			// status F.
			double v = Double.parseDouble(s(p, k));
			// Both ends are allowed: 0 and 10 pass, 10.5 is refused.
			if (v < 0 || v > 10) throw new IllegalArgumentException(k + " out of 0..10");
			g.addProperty(k, v);
		}
		// A new grade replaces the member's earlier one.
		me[1].add("grade", g);
		return new JsonObject();
	}

	// ---- messages ----

	private JsonObject messages(JsonObject p) {
		Set<String> groups = new HashSet<>(), asked = new HashSet<>();
		// Groups come from the phone's trips in the given role.
		for (JsonObject[] t : trips(s(p, "phone"), i(p, "memberType"))) groups.add(s(t[0], "tourGroupId"));
		if (p.has("groupIds") && p.get("groupIds").isJsonArray()) {
			// An entry may carry more after a comma; only the part before the first comma is the
			// group id.
			for (JsonElement e : p.getAsJsonArray("groupIds")) asked.add(e.getAsString().split(",")[0]);
			// An empty groupIds array leaves all of the phone's groups in place instead of
			// emptying the set.
			if (!asked.isEmpty()) groups.retainAll(asked);
		}
		// Without lastPushTime the floor is the empty string, below any time, so every past
		// message qualifies; newest stays at last when nothing new is found.
		String last = s(p, "lastPushTime", ""), now = now(), newest = last;
		JsonArray messages = new JsonArray(), regards = new JsonArray();
		for (JsonObject m : list(data, "messages")) {
			String time = s(m, "messageTime");
			// A message is sent only when it is for one of the groups, not in the future, and
			// strictly later than lastPushTime, so the returned lastPushTime doesn't repeat the
			// newest message next time.
			if (!groups.contains(s(m, "tourGroupId")) || time.compareTo(now) > 0 || time.compareTo(last) <= 0) continue;
			JsonObject it = byGroup(s(m, "tourGroupId"));
			messages.add(o("pushId", m.get("pushId"), "messageType", m.get("messageType"), "messageTime", time,
					"messageTitle", s(m, "messageTitle"), "messageSubject", s(m, "messageSubject"),
					"messageContent", s(m, "messageContent"), "messageFrom", s(it, "itineraryName")));
			if (time.compareTo(newest) > 0) newest = time;
		}
		for (String g : groups) {
			JsonObject it = byGroup(g);
			int status = tripStatus(it);
			// A trip that hasn't started gets no regards, one under way gets the start greeting,
			// and an ended trip gets both start and end greetings.
			if (status != 2) regards.add(regard(it, 1, start(it).atStartOfDay().format(TIME)));
			if (status == 0) regards.add(regard(it, 2, end(it).format(TIME)));
		}
		return o("messages", messages, "regards", regards, "lastPushTime", newest);
	}

	private JsonObject regard(JsonObject it, int type, String time) {
		return o("itineraryId", s(it, "itineraryId"), "type", type, "itineraryName", s(it, "itineraryName"),
				"content", String.format(s(data.getAsJsonObject("regards"), "" + type), s(it, "itineraryName")),
				"publishTime", time, "groupId", s(it, "tourGroupId"));
	}

	private JsonObject pushMessage(JsonObject p) {
		for (JsonObject m : list(data, "messages")) {
			// Matched as strings, so a numeric pushId in the request finds a numeric one in the
			// seed.
			if (s(m, "pushId").equals(s(p, "pushId"))) return o("url", s(m, "url"), "pic", s(m, "pic"));
		}
		throw new IllegalArgumentException("no such message");
	}

	private JsonObject pushReceived(JsonObject p) {
		JsonObject[] me = need(members.get(s(p, "memberId")), "unknown member");
		// Each receipt is appended; repeats are kept.
		array(me[1], "received").add(o("pushId", p.get("pushId"), "pushTime", s(p, "pushTime"), "extra", i(p, "extra")));
		return new JsonObject();
	}

	// ---- offline packages, scenic spots, sights ----

	private JsonObject itineraryZips(JsonObject p) {
		JsonArray zips = new JsonArray();
		for (JsonObject[] t : trips(s(p, "phone"), i(p, "memberType"))) {
			JsonObject it = t[0];
			// The seed's modified time is read as local time and turned into epoch milliseconds,
			// the unit lastTime uses.
			long modified = LocalDateTime.parse(s(it, "modified"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			// Only packages strictly newer than lastTime are listed; a missing lastTime reads as
			// 0, so all are.
			if (modified <= d(p, "lastTime")) continue;
			OfflinePackage pkg = packages.get(s(it, "itineraryId"));
			zips.add(o("itineraryId", s(it, "itineraryId"), "itineraryName", s(it, "itineraryName"),
					"originalSize", pkg.originalSize, "compressSize", pkg.zip.length, "modified", modified,
					"downloadUrl", pkg.url, "md5", pkg.md5));
		}
		return o("itineraryZips", zips);
	}

	private JsonObject scenics(JsonObject p) {
		JsonArray a = new JsonArray();
		// A missing scenicIds array throws and ends in status F; ids that match no scenic spot are
		// skipped.
		for (JsonElement id : p.getAsJsonArray("scenicIds")) {
			JsonObject sc = scenic(id.getAsString());
			if (sc != null) a.add(scenicJson(sc));
		}
		return o("scenics", a);
	}

	private JsonObject scenicMap(JsonObject p) {
		// Only the first id of scenicIds is used.
		JsonObject sc = need(scenic(p.getAsJsonArray("scenicIds").get(0).getAsString()), "no such scenic spot");
		if (i(sc, "hasMap") != 1) throw new IllegalArgumentException("no guide map for this scenic spot");
		return o("map", mapJson(sc));
	}

	/** The sights of one scenic spot (sightInfoType 4, the only kind the app asks for). */
	private JsonObject sights(JsonObject p) {
		// Builds the whole map and keeps its normalSights, so sight ids and rectangles match those
		// of the guide map.
		return o("normalSights", mapJson(need(scenic(s(p, "scenicId")), "no such scenic spot")).getAsJsonArray("normalSights"));
	}

	/** A scenic spot as the app's Scenic reads it; picSrc and picInfoSrc are JSON arrays in a string. */
	JsonObject scenicJson(JsonObject sc) {
		// Works on a deep copy, so removing fields leaves the seed intact.
		JsonObject r = sc.deepCopy();
		for (String k : new String[] { "bounds", "shortName", "pics", "sights", "specials" }) r.remove(k);
		double[] c = center(sc);
		for (String k : new String[] { "Baidu", "Google" }) {
			r.addProperty("longitude" + k, c[0]);
			r.addProperty("latitude" + k, c[1]);
		}
		// pics is sent as its JSON text inside a string; both fields carry the same text.
		r.addProperty("picSrc", sc.get("pics").toString());
		r.addProperty("picInfoSrc", sc.get("pics").toString());
		return r;
	}

	/**
	 * The guide map of a scenic spot: three layers (1024x768, 512x384, 256x192) cut into 256 px tiles
	 * named {picId}_layer{index}_{column}-{row}.jpg; x = a1*lon + a2*lat + a3, y = b1*lon + b2*lat + b3
	 * in layer-0 pixels; sight rectangles and the best route in layer-0 pixels.
	 */
	JsonObject mapJson(JsonObject sc) {
		String id = s(sc, "scenicId");
		JsonArray b = sc.getAsJsonArray("bounds");
		int w = MAP_W, h = MAP_H;
		// bounds is [minLon, minLat, maxLon, maxLat], and y runs down from maxLat. With bounds [0,
		// 0, 2, 1]: a1 = 512, b2 = -768, a3 = 0, b3 = 768, so lon 1 maps to x 512, lat 1 to y 0
		// and lat 0 to y 768.
		double a1 = w / (b.get(2).getAsDouble() - b.get(0).getAsDouble()), b2 = -h / (b.get(3).getAsDouble() - b.get(1).getAsDouble());
		double a3 = -a1 * b.get(0).getAsDouble(), b3 = -b2 * b.get(3).getAsDouble();
		JsonArray layers = new JsonArray(), normals = new JsonArray(), specials = new JsonArray();
		for (int n = 0; n < MAP_LAYERS; n++) {
			// Each layer halves the size by a shift: 1024x768, then 512x384, then 256x192.
			layers.add(o("scenicId", id, "layerIndex", n, "mapWidth", w >> n, "mapHeight", h >> n));
		}
		StringBuilder route = new StringBuilder();
		int n = 0;
		for (JsonObject sight : list(sc, "sights")) {
			// Rounded to whole layer-0 pixels.
			int x = (int) Math.round(a1 * d(sight, "lon") + a3), y = (int) Math.round(b2 * d(sight, "lat") + b3);
			// n runs on through the specials, so the sight ids are the scenic id followed by 1, 2,
			// 3, … and stay distinct across both lists.
			normals.add(o("sightId", id + ++n, "scenicId", id, "name", s(sight, "name"), "introduction", s(sight, "introduction"),
					"rectangX", x - 40, "rectangY", y - 30, "rectangW", 80, "rectangH", 60));
			// The best route joins the sights in seed order as "x,y|x,y|…".
			route.append(route.length() == 0 ? "" : "|").append(x).append(',').append(y);
		}
		for (JsonObject sp : list(sc, "specials")) {
			int x = (int) Math.round(a1 * d(sp, "lon") + a3), y = (int) Math.round(b2 * d(sp, "lat") + b3);
			specials.add(o("sightId", id + ++n, "scenicId", id, "name", s(sp, "name"), "introduction", s(sp, "introduction"),
					"rectangX", x - 20, "rectangY", y - 20, "rectangW", 40, "rectangH", 40));
		}
		JsonArray routes = new JsonArray(), vectors = new JsonArray();
		routes.add(o("scenicId", id, "routePointList", route.toString()));
		// a2 and b1 are 0: the mapping only scales and shifts, with no rotation.
		vectors.add(o("picId", s(sc, "shortName"), "scenicId", id, "width", w, "height", h,
				"a1", a1, "a2", 0, "a3", a3, "b1", 0, "b2", b2, "b3", b3));
		return o("bestRoutes", routes, "vectorParams", vectors, "mapLayers", layers, "specialSight", specials, "normalSights", normals);
	}

	// ---- rescue ----

	/** The policy itself (resultCode 2 with its number) is issued outside the app, so this stand-in never reports one. */
	private JsonObject rescueStatus(JsonObject p) {
		// Looks only among tourist trips, memberType 1.
		JsonObject[] t = need(current(s(p, "telephone"), 1), "no itinerary for this phone");
		boolean bought = i(t[1], "rescue") > 0;
		// Without a purchase, startTime and endTime are the text "null"; cover runs from the
		// purchase time to the trip's end.
		return o("resultCode", rescueCode(t), "startTime", bought ? s(t[1], "rescueStart") : "null",
				"endTime", bought ? end(t[0]).format(TIME) : "null", "curTime", now(),
				"insNumber", "", "memberId", s(t[1], "memberId"), "price", s(t[0], "rescuePrice"));
	}

	/** Leader's list; status 0 not covered (can buy), 2 ordered, 3 cover expired. */
	private JsonObject rescueMembers(JsonObject p) {
		JsonObject[] t = need(current(s(p, "telephone"), 2), "no itinerary led by this phone");
		JsonArray a = new JsonArray();
		for (JsonObject mb : tourists(t[0])) {
			int code = rescueCode(new JsonObject[] { t[0], mb });
			JsonObject who = personOf(mb);
			a.add(o("memberId", s(mb, "memberId"), "memberName", s(who, "name"), "phone", s(who, "phone"),
					"idcard", s(who, "idcard"), "status", code == 1 ? 2 : code));
		}
		return o("members", a);
	}

	/** resultCode 0 bought, 1 no trip under way, 2 unknown member or already covered. */
	private JsonObject rescueBuy(JsonObject p) {
		JsonObject[] t = members.get(s(p, "memberId"));
		// Checks in order: an unknown member or a member whose person is not a tourist gives 2, a
		// trip that isn't under way gives 1, an existing purchase gives 2, else 0.
		int code = t == null || i(personOf(t[1]), "type") != 1 ? 2 : tripStatus(t[0]) != 1 ? 1 : i(t[1], "rescue") > 0 ? 2 : 0;
		if (code == 0) {
			t[1].addProperty("rescue", 1);
			t[1].addProperty("rescueStart", now());
		}
		return o("resultCode", code);
	}

	/** 0 none (every member starts so), 1 ordered through the app (8123), 3 ordered and expired with the trip's end. */
	private int rescueCode(JsonObject[] t) {
		int r = i(t[1], "rescue");
		// Only a purchase on an ended trip becomes 3; otherwise the stored value, 0 or 1, is
		// returned as is.
		return r > 0 && tripStatus(t[0]) == 0 ? 3 : r;
	}

	// ---- VoIP ----

	private JsonObject voipInfo(JsonObject p) {
		JsonObject[] t = need(members.get(s(p, "memberId")), "unknown member");
		JsonObject who = personOf(t[1]);
		// remainedTime is voipTotal minus the seconds of all logged calls, floored at 0; weweId is
		// the guide's VoIP account.
		return o("password", des(s(who, "voipPassword"), s(t[1], "memberId")), "weweId", s(personOf(guideOf(t[0])), "voipAccount"),
				"remainedTime", Math.max(0, i(t[1], "voipTotal") - usedSeconds(t[1])), "tourStatus", tripStatus(t[0]),
				"dialCode", data.get("dialCodes"));
	}

	private JsonObject voipCall(JsonObject p) {
		JsonObject[] t = need(members.get(s(p, "memberId")), "unknown member");
		// Parsed as a double, then truncated: "12.9" logs 12 seconds; a missing duration throws
		// and ends in status F.
		long duration = (long) Double.parseDouble(s(p, "duration"));
		if (duration < 0) throw new IllegalArgumentException("negative duration");
		// Calls pile up on the member; usedSeconds sums them.
		array(t[1], "calls").add(o("duration", duration));
		return new JsonObject();
	}

	private static int usedSeconds(JsonObject mb) {
		int used = 0;
		// Each duration goes through i, so it is truncated to an int.
		for (JsonObject call : list(mb, "calls")) used += i(call, "duration");
		return used;
	}

	/** The VoIP password as the app's DesCipherUtil takes it: DES (ECB, PKCS5) keyed by the memberId, Base64. */
	static String des(String text, String key) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec uses the first 8 bytes of the memberId in the platform charset and throws
			// on a shorter key; that becomes an IllegalStateException here, which handle turns
			// into status F.
			c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** GET https://sip.service.example/api: the SIP account of the phone last logged in. */
	synchronized JsonObject sipAccount() {
		JsonObject who = person(sipPhone);
		// Separate from handle: this reply has no command field.
		return who == null ? o("status", "F", "message", "nobody logged in", "result", new JsonObject())
				: o("status", "T", "message", "OK", "result", o("username", s(who, "voipAccount"), "password", s(who, "voipPassword")));
	}

	// ---- Wi-Fi devices and data plans ----

	private JsonObject netFlow(JsonObject p) {
		JsonObject mb = need(members.get(s(p, "memberId")), "unknown member")[1];
		// All values are in MB; paid is -1 when any opened package is unlimited.
		int free = i(mb, "freeFlow"), used = i(mb, "usedFlow"), paid = paidFlow(mb);
		JsonArray offers = new JsonArray(), opened = new JsonArray();
		for (JsonObject pr : list(data, "products")) {
			// The catalogue lists every product with status -1; the member's own orders follow in
			// openedProducts.
			offers.add(o("productId", s(pr, "productId"), "productName", s(pr, "productName"), "price", i(pr, "price"), "status", -1));
		}
		for (JsonObject od : list(mb, "orders")) {
			JsonObject pr = product(i(od, "productId"));
			opened.add(o("productId", s(pr, "productId"), "productName", s(pr, "productName"), "price", i(pr, "price"),
					"status", i(od, "status"), "createDate", s(od, "date")));
		}
		return o("freeNetFlow", free, "remainFreeNetFlow", Math.max(0, free - used), "paidNetFlow", paid,
				"remainPaidNetFlow", paid < 0 ? -1 : Math.max(0, paid - Math.max(0, used - free)), "deviceNo", s(mb, "device", ""),
				"products", offers, "openedProducts", opened);
	}

	/**
	 * type 0, the tourist applies: 0 ok, 1 no such product, 2 already applied, 4 already unlimited, 5 trip ended.
	 * type 1, the leader opens: 0 ok, 1 no such product, 3 the member applied for another product.
	 */
	private JsonObject openProduct(JsonObject p) {
		JsonObject[] t = need(members.get(s(p, "memberId")), "unknown member");
		JsonObject pr = product(i(p, "productId")), pending = pending(t[1]);
		boolean leader = i(p, "type") == 1;
		// Leader: no product 1, a pending request for another product 3, else 0. Tourist: trip
		// ended 5, already unlimited 4, already pending 2, else 0; an ended trip is checked before
		// the others.
		int code = pr == null ? 1 : leader ? (pending != null && i(pending, "productId") != i(pr, "productId") ? 3 : 0)
				: tripStatus(t[0]) == 0 ? 5 : paidFlow(t[1]) < 0 ? 4 : pending != null ? 2 : 0;
		// Orders go from status 1 (applied) to 2 (opened): a leader's open turns the member's
		// pending request into an opened one dated now instead of adding a second order.
		if (code == 0 && leader && pending != null) {
			pending.addProperty("status", 2);
			pending.addProperty("date", now());
		} else if (code == 0) {
			// Otherwise a new order is added, opened at once for a leader and applied for a
			// tourist.
			array(t[1], "orders").add(o("productId", i(pr, "productId"), "status", leader ? 2 : 1, "date", now()));
		}
		return o("optStatus", code);
	}

	private JsonObject wifiCenter(JsonObject p) {
		JsonObject it = need(itineraryById(s(p, "itineraryId")), "no such itinerary");
		int bound = 0, sale = 0;
		JsonArray a = new JsonArray();
		for (JsonObject mb : tourists(it)) {
			// bindNum counts tourists with a device; the guide is left out.
			if (mb.has("device")) bound++;
			JsonArray offers = new JsonArray();
			// Every tourist is offered the full catalogue.
			for (JsonObject pr : list(data, "products")) offers.add(wifiProduct(pr));
			for (JsonObject od : list(mb, "orders")) {
				// sale sums the prices of opened orders across all tourists of the itinerary.
				if (i(od, "status") == 2) sale += i(product(i(od, "productId")), "price");
			}
			JsonObject pending = pending(mb);
			int paid = paidFlow(mb);
			a.add(o("memberId", s(mb, "memberId"), "memberName", s(personOf(mb), "name"),
					"netFlow", paid < 0 ? -1 : i(mb, "freeFlow") + paid, "usedNetFlow", i(mb, "usedFlow"),
					"deviceNo", s(mb, "device", ""), "products", offers,
					"applyProduct", pending == null ? JsonNull.INSTANCE : wifiProduct(product(i(pending, "productId")))));
		}
		return o("bindNum", bound, "sale", sale, "members", a);
	}

	private static JsonObject wifiProduct(JsonObject pr) {
		return o("productId", i(pr, "productId"), "productName", s(pr, "productName"), "price", i(pr, "price"));
	}

	private JsonObject deviceList(JsonObject p) {
		JsonObject it = need(itineraryById(s(p, "itineraryId")), "no such itinerary");
		JsonArray a = new JsonArray();
		for (JsonObject mb : tourists(it)) {
			String no = s(mb, "device");
			// status 1 bound, 0 not; an unbound member gets an empty deviceNo.
			a.add(o("deviceNo", no == null ? "" : no, "memberId", s(mb, "memberId"), "status", no == null ? 0 : 1,
					"memberName", s(personOf(mb), "name")));
		}
		return o("bind", a);
	}

	private JsonObject freeDevices(JsonObject p) {
		JsonObject it = need(byGroup(s(p, "tourGroupId")), "no such tour group");
		JsonArray devices = new JsonArray();
		for (JsonObject dv : list(it, "devices")) {
			// holder checks every member, the guide included, so a device bound to anyone is left
			// out.
			if (holder(it, s(dv, "deviceNo")) == null) devices.add(s(dv, "deviceNo"));
		}
		return o("devices", devices);
	}

	/** optStatus 0 bound, 1 device bound to someone, 2 member already has one, 3 trip ended, 4 no such member, 5 no such device. */
	private JsonObject bindDevice(JsonObject p) {
		JsonObject[] t = members.get(s(p, "memberId"));
		String wanted = s(p, "deviceNo", ""), no = null;
		if (t != null) {
			for (JsonObject dv : list(t[0], "devices")) {
				String d = s(dv, "deviceNo");
				// The device matches exactly or by its last six characters when exactly six are
				// given; if several devices match, the last in seed order wins.
				if (d.equals(wanted) || wanted.length() == 6 && d.endsWith(wanted)) no = d;
			}
		}
		// Checks in order: unknown member 4, trip ended 3, no matching device 5, member already
		// bound 2, device held by someone else 1, else 0.
		int code = t == null ? 4 : tripStatus(t[0]) == 0 ? 3 : no == null ? 5 : t[1].has("device") ? 2 : holder(t[0], no) != null ? 1 : 0;
		if (code == 0) t[1].addProperty("device", no);
		return o("optStatus", code);
	}

	/** optStatus 0 unbound (the device is free again), 1 nothing bound. */
	private JsonObject unbindDevice(JsonObject p) {
		JsonObject[] t = members.get(s(p, "memberId"));
		if (t == null || !t[1].has("device")) return o("optStatus", 1);
		// Once the field is gone holder no longer finds the device, so freeDevices lists it again.
		t[1].remove("device");
		return o("optStatus", 0);
	}

	/** Packages the leader opened between two days, newest first, 20 a page; sale is the total of all pages. */
	private JsonObject salesRecords(JsonObject p) {
		String phone = s(p, "telephone");
		JsonObject leader = need(person(phone), "unknown phone");
		if (i(leader, "type") != 2) throw new IllegalArgumentException("not a leader");
		// Accepts days and months without a leading zero, then reformats both to yyyy-MM-dd so
		// they compare as strings with order dates.
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
		String from = LocalDate.parse(s(p, "startDate"), f).format(DAY), to = LocalDate.parse(s(p, "endDate"), f).format(DAY);
		List<JsonObject> records = new ArrayList<>();
		int sale = 0;
		// Only trips where the phone is the leader.
		for (JsonObject[] t : trips(phone, 2)) {
			for (JsonObject mb : tourists(t[0])) {
				for (JsonObject od : list(mb, "orders")) {
					// The first ten characters of an order time are its day.
					String day = s(od, "date").substring(0, 10);
					// Only opened orders within the range, both ends included, are counted.
					if (i(od, "status") != 2 || day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
					JsonObject pr = product(i(od, "productId"));
					records.add(o("memberName", s(personOf(mb), "name"), "productName", s(pr, "productName"), "price", i(pr, "price"),
							"createDate", s(od, "date")));
					// sale totals every matching record, not only the page returned.
					sale += i(pr, "price");
				}
			}
		}
		records.sort(Comparator.comparing((JsonObject r) -> s(r, "createDate")).reversed());
		JsonArray page = new JsonArray();
		// pageNum counts from 0: pageNum 1 gives records 20 to 39, fewer on the last page, none
		// beyond it.
		for (int n = Math.max(0, i(p, "pageNum")) * 20; n < records.size() && page.size() < 20; n++) page.add(records.get(n));
		return o("sale", sale, "records", page);
	}

	private JsonObject applyingCount(JsonObject p) {
		JsonObject it = need(itineraryById(s(p, "itineraryId")), "no such itinerary");
		int count = 0;
		// Counts tourists with a pending request; the guide is left out.
		for (JsonObject mb : tourists(it)) count += pending(mb) == null ? 0 : 1;
		return o("count", count);
	}

	private static JsonObject pending(JsonObject mb) {
		for (JsonObject od : list(mb, "orders")) {
			// The first order in status 1 (applied) is the pending one.
			if (i(od, "status") == 1) return od;
		}
		return null;
	}

	/** Total flow of the opened packages in MB, -1 when one of them is unlimited. */
	private int paidFlow(JsonObject mb) {
		int sum = 0;
		for (JsonObject od : list(mb, "orders")) {
			int flow = i(product(i(od, "productId")), "flow");
			// Only opened orders count, and once an unlimited product (negative flow) is met the
			// sum stays -1. Flows 500 and -1 give -1; an unknown product adds 0.
			if (i(od, "status") == 2) sum = sum < 0 || flow < 0 ? -1 : sum + flow;
		}
		return sum;
	}

	private JsonObject product(int id) {
		for (JsonObject pr : list(data, "products")) {
			if (i(pr, "productId") == id) return pr;
		}
		return null;
	}

	private static JsonObject holder(JsonObject it, String deviceNo) {
		for (JsonObject mb : list(it, "members")) {
			if (deviceNo.equals(s(mb, "device"))) return mb;
		}
		return null;
	}

	// ---- weather ----

	/** The day's weather of the trip's city; the temperature follows the hour, warmest at 14:00. */
	private JsonObject weather(JsonObject p) {
		JsonObject it = need(itineraryById(s(p, "itineraryId")), "no such itinerary");
		String city = s(it, "tripCityName");
		// A city missing from the seed's weather gives status F; the array holds code, text, low
		// and high in that order.
		JsonArray w = need(data.getAsJsonObject("weather").getAsJsonArray(city), "no weather for " + city);
		int low = w.get(2).getAsInt(), high = w.get(3).getAsInt();
		// f is 1 at 14:00 and falls by 0.1 an hour, reaching 0 at 4:00 and earlier. At 9:00 f is
		// 0.5, so low 10 and high 20 give 15.
		double f = Math.max(0, 1 - Math.abs(LocalDateTime.now().getHour() - 14) / 10.0);
		return o("city", city, "weatherCode", w.get(0).getAsInt(), "weather", w.get(1).getAsString(),
				"temperature", Math.round(low + (high - low) * f), "lowTemp", low, "highTemp", high);
	}

	// ---- lookups ----

	JsonObject person(String phone) {
		for (JsonObject who : list(data, "people")) {
			// A null phone matches nobody, since equals(null) is false.
			if (s(who, "phone").equals(phone)) return who;
		}
		return null;
	}

	private JsonObject personOf(JsonObject mb) {
		// A member is linked to a person only through its phone.
		return mb == null ? null : person(s(mb, "phone"));
	}

	private JsonObject guideOf(JsonObject it) {
		for (JsonObject mb : list(it, "members")) {
			// The guide is the first member whose person has type 2; a member without a matching
			// person has type 0 and is never taken for the guide.
			if (i(personOf(mb), "type") == 2) return mb;
		}
		return null;
	}

	private List<JsonObject> tourists(JsonObject it) {
		List<JsonObject> l = list(it, "members");
		// list returns a fresh list, so removing the guide leaves the seed untouched; with no
		// guide remove(null) removes nothing.
		l.remove(guideOf(it));
		return l;
	}

	JsonObject scenic(String id) {
		for (JsonObject sc : list(data, "scenics")) {
			if (s(sc, "scenicId").equals(id)) return sc;
		}
		return null;
	}

	List<String> scenicIds(JsonObject it) {
		List<String> ids = new ArrayList<>();
		for (JsonObject route : list(it, "routes")) {
			for (JsonObject item : list(route, "items")) {
				// Only ids that name a scenic spot, each once, in the order of their first
				// appearance.
				if (scenic(s(item, "id")) != null && !ids.contains(s(item, "id"))) ids.add(s(item, "id"));
			}
		}
		return ids;
	}

	private JsonObject itineraryById(String id) {
		for (JsonObject it : list(data, "itineraries")) {
			if (s(it, "itineraryId").equals(id)) return it;
		}
		return null;
	}

	private JsonObject byGroup(String tourGroupId) {
		for (JsonObject it : list(data, "itineraries")) {
			if (s(it, "tourGroupId").equals(tourGroupId)) return it;
		}
		return null;
	}

	/** {itinerary, member} of each trip of a phone, in the role memberType (1 tourist, 2 leader). */
	private List<JsonObject[]> trips(String phone, int memberType) {
		List<JsonObject[]> l = new ArrayList<>();
		JsonObject who = person(phone);
		for (JsonObject[] t : members.values()) {
			// The role is checked against the person's type, not the member entry, so a phone
			// asked about in its other role gets no trips; the HashMap gives no fixed order.
			if (who != null && i(who, "type") == memberType && s(t[1], "phone").equals(phone)) l.add(t);
		}
		return l;
	}

	private JsonObject[] trip(String phone, String itineraryId) {
		for (JsonObject[] t : members.values()) {
			// No role check: any member entry of this phone in the itinerary is returned.
			if (s(t[1], "phone").equals(phone) && s(t[0], "itineraryId").equals(itineraryId)) return t;
		}
		return null;
	}

	/** The trip under way, else the next to start, else the last one. */
	private JsonObject[] current(String phone, int memberType) {
		JsonObject[] best = null;
		long bestRank = Long.MAX_VALUE;
		for (JsonObject[] t : trips(phone, memberType)) {
			int status = tripStatus(t[0]);
			// Lowest rank wins: under way 0, not started 1000000 plus the start's epoch day
			// (earliest first), ended 3000000 minus it (latest first). Present epoch days are far
			// below 1000000, so any upcoming trip outranks any ended one; on a tie the first found
			// is kept.
			long day = start(t[0]).toEpochDay(), rank = status == 1 ? 0 : status == 2 ? 1000000 + day : 3000000 - day;
			if (rank < bestRank) {
				best = t;
				bestRank = rank;
			}
		}
		return best;
	}

	private JsonObject[] memberOfGroup(JsonObject p) {
		JsonObject[] t = members.get(s(p, "memberId"));
		// Both an unknown member and a wrong tour group end in status F with the same message.
		if (t == null || !s(t[0], "tourGroupId").equals(s(p, "tourGroupId"))) {
			throw new IllegalArgumentException("member not in this tour group");
		}
		return t;
	}

	static LocalDate start(JsonObject it) {
		return LocalDate.parse(s(it, "startDate"));
	}

	static LocalDateTime end(JsonObject it) {
		// A trip of 1 day ends on its start day at 23:59:59.
		return start(it).plusDays(i(it, "days") - 1).atTime(23, 59, 59);
	}

	/** 0 ended, 1 under way, 2 not started: the app's own count (MemberListFragment.getStatus). */
	static int tripStatus(JsonObject it) {
		LocalDateTime now = LocalDateTime.now();
		// The first second of the start day already counts as under way, and the trip ends only
		// after 23:59:59 of its last day.
		return now.isBefore(start(it).atStartOfDay()) ? 2 : now.isAfter(end(it)) ? 0 : 1;
	}

	static double[] center(JsonObject sc) {
		JsonArray b = sc.getAsJsonArray("bounds");
		// The midpoint of the bounds, [lon, lat].
		return new double[] { (b.get(0).getAsDouble() + b.get(2).getAsDouble()) / 2, (b.get(1).getAsDouble() + b.get(3).getAsDouble()) / 2 };
	}

	private static double[] position(JsonObject mb) {
		JsonArray pos = mb.getAsJsonArray("position");
		// No uploaded position reads as (0, 0), which memberList treats as unknown.
		return pos == null ? new double[] { 0, 0 } : new double[] { pos.get(0).getAsDouble(), pos.get(1).getAsDouble() };
	}

	private static double meters(double[] a, double[] b) {
		double dLat = Math.toRadians(b[1] - a[1]), dLon = Math.toRadians(b[0] - a[0]);
		// Haversine formula on points given as [lon, lat] in degrees, Earth radius 6371 km, result
		// in metres.
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ---- JSON helpers ----

	private static <T> T need(T value, String refusal) {
		// The refusal becomes the reply message through handle's status F.
		if (value == null) throw new IllegalArgumentException(refusal);
		return value;
	}

	static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		// A missing key or non-array value gives an empty list; the list is new, so callers may
		// sort or remove entries without touching the JSON, but non-object elements throw.
		if (o != null && o.has(k) && o.get(k).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static JsonArray array(JsonObject o, String k) {
		// Creates and attaches the array on first use, so later calls append to the same one.
		if (!o.has(k)) o.add(k, new JsonArray());
		return o.getAsJsonArray(k);
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		// Primitives come back as their text, objects and arrays as JSON text, and absent or JSON
		// null values as null.
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String s(JsonObject o, String k, String def) {
		String v = s(o, k);
		return v == null ? def : v;
	}

	static double d(JsonObject o, String k) {
		try {
			// Any failure, absent, null or non-numeric, gives 0, so d and i never throw.
			return Double.parseDouble(s(o, k));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static int i(JsonObject o, String k) {
		// The cast truncates toward zero: "2.9" gives 2 and "-1.5" gives -1.
		return (int) d(o, k);
	}

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int n = 0; n < kv.length; n += 2) {
			// Keys and values alternate. A value that is already a JsonElement is added as is, so
			// the reply shares that node with the seed; any other value goes through
			// Gson.toJsonTree.
			o.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : GSON.toJsonTree(kv[n + 1]));
		}
		return o;
	}
}
