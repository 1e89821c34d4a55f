package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

/** Test access to the replacement server's back office: the SMS a phone got, deciding a verification, settling sign-ups, the stored feedback. */
public final class Admin {
	private static Store store(StubServer server) {
		try {
			Field f = StubServer.class.getDeclaredField("store");
			f.setAccessible(true);
			return (Store) f.get(server);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String id(StubServer server, String phone) {
		return store(server).find("members", "Phone", phone).getString("Id");
	}

	/** The code the SMS stand-in sent to the phone for the type (1 register, 2 forget, 3 change phone). */
	public static String sms(StubServer server, String phone, String type) {
		return store(server).smsCodes.get(phone + "|" + type);
	}

	public static void verify(StubServer server, String phone, boolean approve) {
		store(server).verify(id(server, phone), approve);
	}

	/** The images the newest feedback was stored with. */
	public static Object feedbackImages(StubServer server) {
		return store(server).t("feedback").get(store(server).t("feedback").size() - 1).get("Images");
	}

	/** Settles every pending sign-up of the applicant. */
	public static void settle(StubServer server, String applicantPhone) {
		Store s = store(server);
		String id = id(server, applicantPhone);
		for (JSONObject u : s.t("signups").toArray(new JSONObject[0]))
			if (id.equals(u.getString("MemberId")) && "1".equals(u.getString("EnumRecommendStatus"))) s.settle(u.getString("Id"));
	}
}
