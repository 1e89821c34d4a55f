/*
 * Shows a company's job positions as list rows, each with the title, the applicant count followed
 * by 人 and the monthly salary in red. getView reads rows from the list passed to the first
 * constructor.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.CompanyDetailBean;
import cn.melvirio.supin.utils.ViewHolder;

import java.util.List;

public class AlljobAdapter extends MyBaseAdapter1 {
	private Context context;
	private List<CompanyDetailBean.PositionLists> list;
	public AlljobAdapter(Context context,List<CompanyDetailBean.PositionLists> shopList) {
		super(context,shopList);
		this.context=context;
		this.list=shopList;
	}
	public AlljobAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when no recycled view is offered; ViewHolder.get then looks
		// up its child views.
		if(convertView==null){
			convertView=View.inflate(parent.getContext(),R.layout.item_all_job, null);
		}
		
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_salary = ViewHolder.get(convertView, R.id.tv_salary);
		TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);

		tv_name.setText(list.get(position).Title);
		tv_count.setText(list.get(position).ResumeCount+"人");
		// Html.fromHtml turns the font tag into colour, so the salary and its 元/月 suffix render
		// red, e.g. Salary 5000 shows as 5000元/月.
		tv_salary.setText(Html.fromHtml("<font color='#ff4f4f'>" + list.get(position).Salary + "元/月</font>"));
		
		return convertView;
	}

}
