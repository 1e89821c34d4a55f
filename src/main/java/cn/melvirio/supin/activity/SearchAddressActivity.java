/*
 * Lets the user pick an address by querying Baidu map suggestion search, then returns the chosen
 * place's city, name and coordinates to the caller. onCreate builds the views and reads the "city"
 * and "address" extras. It registers this activity as the suggestion listener and at once searches
 * the passed address. Typed searches go through searchSuggestListByKey, which stores the keyword
 * and clears the list. onGetSuggestionResult fills the list later, and the adapter highlights the
 * stored keyword in each name. Tapping an entry that has coordinates sets RESULT_OK with those
 * extras and finishes, and onDestroy releases the search object.
 */
package cn.melvirio.supin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.supin.R;
import cn.melvirio.supin.utils.AtyUtils;
import cn.melvirio.supin.utils.BMapUtils;
import cn.melvirio.supin.weight.TopBottomListView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索地址页面
 */
public class SearchAddressActivity extends Activity implements
		TextView.OnEditorActionListener, View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, OnGetSuggestionResultListener {
	private Context context;
	/**
	 * Entries shown in the list. onGetSuggestionResult replaces it with the result list, and
	 * onItemClick indexes into it by position, so it must stay the same list the adapter was last
	 * given.
	 */
	private List<SuggestionInfo> suggestList;
	private TopBottomListView mListView;
	private EditText et_location_search;
	private TextView tv_location_search;
	private ImageView iv_back;
	private SearchSuggestAddressAdapter adapter;
	/**
	 * Scopes every suggestion request. It starts from the "city" extra and is overwritten by a
	 * picked entry's own city when that entry has one.
	 */
	private String city;
	private String address;
	public FragmentManager manager;

	protected SuggestionSearch mSuggestionSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.acitvity_search_address);
		initView();
	}

	private void initView() {
		mListView = (TopBottomListView) findViewById(R.id.listview);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_location_search = (TextView) findViewById(R.id.tv_search);
		et_location_search = (EditText) findViewById(R.id.et_search);

		et_location_search.setOnEditorActionListener(this);
		tv_location_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Fetched here so hideSoftKeyboard can use it. That method still checks it for null.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		// Either extra may be absent, which leaves city or address null.
		if (intent != null) {
			city = intent.getStringExtra("city");
			address = intent.getStringExtra("address");
		}

		suggestList = new ArrayList<SuggestionInfo>();
		adapter = new SearchSuggestAddressAdapter(context, suggestList);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(this);
		mListView.setOnTouchListener(this);
		// 初始化建议搜索模块，注册建议搜索事件监听
		if (mSuggestionSearch == null) {
			mSuggestionSearch = SuggestionSearch.newInstance();
		}
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		// Runs last because it needs the adapter and the search object created above.
		initData();
	}

	private void initData() {
		// Puts the passed address in the box with the cursor at its end, then searches it so the
		// list fills without any typing.
		et_location_search.setText(address);
		et_location_search.setSelection(et_location_search.getText().length());
		searchSuggestListByKey(address);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The search object is destroyed and nulled together, so no later code reuses a released
		// instance.
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		mSuggestionSearch = null;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only for the search action, so only that key is consumed and other editor
		// actions keep their default handling.
		boolean isSearch = false;
		if (v.getId() == R.id.et_search) {
			// 搜索键
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// Reuses the button path, so the empty-input check applies to the keyboard search
				// too.
				onClick(tv_location_search);
				isSearch = true;
			}
		}
		return isSearch;
	}

	@Override
	public void onClick(View v) {
		// Leaving by back sets no result, so the caller gets Android's default RESULT_CANCELED.
		if (v.getId() == R.id.iv_back) {
			finish();
		}
		// 搜索
		if (v.getId() == R.id.tv_search) {
			if (AtyUtils.isTextEmpty(et_location_search)) {
				AtyUtils.showShort(context, "请输入关键词", false);
			} else {
				searchSuggestListByKey(AtyUtils.getText(et_location_search));
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏键盘
		hideSoftKeyboard();
		// Returning false lets the list still scroll and deliver item clicks after the keyboard is
		// hidden.
		return false;
	}

	public InputMethodManager inputMethodManager = null;

	private void hideSoftKeyboard() {
		// getCurrentFocus is null when no view has focus, so there is no window token to pass.
		if (inputMethodManager != null && getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Last keyword sent. The adapter colors matches against this value, not against whatever is
	 * typed in the box now.
	 */
	private String key;

	// 根据关键字搜索建议地址列表
	private void searchSuggestListByKey(String key) {
		this.key = key;
		// Emptying the visible list before the request means a failed search leaves no stale
		// entries on screen.
		suggestList.clear();
		adapter.setList(suggestList);
		hideSoftKeyboard();
		// Asynchronous; results come back through onGetSuggestionResult.
		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
				.city(city).keyword(key));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (suggestList.get(position) != null) {
			SuggestionInfo suggest = suggestList.get(position);

			// Entries without coordinates are refused with a toast, and the user stays on this
			// page.
			if (suggest.pt == null) {
				AtyUtils.showShort(context, "未检测到该地址经纬度，请选择其他地址", true);
				return;
			}

			// Keeps the previous city when the suggestion carries none.
			if (!TextUtils.isEmpty(suggest.city)) {
				city = suggest.city;
			}

			Intent intent = new Intent();
			intent.putExtra("city", city);
			// The caller receives the suggestion's key as "address", and "lat"/"lng" as doubles.
			intent.putExtra("address", suggest.key);
			intent.putExtra("lat", suggest.pt.latitude);
			intent.putExtra("lng", suggest.pt.longitude);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A null result, an error code or an empty list all count as failure. Only a toast is
		// shown, and the list stays as searchSuggestListByKey cleared it.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getAllSuggestions() == null
				|| result.getAllSuggestions().size() <= 0) {
			BMapUtils.showErrorToast(context, result);
		} else {
			suggestList = result.getAllSuggestions();
			adapter.setList(suggestList);
		}
	}

	/**
	 * 搜索地址列表适配器
	 */
	public class SearchSuggestAddressAdapter extends ZmAdapter<SuggestionInfo> {

		public SearchSuggestAddressAdapter(Context mContext,
				List<SuggestionInfo> itemList) {
			super(mContext, itemList);
		}

		/**
		 * Notifies on every swap, so replacing the list redraws the rows right away.
		 */
		@Override
		public void setList(List<SuggestionInfo> itemList) {
			super.setList(itemList);
			this.notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_search_suggest_address;
		}

		@Override
		public void init(ZmHolder zmHolder, SuggestionInfo t, int position) {
			// The name is highlighted against the searched key, and the second line joins city and
			// district. Only the first row shows the marker icon; INVISIBLE rather than GONE keeps
			// the other rows aligned.
			TextView tv_search_name = (TextView) zmHolder.getView(R.id.tv_search_name);
			TextView tv_search_address = (TextView) zmHolder
					.getView(R.id.tv_search_address);
			ImageView iv_address = (ImageView) zmHolder.getView(R.id.iv_address);
			if (t != null) {
				tv_search_name.setText(matcherSearchKey(ContextCompat.getColor(mContext, R.color.colorTheme), t.key, key));
				tv_search_address.setText(t.city + t.district);
				if (position == 0) {
					iv_address.setVisibility(View.VISIBLE);
				} else {
					iv_address.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 匹配关键字变色
	 * 
	 * @param key
	 *            关键字
	 * @param str
	 *            所在文字
	 * @param color
	 *            颜色
	 */
	public static SpannableString matcherSearchKey(int color, String str,
			String key) {
		// Both strings are lowercased so matching ignores case, but spans are set on the original
		// text. Example: str "Beijing Station" with key "STATION" finds "station" at 8–15, so
		// "Station" in the original gets colored.
		String lowerStr = str.toLowerCase();
		key = key.toLowerCase();
		// 关键字按字面匹配，特殊字符不作正则处理
		Pattern pattern = Pattern.compile(Pattern.quote(key));
		// 判断str中是否有key
		Matcher matcher = pattern.matcher(lowerStr);
		// 创建SpannableString对象
		SpannableString word = new SpannableString(str);

		// Loops over every non-overlapping match, not just the first. For example, key "aa" in
		// "aaaa" colors 0–2 and 2–4.
		while (matcher.find()) {
			// 截取key的索引
			int i = matcher.start();
			int j = matcher.end();
			// 为关键字设置不同颜色
			word.setSpan(new ForegroundColorSpan(color), i, j,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return word;
	}

}
