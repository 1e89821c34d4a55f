/*
 * Activity that lets the user take a picture with the camera or pick one from the album, using a
 * dialog at the bottom of the screen. It then decodes the picture at reduced size and passes it to
 * the subclass. A camera shot is written to a time-stamped file in the cache directory through a
 * FileProvider Uri, and cameraFile and cameraUri are kept until the result arrives.
 * onActivityResult tells the requests apart by request code and ignores any result that is not
 * RESULT_OK. cuttingImage can send a picture to a crop activity, and the cropped bitmap comes back
 * through the one-argument getImageBitmap.
 */
package cn.melvirio.aframework.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.presenter.BasePresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity that takes a picture from the camera or the album through dialogUpload, can crop it,
 * and turns bitmaps into Base64 for upload.
 */
public abstract class AfImageActivity<P extends BasePresenter> extends AfActivity<P> {

	/**
	 * The three request codes must stay distinct, since onActivityResult routes results by them
	 * alone.
	 */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_ALBUM = 1002;
	private static final int REQUEST_CROP = 1003;

	protected BaseDialog dialogUpload;
	private File cameraFile;
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialog is built before super.onCreate, so it already exists when initView and
		// initData run from there.
		dialogUpload = new BaseDialog(this) {
			@Override
			public Dialog initDialog(Context context) {
				View view = View.inflate(context, R.layout.dialog_default_upload_img, null);
				view.findViewById(R.id.tv_upload_from_camera).setOnClickListener(this);
				view.findViewById(R.id.tv_upload_from_album).setOnClickListener(this);
				view.findViewById(R.id.tv_upload_cancel).setOnClickListener(this);
				return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
			}

			@Override
			public void onClick(View v) {
				// Every button closes the dialog first; cancel does nothing more.
				dismissDialog();
				if (v.getId() == R.id.tv_upload_from_camera) {
					openCamera();
				} else if (v.getId() == R.id.tv_upload_from_album) {
					startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_ALBUM);
				}
			}
		};
		super.onCreate(savedInstanceState);
	}

	private void openCamera() {
		cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		// The authority must match a FileProvider registered as the package name plus
		// ".fileprovider", or getUriForFile throws.
		cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
		// The grant flags let the camera app write the shot to the Uri.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
				.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_CAMERA);
	}

	/** The picture taken or picked: its Uri, its path and the decoded (downsampled) bitmap. */
	public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap bitmap);

	/** The cropped picture. */
	public abstract void getImageBitmap(Bitmap bitmap);

	/**
	 * Crops uri to aspectX:aspectY at outputX x outputY, with scale as the crop's "scale" extra. Without
	 * a crop app the picture is delivered uncropped.
	 */
	public void cuttingImage(boolean scale, Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
				.putExtra("crop", "true").putExtra("aspectX", aspectX).putExtra("aspectY", aspectY)
				.putExtra("outputX", outputX).putExtra("outputY", outputY).putExtra("scale", scale)
				.putExtra("return-data", true).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// When no activity handles the crop action, the picture is decoded and delivered
		// uncropped.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, REQUEST_CROP);
		} else {
			getImageBitmap(decodeBitmap(uri));
		}
	}

	/** JPEG Base64 without line breaks; null for a null bitmap. */
	public String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The bitmap is saved as JPEG at quality 80, and NO_WRAP keeps the Base64 text on one
		// line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA && cameraUri != null) {
			getImageBitmap(cameraUri, cameraFile.getPath(), decodeBitmap(cameraUri));
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// For an album pick the path passed on is the Uri's path part, not a file path.
			getImageBitmap(uri, uri.getPath(), decodeBitmap(uri));
		} else if (requestCode == REQUEST_CROP && data != null) {
			// The cropped bitmap arrives in the "data" extra because return-data was requested.
			getImageBitmap((Bitmap) data.getParcelableExtra("data"));
		}
	}

	/** Decodes the picture at uri, halving its size until its longer side is at most 1280 px. */
	private Bitmap decodeBitmap(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// The first pass reads only the picture's size, without allocating pixels.
			options.inJustDecodeBounds = true;
			decode(uri, options);
			options.inSampleSize = 1;
			// Example: for a 4000 x 3000 picture, 4000 > 1280, then 2000 > 1280, then 1000, so
			// inSampleSize ends at 4 and the bitmap is about 1000 x 750.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(uri, options);
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure yields a null bitmap rather than an exception.
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
