/*
 * Screen for choosing a city, which is returned to the caller as city and cityId extras. A header
 * on the list shows the current city from the intent, the located city held in MyApplication and a
 * nationwide option. Below it, the full city list is fetched from the server, turned into Sort
 * entries, ordered with PinyinComparator and shown through SortAdapter. Pressing a letter on the
 * side bar scrolls the list to that letter's first city, offset by the header rows. Tapping a
 * city, the located city or the nationwide option sets RESULT_OK and finishes.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.side.SideBar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.CityListbean;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.slide.PinyinComparator;
import cn.melvirio.supin.weight.slide.Sort;
import cn.melvirio.supin.weight.slide.SortAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SwitchCityActivity extends BaseActivity implements
		View.OnClickListener, SideBar.OnPressDownLetterListener, SortAdapter.OnSortItemClickListener {

	private LinearLayout ll_locaton_city;
	private TextView tv_current_city;
	private TextView tv_location_city;
	private TextView tv_country;// 全国
	private TextView tv_dialog;
	private TextView tv_city_now;
	private SideBar sidebar_citys;
	private ListView lv_citys;
	private SortAdapter adapter;

	/**
	 * Filled only by the response in getCurrentCity. The nationwide choice returns the literal "0"
	 * instead.
	 */
	private String cityId = "";// 城市id 为0时就是全国 当前城市id需要访问接口获取
	private String city;// 所在城市

	/**
	 * Number of list headers. It is needed because ListView positions count the header view before
	 * the first city.
	 */
	private int topCount;
	/**
	 * Filled on a successful list response and sorted in place before it is handed to the adapter.
	 */
	private List<Sort> sortList = new ArrayList<Sort>();

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white).setTitle("切换城市")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_switch_city);
		StatusBarUtils.setWindowStatusBarColor(mActivity,
				ContextCompat.getColor(mActivity, R.color.colorTheme));
	}

	@Override
	public void initView() {
		super.initView();
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		tv_city_now = (TextView) findViewById(R.id.tv_city_now);
		sidebar_citys = (SideBar) findViewById(R.id.sidebar_citys);
		lv_citys = (ListView) findViewById(R.id.lv_citys);

		// The side bar shows the pressed letter in tv_dialog.
		sidebar_citys.setDialogView(tv_dialog);
		sidebar_citys.setOnPressDownLetterListener(this);

		View view = getLayoutInflater().inflate(R.layout.view_city_header, null);
		tv_current_city = (TextView) view.findViewById(R.id.tv_current_city);
		tv_location_city = (TextView) view.findViewById(R.id.tv_location_city);
		ll_locaton_city = (LinearLayout) view.findViewById(R.id.ll_locaton_city);
		tv_country = (TextView) view.findViewById(R.id.tv_country);

		tv_country.setOnClickListener(this);
		ll_locaton_city.setOnClickListener(this);
		tv_location_city.setOnClickListener(this);

		// The header is added before any adapter is set, and topCount is read right after so it
		// includes this header.
		lv_citys.addHeaderView(view);
		topCount = lv_citys.getHeaderViewsCount();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		tv_location_city.setText(MyApplication.city);

		// The request is asynchronous, so the list appears only when the response arrives; the
		// header text below is set immediately.
		getCityList();

		tv_current_city.setText("当前城市：" + city);
	}

	/**
	 * Looks up the server id for the current city name. A Code of "200" takes the Id of the first
	 * element in Data, any other code shows Msg as a toast, and network errors get no handling.
	 */
	private void getCurrentCity() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("sessionKey", MyApplication.sessionKey);
		params.put("name", city);
		ZmVolley.request(new ZmStringRequest("https://api.jobs-service.example/Web_Services.asmx/Inter001GetCurrentCity",
				params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AtyUtils.i("获取当前城市", response);
						JSONObject jsonObject = JSON.parseObject(response);
						// Code is compared as a string, not a number.
						if (jsonObject.getString("Code").equals("200")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("Data");
							JSONObject jsonObject2 = jsonArray.getJSONObject(0);
							cityId = jsonObject2.getString("Id");
						} else {
							ToastUtils.showToast(mActivity,
									jsonObject.getString("Msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}));
	}

	private void getCityList() {
		// Without a network connection no request is made, and the list stays empty apart from the
		// header.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", "");
			params.put("name", "");
			ZmVolley.request(new ZmStringRequest("https://api.jobs-service.example/Web_Services.asmx/Inter004GetAllCity", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取城市列表", response);
							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getString("Code").equals("200")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("Data");
								// Each city object is mapped to a Sort that keeps only its Id and
								// Name.
								List<CityListbean> list = JSON.parseArray(
										jsonArray.toJSONString(),
										CityListbean.class);
								for (int i = 0; i < list.size(); i++) {
									CityListbean cityListbean = list.get(i);
									sortList.add(new Sort(cityListbean.Id,cityListbean.Name));
								}
								// Sorting comes before adapter creation, so the adapter receives
								// the cities already in pinyin order.
								Collections.sort(sortList,new PinyinComparator());
								adapter = new SortAdapter(mActivity,sortList);
								adapter.setOnSortItemClickListener(SwitchCityActivity.this);
								lv_citys.setAdapter(adapter);
							} else {
								ToastUtils.showToast(mActivity, jsonObject.getString("Msg"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							AtyUtils.e("获取用户信息", volleyError);
						}
					}));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the located-city row and its label return the city and id held in MyApplication.
		case R.id.ll_locaton_city:
		case R.id.tv_location_city:
			Intent intent = new Intent();
			intent.putExtra("city", MyApplication.city);
			intent.putExtra("cityId", MyApplication.cityId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_country:
			Intent intent1 = new Intent();
			intent1.putExtra("city", "全国");
			// Nationwide is returned as the fixed name 全国 with id "0".
			intent1.putExtra("cityId", "0");
			setResult(RESULT_OK, intent1);
			finish();
			break;
		}
	}

	@Override
	public void onPressDownLetter(int position, String letter) {
		int section = -1;
		if (adapter != null) {
			// Only the first character of the letter is used. A section of -1 leaves the list
			// where it is.
			section = adapter.getPositionForSection(letter.charAt(0));
		}
		if (section != -1 && lv_citys != null) {
			// Example: with one header and the letter's first city at adapter position 4, the list
			// selects row 5.
			lv_citys.setSelection(topCount + section);
		}
	}

	@Override
	public void onSortItemClick(int position, String letter, Sort sort) {
		// A null entry is ignored and the screen stays open.
		if (sort != null) {
			Intent intent = new Intent();
			intent.putExtra("city", sort.title);
			intent.putExtra("cityId", sort.id);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
