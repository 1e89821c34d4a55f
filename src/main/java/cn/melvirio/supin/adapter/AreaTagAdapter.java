/*
 * Supplies city tags for a FlowLayout: the TagAdapter base holds the city list, and getView
 * inflates one tag text view per city showing its Name.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.CityListbean;
import cn.melvirio.supin.weight.flowlayout.FlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagAdapter;

import java.util.List;

/**
 * 城市标签
 */

public class AreaTagAdapter extends TagAdapter<CityListbean> {


    public AreaTagAdapter(Context context, List<CityListbean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, CityListbean t) {
        // Inflating with attachToRoot false returns the tag itself and leaves adding it to the
        // FlowLayout.
        TextView tv = (TextView) mInflater.inflate(R.layout.item_dialog_style_tag, parent, false);
        tv.setText(t.Name);
        return tv;
    }
}
