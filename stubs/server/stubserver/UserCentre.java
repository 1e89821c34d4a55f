package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.StubServer.Api;
import stubserver.StubServer.Req;

/** The user centre of both member types: own data, phone, intro, album, verification, recommendations, account and withdrawal. */
final class UserCentre {
	private static final Comparator<JSONObject> LATEST = Comparator.comparing((JSONObject o) -> o.getString("AddTime")).reversed();

	static void routes(Map<String, Api> m) {
		m.put("User004GetUserData", r -> ok("获取成功", r.s.companyInfo(r.member("2"))));
		m.put("User005EditUserData", r -> editUser(r, r.member("1")));
		m.put("User005EditCompanyData", r -> {
			JSONObject me = r.member("2"), c = Positions.myCompany(r);
			check(r.p("Email").matches("[^@\\s]+@[^@\\s]+"), "400", "请输入正确的email");
			editUser(r, me);
			me.put("Email", r.p("Email"));
			c.putAll(obj("Name", me.get("NickName"), "LogoImage", me.get("ImageUrl"), "Email", r.p("Email")));
			return ok("修改成功");
		});
		m.put("User006EditPhone", UserCentre::editPhone);
		m.put("User007UserInfo", r -> {
			JSONObject me = r.member(null);
			if ("1".equals(me.getString("MemberType"))) me.put("Signature", r.p("info").trim());
			else Positions.myCompany(r).put("ContentInfo", r.p("info").trim());
			return ok("保存成功");
		});
		m.put("User008GetUserAlbum", r -> list(album(r.s, r.member(null).getString("Id")).stream().map(a -> Store.copy(a, "Id", "AddTime", "ImageUrl"))
				.collect(Collectors.toList())));
		m.put("User010UploadAlbumImage", r -> {
			JSONObject me = r.member(null);
			String url = r.s.upload(r.p("imgBase64"));
			check(url != null && !url.isEmpty(), "400", "请选择图片");
			r.s.t("album").add(obj("Id", Store.id(), "MemberId", me.get("Id"), "ImageUrl", url, "AddTime", Store.now()));
			return ok("上传成功");
		});
		m.put("User009DeleteAlbumImage", r -> {
			String me = r.member(null).getString("Id");
			List<String> ids = Arrays.asList(r.p("ids").split(","));
			check(r.s.t("album").removeIf(a -> a.getString("MemberId").equals(me) && ids.contains(a.getString("Id"))), "404", "该图片不存在");
			return ok("删除成功");
		});
		m.put("User011GetUserAuth", r -> auth(r.s.find("userAuths", "UserId", r.member("1").get("Id"))));
		m.put("User011DoUserAuth", UserCentre::doUserAuth);
		m.put("Com001GetCompanyAuth", r -> {
			JSONObject c = Positions.myCompany(r), a = r.s.find("companyAuths", "CompanyId", c.get("Id"));
			auth(a);
			JSONObject o = Store.copy(a, "Id", "CompanyId", "CompanyName", "BusinessImage", "ProxyImage", "EnumVerifyStatus", "AddTime");
			o.putAll(obj("DictIndustry", Store.s(c, "DictIndustry"), "Industry", r.s.dictName("industries", c.get("DictIndustry"))));
			return ok("获取成功", o);
		});
		m.put("Com001DoCompanyAuth", UserCentre::doCompanyAuth);
		m.put("User032GetMyRecommendSign", r -> {
			String me = r.member(null).getString("Id");
			return page(r, r.s.t("signups").stream().filter(u -> me.equals(u.getString("RecommenderId")) && !u.getBooleanValue("HiddenForRecommender")).sorted(LATEST)
					.map(u -> {
						JSONObject a = r.s.find("members", "Id", u.get("MemberId"));
						return obj("id", u.get("Id"), "NickName", Store.s(a, "NickName"), "ImageUrl", Store.s(a, "ImageUrl"), "AddTime", u.get("AddTime"),
								"EnumRecommendStatus", Store.s(u, "EnumRecommendStatus"));
					}).collect(Collectors.toList()));
		});
		m.put("User032DeleteSign", r -> {
			String me = r.member(null).getString("Id");
			List<String> ids = Arrays.asList(r.p("ids").split(","));
			List<JSONObject> rows = r.s.t("signups").stream().filter(u -> me.equals(u.getString("RecommenderId")) && ids.contains(u.getString("Id"))).collect(Collectors.toList());
			check(!rows.isEmpty(), "404", "该记录不存在");
			rows.forEach(u -> u.put("HiddenForRecommender", true));
			return ok("删除成功");
		});
		m.put("User033GetMyRecommendRegister", r -> {
			String me = r.member(null).getString("Id");
			return page(r, r.s.t("members").stream().filter(a -> me.equals(a.getString("RecommenderId"))).sorted(LATEST)
					.map(a -> obj("id", a.get("Id"), "NickName", Store.s(a, "NickName"), "ImageUrl", Store.s(a, "ImageUrl"), "AddTime", Store.s(a, "AddTime")))
					.collect(Collectors.toList()));
		});
		m.put("User034GetMyAccount", UserCentre::account);
		m.put("User035GetAccountInfo", r -> {
			JSONObject me = r.member(null), o = Store.copy(me, "Amount", "AlipayAccount", "BankUser", "BankName", "BankOpen", "BankCardNo");
			o.put("UserName", Store.s(me, "AlipayName"));
			return ok("获取成功", o);
		});
		m.put("User036DoWithdraw", UserCentre::withdraw);
		m.put("User037BindAlipayAccount", r -> {
			JSONObject me = r.member(null);
			check(!r.p("truthName").trim().isEmpty() && !r.p("account").trim().isEmpty(), "400", "请输入支付宝姓名和账号");
			me.putAll(obj("AlipayName", r.p("truthName").trim(), "AlipayAccount", r.p("account").trim()));
			return ok("绑定成功");
		});
		m.put("User038BindBankCard", r -> {
			JSONObject me = r.member(null);
			check(!r.p("bankUser").trim().isEmpty() && !r.p("bankName").trim().isEmpty() && !r.p("bankOpen").trim().isEmpty(), "400", "请填写完整的银行卡信息");
			check(r.p("cardNum").replace(" ", "").matches("\\d{12,19}"), "400", "请输入正确的银行卡号");
			me.putAll(obj("BankUser", r.p("bankUser").trim(), "BankName", r.p("bankName").trim(), "BankOpen", r.p("bankOpen").trim(),
					"BankCardNo", r.p("cardNum").replace(" ", "")));
			return ok("绑定成功");
		});
	}

