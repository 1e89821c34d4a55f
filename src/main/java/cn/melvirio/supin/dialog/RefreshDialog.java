/*
 * Centered notice that shows a given message in tv_refresh_number and closes when either the OK
 * text or the cancel icon is tapped.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.supin.R;

public class RefreshDialog extends BaseDialog {

    private ImageView iv_cancel;
    private TextView tv_refresh_number;
    private TextView tv_ok;

    public RefreshDialog(Context context) {
        super(context);
    }

    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_refresh, null);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        tv_refresh_number = (TextView) view.findViewById(R.id.tv_refresh_number);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        iv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss; no result is passed back to the caller, and other views fall
        // through the switch untouched.
        switch (v.getId()) {
            case R.id.tv_ok:
                dismissDialog();
                break;
            case R.id.iv_cancel:
                dismissDialog();
                break;
        }
    }

    /**
     * 显示消息提示框不自动消失
     */
    public void showDialog(CharSequence message) {
        // Relies on initDialog having found tv_refresh_number; the text is set before the dialog
        // is shown, so it never appears with the previous message.
        tv_refresh_number.setText(message);
        showDialog();
    }

}
