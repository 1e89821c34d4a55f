/*
 * Shows collected jobs with logo, title, pay, cash amounts, time and distance, and tag chips, and
 * adds an edit mode in which each row gets a selection radio button. Each bean's isSelected flag
 * holds the selection: getView copies it into the row's radio button, and SelectClickListener
 * flips it on tap, then tells MyCollectActivity through setAllCheck whether every row is selected.
 * Edit mode is read from the static MyCollectActivity.isEditState on each bind, so a change to it
 * shows only once rows are bound again.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.MyCollectActivity;
import cn.melvirio.supin.activity.WorkDetailActivity;
import cn.melvirio.supin.base.CollectBean;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.RelativeDateFormat;
import cn.melvirio.supin.weight.ImageView1_1;
import cn.melvirio.supin.weight.NoScrollGridView;
import cn.melvirio.supin.weight.TagsLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {

	private List<CollectBean> list;
	private Context context;
	/**
	 * The hosting activity, kept beside the context so the adapter can report the select-all state
	 * back to it.
	 */
	private MyCollectActivity activity;
	public MyCollectAdapter(Context context, MyCollectActivity activity,List<CollectBean> list) {
		super();
		this.context = context;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once when the row is inflated and kept in a holder stored as
		// the view's tag; recycled views reuse that holder.
		if (convertView==null) {
			convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, null,false);
			holder = new ViewHolder();
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.iv_select_state = (RadioButton) convertView.findViewById(R.id.iv_select_state);

			holder.iv_cover = (ImageView1_1) convertView.findViewById(R.id.iv_cover);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price_age = (TextView) convertView.findViewById(R.id.tv_price_age);
			holder.tv_time_distance = (TextView) convertView.findViewById(R.id.tv_time_distance);
			holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.tagslayout = (TagsLayout) convertView.findViewById(R.id.tablayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder's position is rewritten on every bind because SelectClickListener reads it to
		// find which bean a tap belongs to.
		holder.position = position;

		ImageLoader.getInstance().displayImage(list.get(position).LogoImage,holder.iv_cover, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		holder.tv_name.setText(list.get(position).Title);
		holder.tv_price_age.setText(Html.fromHtml("<font color='#ff4f4f'>"+list.get(position).Salary+"/月</font>"+" | " +list.get(position).Age));
		// Amounts are printed unless both cash strings are "0", which shows "*元" for both.
		if (!(TextUtils.equals(list.get(position).SignUpCash,"0")&& TextUtils.equals(list.get(position).RecommendCash, "0"))) {
			holder.tv_price2.setText(Html.fromHtml("<font color='#989898'>就业补贴</font>"+list.get(position).SignUpCash+"元" +
					"<font color='#989898'> | 推荐奖金</font>"+list.get(position).RecommendCash+"元"));
		}else {
			holder.tv_price2.setText(Html.fromHtml("<font color='#989898'>就业补贴</font>*元<font color='#989898'> | 推荐奖金</font>*元"));
		}
		String timestampString = RelativeDateFormat.format(list.get(position).AddTime);
		if (list.get(position).Distance>0) {
			holder.tv_time_distance.setText(timestampString + " | "+AppUtils.metreToKm((int)list.get(position).Distance) +"km");
		}else {
			holder.tv_time_distance.setText(timestampString + " | "+0+"km");
		}
		final String labels=list.get(position).Tag;
		String[] temp =TextUtils.isEmpty(labels) ? new String[0] : labels.split(",");
		List<String> tagList = new ArrayList<String>();
		for (int i = 0; i < temp.length; i++) {
			tagList.add(temp[i]);
		}
		if (tagList.size() > 0) {
			ViewGroup.MarginLayoutParams lp = null;
			// Clearing first stops the tags of the item this view showed before from staying in
			// the layout.
			holder.tagslayout.removeAllViews();
			holder.tagslayout.setVisibility(View.VISIBLE);
			lp = new ViewGroup.MarginLayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < tagList.size(); i++) {
				final TextView tv = new TextView(context); ;
				final String tag = tagList.get(i);
				tv.setText(tagList.get(i));
				tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
				tv.setBackgroundResource(R.drawable.shape_yellow_gray_stoke_5dp);
				tv.setPadding(20, 10, 20, 10);
				
				holder.tagslayout.addView(tv, lp);
			}
		}else {
			holder.tagslayout.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {//条目点击事件
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, WorkDetailActivity.class).putExtra("id", list.get(position).Id));
			}
		});
		// Edit mode shows the radio button and shifts the row content 60dp to the right, converted
		// to pixels by AtyUtils.dip2px; the default state resets the shift to zero.
		if(MyCollectActivity.isEditState){//处于编辑状态
			holder.iv_select_state.setVisibility(View.VISIBLE);
			holder.ll_item.setTranslationX(AtyUtils.dip2px(context, 60));//整体往右移
		}else{//默认状态
			holder.iv_select_state.setVisibility(View.GONE);
			holder.ll_item.setTranslationX(0);//恢复原位
		}
		// The checked state is set from the bean on every bind because a recycled radio button
		// would otherwise keep the previous row's check.
		if(list.get(position).isSelected){//改变选中状态
			holder.iv_select_state.setChecked(true);
		}else{
			holder.iv_select_state.setChecked(false);
		}
		// The holder is attached to the radio button so the click listener can get back from the
		// clicked view to the row position.
		holder.iv_select_state.setTag(holder);
		holder.iv_select_state.setOnClickListener(new SelectClickListener());
		return convertView;
	}
	/**
	 * Holds a row's child views plus the position that row was last bound to.
	 */
	class ViewHolder {
		 public LinearLayout ll_item;
		 public RadioButton iv_select_state;

		public int position;
		public ImageView1_1 iv_cover;
		public TextView tv_name;
		public TextView tv_price_age;
		public TextView tv_time_distance;
		public TextView tv_price2;
		public TagsLayout tagslayout;
		public NoScrollGridView gridview;
	}
	/**
	 * Replaces the list and redraws; the checked states shown afterwards come from the new beans'
	 * isSelected flags.
	 */
	public void setDaata(List<CollectBean> newList) {
		this.list=newList;
		notifyDataSetChanged();
	}

	/**
	 * 编辑状态下点击条目上的selectimageview触发的事件
	 *
	 */
	class SelectClickListener implements View.OnClickListener{
		/**
		 * Toggles the tapped row's isSelected flag and its radio button together, then counts the
		 * selected beans across the whole list.
		 */
		@Override
		public void onClick(View v) {
			ViewHolder vh = (ViewHolder) v.getTag();
			RadioButton iv = (RadioButton) v;
			if(list.get(vh.position).isSelected){
				list.get(vh.position).isSelected = false;
				iv.setChecked(false);
			}else{
				list.get(vh.position).isSelected = true;
				iv.setChecked(true);
			}
			//如果全部条目是处于选中状态，则改变全选的状态
			int n = 0;
			for(int i=0;i<list.size();i++){
				if(list.get(i).isSelected){
					n ++;
				}
			}
			// Select-all turns on only when every bean is selected and the list is not empty. For
			// example, with 3 items and 2 already selected, tapping the third gives n = 3 and
			// setAllCheck(true), while unselecting any one gives false.
			if(n==list.size()&&n!=0){
				activity.setAllCheck(true);
			}else{
				activity.setAllCheck(false);
			}
		}
	}
}
