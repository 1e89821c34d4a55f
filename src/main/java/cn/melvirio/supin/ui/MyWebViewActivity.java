/*
 * Renders an HTML string from the "memberAgreement" intent extra in a WebView under a themed title
 * bar. type defaults to 0, which gives the member-notice title; any other type leaves the title
 * empty. initData loads the HTML with no base URL, so relative links in it have nothing to resolve
 * against.
 */
package cn.melvirio.supin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;

/** 显示一段 HTML，type 0 为会员须知 */
public class MyWebViewActivity extends BaseActivity {

	private WebView webview;
	private int type;
	private String html;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		html = intent.getStringExtra("memberAgreement");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_white)
				.setTitle(type == 0 ? "会员须知" : "")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme))
				.create();
	}

	@Override
	public void initView() {
		super.initView();
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_argeement);
	}

	@Override
	public void initData() {
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
