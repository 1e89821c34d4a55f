/*
 * Builds a right-side filter panel with type tabs, time tabs and two single-select tag lists
 * (industries and areas), and returns the chosen filter values as four strings to a
 * CommitPwdListener. The constructor builds the Dialog at once and starts two network requests;
 * their responses fill industryList and cityList and attach their tag adapters. Radio buttons and
 * tag clicks write the shared string fields type, dataTime, industyId and cityId, reset returns
 * them all to "0", and finish reports them. Call setOnCommitPwdListener before finish is tapped,
 * and call show to display the panel.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.AreaTagAdapter;
import cn.melvirio.supin.adapter.IndustryTagAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.bean.CityListbean;
import cn.melvirio.supin.bean.ExpectIndustryBwan;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.flowlayout.FlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 筛选条件选择
 */
public class CommitTradePwdDialog implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener {
	private Context context;
	private Dialog dialog;
	private ImageView back;
	private LinearLayout ll_reset,ll_finish,ll_area;
	private TagFlowLayout tagFlowlayout1,tagFlowlayout2;
	private RadioButton btn_tab1,btn_tab2,btn_tab3,btn_tab4,btn_time_tab1,btn_time_tab2,btn_time_tab3;
	private CommitPwdListener onGetReplyCommitPwdtListener;
	private IndustryTagAdapter industryTagAdapter ;
	/**
	 * Id of the selected area tag; "0" is the value reset restores and the value reported when no
	 * area was picked.
	 */
	private String cityId="0";
	private String industyId="0";
	private String selectType;
	private AreaTagAdapter areaTagAdapter ;

	/**
	 * Index of the last clicked industry (position1) and area (position2) tag; reset uses them to
	 * clear that tag's isSelected flag.
	 */
	private  int position1,position2;
	private List<ExpectIndustryBwan> industryList = new ArrayList<>();
	private List<CityListbean> cityList = new ArrayList<>();

	private String type="0";
	private String dataTime="0";

	/**
	 * selectType must be non-null because initDialog calls equals on it. Values "1" to "4"
	 * pre-check the matching type tab, and any other value leaves all tabs unchecked.
	 */
	public CommitTradePwdDialog(Context mContext,String selectType) {
		this.context = mContext;
		this.selectType = selectType;
		initDialog();
	}

