/*
 * Drives a home screen built from a pull-to-refresh scroll view that holds a rotating banner, four
 * category tabs and a paged job list. initData binds the adapter to the shared job list, sends the
 * banner requests and fetches the hotline number. getData loads jobs for the current pageIndex and
 * cityId; refreshData resets it to page 1 and loadMore moves it forward one page. The city comes
 * either from setCity, whose location name getCurrentCity turns into an id before refreshing, or
 * from the picker result in onActivityResult. After each touch, a Handler samples the scroll
 * position to tint the title bar, and tab clicks are routed by the memberType read in onResume.
 */
package cn.melvirio.supin.ui.first;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.CompanyDetailActivity;
import cn.melvirio.supin.activity.CompanyMainActivity;
import cn.melvirio.supin.activity.SearchActivity;
import cn.melvirio.supin.activity.SwitchCityActivity;
import cn.melvirio.supin.adapter.JobAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseFragment;
import cn.melvirio.supin.bean.BannerBean;
import cn.melvirio.supin.bean.JobBean;
import cn.melvirio.supin.dialog.CallPhoneDialog;
import cn.melvirio.supin.listener.HintDialogListener;
import cn.melvirio.supin.ui.second.SecondFragment;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.SpUtils;
import cn.melvirio.supin.utils.StatusBarUtils;
import cn.melvirio.supin.utils.ToastUtils;
import cn.melvirio.supin.weight.NoScrollListView;
import cn.melvirio.supin.weight.RollViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FirstFragment extends BaseFragment implements OnClickListener {

	private PullToRefreshScrollView ss_cre;// 下拉刷新
	private ScrollView mScroll;
	/**
	 * Last scroll offset seen by the handler; two equal reads in a row mean scrolling has settled
	 * and polling stops.
	 */
	private int lastScrollY;
	private NoScrollListView listview;// 装有列表的那个容器
	private RollViewPager vp_banner;
	private TextView tv_city;
	private LinearLayout title, layout1,ll_banner_point;
	/**
	 * The touch listener sends and cancels messages with this what-code; the handler's own
	 * follow-ups come from obtainMessage() with what 0, so removeMessages(CHECK_STATE) does not
	 * match them.
	 */
	private final int CHECK_STATE = -1;
	private boolean granted = false;
	/**
	 * Request code passed to requestPermissions in getPermissions.
	 */
	private final int GET_PERMISSION_REQUEST = 100;

	// 滚动停止前持续检查位置，轮播图滚出屏幕后给标题栏着色
	private Handler handler = new Handler() {
		// Re-posts itself every 5 ms while the offset keeps changing, so a fling is followed to
		// its end; the tint check still runs on every pass, including the last.
		public void handleMessage(android.os.Message msg) {
			int scrollY = mScroll.getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			int location[] = new int[2];
			vp_banner.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int h = vp_banner.getHeight();
			// location[1] is the banner's top edge in window coordinates, so with a 300 px banner
			// a top of -300 puts its bottom at 0, which means it is fully off screen and the title
			// gets the theme color; at -299 the title stays transparent.
			if (location[1] <= -h) {
				title.setBackgroundColor(ContextCompat.getColor(mActivity,
						R.color.colorTheme));
			} else {
				title.setBackgroundColor(Color.TRANSPARENT);
			}
		};
	};
	private JobAdapter adapter;
	private Intent intent;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_first, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView(View view) {
		// The status bar takes the same theme color the title bar switches to once the banner is
		// gone.
		StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat
				.getColor(mActivity, R.color.colorTheme));
		title = (LinearLayout) view.findViewById(R.id.title);
		vp_banner = (RollViewPager) view.findViewById(R.id.vp_banner);
		listview = (NoScrollListView) view.findViewById(R.id.listview);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		ll_banner_point = (LinearLayout) view.findViewById(R.id.ll_banner_point);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_city.setOnClickListener(this);
		view.findViewById(R.id.tv_search).setOnClickListener(this);
		view.findViewById(R.id.tv_chat).setOnClickListener(this);
		view.findViewById(R.id.tv_tab1).setOnClickListener(this);
		view.findViewById(R.id.tv_tab2).setOnClickListener(this);
		view.findViewById(R.id.tv_tab3).setOnClickListener(this);
		view.findViewById(R.id.tv_tab4).setOnClickListener(this);
		ss_cre = (PullToRefreshScrollView) view.findViewById(R.id.ss_cre);
		// The inner ScrollView, which the handler reads and the top button scrolls.
		mScroll = ss_cre.getRefreshableView();
		layout1.setFocusable(true);
		layout1.setFocusableInTouchMode(true);
		layout1.requestFocus();
		// BOTH enables pull-down, which calls refreshData, and pull-up, which calls loadMore.
		ss_cre.setMode(Mode.BOTH);
		ss_cre.getRefreshableView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch replaces any pending CHECK_STATE message with a new one 5 ms later;
				// returning false leaves the event to the ScrollView.
				handler.removeMessages(CHECK_STATE);
				handler.sendEmptyMessageDelayed(CHECK_STATE, 5);
				return false;
			}
		});
		ss_cre.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadMore();
			}
		});

		view.findViewById(R.id.iv_top).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mScroll.fullScroll(ScrollView.FOCUS_UP);
					}
				});
	}

	// 初始化接口数据
	private int pageIndex = 1;
	/**
	 * The adapter holds this same list, getData appends to it and refreshData clears it.
	 */
	private List<JobBean> list = new ArrayList<>();
	private CallPhoneDialog dialogHint;
	/**
	 * Stays empty until getPhone succeeds; while it is empty the hotline button does nothing.
	 */
	private String platform_phone = "";// 客服电话

	/**
	 * On API 23 and above, granted becomes true only when all three permissions are already held;
	 * otherwise all three are requested together and granted is set false. Below 23 granted is
	 * left as it was.
	 */
	private void getPermissions() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(mActivity,
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(mActivity,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				granted = true;
			} else {
				ActivityCompat.requestPermissions(mActivity, new String[] {
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.WRITE_EXTERNAL_STORAGE },
						GET_PERMISSION_REQUEST);
				granted = false;
			}
		}
	}

	protected void loadMore() {
		// Incremented before the request; getData undoes it on failure or end of data, so a failed
		// page 3 drops back to 2 and the next pull-up asks for page 3 again.
		pageIndex++;
		getData();
	}

	protected void refreshData() {
		// Clearing before the request leaves the adapter's list empty until the response calls
		// setDaata.
		list.clear();
		pageIndex = 1;
		getData();

	}

	private void getData() {

		// When offline, no request is sent: the pull animation is ended and the page bump from
		// loadMore is undone.
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			// Logged-out users send an empty sessionKey; the other requests here do the same.
			if (AppUtils.islogin()) {
				params.put("sessionKey", MyApplication.sessionKey);
			} else {
				params.put("sessionKey", "");
			}
			params.put("pageIndex", pageIndex + "");
			params.put("pageSize", "10");
			params.put("longitude", MyApplication.longitude + "");
			params.put("latitude", MyApplication.latitude + "");
			params.put("type", "0");
			// cityId is "0" until getCurrentCity or the city picker sets it.
			params.put("city", cityId);
			ShowDialog("");
			ZmStringRequest request = new ZmStringRequest(
					"https://api.example/Web_Services.asmx/Inter008GetIndexPosition    ", params,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取职位了表数据", response);
							// The refresh indicator and the dialog are closed before the body is
							// parsed.
							ss_cre.onRefreshComplete();
							dismissDialog();
							JSONObject obj = JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								// Jobs sit in DataList inside the first element of the Data array.
								JSONArray jsonArray = obj.getJSONArray("Data")
										.getJSONObject(0)
										.getJSONArray("DataList");
								List<JobBean> temp = JSON.parseArray(
										jsonArray.toJSONString(), JobBean.class);
								// Appended to the list, so a refresh, which cleared the list
								// first, shows only the new page.
								list.addAll(temp);
								adapter.setDaata(list);
							} else {
								// A non-200 code with nothing loaded means no jobs at all; with
								// jobs already shown it is treated as the end of paging, and the
								// page bump is undone.
								if (list.size() == 0)
									ToastUtils.showToast(mActivity, "暂无数据");
								else {
									if (pageIndex > 1) pageIndex--;
									ToastUtils.showToast(mActivity, "已加载全部");
								}
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ss_cre.onRefreshComplete();
							// The guard keeps pageIndex at 1 or more, since refreshData also
							// passes through here with page 1.
							if (pageIndex > 1) pageIndex--;
							dismissDialog();
							ToastUtils.showToast(mActivity, error.toString());
						}
					});
			ZmVolley.request(request);
		} else {
			ss_cre.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, defaulting to "", so tab routing follows the member type last
		// saved in preferences.
		memberType = (String) SpUtils.getData(mActivity, "MemberType", "");
	}

	@Override
	public void initData() {
		getInter005GetBanner();
		
		getBannerList();// 获取轮播图
		// Publishes this fragment's handler through a static field of MyApplication.
		MyApplication.handler = handler;
		// getData's response calls adapter.setDaata, so the adapter has to exist before any job
		// request completes; jobs are requested only from refreshData and loadMore.
		adapter = new JobAdapter(mActivity, list);
		listview.setAdapter(adapter);

		getPhone();

	}

	/**
	 * Stores Phone from the first Data element in platform_phone, which enables the hotline
	 * dialog. On a non-200 code it shows a short message; on an error it only logs.
	 */
	private void getPhone() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()) {
				params.put("sessionKey", MyApplication.sessionKey);
			} else {
				params.put("sessionKey", "");
			}

			ZmStringRequest request = new ZmStringRequest(
					"https://api.example/Web_Services.asmx/User041AboutUs", params,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取关于我们数据", response);
							JSONObject obj = JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								JSONObject jsonObject = obj
										.getJSONArray("Data").getJSONObject(0);
								platform_phone = jsonObject.getString("Phone");

							} else {
								AtyUtils.showShort(mActivity, "登录失败", false);
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							cn.melvirio.aframework.utils.AtyUtils.e("获取关于我们数据", error);
						}
					});
			ZmVolley.request(request);
		}
	}

	private String memberType = "";

	// 获取广告轮播图
	private final List<BannerBean> bannerList = new ArrayList<BannerBean>();

	/**
	 * Appends the returned banners to bannerList and then builds the pager; initBanner runs for
	 * any parsed response, so a non-200 code builds it from whatever bannerList already holds.
	 */
	private void getBannerList() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin()) {
				params.put("sessionKey", MyApplication.sessionKey);
			} else {
				params.put("sessionKey", "");
			}
			params.put("bannerType", "1");
			ShowDialog("");

			ZmStringRequest request = new ZmStringRequest(
					"https://api.example/Web_Services.asmx/Inter005GetBanner ", params,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取轮播图数据", response);
							dismissDialog();
							JSONObject obj = JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								JSONArray jsonArray = obj.getJSONArray("Data");
								List<BannerBean> temp = JSON.parseArray(
										jsonArray.toJSONString(),
										BannerBean.class);
								bannerList.addAll(temp);

							}
							initBanner();

						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							ToastUtils.showToast(mActivity, error.toString());
						}
					});
			ZmVolley.request(request);
		}
	}

	// 初始化轮播图

	protected void initBanner() {
		// Passes the banner count and the dot container to the pager before its adapter is set.
		vp_banner.initPointList(bannerList.size(), ll_banner_point);
		vp_banner.setMyAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a fresh ImageView whose image ImageLoader fills from the banner's
				// ImageUrl, cropped to fill the page.
				ImageView iv = new ImageView(mActivity);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						bannerList.get(position).ImageUrl, iv);
				container.addView(iv);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// 链接类型为 1 时打开详情页
						if (bannerList.get(position).EnumBannerLink
								.equals("1")) {
							startActivity(new Intent(mActivity,
									CompanyDetailActivity.class).putExtra("id",
									bannerList.get(position).DataId));
						}
					}
				});
				return iv;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself, so a page matches its key by identity.
				return view == object;
			}

			@Override
			public int getCount() {
				return bannerList.size();
			}
		});

	}

	/**
	 * Display name of the chosen city, sent to the picker so it knows the current choice.
	 */
	private String city = "";
	private String cityId = "0";

	/**
	 * No connectivity check here. On code 200 the Id from the first Data element is stored both
	 * here and in MyApplication.cityId, and then refreshData reloads page 1 for that city; on
	 * other codes the server's Msg is shown.
	 */
	private void getCurrentCity(String locationCity) {
		Map<String, String> params = new HashMap<String, String>();
		if (AppUtils.islogin()) {
			params.put("sessionKey", MyApplication.sessionKey);
		} else {
			params.put("sessionKey", "");
		}
		params.put("name", locationCity);
		ZmStringRequest request = new ZmStringRequest(
				"https://api.example/Web_Services.asmx/Inter001GetCurrentCity", params,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						AtyUtils.i("获取当前城市", response);
						JSONObject jsonObject = JSON.parseObject(response);
						if (jsonObject.getString("Code").equals("200")) {
							JSONObject jsonObject2 = jsonObject.getJSONArray(
									"Data").getJSONObject(0);
							cityId = jsonObject2.getString("Id");
							jsonObject2.getString("Name");
							MyApplication.cityId = cityId;
							
							refreshData();
						} else {
							ToastUtils
									.showToast(mActivity, jsonObject.getString("Msg"));
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast(mActivity, error.toString());
					}
				});
		ZmVolley.request(request);
	}

	/**
	 * Sends a banner request with an empty sessionKey and bannerType 1; the loading indicator is
	 * shown while it runs and hidden on success or error.
	 */
	private void getInter005GetBanner() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			showLoading("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", "");
			params.put("bannerType", "1");

			ZmStringRequest request = new ZmStringRequest(
					"https://api.example/Web_Services.asmx/Inter005GetBanner ", params,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {

							dismissLoading();

						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoading();
							AtyUtils.showShort(mActivity, error.toString(),
									false);
						}
					});
			ZmVolley.request(request);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:// 搜索
			// Search opens only once a city id is set, and passes it on as "cityId".
			if (!TextUtils.isEmpty(cityId)) {
				startActivity(new Intent(mActivity, SearchActivity.class)
						.putExtra("cityId", cityId));
			}
			break;
		case R.id.tv_chat:// 热线电话
			if (!TextUtils.isEmpty(platform_phone)) {
				// The dialog is created on first use and reused after that.
				if (dialogHint == null) {
					dialogHint = new CallPhoneDialog(mActivity);
				}
				dialogHint.showHintDialog(platform_phone,
						new HintDialogListener() {

							@Override
							public void clickConfirmButton() {
								// CALL_PHONE is requested only after the user confirms the dialog;
								// the number is dialled if the permission is granted, otherwise a
								// prompt asks the user to enable it.
								String[] permissions = {
										Manifest.permission.CALL_PHONE };
								requestPermissions(permissions,
										new PermissionsResultAction() {
											@Override
											public void onGranted() {
												AtyUtils.callPhone(mActivity,
														platform_phone);
											}

											@Override
											public void onDenied(
													String permission) {
												AtyUtils.showShort(mActivity,
														"请开启拨打电话权限",
														false);

											}
										});

							}
						});
			}
			break;
		case R.id.tv_city:// 选择城市
			// Opens the picker with request code 101; onActivityResult reads the city it returns.
			startActivityForResult(
					new Intent(mActivity, SwitchCityActivity.class).putExtra(
							"city", city), 101);
			break;
		// Each tab maps to selectType "1" to "4". Member type "2" opens CompanyMainActivity with
		// selectType and cityId as extras. Type "1" and any other value write MainActivity.toJump
		// = 2 and the SecondFragment statics, then start MainActivity.
		case R.id.tv_tab1:

			if (TextUtils.equals(memberType, "1")) {
				// These values travel through static fields instead of extras, so they must be set
				// before startActivity.
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "1";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			} else if (TextUtils.equals(memberType, "2")) {
				startActivity(new Intent(mActivity, CompanyMainActivity.class)
						.putExtra("selectType", "1").putExtra("cityId", cityId));
				break;
			} else {
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "1";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			}
		// Same routing as tab1, with selectType "2".
		case R.id.tv_tab2:
			if (TextUtils.equals(memberType, "1")) {
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "2";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			} else if (TextUtils.equals(memberType, "2")) {
				startActivity(new Intent(mActivity, CompanyMainActivity.class)
						.putExtra("selectType", "2").putExtra("cityId", cityId));
				break;
			} else {
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "2";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			}
		// Same routing as tab1, with selectType "3".
		case R.id.tv_tab3:
			if (TextUtils.equals(memberType, "1")) {
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "3";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			} else if (TextUtils.equals(memberType, "2")) {
				startActivity(new Intent(mActivity, CompanyMainActivity.class)
						.putExtra("selectType", "3").putExtra("cityId", cityId));
				break;
			} else {
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "3";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			}
		// Same routing as tab1, with selectType "4".
		case R.id.tv_tab4:
			if (TextUtils.equals(memberType, "1")) {
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "4";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			} else if (TextUtils.equals(memberType, "2")) {
				startActivity(new Intent(mActivity, CompanyMainActivity.class)
						.putExtra("selectType", "4").putExtra("cityId", cityId));
				break;
			} else {
				intent = new Intent(mActivity, MainActivity.class);
				MainActivity.toJump = 2;
				SecondFragment.selectType = "4";
				SecondFragment.cityId = cityId;
				startActivity(intent);
				break;
			}

		default:
			break;
		}
	}

	/**
	 * Shows the name at once and then resolves its id; the jobs reload only when that lookup
	 * returns code 200. tv_city must already be set, so initView has to run first.
	 */
	public void setCity(String locationCity) {
		tv_city.setText(locationCity);
		city = locationCity;
		getCurrentCity(locationCity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 101 with a non-null result is handled, and the result code is not checked.
		// The picker returns the id directly, so no getCurrentCity lookup is needed before
		// refreshData.
		if (requestCode == 101 && data != null) {
			city = data.getStringExtra("city");
			cityId = data.getStringExtra("cityId");

			tv_city.setText(city);
			refreshData();
		}
	}
}
