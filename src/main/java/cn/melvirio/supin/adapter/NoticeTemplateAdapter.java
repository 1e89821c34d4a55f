/*
 * Shows notice templates as rows with a title, content, and edit and delete buttons. Button clicks
 * go to the one OnNoticeTemplateListener registered through setOnNoticeTemplateListener. The
 * listener is read when the click happens, so it can be set after rows are bound, and clicks are
 * ignored while it is null.
 */
package cn.melvirio.supin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.bean.NoticeTemplate;

import java.util.List;

public class NoticeTemplateAdapter extends ZmAdapter<NoticeTemplate> {

	public NoticeTemplateAdapter(Context mContext, List<NoticeTemplate> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<NoticeTemplate> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_notice_template;
	}

	@Override
	public void init(ZmHolder zmHolder, final NoticeTemplate t, int position) {
		TextView tv_notice_template_title = (TextView) zmHolder.getView(R.id.tv_notice_template_title);
		TextView tv_notice_template_content = (TextView) zmHolder.getView(R.id.tv_notice_template_content);
		TextView tv_address_edit = (TextView) zmHolder.getView(R.id.tv_address_edit);
		TextView tv_address_delete = (TextView) zmHolder.getView(R.id.tv_address_delete);
		// Clears the text first so a reused row does not show the previous template's title or
		// content.
		tv_notice_template_title.setText("");
		tv_notice_template_content.setText("");
		if (t != null) {
			tv_notice_template_title.setText(t.Title);
			tv_notice_template_content.setText(t.ContentInfo);
			// The anonymous listeners capture this row's t, so the callbacks receive the template
			// object bound here rather than a position.
			tv_address_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.editNoticeTemplate(t);
					}
				}
			});
			tv_address_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.deleteNoticeTemplate(t);
					}
				}
			});
		}
	}

	private OnNoticeTemplateListener listener;

	public void setOnNoticeTemplateListener(OnNoticeTemplateListener listener) {
		this.listener = listener;
	}

	/**
	 * Each callback gets the template itself. What edit or delete does is left to the implementer.
	 */
	public interface OnNoticeTemplateListener {
		void editNoticeTemplate(NoticeTemplate template);
		void deleteNoticeTemplate(NoticeTemplate template);
	}

}
