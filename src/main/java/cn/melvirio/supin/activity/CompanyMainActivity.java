/*
 * Shows a paged, filterable job list under an image banner and opens a job or company detail
 * screen when an item is tapped. initData wires the adapter and the filter dialog, then starts
 * three separate requests: the first job page, the industry dictionary and the banner images.
 * Every job fetch goes through getData, which reads the shared filters (field, area, day,
 * industry, mineType, cityId) and pageIndex. refreshData resets the page and the list, loadMore
 * moves to the next page, and the sort tabs and the dialog's onGetCommit change a filter and then
 * call refreshData. Results are appended to list, which the adapter shares, so refreshData clears
 * it before each reload.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.adapter.JobAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.bean.BannerBean;
import cn.melvirio.supin.bean.ExpectIndustryBwan;
import cn.melvirio.supin.bean.JobBean;
import cn.melvirio.supin.dialog.CommitTradePwdDialog;
import cn.melvirio.supin.popuwin.SelectCategoryPop;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.LogUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.NoScrollListView;
import cn.melvirio.supin.weight.RollViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CompanyMainActivity extends BaseActivity implements View.OnClickListener,
		CommitTradePwdDialog.CommitPwdListener {

	private String mineType;// 进入模块的选择类型
	private SelectCategoryPop selectPop;
	private TextView tv_tab_sort1, tv_tab_sort2, tv_tab_sort3, tv_tab_sort4;
	private NoScrollListView listview;
	private List<JobBean> list = new ArrayList<JobBean>();
	private JobAdapter adapter;
	/**
	 * Page number sent as pageIndex, starting at 1. loadMore raises it before fetching, and a
	 * failed or empty fetch past page 1 lowers it again, so the next pull-up asks for the same
	 * page.
	 */
	private int pageIndex = 1;
	private String type = "0";
	private String industry = "0";
	private String area = "0";
	private String day = "0";
	/**
	 * Sort key sent as field. The first three tabs set it to "1", "2" or "3", and it starts at "1"
	 * to match the first tab's highlight.
	 */
	private String field = "1";
	private CommitTradePwdDialog dialog;
	private RollViewPager vp_banner;
	private PullToRefreshScrollView ss_cre;
	private LinearLayout ll_banner_point;
	private LinearLayout layout1;
	private String cityId;

	@Override
	public void initIntent(Intent intent) {
		// mineType is the starting type filter sent with every job request, and it is also passed
		// to the filter dialog. cityId is sent unchanged as city.
		mineType = getIntent().getStringExtra("selectType");
		cityId =getIntent().getStringExtra("cityId");
	}
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white).setTitle("").setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_company_main);
	}

	@Override
	public void initView() {
		super.initView();
		listview = (NoScrollListView) findViewById(R.id.listview);
		tv_tab_sort1 = (TextView) findViewById(R.id.tv_tab_sort1);
		tv_tab_sort2 = (TextView) findViewById(R.id.tv_tab_sort2);
		tv_tab_sort3 = (TextView) findViewById(R.id.tv_tab_sort3);
		tv_tab_sort4 = (TextView) findViewById(R.id.tv_tab_sort4);
		tv_tab_sort1.setOnClickListener(this);
		tv_tab_sort2.setOnClickListener(this);
		tv_tab_sort3.setOnClickListener(this);
		tv_tab_sort4.setOnClickListener(this);
		vp_banner = (RollViewPager) findViewById(R.id.vp_banner);
		ll_banner_point = (LinearLayout) findViewById(R.id.ll_banner_point);
		ss_cre = (PullToRefreshScrollView) findViewById(R.id.s_scroll);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setFocusable(true);
		layout1.setFocusableInTouchMode(true);
		layout1.requestFocus();
		// BOTH turns on the two gestures handled below: pulling down reloads from page 1, and
		// pulling up appends the next page.
		ss_cre.setMode(PullToRefreshBase.Mode.BOTH);
		ss_cre.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadMore();
			}
		});
	}

	protected void loadMore() {
		pageIndex++;
		getData();
	}

	/**
	 * The shared list is cleared and the adapter notified before the request, so old rows
	 * disappear at once instead of mixing with the new first page.
	 */
	private void refreshData() {
		list.clear();
		pageIndex = 1;
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
		getData();
	}

	private void getData() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()) {
				params.put("sessionKey",MyApplication.sessionKey );
			}else{
				params.put("sessionKey","");
			}
			params.put("pageIndex", pageIndex + "");
			params.put("pageSize", "10");
			params.put("area", area);
			params.put("day", day);
			params.put("industry", industry);
			params.put("type", mineType);
			params.put("position", "");
			params.put("longitude", MyApplication.longitude + "");
			params.put("latitude", MyApplication.latitude + "");
			params.put("field", field);
			params.put("city", cityId);
			ShowDialog("");
			// 日志中不输出会话密钥
			Map<String, String> logParams = new HashMap<String, String>(params);
			logParams.remove("sessionKey");
			LogUtils.i("参数", logParams.toString());
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter012Find", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取职位了表数据", response);
						dismissDialog();
						// The pull indicator is stopped before parsing, so it closes even when the
						// reply holds no rows.
						ss_cre.onRefreshComplete();
						
						JSONObject obj = JSON.parseObject(response);
						
						// On success only the first element's DataList is read, and its rows are
						// added after the existing ones, so earlier pages stay on screen.
						if (obj.getString("Code").equals("200")) {
							JSONArray jsonArray = obj.getJSONArray("Data")
									.getJSONObject(0).getJSONArray("DataList");
							List<JobBean> temp = JSON.parseArray(
									jsonArray.toJSONString(), JobBean.class);
							list.addAll(temp);
							// The adapter must exist by this point, which holds because initData
							// creates it before the first refreshData.
							adapter.setDaata(list);
						} else {
							// A non-200 code with an empty list means the first page had nothing.
							// With rows already shown, it means there is no further page, so the
							// increment from loadMore is undone: pageIndex 4 drops back to 3, and
							// the next pull-up asks for page 4 again.
							if (list.size()==0) {
								ToastUtils.showToast(mActivity, "暂无数据");
							}else{
								if (pageIndex > 1) pageIndex--;
								ToastUtils.showToast(mActivity, "已加载全部");
							}
						}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							ss_cre.onRefreshComplete();
							// This is the same rollback as for a non-200 reply, so a page that
							// failed is requested again on the next pull-up.
							if (pageIndex > 1) pageIndex--;
							AtyUtils.i("获取发现信息", error.toString());
						}
					}));
		} else {
			// With no network no request is sent, but the spinner is still stopped and the page
			// increment is undone.
			ss_cre.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
		}
	}

	@Override
	public void initData() {
		// The adapter is built on the same list object that getData fills. It is created before
		// refreshData so the response handler finds it.
		adapter = new JobAdapter(mActivity, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly, which lines up with the adapter's rows because
				// both use the same list.
				startActivity(new Intent(mActivity,WorkDetailActivity.class).putExtra("id", list.get(position).Id));
			}
		});
		selectPop = new SelectCategoryPop(mActivity);
		// The dialog gets the type from the intent, and the user's choices come back through
		// onGetCommit.
		dialog = new CommitTradePwdDialog(mActivity, mineType);
		dialog.setOnCommitPwdListener(this);
		refreshData();
		getDictIndustry();
		getBannerList();
	}

	/**
	 * Filled by getBannerList and read by the pager adapter each time it builds a page. Entries
	 * are only appended, never cleared.
	 */
	final List<BannerBean> bannerList = new ArrayList<BannerBean>();

	private void getBannerList() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()) {
				params.put("sessionKey",MyApplication.sessionKey );
			}else{
				params.put("sessionKey","");
			}
			params.put("bannerType", "3");
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter005GetBanner ", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取轮播图数据", response);
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getString("Code").equals("200")) {
							JSONArray jsonArray = obj.getJSONArray("Data");
							List<BannerBean> temp = JSON.parseArray(jsonArray.toJSONString(), BannerBean.class);
							bannerList.addAll(temp);
						}
						// This runs on any reply, including a non-200 one, so the dots and the
						// pager are set up with whatever bannerList holds, possibly zero pages.
						// The error path does not call it.
						initBanner();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							ToastUtils.showToast(mActivity, error.toString());
						}
					}));
		}
	}

	protected void initBanner() {
		// The dot count and getCount below both come from bannerList.size(), so they always match.
		vp_banner.initPointList(bannerList.size(), ll_banner_point);
		vp_banner.setMyAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv = new ImageView(mActivity);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(bannerList.get(position).ImageUrl, iv);
				container.addView(iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a link type of "1" opens a company detail for DataId. Taps on any
						// other banner do nothing.
						if (bannerList.get(position).EnumBannerLink.equals("1")) {
							startActivity(new Intent(mActivity, CompanyDetailActivity.class).putExtra("id",bannerList.get(position).DataId));
						}
					}
				});
				return iv;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return (view == object);
			}

			@Override
			public int getCount() {
				return bannerList.size();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_sort1:
			field = "1";
			refreshData();
			setColor(tv_tab_sort1, tv_tab_sort2, tv_tab_sort3, tv_tab_sort4);

			break;
		case R.id.tv_tab_sort2:
			field = "2";
			refreshData();
			setColor(tv_tab_sort2, tv_tab_sort1, tv_tab_sort3, tv_tab_sort4);

			break;
		case R.id.tv_tab_sort3:
			field = "3";
			refreshData();
			setColor(tv_tab_sort3, tv_tab_sort1, tv_tab_sort2, tv_tab_sort4);

			break;

		// The fourth tab leaves field unchanged. It opens the filter dialog instead, and the
		// reload waits until the dialog calls onGetCommit.
		case R.id.tv_tab_sort4:
			if (dialog != null) {
				dialog.show();
			}
			setColor(tv_tab_sort4, tv_tab_sort1, tv_tab_sort2, tv_tab_sort3);

			break;
		}
	}

	/**
	 * Gives tv1 the theme color and the other three grey, so each caller passes the tapped tab
	 * first.
	 */
	private void setColor(TextView tv1, TextView tv2, TextView tv3,
			TextView tv4) {
		tv1.setTextColor(mActivity.getResources().getColor(R.color.colorTheme));
		tv2.setTextColor(mActivity.getResources().getColor(
				R.color.color_darker_grays));
		tv3.setTextColor(mActivity.getResources().getColor(
				R.color.color_darker_grays));
		tv4.setTextColor(mActivity.getResources().getColor(
				R.color.color_darker_grays));
	}

	/**
	 * Called by the filter dialog. It replaces all four filters at once, with typeId going into
	 * mineType and data into day, then reloads from page 1.
	 */
	@Override
	public void onGetCommit(String typeId, String industryId, String data,
			String areaId) {
		industry = industryId;
		area = areaId;
		mineType = typeId;
		day = data;
		refreshData();
	}

	/**
	 * Appended to on each successful getDictIndustry reply; initData triggers that request once.
	 */
	private List<ExpectIndustryBwan> industryList = new ArrayList<ExpectIndustryBwan>();

	// 获取期望行业
	private void getDictIndustry() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()) {
				params.put("sessionKey",MyApplication.sessionKey );
			}else{
				params.put("sessionKey","");
			}
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter006GetDictIndustry  ",params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取期望行业", response);
						dismissDialog();

						JSONObject obj = JSON.parseObject(response);

						if (obj.getString("Code").equals("200")) {
							JSONArray array = obj.getJSONArray("Data");
							List<ExpectIndustryBwan> temp = JSON.parseArray(
									array.toJSONString(),
									ExpectIndustryBwan.class);
							industryList.addAll(temp);
						}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("获取发现信息", error.toString());
						}
					}));
		}
	}

	

}
