package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Api;
import stubserver.StubServer.Req;

/** The job seeker's résumé centre (one résumé per member, with education, work and training rows and skills) and applications. */
final class Resumes {
	/** History tables, each with its pairs of (request parameter, stored field); the first pair is required. */
	private static final String[][] EDU = {{"eduHistory"}, {"school", "School"}, {"achievement", "Achievement"}},
			WORK = {{"workHistory"}, {"companyName", "CompanyName"}, {"positionName", "PositionInfo"}, {"workContent", "WorkContent"}},
			TRAIN = {{"trainHistory"}, {"trainName", "TrainName"}, {"trainContent", "TrainContent"}};

	static void routes(Map<String, Api> m) {
		m.put("User012FinishResume", Resumes::finish);
		m.put("User013GetResumeBaseData", r -> {
			JSONObject x = own(r);
			return x == null ? list(null) : ok("获取成功", baseData(r.s, x));
		});
		m.put("User015CreateResume", Resumes::create);
		m.put("User016EditResumeTitle", r -> {
			check(!r.p("title").trim().isEmpty(), "400", "请输入简历名称");
			must(r).put("Title", r.p("title").trim());
			return ok("修改成功");
		});
		m.put("User028SetResumeIsOpen", r -> {
			must(r).put("IsOpen", r.p("isopen").equals("1"));
			return ok(r.p("isopen").equals("1") ? "简历已公开" : "简历已隐藏");
		});
		m.put("User044RefreshResum", r -> {
			must(r).put("RefreshTime", Store.now());
			return ok("刷新成功");
		});
		m.put("User029PreviewResume", Resumes::preview);
		String[][][] hist = {EDU, WORK, TRAIN};
		String[][] names = {{"User017GetEducation", "User018AddEducation", "User019DeleteEducation"},
				{"User020GetWorkHistory", "User021AddWorkHistory", "User022DeleteWorkHistory"},
				{"User023GetTrainHistory", "User024AddTrainHistory", "User025DeleteTrainHistory"}};
		for (int i = 0; i < 3; i++) {
			String[][] h = hist[i];
			String table = h[0][0];
			m.put(names[i][0], r -> {
				JSONObject x = own(r);
				return list(x == null ? null : rows(r.s, table, x.get("Id")));
			});
			m.put(names[i][1], r -> save(r, h));
			m.put(names[i][2], r -> {
				String resume = must(r).getString("Id");
				check(r.s.t(table).removeIf(e -> e.getString("Id").equals(r.p("id")) && e.getString("ResumeId").equals(resume)), "404", "该记录不存在");
				return ok("删除成功");
			});
		}
		m.put("User026GetResumeSkill", r -> {
			JSONObject x = own(r);
			return ok("获取成功", obj("Id", hasSkill(x) ? x.getString("Id") : "0", "Specialty", Store.s(x, "Specialty"), "ImageList", images(x)));
		});
		m.put("User027AddResumeSkill", Resumes::saveSkill);
		m.put("User030GetUserSignRecord", Resumes::signRecord);
		m.put("Inter050DowLoadResum", Resumes::download);
	}

	/** The caller's résumé (caller must be a job seeker), or null. */
	static JSONObject own(Req r) {
		return r.s.find("resumes", "MemberId", r.member("1").get("Id"));
	}

	private static JSONObject must(Req r) {
		JSONObject x = own(r);
		check(x != null, "201", "请先完善基本资料");
		return x;
	}

	/** A résumé's rows of one history table ("eduHistory", "workHistory", "trainHistory"), latest first. */
	static List<JSONObject> rows(Store s, String table, Object resumeId) {
		return s.t(table).stream().filter(e -> e.getString("ResumeId").equals(String.valueOf(resumeId)))
				.sorted(Comparator.comparing((JSONObject e) -> e.getString("StartDate")).reversed()).collect(Collectors.toList());
	}

	static List<String> images(JSONObject x) {
		JSONArray a = x == null ? null : x.getJSONArray("SkillImages");
		return a == null ? new ArrayList<>() : a.toJavaList(String.class);
	}

	private static boolean hasSkill(JSONObject x) {
		return x != null && (!Store.s(x, "Specialty").isEmpty() || !images(x).isEmpty());
	}

	static String status(JSONObject x) {
		return "1".equals(Store.s(x, "ResumeStatus")) ? "在职" : "2".equals(Store.s(x, "ResumeStatus")) ? "离职" : "";
	}