	public void initDialog() {
		View view = View.inflate(context, R.layout.popuwin_select_category, null);
		dialog = new Dialog(context, R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// 设置窗口的位置及大小
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.RIGHT;
		// Integer division runs first: a 1080-pixel window gives 1080 / 7 = 154, times 6 = 924
		// pixels, slightly under six sevenths.
		lp.width = AppUtils.getWindowWidth(context) / 7 * 6;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.AnimationRightFade);
		btn_tab1 = (RadioButton) view.findViewById(R.id.btn_tab1);
		btn_tab2 = (RadioButton) view.findViewById(R.id.btn_tab2);
		btn_tab3 = (RadioButton) view.findViewById(R.id.btn_tab3);
		btn_tab4 = (RadioButton) view.findViewById(R.id.btn_tab4);

		btn_time_tab1 = (RadioButton) view.findViewById(R.id.btn_time_tab1);
		btn_time_tab2 = (RadioButton) view.findViewById(R.id.btn_time_tab2);
		btn_time_tab3 = (RadioButton) view.findViewById(R.id.btn_time_tab3);

		tagFlowlayout1 = (TagFlowLayout) view.findViewById(R.id.tagFlowlayout1);
		tagFlowlayout2 = (TagFlowLayout) view.findViewById(R.id.tagFlowlayout2);

		tagFlowlayout1.setMaxSelectCount(1);
		tagFlowlayout2.setMaxSelectCount(1);

		btn_tab1.setOnCheckedChangeListener(this);
		btn_tab2.setOnCheckedChangeListener(this);
		btn_tab3.setOnCheckedChangeListener(this);
		btn_tab4.setOnCheckedChangeListener(this);

		btn_time_tab1.setOnCheckedChangeListener(this);
		btn_time_tab2.setOnCheckedChangeListener(this);
		btn_time_tab3.setOnCheckedChangeListener(this);

		back = (ImageView)view.findViewById(R.id.back);
		ll_finish = (LinearLayout)view.findViewById(R.id.ll_finish);
		ll_reset = (LinearLayout)view.findViewById(R.id.ll_reset);
		ll_area=(LinearLayout)view.findViewById(R.id.ll_area);

		back.setOnClickListener(this);
		ll_finish.setOnClickListener(this);
		ll_reset.setOnClickListener(this);
		// The check listeners are already attached, so checking a tab here runs onCheckedChanged
		// and sets type and the ll_area visibility before the dialog is shown.
		if (selectType.equals("1")){
			btn_tab1.setChecked(true);
		}else if (selectType.equals("2")){
			btn_tab2.setChecked(true);
		}else if (selectType.equals("3")){
			btn_tab3.setChecked(true);
		}else if (selectType.equals("4")){
			btn_tab4.setChecked(true);
		}

		tagFlowlayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Clearing every flag before setting the clicked one keeps at most one industry
				// marked, matching the max select count of 1 set above.
				for (int i = 0; i < industryList.size(); i++) {
					industryList.get(i).isSelected=false;
				}
				position1 = position;
				industryList.get(position).isSelected=true;
				// industyId is what finish reports; it keeps the last clicked tag's Id until
				// reset.
				industyId=industryList.get(position).Id;
				return true;
			}
		});

		tagFlowlayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				for (int i = 0; i < cityList.size(); i++) {
					cityList.get(i).isSelected=false;
				}
				position2 = position;
				cityList.get(position).isSelected=true;
				cityId =cityList.get(position).Id;
				return true;
			}
		});
		getDictIndustry();
		getCityList();

	}

	private void getDictIndustry() {
		// Without a connection nothing is requested, so industryList stays empty and
		// tagFlowlayout1 never gets an adapter.
		if (ZmVolley.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			// The session key is filled in only for a logged-in user; otherwise the parameter is
			// still sent, but empty.
			if (AppUtils.islogin()){
				params.put("sessionKey", MyApplication.sessionKey);
			}else {
				params.put("sessionKey", "");
			}
			ZmStringRequest request = new ZmStringRequest(
					"https://api.example/Web_Services.asmx/Inter006GetDictIndustry  ",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取期望行业", response);
					JSONObject obj = JSON.parseObject(response);
					if (obj.getString("Code").equals("200")) {
						JSONArray array = obj.getJSONArray("Data");
						List<ExpectIndustryBwan> temp = JSON.parseArray(
								array.toJSONString(), ExpectIndustryBwan.class);
						// Results are appended rather than replacing the list; the method runs
						// once from initDialog, so the list starts empty.
						industryList.addAll(temp);
					}
					// The adapter is attached whether or not Code was 200, so a failed reply still
					// sets an adapter over whatever the list holds.
					industryTagAdapter = new IndustryTagAdapter(context,industryList);
					tagFlowlayout1.setAdapter(industryTagAdapter);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors are only logged, leaving the industry tags without an
					// adapter.
					AtyUtils.i("获取发现信息", error.toString());
				}
			});
			ZmVolley.request(request);
		}
	}
	private void getCityList() {
		if (ZmVolley.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()){
				params.put("sessionKey", MyApplication.sessionKey);
			}else {
				params.put("sessionKey", "");
			}
			// Areas are requested as children of MyApplication.cityId.
			params.put("parentId", MyApplication.cityId);
			ZmStringRequest request = new ZmStringRequest(
					"https://api.example/Web_Services.asmx/Inter003GetAreasByParent ",
					params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("获取城市列表", response);
					JSONObject jsonObject= JSON.parseObject(response);
					if (jsonObject.getString("Code").equals("200")){
						JSONArray array = jsonObject.getJSONArray("Data");
						List<CityListbean> temp = JSON.parseArray(
								array.toJSONString(), CityListbean.class);
						cityList.addAll(temp);
					}else {
						// A non-200 reply shows the server's Msg text as a toast, then still
						// attaches an adapter over the unchanged list.
						ToastUtils.showToast(context,jsonObject.getString("Msg"));
					}
					areaTagAdapter = new AreaTagAdapter(context,cityList);
					tagFlowlayout2.setAdapter(areaTagAdapter);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are logged only, leaving tagFlowlayout2 without an adapter.
					AtyUtils.e("获取用户信息", error);
				}
			});
			ZmVolley.request(request);
		}
	}


	public void show() {
		// Calls made while the dialog is already visible do nothing, so repeated calls don't
		// re-show it.
		if (dialog != null && dialog.isShowing() == false) {
			dialog.show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				dialog.dismiss();
				break;
			case R.id.ll_reset:
				// Unchecking fires onCheckedChanged with isChecked false, which that method
				// ignores, so the fields are reset explicitly below.
				btn_tab1.setChecked(false);
				btn_tab2.setChecked(false);
				btn_tab3.setChecked(false);
				btn_tab4.setChecked(false);
				btn_time_tab1.setChecked(false);
				btn_time_tab2.setChecked(false);
				btn_time_tab3.setChecked(false);
				// 列表可能尚未加载成功
				if (position1 < industryList.size() && industryTagAdapter != null) {
					// Only the last clicked tag is cleared; because a tag click unflags the others
					// first, tag clicks leave at most that one flagged.
					industryList.get(position1).isSelected=false;
					industryTagAdapter.notifyDataChanged();
				}
				if (position2 < cityList.size() && areaTagAdapter != null) {
					cityList.get(position2).isSelected=false;
					areaTagAdapter.notifyDataChanged();
				}

                type="0";
                industyId="0";
                cityId="0";
                dataTime="0";

				break;
			case R.id.ll_finish:
				if (onGetReplyCommitPwdtListener != null) {
					// The argument order is type, industry id, time, city id, matching the
					// interface's parameters.
					onGetReplyCommitPwdtListener.onGetCommit(type,industyId,dataTime,cityId);
				}
				// Finish dismisses the dialog even when no listener is set.
				dialog.dismiss();
				break;
			default:
				break;
		}
	}


	public void setOnCommitPwdListener(CommitPwdListener onGetCommitPwdListener) {
		this.onGetReplyCommitPwdtListener = onGetCommitPwdListener;
	}

	public interface CommitPwdListener {
		void onGetCommit(String type,String industryId, String dataTime, String cityId);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checks are handled; an uncheck, such as one from reset, changes nothing here.
		if (isChecked){
			switch (buttonView.getId()) {
				case R.id.btn_tab1:
					type="1";
					// Type 1 hides the area section while types 2 to 4 show it; cityId keeps its
					// value either way.
					ll_area.setVisibility(View.GONE);
				break;
				case R.id.btn_tab2:
					type="2";
					ll_area.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_tab3:
					type="3";
					ll_area.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_tab4:
					type="4";
					ll_area.setVisibility(View.VISIBLE);
					break;

				case R.id.btn_time_tab1:

					// Time tabs set only dataTime, leaving type and the area section as they were.
					dataTime="1";
					break;
				case R.id.btn_time_tab2:
					dataTime="2";
					break;
				case R.id.btn_time_tab3:
					dataTime="3";
					break;
			}
		}


	}
}
