package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Api;
import stubserver.StubServer.Req;

/** The company centre: company data, membership level and VIP orders, notice templates, job posts and the daily privilege quotas. */
final class Company {
	private static final String[] SEX = {"不限", "只限男", "只限女"};

	static void routes(Map<String, Api> m) {
		m.put("Com020UpdateCompanyInfo", Company::update);
		m.put("Com002GetCompanyLevel", Company::level);
		m.put("Com003GetPackageList", r -> list(r.s.t("packages").stream().sorted(Comparator.comparingInt(p -> p.getIntValue("SortNum"))).collect(Collectors.toList())));
		m.put("Com004GetMemberAgreement", r -> ok("获取成功", r.s.setting("memberAgreement")));
		m.put("Com005BuyVIPMember", Company::buy);
		m.put("Com006GetNotifyTemplate", r -> {
			String c = Positions.myCompany(r).getString("Id");
			return page(r, r.s.t("templates").stream().filter(t -> t.getString("CompanyId").equals(c))
					.sorted(Comparator.comparing((JSONObject t) -> t.getString("AddTime")).reversed()).collect(Collectors.toList()));
		});
		m.put("Com008EditNotifyTemplate", Company::editTemplate);
		m.put("Com009DeleteTemplate", r -> {
			String c = Positions.myCompany(r).getString("Id");
			check(r.s.t("templates").removeIf(t -> t.getString("Id").equals(r.p("id")) && t.getString("CompanyId").equals(c)), "404", "该模板不存在");
			return ok("删除成功");
		});
		m.put("Com010GetComPosition", Company::positions);
		m.put("Com011GetComPositionInfo", Company::positionInfo);
		m.put("Com011EditPosition", Company::editPosition);
		m.put("Com012DeletePosition", r -> {
			own(r).put("Deleted", true);
			return ok("删除成功");
		});
		m.put("Com013RefreshPosition", r -> {
			JSONObject p = own(r);
			int left = use(r, Positions.myCompany(r), "Refresh", null);
			p.put("RefreshTime", Store.now());
			return ok("刷新成功，今日剩余" + left + "次");
		});
		m.put("Com014SetTopPosition", r -> {
			JSONObject p = own(r);
			int left = use(r, Positions.myCompany(r), "SetTop", null);
			p.putAll(obj("EnumIndexPosition", 1, "SetTopTime", Store.now()));
			return ok("置顶成功，今日剩余" + left + "次");
		});
	}

	/** Counts one use today of a privilege (Release, Refresh, SetTop, LookLink) against the company's daily limit (once per key when a key
	 * is given) and returns the uses left today; refuses when none are left. */
	static int use(Req r, JSONObject c, String privilege, String key) {
		JSONObject p = r.s.find("privileges", "EnumCPrivilege", privilege);
		boolean vip = r.s.vip(c);
		int limit = p.getIntValue(vip ? "VipCount" : "CompanyCount");
		String day = LocalDate.now().toString();
		List<JSONObject> used = r.s.t("privilegeUses").stream().filter(u -> u.getString("CompanyId").equals(c.getString("Id"))
				&& u.getString("Privilege").equals(privilege) && u.getString("Date").equals(day)).collect(Collectors.toList());
		if (key != null && used.stream().anyMatch(u -> key.equals(u.getString("Key")))) return limit - used.size();
		check(used.size() < limit, "403", "今日" + p.getString("Privilege") + "次数已用完" + (vip ? "" : "，开通VIP会员可获得更多次数"));
		r.s.t("privilegeUses").add(obj("CompanyId", c.get("Id"), "Privilege", privilege, "Date", day, "Key", key == null ? "" : key));
		return limit - used.size() - 1;
	}

