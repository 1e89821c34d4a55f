package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Api;
import stubserver.StubServer.Req;

/** Areas and dictionaries, position search and detail, collecting and applying, company detail, collections. */
final class Positions {
	static void routes(Map<String, Api> m) {
		m.put("Inter003GetAreasByParent", Positions::areas);
		m.put("Inter004GetAllCity", r -> list(r.s.t("areas").stream().filter(a -> a.getIntValue("Level") == 2)
				.map(a -> obj("Id", a.get("Id"), "Name", a.get("Name"))).collect(Collectors.toList())));
		m.put("Inter034GetSalaryList", r -> list(r.s.t("salaries")));
		m.put("Common04_GetScaleList", r -> list(r.s.t("scales")));
		m.put("Common05_GetNatureList", r -> list(r.s.t("natures")));
		m.put("Common06_GetIndustryList", r -> list(r.s.t("industries")));
		m.put("Inter007SearchPosition", Positions::search);
		m.put("Inter011GetPositionInfo", Positions::info);
		m.put("Inter014CollectionPosition", Positions::collect);
		m.put("Inter015ApplyPosition", Positions::apply);
		m.put("Inter016GetCompanyInfo", Positions::company);
		m.put("User031GetMyCollection", Positions::myCollection);
		m.put("User032DeleteCollection", r -> delete(r, "positionCollections", "MemberId", r.member("1").getString("Id"), "PositionId"));
		m.put("Com018GetComCollection", Positions::comCollection);
		m.put("Com019DeleteCollection", r -> delete(r, "resumeCollections", "CompanyId", myCompany(r).getString("Id"), "ResumeId"));
	}

	static JSONObject areas(Req r) {
		List<JSONObject> l = r.s.t("areas").stream().filter(a -> a.getString("ParentID").equals(r.p("parentId").isEmpty() ? "0" : r.p("parentId")))
				.sorted(Comparator.comparingInt(a -> a.getIntValue("Id")))
				.map(a -> obj("Id", a.getIntValue("Id"), "Name", a.get("Name"), "ParentID", a.getIntValue("ParentID"), "IsOpen", true)).collect(Collectors.toList());
		check(!l.isEmpty(), "201", "暂无下级地区");
		return list(l);
	}

	static boolean live(JSONObject p) {
		return p != null && !p.getBooleanValue("Deleted");
	}

	static JSONObject search(Req r) {
		String city = r.p("city"), key = r.p("keyword").trim();
		return page(r, r.s.t("positions").stream().filter(p -> live(p) && (city.isEmpty() || city.equals("0") || city.equals(p.getString("City"))))
				.map(p -> r.s.job(p, r.d("latitude"), r.d("longitude")))
				.filter(j -> (j.getString("Title") + j.getString("Tag") + j.getString("CompanyName") + j.getString("ContentInfo")).contains(key))
				.sorted(Comparator.comparing((JSONObject j) -> j.getString("RefreshTime")).reversed()).collect(Collectors.toList()));
	}

	private static JSONObject position(Req r, String id) {
		JSONObject p = r.s.find("positions", "Id", id);
		check(live(p), "404", "该职位不存在或已删除");
		return p;
	}

	private static JSONObject collection(Req r, String memberId, String positionId) {
		return r.s.t("positionCollections").stream().filter(c -> c.getString("MemberId").equals(memberId) && c.getString("PositionId").equals(positionId))
				.findFirst().orElse(null);
	}

	static JSONObject info(Req r) {
		JSONObject p = position(r, r.p("id")), me = r.me(), c = r.s.find("companies", "Id", p.get("CompanyId"));
		p.put("Click", p.getIntValue("Click") + 1);
		JSONObject o = r.s.job(p, r.d("latitude"), r.d("longitude"));
		String area = r.s.area(p), sex = Store.s(p, "SexLimit");
		o.putAll(obj("Click", p.getString("Click"), "AgeRange", Store.s(p, "Age"), "Area", area, "WorkPlace", area + Store.s(p, "Address"),
				"Sex", sex.equals("1") ? "只限男" : sex.equals("2") ? "只限女" : "不限", "LinkPhone", Store.s(c, "Phone"), "CompanyInfo", Store.s(c, "ContentInfo"),
				"IsCollection", me != null && collection(r, me.getString("Id"), p.getString("Id")) != null ? "1" : "0",
				"ShareUrl", r.s.root + "/Web_Services.asmx/Inter011GetPositionInfo?id=" + p.getString("Id")));
		return ok("获取成功", o);
	}

	static JSONObject collect(Req r) {
		String me = r.member("1").getString("Id"), id = position(r, r.p("id")).getString("Id");
		JSONObject c = collection(r, me, id);
		if (r.p("method").equals("2")) {
			check(c != null, "404", "您未收藏该职位");
			r.s.t("positionCollections").remove(c);
			return ok("取消收藏成功");
		}
		check(c == null, "400", "您已收藏过该职位");
		r.s.t("positionCollections").add(obj("Id", Store.id(), "MemberId", me, "PositionId", id, "AddTime", Store.now()));
		return ok("收藏成功");
	}

