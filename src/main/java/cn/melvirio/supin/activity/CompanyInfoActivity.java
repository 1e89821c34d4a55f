/*
 * Displays the text from the Intent extra "info" as HTML, titled as a company or a personal
 * profile depending on the "type" extra. The title switch reads the type field that initIntent
 * sets, so it relies on initIntent having run first.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.StatusBarUtils;

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener {
    private int type;
    private TextView tv_info;

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white);
        // Type 1 gives the company title and type 2 the personal title. Any other value, including
        // the default 0 when the extra is missing, leaves a bar with only the back image and the
        // builder's default color.
        switch (type) {
            case 1:
                builder.setTitle("企业简介")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme));
                break;
            case 2:
                builder.setTitle("个人简介")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme));
                break;
            default:
                break;
        }
        return builder.create();
    }

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.actiivty_company_info);
        StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorTheme));
    }

    @Override
    public void initView() {
        super.initView();
        tv_info = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    public void initData() {
        String info = getIntent().getStringExtra("info");
        // The info is wrapped in a font tag that fixes its color and is then parsed by
        // Html.fromHtml, so any tags inside info are rendered too. A missing extra concatenates to
        // the visible text "null".
        tv_info.setText(Html.fromHtml("<font color='#262626'>" + info + "</font>"));
    }

    @Override
    public void onClick(View v) {
    }

}
