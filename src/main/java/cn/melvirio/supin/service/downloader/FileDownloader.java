/*
 * Opens an HTTP connection in the constructor and fails unless the server answers 200. It then
 * records the content length and names the save file from the last URL path segment, without its
 * query. download streams that same connection into the file in 8 KB chunks, reports the running
 * total, and closes everything. exit may be called from another thread to end the loop early.
 * Because download disconnects the connection, an instance serves one download.
 */
package cn.melvirio.supin.service.downloader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器：构造时取得文件长度，download时保存到目录并报告已下载的字节数
 */
public class FileDownloader {

	private final HttpURLConnection conn;
	private final File saveFile;
	private final int fileSize;
	/**
	 * volatile so a stop request from another thread is seen by the read loop.
	 */
	private volatile boolean exit;

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) throws Exception {
		conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(5000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException("server no response " + conn.getResponseCode());
		}
		// -1 when the server sends no length.
		fileSize = conn.getContentLength();
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		if (name.contains("?")) {
			name = name.substring(0, name.indexOf('?'));
		}
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		// e.g. ".../app.apk?v=2" is saved as "app.apk"; a URL ending in "/" falls back to the
		// current time in milliseconds.
		saveFile = new File(fileSaveDir, name.isEmpty() ? System.currentTimeMillis() + "" : name);
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载文件，返回已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		int downloadSize = 0;
		InputStream is = conn.getInputStream();
		OutputStream os = new FileOutputStream(saveFile);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while (!exit && (len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				downloadSize += len;
				if (listener != null) {
					listener.onDownloadSize(downloadSize);
				}
			}
		} finally {
			is.close();
			os.close();
			conn.disconnect();
		}
		return downloadSize;
	}

	/**
	 * 停止下载
	 */
	public void exit() {
		exit = true;
	}
}
