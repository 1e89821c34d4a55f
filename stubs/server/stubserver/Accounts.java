/*
 * Registers account handlers under their API names and serves them from the shared store r.s. An
 * SMS code request stores a six-digit code under phone|type. Register (type 1) or password reset
 * (type 2) must then present that code before the member row changes. Login hands out a fresh
 * session key mapped to the member Id, and handlers that need the caller go through r.member or
 * r.me. Help, agreement, version and feedback read or append the store's tables and settings.
 */
package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Api;
import stubserver.StubServer.Req;

/** Accounts (SMS code, register, login, passwords, user info, promo code) and help, agreement, version, feedback. */
final class Accounts {
	/**
	 * One generator serves both SMS codes and promo codes.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Each key is the API name the client calls; the lambdas answer straight from store settings
	 * or the caller's member row.
	 */
	static void routes(Map<String, Api> m) {
		m.put("Member001GetSmsCode", Accounts::smsCode);
		m.put("Member002Register", Accounts::register);
		m.put("Member003ForgetPwd", Accounts::forgetPwd);
		m.put("Member004GetUserAgreement", r -> ok("获取成功", r.s.setting("userAgreement")));
		m.put("User001Login", Accounts::login);
		m.put("User002GetUserInfo", Accounts::userInfo);
		m.put("User039ModifyPassword", Accounts::modifyPassword);
		// Returns the caller's own promo code with a QR image for it, built by UserCentre.qr.
		m.put("User003GetRecommendCode", r -> {
			String code = r.member(null).getString("PromoCode");
			return ok("获取成功", obj("Code", code, "ImageUrl", UserCentre.qr(r.s, code)));
		});
		m.put("Inter037GetVersionInfo", r -> ok("获取成功", r.s.setting("version")));
		m.put("Inter023GetHelperCenter", Accounts::helpList);
		m.put("Inter024GetHelperCenterDetail", Accounts::helpDetail);
		m.put("User040FeedBack", Accounts::feedback);
	}

	static JSONObject smsCode(Req r) {
		String phone = r.p("phone"), type = r.p("type");
		// Exactly eleven digits with a leading 1; the type must be 1, 2 or 3.
		check(phone.matches("1\\d{10}"), "400", "请输入正确的手机号");
		check(type.matches("[123]"), "400", "验证码类型错误");
		// Type 2 (password reset) needs a registered phone, while types 1 and 3 need an
		// unregistered one, so a phone only gets codes of the kind its state allows.
		boolean known = r.s.find("members", "Phone", phone) != null;
		check(known || !type.equals("2"), "404", "该手机号未注册");
		check(!known || type.equals("2"), "400", "该手机号已注册");
		// Uniform over 0..999999 and zero-padded to six digits, e.g. 4821 becomes 004821.
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		// A new request for the same phone and type replaces the earlier code; the code also comes
		// back in the reply message.
		r.s.smsCodes.put(phone + "|" + type, code);
		return ok("验证码已发送：" + code);
	}

	/** Checks the password pair and the SMS code of (phone, type), then uses the code up. */
	private static void checkPasswordAndCode(Req r, String phone, String type) {
		// The checks run in this order, so an empty password is reported before a mismatch or a
		// wrong code.
		check(!r.p("password").isEmpty(), "400", "请输入密码");
		check(r.p("password").equals(r.p("password1")), "400", "两次输入的密码不一致");
		// An empty smsCode never passes, and a code only matches the phone and type it was issued
		// for, e.g. a register code (type 1) cannot reset a password (type 2).
		check(!r.p("smsCode").isEmpty() && r.p("smsCode").equals(r.s.smsCodes.get(phone + "|" + type)), "400", "验证码错误");
		// Removed only after every check passes, so a failed attempt leaves the code usable while
		// a successful one cannot be used again.
		r.s.smsCodes.remove(phone + "|" + type);
	}

