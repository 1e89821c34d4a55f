/*
 * Registers the lookups the app makes at start and while browsing, each reading tables of the
 * shared store r.s. Position lists share one pipeline: live drops deleted rows and applies city
 * and type, and the handler adds its own filters. Then jobs turns each row into the client's job
 * view, with a distance from the request's latitude and longitude, sorts the views, and page
 * builds the reply. Résumé search follows the same pattern over the resumes table. The unread
 * handlers count messages of kinds 1 and 2 for the caller.
 */
package stubserver;

import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.StubServer.Api;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/** The app's start path: current city, banners, dictionaries, position and résumé lists, about us, unread counts. */
final class Browse {
	static void routes(Map<String, Api> m) {
		m.put("Inter001GetCurrentCity", Browse::currentCity);
		m.put("Inter005GetBanner", Browse::banners);
		m.put("Inter006GetDictIndustry", Browse::industries);
		m.put("User014GetEducationList", r -> list(r.s.t("educations")));
		m.put("User041AboutUs", r -> ok("获取成功", r.s.setting("about")));
		m.put("Inter008GetIndexPosition", Browse::indexPositions);
		m.put("Inter012Find", Browse::find);
		m.put("Inter027FindResume", Browse::findResume);
		m.put("Inter017GetNotReadCount", Browse::notReadCount);
		m.put("Inter017GetNotReadMessage", Browse::notReadMessage);
	}

	private static String cityKey(String name) {
		// Drops one trailing 市, 地区 or 自治州 so the device's city name and the area table's may
		// differ in suffix, e.g. "杭州市" and "杭州" both give "杭州".
		return name.trim().replaceAll("(市|地区|自治州)$", "");
	}

	static JSONObject currentCity(Req r) {
		String name = cityKey(r.p("name"));
		// Only level-2 areas are matched, in table order, and the first hit wins; an empty name
		// matches none and falls through to the 404.
		for (JSONObject a : r.s.t("areas"))
			if (a.getIntValue("Level") == 2 && !name.isEmpty() && cityKey(a.getString("Name")).equals(name))
				return ok("获取成功", obj("Id", a.get("Id"), "Name", a.get("Name")));
		throw new Fail("404", "当前城市暂未开通");
	}

	static JSONObject banners(Req r) {
		// Keeps banners whose type equals the requested bannerType exactly, then orders them by
		// SortNum ascending.
		return list(r.s.t("banners").stream().filter(b -> b.getString("EnumBannerType").equals(r.p("bannerType")))
				.sorted(Comparator.comparingInt(b -> b.getIntValue("SortNum"))).collect(Collectors.toList()));
	}

