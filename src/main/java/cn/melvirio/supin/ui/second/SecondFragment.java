/*
 * Shows a banner carousel above a paged list that holds jobs, or resumes when the stored member
 * type is "2". initView wires the views and pull-to-refresh, and initData starts the industry,
 * banner, first-page and education requests. refreshData resets to page 1 and loadMore asks for
 * the next page. Both go through getData (jobs) or getData1 (resumes), which append the results
 * and rebuild the adapter in initList. The tab clicks and the two filter dialogs' callbacks write
 * the shared filter fields and then call refreshData, so every new request reads the latest
 * filters.
 */
package cn.melvirio.supin.ui.second;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.CompanyDetailActivity;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.adapter.JobAdapter;
import cn.melvirio.supin.adapter.PersionResumeAdapter;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseFragment;
import cn.melvirio.supin.bean.BannerBean;
import cn.melvirio.supin.bean.EducationList;
import cn.melvirio.supin.bean.ExpectIndustryBwan;
import cn.melvirio.supin.bean.JobBean;
import cn.melvirio.supin.bean.Resumebean;
import cn.melvirio.supin.dialog.CommitTradePwdDialog;
import cn.melvirio.supin.dialog.CommitTradePwdDialog1;
import cn.melvirio.supin.popuwin.SelectCategoryPop;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.SpUtils;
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

/**
 * 发现
 */
