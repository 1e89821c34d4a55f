/*
 * Lists collected sign-up entries with avatar, nickname, add time and a recommend status label,
 * plus a right-hand item whose width comes from the constructor. Rows keep their child views in a
 * holder stored as the view tag. A tap on the right-hand item reports the row position to the
 * listener given to setOnMenuItemClickListener, if one is set. setDaata replaces the list and
 * redraws.
 */
package cn.melvirio.supin.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.RecommendBean;
import cn.melvirio.supin.utils.AtyUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏
 */
public class CollectSignAdapter extends MyBaseAdapter1 {
      private  List<RecommendBean> list;
      /**
       * Width in pixels given to each row's right-hand item; it stays 0 unless a constructor sets
       * it.
       */
      private 	int mRightWidth = 0;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private Context context;

    /**
     * Callback that receives the position of the row whose right-hand item was tapped.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }


    /**
     * This constructor leaves list unset, so setDaata has to be called before any row is drawn,
     * since getView reads from list.
     */
    public CollectSignAdapter(Activity context, int rightWidth) {
        super(context);
        this.context = context;
        this.mRightWidth = rightWidth;
    }
    public CollectSignAdapter(Activity context, List<RecommendBean> list, int rightWidth) {
        super(context,list);
        this.context = context;
        this.list=list;
        this.mRightWidth = rightWidth;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Only a new row is inflated and searched for its views; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_sign, null);
            holder.iv_image = (SuperImageView) convertView
                    .findViewById(R.id.iv_image);
            // Applied once when the row is created; recycled rows keep the setting.
            holder.iv_image.setShapeType(1);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.item_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommendBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(list.get(position).ImageUrl, holder.iv_image, AtyUtils.getDisplayImageOptions(R.drawable.default_avatar_user));
        holder.tv_name.setText(bean.NickName);
        holder.tv_time.setText(bean.AddTime);
        // New layout params are set on every bind, making the right-hand item mRightWidth pixels
        // wide and as tall as its parent.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);
        // Status "1" shows 待审核 and "2" shows 已结佣; every other value, null included, shows 不合格.
        String enumRecommendStatus=list.get(position).EnumRecommendStatus;
        if (   TextUtils.equals(enumRecommendStatus,"1")){
            holder.tv_type.setText("待审核");
        }else if ( TextUtils.equals(enumRecommendStatus,"2")){
            holder.tv_type.setText("已结佣");
        }else {
            holder.tv_type.setText("不合格");
        }
        // The listener is replaced on every bind so it reports this bind's position; a tap is
        // ignored when no callback is set.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(position);
                }

            }
        });
        return convertView;
    }

    public void setOnMenuItemClickListener(
            OnMenuItemClickListener onMenuItemClickListener) {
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
        public TextView tv_type;
        public TextView tv_time;
        public TextView tv_address;
        public RelativeLayout item_right;
    }
}
