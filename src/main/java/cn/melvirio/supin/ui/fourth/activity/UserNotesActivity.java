/*
 * Shows one user's resume in read-only form. The title comes from the "name" launch extra.
 * initData fetches the resume with the session key and, on Code "200", turns the first Data
 * element into a UserNote. setViewData then fills the labelled text lines, the three history lists
 * and the album grid. Tapping an album image opens a viewer with the full image list. A result for
 * request code 0 appends the returned photo paths to the own-photo grid.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.ShowImageListActivity;
import cn.melvirio.supin.adapter.GridNetImageAdapter1;
import cn.melvirio.supin.adapter.UserShoolAdapter;
import cn.melvirio.supin.adapter.UserTrainAdapter;
import cn.melvirio.supin.adapter.UserWorkAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.UserNote;
import cn.melvirio.supin.weight.NoScrollListView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserNotesActivity extends BaseActivity {
	private NoScrollListView school_listview;
	private NoScrollListView work_listview;
	private NoScrollListView train_listview;
	private PhotoPickerGridView gv_pic;// 自己的相册
	private NoScrollImageGridView gv_user_photo_album;// 添加的相册
	/**
	 * Title text read from the launch Intent; it stays null when the "name" extra is absent.
	 */
	private String name;
	private TextView tv_user_name;// 姓名
	private TextView tv_user_sex;// 性别
	private TextView tv_user_age;// 年龄
	private TextView tv_user_nation;// 民族
	private TextView tv_record_school;// 学历
	private TextView tv_user_status;// 目前状态
	private TextView tv_user_area;// 所在区域
	private TextView tv_user_hope_work;// 期望职位
	private TextView tv_user_love;// 爱好特长：
	private TextView tv_user_natural_certificate;// 自然认证信息
	private TextView tv_user_school_time;// 上学时间
	private TextView tv_user_school_name;// 学校名称：
	private TextView tv_user_about_success;// 所获奖项：
	private TextView tv_user_work_time;// 工作时间
	private TextView tv_user_work_name;// 任职单位
	private TextView tv_user_work_content;// 工作内容
	private TextView tv_user_train_time;// 培训时间
	private TextView tv_user_train_name;// 培训机构
	private TextView tv_user_train_content;// 培训内容

	@Override
	public void initIntent(Intent intent) {
		name = intent.getStringExtra("name");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// The title is built from name, so initIntent must already have run when the title bar is
		// created; otherwise the title would be null.
		return new DefaultTitlebar.Builder(mActivity).setBackImage(
				R.drawable.back_white).setTitle(name).setTitlebarColor(
				getResources().getColor(R.color.colorTheme)).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_user_notes);
	}

	@Override
	public void initView() {
		school_listview = (NoScrollListView) findViewById(R.id.school_listview);
		work_listview = (NoScrollListView) findViewById(R.id.work_listview);
		train_listview = (NoScrollListView) findViewById(R.id.train_listview);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
		tv_user_age = (TextView) findViewById(R.id.tv_user_age);
		tv_user_nation = (TextView) findViewById(R.id.tv_user_nation);
		tv_record_school = (TextView) findViewById(R.id.tv_record_school);
		tv_user_status = (TextView) findViewById(R.id.tv_user_status);
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);
		tv_user_hope_work = (TextView) findViewById(R.id.tv_user_hope_work);
		tv_user_school_time = (TextView) findViewById(R.id.tv_user_school_time);
		tv_user_school_name = (TextView) findViewById(R.id.tv_user_school_name);
		tv_user_about_success = (TextView) findViewById(R.id.tv_user_about_success);
		tv_user_work_time = (TextView) findViewById(R.id.tv_user_work_time);
		tv_user_work_name = (TextView) findViewById(R.id.tv_user_work_name);
		tv_user_work_content = (TextView) findViewById(R.id.tv_user_work_content);
		tv_user_train_time = (TextView) findViewById(R.id.tv_user_train_time);
		tv_user_train_name = (TextView) findViewById(R.id.tv_user_train_name);
		tv_user_train_content = (TextView) findViewById(R.id.tv_user_train_content);
		tv_user_love = (TextView) findViewById(R.id.tv_user_love);
		tv_user_natural_certificate = (TextView) findViewById(R.id.tv_user_natural_certificate);
		gv_pic = (PhotoPickerGridView) findViewById(R.id.gv_pic);
		// Passes a maximum of 3 to the own-photo grid before any photos are added to it.
		gv_pic.setMax(3);
		gv_user_photo_album = (NoScrollImageGridView) findViewById(R.id.gv_user_photo_album);
		gv_user_photo_album
				.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int action) {
						// Touches that hit no image cell are answered with false for every action.
						return false;
					}
				});

	}

	@Override
	public void initData() {
		// Without a network connection no request is sent and no message is shown, so the screen
		// keeps whatever the layout shows.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			// The progress dialog opened here is closed in both the success and the error
			// listener, so each callback path has to call dismissDialog.
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/User029PreviewResume      ", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取简历信息", response);
							dismissDialog();
							JSONObject obj = JSON.parseObject(response);
							// Only a Code of "200" counts as success; any other code shows the
							// server's Msg text as a short message instead of filling the views.
							if (obj.getString("Code").equals("200")) {
								// Only the first object of the Data array is used. It is
								// serialized again and parsed into UserNote so that fastjson maps
								// the JSON keys onto the bean's fields by name.
								JSONObject jsonObject = obj.getJSONArray("Data")
										.getJSONObject(0);
								UserNote bean = JSON.parseObject(jsonObject.toJSONString(), UserNote.class);
								if (bean != null) {
									setViewData(bean);
								}
							} else {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							// Request failures are only logged; the user sees the dialog close and
							// the fields stay empty.
							AtyUtils.e("获取用户信息", error);
						}
					}));
		}
	}

	/**
	 * Each text line is a grey HTML label followed by the raw value, so Name "Li" gives "<font
	 * color='#bbbbbb'>姓名：</font>Li" and renders as a grey label then the name; a null value is
	 * concatenated as the text "null".
	 */
	protected void setViewData(final UserNote bean) {
		tv_user_name.setText(Html.fromHtml("<font color='#bbbbbb'>姓名：</font>"
				+ bean.BaseData.Name));
		tv_user_sex.setText(Html.fromHtml("<font color='#bbbbbb'>性别：</font>"
				+ bean.BaseData.Sex));
		tv_user_age.setText(Html.fromHtml("<font color='#bbbbbb'>年龄：</font>"
				+ bean.BaseData.Age));
		tv_user_nation.setText(Html.fromHtml("<font color='#bbbbbb'>民族：</font>"
				+ bean.BaseData.Nation));
		tv_record_school.setText(Html
				.fromHtml("<font color='#bbbbbb'>学历：</font>"
						+ bean.BaseData.Education));
		tv_user_status.setText(Html
				.fromHtml("<font color='#bbbbbb'>目前状态：</font>"
						+ bean.BaseData.Status));
		tv_user_area.setText(Html
				.fromHtml("<font color='#bbbbbb'>所在区域：</font>"
						+ bean.BaseData.Area));
		tv_user_hope_work.setText(Html
				.fromHtml("<font color='#bbbbbb'>期望职位：</font>"
						+ bean.BaseData.Expect));
		tv_user_love.setText(Html
				.fromHtml("<font color='#bbbbbb'>爱好特长：</font>"
						+ bean.Specialty));
		// Each history list gets a fresh adapter over the matching list from the bean, so calling
		// this again replaces the old rows rather than appending.
		school_listview.setAdapter(new UserShoolAdapter(mActivity,
				bean.EduHistory));
		work_listview.setAdapter(new UserTrainAdapter(mActivity,
				bean.WorkHistory));
		train_listview.setAdapter(new UserWorkAdapter(mActivity,
				bean.TrainHistory));

		// ImageList is read without a null check, so it must be present. An empty array leaves the
		// album grid with no adapter and no click handler.
		String[] imageList = bean.ImageList;
		if (imageList.length > 0) {
			// The array is copied into a List because the grid adapter takes a List of image URLs.
			List<String> images = new ArrayList<String>();
			for (int i = 0; i < imageList.length; i++) {
				images.add(imageList[i]);
			}
			gv_user_photo_album.setAdapter(new GridNetImageAdapter1(mActivity, images));
			gv_user_photo_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The viewer gets the tapped index and the whole array as a JSON string; with
					// three images, tapping the second sends position 1 and all three URLs.
					startActivity(new Intent(mActivity,ShowImageListActivity.class).putExtra("position",position).putExtra("ImageList", JSON.toJSONString(bean.ImageList)));
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK and a non-null Intent is handled; the "select_result"
		// string list is appended to the own-photo grid.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("select_result");
			gv_pic.addPhotos(photos);
		}
	}
}
