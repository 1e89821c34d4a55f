/*
 * Splash screen that fades in an image and then opens MainActivity. On API 23 and later, it asks
 * at once for fine location, coarse location and external storage write permissions if any of the
 * three is not yet granted. Navigation depends only on the animation: after the 2-second fade
 * ends, a worker thread waits another 2 seconds. It then switches to the UI thread to start
 * MainActivity, finish this screen and apply a fade transition.
 */
package cn.melvirio.supin.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.melvirio.supin.MainActivity;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.ThreadUtils;

public class StartActivity extends BaseActivity {

	private View view;
	/**
	 * Records whether all three permissions were already granted. It stays false below API 23
	 * because the check is skipped there.
	 */
	private boolean granted = false;

	/**
	 * Request code passed to requestPermissions so the permission result can be matched to this
	 * request.
	 */
	private final int GET_PERMISSION_REQUEST = 100;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_stsart);
	}

	@Override
	public void initView() {
		super.initView();
		view = findViewById(R.id.imageview);
		initAnimation(view);
	}

	@Override
	public void initData() {
		getPermissions();

	}

	private void getPermissions() {
		// Runtime permission checks exist only from API 23; on older versions nothing is
		// requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 检查该权限是否已经获取
			int fineLocation = ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.ACCESS_FINE_LOCATION);
			int coarseLocation = ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.ACCESS_COARSE_LOCATION);
			int writeStorage = ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (fineLocation != PackageManager.PERMISSION_GRANTED
					|| coarseLocation != PackageManager.PERMISSION_GRANTED
					|| writeStorage != PackageManager.PERMISSION_GRANTED) {
				// All three permissions are requested together, even if only one is missing. The
				// request does not pause the splash timer.
				ActivityCompat
						.requestPermissions(
								mActivity,
								new String[] {
										Manifest.permission.ACCESS_FINE_LOCATION,
										Manifest.permission.ACCESS_COARSE_LOCATION,
										Manifest.permission.WRITE_EXTERNAL_STORAGE },
								GET_PERMISSION_REQUEST);
				granted = false;
			} else {
				granted = true;
			}
		}
	}

	private void initAnimation(View view) {
		if (view != null) {
			/* 渐变展示启动屏 */
			AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
			aa.setDuration(2000);
			view.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ThreadUtils.runInThread(new Runnable() {
						@Override
						public void run() {
							// Sleeping on a worker thread keeps the UI thread free. The preference
							// read and the activity start are posted back to the UI thread
							// afterwards.
							SystemClock.sleep(2000);
							ThreadUtils.runUIThread(new Runnable() {
								@Override
								public void run() {
									SharedPreferences sp = getSharedPreferences(
											"supin", Context.MODE_PRIVATE);
									// A missing isfrist entry reads as the empty string.
									String isfrist = sp.getString("isfrist", "");
									if (TextUtils.isEmpty(isfrist)) {
										startActivity(new Intent(
												StartActivity.this,
												MainActivity.class));
										finish();
										overridePendingTransition(
												R.anim.start_alpha,
												R.anim.end_alpha);
									} else {
										startActivity(new Intent(
												StartActivity.this,
												MainActivity.class));
										finish();
										overridePendingTransition(
												R.anim.start_alpha,
												R.anim.end_alpha);
									}
								}
							});
						}
					});
				}

			});
		}
	}
}
