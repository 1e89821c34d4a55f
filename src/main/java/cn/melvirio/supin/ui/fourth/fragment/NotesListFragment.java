/*
 * Lists resumes in one of two modes chosen by type. Type 1 uses NotesListAdapter and the
 * sign-record endpoint. Type 2 uses PersonNotesListAdapter, this fragment's look and invite
 * callbacks, and the position-resume endpoint with positionId. The arguments Bundle stores type,
 * status and id so onCreate can restore them. The list is refreshed by the static isRefresh flag
 * on resume, by OK results for requests 101 and 102, and by String bus events.
 */
package cn.melvirio.supin.ui.fourth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.adapter.NotesListAdapter;
import cn.melvirio.supin.adapter.PersonNotesListAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BasePullToRefreshListViewFragment;
import cn.melvirio.supin.bean.NotesList1;
import cn.melvirio.supin.bean.NoticeTemplate;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NotesListFragment extends
		BasePullToRefreshListViewFragment<NotesList1.DataListBean> implements PersonNotesListAdapter.OnLookStateListener {

	private int type;// 1: 我的投递人才简历 2:公司人才简历
	/**
	 * Position id, sent as positionId only in type 2.
	 */
	private String id;
	/**
	 * Zero-based status sent to the server as tag status+1, so status 0 becomes tag "1".
	 */
	private int status;
	/**
	 * Shared by all instances; the first one resumed while it is true clears it, so only that
	 * instance refreshes.
	 */
	public static boolean isRefresh = false;// 是否刷新数据

	/**
	 * With this constructor no arguments are set, so type stays 0 and initAdapter and setUrl both
	 * return null.
	 */
	public NotesListFragment() {
	}

	public NotesListFragment(int type, int status, String id) {
		this.type = type;
		this.status = status;
		this.id = id;
		// The Bundle mirrors the fields so they can be read back in onCreate when the fragment is
		// recreated.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("status", status);
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			status = getArguments().getInt("status");
			id = getArguments().getString("id");
		}
	}

	@Override
	public int setDividerColor() {
		return getResources().getColor(R.color.colorBgLighterGray);
	}

	@Override
	public float setDividerHeight() {
		// Dividers are 6dp high, converted to pixels for the current screen density.
		return AtyUtils.dip2px(mActivity, 6);
	}

	@Override
	protected void initListener() {
		refreshView.setBackgroundResource(R.color.colorBgLighterGray);
		super.initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			onRefresh();
		}
	}

	@Override
	public ZmAdapter<NotesList1.DataListBean> initAdapter() {
		// A type other than 1 or 2 falls through both cases and returns a null adapter.
		ZmAdapter adapter = null;
		switch (type) {
		case 1:
			adapter = new NotesListAdapter(mActivity, dataList);
			break;
		case 2:
			PersonNotesListAdapter personAdapter = new PersonNotesListAdapter(mActivity, dataList);
			// The look and invite callbacks reach this fragment only in type 2, the only mode
			// whose adapter has the listener set.
			personAdapter.setOnLookStateListener(this);
			adapter = personAdapter;
			break;
		}
		return adapter;
	}

	@Override
	public String setUrl() {
		String url = null;
		switch (type) {
		case 1:
			url = "https://api.jobsite.example/Web_Services.asmx/User030GetUserSignRecord";
			break;
		case 2:
			url = "https://api.jobsite.example/Web_Services.asmx/Com015GetPositionResume                ";
			break;
		}
		return url;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		switch (type) {
		case 1:
			params.put("tag", (status + 1) + "");
			break;
		case 2:
			params.put("tag", (status + 1) + "");
			params.put("positionId", id + "");
			break;
		}
		params.put("sessionKey", MyApplication.sessionKey);
		// Location and paging are added for both types, with 5 rows per page at the current
		// pageindex.
		params.put("longitude", MyApplication.longitude + "");
		params.put("latitude", MyApplication.latitude + "");
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", "5");
		AtyUtils.i("人才简历", params.toString());
		return params;
	}

	@Override
	public List<NotesList1.DataListBean> filterResponse(String response) {
		if (JsonUtils.filterJson(response)) {
			List<NotesList1> list = JsonUtils.parseJson(response,
					NotesList1.class);
			AtyUtils.i("人才简历", response);
			if (list.size() > 0) {
				// Returns the first element's DataList; null when filterJson rejects the response
				// or the list is empty.
				return list.get(0).DataList;
			}
		}
		return null;
	}

	@Override
	public void lookNotes(NotesList1.DataListBean t) {
		// Opens the resume detail with ResumeId, PositionId and type 1; an OK result with data for
		// request 101 refreshes the list.
		startActivityForResult(new Intent(mActivity, ResumeDetailActivity.class).putExtra("id", t.ResumeId).putExtra("PositionId", t.PositionId).putExtra("type", 1), 101);
	}

	/**
	 * Holds the Id of the row being invited between inviteInterview and the result for request
	 * 102; each tap overwrites it.
	 */
	private String inviteId;

	@Override
	public void inviteInterview(NotesList1.DataListBean t) {
		inviteId = t.Id;
		// Opens the template picker for request 102; the returned "contents" extra supplies the
		// invitation text.
		startActivityForResult(new Intent(mActivity, MyFragmentActivity.class).putExtra("type",4).putExtra("isReturn", true), 102);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == Activity.RESULT_OK
				&& data != null) {
			onRefresh();
		}
		if (requestCode == 102 && resultCode == Activity.RESULT_OK
				&& data != null) {
			NoticeTemplate noticeTemplate = (NoticeTemplate) data.getSerializableExtra("contents");
			if (noticeTemplate != null) {
				// The template's ContentInfo is sent with inviteId. A null template skips the
				// request entirely.
				contents = noticeTemplate.ContentInfo;
				if (ZmVolley.isNetworkConnect(mActivity)) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("sessionKey", MyApplication.sessionKey);
					params.put("id", inviteId);
					params.put("contents", contents);
					AtyUtils.i("邀请面试", params.toString());
					ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Com017ComInviteInterview                ",params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("邀请面试", response);
							// Any response refreshes the list, whatever its Code; errors are only
							// logged.
							onRefresh();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.i("邀请面试", error.toString());
						}
					}));
				}
			}
		}
	}

	private String contents;

	/**
	 * Any non-null String delivered to this subscriber triggers a refresh; its content is not
	 * read.
	 */
	@Subscribe public void getEditData(String str) {
		if (str != null) {
			onRefresh();
		}
	}
}
