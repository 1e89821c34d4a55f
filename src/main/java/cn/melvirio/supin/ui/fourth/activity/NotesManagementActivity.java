/*
 * Shows and manages the signed-in user's resume. On each resume of the activity it fetches a
 * summary from the web service and fills in the title, completeness ratio, a completed or pending
 * label for each section, and the open switch. The section rows open editor screens with request
 * code 101. The title dialog, refresh button and open switch each post a request keyed by
 * MyApplication.sessionKey, and a successful title edit or refresh fetches the summary again.
 * Downloading asks the server for a file URL and passes it to the system DownloadManager; a
 * separate threaded path reports progress through UIHandler messages.
 */
package cn.melvirio.supin.ui.fourth.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AsyncRun;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.supin.R;
import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.base.BaseActivity;
import cn.melvirio.supin.dialog.ChooseNotesDialog;
import cn.melvirio.supin.service.downloader.DownloadProgressListener;
import cn.melvirio.supin.service.downloader.FileDownloader;
import cn.melvirio.supin.ui.MyFragmentActivity;
import cn.melvirio.supin.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NotesManagementActivity extends BaseActivity implements View.OnClickListener {
	private CheckBox cb_is_open;
	private LinearLayout ll_notes_user_data;
	private LinearLayout ll_notes_school_undergo;
	private LinearLayout ll_notes_work_undergo;
	private LinearLayout ll_notes_personal_skill;
	private TextView tv_work_undergo_isperfect;
	private TextView tv_personal_skill_isperfect;
	private TextView tv_text;
	private LinearLayout ll_notes_train_undergo;
	private LinearLayout ll_button;
	private TextView tv_notes_name;
	private SuperImageView iv_notes_management_logo;
	private TextView tv_train_undergo_isperfect;
	private TextView tv_school_undergo_isperfect;
	private TextView tv_user_date_isperfect;
	private ChooseNotesDialog dialog;
	private TextView tv_notes_complete_number;
	/**
	 * Stays empty until a summary fetch succeeds and stores the resume Title, so the preview menu
	 * uses it to tell whether a resume exists.
	 */
	private String name="";
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_white).setTitle("简历管理")
				.setTitlebarColor(getResources().getColor(R.color.colorTheme)).setMenuText("预览")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						// Preview opens UserNotesActivity with the current title only when one has
						// been loaded; otherwise it asks the user to create a resume first.
						if(!TextUtils.isEmpty(name)){
							startActivity(new Intent(mActivity, UserNotesActivity.class).putExtra("name", name));
						}else{
							ToastUtils.showToast(mActivity, "请先创建简历");
						}
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_notes_management);
	}

	@Override
	public void initView() {
		dialog = new ChooseNotesDialog(mActivity);
		cb_is_open = (CheckBox) findViewById(R.id.cb_is_open);
		iv_notes_management_logo = (SuperImageView) findViewById(R.id.iv_notes_management_logo);
		tv_notes_name = (TextView) findViewById(R.id.tv_notes_name);
		tv_notes_complete_number = (TextView) findViewById(R.id.tv_notes_complete_number);
		ll_notes_user_data = (LinearLayout) findViewById(R.id.ll_notes_user_data);
		tv_user_date_isperfect = (TextView) findViewById(R.id.tv_user_date_isperfect);
		ll_notes_school_undergo = (LinearLayout) findViewById(R.id.ll_notes_school_undergo);
		tv_school_undergo_isperfect = (TextView) findViewById(R.id.tv_school_undergo_isperfect);
		ll_notes_work_undergo = (LinearLayout) findViewById(R.id.ll_notes_work_undergo);
		tv_work_undergo_isperfect = (TextView) findViewById(R.id.tv_work_undergo_isperfect);
		ll_notes_train_undergo = (LinearLayout) findViewById(R.id.ll_notes_train_undergo);
		ll_button = (LinearLayout) findViewById(R.id.ll_button);
		tv_train_undergo_isperfect = (TextView) findViewById(R.id.tv_train_undergo_isperfect);
		ll_notes_personal_skill = (LinearLayout) findViewById(R.id.ll_notes_personal_skill);
		tv_personal_skill_isperfect = (TextView) findViewById(R.id.tv_personal_skill_isperfect);
		tv_text = (TextView) findViewById(R.id.tv_text);
		ll_notes_user_data.setOnClickListener(this);
		ll_notes_school_undergo.setOnClickListener(this);
		ll_notes_work_undergo.setOnClickListener(this);
		ll_notes_train_undergo.setOnClickListener(this);
		ll_notes_personal_skill.setOnClickListener(this);
		tv_notes_name.setOnClickListener(this);
		findViewById(R.id.ll_refrsh).setOnClickListener(this);
		findViewById(R.id.ll_upload).setOnClickListener(this);
		// Maps checked to "1" and unchecked to "0". Because getFinishResume calls setChecked,
		// loading a Status that differs from the box's current state also fires this listener and
		// posts that value back to the server.
		cb_is_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setResumeIsOpen("1");
				} else {
					setResumeIsOpen("0");
				}
			}
		});
	}

	/**
	 * Posts the session key and the flag only when a network is connected; without one nothing
	 * happens. A reply with Code "200" is silent, and any other Code shows the server's Msg.
	 */
	protected void setResumeIsOpen(String isopen) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("isopen", isopen);
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/User028SetResumeIsOpen ", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("获取是否开放", response);
							JSONObject obj = JSON.parseObject(response);
							if (!obj.getString("Code").equals("200")) {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.e("获取页面列表", error);
						}
					}));
		}
	}

	/**
	 * Fetching here, and not only once, makes the labels and ratio reflect changes made in the
	 * editor screens after the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getFinishResume();
	}

	@Override
	public void initData() {
		
	}

	/**
	 * Shows the progress dialog, requests the resume summary, and rewrites the whole card from the
	 * reply. The response handler writes to the views bound in initView, so those must exist
	 * before this runs.
	 */
	private void getFinishResume() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/User012FinishResume", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("获取页面列表", response);
							JSONObject obj = JSON.parseObject(response);
							// On success only the first element of the Data array is read; an
							// empty array or a missing field would throw inside the listener.
							if (obj.getString("Code").equals("200")) {
								ll_button.setVisibility(View.VISIBLE);
								tv_text.setVisibility(View.GONE);
								JSONObject jsonObject = obj.getJSONArray("Data").getJSONObject(0);
								name = jsonObject.getString("Title");
								tv_notes_name.setVisibility(View.VISIBLE);
								tv_notes_name.setText(name);
								String BaseData = jsonObject.getString("BaseData");
								String EduData = jsonObject.getString("EduData");
								String WorkData = jsonObject.getString("WorkData");
								String TrainData = jsonObject.getString("TrainData");
								String SkillData = jsonObject.getString("SkillData");
								Boolean Status = jsonObject.getBoolean("Status");
								// The ratio is appended as the server sends it, with no formatting
								// or range check.
								tv_notes_complete_number.setText("完善度"+jsonObject.getString("Ratio"));
								// Each section flag is compared to the string "1": that value
								// gives the completed label, and any other value, such as "0",
								// gives the pending label.
								if (BaseData.equals("1")) {
									tv_user_date_isperfect.setText("已完善");
								} else {
									tv_user_date_isperfect.setText("待完善");
								}
								if (EduData.equals("1")) {
									tv_school_undergo_isperfect.setText("已完善");
								} else {
									tv_school_undergo_isperfect.setText("待完善");
								}
								if (WorkData.equals("1")) {
									tv_work_undergo_isperfect.setText("已完善");
								} else {
									tv_work_undergo_isperfect.setText("待完善");
								}
								if (TrainData.equals("1")) {
									tv_train_undergo_isperfect.setText("已完善");
								} else {
									tv_train_undergo_isperfect.setText("待完善");
								}
								if (SkillData.equals("1")) {
									tv_personal_skill_isperfect.setText("已完善");
								} else {
									tv_personal_skill_isperfect.setText("待完善");
								}
								// Setting the box from Status may trigger the change listener and
								// echo the value to the server.
								if(Status){
									cb_is_open.setChecked(true);
								}else{
									cb_is_open.setChecked(false);
								}
							}else{
								// Any non-200 Code is treated as "no resume": the button row and
								// title are hidden and tv_text is shown instead.
								ll_button.setVisibility(View.GONE);
								tv_text.setVisibility(View.VISIBLE);
								tv_notes_name.setVisibility(View.GONE);
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.e("获取页面列表", error);
						}
					}));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_notes_name:
			// The listener is replaced on every tap so the latest instance handles the result. A
			// null name from the dialog is ignored, and anything else is sent to updateName.
			dialog.setOnChooseNotesListener(new ChooseNotesDialog.OnChooseNotesListener() {
				
				@Override
				public void getUserNotesName(String name) {
					if(name!=null){
						updateName(name);	
					}
					
				}
			});
			dialog.showDialog();
			break;
		case R.id.ll_notes_user_data:
			// Every section editor uses request code 101, the only code onActivityResult checks.
			startActivityForResult(new Intent(mActivity, PersonDataActivity.class), 101);
			break;
		case R.id.ll_notes_school_undergo:
			// MyFragmentActivity receives type 0, 1 or 2 for the school, work and training
			// sections respectively.
			startActivityForResult(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 0), 101);
			break;
		case R.id.ll_notes_work_undergo:
			startActivityForResult(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 1), 101);
			break;
		case R.id.ll_notes_train_undergo:
			startActivityForResult(new Intent(mActivity, MyFragmentActivity.class).putExtra("type", 2), 101);
			break;
		case R.id.ll_notes_personal_skill:
			startActivityForResult(new Intent(mActivity, PersonalSkillActivity.class), 101);
			break;
		case R.id.ll_refrsh:
			torefresh();
			break;
		case R.id.ll_upload:
			downResum();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends resumeId "0" with the session key. On Code "200", Data is taken as the file URL,
	 * stored in pathStr and handed to enqueueDownload; otherwise the server's Msg is shown.
	 */
	private void downResum() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("resumeId", "0");
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/Inter050DowLoadResum", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("下载简历返回接口", response);
							JSONObject obj = JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								pathStr = obj.getString("Data");
								enqueueDownload(pathStr);
							} else {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
						}
					}));
		}
	}
	/**
	 * Hands the URL to the system DownloadManager, which saves into the public Downloads directory
	 * under the current time in milliseconds plus ".doc", for example "<millis>.doc". The toast
	 * appears before the download is queued, so it reports the target directory and not a finished
	 * file.
	 */
	protected void enqueueDownload(String path){
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(path));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				System.currentTimeMillis() + ".doc");
		ToastUtils.showToast(mActivity, "简历保存到"+Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DOWNLOADS+"/");
		DownloadManager downloadManager = (DownloadManager) mActivity
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManager.enqueue(request);
	
	}

	/**
	 * Copies the URL's stream on a background thread into an app-private file named "Cache_" plus
	 * the current millis plus the text from the path's last dot. For example, a path ending in
	 * "/r.pdf" gives ".pdf". The loop writes 1024-byte chunks until read returns 0 or less, and
	 * any exception is only printed.
	 */
	public void downLoad(final String path,final Context context) {
		AsyncRun.runInBack(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    InputStream is = url.openStream();
                    String end = path.substring(path.lastIndexOf("."));
                    OutputStream os = context.openFileOutput("Cache_" + System.currentTimeMillis() + end, context.MODE_PRIVATE);
                    ToastUtils.showToast(mActivity, "简历保存到Cache_" + System.currentTimeMillis() + end);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    is.close();
                    os.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	/**
	 * Runs only when external storage reports mounted. It targets DCIM/Resum under the storage
	 * root, creating just that last directory with mkdir, then starts the threaded download. The
	 * toast is shown right after the thread starts, not when the download finishes.
	 */
	private void downLoad(String path) {
		// 先判断是否有 SDCard 如果没有 那么就提示 无法使用 SDCard 功能
		if (Environment.getExternalStorageState().endsWith(
				Environment.MEDIA_MOUNTED)) {
			// 创建一个 File 对象用来表示 SD 卡的 根目录
			File rootDir = Environment.getExternalStorageDirectory();
			rootDir = getSDPath();
			File filesDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
			appDir = new File(rootDir, "/DCIM/Resum");
			if (!appDir.exists()) {
				appDir.mkdir();

			}
			download(path, appDir);
			System.err.println("文件路径" + path);
			Toast.makeText(mActivity, "简历保存到" + appDir.toString(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(mActivity, "SDCard不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the external storage root when mounted, and null otherwise.
	 */
	public static File getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir;
	}

	/**
	 * Message codes sent from the download thread to UIHandler: PROCESSING carries a byte count,
	 * and FAILURE carries nothing.
	 */
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;
	private File appDir;
	private String pathStr="";
	public ProgressBar progressBar;
	/**
	 * Created during field initialization, so it binds to the Looper of the thread that constructs
	 * the activity. That makes handleMessage run where the views can be touched.
	 */
	private Handler handler = new UIHandler();
	private DownloadTask task;

	/**
	 * Runs on its own thread. It builds a FileDownloader for the path and target directory, sets
	 * the progress bar's maximum to the reported file size, then blocks in download while the
	 * listener reports progress.
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			// exit is a no-op until run has created the loader.
			if (loader != null)
				loader.exit();
		}

		/**
		 * Each reported size is packed into the message bundle under "size" and posted as
		 * PROCESSING, so progress bar updates happen on the handler's thread rather than the
		 * download thread.
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		public void run() {
			// Any exception while creating the loader or downloading is printed and turned into a
			// single FAILURE message.
			try {
				// 实例化一个文件下载器
				loader = new FileDownloader(mActivity, path, saveDir, 3);
				// 设置进度条的最大刻度为文件的长度
				progressBar.setMax(loader.getFileSize());

				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}

	/**
	 * Keeps the task in the task field, which is needed to call exit on it later.
	 */
	private void download(String path, File saveDir) {
		task = new DownloadTask(path, saveDir);
		new Thread(task).start();
	}

	private final class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度
				int size = msg.getData().getInt("size");
				progressBar.setProgress(size);

				float num = (float) progressBar.getProgress() / (float) progressBar.getMax();
				if (progressBar.getProgress() == progressBar.getMax()) { // 下载完成

					Toast.makeText(mActivity, "下载成功", Toast.LENGTH_LONG).show();

					MediaScannerConnection.scanFile(mActivity, 
							new String[]{appDir.toString()}, null, null);
				}
				break;
			// FAILURE only shows a toast; the bar keeps its last progress.
			case FAILURE: // 下载失败
				Toast.makeText(mActivity, "下载失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * Posts the new title with the session key. On Code "200" it shows the server's Msg and
	 * fetches the summary again, so the card and the name field pick up the new title; otherwise
	 * it only shows the Msg.
	 */
	protected void updateName(String name) {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			params.put("title", name);
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/User016EditResumeTitle ", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("修改简历名称", response);
							JSONObject obj = JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
								getFinishResume();
							}else{
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.e("获取修改简历名称", error);
						}
					}));
		}
	
	}
	/**
	 * Asks the server to refresh the resume. On Code "200" it reloads the summary the same way a
	 * title edit does; on any other Code it only shows the Msg.
	 */
	private void torefresh() {
		if (ZmVolley.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionKey", MyApplication.sessionKey);
			ShowDialog("");
			ZmVolley.request(new ZmStringRequest("https://api.jobsite.example/Web_Services.asmx/User044RefreshResum"
					+ "                ", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("刷新简历", response);
							JSONObject obj = JSON.parseObject(response);
							if (obj.getString("Code").equals("200")) {
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
								getFinishResume();
							}else{
								AtyUtils.showShort(mActivity, obj.getString("Msg"), false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.e("获取修改简历名称", error);
						}
					}));
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 101 with RESULT_OK and a non-null Intent leads to initData. The
		// section data is reloaded anyway by onResume, which runs after this callback.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			initData();
		}
	}
}
