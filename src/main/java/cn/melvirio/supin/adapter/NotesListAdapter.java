/*
 * Binds job-application records into list rows: cover image, title, delivery time, status text, a
 * salary/age line, relative time with distance, a subsidy/bonus line, and the comma-separated tags
 * drawn as bordered text views. ZmAdapter inflates the layout returned by setLayout and calls init
 * for each position with that row's holder and item. Every row view is reset before binding, so a
 * reused row never shows the previous item's values. Tapping a row opens WorkDetailActivity and
 * passes the item's PositionId as the extra "id".
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.WorkDetailActivity;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.bean.NotesList1.DataListBean;
import cn.melvirio.supin.utils.AppUtils;
import cn.melvirio.supin.utils.RelativeDateFormat;
import cn.melvirio.supin.weight.ImageView1_1;
import cn.melvirio.supin.weight.NoScrollGridView;
import cn.melvirio.supin.weight.TagsLayout;

import java.util.ArrayList;
import java.util.List;

public class NotesListAdapter extends ZmAdapter<DataListBean> {

	public NotesListAdapter(Context mContext, List<DataListBean> itemList) {
		super(mContext, itemList);
	}

	/**
	 * Hands the new list to ZmAdapter, then notifies so the list view redraws with the new rows.
	 */
	@Override
	public void setList(List<DataListBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_notes_list;
	}

	@Override
	public void init(ZmHolder zmHolder, final DataListBean t, int position) {
		ImageView1_1 iv_cover = (ImageView1_1) zmHolder.getView(R.id.iv_cover);
		TextView tv_name = (TextView) zmHolder.getView(R.id.tv_name);
		TextView tv_time = (TextView) zmHolder.getView(R.id.tv_time);
		TextView tv_status = (TextView) zmHolder.getView(R.id.tv_status);
		TextView tv_status1 = (TextView) zmHolder.getView(R.id.tv_status1);
		TextView tv_number_age = (TextView) zmHolder.getView(R.id.tv_number_age);
		TextView tv_time_space = (TextView) zmHolder.getView(R.id.tv_time_space);
		TagsLayout tagslayout = (TagsLayout) zmHolder.getView(R.id.tagslayout);
		TextView tv_employment_bonus = (TextView) zmHolder.getView(R.id.tv_employment_bonus);
		NoScrollGridView gridview = (NoScrollGridView) zmHolder.getView(R.id.gridview);
		// Defaults come first because the holder may be a reused row; when t is null the row keeps
		// these blanks.
		iv_cover.setImageResource(R.drawable.default_img);
		tv_name.setText(null);
		tv_time.setText(null);
		tv_status.setText(null);
		tv_number_age.setText(null);
		tv_time_space.setText(null);
		tv_employment_bonus.setText(null);
		gridview.setVisibility(View.GONE);
		if (t != null) {
			MyApplication.imageLoader.loadImage(t.LogoImage, iv_cover, R.drawable.default_img);
			tv_time.setText("投递时间"+t.AddTime);
			// An empty status becomes -1, which matches no case below, so tv_status stays blank.
			// The int is turned back into a string for the switch, so "01" parses to 1 and matches
			// case "1".
			int t_State = TextUtils.isEmpty(t.EnumSignStatus)?-1:Integer.parseInt(t.EnumSignStatus);
			switch (t_State+"") {
			case "1":// 1已投递
				tv_status.setText("已投递");
				break;
			case "2":// 2已查看
				tv_status.setText("已查看");
				break;
			case "3":// 3已邀请面试
				tv_status.setText("邀请面试");
				break;			
			default:
				break;
			}
			// Only verify status "4" shows the extra badge. TextUtils.equals treats a null value
			// as unequal, so null hides it.
			if (TextUtils.equals(t.EnumVerifyStatus, "4")) {
				tv_status1.setVisibility(View.VISIBLE);
			}else {
				tv_status1.setVisibility(View.GONE);
			}
			tv_name.setText(t.Title);
			// Salary is shown in red and age in hint gray. For example, Salary "3000" and Age "25"
			// give "3000/月|25".
			tv_number_age.setText(SpannableStringUtils.getBuilder(t.Salary+ "/月")
					.setForegroundColor(mContext.getResources().getColor(R.color.colorRed))
					.append("|" + t.Age)
					.setForegroundColor(mContext.getResources().getColor(R.color.colorTextHint))
					.create());
			// RelativeDateFormat turns AddTime into the relative time text shown before the
			// distance.
			String timestampString = RelativeDateFormat.format(t.AddTime);
			// Distance is parsed as a double and truncated to an int before metreToKm, so "1523.8" is
			// passed as 1523.
			tv_time_space.setText(SpannableStringUtils.getBuilder(timestampString)
					.setForegroundColor(mContext.getResources().getColor(R.color.colorTextHint))
					.append("|" + AppUtils.metreToKm((int)Double.parseDouble(t.Distance)) + "km")
					.setForegroundColor(mContext.getResources().getColor(R.color.colorTextHint))
					.create());
			// Each label is gray and each amount red. Values 200 and 100 give "就业补贴200元|推荐奖金100元".
			tv_employment_bonus.setText(SpannableStringUtils.getBuilder("就业补贴")
					.setForegroundColor(mContext.getResources().getColor(R.color.colorTextHint))
					.append(t.SignUpCash+"元")
					.setForegroundColor(mContext.getResources().getColor(R.color.colorRed))
					.append("|推荐奖金")
					.setForegroundColor(mContext.getResources().getColor(R.color.colorTextHint))
					.append(t.RecommendCash+"元")
					.setForegroundColor(mContext.getResources().getColor(R.color.colorRed))
					.create());
			
			// A null or empty Tag gives an empty array, so the tag layout is hidden. String.split
			// drops trailing empties, so "a,b," yields two tags, while ",a" yields an empty first
			// tag.
			String tags = t.Tag;
			String[] split = TextUtils.isEmpty(tags) ? new String[0] : tags.split(",");
			List<String> tagList = new ArrayList<>();
			for (int i = 0; i < split.length; i++) {
				tagList.add(split[i]);
			}
			if (tagList.size() > 0) {
				// Clears the tags left by an earlier item in this reused row before adding the
				// current ones.
				tagslayout.removeAllViews();
				tagslayout.setVisibility(View.VISIBLE);
				// One params object is shared by every tag view. The padding values below are raw
				// pixels.
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < tagList.size(); i++) {
					TextView textView = new TextView(mContext);
					String s = tagList.get(i);
					textView.setText(tagList.get(i));
					textView.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
					textView.setBackgroundResource(R.drawable.shape_yellow_gray_stoke_5dp);
					textView.setPadding(20, 10, 20, 10);
					tagslayout.addView(textView, lp);
				}
			}else {
				tagslayout.setVisibility(View.GONE);
			}
			// The listener is set again on every bind, so the click carries the PositionId of the
			// item bound here.
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, WorkDetailActivity.class).putExtra("id", t.PositionId));
				}
			});
		}
	}

}
