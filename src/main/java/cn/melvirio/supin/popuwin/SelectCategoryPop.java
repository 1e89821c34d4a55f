/*
 * Full-height category panel shown at the right edge of the screen and built once in the
 * constructor from popuwin_select_category. show places it and passes 0.7 to
 * AppUtils.setBackAlpha. Any dismissal, whether from the back image or a touch outside, runs the
 * dismiss listener, which passes 1.0. The class also has a helper that sizes a ListView to fit all
 * its rows, and a slot for a category-choice listener.
 */
package cn.melvirio.supin.popuwin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melvirio.supin.R;
import cn.melvirio.supin.utils.AppUtils;

public class SelectCategoryPop implements View.OnClickListener {
	private Context ctx;
	private PopupWindow popWindow;
	private OnChoosedCategotyListener onChoosedCategoryListener;
	public SelectCategoryPop(Context context) {
		// ctx must be set before initPop, because the inflation and the dismiss listener both use
		// it.
		ctx = context;
		initPop();
	}
	private void initPop() {
		View popwinView = View.inflate(ctx, R.layout.popuwin_select_category, null);
		LinearLayout layout = (LinearLayout) popwinView.findViewById(R.id.layout1);
		// Width wraps the content and height matches the parent; focusable is true so outside
		// touches and back presses can close it.
		popWindow = new PopupWindow(popwinView, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setTouchable(true);
		popWindow.setAnimationStyle(R.style.AnimationRightFade);
		ImageView back = (ImageView) popwinView.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// Alpha is restored here rather than in onClick, so every way of dismissing the panel
		// undoes the dimming from show.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				AppUtils.setBackAlpha(ctx, 1.0f);
			}
		});
		
	}
	
	public void show(View v) {
		// Gravity.RIGHT with zero offsets; v only supplies the window to attach to.
		popWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
		AppUtils.setBackAlpha(ctx, 0.7f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			popWindow.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Measures every row unconstrained with measure(0, 0), adds the heights, then adds one divider
	 * between each pair of rows. For example, three rows of 100px with a 2px divider give 300 +
	 * 2*2 = 304.
	 */
	public void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each row, so no row view
			// is reused.
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(0, 0);
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * 选择分类回调接口
	 * 
	 */
	public interface OnChoosedCategotyListener {
		public void onChoosedCategory(int sortId, String sortName, String logoImg);
	}

	public void setOnChoosedCategoryListener(
			OnChoosedCategotyListener onChoosedCategoryListener) {
		// Only stores the listener; nothing in this class calls it.
		this.onChoosedCategoryListener = onChoosedCategoryListener;
	}

}