@SuppressLint("ResourceAsColor")
public class SecondFragment extends BaseFragment implements
		View.OnClickListener, CommitTradePwdDialog.CommitPwdListener, CommitTradePwdDialog1.CommitPwdListener1{

	private RollViewPager vp_banner;
	private LinearLayout ll_banner_point;
	private LinearLayout layout1;
	private ScrollView mList;
    
	// 选择类型的弹窗
	private SelectCategoryPop selectPop;
	
	private TextView tv_tab_sort1,tv_tab_sort2,tv_tab_sort3,tv_tab_sort4;
	private NoScrollListView listview;
	JobAdapter adapter=null;

	/**
	 * Read from SpUtils under "MemberType". "2" switches the fragment to resume mode, and any
	 * other value, including empty, uses job mode.
	 */
	private String memberType="";//会员类型
	private CommitTradePwdDialog1 dialog1;
	/**
	 * Filled by getEducationList and handed to CommitTradePwdDialog1 so the resume filter can
	 * offer education choices.
	 */
	private List<EducationList> educationList=new ArrayList<EducationList>();
	/**
	 * Appended on each successful banner response. The pager adapter indexes into it by position,
	 * and getCount is its size.
	 */
	final List<BannerBean> bannerList= new ArrayList<BannerBean>();
	private List<ExpectIndustryBwan> industryList=new ArrayList<ExpectIndustryBwan>();
	/**
	 * Only the list that matches memberType is fed: list in job mode, resumeList in resume mode.
	 */
	private List<JobBean> list=new ArrayList<JobBean>();
	private List<Resumebean> resumeList=new ArrayList<Resumebean>();
	/**
	 * Counts from 1. loadMore increments it before the request, and each failure path decrements
	 * it again, but never below 1.
	 */
	private int pageIndex=1;
    /**
     * industry, area and day hold filter values, with "0" as the default. getData sends all three,
     * and getData1 also sends day, as "days".
     */
    private String type="0",industry="0",area="0",day="0";
    /**
     * Set to "1", "2" or "3" by the first three tabs and sent with both list requests.
     */
    private String field="1";
    private PersionResumeAdapter resumeAdapter2=null;
    /**
     * Resume-mode filters, overwritten by onGetCommit1.
     */
    private String sexStr="0",educationId="0",beginAge="0",endAge="0";
    private CommitTradePwdDialog dialog;
    private PullToRefreshScrollView ss_cre;
    /**
     * Static, so the value is shared by every instance of this fragment. It is sent as the job
     * request's "type".
     */
    public static String selectType="0";
    /**
     * Static like selectType and sent as "city" by both list requests.
     */
    public static String cityId="0";
     
	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_second, null);
	}

	@Override
	public void initView(View view) {
		
		listview=(NoScrollListView) view.findViewById(R.id.listview);
		tv_tab_sort1 = (TextView) view.findViewById(R.id.tv_tab_sort1);
		tv_tab_sort2 = (TextView) view.findViewById(R.id.tv_tab_sort2);
		tv_tab_sort3 = (TextView) view.findViewById(R.id.tv_tab_sort3);
		tv_tab_sort4 = (TextView) view.findViewById(R.id.tv_tab_sort4);
		tv_tab_sort1.setOnClickListener(this);
		tv_tab_sort2.setOnClickListener(this);
		tv_tab_sort3.setOnClickListener(this);
		tv_tab_sort4.setOnClickListener(this);
		vp_banner=(RollViewPager) view.findViewById(R.id.vp_banner);
		ll_banner_point=(LinearLayout) view.findViewById(R.id.ll_banner_point);
		ss_cre=(PullToRefreshScrollView) view.findViewById(R.id.s_scroll);
		layout1=(LinearLayout) view.findViewById(R.id.layout1);
		// The inner ScrollView. The back-to-top button scrolls this view, not the pull-to-refresh
		// wrapper.
		mList = ss_cre.getRefreshableView();
		
		// Giving layout1 focus keeps the initial focus on it rather than on a child further down
		// the scroll view.
		layout1.setFocusable(true);
		layout1.setFocusableInTouchMode(true);
		layout1.requestFocus();
		// BOTH lets a pull down call refreshData and a pull up call loadMore.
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
		
		// Read here so the filter dialog is only prepared for types that use it. "0" leaves dialog
		// unassigned and keeps tab 3's visibility from the layout.
		memberType=(String) SpUtils.getData(mActivity, "MemberType", "");
	if (TextUtils.equals(memberType, "1")) {
		tv_tab_sort3.setVisibility(View.VISIBLE);
		 dialog = new CommitTradePwdDialog(mActivity, selectType);
		 dialog.setOnCommitPwdListener(this);
	}else if(TextUtils.equals(memberType, "0")){
		
	}else {
		tv_tab_sort3.setVisibility(View.VISIBLE);
		 dialog = new CommitTradePwdDialog(mActivity, selectType);
		 dialog.setOnCommitPwdListener(this);
	}
	
	//点击回到顶部
	view.findViewById(R.id.iv_top).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		mList.fullScroll(ScrollView.FOCUS_UP);			
		}
	});
	
	}

	@Override
	public void initData() {
		memberType=(String) SpUtils.getData(mActivity, "MemberType", "");
        // The four requests are sent back to back and their responses arrive in any order.
        // refreshData depends on the memberType read just above.
        getDictIndustry();
		getBannerList();
		refreshData();
		getEducationList();
		
	}

	// 获取学历列表
	private void getEducationList() {

		// When offline nothing is sent, so educationList stays empty and dialog1 is not built
		// here.
		if (ZmVolley.isNetworkConnect(mActivity))// 检测网络是否连接，没有连接不执行获取数据
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ZmVolley.request(new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/User014GetEducationList", params,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							AtyUtils.i("获取学历列表", response);
                            JSONObject obj=JSON.parseObject(response);
                            
                            // Only Code "200" is handled. After the list is filled, dialog1 is
                            // rebuilt with the current sex, education and day filters.
                            if (obj.getString("Code").equals("200")) {
								
                            	JSONArray jsonArray=obj.getJSONArray("Data");
                            	List<EducationList> temp=JSON.parseArray(jsonArray.toJSONString(), EducationList.class);
                            	educationList.addAll(temp);
                            	  dialog1 = new CommitTradePwdDialog1(mActivity,
          								sexStr, educationId,day,educationList);
          						 dialog1.setOnCommitPwdListener(SecondFragment.this);
                            	// Resume mode hides the third tab.
                            	if (TextUtils.equals(memberType, "2")) {
                    				tv_tab_sort3.setVisibility(View.GONE);
                    			}
                            	
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取学历列表", error);
						}
					}));
		}
	}
	
	
	@Override
	public void notifyData() {
		super.notifyData();
		// Both lists are cleared because the member type may have changed, and the other mode's
		// stale rows must not come back.
		list.clear();
		resumeList.clear();
		// Read again so a changed stored type picks the right request in refreshData.
		memberType=(String) SpUtils.getData(mActivity, "MemberType", "");
		if (TextUtils.equals(memberType, "2")) {
			tv_tab_sort3.setVisibility(View.GONE);
		}
		refreshData();
	}

	// 获取轮播图数据
	private void getBannerList() {
		if (ZmVolley.isNetworkConnect(mActivity))// 检测网络是否连接，没有连接不执行获取数据
		{
			Map<String, String> params = new HashMap<String, String>();
			// Guests send an empty sessionKey instead of leaving the key out.
			if (AppUtils.islogin())
				params.put("sessionKey", MyApplication.sessionKey);
			else
				params.put("sessionKey", "");
			params.put("bannerType", "3");

			// The progress dialog opened here is closed in both the success and error callbacks.
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Inter005GetBanner ", params,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							AtyUtils.i("获取轮播图数据", response);
							dismissDialog();
							JSONObject obj=JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								JSONArray jsonArray=obj.getJSONArray("Data");
								List<BannerBean> temp=JSON.parseArray(jsonArray.toJSONString(), BannerBean.class);
								bannerList.addAll(temp);
							}
							
							// Runs even on a non-200 response, so the pager is rebuilt with
							// whatever bannerList holds, which may be nothing.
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
		// Creates one indicator dot per banner.
		vp_banner.initPointList(bannerList.size(), ll_banner_point);// 初始化轮播点
		vp_banner.setMyAdapter(new PagerAdapter() {
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// instantiateItem returns the ImageView itself as the key, and isViewFromObject
				// compares by identity, so the object can be removed directly.
				container.removeView((View)object);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv=new ImageView(mActivity);//初始化图片控件
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(bannerList.get(position).ImageUrl, iv);
				container.addView(iv);
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only link type "1" opens the company page, passing DataId as "id". Other
						// link types ignore the tap.
						if(bannerList.get(position).EnumBannerLink.equals("1")){
							startActivity(new Intent(mActivity, CompanyDetailActivity.class).putExtra("id", bannerList.get(position).DataId));
							}
					}
				});
				return iv;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}
			
			@Override
			public int getCount() {
				return bannerList.size();
			}
		});
	}
	///获取期望行业
	private void getDictIndustry() {
		
		// Fills industryList, and each successful call appends to it.
		if (ZmVolley.isNetworkConnect(mActivity))// 检测网络是否连接，没有连接不执行获取数据
		{
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin())
			params.put("sessionKey", MyApplication.sessionKey);
		    else
		    params.put("sessionKey", "");	    
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Inter006GetDictIndustry  ", params,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							AtyUtils.i("获取期望行业", response);
							dismissDialog();	
							JSONObject obj=JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								JSONArray array=obj.getJSONArray("Data");
								List<ExpectIndustryBwan> temp=JSON.parseArray(array.toJSONString(), ExpectIndustryBwan.class);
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


	// 加载数据
	protected void loadMore() {
		if (TextUtils.equals(memberType, "1")) {
			pageIndex += 1;
			getData();
		}else if (TextUtils.equals(memberType, "2")) {
			pageIndex += 1;
			getData1();
		}else {
			pageIndex += 1;
			getData();
		}

	}
    
	// 刷新数据
	private void refreshData() {
		// Each branch clears only its own list before fetching, so the first page replaces the old
		// rows instead of adding to them.
		if (TextUtils.equals(memberType, "1")) {
			pageIndex = 1;
			list.clear();
			getData();
		}else if (TextUtils.equals(memberType, "2")) {
			pageIndex = 1;
			resumeList.clear();
			getData1();
		}else {
			pageIndex = 1;
			list.clear();
			getData();
		}

	}
	// 获取职位列表
	private void getData(){
		if (ZmVolley.isNetworkConnect(mActivity))// 检测网络是否连接，没有连接不执行获取数据
		{
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin())
			params.put("sessionKey", MyApplication.sessionKey);
		    else
		    params.put("sessionKey", "");	  	
			// Ten items per page.
			params.put("pageIndex", pageIndex + "");// 页码
			params.put("pageSize", "10");// 每页数量
			params.put("area", area);
			params.put("day", day);
			params.put("industry", industry);
			// The static selectType is sent, not the instance field type.
			params.put("type", selectType);
			params.put("position", "");
			// The coordinates come from MyApplication and are turned into strings with + "".
			params.put("longitude", MyApplication.longitude+"");
			params.put("latitude", MyApplication.latitude+"");
			params.put("field", field);
			params.put("city", cityId);
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Inter012Find", params,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							AtyUtils.i("获取职位列表数据", response);
							dismissDialog();
							// Called on every response path so the pull-to-refresh indicator stops
							// spinning.
							ss_cre.onRefreshComplete();
							JSONObject obj=JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								// Data is an array, and the page's rows are in its first element
								// under DataList.
								JSONArray jsonArray=obj.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList");
								List<JobBean> temp=JSON.parseArray(jsonArray.toJSONString(), JobBean.class);
								list.addAll(temp);
								
							} else {
								// With no rows at all, a non-200 response means the search is
								// empty. With rows already shown, it means paging has run out. For
								// example, with 30 rows on page 4, pageIndex falls back to 3 and
								// the user is told everything has loaded.
								if (list.size() == 0) {
									ToastUtils.showToast(mActivity, "暂无数据");
								} else {
									if (pageIndex > 1) pageIndex--;
									ToastUtils.showToast(mActivity, "已加载全部");
								}
							}	
							// The adapter is rebuilt after both success and non-200 responses, so
							// the toast and the list stay in step.
							initList();		
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ss_cre.onRefreshComplete();
							if (pageIndex > 1) pageIndex--;
							dismissDialog();
							AtyUtils.i("获取发现信息", error.toString());
						}
					}));
		} else {
			// When offline, the refresh is stopped and the page step undone, just as after a
			// network error.
			ss_cre.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
		}
				
	}
	// 获取简历列表
	private void getData1(){
		if (ZmVolley.isNetworkConnect(mActivity))// 检测网络是否连接，没有连接不执行获取数据
		{
			Map<String, String> params = new HashMap<String, String>();
			if (AppUtils.islogin())
			params.put("sessionKey", MyApplication.sessionKey);
		    else
		    params.put("sessionKey", "");	  
		      params.put("field", field);
			  params.put("keyword", "");
	          params.put("sex", sexStr);
			  params.put("educationId", educationId);
			  // The resume service takes the day filter under "days", while the job request uses
			  // "day".
			  params.put("days", day);
			  params.put("beginAge", beginAge);
			  params.put("endAge", endAge);
			  params.put("position", "");
			  params.put("city", cityId);
			  params.put("longitude", MyApplication.longitude+"");
			  params.put("latitude", MyApplication.latitude+"");
			  params.put("pageIndex", pageIndex + "");// 页码
		   	  params.put("pageSize", "10");// 每页数量
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest(
					"https://api.recruit.example/Web_Services.asmx/Inter027FindResume       ", params,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							AtyUtils.i("获取简历列表数据", response);
							dismissDialog();
							ss_cre.onRefreshComplete();
							JSONObject obj=JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								// Same response shape as the job list: the rows sit in
								// Data[0].DataList.
								JSONArray jsonArray=obj.getJSONArray("Data").getJSONObject(0).getJSONArray("DataList");
								List<Resumebean> temp=JSON.parseArray(jsonArray.toJSONString(), Resumebean.class);
								resumeList.addAll(temp);
							} else {
								// The same empty-versus-exhausted rule as getData, applied to
								// resumeList.
								if (resumeList.size() == 0) {
									ToastUtils.showToast(mActivity, "暂无数据");
								} else {
									if (pageIndex > 1) pageIndex--;
									ToastUtils.showToast(mActivity, "已加载全部");
								}
							}
							initList();	
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();					
							ss_cre.onRefreshComplete();
							if (pageIndex > 1) pageIndex--;
							AtyUtils.i("获取奖励信息", error.toString());
						}
					}));
		} else {
			ss_cre.onRefreshComplete();
			if (pageIndex > 1) pageIndex--;
		}
				
	}
	
	
	/**
	 * A new adapter is made on every call over the same backing list, so the view always shows the
	 * whole accumulated list.
	 */
	protected void initList() {	
		if (TextUtils.equals(memberType, "1")) {
			adapter=new JobAdapter(mActivity, list);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}else if (TextUtils.equals(memberType, "2")) {
		resumeAdapter2=new PersionResumeAdapter(mActivity, resumeList);
		listview.setAdapter(resumeAdapter2);
		resumeAdapter2.notifyDataSetChanged();
		// Only resume mode sets a row click, which opens the resume detail by Id. In job mode the
		// rows get no click listener here.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(mActivity, ResumeDetailActivity.class).putExtra("id", resumeList.get(position).Id));
			}
		});
		} else {
			adapter=new JobAdapter(mActivity, list);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tabs 1–3 change the sort field and reload from page 1.
		case R.id.tv_tab_sort1:
			field="1";
			refreshData();
			setColor(tv_tab_sort1,tv_tab_sort2,tv_tab_sort3,tv_tab_sort4);
			break;
		case R.id.tv_tab_sort2:
			field="2";
			refreshData();
			setColor(tv_tab_sort2,tv_tab_sort1,tv_tab_sort3,tv_tab_sort4);
			break;
		case R.id.tv_tab_sort3:
			field="3";
			refreshData();
			setColor(tv_tab_sort3,tv_tab_sort1,tv_tab_sort2,tv_tab_sort4);
			break;
		case R.id.tv_tab_sort4:
			// A new dialog is built on each tap so it opens with the current filter values. Job
			// mode uses CommitTradePwdDialog and resume mode CommitTradePwdDialog1.
			if (TextUtils.equals(memberType, "1")) {		
				 dialog = new CommitTradePwdDialog(mActivity, selectType);
				 dialog.setOnCommitPwdListener(this);
				 dialog.show();
			}else if (TextUtils.equals(memberType, "2")) {
				 // educationList is empty if the education request has not finished or failed.
				 dialog1 = new CommitTradePwdDialog1(mActivity, sexStr, educationId,day,educationList);
				 dialog1.setOnCommitPwdListener(this);
				 dialog1.show();
			}else {
				 dialog = new CommitTradePwdDialog(mActivity, selectType);
				 dialog.setOnCommitPwdListener(this);
				 dialog.show();	
			}

 
			// Tab 4 is highlighted right away, but the list only reloads when the dialog calls
			// back.
			setColor(tv_tab_sort4,tv_tab_sort1,tv_tab_sort2,tv_tab_sort3);
			break;	
		}
	}

	/**
	 * Gives the first view the theme color and the other three dark grey, so the first argument is
	 * the active tab.
	 */
	private void setColor(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
		tv1.setTextColor(mActivity.getResources().getColor(R.color.colorTheme));
		tv2.setTextColor(mActivity.getResources().getColor(R.color.color_darker_grays));
		tv3.setTextColor(mActivity.getResources().getColor(R.color.color_darker_grays));
		tv4.setTextColor(mActivity.getResources().getColor(R.color.color_darker_grays));
		
	}

	/**
	 * Stores the job filters and reloads from page 1. Because selectType is static, other
	 * instances of this fragment see the new value too.
	 */
	@Override
	public void onGetCommit(String type1, String industryId, String data, String areaId) {
		industry=industryId;
		area=areaId;
		selectType=type1;
		day=data;
		refreshData();
	}

	@Override
	public void onGetCommit1(String sex, String eduId,
			String data,String beginAgestr,String endAgestr) {
		// Stores the resume filters. day is shared with job mode, so a change here also affects
		// the next job request.
		sexStr=sex;
		beginAge=beginAgestr;
		endAge=endAgestr;
		educationId=eduId;
		day=data;
		refreshData();
	}

}
