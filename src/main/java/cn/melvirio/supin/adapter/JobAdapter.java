/*
 * Fills each job row of a list from a JobBean: logo, title, salary and age, subsidy and referral
 * amounts, verify and promotion markers, relative post time with distance, and a row of tag chips.
 * The child views of a recycled row are looked up again on each bind through ViewHolder.get, and
 * every visible state is set on both sides of each check so nothing from an earlier row carries
 * over. Tapping a row opens WorkDetailActivity with the bean's Id; setDaata swaps in a new list
 * and triggers a redraw.
 */
package cn.melvirio.supin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.WorkDetailActivity;
import cn.melvirio.supin.bean.JobBean;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.RelativeDateFormat;
import cn.melvirio.supin.utils.ViewHolder;
import cn.melvirio.supin.weight.ImageView1_1;
import cn.melvirio.supin.weight.TagsLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends MyBaseAdapter1 {

	private Context context;
	private List<JobBean> list;

	public JobAdapter(Activity context, List<JobBean> shopList) {
		super(context, shopList);
		this.context = context;
		this.list = shopList;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_job,
					null);
		}
		ImageView1_1 iv_cover = ViewHolder.get(convertView, R.id.iv_cover);
		ImageView iv_super = ViewHolder.get(convertView, R.id.iv_super);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
		TextView tv_price_age = ViewHolder.get(convertView, R.id.tv_price_age);
		TextView tv_time_distance = ViewHolder.get(convertView,
				R.id.tv_time_distance);
		TextView tv_price2 = ViewHolder.get(convertView, R.id.tv_price2);
		TagsLayout tagslayout = ViewHolder.get(convertView, R.id.tagslayout);

		ImageLoader.getInstance().displayImage(list.get(position).LogoImage,
				iv_cover, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_name.setText(list.get(position).Title);
		// Salary goes inside a red font tag with a per-month suffix, and Age follows after a bar;
		// for example Salary 5000 gives a red "5000/月", then " | " and the Age text.
		tv_price_age
				.setText(Html.fromHtml("<font color='#ff4f4f'>"
						+ list.get(position).Salary
						+ "/月"
						+ "</font>"
						+ " | " + list.get(position).Age));
		  // The four branches cover every mix of the two cash strings being "0" or not, so the
		  // text is always set, and a zero amount is shown as "*" instead of a number. For example
		  // SignUpCash "200" with RecommendCash "0" takes the third branch and reads 就业补贴200元 |
		  // 推荐奖金*元.
		  if (TextUtils.equals(list.get(position).SignUpCash,"0")&& TextUtils.equals(list.get(position).RecommendCash, "0")) {
			  tv_price2.setText(Html.fromHtml("<font color='#989898'>就业补贴</font>*元<font color='#989898'> | 推荐奖金</font>*元"));
		}else if (!TextUtils.equals(list.get(position).SignUpCash, "0")&& !TextUtils.equals(list.get(position).RecommendCash, "0")) {
			  tv_price2.setText(Html.fromHtml("<font color='#989898'>就业补贴</font>"+list.get(position).SignUpCash+"元"+"<font color='#989898'> | "+"推荐奖金"+"</font>"+list.get(position).RecommendCash+"元"));
		}else if (!TextUtils.equals(list.get(position).SignUpCash, "0")&& TextUtils.equals(list.get(position).RecommendCash, "0")) {
			  tv_price2.setText(Html.fromHtml("<font color='#989898'>就业补贴</font>"+list.get(position).SignUpCash+"元"+"<font color='#989898'> | "+"推荐奖金"+"</font>"+"*元"));
		}else  if (TextUtils.equals(list.get(position).SignUpCash, "0")&& !TextUtils.equals(list.get(position).RecommendCash, "0")) {
			  tv_price2.setText(Html.fromHtml("<font color='#989898'>就业补贴</font>*元<font color='#989898'> | 推荐奖金</font>"+list.get(position).RecommendCash+"元"));
		}

        // The status label is shown only when EnumVerifyStatus equals the string "4"; any other
        // value, including null, hides it.
        if (TextUtils.equals(list.get(position).EnumVerifyStatus,"4")) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }
		String timestampString = RelativeDateFormat.format(list.get(position).AddTime);
		// Distance is cut to int before AppUtils.metreToKm. A value of zero or below shows "0km".
		if (list.get(position).Distance>0) {
			tv_time_distance.setText(timestampString + " | "+ AppUtils.metreToKm((int)list.get(position).Distance) + "km");
		} else {
			tv_time_distance.setText(timestampString + " | "+ 0 + "km");
		}
		final String tags=list.get(position).Tag;
		// An empty Tag gives no tags and hides the layout, as does a Tag made only of commas, such
		// as ",,", which splits into nothing.
		String[] temp = TextUtils.isEmpty(tags) ? new String[0] : tags.split(",");
		boolean isVip=list.get(position).IsVip;
		// A positive EnumIndexPosition shows the iv_super marker; zero or a negative value hides
		// it.
		if (list.get(position).EnumIndexPosition>0) {
			iv_super.setVisibility(View.VISIBLE);
		}else{
			iv_super.setVisibility(View.GONE);
		}
		
		List<String> tagList = new ArrayList<String>();
		for (int i = 0; i < temp.length; i++) {
			tagList.add(temp[i]);
		}
		if (tagList.size() > 0) {
			ViewGroup.MarginLayoutParams lp = null;
			// Old chips are removed first because a recycled row's TagsLayout still holds the tags
			// of the job it showed before.
			tagslayout.removeAllViews();
			tagslayout.setVisibility(View.VISIBLE);
			// A single wrap-content MarginLayoutParams object is shared by every chip added to
			// this row.
			lp = new ViewGroup.MarginLayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < tagList.size(); i++) {
				final TextView tv = new TextView(context); ;
				final String tag = tagList.get(i);
				tv.setText(tagList.get(i));
				tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
				tv.setBackgroundResource(R.drawable.shape_yellow_gray_stoke_5dp);
				// Padding is in pixels: 20 on the left and right, 10 on the top and bottom.
				tv.setPadding(20, 10, 20, 10);
				
				
				tagslayout.addView(tv, lp);
			}
		}else {
			tagslayout.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so the captured position matches the row now on
		// screen, not the one this view was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, WorkDetailActivity.class).putExtra("id", list.get(position).Id));
			}
		});
		return convertView;
	}
	/**
	 * Replaces this adapter's list field, then notifyDataSetChanged makes the list view call
	 * getView again with the new data.
	 */
	public void setDaata(List<JobBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
