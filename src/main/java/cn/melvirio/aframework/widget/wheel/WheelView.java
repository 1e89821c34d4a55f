/*
 * Vertical wheel picker drawn on a Canvas: the selected item sits in a centre band with neighbours
 * above and below, all shifted by the drag offset. Dragging adds to offset and steps currentItem
 * each time it passes half an item; a short tap selects the item tapped. Every index change goes
 * through setCurrentItem, which notifies each listener, so listeners may swap adapters during the
 * callback as DateWheelView does.
 */
package cn.melvirio.aframework.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.widget.wheel.adapter.WheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：拖动或点击选择条目，选中项变化时通知监听
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable centerDrawable;
	/**
	 * itemHeight is one slot, 40 dp; touchSlop is the travel below which a press counts as a tap.
	 */
	private final int itemHeight, touchSlop;
	private WheelAdapter adapter;
	private int currentItem;
	private String label;
	/**
	 * offset is the drag shift in px, held within half an item each way after a move; lastY is the
	 * previous move position and downY the press position.
	 */
	private float offset, lastY, downY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 设置数据，保留当前选中位置（超出新数据范围时收到末项）
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the index inside the new range without notifying listeners: index 30 with 28 new
		// items becomes 27, and an empty adapter gives 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		offset = 0;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围或未变化时忽略，否则通知监听
	 */
	public void setCurrentItem(int index) {
		// Listeners hear only real changes, so repeating the current index or passing one outside
		// the range calls nothing.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred size is two slots wide and five slots tall plus vertical padding.
		setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Half of ascent plus descent, negated, puts the text's visual centre on each row's centre
		// line.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// Rows reach one past the visible half: height 200 with 40 px items gives half = 3, rows
		// -3..3.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + offset + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed with no items, so they don't fall through to views behind.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			offset += y - lastY;
			lastY = y;
			// Example: items 40 px, a 50 px downward drag makes offset 50 > 20, so it drops to 10
			// and the previous item is selected.
			while (offset > itemHeight / 2f && currentItem > 0) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At the first or last item the loops stop, so this clamp keeps the wheel from sliding
			// past the end.
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			// 轻点某一项时直接选中该项
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(y - downY) < touchSlop) {
				// Tap distance from centre in items: height 200, tap at y = 180 gives round(80 /
				// 40) = 2, two items below; indices outside the range are ignored by
				// setCurrentItem.
				setCurrentItem(currentItem + Math.round((y - getHeight() / 2f) / itemHeight));
			}
			invalidate();
			break;
		}
		return true;
	}
}
