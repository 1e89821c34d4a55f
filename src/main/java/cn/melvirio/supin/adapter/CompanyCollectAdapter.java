/*
 * Shows collected resumes as rows with a cover image, title, labelled personal details and a
 * relative time since they were added. Tapping a row opens ResumeDetailActivity for its ResumeId.
 * When MyCollectActivity1.isEditState is true, each row shows a selection button and its content
 * shifts right by 60 dp. Tapping that button flips the item's isSelected flag and tells the
 * activity whether every item is now selected. setDaata swaps the list and redraws.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.MyCollectActivity1;
import cn.melvirio.supin.activity.ResumeDetailActivity;
import cn.melvirio.supin.bean.CompanyCollecttbean;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.LogUtils;
import cn.melvirio.supin.utils.RelativeDateFormat;
import cn.melvirio.supin.weight.ImageView1_1;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏
 */
public class CompanyCollectAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyCollecttbean> list;
    /**
     * Activity told through setAllCheck whether all items are selected.
     */
    private MyCollectActivity1 activity;
    public CompanyCollectAdapter(Context context,MyCollectActivity1 activity, List<CompanyCollecttbean> list) {
        this.context = context;
        this.activity=activity;
        this.list=list;
    }

    /**
     * The row count is the list size, so list must be set before the adapter is used.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every row; getView reads items straight from
     * list.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Only a new row is inflated and searched for its views; a recycled row gives back its
        // holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collect1, null, false );
            holder = new ViewHolder();
            holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.iv_select_state = (RadioButton) view.findViewById(R.id.iv_select_state);
            holder.iv_cover = (ImageView1_1) view
                    .findViewById(R.id.iv_cover);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_time_distance = (TextView) view.findViewById(R.id.tv_time_distance);
            holder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
            holder.tv_educatin = (TextView) view.findViewById(R.id.tv_educatin);
            holder.tv_area = (TextView) view.findViewById(R.id.tv_area);
            holder.tv_job = (TextView) view.findViewById(R.id.tv_job);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(list.get(position).ImageUrl, holder.iv_cover, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

        // Stores the bound position in the holder, so the select listener, which finds the holder
        // through the button tag, toggles the item this row shows now.
        holder.position = position;
        holder.tv_title.setText(list.get(position).Title);
        // Each label sits in a grey font tag that Html.fromHtml renders, so only the label is
        // grey, e.g. Age 25 shows as a grey 年龄： followed by 25岁.
        holder.tv_name.setText(Html.fromHtml("<font color='#989898'>"
                + "姓名：" + "</font>" + list.get(position).Name));
        holder.tv_sex.setText(Html.fromHtml("<font color='#989898'>"
                + "性别：" + "</font>" +
                list.get(position).Sex));
        holder.tv_age.setText(Html.fromHtml("<font color='#989898'>"
                + "年龄：" + "</font>" + list.get(position).Age+"岁"));
        holder.tv_educatin.setText(Html.fromHtml("<font color='#989898'>"
                + "学历：" + "</font>" + list.get(position).Education));
        holder.tv_area.setText(Html.fromHtml("<font color='#989898'>"
                + "区域：" + "</font>" + list.get(position).Area));
        holder.tv_job.setText(Html.fromHtml("<font color='#989898'>"
                + "期望职位：" + "</font>" + list.get(position).Expect));


       // RelativeDateFormat.format turns AddTime into the text shown as the time since the item
       // was added.
       String timestampString = RelativeDateFormat.format(list.get(position).AddTime);
        holder.tv_time_distance.setText(timestampString);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ResumeDetailActivity.class)
                        .putExtra("id", list.get(position).ResumeId));
            }
        });
        // The static edit flag is read on every bind, so a change shows once the list redraws; in
        // edit mode the content moves 60 dp, turned into pixels by dip2px, to make room for the
        // button.
        if (MyCollectActivity1.isEditState) {
            holder.iv_select_state.setVisibility(View.VISIBLE);
            holder.ll_item.setTranslationX(AtyUtils.dip2px(context, 60));
        } else {
            holder.ll_item.setTranslationX(0);
            holder.iv_select_state.setVisibility(View.GONE);
        }

        // The check state always comes from the item's isSelected, so a recycled button cannot
        // keep another row's check.
        if (list.get(position).isSelected) {
            holder.iv_select_state.setChecked(true);
        } else {
            holder.iv_select_state.setChecked(false);
        }

        holder.iv_select_state.setTag(holder);
        // The listener finds its holder, and so the position, through the button tag set just
        // above.
        holder.iv_select_state.setOnClickListener(new SelectClickListener());

        return view;
    }



    /**
     * Flips isSelected for the holder's position and keeps the button in step, then counts the
     * selected items. setAllCheck(true) is sent only when every item is selected and the list is
     * not empty; e.g. 3 of 3 gives true, while 2 of 3 gives false.
     */
    class SelectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ViewHolder vh = (ViewHolder) view.getTag();
            RadioButton iv = (RadioButton) view;
            if (list.get(vh.position).isSelected) {
                list.get(vh.position).isSelected = false;
                iv.setChecked(false);
            } else {
                list.get(vh.position).isSelected = true;
                iv.setChecked(true);
            }
            int n = 0;
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i).isSelected)) {
                    n++;
                }
            }
            LogUtils.i("nnnnnnnnnn..", n + "............");
            if (n == list.size() && n != 0) {
                activity.setAllCheck(true);
            } else {
                activity.setAllCheck(false);
            }
        }
    }


    public void  setDaata(List<CompanyCollecttbean> newList){
        this.list=newList;
        notifyDataSetChanged();
    }

    /**
     * position is written on every bind and read by SelectClickListener.
     */
    class ViewHolder {
        public ImageView1_1 iv_cover;
        public TextView tv_name;
        public TextView tv_time_distance;
        public TextView tv_title;
        public TextView tv_sex;
        public TextView tv_age;
        public TextView tv_educatin;
        public TextView tv_area;
        public TextView tv_job;
        public LinearLayout ll_item;
        public RadioButton iv_select_state;
        public int position;
    }
}
