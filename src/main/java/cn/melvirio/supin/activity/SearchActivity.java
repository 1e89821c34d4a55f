/*
 * Search entry screen that keeps a history of keywords. initData loads the history from ACache as
 * a JSON array under HISTORY_LIST and shows it in the list. Every search, whether typed or tapped
 * from history, goes through toSearchResult, which appends a new keyword, saves the list back and
 * opens SearchResultActivity with the key and the intent's cityId. initView must run before
 * initData, because mCache is created there. Clearing asks for confirmation, then empties the list
 * and removes the cache entry.
 */
package cn.melvirio.supin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.supin.R;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.utils.StatusBarUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	public static final String HISTORY_LIST = "history_list";
	/**
	 * In-memory history that backs the list view and is what gets written to the cache; it is
	 * non-null after initData.
	 */
	private List<String> objects;

	private EditText et_search;
	private ListView listview;

	protected ACache mCache = null;

	private String cityId;
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.actiivty_search1);
		StatusBarUtils.setWindowStatusBarColor(mActivity, ContextCompat.getColor(mActivity,
				R.color.colorTheme));
	}

	@Override
	public void initView() {
		super.initView();
		mCache = ACache.get(this);
		et_search = (EditText) findViewById(R.id.et_search);
		listview = (ListView) findViewById(R.id.listview);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_search)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_clear)).setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is handled; other actions return false so their
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchEdit(v);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {
		cityId = getIntent().getStringExtra("cityId");
		String history_list = mCache.getAsString(HISTORY_LIST);
		// Starts empty so searches can append even when nothing is stored; it is replaced by the
		// parsed list when a history exists.
		objects = new ArrayList<String>();
		if (!TextUtils.isEmpty(history_list)) {
			objects = JSON.parseArray(history_list, String.class);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.item_history_key, objects);
			listview.setAdapter(adapter);
		}
		// Attached even when there is no history; the tapped position indexes into objects.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (objects != null) {
					if (!TextUtils.isEmpty(objects.get(position))) {
						String key = objects.get(position);
						et_search.setText(key);
						toSearchResult(key);
					}
				}
			}
		});
	}

	/**
	 * Called from the keyboard action; an empty field shows a hint instead of searching.
	 */
	public void searchEdit(View v) {
		if (AtyUtils.isTextEmpty(et_search)) {
			AtyUtils.showShort(mActivity, "输入搜索关键字", false);
		} else {
			toSearchResult(AtyUtils.getText(et_search));
		}
	}
	private void toSearchResult(String key) {
		// A keyword already in the list is not added again, so order follows first use: searching
		// "a", "b", "a" stores ["a","b"]. When a keyword is added, the adapter is rebuilt and the
		// cache rewritten.
		if (objects != null && !objects.contains(key)) {
			objects.add(key);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.item_history_key, objects);
			listview.setAdapter(adapter);
			mCache.put(HISTORY_LIST, JSON.toJSONString(objects));
		}
		// The search field is also set here so a key tapped from history shows in the field, with
		// the cursor at its end.
		et_search.setText(key);
		et_search.setSelection(et_search.getText().length());
		startActivity(new Intent(mActivity, SearchResultActivity.class)//
				.putExtra("key", key)//
				.putExtra("cityId", cityId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_search:
			if (AtyUtils.isTextEmpty(et_search)) {
				AtyUtils.showShort(mActivity, "输入搜索关键字", false);
			} else {
				toSearchResult(AtyUtils.getText(et_search));
			}
			break;
		case R.id.tv_clear:
			if (objects != null) {
				if (objects.size() > 0) {
					// The confirmation appears only when there is history to clear.
					new DefaultHintDialog(mActivity).showHintDialog1("确定清除历史记录？", new DefaultHintDialogListener() {
						@Override
						public void clickConfirmButton() {
							// Clears the same list object rather than replacing it, so later
							// searches keep appending to the list the views use.
							objects.clear();
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.item_history_key, objects);
							listview.setAdapter(adapter);
							mCache.remove(HISTORY_LIST);
						}

						@Override
						public void clickCancelButton() {
						}
					});
				}
			}
			break;
		}
	}
}