	static JSONObject apply(Req r) {
		JSONObject m = r.member("1"), p = position(r, r.p("id")), resume = r.s.find("resumes", "MemberId", m.get("Id"));
		check(resume != null && !Store.s(resume, "Name").isEmpty(), "400", "请先创建简历");
		check(r.s.t("signups").stream().noneMatch(x -> x.getString("MemberId").equals(m.getString("Id")) && x.getString("PositionId").equals(p.getString("Id"))),
				"400", "您已报名过该职位");
		r.s.t("signups").add(obj("Id", Store.id(), "PositionId", p.get("Id"), "ResumeId", resume.get("Id"), "MemberId", m.get("Id"), "CompanyId", p.get("CompanyId"),
				"EnumSignStatus", "1", "AddTime", Store.now(), "ScanTime", "", "InviteTime", "", "InviteContent", "",
				"RecommenderId", Store.s(m, "RecommenderId"), "EnumRecommendStatus", "1", "HiddenForRecommender", false));
		r.s.notice(p.getString("MemberId"), "收到新的职位报名", resume.getString("Name") + "报名了您发布的职位“" + p.getString("Title") + "”，请到招聘管理中查看。");
		return ok("报名成功，请等待企业联系");
	}

	static JSONObject company(Req r) {
		JSONObject c = r.s.find("companies", "Id", r.p("id"));
		check(c != null, "404", "该企业不存在");
		List<JSONObject> jobs = r.s.t("positions").stream().filter(p -> live(p) && p.getString("CompanyId").equals(c.getString("Id")))
				.sorted(Comparator.comparing((JSONObject p) -> p.getString("RefreshTime")).reversed())
				.map(p -> obj("Id", p.get("Id"), "Title", p.get("Title"), "Salary", r.s.dictName("salaries", p.get("DictSalary")), "ResumeCount", Store.s(p, "Nums"),
						"DictSalary", Store.s(p, "DictSalary"))).collect(Collectors.toList());
		List<JSONObject> images = r.s.t("album").stream().filter(a -> a.getString("MemberId").equals(c.getString("MemberId")))
				.map(a -> obj("Id", a.get("Id"), "ImageUrl", a.get("ImageUrl"), "EnumImgType", "1", "DataId", a.get("MemberId"), "AddTime", a.get("AddTime")))
				.collect(Collectors.toList());
		JSONObject model = Store.copy(c, "Id", "Name", "MemberId", "ContentInfo", "LogoImage", "DictIndustry", "EnumVerifyStatus", "Address", "Latitude", "Longitude");
		model.putAll(obj("EnumPositionType", "", "IsSuper", c.getBooleanValue("IsSuper"), "IsVip", r.s.vip(c), "Province", r.s.dictName("areas", c.get("Province")),
				"City", r.s.dictName("areas", c.get("City")), "District", r.s.dictName("areas", c.get("District"))));
		return ok("获取成功", obj("Phone", Store.s(c, "Phone"), "Count", String.valueOf(jobs.size()), "Model", model, "PositionList", jobs, "ImageList", images));
	}

	private static final Comparator<JSONObject> LATEST = Comparator.comparing((JSONObject c) -> c.getString("AddTime")).reversed();

	static JSONObject myCollection(Req r) {
		JSONObject m = r.member("1");
		return page(r, r.s.t("positionCollections").stream().filter(c -> c.getString("MemberId").equals(m.getString("Id"))).sorted(LATEST)
				.filter(c -> live(r.s.find("positions", "Id", c.get("PositionId")))).map(c -> {
					JSONObject o = r.s.job(r.s.find("positions", "Id", c.get("PositionId")), r.d("latitude"), r.d("longitude"));
					o.putAll(obj("PositionId", o.get("Id"), "AddTime", c.get("AddTime"), "UserId", m.get("Id"), "Name", o.get("CompanyName")));
					return o;
				}).collect(Collectors.toList()));
	}

	static JSONObject myCompany(Req r) {
		return r.s.find("companies", "MemberId", r.member("2").get("Id"));
	}

	static JSONObject comCollection(Req r) {
		String company = myCompany(r).getString("Id");
		return page(r, r.s.t("resumeCollections").stream().filter(c -> c.getString("CompanyId").equals(company)).sorted(LATEST)
				.filter(c -> r.s.find("resumes", "Id", c.get("ResumeId")) != null).map(c -> {
					JSONObject o = r.s.resume(r.s.find("resumes", "Id", c.get("ResumeId")), r.d("latitude"), r.d("longitude"));
					o.putAll(obj("Id", c.get("Id"), "ResumeId", c.get("ResumeId"), "AddTime", c.get("AddTime")));
					return o;
				}).collect(Collectors.toList()));
	}

	/** Deletes the owner's rows of a collection table whose Id or target id is in the comma list "ids". */
	static JSONObject delete(Req r, String table, String ownerKey, String owner, String targetKey) {
		List<String> ids = Arrays.asList(r.p("ids").split(","));
		check(!r.p("ids").replace(",", "").trim().isEmpty(), "400", "请选择要删除的收藏");
		boolean removed = r.s.t(table).removeIf(c -> c.getString(ownerKey).equals(owner) && (ids.contains(c.getString("Id")) || ids.contains(c.getString(targetKey))));
		check(removed, "404", "收藏不存在");
		return ok("删除成功");
	}
}