	static JSONObject update(Req r) {
		JSONObject c = Positions.myCompany(r);
		check(r.s.find("scales", "Id", r.p("ScalID")) != null, "400", "请选择企业规模");
		check(r.s.find("natures", "Id", r.p("NatureID")) != null, "400", "请选择企业性质");
		check(r.s.find("industries", "Id", r.p("IndustryID")) != null, "400", "请选择企业行业");
		check(r.s.find("areas", "Id", r.p("City")) != null, "400", "请选择区域");
		check(!r.p("Address").trim().isEmpty(), "400", "请输入详情地址");
		c.putAll(obj("DictScale", r.p("ScalID"), "DictNature", r.p("NatureID"), "DictIndustry", r.p("IndustryID"), "Address", r.p("Address").trim(),
				"Province", r.i("Province", 0), "City", r.i("City", 0), "District", r.i("District", 0), "Longitude", r.d("Longitude"), "Latitude", r.d("Latitude")));
		return ok("保存成功");
	}

	static JSONObject level(Req r) {
		JSONObject c = Positions.myCompany(r);
		boolean vip = r.s.vip(c);
		return ok("获取成功", obj("CompanyId", c.get("Id"), "CompanyName", c.get("Name"), "LogoImage", Store.s(c, "LogoImage"), "IsVip", vip,
				"Level", vip ? "VIP会员" : "普通会员", "ExpiresTime", vip ? c.getString("VipExpires") : "", "DataList", r.s.t("privileges")));
	}

	/** Records an unpaid VIP order; the level rises only once the order is paid (Store.pay). */
	static JSONObject buy(Req r) {
		JSONObject c = Positions.myCompany(r), p = r.s.find("packages", "Id", r.p("id"));
		check(p != null, "404", "请选择会员套餐");
		check(r.p("paymentWay").matches("[12]"), "400", "请选择支付方式");
		String num = LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + Store.id().substring(0, 12);
		r.s.t("orders").add(obj("OrderNum", num, "CompanyId", c.get("Id"), "PackageId", p.get("Id"), "Month", p.getIntValue("Month"),
				"Amount", p.getDoubleValue("Price"), "PaymentWay", r.p("paymentWay"), "Paid", false, "AddTime", Store.now(), "PaidTime", ""));
		return ok("下单成功", obj("OrderNum", num, "Amount", p.getDoubleValue("Price"), "NotifyUrl", ""));
	}

	/** Marks an unpaid order paid and makes its company VIP for the package's months from now or from the current expiry. */
	static void paid(Store s, String orderNum) {
		JSONObject o = s.find("orders", "OrderNum", orderNum);
		check(o != null && !o.getBooleanValue("Paid"), "404", "订单不存在或已支付");
		JSONObject c = s.find("companies", "Id", o.get("CompanyId"));
		LocalDateTime from = s.vip(c) ? LocalDateTime.parse(c.getString("VipExpires"), Store.TIME) : LocalDateTime.now();
		c.putAll(obj("IsVip", true, "VipExpires", from.plusMonths(o.getIntValue("Month")).format(Store.TIME)));
		o.putAll(obj("Paid", true, "PaidTime", Store.now()));
		s.notice(c.getString("MemberId"), "VIP会员开通成功", "您的VIP会员已生效，有效期至" + c.getString("VipExpires") + "。");
	}

	static JSONObject editTemplate(Req r) {
		JSONObject c = Positions.myCompany(r), t = null;
		boolean add = r.p("id").isEmpty() || r.p("id").equals("0");
		if (!add) t = r.s.t("templates").stream().filter(x -> x.getString("Id").equals(r.p("id")) && x.getString("CompanyId").equals(c.getString("Id"))).findFirst().orElse(null);
		check(add || t != null, "404", "该模板不存在");
		check(!r.p("title").trim().isEmpty(), "400", "请输入模板标题");
		check(!r.p("contentInfo").trim().isEmpty(), "400", "请输入模板内容");
		if (add) r.s.t("templates").add(t = obj("Id", Store.id(), "CompanyId", c.get("Id"), "AddTime", Store.now()));
		t.putAll(obj("Title", r.p("title").trim(), "ContentInfo", r.p("contentInfo").trim()));
		return ok("保存成功");
	}

	/** The caller's live position of the request's id. */
	private static JSONObject own(Req r) {
		JSONObject p = r.s.find("positions", "Id", r.p("id"));
		check(Positions.live(p) && p.getString("CompanyId").equals(Positions.myCompany(r).getString("Id")), "404", "该职位不存在或已删除");
		return p;
	}