	static String ratio(Store s, JSONObject x) {
		int n = (Store.s(x, "Name").isEmpty() ? 0 : 1) + (hasSkill(x) ? 1 : 0);
		for (String t : new String[] {"eduHistory", "workHistory", "trainHistory"}) n += rows(s, t, x.get("Id")).isEmpty() ? 0 : 1;
		return n * 20 + "%";
	}

	static JSONObject finish(Req r) {
		JSONObject x = must(r);
		JSONObject o = obj("Title", Store.s(x, "Title"), "BaseData", Store.s(x, "Name").isEmpty() ? "0" : "1", "SkillData", hasSkill(x) ? "1" : "0");
		String[] keys = {"EduData", "WorkData", "TrainData"}, tables = {"eduHistory", "workHistory", "trainHistory"};
		for (int i = 0; i < 3; i++) o.put(keys[i], rows(r.s, tables[i], x.get("Id")).isEmpty() ? "0" : "1");
		o.putAll(obj("Status", x.getBooleanValue("IsOpen"), "Ratio", ratio(r.s, x)));
		return ok("获取成功", o);
	}

	static JSONObject baseData(Store s, JSONObject x) {
		JSONObject o = Store.copy(x, "Id", "Title", "Name", "Sex", "Nation", "Birthday", "DictEducation", "Expect", "RefreshTime");
		o.putAll(obj("UserId", x.get("MemberId"), "Province", x.getIntValue("Province"), "City", x.getIntValue("City"), "disrictId", x.getIntValue("District"),
				"Area", s.area(x), "Education", s.dictName("educations", x.get("DictEducation")), "EnumResumeStatus", Store.s(x, "ResumeStatus"),
				"ResumeStatus", status(x), "Salary", "", "Integrity", ratio(s, x), "Longitude", x.getDoubleValue("Longitude"), "Latitude", x.getDoubleValue("Latitude")));
		return o;
	}

	static JSONObject create(Req r) {
		JSONObject m = r.member("1"), x = own(r);
		String[][] need = {{"name", "请输入姓名"}, {"sex", "请选择性别"}, {"birthday", "请选择出生日期"}, {"city", "请选择所在区域"},
				{"educationId", "请选择最高学历"}, {"status", "请选择目前状态"}, {"expect", "请输入期望职位"}};
		for (String[] n : need) check(!r.p(n[0]).trim().isEmpty() && !r.p(n[0]).equals("0"), "400", n[1]);
		check(r.p("sex").matches("[男女]") && r.p("status").matches("[12]"), "400", "性别或状态不正确");
		if (x == null) {
			x = obj("Id", Store.id(), "MemberId", m.get("Id"), "Title", r.p("name").trim() + "的简历", "IsOpen", true, "AddTime", Store.now(),
					"Specialty", "", "SkillImages", new JSONArray());
			r.s.t("resumes").add(x);
		}
		x.putAll(obj("Name", r.p("name").trim(), "Sex", r.p("sex"), "Nation", r.p("nation").trim(), "Birthday", r.p("birthday"),
				"Province", r.i("province", 0), "City", r.i("city", 0), "District", r.i("district", 0), "DictEducation", r.p("educationId"),
				"ResumeStatus", r.p("status"), "Expect", r.p("expect").trim(), "Longitude", r.p("longitude"), "Latitude", r.p("latitude"), "RefreshTime", Store.now()));
		return ok("保存成功");
	}

	/** Adds (id "0") or updates a history row; an empty parameter keeps the stored value on update. */
	static JSONObject save(Req r, String[][] h) {
		String resume = must(r).getString("Id"), id = r.p("id");
		boolean add = id.isEmpty() || id.equals("0");
		JSONObject e = add ? obj("Id", Store.id(), "ResumeId", resume, "StartDate", "", "EndDate", "")
				: r.s.t(h[0][0]).stream().filter(x -> x.getString("Id").equals(id) && x.getString("ResumeId").equals(resume)).findFirst().orElse(null);
		check(e != null, "404", "该记录不存在");
		check(!add || !r.p(h[1][0]).trim().isEmpty() && !r.p("startDate").isEmpty() && !r.p("endDate").isEmpty(), "400", "请填写完整信息");
		check(r.p("startDate").isEmpty() || r.p("endDate").isEmpty() || r.p("startDate").compareTo(r.p("endDate")) <= 0, "400", "开始时间不能晚于结束时间");
		for (String k : new String[] {"startDate", "endDate"}) if (!r.p(k).isEmpty()) e.put(Character.toUpperCase(k.charAt(0)) + k.substring(1), r.p(k));
		for (int i = 1; i < h.length; i++) if (add || !r.p(h[i][0]).isEmpty()) e.put(h[i][1], r.p(h[i][0]).trim());
		if (add) r.s.t(h[0][0]).add(e);
		return ok("保存成功");
	}

