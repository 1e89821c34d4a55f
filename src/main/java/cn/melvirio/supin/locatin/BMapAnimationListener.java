/*
 * Stays abstract because onAnimationEnd is left unimplemented; BMapUtils attaches such listeners
 * to view animations.
 */
package cn.melvirio.supin.locatin;

import android.view.animation.Animation;

/**
 * 地图动画监听，只需实现onAnimationEnd
 */
public abstract class BMapAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
