/*
 * Binds each job posting to one row of item_recruit_managment, showing title, salary, résumé count
 * and an unread marker. Six tap targets on the row report back to one OnRecruitManagementListener
 * with the row's item. The host screen decides what edit, delete, refresh, top, look and detail
 * do.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.RecruitManagement1;

import java.util.List;

/**
 * 职位管理适配器
 *
 */
public class RecruitManagementAdapter extends ZmAdapter<RecruitManagement1.RecruitManagement1DataList> {
	
	/**
	 * May stay null; every tap is then ignored.
	 */
	private OnRecruitManagementListener listener;
	
	public RecruitManagementAdapter(Context mContext, List<RecruitManagement1.RecruitManagement1DataList> itemList) {
		super(mContext, itemList);
	}
	
	@Override
	public void setList(List<RecruitManagement1.RecruitManagement1DataList> itemList) {
		super.setList(itemList);
		// Without this the list view keeps drawing rows built from the old data until something
		// else makes it rebind.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final RecruitManagement1.RecruitManagement1DataList t, int position) {
		// ll is the row container, so a tap on the row outside the clickable buttons reaches its
		// listener and opens the detail.
		LinearLayout ll = (LinearLayout) zmHolder.getView(R.id.ll);
		TextView tv_work_name = (TextView) zmHolder.getView(R.id.tv_work_name);
		TextView tv_work_money = (TextView) zmHolder.getView(R.id.tv_work_money);
		TextView tv_work_person = (TextView) zmHolder.getView(R.id.tv_work_person);

		TextView tv_address_edit = (TextView) zmHolder.getView(R.id.tv_address_edit);
		TextView tv_address_delete = (TextView) zmHolder.getView(R.id.tv_address_delete);
		TextView tv_refresh = (TextView) zmHolder.getView(R.id.tv_refresh);
		TextView tv_top = (TextView) zmHolder.getView(R.id.tv_top);
		TextView tv_look = (TextView) zmHolder.getView(R.id.tv_look);
		ImageView iv_red = (ImageView) zmHolder.getView(R.id.iv_red);

		// Rows are reused, so texts and marker are reset first; a null item then shows a blank
		// row, not the previous item's values.
		tv_work_name.setText("");
		tv_work_money.setText("");
		tv_work_person.setText("");
		iv_red.setVisibility(View.INVISIBLE);
		if (t != null) {
			tv_work_name.setText(t.Title);
			tv_work_money.setText(t.Salary);
			// A count of 12 reads as "12人".
			tv_work_person.setText(t.ResumeCount + "人");

			// TextUtils.equals accepts null, so the marker is hidden only when NoRead is exactly
			// "0"; "2" or null show it.
			if (TextUtils.equals(t.NoRead, "0")) {
				iv_red.setVisibility(View.INVISIBLE);
			} else {
				iv_red.setVisibility(View.VISIBLE);
			}


			tv_address_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, not at bind time, so one set after the
					// rows were drawn still receives their taps.
					if (listener != null) {
						listener.editRecruitManagement(t);
					}
				}
			});
			tv_address_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.deleteRecruitManagement(t);
					}
				}
			});
			//刷新
			tv_refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.refreshRecruitManagement(t);
					}
				}
			});
			//置顶
			tv_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.topRecruitManagement(t);
					}
				}
			});
			//查看
			tv_look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.lookRecruitManagement(t);
					}
				}
			});
			//职位详情
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.goToWorkDetail(t);
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_recruit_managment;
	}

	/**
	 * Replaces any earlier listener; null turns off all six callbacks.
	 */
	public void setOnRecruitManagementListener(OnRecruitManagementListener listener) {
		this.listener = listener;
	}

	// 设置接口监听
	public interface OnRecruitManagementListener {
		/**
		 * Each callback receives the item captured when the tapped row was bound, not its
		 * position.
		 */
		void editRecruitManagement(RecruitManagement1.RecruitManagement1DataList item);
		void deleteRecruitManagement(RecruitManagement1.RecruitManagement1DataList item);
		void refreshRecruitManagement(RecruitManagement1.RecruitManagement1DataList item);
		void topRecruitManagement(RecruitManagement1.RecruitManagement1DataList item);
		void lookRecruitManagement(RecruitManagement1.RecruitManagement1DataList item);
		void goToWorkDetail(RecruitManagement1.RecruitManagement1DataList item);
	}

}