	/** Stores each image of the request's comma-separated imgList and returns their addresses. */
	static JSONArray uploads(Req r) {
		JSONArray urls = new JSONArray();
		for (String img : r.p("imgList").split("(?<!;base64),")) {
			if (img.trim().isEmpty()) continue;
			String url = r.s.upload(img);
			check(url != null, "400", "图片格式不正确");
			urls.add(url);
		}
		return urls;
	}

	static JSONObject saveSkill(Req r) {
		JSONObject x = must(r);
		check(!r.p("specialty").trim().isEmpty(), "400", "请输入爱好和特长");
		JSONArray urls = uploads(r);
		check(urls.size() <= 3, "400", "最多上传3张图片");
		x.putAll(obj("Specialty", r.p("specialty").trim(), "SkillImages", urls));
		return ok("保存成功");
	}

	static JSONObject preview(Req r) {
		JSONObject x = must(r);
		JSONObject base = Store.copy(x, "Name", "Sex", "Nation", "Expect");
		base.putAll(obj("Age", String.valueOf(Store.age(Store.s(x, "Birthday"))), "Education", r.s.dictName("educations", x.get("DictEducation")),
				"Status", status(x), "Area", r.s.area(x)));
		return ok("获取成功", obj("BaseData", base, "Specialty", Store.s(x, "Specialty"), "ImageList", images(x),
				"EduHistory", rows(r.s, "eduHistory", x.get("Id")), "WorkHistory", rows(r.s, "workHistory", x.get("Id")),
				"TrainHistory", rows(r.s, "trainHistory", x.get("Id"))));
	}

	static JSONObject signRecord(Req r) {
		String me = r.member("1").getString("Id"), status = String.valueOf(r.i("tag", 1) - 1);
		return page(r, r.s.t("signups").stream().filter(x -> x.getString("MemberId").equals(me) && (status.equals("0") || status.equals(x.getString("EnumSignStatus"))))
				.sorted(Comparator.comparing((JSONObject x) -> x.getString("AddTime")).reversed()).map(x -> {
					JSONObject o = r.s.job(r.s.find("positions", "Id", x.get("PositionId")), r.d("latitude"), r.d("longitude"));
					o.putAll(Store.copy(x, "Id", "PositionId", "ResumeId", "AddTime", "EnumSignStatus", "ScanTime", "InviteTime", "EnumRecommendStatus"));
					o.put("Distance", String.valueOf(o.get("Distance")));
					return o;
				}).collect(Collectors.toList()));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Renders the caller's résumé (resumeId "0") as an HTML document saved as .doc under /Attach/Resume/, and returns its URL as Data. */
	static JSONObject download(Req r) {
		JSONObject x = must(r);
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(Store.s(x, "Title")))
				.append("</title></head><body><h1>").append(esc(Store.s(x, "Title"))).append("</h1>");
		JSONObject base = baseData(r.s, x);
		String[][] fields = {{"姓名", "Name"}, {"性别", "Sex"}, {"民族", "Nation"}, {"出生日期", "Birthday"}, {"学历", "Education"}, {"所在地区", "Area"},
				{"目前状态", "ResumeStatus"}, {"期望职位", "Expect"}};
		for (String[] f : fields) b.append("<p>").append(f[0]).append("：").append(esc(base.getString(f[1]))).append("</p>");
		String[][] parts = {{"教育背景", "eduHistory", "School", "Achievement"}, {"工作经历", "workHistory", "CompanyName", "PositionInfo", "WorkContent"},
				{"培训经历", "trainHistory", "TrainName", "TrainContent"}};
		for (String[] p : parts) {
			b.append("<h2>").append(p[0]).append("</h2><ul>");
			for (JSONObject e : rows(r.s, p[1], x.get("Id"))) {
				b.append("<li>").append(esc(e.getString("StartDate"))).append(" 至 ").append(esc(e.getString("EndDate")));
				for (int i = 2; i < p.length; i++) b.append(" ").append(esc(Store.s(e, p[i])));
				b.append("</li>");
			}
			b.append("</ul>");
		}
		b.append("<h2>个人技能</h2><p>").append(esc(Store.s(x, "Specialty"))).append("</p>");
		for (String img : images(x)) b.append("<img src=\"").append(esc(img)).append("\" width=\"200\">");
		String name = Store.id() + ".doc";
		r.s.images.put(name, b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
		return obj("Code", "200", "Msg", "获取成功", "Data", r.s.root + "/Attach/Resume/" + name);
	}
}