	static JSONObject positions(Req r) {
		JSONObject c = Positions.myCompany(r);
		Comparator<JSONObject> top = Comparator.comparing((JSONObject o) -> o.getIntValue("EnumIndexPosition") > 0 ? o.getString("SetTopTime") : "");
		return page(r, r.s.t("positions").stream().filter(p -> Positions.live(p) && p.getString("CompanyId").equals(c.getString("Id"))).map(p -> {
			JSONObject o = r.s.job(p, 0, 0);
			o.putAll(obj("Area", r.s.area(p), "Status", true, "NoRead", String.valueOf(r.s.t("signups").stream()
					.filter(u -> u.getString("PositionId").equals(p.getString("Id")) && u.getString("EnumSignStatus").equals("1")).count())));
			return o;
		}).sorted(top.reversed().thenComparing(Comparator.comparing((JSONObject o) -> o.getString("RefreshTime")).reversed())).collect(Collectors.toList()));
	}

	static JSONObject positionInfo(Req r) {
		JSONObject p = own(r);
		JSONObject o = Store.copy(p, "Id", "Title", "ContentInfo", "CompanyId", "Province", "City", "District", "Address", "Longitude", "Latitude", "DictSalary",
				"Age", "SignUpCash", "RecommendCash", "Tag", "RecruitPhone", "WorkTime");
		o.putAll(obj("EnumPositionType", Store.s(p, "PositionType"), "PositionType", r.s.dictName("positionTypes", p.get("PositionType")),
				"Salary", r.s.dictName("salaries", p.get("DictSalary")), "Sex", SEX[p.getIntValue("SexLimit")], "EnumSexLimit", Store.s(p, "SexLimit"),
				"ResumeCount", Store.s(p, "Nums"), "Area", r.s.area(p)));
		return ok("获取成功", o);
	}

	/** An amount as typed, rounded to cents, with no trailing zeros; "0" when it is not a number. */
	static String money(String v) {
		try {
			return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	static JSONObject editPosition(Req r) {
		JSONObject c = Positions.myCompany(r);
		boolean add = r.p("id").isEmpty() || r.p("id").equals("0");
		JSONObject p = add ? null : own(r);
		check(r.p("positionType").matches("[1-4]"), "400", "请选择职位类别");
		check(!r.p("title").trim().isEmpty(), "400", "请输入职位名称");
		check(r.s.find("salaries", "Id", r.p("salaryId")) != null, "400", "请选择薪酬");
		check(r.s.find("areas", "Id", r.p("cityId")) != null, "400", "请选择区域");
		check(r.p("age").matches("\\d+-\\d+"), "400", "请输入正确的年龄范围，如18-50");
		check(r.i("nums", 0) > 0, "400", "请输入招聘人数");
		check(new BigDecimal(money(r.p("signUpCash"))).signum() >= 0 && new BigDecimal(money(r.p("recommendCash"))).signum() >= 0, "400", "返佣金额不正确");
		if (add) {
			use(r, c, "Release", null);
			r.s.t("positions").add(p = obj("Id", Store.id(), "CompanyId", c.get("Id"), "MemberId", c.get("MemberId"), "SexLimit", "0", "Click", 0,
					"EnumIndexPosition", 0, "AddTime", Store.now(), "RefreshTime", Store.now()));
		}
		p.putAll(obj("PositionType", r.p("positionType"), "SexLimit", r.p("sex").matches("[12]") ? r.p("sex") : "0", "Title", r.p("title").trim(), "DictSalary", r.p("salaryId"), "DictIndustry", Store.s(c, "DictIndustry"),
				"Province", r.i("provinceId", 0), "City", r.i("cityId", 0), "District", r.i("districtId", 0), "Age", r.p("age"), "Nums", String.valueOf(r.i("nums", 0)),
				"SignUpCash", money(r.p("signUpCash")), "RecommendCash", money(r.p("recommendCash")), "RecruitPhone", r.p("recruitPhone").trim(), "Tag", r.p("tag"),
				"WorkTime", r.p("workTime").trim(), "Address", r.p("address").trim(), "Longitude", r.p("longitude"), "Latitude", r.p("latitude"),
				"ContentInfo", r.p("contentInfo").trim()));
		return ok(add ? "发布成功" : "修改成功");
	}
}
