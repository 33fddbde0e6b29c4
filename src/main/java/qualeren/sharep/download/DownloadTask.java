/*
 * Downloads one URL to a local file on a background thread, reporting progress in KB to an
 * optional DownloadDialog and the final result to an optional DownloadCallback. execute must be
 * given the URL first and the destination path second. onPreExecute links the dialog's cancel
 * button to cancelDownload. The background loop polls a volatile flag that the UI thread sets. On
 * finish or cancel, the dialog is dismissed and the callback gets one of the RESULT_ constants.
 */
package qualeren.sharep.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import net.qualeren.sdk.DebugConfig;

/**
 * 通过AsyncTask进行文件下载
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
	
	private static final String TAG = DownloadTask.class.getName();
	public static final int RESULT_CANCELLED = -1;
	public static final int RESULT_ERROR = -2;
	public static final int RESULT_SUCCESS = 1;
	/**
	 * Connect timeout in milliseconds; no read timeout is set.
	 */
	private static final int CONNECT_TIMEOUT = 1000;
	private DownloadCallback listener = null;
	
	private DownloadDialog dialog = null;
	/**
	 * Written on the UI thread by cancelDownload and read by the background loop, hence volatile.
	 */
	private volatile boolean cancelled = false;
	private boolean logProgress = false;
	private int contentLength = 0;
	
	//回调函数接口
	public interface DownloadCallback {
		public void onResult(int result);
	}
	
	public DownloadTask(DownloadCallback listener, DownloadDialog dialog) {
		super();
		this.listener = listener;
		this.dialog = dialog;
	}
	
	public DownloadTask(DownloadCallback listener, DownloadDialog dialog, 
			boolean logProgress) {
		super();
		this.listener = listener;
		this.dialog = dialog;
		this.logProgress = logProgress;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		Log.d(TAG, "doInBackground task " + params[0] + " " + params[1]);
		try {
			//创建需要下载的URL
			URL url = new URL(params[0]);
			//创建输出文件的路径
			String path = params[1];
			//创建URLConnection
			URLConnection connection = url.openConnection();
			connection.addRequestProperty("User-Agent", "SharePlus/Android");
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			//连接URL
			connection.connect();
			//获取内容长度，并设置进度条最大值（KB）
			contentLength = connection.getContentLength();
			if(dialog!=null){
				// Sets the bar max in whole KB, e.g. 2,500,000 bytes gives 2441; an unknown length
				// (-1) gives 0.
				dialog.setMax(contentLength/1024);
			}
			//创建输入流
			InputStream is = new BufferedInputStream(connection.getInputStream());
			// the output's cache folder may not exist yet
			new File(path).getParentFile().mkdirs();
			//创建输出流
			OutputStream os = new FileOutputStream(new File(path));
			//定义每次读取到的缓存数据大小
			byte[] buffer = new byte[4096];
			int read;
			int completed = 0;
			
			//循环用于读取数据，并不断更新完成的进度
			Log.d(TAG, path + " download start...");
			long lastLog = System.currentTimeMillis();
			while ((read = is.read(buffer)) != -1) {
				// The flag is checked after each read, so cancelling stops at the next 4096-byte
				// chunk, and what was already written stays in the file.
				if (cancelled) {
					break;
				}
				completed += read;
				// Reports completed bytes in KB with integer division, e.g. 5000 bytes gives 4.
				publishProgress(completed / 1024);
				os.write(buffer, 0, read);
				if(logProgress){
					long now = System.currentTimeMillis();
					// Logs at most once every five seconds while logProgress is set.
					if((now-lastLog)>5000){
						Log.d(TAG, " downloading " + 
								(100*completed/contentLength) + "%");
						lastLog = now;
					}
				}
			}
			os.flush();
			//关闭Stream
			os.close();
			is.close();
			Log.d(TAG, path + " download successfully");
		} catch (IOException e) {
			if( DebugConfig.isDebug() ){
				e.printStackTrace();
			}
			return RESULT_ERROR;
		}
		// This is also returned after a cancelled loop, but AsyncTask then delivers onCancelled
		// instead of onPostExecute, so the callback sees RESULT_CANCELLED.
		return RESULT_SUCCESS;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (dialog != null) {
			dialog.setCancelListener(new DownloadDialog.CancelListener() {
				@Override
				public void onCancel(boolean mayInterruptIfRunning) {
					cancelDownload(mayInterruptIfRunning);
				}
			});
			dialog.show();
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (listener != null) {
			listener.onResult(RESULT_CANCELLED);
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (listener != null) {
			listener.onResult(result);
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (dialog != null) {
			//设置ProgressBar的进度
			dialog.setProgress(values[0]);
		}
	}
	
	/**
	 * 取消下载
	 */
	public void cancelDownload(boolean mayInterruptIfRunning) {
		// AsyncTask's own cancel state decides that onCancelled runs; the flag lets the read loop
		// stop.
		super.cancel(mayInterruptIfRunning);
		cancelled = true;
	}

}
