/*
 * Title bar built entirely in code through its Builder. It is a colored bar with an optional back
 * image on the left, a centered single-line title and an optional menu on the right, with an
 * optional divider line below. The back image finishes the builder's activity, and menu clicks go
 * to the listener if one was given. Sizes come from the titlebar height resource, and the Builder
 * starts with the default bar color and a line of default height.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.R;

/**
 * Back image on the left, title in the middle, a text or image menu on the right and a line below,
 * built in code. Its views carry no ids, so they never hide the content's own.
 */
public class DefaultTitlebar extends BaseTitlebar {

	private DefaultTitlebar(final Builder builder) {
		super(builder.activity);
		setOrientation(VERTICAL);
		Resources res = getResources();
		FrameLayout bar = new FrameLayout(builder.activity);
		bar.setBackgroundColor(builder.titlebarColor);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.height_default_titlebar)));
		// The padding is a quarter of the bar height, for example 12 px for a 48 px bar.
		int padding = res.getDimensionPixelSize(R.dimen.height_default_titlebar) / 4;
		// A resource id of zero means there is no back image.
		if (builder.backImage != 0) {
			ImageView back = new ImageView(builder.activity);
			back.setImageResource(builder.backImage);
			back.setPadding(padding, padding, padding, padding);
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This finishes the activity given to the Builder, not whichever activity
					// holds the bar.
					builder.activity.finish();
				}
			});
			bar.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}
		TextView title = new TextView(builder.activity);
		title.setText(builder.title);
		title.setSingleLine();
		title.setTextColor(res.getColor(R.color.colorDefaultTitlebarTextTitle));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_large));
		bar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		View menu = null;
		// When both text and an image are set, the text is used.
		if (builder.menuText != null) {
			TextView tv = new TextView(builder.activity);
			tv.setText(builder.menuText);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(res.getColor(R.color.colorDefaultTitlebarTextMenu));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_normal));
			menu = tv;
		} else if (builder.menuImage != 0) {
			ImageView iv = new ImageView(builder.activity);
			iv.setImageResource(builder.menuImage);
			menu = iv;
		}
		// With neither text nor an image there is no menu, and the listener is never called.
		if (menu != null) {
			menu.setPadding(padding, padding, padding, padding);
			menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (builder.menuListener != null) {
						builder.menuListener.onClickMenu(v);
					}
				}
			});
			bar.addView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		}
		if (builder.lineHeight != 0) {
			View line = new View(builder.activity);
			line.setBackgroundColor(res.getColor(R.color.colorDivider));
			// A negative height uses the divider dimension, and a positive one is taken as pixels.
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, builder.lineHeight < 0
					? res.getDimensionPixelSize(R.dimen.height_divider) : builder.lineHeight));
		}
	}

	public static class Builder {

		private final Activity activity;
		private int backImage;
		private CharSequence title;
		private int titlebarColor;
		private CharSequence menuText;
		private int menuImage;
		private OnClickMenuListener menuListener;
		/**
		 * -1 means the default divider height, so the line shows unless setLineHeight(0) is
		 * called.
		 */
		private int lineHeight = -1;

		public Builder(Activity activity) {
			this.activity = activity;
			// The default bar color is read from resources here, so setTitlebarColor is only
			// needed to change it.
			titlebarColor = activity.getResources().getColor(R.color.colorDefaultTitlebarBg);
		}

		public Builder setBackImage(int drawableRes) {
			backImage = drawableRes;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitlebarColor(int color) {
			titlebarColor = color;
			return this;
		}

		public Builder setMenuText(CharSequence text) {
			menuText = text;
			return this;
		}

		public Builder setMenuImage(int drawableRes) {
			menuImage = drawableRes;
			return this;
		}

		public Builder setMenuListener(OnClickMenuListener listener) {
			menuListener = listener;
			return this;
		}

		/** The bottom line's height in px; 0 hides it. */
		public Builder setLineHeight(int height) {
			lineHeight = height;
			return this;
		}

		public DefaultTitlebar create() {
			// Each create call builds a new titlebar from the builder's current values.
			return new DefaultTitlebar(this);
		}
	}
}
