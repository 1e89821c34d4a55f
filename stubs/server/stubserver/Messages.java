package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.Api;
import stubserver.StubServer.Req;

/** A member's notices (written by Store.notice) and the broadcast pushes, with per-member read state. */
final class Messages {
	static void routes(Map<String, Api> m) {
		m.put("Inter018GetNotifyMsgList", r -> messages(r, 1));
		m.put("Inter019GetPushMsgList", r -> messages(r, 2));
		m.put("Inter020GetPushMsgInfo", r -> {
			JSONObject me = r.member(null), msg = visible(r, me, r.p("id"));
			return ok("获取成功", bean(r, msg, me));
		});
		m.put("Inter020MarkRead", Messages::markRead);
	}

	private static JSONObject bean(Req r, JSONObject msg, JSONObject me) {
		JSONObject o = Store.copy(msg, "Id", "Title", "ConInfo", "AddTime", "ImageUrl");
		o.putAll(obj("EnumMsgType", String.valueOf(msg.get("Kind")), "IsRead", r.s.isRead(msg, me)));
		return o;
	}

	private static JSONObject visible(Req r, JSONObject me, String id) {
		JSONObject msg = r.s.find("messages", "Id", id);
		check(msg != null && (Store.s(msg, "MemberId").isEmpty() || msg.getString("MemberId").equals(me.getString("Id"))), "404", "该消息不存在");
		return msg;
	}

	/** One page of the member's messages of a kind; notices are marked read once listed, since the app has no notice detail. */
	static JSONObject messages(Req r, int kind) {
		JSONObject me = r.member(null);
		List<JSONObject> rows = r.s.messages(me, kind).stream().map(x -> bean(r, x, me)).collect(Collectors.toList());
		JSONObject reply = page(r, rows);
		if (kind == 1 && "200".equals(reply.getString("Code")))
			for (Object o : reply.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList")) r.s.reads.add(((JSONObject) o).getString("Id") + "|" + me.getString("Id"));
		return reply;
	}

	static JSONObject markRead(Req r) {
		JSONObject me = r.member(null);
		check(!r.p("ids").replace(",", "").trim().isEmpty(), "400", "请选择消息");
		for (String id : r.p("ids").split(",")) if (!id.trim().isEmpty()) r.s.reads.add(visible(r, me, id.trim()).getString("Id") + "|" + me.getString("Id"));
		return ok("标记成功");
	}
}
