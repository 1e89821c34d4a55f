package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import cn.melvirio.supin.R;

/**
 * 选择图片的九宫格：已选图片带删除按钮，未满时最后一格为添加。
 * 添加时由宿主Activity以getRequestCode()打开PickActivity（系统图片选择器），
 * 宿主在onActivityResult里把"select_result"交给addPhotos
 */
public class PhotoPickerGridView extends GridView {

	private final ArrayList<String> photos = new ArrayList<String>();
	private int max = 9;
	private PhotoPickerImageLoader imageLoader;
	private final PhotoAdapter adapter = new PhotoAdapter();

	public interface PhotoPickerImageLoader {
		void loadImage(String path, ImageView iv);

		void onClickAddPic();

		boolean isUploadSelf();

		int getRequestCode();

		int getLayoutId();

		void deletePic();
	}

	public interface GetBase64PhotosListener {
		void getBase64Photos(String base64);
	}

	public PhotoPickerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void setMax(int max) {
		this.max = max;
		adapter.notifyDataSetChanged();
	}

	public void setImageLoader(PhotoPickerImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 添加图片（本地路径、content地址或网络地址），最多max张
	 */
	public void addPhotos(ArrayList<String> list) {
		if (list == null) {
			return;
		}
		for (String path : list) {
			if (photos.size() < max && !photos.contains(path)) {
				photos.add(path);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public int getPhotoSize() {
		return photos.size();
	}

	/**
	 * 把每张图片转成Base64（网络地址原样保留），用separator连接后回调，回调在本方法返回前完成
	 */
	public void getBase64Photos(Context context, String separator, GetBase64PhotosListener listener) {
		StringBuilder sb = new StringBuilder();
		for (String path : photos) {
			String item = path.startsWith("http") ? path : toBase64(context, path);
			if (item != null) {
				sb.append(sb.length() > 0 ? separator : "").append(item);
			}
		}
		listener.getBase64Photos(sb.toString());
	}

	private static String toBase64(Context context, String path) {
		try {
			InputStream is = path.contains("://") ? context.getContentResolver().openInputStream(Uri.parse(path))
					: new FileInputStream(path);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			is.close();
			return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void pickPhotos() {
		if (imageLoader != null && imageLoader.isUploadSelf()) {
			imageLoader.onClickAddPic();
			return;
		}
		((Activity) getContext()).startActivityForResult(new Intent(getContext(), PickActivity.class),
				imageLoader == null ? 0 : imageLoader.getRequestCode());
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size() < max ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getContext()).inflate(
					imageLoader == null ? R.layout.item_photo_picker_grid_view : imageLoader.getLayoutId(), parent, false);
			ImageView iv_picker_add = (ImageView) view.findViewById(R.id.iv_picker_add);
			ImageView iv_picker_del = (ImageView) view.findViewById(R.id.iv_picker_del);
			if (position == photos.size()) {
				iv_picker_add.setImageResource(R.drawable.btn_addpic_no);
				iv_picker_del.setVisibility(View.GONE);
				iv_picker_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pickPhotos();
					}
				});
				return view;
			}
			String path = photos.get(position);
			if (imageLoader != null) {
				imageLoader.loadImage(path, iv_picker_add);
			} else {
				Glide.with(getContext()).load(path).into(iv_picker_add);
			}
			iv_picker_del.setVisibility(View.VISIBLE);
			iv_picker_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					photos.remove(position);
					notifyDataSetChanged();
					if (imageLoader != null) {
						imageLoader.deletePic();
					}
				}
			});
			return view;
		}
	}

	/**
	 * 打开系统图片选择器，把选中图片的地址放进"select_result"返回
	 */
	public static class PickActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (savedInstanceState == null) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
						.addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 1);
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			ArrayList<String> result = new ArrayList<String>();
			if (resultCode == RESULT_OK && data != null) {
				if (data.getClipData() != null) {
					for (int i = 0; i < data.getClipData().getItemCount(); i++) {
						result.add(data.getClipData().getItemAt(i).getUri().toString());
					}
				} else if (data.getData() != null) {
					result.add(data.getData().toString());
				}
			}
			if (result.isEmpty()) {
				setResult(RESULT_CANCELED);
			} else {
				// 沿用选择器的结果Intent，读取授权随之交给宿主
				setResult(RESULT_OK, data.putStringArrayListExtra("select_result", result));
			}
			finish();
		}
	}
}
