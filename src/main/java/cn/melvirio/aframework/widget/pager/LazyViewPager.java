/*
 * A ViewPager whose setOnPageChangeListener takes LazyViewPager's own listener type and forwards
 * every page callback to it unchanged. Each call adds another forwarding wrapper through
 * addOnPageChangeListener; wrappers added earlier are kept and keep receiving events.
 */
package cn.melvirio.aframework.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 只预加载相邻一页的 ViewPager，页面变化通过 LazyViewPager.OnPageChangeListener 通知
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The parameter type differs from ViewPager's listener, so this overloads the inherited setter
	 * rather than overriding it.
	 */
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}

	/**
	 * Same three callbacks and arguments as ViewPager's listener, so callers need not import the
	 * support type.
	 */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
