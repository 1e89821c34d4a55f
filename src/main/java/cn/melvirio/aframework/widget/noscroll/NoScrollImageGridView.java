/*
 * A GridView measured to the full height of its content, which hands touches that land on no item
 * to a listener. onMeasure replaces the height spec; onTouchEvent checks the position before the
 * grid's own handling.
 */
package cn.melvirio.aframework.widget.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 全部展开、不自身滚动的图片网格（放在 ScrollView 里）；触摸到空白处时交给监听决定是否消费
 */
public class NoScrollImageGridView extends GridView {

	private OnTouchInvalidPositionListener listener;

	public NoScrollImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height lets GridView measure every row; the shift keeps the value
		// inside the bits MeasureSpec keeps for the size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// For a touch on no item, the listener's answer replaces the grid's own handling.
		if (listener != null && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			return listener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * @return 是否消费本次触摸；返回 false 时由父控件处理
		 */
		boolean onTouchInvalidPosition(int action);
	}
}
