/*
 * Builds a right-side filter panel where the user picks a sex, a time range, one education tag and
 * an age range, then hands those choices to a listener. The constructor stores the preset values
 * and calls initDialog, which inflates the layout, sizes the window, wires each control to this
 * object and then applies the presets. Because of that order, the same checked-change handler that
 * serves user taps also fills the fields from the presets. Radio buttons, the tag layout and the
 * seek bar each write into string fields; Reset sets those fields back to "0", and Finish reports
 * them in one callback before dismissing.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import cn.melvirio.supin.adapter.EdutionTagAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.bean.EducationList;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.LogUtils;
import cn.melvirio.supin.weight.SeekBarPressure;
import cn.melvirio.supin.weight.flowlayout.FlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagFlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CommitTradePwdDialog2 implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	
	/**
	 * Education id passed in as the preset and read only during initDialog, while educationId
	 * holds the live choice that gets reported.
	 */
	private String edutionId = "";

	// 记住当前选中的是第几个标签
	private int position1 = 0;
	
	private RadioButton btn_tab1,btn_tab2,
	btn_time_tab1,btn_time_tab2,btn_time_tab3;
	private Dialog dialog;
	private Context context;
	private LinearLayout ll_finish,ll_reset,ll_area;
	
	
	private ImageView back;
	private CommitPwdListener1 onGetReplyCommitPwdtListener;
	/**
	 * Current filter values kept as strings; "0" is reported for any value the user has not set,
	 * and Reset puts each one back to "0".
	 */
	private String sex="0",beginAge="0",endAge="0",dataTime="0";
	private String educationId ="0";
	private String sexStr;
	private String day;
	private SeekBarPressure seekBarPressures;

	/**
	 * Shared with the tag adapter and changed in place: each entry's isSelected flag is what the
	 * tags draw. The tag click handler, initDialog and Reset all change these flags rather than
	 * the views.
	 */
	private List<EducationList> educationList = new ArrayList<EducationList>();
	

	
	private TagFlowLayout tagFlowlayout1;
	
	
	
	
	
	
	
	
	private EdutionTagAdapter edutionTagAdapter = null;
	
	public CommitTradePwdDialog2(Context context,String sexStr,
			String edutionId,String day,List<EducationList> educationList) {
		super();
		
		this.context = context;
		this.sexStr = sexStr;
		this.edutionId = edutionId;
		this.educationList = educationList;
		this.day = day;
		initDialog();
	}

	public void initDialog() {
		View view = View.inflate(context, R.layout.popuwin_select_category1, null);
		dialog = new Dialog(context,R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.RIGHT;
		// Integer division happens first, so on a 1080 px wide screen the width is 1080/7 = 154,
		// times 6 = 924 px, slightly under six sevenths.
		params.width = AppUtils.getWindowWidth(context)/7*6;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.AnimationRightFade);
		
		
		btn_tab1 = (RadioButton) view.findViewById(R.id.btn_tab1);
		btn_tab2 = (RadioButton) view.findViewById(R.id.btn_tab2);
		btn_time_tab1 = (RadioButton) view.findViewById(R.id.btn_time_tab1);
		btn_time_tab2 = (RadioButton) view.findViewById(R.id.btn_time_tab2);
		btn_time_tab3 = (RadioButton) view.findViewById(R.id.btn_time_tab3);
		
		tagFlowlayout1 = (TagFlowLayout) view.findViewById(R.id.tagFlowlayout1);
		tagFlowlayout1.setMaxSelectCount(1);
		
		// Listeners are attached before the presets below call setChecked, so checking a preset
		// button runs onCheckedChanged and copies that choice into sex or dataTime.
		btn_tab1.setOnCheckedChangeListener(this);
		btn_tab2.setOnCheckedChangeListener(this);
		btn_time_tab1.setOnCheckedChangeListener(this);
		btn_time_tab2.setOnCheckedChangeListener(this);
		btn_time_tab3.setOnCheckedChangeListener(this);
		
		back = (ImageView) view.findViewById(R.id.back);
		ll_finish = (LinearLayout) view.findViewById(R.id.ll_finish);
		ll_reset = (LinearLayout) view.findViewById(R.id.ll_reset);
		ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
		back.setOnClickListener(this);
		ll_finish.setOnClickListener(this);
		ll_reset.setOnClickListener(this);
		seekBarPressures = (SeekBarPressure) view.findViewById(R.id.seekBar_tg2);
		
		tagFlowlayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Clears every flag first so that at most one entry is marked, matching the
				// single-select limit set above.
				for(int i=0;i<educationList.size();i++){
					educationList.get(i).isSelected = false;
				}
				//当前选择的是第几个标签
				position1 = position;
				educationList.get(position).isSelected=true;
				// Reads the tag view's checked state after the click: a checked tag reports its
				// Id, an unchecked one reports "0".
				educationId = ((TagView) view).isChecked() ? educationList.get(position).Id : "0";
				
				return true;
			}
		});
		seekBarPressures.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBarPressure seekBar, double progressLow,
					double progressHigh) {
				// The cast binds to progressLow before the string concatenation, so 22.8 becomes
				// "22"; the fraction is dropped, not rounded. The same holds for endAge.
				beginAge = (int) progressLow+"";
				LogUtils.i("beginAge", beginAge);
				endAge =  (int) progressHigh+"";
				
			}

			@Override
			public void onProgressBefore() {
				
			}

			@Override
			public void onProgressAfter() {
				
			}
		});
		// Any sexStr other than "1" or "2" leaves both buttons unchecked and sex at "0"; day is
		// handled the same way for dataTime.
		if (TextUtils.equals(sexStr, "1")) {
			btn_tab1.setChecked(true);
		}else if (TextUtils.equals(sexStr, "2")) {
			btn_tab2.setChecked(true);
		}
		
		if (TextUtils.equals(day, "1")) {
			btn_time_tab1.setChecked(true);
		}else if(TextUtils.equals(day, "2")){
			btn_time_tab2.setChecked(true);
		}else if(TextUtils.equals(day, "3")){
			btn_time_tab3.setChecked(true);
		}
		
		// With no preset, the list is shown with its flags as given. Otherwise entries whose Id
		// equals the preset are flagged and educationId takes the preset; if none match,
		// educationId stays "0".
		if (TextUtils.isEmpty(edutionId) || TextUtils.equals(edutionId, "0")) {
			edutionTagAdapter = new EdutionTagAdapter(context,educationList);
			tagFlowlayout1.setAdapter(edutionTagAdapter);
		} else {
			for(int i=0;i<educationList.size();i++){
				if (edutionId.equals(educationList.get(i).Id)) {
					educationList.get(i).isSelected = true;
					educationId = edutionId;
				}
			}
			edutionTagAdapter = new EdutionTagAdapter(context,educationList);
			tagFlowlayout1.setAdapter(edutionTagAdapter);
		}
	}

	/**
	 * Runs only when the network is connected. Appends the parsed Data items to educationList and
	 * rebuilds the adapter for a "200" and for any other Code, the latter also showing Msg;
	 * network errors are only logged.
	 */
	private void getEducationList(){
		if (ZmVolley.isNetworkConnect(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmStringRequest request = new ZmStringRequest("https://api.recruit.example/Web_Services.asmx/User014GetEducationList",
					params ,new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							AtyUtils.i("获取学历列表", str);

						com.alibaba.fastjson.JSONObject obj = JSON.parseObject(str);
						if (obj.getString("Code").equals("200")) {
							com.alibaba.fastjson.JSONArray jsonArray = obj.getJSONArray("Data");
							List<EducationList> temp = JSON.parseArray(jsonArray.toJSONString(), EducationList.class);

								educationList.addAll(temp);
							
						} else {
						AtyUtils.showShort(context, obj.getString("Msg"), false);
					}
					edutionTagAdapter = new EdutionTagAdapter(context,educationList);
					tagFlowlayout1.setAdapter(edutionTagAdapter);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取学历列表", error);
						}
					});
			ZmVolley.request(request);
		}
	}
	
	
	public void show() {
		// Skips the call when the dialog is already on screen, so repeated calls do not show it
		// twice.
		if (dialog != null && !dialog.isShowing()) {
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
			// Unchecking never reaches the fields, since onCheckedChanged acts only on checked
			// buttons, so the values are reset by hand below.
			btn_tab1.setChecked(false);
			btn_tab2.setChecked(false);
			btn_time_tab1.setChecked(false);
			btn_time_tab2.setChecked(false);
			btn_time_tab3.setChecked(false);
			for(int i=0;i<educationList.size();i++){
				educationList.get(i).isSelected = false;
			}
			// Redraws the tags from the flags just cleared.
			edutionTagAdapter.notifyDataChanged();
			sex="0";
			beginAge = "0";
			endAge = "0";
			dataTime = "0";
			educationId = "0";
			break;
		case R.id.ll_finish:
			// The dialog is dismissed whether or not a listener is set; the arguments follow the
			// interface order sex, educationId, dataTime, beginAge, endAge.
			if (onGetReplyCommitPwdtListener != null) {
				onGetReplyCommitPwdtListener.onGetCommit1(sex,educationId,dataTime,beginAge, endAge);
			}
			dialog.dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 选中监听事件
	 */
	public interface CommitPwdListener1 {
		public void onGetCommit1(String sex,String educationId,String dataTime,String beginAge, String endAge);
	}

	public void setOnCommitPwdListener(CommitPwdListener1 onGetCommitPwdListener) {
		this.onGetReplyCommitPwdtListener = onGetCommitPwdListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so each field keeps the value of its last checked button
		// until Reset.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_tab1:
				sex="1";
				break;
			case R.id.btn_tab2:
				sex="2";
				break;
			case R.id.btn_time_tab1:
				dataTime = "1";
				break;
			case R.id.btn_time_tab2:
				dataTime = "2";
				break;
			case R.id.btn_time_tab3:
				dataTime = "3";
				break;
			default:
				break;
			}
		}
	}
}
