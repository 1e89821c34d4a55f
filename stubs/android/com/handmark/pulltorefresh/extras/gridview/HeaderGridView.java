// Stand-in for the PullToRefresh library extras (com.handmark.pulltorefresh): a small working replacement.
package com.handmark.pulltorefresh.extras.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HeaderGridView extends GridView {

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
