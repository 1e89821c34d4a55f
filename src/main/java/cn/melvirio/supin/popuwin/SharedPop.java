/*
 * Bottom share sheet with four targets, holding the link, title, text and image URL given to the
 * constructor. Tapping a target closes the sheet, then passes that content and the matching
 * platform name to SharedUtils.share2. ctx must be an Activity, because MyshareUtils.setBackAlpha
 * and the share call both cast it. Showing passes 0.7 to setBackAlpha and every dismissal passes
 * 1.0.
 */
package cn.melvirio.supin.popuwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.melvirio.supin.R;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

@SuppressLint("InflateParams")
public class SharedPop implements View.OnClickListener {
	private Activity mActivity;
	Context ctx;

	private PopupWindow popWindow;
	

	String title;
	String sharedText;
	String sharedPic;
	String sharedUrl;

	/**
	 * Decoded from default_img in the constructor. share2 uses it only when the image URL is empty
	 * or the text "null".
	 */
	private Bitmap sharedBit;//分享的小图

	/**
	 * Order matters: onClick uses index 0 for the weixin button, 1 for pengyouquan, 2 for qq and 3
	 * for qzone.
	 */
	protected String[] strname = { Wechat.NAME, WechatMoments.NAME,
			QQ.NAME, QZone.NAME }; 
			
			
	/**测试用图---需要自己定义分享的图片**/
	public static String TEST_IMAGE;

	public SharedPop(Context context,String url,String title,String imgUrl,String text) {
		this.ctx = context;
		this.title = title;
		this.sharedPic = imgUrl;
		this.sharedText = text;
		this.sharedUrl = url;
		sharedBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_img);
		initPop();
	}

	private void initPop() {
		
		View popwinRootView = View.inflate(ctx, R.layout.popwin_share, null);
		popWindow = MyshareUtils.getPopWindow(popwinRootView);
		// getPopWindow only wraps the content, so the width is widened to the full screen width
		// here.
		popWindow.setWidth(MyshareUtils.getWindowWidth(ctx));
		popwinRootView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popwinRootView.findViewById(R.id.ll_shared_weixin).setOnClickListener(this);
		popwinRootView.findViewById(R.id.ll_shared_pengyouquan).setOnClickListener(this);
		popwinRootView.findViewById(R.id.ll_shared_qq).setOnClickListener(this);
		popwinRootView.findViewById(R.id.ll_shared_qzone).setOnClickListener(this);

		// Runs on every dismissal, including the one at the start of onClick, so the window alpha
		// always returns to 1.0.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				MyshareUtils.setBackAlpha(ctx, 1.0f);
			}
		});
	}

	public void show(View v) {
		// Anchored to the bottom of v's window with no offset.
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		MyshareUtils.setBackAlpha(ctx, 0.7f);
	}

	@Override
	public synchronized void onClick(View v) {
		// Dismissed before the switch, so the sheet closes on any click, even one whose id matches
		// no case.
		popWindow.dismiss();
		switch (v.getId()) {
		case R.id.ll_shared_weixin:
			SharedUtils.share2((Activity) ctx,sharedUrl, title, sharedText,sharedBit,sharedPic,strname[0]);
			break;
		case R.id.ll_shared_pengyouquan:
			SharedUtils.share2((Activity) ctx,sharedUrl, title, sharedText,sharedBit,sharedPic,strname[1]);
			break;
		case R.id.ll_shared_qq:
			SharedUtils.share2((Activity) ctx,sharedUrl, title, sharedText,sharedBit,sharedPic,strname[2]);
			break;
		case R.id.ll_shared_qzone:
			SharedUtils.share2((Activity) ctx,sharedUrl, title, sharedText,sharedBit,sharedPic,strname[3]);
			break;
		default:
			break;
		}
	}
}
