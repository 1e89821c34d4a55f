/*
 * Lists received applications from the employer's side. Each row shows the applicant's avatar,
 * name, delivery time, labelled personal fields as gray-label and darker-value spans, and an
 * action button. EnumSignStatus sets both the status label and the button text. The button's click
 * handler then reads that text to choose between lookNotes and inviteInterview on the registered
 * OnLookStateListener. A tap anywhere on the row calls lookNotes.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.utils.DateUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.bean.NotesList1.DataListBean;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.weight.ImageView1_1;

import java.util.List;

public class PersonNotesListAdapter extends ZmAdapter<DataListBean> {

	public PersonNotesListAdapter(Context mContext, List<DataListBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DataListBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_person_notes_list;
	}

	@Override
	public void init(ZmHolder zmHolder, final DataListBean t, final int position) {
		// The divider view and the action bar ll are looked up with the text fields because status
		// 3 hides them.
		TextView tv_time = (TextView) zmHolder.getView(R.id.tv_time);
		TextView tv_status = (TextView) zmHolder.getView(R.id.tv_status);
		ImageView1_1 iv_user_avatar = (ImageView1_1) zmHolder.getView(R.id.iv_user_avatar);
		TextView tv_notes_name = (TextView) zmHolder.getView(R.id.tv_notes_name);
		TextView tv_status1 = (TextView) zmHolder.getView(R.id.tv_status1);
		TextView tv_time_space = (TextView) zmHolder.getView(R.id.tv_time_space);
		TextView tv_user_name = (TextView) zmHolder.getView(R.id.tv_user_name);
		TextView tv_user_sex = (TextView) zmHolder.getView(R.id.tv_user_sex);
		TextView tv_user_age = (TextView) zmHolder.getView(R.id.tv_user_age);
		TextView tv_user_school = (TextView) zmHolder.getView(R.id.tv_user_school);
		TextView tv_user_area = (TextView) zmHolder.getView(R.id.tv_user_area);
		TextView tv_user_hope_work = (TextView) zmHolder.getView(R.id.tv_user_hope_work);
		final TextView tv_look_state = (TextView) zmHolder.getView(R.id.tv_look_state);
		View view = zmHolder.getView(R.id.view);
		LinearLayout ll = (LinearLayout) zmHolder.getView(R.id.ll);
		// Every field is reset to blank or the default avatar before binding, so a reused row does
		// not keep the previous applicant's data.
		tv_time.setText(null);
		tv_status.setText(null);
		iv_user_avatar.setImageResource(R.drawable.icon_bg);
		tv_notes_name.setText(null);
		tv_time_space.setText(null);
		tv_user_name.setText(null);
		tv_user_sex.setText(null);
		tv_user_age.setText(null);
		tv_user_school.setText(null);
		tv_user_area.setText(null);
		tv_user_hope_work.setText(null);
		tv_look_state.setText(null);
		// a recycled item may have had these hidden
		view.setVisibility(View.VISIBLE);
		ll.setVisibility(View.VISIBLE);
		if (t != null) {
			MyApplication.imageLoader.loadImage(t.ImageUrl, iv_user_avatar, R.drawable.icon_bg);
			tv_time.setText("投递时间"+t.AddTime);
			// An empty status becomes -1 and matches no case. The string switch compares the
			// re-stringified int, so "01" matches "1".
			int t_State = TextUtils.isEmpty(t.EnumSignStatus)?-1:Integer.parseInt(t.EnumSignStatus);
			switch (t_State+"") {
			// Not yet viewed: the button offers to open the resume.
			case "1":
				tv_status.setText("待查看");
				tv_look_state.setText("查看简历");
				break;
			// Viewed: the button offers an interview invitation.
			case "2":
				tv_status.setText("已查看");
				tv_look_state.setText("邀请面试");
				break;
			// Already invited: the divider and button bar are hidden, because no action remains.
			case "3":
				tv_status.setText("邀请面试");
				view.setVisibility(View.GONE);
				ll.setVisibility(View.GONE);
				break;
			// For other statuses the button text stays empty, so its click matches no case and
			// does nothing.
			default:
				break;
			}
			// Only verify status "4" shows the extra badge.
			if (TextUtils.equals(t.EnumVerifyStatus, "4")) {
				tv_status1.setVisibility(View.VISIBLE);
			}else {
				tv_status1.setVisibility(View.GONE);
			}
			// Both colors are read once per bind and reused by every span below.
			int grayTitle = mContext.getResources().getColor(R.color.colorTextHint);
			int grayContent = mContext.getResources().getColor(R.color.colorTextDarkerGray);
			tv_notes_name.setText(t.Name);
			// The timestamp is formatted by DateUtils and written to the log before display.
			String timestampString = DateUtils.getTimestampString(t.AddTime);
			AtyUtils.i("时间", timestampString);
			tv_time_space.setText(SpannableStringUtils.getBuilder(timestampString)
					.setForegroundColor(grayTitle)
					.create());
			tv_user_name.setText(SpannableStringUtils.getBuilder("姓名:")
					.setForegroundColor(grayTitle)
					.append(t.Name)
					.setForegroundColor(grayContent)
					.create());
			tv_user_sex.setText(SpannableStringUtils.getBuilder("性别:")
					.setForegroundColor(grayTitle)
					.append(t.Sex)
					.setForegroundColor(grayContent)
					.create());
			// The age gets the 岁 suffix, so Age "25" shows "年龄:25岁".
			tv_user_age.setText(SpannableStringUtils.getBuilder("年龄:")
					.setForegroundColor(grayTitle)
					.append(t.Age+"岁")
					.setForegroundColor(grayContent)
					.create());
			tv_user_school.setText(SpannableStringUtils.getBuilder("学历:")
					.setForegroundColor(grayTitle)
					.append(t.Education)
					.setForegroundColor(grayContent)
					.create());
			tv_user_area.setText(SpannableStringUtils.getBuilder("区域:")
					.setForegroundColor(grayTitle)
					.append(t.Area)
					.setForegroundColor(grayContent)
					.create());
			tv_user_hope_work.setText(SpannableStringUtils.getBuilder("期望职位:")
					.setForegroundColor(grayTitle)
					.append(t.Expect)
					.setForegroundColor(grayContent)
					.create());
			// The action is chosen from the button's displayed text, so the case labels here must
			// match the strings set in the status switch above exactly. If one is changed without
			// the other, the click does nothing.
			tv_look_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = AtyUtils.getText(tv_look_state);
					switch (str) {
					case "查看简历":
						if (listener != null) {
							listener.lookNotes(t);
						}
						break;
					case "邀请面试":
						if (listener != null) {
							listener.inviteInterview(t);
						}
						break;
					}
				}
			});

			// A row tap always opens the resume, whatever the status, provided a listener is set.
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.lookNotes(t);
					}
				}
			});
		}
	}

	/**
	 * This field is read when a click happens, so a listener set after binding still reaches rows
	 * that are already shown.
	 */
	private OnLookStateListener listener;

	public void setOnLookStateListener(OnLookStateListener listener) {
		this.listener = listener;
	}

	public interface OnLookStateListener {
		void lookNotes(DataListBean bean);
		void inviteInterview(DataListBean bean);
	}

}
