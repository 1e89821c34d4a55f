/*
 * Draws the 27 labels A to Z and # stacked in equal slots and reports the one under the finger.
 * onTouchEvent maps the touch Y to a slot, stores it as the highlighted choice, shows the letter
 * in the optional dialog view and tells the listener; onDraw colours the chosen slot. Lifting or
 * cancelling clears the choice and hides the dialog view.
 */
package cn.melvirio.aframework.widget.side;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：按下或滑过时报告手指下的字母，并在 dialogView 中显示
 */
public class SideBar extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPressDownLetterListener listener;
	private TextView dialogView;
	/**
	 * Index of the highlighted letter; -1 means none.
	 */
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 sp text converted to pixels with the display's scaled density.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setDialogView(TextView dialogView) {
		this.dialogView = dialogView;
	}

	public void setOnPressDownLetterListener(OnPressDownLetterListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFF1E88E5 : 0xFF666666);
			// Baseline at the slot's middle plus half the text size; for 20 px slots and 12 px
			// text, letter i sits at 20i + 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y maps proportionally: on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, letter F.
		// Indices outside 0..26 are ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (dialogView != null) {
				dialogView.setVisibility(View.GONE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (dialogView != null) {
				dialogView.setText(LETTERS[index]);
				dialogView.setVisibility(View.VISIBLE);
			}
			if (listener != null) {
				listener.onPressDownLetter(index, LETTERS[index]);
			}
		}
		invalidate();
		// Returning true for every event, DOWN included, keeps the following moves and the UP
		// coming here.
		return true;
	}

	public interface OnPressDownLetterListener {
		void onPressDownLetter(int position, String letter);
	}
}
