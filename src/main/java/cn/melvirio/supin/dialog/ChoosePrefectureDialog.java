/*
 * Shows a bottom-anchored wheel picker over two fixed strings and reports the chosen index and
 * string to an OnGetPrefectureListener when the confirm view is tapped. initDialog wires both
 * buttons and the wheel to this object. getWheelData fills the wheel and resets the index,
 * onChanged tracks the wheel's index, and onClick hands it to the listener. If no listener is set
 * before confirm is tapped, the choice is dropped.
 */
package cn.melvirio.supin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.supin.R;

/**
 * 选择白领或兼职
 */
public class ChoosePrefectureDialog extends BaseDialog implements OnWheelChangedListener {
    private OnGetPrefectureListener listener;
    private WheelView mWheelView;

    private TextView tv_dialog_cancel;
    private TextView tv_dialog_confirm;

    private ArrayWheelAdapter<String> adapter;

    /**
     * Index into PREFECTURES that confirm reports; onChanged keeps it in step with the wheel.
     */
    private int position;//新选择的数据位置
    public ChoosePrefectureDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context mContext) {
        View view = View.inflate(mContext, R.layout.dialog_school, null);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_confirm.setOnClickListener(this);
        mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
        mWheelView.addChangingListener(this);
        getWheelData();
        return initMatchWrapDialog(view, mContext, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    private static final String PREFECTURES[] = new String[]{"白领", "兼职"};

    private void getWheelData() {
        adapter = new ArrayWheelAdapter<String>(context, PREFECTURES);
        mWheelView.setAdapter(adapter);
        position = 0;//页面一打开默认选中第一个
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_confirm:
                // This case has no break, so confirm reports the choice and then falls through to
                // the cancel case; both buttons therefore dismiss the dialog.
                if (listener != null && PREFECTURES != null && PREFECTURES.length > 0) {
                    listener.onGetPrefectureWheel(position, PREFECTURES[position]);
                }
            case R.id.tv_dialog_cancel:
                dismissDialog();
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel's current item index. For example, scrolling to the second item
        // stores 1, which confirm reads as PREFECTURES[1].
        position = newValue;
    }

    public interface OnGetPrefectureListener {
        void onGetPrefectureWheel(int position, String prefecture);
    }

    public void setOnGetPrefectureListener(OnGetPrefectureListener listener) {
        this.listener = listener;
    }

}
