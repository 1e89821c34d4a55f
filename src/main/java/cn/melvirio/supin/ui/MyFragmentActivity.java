/*
 * Hosts one of six screens in a single activity, chosen by an int "type" intent extra. The same
 * type value picks both the titlebar title and the fragment placed into R.id.fl_fragment. Both
 * initTitlebar and initView read the stored type, so they depend on initIntent having run first. A
 * type outside 0–5 gives a titlebar with only a back image and no fragment.
 */
package cn.melvirio.supin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.ui.fourth.fragment.MyAccountFragment;
import cn.melvirio.supin.ui.fourth.fragment.NoticeTemplateFragment;
import cn.melvirio.supin.ui.fourth.fragment.RecruitManagementFragment;
import cn.melvirio.supin.ui.fourth.fragment.SchoolFragment;
import cn.melvirio.supin.ui.fourth.fragment.TrainUndergoFragment;
import cn.melvirio.supin.ui.fourth.fragment.WorkUndergoFragment;

public class MyFragmentActivity extends BaseActivity {

    /**
     * Expected range 0–5; it selects both title and fragment, so the two switches must stay in
     * step.
     */
    private int type;
    /**
     * Only used for type 4, where it is passed to the NoticeTemplateFragment constructor.
     */
    private boolean isReturn;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra falls back to 0, the school-history screen; a missing isReturn falls
        // back to false.
        type = intent.getIntExtra("type", 0);
        isReturn = intent.getBooleanExtra("isReturn", false);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white);
        // For an unlisted type such as 7, no case matches and the built titlebar has no title.
        switch (type) {
            case 0:
                builder.setTitle("求学经历")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme));
                break;
            case 1:
                builder.setTitle("工作经历")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme));
                break;
            case 2:
                builder.setTitle("培训经历")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme));
                break;
            case 3:
                builder.setTitle("我的账户")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                        .setLineHeight(0);
                break;
            case 4:
                builder.setTitle("通知模板")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme));
                break;
            case 5:
                builder.setTitle("招聘管理")
                        .setTitlebarColor(getResources().getColor(R.color.colorTheme));
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // This layout must contain R.id.fl_fragment, which initView uses as the fragment
        // container.
        setContent(R.layout.activity_my_fragment);
    }

    /**
     * Stays null when type matches no case.
     */
    private Fragment fragment;
    @Override
    public void initView() {
        switch (type) {
            case 0:
                fragment = new SchoolFragment();
                break;
            case 1:
                fragment = new WorkUndergoFragment();
                break;
            case 2:
                fragment = new TrainUndergoFragment();
                break;
            case 3:
                fragment = new MyAccountFragment();
                break;
            case 4:
                fragment = new NoticeTemplateFragment(isReturn);
                break;
            case 5:
                fragment = new RecruitManagementFragment();
                break;
        }
        // For an unmatched type nothing is committed and the container stays empty.
        if (fragment != null) {
            // replace swaps out any fragment already in the container instead of stacking a second
            // one on top.
            mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        }
    }

    @Override
    public void initData() {

    }
}
