/*
 * Supplies a FlowLayout with one tag chip per industry bean: each chip is the
 * item_dialog_style_tag layout, inflated as a TextView against the given parent without being
 * attached, with its text set to the bean's Name.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.ExpectIndustryBwan;
import cn.melvirio.supin.weight.flowlayout.FlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagAdapter;

import java.util.List;

/**
 * 弹框选择优标签 适配器
 */
public class IndustryTagAdapter extends TagAdapter<ExpectIndustryBwan> {

    public IndustryTagAdapter(Context ctx, List<ExpectIndustryBwan> data) {
        super(ctx,data);
    }

    @Override
    public View getView(FlowLayout parent, int position, ExpectIndustryBwan t) {
        TextView tv = (TextView) mInflater.inflate(R.layout.item_dialog_style_tag, parent,false);
        tv.setText(t.Name);
        return tv;
    }
}