	static JSONObject register(Req r) {
		String phone = r.p("phone"), type = r.p("memberType"), name = r.p("userName");
		// The phone format is not checked here, but the code check below only passes for a phone
		// that got a type-1 code from smsCode, which checked the format.
		check(r.s.find("members", "Phone", phone) == null, "400", "该手机号已注册");
		check(type.matches("[12]"), "400", "请选择身份");
		check(!name.isEmpty(), "400", "请输入名称");
		String photo = r.s.upload(r.p("photo"));
		check(photo != null, "400", "头像格式不正确");
		checkPasswordAndCode(r, phone, "1");
		String promo;
		// Draws six-digit codes in 100000..999999 until no existing member holds the code, so
		// promo codes stay unique.
		do promo = String.valueOf(100000 + RANDOM.nextInt(900000)); while (r.s.find("members", "PromoCode", promo) != null);
		// The recommendId parameter is looked up as another member's promo code, and that member's
		// Id becomes RecommenderId.
		JSONObject recommender = r.s.find("members", "PromoCode", r.p("recommendId"));
		// PasswordHash keeps Store.hash of the password, not the password itself; new members
		// start with status "1" and zero amounts.
		JSONObject m = obj("Id", Store.id(), "Phone", phone, "PasswordHash", Store.hash(r.p("password")), "MemberType", type, "NickName", name,
				"ImageUrl", photo, "Sex", "", "Birthday", "", "Email", "", "Signature", "", "PromoCode", promo,
				"RecommenderId", Store.s(recommender, "Id"), "EnumVerifyStatus", "1", "Amount", "0", "TotalAmount", "0", "AddTime", Store.now());
		r.s.t("members").add(m);
		// A company member (type 2) also gets a companies row linked through MemberId, reusing the
		// name, photo and phone.
		if (type.equals("2"))
			r.s.t("companies").add(obj("Id", Store.id(), "MemberId", m.get("Id"), "Name", name, "LogoImage", photo, "ContentInfo", "", "Phone", phone,
					"Email", "", "DictIndustry", "", "DictScale", "", "DictNature", "", "Province", 0, "City", 0, "District", 0, "Address", "",
					"Latitude", 0.0, "Longitude", 0.0, "IsVip", false, "VipExpires", "", "IsSuper", false, "EnumVerifyStatus", "1"));
		return ok("注册成功");
	}

	static JSONObject forgetPwd(Req r) {
		JSONObject m = r.s.find("members", "Phone", r.p("phone"));
		check(m != null, "404", "该手机号未注册");
		checkPasswordAndCode(r, r.p("phone"), "2");
		m.put("PasswordHash", Store.hash(r.p("password")));
		return ok("密码重置成功");
	}

	static JSONObject login(Req r) {
		JSONObject m = r.s.find("members", "Phone", r.p("phone"));
		// The password parameter is compared with the stored hash as sent, ignoring case, so the
		// client has to send the hashed form; an unknown phone and a wrong password give the same
		// message.
		check(m != null && m.getString("PasswordHash").equalsIgnoreCase(r.p("password")), "400", "手机号或密码错误");
		// Each login adds a new session key and leaves older ones in place.
		String key = Store.id();
		r.s.sessions.put(key, m.getString("Id"));
		return ok("登录成功", obj("SessionKey", key, "MemberType", m.getString("MemberType")));
	}

	static JSONObject userInfo(Req r) {
		JSONObject m = r.member(null);
		// Any MemberType other than "1" is answered with the company view.
		return ok("获取成功", "1".equals(m.getString("MemberType")) ? r.s.userInfo(m) : r.s.companyInfo(m));
	}

	static JSONObject modifyPassword(Req r) {
		JSONObject m = r.member(null);
		// Unlike login, the old password arrives in clear and is hashed here before the
		// case-insensitive compare.
		check(Store.hash(r.p("oldPwd")).equalsIgnoreCase(m.getString("PasswordHash")), "400", "原密码错误");
		check(!r.p("newPwd").isEmpty(), "400", "请输入新密码");
		check(r.p("newPwd").equals(r.p("confirmPwd")), "400", "两次输入的密码不一致");
		m.put("PasswordHash", Store.hash(r.p("newPwd")));
		return ok("密码修改成功");
	}

	static JSONObject helpList(Req r) {
		boolean hot = r.p("ishot").equals("1");
		// An ishot value of "1" keeps only hot entries; entries sort by SortNum ascending, and a
		// missing SortNum counts as 0.
		return page(r, r.s.t("help").stream().filter(h -> !hot || h.getBooleanValue("IsHot")).sorted(Comparator.comparingInt(h -> h.getIntValue("SortNum")))
				.map(h -> obj("Id", h.get("Id"), "Title", h.get("Title"), "IsHot", h.getBooleanValue("IsHot"), "SortNum", h.get("SortNum")))
				.collect(Collectors.toList()));
	}

	static JSONObject helpDetail(Req r) {
		JSONObject h = r.s.find("help", "Id", r.p("id"));
		check(h != null, "404", "该帮助不存在");
		return ok("获取成功", obj("Model", h));
	}

	static JSONObject feedback(Req r) {
		// Content that is only whitespace is refused, though the stored Content keeps its
		// surrounding spaces.
		check(!r.p("content").trim().isEmpty(), "400", "请输入您的意见反馈");
		r.s.t("feedback").add(obj("Id", Store.id(), "MemberId", Store.s(r.me(), "Id"), "Content", r.p("content"),
				"Images", Resumes.uploads(r), "AddTime", Store.now()));
		return ok("提交成功，感谢您的反馈");
	}
}
