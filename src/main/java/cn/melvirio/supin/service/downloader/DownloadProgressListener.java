/*
 * Callback through which a downloader reports a size as an int.
 */
package cn.melvirio.supin.service.downloader;

/**
 * 下载进度监听接口 
 */

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
