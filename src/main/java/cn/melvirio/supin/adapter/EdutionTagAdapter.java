/*
 * Supplies education-level tags for a FlowLayout, one inflated text view per item showing its
 * Name. It keeps a reference to the list passed to the TagAdapter base, and setdata changes the
 * tags by refilling that list in place.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.EducationList;
import cn.melvirio.supin.weight.flowlayout.FlowLayout;
import cn.melvirio.supin.weight.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学历标签
 */

public class EdutionTagAdapter extends TagAdapter<EducationList> {

    private List<EducationList> educationList;

    public EdutionTagAdapter(Context context, List<EducationList> datas) {
        super(context, datas);
        educationList = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, EducationList t) {
        TextView tv = (TextView) mInflater.inflate(R.layout.item_dialog_style_tag, parent, false);
        tv.setText(t.Name);
        return tv;
    }

    /**
     * Puts the given items into the list the tags are drawn from and asks the tag layout to refresh.
     */
    public void setdata(List<EducationList> educationList){
        // Copying first keeps the new items when the caller passes this same list, which clear
        // would otherwise empty before addAll.
        List<EducationList> items = new ArrayList<EducationList>(educationList);
        this.educationList.clear();
        this.educationList.addAll(items);
        notifyDataChanged();

    }
}
