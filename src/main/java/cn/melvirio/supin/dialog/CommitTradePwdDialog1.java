/*
 * Builds a filter panel that slides in from the right and collects a sex choice, a time choice,
 * one education tag and an age range, then hands them as strings to a CommitPwdListener1. The
 * constructor inflates and wires everything at once and presets the radios and the education tag
 * from its arguments. show() only displays the dialog. Checked-change callbacks, the tag click
 * listener, the SeekBarPressure listener and the MyOnTouchListener drag handler all write into the
 * same fields: sex, dataTime, educationId, beginAge and endAge. The reset row puts those fields
 * and the slider views back to their starting state, and the finish row reports them and
 * dismisses.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CommitTradePwdDialog1 implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The single Dialog built by initDialog; show and the click handlers act only on it.
	 */
	private Dialog dialog;

	private Context context;
	private RadioButton btn_tab1;
	private RadioButton btn_tab2;
	private RadioButton btn_time_tab1;
	private RadioButton btn_time_tab2;
	private RadioButton btn_time_tab3;
	private TagFlowLayout tagFlowlayout1;
	private ImageView back;
	private LinearLayout ll_finish;
	private LinearLayout ll_reset;
	private LinearLayout ll_area;
	/**
	 * Receives the chosen filters on finish; it may stay null.
	 */
	private CommitPwdListener1 onGetReplyCommitPwdtListener;
	/**
	 * Its width is kept equal to the right thumb's right margin, both while dragging and on reset.
	 */
	private View v_right_pb;
	private TextView tv_age_left;
	private TextView tv_age_right;
	private ImageView iv_imgovall_start;
	private ImageView iv_imgovall_end;
	private ProgressBar pb_progress;
	private TagView child;
	/**
	 * 18dp in pixels, used throughout as the thumb size; half of it is the distance from a thumb's
	 * edge to its centre.
	 */
	private int dp_18;
	/**
	 * Pixels per age step, computed on the first touch from the track width and pbMax and then
	 * kept.
	 */
	private int pbItemWidth;
	// 传入的已选学历id
	private String edutionId = "";
	private String sexStr;
	private String day;
	/**
	 * Index of the last tapped education tag.
	 */
	private int position1 = 0;
	/**
	 * Number of steps on the progress bar; initDialog sets it to 50 before any touch, and
	 * pbItemWidth divides by pbMax - 1.
	 */
	private int pbMax = 70;
	// 记录最终选中的学历id
	private String educationId = "0";
	/**
	 * Holds the list passed to the constructor, so the isSelected changes made here land on the
	 * caller's items.
	 */
	private List<EducationList> educationList = new ArrayList<EducationList>();

	private EdutionTagAdapter edutionTagAdapter = null;
	private SeekBarPressure seekBarPressures;
	/**
	 * sex, the ages and dataTime hold "0" until a choice is made, and reset sets them back to "0".
	 */
	private String sex = "0";
	private String beginAge = "0";
	private String endAge = "0";
	private String dataTime = "0";
	/**
	 * Track width in pixels, read from the touched view on the first touch and cached.
	 */
	private int rl_lengh = 0;

	/**
	 * Builds the whole dialog immediately. sexStr "1" or "2" and day "1" to "3" preselect buttons;
	 * any other value leaves them unchecked.
	 */
	public CommitTradePwdDialog1(Context context, String sexStr,
			String edutionId, String day, List<EducationList> educations) {
		super();
		this.context = context;
		this.sexStr = sexStr;
		this.edutionId = edutionId;
		this.educationList = educations;
		this.day = day;
		dp_18 = AtyUtils.dip2px(context, 18);
		initDialog();
	}

	public void initDialog() {
		View view = View
				.inflate(context, R.layout.popuwin_select_category1, null);
		dialog = new Dialog(context, R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// dialog从右边弹出
		params.gravity = Gravity.RIGHT;
		// Integer division happens first: on a 1080 px window, 1080 / 7 = 154, and times 6 that
		// gives 924 px.
		params.width = AppUtils.getWindowWidth(context) / 7 * 6;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.AnimationRightFade);
		btn_tab1 = (RadioButton) view.findViewById(R.id.btn_tab1);
		btn_tab2 = (RadioButton) view.findViewById(R.id.btn_tab2);
		btn_time_tab1 = (RadioButton) view.findViewById(R.id.btn_time_tab1);
		btn_time_tab2 = (RadioButton) view.findViewById(R.id.btn_time_tab2);
		btn_time_tab3 = (RadioButton) view.findViewById(R.id.btn_time_tab3);
		tagFlowlayout1 = (TagFlowLayout) view
				.findViewById(R.id.tagFlowlayout1);
		// Allows only one selected tag at a time.
		tagFlowlayout1.setMaxSelectCount(1);
		// The listeners are attached before the preset setChecked calls further down, so those
		// calls run onCheckedChanged and copy the presets into sex and dataTime.
		btn_tab1.setOnCheckedChangeListener(this);
		btn_tab2.setOnCheckedChangeListener(this);
		btn_time_tab1.setOnCheckedChangeListener(this);
		btn_time_tab2.setOnCheckedChangeListener(this);
		btn_time_tab3.setOnCheckedChangeListener(this);
		back = (ImageView) view.findViewById(R.id.back);
		ll_finish = (LinearLayout) view.findViewById(R.id.ll_finish);
		ll_reset = (LinearLayout) view.findViewById(R.id.ll_reset);
		ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
		v_right_pb = view.findViewById(R.id.v_right_pb);

		// 年龄范围
		tv_age_left = (TextView) view.findViewById(R.id.tv_age_left);
		tv_age_right = (TextView) view.findViewById(R.id.tv_age_right);
		iv_imgovall_start = (ImageView) view
				.findViewById(R.id.iv_imgovall_start);
		iv_imgovall_end = (ImageView) view.findViewById(R.id.iv_imgovall_end);
		RelativeLayout rl_progress = (RelativeLayout) view
				.findViewById(R.id.rl_progress);
		// The listener sits on the track container, not on the thumbs, and moves whichever thumb
		// is nearer the finger.
		rl_progress.setOnTouchListener(new MyOnTouchListener());
		pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);

		back.setOnClickListener(this);
		ll_finish.setOnClickListener(this);
		ll_reset.setOnClickListener(this);

		seekBarPressures = (SeekBarPressure) view
				.findViewById(R.id.seekBar_tg2);
		// 设置 events
		tagFlowlayout1
				.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
					@Override
					public boolean onTagClick(View view, int position,
							FlowLayout parent) {
						// Single selection: every flag is cleared before the tapped tag is marked.
						// position1 remembers that tag.
						for (int i = 0; i < educationList.size(); i++) {
							educationList.get(i).isSelected = false;
						}
						position1 = position;
						educationList.get(position).isSelected = true;
						// A second tap on the chosen tag unchecks it, and then no education is chosen.
						educationId = ((TagView) view).isChecked() ? educationList.get(position).Id : "0";
						return true;
					}
				});

		// 默认数据
		pbMax = 50;
		// 50 steps give pbMax - 1 = 49 intervals when pbItemWidth is later computed.
		pb_progress.setMax(pbMax);
		// 得到当前的进度
		int progress = pb_progress.getProgress();
		LogUtils.i("进度ssssss", progress + "");

		// A second range input: its low and high values, cut to whole numbers, overwrite the same
		// beginAge and endAge that the drag handler writes, so whichever fires last wins.
		seekBarPressures
				.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

					@Override
					public void onProgressBefore() {
					}

					@Override
					public void onProgressChanged(SeekBarPressure seekBar,
							double progressLow1, double progressHigh1) {
						beginAge = (int) progressLow1 + "";
						LogUtils.i("beginAge", beginAge);
						endAge = (int) progressHigh1 + "";
					}

					@Override
					public void onProgressAfter() {
					}

				});

		if (TextUtils.equals(sexStr, "1")) {
			btn_tab1.setChecked(true);
		} else if (TextUtils.equals(sexStr, "2")) {
			btn_tab2.setChecked(true);
		}

		if (TextUtils.equals(day, "1")) {
			btn_time_tab1.setChecked(true);
		} else if (TextUtils.equals(day, "2")) {
			btn_time_tab2.setChecked(true);
		} else if (TextUtils.equals(day, "3")) {
			btn_time_tab3.setChecked(true);
		}

		// A preset id that is empty or "0" selects no tag. Otherwise each item whose Id matches
		// gets its flag set and educationId takes the preset, before the adapter is built over the
		// list.
		if (!TextUtils.isEmpty(edutionId) && !TextUtils.equals(edutionId, "0")) {
			for (int i = 0; i < educationList.size(); i++) {
				if (edutionId.equals(educationList.get(i).Id)) {
					educationList.get(i).isSelected = true;
					educationId = edutionId;
				}
			}
			edutionTagAdapter = new EdutionTagAdapter(context, educationList);
			tagFlowlayout1.setAdapter(edutionTagAdapter);
		} else {
			edutionTagAdapter = new EdutionTagAdapter(context, educationList);
			tagFlowlayout1.setAdapter(edutionTagAdapter);
		}
	}

	/**
	 * 获取人才学历列表
	 */
	private void getEducationList() {
		// 如果有网络连接
		if (ZmVolley.isNetworkConnect(context)) {
			// Reached only with a network connection; the request posts just the session key.
			Map<String, String> params = new HashMap<>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest(
					"https://api.example/Web_Services.asmx/User014GetEducationList",
					params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取学历列表", response);
							JSONObject obj = JSON.parseObject(response);
							// On Code "200", the Data array is parsed and appended to the current
							// list rather than replacing it; any other code shows the server's
							// Msg. In both cases the adapter is rebuilt over the list.
							if (obj.getString("Code").equals("200")) {
								JSONArray jsonArray = obj.getJSONArray("Data");
								List<EducationList> temp = JSON
										.parseArray(jsonArray.toJSONString(),
												EducationList.class);
								educationList.addAll(temp);

							} else {
								AtyUtils.showShort(context,
										obj.getString("Msg"), false);
							}
							edutionTagAdapter = new EdutionTagAdapter(context,
									educationList);
							tagFlowlayout1.setAdapter(edutionTagAdapter);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Failures are only logged; the list and the tags stay unchanged.
							AtyUtils.e("获取学历列表", error);
						}
					}));
		}
	}

	public void show() {
		// Prevents showing the dialog a second time while it is already visible.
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
			// 清空性别和时间的选择
			btn_tab1.setChecked(false);
			// Unchecking fires onCheckedChanged with isChecked false, which that method ignores,
			// so the fields are cleared explicitly below.
			btn_tab2.setChecked(false);
			btn_time_tab1.setChecked(false);
			btn_time_tab2.setChecked(false);
			btn_time_tab3.setChecked(false);

			// 取消选中
			for (int i = 0; i < educationList.size(); i++) {
				educationList.get(i).isSelected = false;
			}
			// Redraws the tags so the cleared flags show; initDialog always sets edutionTagAdapter
			// before any click can arrive.
			edutionTagAdapter.notifyDataChanged();

			// 进度归0
			pb_progress.setProgress(0);
			// 所有的值都归0
			sex = "0";
			beginAge = "0";
			endAge = "0";
			dataTime = "0";
			educationId = "0";

			// 重置seekbar的位置
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_imgovall_start
					.getLayoutParams();
			// The thumbs go back to the track ends and the labels back to 20 and 70 years, the
			// same values the drag formulas give at zero steps.
			layoutParams.leftMargin = 0;
			layoutParams.topMargin = 7;
			iv_imgovall_start.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams leftTextLayoutParams = (RelativeLayout.LayoutParams) tv_age_left
					.getLayoutParams();
			leftTextLayoutParams.leftMargin = 0;
			tv_age_left.setLayoutParams(leftTextLayoutParams);

			layoutParams = (RelativeLayout.LayoutParams) iv_imgovall_end
					.getLayoutParams();
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 7;
			iv_imgovall_end.setLayoutParams(layoutParams);
			leftTextLayoutParams = (RelativeLayout.LayoutParams) tv_age_right
					.getLayoutParams();
			leftTextLayoutParams.rightMargin = 0;
			tv_age_right.setLayoutParams(leftTextLayoutParams);

			tv_age_left.setText("20岁");
			tv_age_right.setText("70岁");

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) v_right_pb
					.getLayoutParams();
			// A zero width matches the right thumb's zero right margin.
			rlp.width = 0;
			v_right_pb.setLayoutParams(rlp);
			break;

		case R.id.ll_finish:
			// With no listener set, finish still dismisses without reporting anything.
			if (onGetReplyCommitPwdtListener != null) {
				onGetReplyCommitPwdtListener.onGetCommit1(sex, educationId,
						dataTime, beginAge, endAge);
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	public void setOnCommitPwdListener(
			CommitPwdListener1 onGetCommitPwdListener) {
		this.onGetReplyCommitPwdtListener = onGetCommitPwdListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is handled. Unchecking never changes a field, so a value
		// stays until another button is checked or reset clears it.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_tab1:
				sex = "1";
				break;
			case R.id.btn_tab2:
				sex = "2";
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

	/**
	 * Turns touches on the track container into a two-thumb age slider. The nearer thumb follows
	 * the finger, the bar, labels, beginAge and endAge are kept in step, and the thumb snaps to a
	 * whole step on release.
	 */
	class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Stops an ancestor, such as a scrolling container, from taking over the drag.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			int x = (int) event.getX();
			// Clamps x so a thumb's centre stays half a thumb inside either end: with dp_18 = 54
			// px and a 1000 px track, x stays within 27 to 973.
			if (x < dp_18 / 2) {
				x = dp_18 / 2;
			}

			if (rl_lengh == 0) {
				rl_lengh = v.getWidth();
			}
			if (x > rl_lengh - dp_18 / 2) {
				x = rl_lengh - dp_18 / 2;
			}
			if (pbItemWidth == 0) {
				// Example: (1000 - 54) / 49 = 19 px per step with integer division; the 15 px left
				// over is dropped.
				pbItemWidth = (rl_lengh - dp_18) / (pbMax - 1);
			}

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_imgovall_start
					.getLayoutParams();
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_imgovall_end
					.getLayoutParams();

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) v_right_pb
					.getLayoutParams();

			// 离触点较近的一端被拖动
			float leftDis = layoutParams.leftMargin + dp_18 / 2;
			float rightDis = rl_lengh - layoutParams2.rightMargin - dp_18 / 2;
			boolean left;
			if (Math.abs(x - leftDis) <= Math.abs(rightDis - x)) {
				left = true;
			} else {
				left = false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (left) {
					// The left thumb may not go past two thumb widths from the right end.
					if (x > rl_lengh - dp_18 * 2) {
						x = rl_lengh - dp_18 * 2;
					}
					// Rounds to the nearest step. With x = 300, 273 / 19 gives 14 steps with 7 px
					// left, under half a step. So the bar shows 14, beginAge is "34" and the
					// thumb's left margin is 273.
					int progress = (x - dp_18 / 2) / pbItemWidth;
					int offset = (x - dp_18 / 2) % pbItemWidth;
					if (offset > pbItemWidth / 2) {
						progress++;
					}
					pb_progress.setProgress(progress);
					layoutParams.leftMargin = x - dp_18 / 2;
					iv_imgovall_start.setLayoutParams(layoutParams);
					beginAge = (progress + 20) + "";
					tv_age_left.setText((progress + 20) + "岁");
					RelativeLayout.LayoutParams leftTextLayoutParams = (RelativeLayout.LayoutParams) tv_age_left
							.getLayoutParams();
					// Centres the label on the finger, using the width of the step-number text.
					leftTextLayoutParams.leftMargin = (int) (x - tv_age_left
							.getPaint().measureText(progress + "") / 2);
					tv_age_left.setLayoutParams(leftTextLayoutParams);
				} else {
					// The right thumb may not go past two thumb widths from the left end.
					if (x < dp_18 * 2) {
						x = dp_18 * 2;
					}
					// Distance from the track's right end to the thumb centre, less half a thumb;
					// it sets both the thumb's right margin and the cover width.
					int rightD = rl_lengh - dp_18 / 2 - x;
					layoutParams2.rightMargin = rightD;
					iv_imgovall_end.setLayoutParams(layoutParams2);
					rlp.width = rightD;
					v_right_pb.setLayoutParams(rlp);

					// With x = 800, rightD = 1000 - 27 - 800 = 173, which is 9 steps with 2 px
					// over, so the label reads "61岁". During the drag endAge holds the step count
					// 9.
					int rightProgress = rightD / pbItemWidth;
					int rightOffset = rightD % pbItemWidth;
					if (rightOffset > pbItemWidth / 2) {
						rightProgress++;
					}
					endAge = rightProgress + "";
					String rightText = (70 - rightProgress) + "岁";
					tv_age_right.setText(rightText);
					RelativeLayout.LayoutParams rightTextLayoutParams = (RelativeLayout.LayoutParams) tv_age_right
							.getLayoutParams();
					rightTextLayoutParams.rightMargin = (int) (rightD
							+ dp_18
							/ 2 - tv_age_right.getPaint()
							.measureText(rightText) / 2);
					// Keeps the label from being pushed past the right edge when the thumb is near
					// it.
					if (rightTextLayoutParams.rightMargin < 0) {
						rightTextLayoutParams.rightMargin = 0;
					}
					tv_age_right.setLayoutParams(rightTextLayoutParams);
				}

				// Reports a click for accessibility, since the touch is consumed here.
				v.performClick();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// 松手时对齐到最近的刻度
				if (left) {
					if (x > rl_lengh - dp_18 * 2) {
						x = rl_lengh - dp_18 * 2;
					}
					// Same division as the drag, but the thumb moves onto a step boundary: 273 px
					// snaps to 14 × 19 = 266 px. An offset above half a step moves it to the next
					// boundary, while beginAge keeps the rounded-down count.
					int progress = (x - dp_18 / 2) / pbItemWidth;
					int offset = (x - dp_18 / 2) % pbItemWidth;
					if (offset <= pbItemWidth / 2) {
						x = progress * pbItemWidth;
					} else {
						x = (progress + 1) * pbItemWidth;
					}
					layoutParams.leftMargin = x;
					iv_imgovall_start.setLayoutParams(layoutParams);
					beginAge = (progress + 20) + "";
					tv_age_left.setText((progress + 20) + "岁");
					RelativeLayout.LayoutParams leftTextLayoutParams = (RelativeLayout.LayoutParams) tv_age_left
							.getLayoutParams();
					// Half a thumb is added here because x is now the left margin rather than the
					// finger position.
					leftTextLayoutParams.leftMargin = (int) (x + dp_18 / 2 - tv_age_left
							.getPaint().measureText(progress + "") / 2);
					tv_age_left.setLayoutParams(leftTextLayoutParams);
					LogUtils.i("右边边", progress + beginAge);
				} else {
					if (x < dp_18 * 2) {
						x = dp_18 * 2;
					}
					int rightProgress = (rl_lengh - dp_18 / 2 - x)
							/ pbItemWidth;
					int offset = (rl_lengh - dp_18 / 2 - x) % pbItemWidth;
					if (offset > pbItemWidth / 2) {
						rightProgress++;
					}
					// The right thumb and the cover snap to a whole number of steps from the right
					// end: 9 steps gives 171 px, and endAge becomes "61".
					layoutParams2.rightMargin = pbItemWidth * rightProgress;
					iv_imgovall_end.setLayoutParams(layoutParams2);

					rlp.width = pbItemWidth * rightProgress;
					v_right_pb.setLayoutParams(rlp);

					endAge = 70 - rightProgress + "";

					String rightText = (70 - rightProgress) + "岁";
					tv_age_right.setText(rightText);
					RelativeLayout.LayoutParams rightTextLayoutParams = (RelativeLayout.LayoutParams) tv_age_right
							.getLayoutParams();
					rightTextLayoutParams.rightMargin = (int) (rightProgress
							* pbItemWidth + dp_18 / 2 - tv_age_right.getPaint()
							.measureText(rightText) / 2);
					if (rightTextLayoutParams.rightMargin < 0) {
						rightTextLayoutParams.rightMargin = 0;
					}
					tv_age_right.setLayoutParams(rightTextLayoutParams);
					LogUtils.i("左边", rightProgress + "");

				}
				v.performClick();
				break;

			}
			// Always consumes the event, so this listener keeps receiving the rest of the gesture.
			return true;
		}

	}

	/**
	 * 提交筛选条件的监听
	 */
	public interface CommitPwdListener1 {
		/**
		 * Gets the five filter strings in this order; each starts as "0", and the age values come
		 * from whichever age input fired last.
		 */
		void onGetCommit1(String sex, String educationId, String dataTime,
				String beginAge, String endAge);

	}

}
