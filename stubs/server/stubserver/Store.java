package stubserver;

import static stubserver.StubServer.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** In-memory data of the stand-in backend: the tables of seed.json plus what requests add, and the views built from them. */
final class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final String root;
	final JSONObject db;
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Set<String> reads = new HashSet<>();

	Store(String root) throws IOException {
		this.root = root;
		try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
			db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"/Attach/", "\"" + root + "/Attach/"));
		}
		for (Object table : db.values()) {
			if (!(table instanceof JSONArray)) continue;
			for (Object o : (JSONArray) table) {
				JSONObject row = (JSONObject) o;
				if (row.containsKey("Hours")) {
					String t = ago(row.getIntValue("Hours"));
					row.put("AddTime", t);
					row.put("RefreshTime", t);
					if (row.getIntValue("EnumIndexPosition") > 0) row.put("SetTopTime", t);
				}
				if (row.containsKey("Password")) row.put("PasswordHash", hash((String) row.remove("Password")));
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	List<JSONObject> t(String table) {
		return (List) db.computeIfAbsent(table, k -> new JSONArray());
	}

	JSONObject find(String table, String key, Object value) {
		for (JSONObject row : t(table)) if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
		return null;
	}

	JSONObject setting(String name) {
		return db.getJSONObject("settings").getJSONObject(name);
	}

	static String s(JSONObject o, String key) {
		return o == null || o.get(key) == null ? "" : o.getString(key);
	}

	static JSONObject copy(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, s(src, k));
		return o;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String ago(long hours) {
		return LocalDateTime.now().minusHours(hours).format(TIME);
	}

	static String id() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The login hash the app sends: MD5 of the first 16 hex digits of MD5(x), lower-case hex. */
	static String hash(String plain) {
		return md5(md5(plain).substring(0, 16));
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Great-circle distance in whole metres; 0 when either point is unknown (0). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		if (lat1 == 0 || lng1 == 0 || lat2 == 0 || lng2 == 0) return 0;
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
	}

	static int age(String birthday) {
		try {
			return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	String dictName(String table, Object id) {
		return s(find(table, "Id", id), "Name");
	}

	/** Province, city and district names of a row, a city named like its province shown once. */
	String area(JSONObject row) {
		StringBuilder sb = new StringBuilder();
		String last = "";
		for (String k : new String[] {"Province", "City", "District"}) {
			String n = dictName("areas", row.get(k));
			if (!n.equals(last)) sb.append(n);
			last = n;
		}
		return sb.toString();
	}

	boolean vip(JSONObject company) {
		return company.getBooleanValue("IsVip") && s(company, "VipExpires").compareTo(now()) > 0;
	}

	/** Saves a base64 image (optionally with a data: prefix) and returns its absolute URL; a URL stays as is, "" gives "". Null when it is no image. */
	String upload(String value) {
		String v = value.replaceAll("\\s", "");
		if (v.isEmpty() || v.startsWith("http")) return v;
		byte[] b;
		try {
			b = Base64.getDecoder().decode(v.replaceFirst("^data:image/[^;]*;base64,", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
		String ext = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? ".png" : b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? ".jpg" : null;
		if (ext == null) return null;
		String name = id() + ext;
		images.put(name, b);
		return root + "/Attach/Images/" + name;
	}

	/** List item of a position (JobBean), with the distance from the given point. */
	JSONObject job(JSONObject p, double lat, double lng) {
		JSONObject c = find("companies", "Id", p.get("CompanyId"));
		JSONObject o = copy(p, "Id", "Title", "WorkTime", "ContentInfo", "CompanyId", "MemberId", "AddTime", "RefreshTime", "SetTopTime",
				"SignUpCash", "RecommendCash", "Tag", "Age", "Address", "DictIndustry", "DictSalary", "Latitude", "Longitude", "RecruitPhone");
		String[] age = (s(p, "Age") + "-").split("-");
		o.putAll(obj("Salary", dictName("salaries", p.get("DictSalary")), "AgeSmall", age[0], "AgeLarge", age.length > 1 ? age[1] : "",
				"ResumeCount", s(p, "Nums"), "EnumSexLimit", s(p, "SexLimit"), "EnumPositionType", s(p, "PositionType"),
				"PositionType", dictName("positionTypes", p.get("PositionType")), "DictPost", "", "EnumIndexPosition", p.getIntValue("EnumIndexPosition"),
				"Province", dictName("areas", p.get("Province")), "City", dictName("areas", p.get("City")), "District", dictName("areas", p.get("District")),
				"Distance", distance(lat, lng, p.getDoubleValue("Latitude"), p.getDoubleValue("Longitude")),
				"CompanyName", s(c, "Name"), "LogoImage", s(c, "LogoImage"), "IsVip", vip(c), "IsSuper", c.getBooleanValue("IsSuper"),
				"EnumVerifyStatus", s(c, "EnumVerifyStatus"), "CompanyAddress", s(c, "Address"),
				"CompanyLatitude", s(c, "Latitude"), "CompanyLongitude", s(c, "Longitude")));
		return o;
	}

	/** List item of a résumé (Resumebean), with the distance from the given point. */
	JSONObject resume(JSONObject r, double lat, double lng) {
		JSONObject m = find("members", "Id", r.get("MemberId"));
		JSONObject o = copy(r, "Id", "Title", "Name", "Sex", "Expect", "RefreshTime", "DictEducation", "Latitude", "Longitude");
		o.putAll(obj("ImageUrl", s(m, "ImageUrl"), "Age", String.valueOf(age(s(r, "Birthday"))), "Education", dictName("educations", r.get("DictEducation")),
				"Area", area(r), "Province", dictName("areas", r.get("Province")), "City", dictName("areas", r.get("City")),
				"District", dictName("areas", r.get("District")), "EnumVerifyStatus", s(m, "EnumVerifyStatus"),
				"Distance", distance(lat, lng, r.getDoubleValue("Latitude"), r.getDoubleValue("Longitude"))));
		return o;
	}

	/** A job seeker's own data (UserInfoBean). */
	JSONObject userInfo(JSONObject m) {
		JSONObject o = copy(m, "Id", "NickName", "ImageUrl", "Phone", "Sex", "Birthday", "Email", "Signature", "EnumVerifyStatus", "Amount", "TotalAmount", "MemberType");
		o.putAll(obj("MemberId", m.get("Id"), "Mail", s(m, "Email"), "ContactWay", s(m, "Phone"), "OpenId", ""));
		return o;
	}

	/** A company member's company data (CompanyInfo). */
	JSONObject companyInfo(JSONObject m) {
		JSONObject c = find("companies", "MemberId", m.get("Id"));
		JSONObject o = copy(c, "Id", "Name", "MemberId", "ContentInfo", "DictScale", "DictNature", "DictIndustry", "LogoImage", "Phone", "Email", "Address", "EnumVerifyStatus");
		o.putAll(obj("Province", c.getIntValue("Province"), "City", c.getIntValue("City"), "District", c.getIntValue("District"),
				"ProvinceName", dictName("areas", c.get("Province")), "CityName", dictName("areas", c.get("City")), "DistrictName", dictName("areas", c.get("District")),
				"ScaleName", dictName("scales", c.get("DictScale")), "NatureName", dictName("natures", c.get("DictNature")),
				"IndustryName", dictName("industries", c.get("DictIndustry")), "Latitude", c.getDoubleValue("Latitude"), "Longitude", c.getDoubleValue("Longitude"),
				"IsVip", String.valueOf(vip(c)), "IsSuper", String.valueOf(c.getBooleanValue("IsSuper")), "EnumPositionType", "",
				"Amount", s(m, "Amount"), "TotalAmount", s(m, "TotalAmount"), "MemberType", s(m, "MemberType")));
		return o;
	}

	/** A member's messages of one kind (1 notify, 2 push; pushes with no MemberId go to all), newest first. */
	List<JSONObject> messages(JSONObject m, int kind) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject msg : t("messages")) {
			String to = s(msg, "MemberId");
			if (msg.getIntValue("Kind") == kind && (to.equals(m.getString("Id")) || kind == 2 && to.isEmpty())) l.add(0, msg);
		}
		l.sort((a, b) -> s(b, "AddTime").compareTo(s(a, "AddTime")));
		return l;
	}

	boolean isRead(JSONObject msg, JSONObject m) {
		return reads.contains(msg.getString("Id") + "|" + m.getString("Id"));
	}

	/** Writes a notice (Inter018) to a member about something another member's call did to them. */
	void notice(String memberId, String title, String content) {
		t("messages").add(obj("Id", id(), "Kind", 1, "MemberId", memberId, "Title", title, "ConInfo", content, "ImageUrl", "", "AddTime", now()));
	}

	/** Test hooks standing in for the payment service and the back office: mark a VIP order paid, decide a verification, settle an application. */
	void pay(String orderNum) {
		Company.paid(this, orderNum);
	}

	void verify(String memberId, boolean approve) {
		UserCentre.decide(this, memberId, approve);
	}

	void settle(String signupId) {
		UserCentre.settle(this, signupId);
	}
}