	/** URL of a PNG QR code of the text, drawn once and served under /Attach/Images/. */
	static String qr(Store s, String text) {
		String name = "qr" + text + ".png";
		if (!s.images.containsKey(name)) {
			try {
				BitMatrix b = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
				BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) img.setRGB(x, y, b.get(x, y) ? 0 : 0xffffff);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				s.images.put(name, out.toByteArray());
			} catch (WriterException | IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return s.root + "/Attach/Images/" + name;
	}

	static List<JSONObject> album(Store s, String memberId) {
		return s.t("album").stream().filter(a -> a.getString("MemberId").equals(memberId)).collect(Collectors.toList());
	}

	private static JSONObject editUser(Req r, JSONObject me) {
		String avatar = r.s.upload(r.p("avatar"));
		check(avatar != null && !avatar.isEmpty(), "400", "请上传头像");
		check(!r.p("nickname").trim().isEmpty(), "400", "请输入昵称");
		me.putAll(obj("ImageUrl", avatar, "NickName", r.p("nickname").trim()));
		return ok("修改成功");
	}

	static JSONObject editPhone(Req r) {
		JSONObject me = r.member(null), c = r.s.find("companies", "MemberId", me.get("Id"));
		String phone = r.p("phone");
		check(phone.matches("1\\d{10}"), "400", "请输入正确的手机号");
		check(r.s.find("members", "Phone", phone) == null, "400", "该手机号已注册");
		check(Store.hash(r.p("pwd")).equalsIgnoreCase(me.getString("PasswordHash")), "400", "登录密码错误");
		check(!r.p("smsCode").isEmpty() && r.p("smsCode").equals(r.s.smsCodes.get(phone + "|3")), "400", "验证码错误");
		r.s.smsCodes.remove(phone + "|3");
		if (c != null && me.getString("Phone").equals(c.getString("Phone"))) c.put("Phone", phone);
		me.put("Phone", phone);
		return ok("手机号修改成功");
	}

	/** The verification record as Data[0]; non-200 when nothing has been submitted. */
	private static JSONObject auth(JSONObject a) {
		check(a != null, "201", "暂未提交认证信息");
		return ok("获取成功", a);
	}

	/** Refuses a new submission while one is pending or approved; returns the saved image URLs of the two fields. */
	private static String[] submission(Req r, JSONObject a, String front, String back, String frontMsg, String backMsg) {
		check(a == null || !"2".equals(a.getString("EnumVerifyStatus")), "400", "认证信息待审核，请勿重复提交");
		check(a == null || !"4".equals(a.getString("EnumVerifyStatus")), "400", "认证信息已通过，请勿重复提交");
		String f = r.s.upload(r.p(front)), b = r.s.upload(r.p(back));
		check(f != null && !f.isEmpty(), "400", frontMsg);
		check(b != null && !b.isEmpty(), "400", backMsg);
		return new String[] {f, b};
	}

	static JSONObject doUserAuth(Req r) {
		JSONObject me = r.member("1"), a = r.s.find("userAuths", "UserId", me.get("Id"));
		check(!r.p("truthname").trim().isEmpty(), "400", "请输入真实姓名");
		check(r.p("idno").matches("\\d{17}[\\dXx]"), "400", "身份证号码格式不正确");
		String[] img = submission(r, a, "idcard1", "idcard2", "请上传身份证正面图片", "请上传身份证反面图片");
		r.s.t("userAuths").remove(a);
		r.s.t("userAuths").add(obj("Id", Store.id(), "UserId", me.get("Id"), "TrueName", r.p("truthname").trim(), "IdCard", r.p("idno"),
				"CardImageFront", img[0], "CardImageBack", img[1], "EnumVerifyStatus", "2", "AddTime", Store.now()));
		me.put("EnumVerifyStatus", "2");
		return ok("提交成功，请等待审核");
	}

	static JSONObject doCompanyAuth(Req r) {
		JSONObject me = r.member("2"), c = Positions.myCompany(r), a = r.s.find("companyAuths", "CompanyId", c.get("Id"));
		check(!r.p("name").trim().isEmpty(), "400", "请输入企业名称");
		String[] img = submission(r, a, "businessImage", "proxyImage", "请上传营业执照", "请上传招聘委托书");
		r.s.t("companyAuths").remove(a);
		r.s.t("companyAuths").add(obj("Id", Store.id(), "CompanyId", c.get("Id"), "CompanyName", r.p("name").trim(), "BusinessImage", img[0],
				"ProxyImage", img[1], "EnumVerifyStatus", "2", "AddTime", Store.now()));
		me.put("EnumVerifyStatus", "2");
		c.put("EnumVerifyStatus", "2");
		if (r.s.find("industries", "Id", r.p("industry")) != null) c.put("DictIndustry", r.p("industry"));
		return ok("提交成功，请等待审核");
	}

	/** Decides a member's pending verification (4 approved, 3 rejected), shows it on the member (and company) and tells them in a notice. */
	static void decide(Store s, String memberId, boolean approve) {
		JSONObject me = s.find("members", "Id", memberId), c = s.find("companies", "MemberId", memberId);
		JSONObject a = c == null ? s.find("userAuths", "UserId", memberId) : s.find("companyAuths", "CompanyId", c.get("Id"));
		check(a != null && "2".equals(a.getString("EnumVerifyStatus")), "404", "没有待审核的认证信息");
		String status = approve ? "4" : "3";
		a.put("EnumVerifyStatus", status);
		me.put("EnumVerifyStatus", status);
		if (c != null) c.putAll(obj("EnumVerifyStatus", status, "Name", approve ? a.get("CompanyName") : c.get("Name")));
		s.notice(memberId, "认证审核结果", approve ? "您提交的认证信息已审核通过。" : "您提交的认证信息未通过审核，请核对后重新提交。");
	}

	/** Adds an account record and sets the member's balance and lifetime income from all their records. */
	static void record(Store s, JSONObject me, BigDecimal amount, boolean income, String type, String enumType, String account, String remark) {
		s.t("accountRecords").add(obj("Id", Store.id(), "MemberId", me.get("Id"), "Amount", amount.stripTrailingZeros().toPlainString(), "Method", income ? "1" : "2",
				"FinancialType", type, "EnumFinancialType", enumType, "Account", account, "IsTrue", income ? "1" : "0", "Remark", remark, "AddTime", Store.now()));
		BigDecimal[] sums = sums(s, me);
		me.putAll(obj("Amount", sums[0].stripTrailingZeros().toPlainString(), "TotalAmount", sums[1].stripTrailingZeros().toPlainString()));
	}

	/** The member's balance and lifetime income, summed from their account records. */
	private static BigDecimal[] sums(Store s, JSONObject me) {
		BigDecimal balance = BigDecimal.ZERO, total = BigDecimal.ZERO;
		for (JSONObject x : records(s, me)) {
			BigDecimal v = new BigDecimal(x.getString("Amount"));
			balance = "1".equals(x.getString("Method")) ? balance.add(v) : balance.subtract(v);
			if ("1".equals(x.getString("Method"))) total = total.add(v);
		}
		return new BigDecimal[] {balance, total};
	}

	private static List<JSONObject> records(Store s, JSONObject me) {
		return s.t("accountRecords").stream().filter(x -> x.getString("MemberId").equals(me.getString("Id"))).collect(Collectors.toList());
	}

	/** Always 200: the balance and lifetime income with one page (pageIndex) of records, newest first. */
	static JSONObject account(Req r) {
		JSONObject me = r.member(null);
		List<JSONObject> rows = records(r.s, me);
		rows.sort(LATEST);
		int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageIndex", 1)) - 1) * size;
		return ok("获取成功", obj("Amount", Store.s(me, "Amount"), "TotalAmount", Store.s(me, "TotalAmount"), "PageCount", String.valueOf((rows.size() + size - 1) / size),
				"DataCount", String.valueOf(rows.size()), "DataList", rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
	}

	static JSONObject withdraw(Req r) {
		JSONObject me = r.member(null);
		boolean ali = r.p("accountType").equals("1");
		check(ali || r.p("accountType").equals("2"), "400", "请选择提现方式");
		String account = Store.s(me, ali ? "AlipayAccount" : "BankCardNo");
		check(!account.isEmpty(), "400", ali ? "请先绑定支付宝账号" : "请先绑定银行卡");
		BigDecimal amount = new BigDecimal(Company.money(r.p("amount")));
		check(amount.signum() > 0, "400", "请输入正确的提现金额");
		check(amount.compareTo(sums(r.s, me)[0]) <= 0, "400", "余额不足");
		record(r.s, me, amount, false, "提现", "Withdraw", account, "提现至" + (ali ? "支付宝" : "银行卡") + "，待处理");
		return ok("提现申请已提交，请等待处理");
	}

	/** Settles an application: credits the applicant's SignUpCash and the recommender's RecommendCash and marks it settled (2). */
	static void settle(Store s, String signupId) {
		JSONObject u = s.find("signups", "Id", signupId);
		check(u != null && !"2".equals(u.getString("EnumRecommendStatus")), "404", "报名记录不存在或已结算");
		JSONObject p = s.find("positions", "Id", u.get("PositionId")), rec = s.find("members", "Id", u.get("RecommenderId"));
		BigDecimal cash = new BigDecimal(Company.money(Store.s(p, "SignUpCash"))), bonus = new BigDecimal(Company.money(Store.s(p, "RecommendCash")));
		if (cash.signum() > 0) record(s, s.find("members", "Id", u.get("MemberId")), cash, true, "就业补贴", "SignUpCash", "", p.getString("Title"));
		if (rec != null && bonus.signum() > 0) record(s, rec, bonus, true, "推荐奖金", "RecommendCash", "", p.getString("Title"));
		u.put("EnumRecommendStatus", "2");
	}
}
