/*
 * Arranges children in left-to-right rows that wrap when the next child would pass the inner
 * width, then shifts each row by the gravity attribute. onMeasure measures the children with
 * margins and runs arrange without placing anything, to get the height and the widest row;
 * onLayout runs the same arrange pass with placement on. Both passes share maxLineWidth, which
 * arrange resets and recomputes each time. Children must carry MarginLayoutParams, which the
 * layout-params overrides ensure.
 */
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行；gravity 决定每行靠左、居中或靠右，horizontalSpace/verticalSpace 为子控件间距
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Values of the gravity attribute; any other number lays rows out from the left, since
	 * layoutLine only shifts for CENTER and RIGHT.
	 */
	private static final int LEFT = -1, CENTER = 0, RIGHT = 1;

	private final int gravity;
	private int maxLineWidth;
	/**
	 * Gap between neighbours in a row and between rows; both start at 0 and are protected so
	 * subclasses can set them.
	 */
	protected int horizontalSpace, verticalSpace;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		gravity = ta.getInt(R.styleable.TagFlowLayout_gravity, LEFT);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();
		// An UNSPECIFIED width has no usable size, so the row limit becomes Integer.MAX_VALUE and
		// every child lands in one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		// arrange returns the bottom of the last row with top padding already included, so only
		// bottom padding is added here.
		int height = arrange(unbounded ? Integer.MAX_VALUE : widthSize - padding, false) + getPaddingBottom();
		// An exact width is kept; otherwise the widest row plus horizontal padding is asked for,
		// and resolveSize caps it under an AT_MOST spec.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : maxLineWidth + padding;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// Measuring with margins makes each child's spec leave room for its margins, matching the
		// margin-inclusive widths arrange adds up.
		measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Repeats the row breaking with the final width, so rows match the measure pass whenever
		// that width equals the one onMeasure used.
		arrange(getWidth() - getPaddingLeft() - getPaddingRight(), true);
	}

	/**
	 * 按行排列子控件，返回最后一行的底部位置
	 */
	private int arrange(int width, boolean layout) {
		List<View> line = new ArrayList<View>();
		int top = getPaddingTop(), lineWidth = 0, lineHeight = 0;
		maxLineWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// Wrapping needs a non-empty row, so a child wider than the whole row still gets a row
			// of its own. Example: width 300, row at 250, gap 10, child 60 gives 320 > 300, so the
			// row closes first.
			if (!line.isEmpty() && lineWidth + horizontalSpace + childWidth > width) {
				if (layout) {
					layoutLine(line, lineWidth, width, top);
				}
				maxLineWidth = Math.max(maxLineWidth, lineWidth);
				// The next row starts below this row's tallest child plus the vertical gap.
				top += lineHeight + verticalSpace;
				lineWidth = lineHeight = 0;
				line.clear();
			}
			lineWidth += (line.isEmpty() ? 0 : horizontalSpace) + childWidth;
			line.add(child);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		// The last row never meets the wrap test, so it is placed and counted here after the loop;
		// with no visible children the result is just the top padding.
		if (layout) {
			layoutLine(line, lineWidth, width, top);
		}
		maxLineWidth = Math.max(maxLineWidth, lineWidth);
		return top + lineHeight;
	}

	private void layoutLine(List<View> line, int lineWidth, int width, int top) {
		int left = getPaddingLeft();
		if (gravity == CENTER) {
			// Centering splits the leftover width: a 240 px row in 300 px starts 30 px after the
			// left padding.
			left += (width - lineWidth) / 2;
		} else if (gravity == RIGHT) {
			left += width - lineWidth;
		}
		for (View child : line) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int x = left + lp.leftMargin, y = top + lp.topMargin;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			// Steps past the child, its margins and the gap, the same sum arrange used for the row
			// width.
			left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + horizontalSpace;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Rejecting other types makes addView convert them through
		// generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in arrange and
		// layoutLine hold.
		return p instanceof MarginLayoutParams;
	}
}
