/*
 * Shows collected entries as rows with an avatar, a nickname and an add time. Each row's child
 * views are found once when it is inflated and kept in a ViewHolder stored as the row's tag.
 * setDaata swaps the list and redraws.
 */
package cn.melvirio.supin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.RecommendBean;
import cn.melvirio.supin.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏列表
 */
public class CollectRegisterAdapter extends MyBaseAdapter1 {
    private  List<RecommendBean> list;
    private 	int mRightWidth = 0;
    private OnMenuItemClickListener1 mOnMenuItemClickListener;
    private Context context;


    /**
     * Callback that receives the position of the row whose menu item was tapped.
     */
    public interface OnMenuItemClickListener1 {
        void onMenuItemClick(int position);
    }


    /**
     * This constructor leaves list unset, so setDaata has to be called before any row is drawn,
     * since getView reads from list.
     */
    public CollectRegisterAdapter(Activity context,  int rightWidth) {
        super(context);
        this.context = context;
        this.mRightWidth = rightWidth;
    }
    public CollectRegisterAdapter(Activity context,  List<RecommendBean> list,  int rightWidth) {
        super(context,list);
        this.context = context;
        this.list = list;
        this.mRightWidth = rightWidth;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Only a new row is inflated and searched for its child views; a recycled row gives back
        // its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_resgiter, null);
            holder.iv_image = (SuperImageView) convertView
                    .findViewById(R.id.iv_image);
            // Applied once when the row is created; recycled rows keep the setting.
            holder.iv_image.setShapeType(1);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.item_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommendBean bean = list.get(position);
        // The image options are built from the default avatar drawable.
        ImageLoader.getInstance().displayImage(list.get(position).ImageUrl, holder.iv_image, AtyUtils.getDisplayImageOptions(R.drawable.default_avatar_user));
        holder.tv_name.setText(bean.NickName);
        holder.tv_time.setText(bean.AddTime);


        return convertView;
    }

    public void setOnMenuItemClickListener(
            OnMenuItemClickListener1 onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }
        /**
         * Replaces the list getView reads and redraws the rows.
         */
        public void setDaata(List<RecommendBean> newList){
        this.list=newList;
        notifyDataSetChanged();
    }


    /**
     * Child views of one row, kept in the row's tag.
     */
    class ViewHolder {
        public SuperImageView iv_image;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_address;
        public RelativeLayout item_right;
    }
}
