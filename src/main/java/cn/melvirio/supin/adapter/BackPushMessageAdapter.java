/*
 * Lists pushed message notifications, each row showing the add time, HTML-rendered title and
 * summary, an image loaded by Universal Image Loader, and a read or unread marker. Tapping a row
 * opens MwssagePushDetailActivity with the message Id under the "id" extra. setDaata replaces the
 * list this adapter reads and refreshes the rows.
 */
package cn.melvirio.supin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.activity.MwssagePushDetailActivity;
import cn.melvirio.supin.bean.MessageBean;
import cn.melvirio.supin.utils.ViewHolder;
import cn.melvirio.supin.weight.ImageView2_5;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 后台推送的消息通知
 */

public class BackPushMessageAdapter extends MyBaseAdapter1 {
    private Context context;
    private List<MessageBean> list;

    /**
     * Takes an Activity, so startActivity from a row click runs with an activity context.
     */
    public BackPushMessageAdapter(Activity context, List<MessageBean> shopList) {
        super(context, shopList);
        this.context = context;
        this.list = shopList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_message_back, null);
        }

        TextView tv_addtime = ViewHolder.get(convertView, R.id.tv_addtime);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_isread = ViewHolder.get(convertView, R.id.tv_isread);
        TextView tv_subtitle = ViewHolder.get(convertView, R.id.tv_subtitle);
        ImageView2_5 iv_image = ViewHolder.get(convertView, R.id.iv_image);
        tv_addtime.setText(list.get(position).AddTime);
        tv_title.setText(Html.fromHtml(list.get(position).Title));
        tv_subtitle.setText(Html.fromHtml(list.get(position).ConInfo));
        ImageLoader.getInstance().displayImage(list.get(position).ImageUrl, iv_image);

        // Read messages clear the left drawable and show 已读; unread ones show the red point
        // drawable before 未读. Both branches set the drawable because a recycled row may still
        // carry the other state.
        if (list.get(position).IsRead) {
            tv_isread.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_isread.setText("已读");
        } else {
            tv_isread.setCompoundDrawablesWithIntrinsicBounds(R.drawable.point_red, 0, 0, 0);
            tv_isread.setText("未读");
        }
        // A new listener is set on every bind, so the captured position matches the item the row
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MwssagePushDetailActivity.class)
                        .putExtra("id", list.get(position).Id));
            }
        });
        return convertView;
    }

    /**
     * getView reads from this field, so after the swap and refresh the rows are drawn from the new
     * list.
     */
    public void setDaata(List<MessageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
