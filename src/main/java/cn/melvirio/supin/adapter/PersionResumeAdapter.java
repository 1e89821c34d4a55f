/*
 * Builds resume rows in a classic getView. It inflates item_persion_resume only when no view is
 * offered for reuse, finds child views through ViewHolder.get, and fills the photo, gray-labelled
 * personal fields, refresh time and verify badge from list at the given position. Rows read the
 * class's own list field, which is supplied by the two-argument constructor or by setDaata. With
 * the one-argument constructor that field stays null until setDaata supplies a list. setDaata also
 * notifies the view so rows are rebuilt.
 */
package cn.melvirio.supin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.Resumebean;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.RelativeDateFormat;
import cn.melvirio.supin.utils.ViewHolder;
import cn.melvirio.supin.weight.ImageView1_1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersionResumeAdapter extends MyBaseAdapter1 {

	/**
	 * getView reads rows from this field, and setDaata replaces it.
	 */
	private List<Resumebean> list;
	private Context context;

	public PersionResumeAdapter(Activity context, List<Resumebean> shopList) {
		super(context, shopList);
		this.context = context;
		list = shopList;
	}

	public PersionResumeAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup arg2) {

		// A reused convertView is filled in place. All fields below are overwritten on every call,
		// so no separate reset is needed.
		if (convertView == null) {
			convertView = View.inflate(arg2.getContext(), R.layout.item_persion_resume, null);
		}
		
		ImageView1_1 iv_cover = ViewHolder.get(convertView, R.id.iv_cover);
		TextView tv_name = ViewHolder.get(convertView,R.id.tv_name);// 姓名
		TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);// 简历状态
		TextView tv_title = ViewHolder.get(convertView,R.id.tv_title);//简历标题
		TextView tv_time_distance = ViewHolder.get(convertView,R.id.tv_time_distance);// 更新时间/距离
		TextView tv_sex = ViewHolder.get(convertView,R.id.tv_sex); //性别               
		TextView tv_age = ViewHolder.get(convertView,R.id.tv_age); //年龄
		TextView tv_educatin = ViewHolder.get(convertView, R.id.tv_educatin); //学历
		TextView tv_area = ViewHolder.get(convertView, R.id.tv_area); //区域
		TextView tv_job = ViewHolder.get(convertView, R.id.tv_job); //期望职位
		

		
			// Uses the shared ImageLoader instance with default_img as its placeholder.
			ImageLoader.getInstance().displayImage(list.get(position).ImageUrl, iv_cover,AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			
			tv_title.setText(list.get(position).Title); //简历标题
			// Html.fromHtml colors only the label gray (#989898) and appends the raw value, so
			// Name "Li" shows "姓名：Li" with the name in the default color.
			tv_name.setText(Html.fromHtml("<font color='#989898'>姓名：</font>"+list.get(position).Name)); //姓名
			tv_sex.setText(Html.fromHtml("<font color='#989898'>性别："+"</font>"+list.get(position).Sex)); //性别
			// The age gets the 岁 suffix, so Age 25 shows as "年龄：25岁".
			tv_age.setText(Html.fromHtml("<font color='#989898'>年龄：</font>"+list.get(position).Age+"岁")); //年龄
			tv_educatin.setText(Html.fromHtml("<font color='#989898'>学历：</font>"+list.get(position).Education));//学历
			tv_area.setText(Html.fromHtml("<font color='#989898'>区域：</font>"+list.get(position).Area));//区域
			tv_job.setText(Html.fromHtml("<font color='#989898'>期望职位：</font>"+list.get(position).Expect));//期望职位
			
			// RelativeDateFormat turns RefreshTime into the relative text shown in
			// tv_time_distance.
			String timestampString = RelativeDateFormat.format(list.get(position).RefreshTime);
			// The badge shows only for verify status "4" and is hidden otherwise, including when
			// the value is null.
			if (TextUtils.equals(list.get(position).EnumVerifyStatus, "4")) {
				tv_status.setVisibility(View.VISIBLE);
			}else {
				tv_status.setVisibility(View.GONE);
			}
			  if(list.get(position).Distance>0){
				tv_time_distance.setText(timestampString);	
			}else{
				tv_time_distance.setText(timestampString);	
			}
		return convertView;
	}
	
	/**
	 * Swaps in the new list and calls notifyDataSetChanged so visible rows are rebuilt from it.
	 */
	public void setDaata(List<Resumebean> resumeList) {
		list = resumeList;
		this.notifyDataSetChanged();
	}

}
