package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.StubServer.Api;
import stubserver.StubServer.Req;

/** The company side of résumés: résumé and talent detail, collecting, contact look-ups, applicants of a position and interview invitations. */
final class Talent {
	static void routes(Map<String, Api> m) {
		m.put("Inter028GetResumeInfo", Talent::resumeInfo);
		m.put("Com016GetPositionResumeInfo", Talent::resumeInfo);
		m.put("Inter029CollectionResume", Talent::collect);
		m.put("Com019_LookLinkWay", r -> {
			JSONObject c = Positions.myCompany(r);
			return ok("今日还可查看" + Company.use(r, c, "LookLink", resume(r, c, r.p("resumeId")).getString("Id")) + "次联系方式");
		});
		m.put("Inter030InviteInterview", r -> {
			JSONObject c = Positions.myCompany(r), x = resume(r, c, r.p("id"));
			return invite(r, c, x, signups(r, c).filter(u -> u.getString("ResumeId").equals(x.getString("Id")))
					.max(Comparator.comparing((JSONObject u) -> u.getString("PositionId").equals(r.p("positionId")))
							.thenComparing(u -> u.getString("AddTime"))).orElse(null));
		});
		m.put("Inter031GetTalentInfo", Talent::talent);
		m.put("Com015GetPositionResume", Talent::applicants);
		m.put("Com017ComInviteInterview", r -> {
			JSONObject c = Positions.myCompany(r), u = signups(r, c).filter(x -> x.getString("Id").equals(r.p("id"))).findFirst().orElse(null);
			check(u != null, "404", "该报名记录不存在");
			return invite(r, c, r.s.find("resumes", "Id", u.get("ResumeId")), u);
		});
	}

	private static Stream<JSONObject> signups(Req r, JSONObject c) {
		return r.s.t("signups").stream().filter(u -> u.getString("CompanyId").equals(c.getString("Id")));
	}

	/** A résumé the company may see: an open one, or one that applied to it. */
	private static JSONObject resume(Req r, JSONObject c, String id) {
		JSONObject x = r.s.find("resumes", "Id", id);
		check(x != null && (x.getBooleanValue("IsOpen") || signups(r, c).anyMatch(u -> u.getString("ResumeId").equals(id))), "404", "该简历不存在或未公开");
		return x;
	}

	static JSONObject resumeInfo(Req r) {
		JSONObject c = Positions.myCompany(r), x = resume(r, c, r.p("id")), m = r.s.find("members", "Id", x.get("MemberId"));
		signups(r, c).filter(u -> u.getString("ResumeId").equals(x.getString("Id")) && u.getString("PositionId").equals(r.p("positionId"))
				&& u.getString("EnumSignStatus").equals("1")).forEach(u -> {
					u.putAll(obj("EnumSignStatus", "2", "ScanTime", Store.now()));
					r.s.notice(u.getString("MemberId"), "简历被查看", c.getString("Name") + "查看了您投递“"
							+ Store.s(r.s.find("positions", "Id", u.get("PositionId")), "Title") + "”的简历。");
				});
		JSONObject o = r.s.resume(x, r.d("latitude"), r.d("longitude"));
		o.putAll(obj("NickName", Store.s(m, "NickName"), "Nation", Store.s(x, "Nation"), "EnumResumeStatus", Resumes.status(x),
				"UserSkill", obj("Specialty", Store.s(x, "Specialty"), "ImageList", Resumes.images(x)),
				"EduHistory", Resumes.rows(r.s, "eduHistory", x.get("Id")), "WorkHistory", Resumes.rows(r.s, "workHistory", x.get("Id")),
				"TrainHistory", Resumes.rows(r.s, "trainHistory", x.get("Id")), "IsCollection", collection(r, c, x) == null ? "0" : "1",
				"LinkPhone", Store.s(m, "Phone"), "UserId", Store.s(m, "Id"), "Signature", Store.s(m, "Signature"),
				"Album", UserCentre.album(r.s, m.getString("Id")).stream().map(a -> a.getString("ImageUrl")).collect(Collectors.toList())));
		return ok("获取成功", o);
	}

	private static JSONObject collection(Req r, JSONObject c, JSONObject x) {
		return r.s.t("resumeCollections").stream().filter(k -> k.getString("CompanyId").equals(c.getString("Id")) && k.getString("ResumeId").equals(x.getString("Id")))
				.findFirst().orElse(null);
	}

	static JSONObject collect(Req r) {
		JSONObject c = Positions.myCompany(r), x = resume(r, c, r.p("id")), k = collection(r, c, x);
		if (r.p("method").equals("2")) {
			check(k != null, "404", "您未收藏该简历");
			r.s.t("resumeCollections").remove(k);
			return ok("取消收藏成功");
		}
		check(k == null, "400", "您已收藏过该简历");
		r.s.t("resumeCollections").add(obj("Id", Store.id(), "CompanyId", c.get("Id"), "ResumeId", x.get("Id"), "AddTime", Store.now()));
		return ok("收藏成功");
	}

	/** Invites the résumé's owner with a notice, and marks the application (if any) invited. */
	private static JSONObject invite(Req r, JSONObject c, JSONObject x, JSONObject u) {
		String contents = r.p("contents").trim();
		check(!contents.isEmpty(), "400", "请选择面试通知");
		String job = u == null ? "" : "“" + Store.s(r.s.find("positions", "Id", u.get("PositionId")), "Title") + "”";
		if (u != null) u.putAll(obj("EnumSignStatus", "3", "InviteTime", Store.now(), "InviteContent", contents));
		r.s.notice(x.getString("MemberId"), "面试邀请", c.getString("Name") + "邀请您参加" + job + "面试：" + contents);
		return ok("面试邀请已发送");
	}

	static JSONObject talent(Req r) {
		r.member("2");
		JSONObject m = r.s.find("members", "Id", r.p("id"));
		check(m != null && "1".equals(m.getString("MemberType")), "404", "该人才不存在");
		return ok("获取成功", obj("NickName", Store.s(m, "NickName"), "ImageUrl", Store.s(m, "ImageUrl"), "Signature", Store.s(m, "Signature"),
				"IsAuth", "4".equals(m.getString("EnumVerifyStatus")) ? "1" : "0",
				"ImageList", UserCentre.album(r.s, m.getString("Id")).stream().map(a -> a.getString("ImageUrl")).collect(Collectors.toList())));
	}

	static JSONObject applicants(Req r) {
		JSONObject c = Positions.myCompany(r), p = r.s.find("positions", "Id", r.p("positionId"));
		check(p != null && p.getString("CompanyId").equals(c.getString("Id")), "404", "该职位不存在");
		String status = String.valueOf(r.i("tag", 1) - 1);
		return page(r, signups(r, c).filter(u -> u.getString("PositionId").equals(p.getString("Id")) && (status.equals("0") || status.equals(u.getString("EnumSignStatus"))))
				.sorted(Comparator.comparing((JSONObject u) -> u.getString("AddTime")).reversed()).map(u -> {
					JSONObject o = r.s.resume(r.s.find("resumes", "Id", u.get("ResumeId")), r.d("latitude"), r.d("longitude"));
					o.putAll(Store.copy(u, "Id", "ResumeId", "PositionId", "AddTime", "EnumSignStatus", "ScanTime", "InviteTime"));
					o.putAll(obj("UserId", u.get("MemberId"), "Distance", String.valueOf(o.get("Distance"))));
					return o;
				}).collect(Collectors.toList()));
	}
}