	static JSONObject industries(Req r) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject d : r.s.t("industries"))
			l.add(obj("Id", d.get("Id"), "Name", d.get("Name"), "Status", "Normal", "SortNum", String.valueOf(l.size()), "Remark", "", "EnumDictType", "Industry"));
		return list(l);
	}

	/** True when the filter is unset ("" or "0") or equals the value. */
	private static boolean any(String filter, Object value) {
		// The value is compared as text, so filter "3" matches 3 or "3"; a missing value becomes
		// "null", so in practice only an unset filter lets it through.
		return filter.isEmpty() || filter.equals("0") || filter.equals(String.valueOf(value));
	}

	/** The earliest RefreshTime the day filter ("1"/"2"/"3" = 1/3/7 days) lets through; "" for none. */
	private static String since(String day) {
		// Any other day value, including "", gives 0 days and so no limit.
		int days = day.equals("1") ? 1 : day.equals("2") ? 3 : day.equals("3") ? 7 : 0;
		// Hours go to Store.ago, e.g. "2" gives 72. Callers compare RefreshTime with the result as
		// text, which follows time order only while both share one fixed-width format; every
		// string is at least "", so no limit passes all rows.
		return days == 0 ? "" : Store.ago(days * 24L);
	}

	/** Live positions of the request's city and type. */
	private static Stream<JSONObject> live(Req r) {
		// City and type follow the unset-means-all rule of any.
		return r.s.t("positions").stream().filter(p -> !p.getBooleanValue("Deleted") && any(r.p("city"), p.get("City")) && any(r.p("type"), p.get("PositionType")));
	}

	private static List<JSONObject> jobs(Req r, Stream<JSONObject> positions, Comparator<JSONObject> order) {
		// Sorting runs on the mapped job views, so every field an order reads (Distance,
		// SignUpCash, RecommendCash, RefreshTime) must be in what r.s.job returns; ties fall back
		// to newest RefreshTime.
		return positions.map(p -> r.s.job(p, r.d("latitude"), r.d("longitude"))).sorted(order.thenComparing(NEWEST)).collect(Collectors.toList());
	}

	/**
	 * Latest RefreshTime first.
	 */
	private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject o) -> o.getString("RefreshTime")).reversed();

	static JSONObject indexPositions(Req r) {
		// Pinned rows (EnumIndexPosition above 0) sort by SetTopTime and the rest by "". Once
		// reversed, the latest pin comes first and unpinned rows, whose empty key sorts lowest,
		// come last. For example, a 10:00 pin, then a 09:00 pin, then unpinned rows newest first.
		Comparator<JSONObject> top = Comparator.comparing((JSONObject o) -> o.getIntValue("EnumIndexPosition") > 0 ? o.getString("SetTopTime") : "");
		return page(r, jobs(r, live(r), top.reversed()));
	}

	static JSONObject find(Req r) {
		// The area may name a district, city or province Id, and an unset area matches all, since
		// any passes it for each of the three.
		String area = r.p("area"), since = since(r.p("day")), field = r.p("field");
		// A field value of "2" gives nearest first, "3" gives the largest SignUpCash plus
		// RecommendCash first, and anything else gives newest first.
		Comparator<JSONObject> order = field.equals("2") ? Comparator.comparingDouble(o -> o.getDoubleValue("Distance"))
				: field.equals("3") ? Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("SignUpCash") + o.getDoubleValue("RecommendCash")).reversed() : NEWEST;
		return page(r, jobs(r, live(r).filter(p -> any(area, p.get("District")) || any(area, p.get("City")) || any(area, p.get("Province")))
				.filter(p -> any(r.p("industry"), p.get("DictIndustry")) && p.getString("RefreshTime").compareTo(since) >= 0), order));
	}

	static JSONObject findResume(Req r) {
		// Called with type "2" for its effect on the request; the member it returns is not used.
		r.member("2");
		// The sex values "1" and "2" map to the stored values 男 and 女; any other value gives ""
		// and so no sex filter.
		String sex = r.p("sex").equals("1") ? "男" : r.p("sex").equals("2") ? "女" : "", since = since(r.p("days")), key = r.p("keyword");
		int from = r.i("beginAge", 0), to = r.i("endAge", 0);
		// A field value of "2" orders by Distance from the résumé view, otherwise newest first;
		// here rows are sorted by this one order only.
		Comparator<JSONObject> order = r.p("field").equals("2") ? Comparator.comparingDouble(o -> o.getDoubleValue("Distance")) : NEWEST;
		// Only open résumés with a non-empty Name are listed.
		return page(r, r.s.t("resumes").stream().filter(x -> x.getBooleanValue("IsOpen") && !Store.s(x, "Name").isEmpty())
				.filter(x -> any(r.p("city"), x.get("City")) && any(sex, x.get("Sex")) && any(r.p("educationId"), x.get("DictEducation")))
				.filter(x -> x.getString("RefreshTime").compareTo(since) >= 0)
				.filter(x -> (Store.s(x, "Title") + Store.s(x, "Name") + Store.s(x, "Expect")).contains(key))
				.filter(x -> {
					// A bound of 0 or less is open, and both bounds are inclusive, e.g. beginAge
					// 20 with endAge 0 keeps ages 20 and up.
					int age = Store.age(x.getString("Birthday"));
					return (from <= 0 || age >= from) && (to <= 0 || age <= to);
				})
				.map(x -> r.s.resume(x, r.d("latitude"), r.d("longitude"))).sorted(order).collect(Collectors.toList()));
	}

	private static int unread(Req r, JSONObject m, List<JSONObject> msgs) {
		return (int) msgs.stream().filter(x -> !r.s.isRead(x, m)).count();
	}

	static JSONObject notReadCount(Req r) {
		JSONObject m = r.member(null);
		// Adds the unread counts of message kinds 1 and 2.
		return ok("获取成功", obj("Count", unread(r, m, r.s.messages(m, 1)) + unread(r, m, r.s.messages(m, 2))));
	}

	static JSONObject notReadMessage(Req r) {
		JSONObject m = r.member(null);
		List<JSONObject> rows = new ArrayList<>();
		// Always two rows, kind 1 then kind 2, so the client can read them by position.
		for (int kind = 1; kind <= 2; kind++) {
			List<JSONObject> msgs = r.s.messages(m, kind);
			// The first message of each kind is the one shown; an empty kind gives the title 暂无消息
			// and a count of 0.
			JSONObject last = msgs.isEmpty() ? null : msgs.get(0);
			rows.add(obj("Title", last == null ? "暂无消息" : last.getString("Title"), "NotRead", unread(r, m, msgs), "AddTime", Store.s(last, "AddTime")));
		}
		return list(rows);
	}
}
