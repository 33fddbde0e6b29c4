/*
 * Wraps a horizontal ProgressDialog with the app icon, a "下载中.." title and a cancel button, for
 * download progress measured in KB. The negative button forwards clicks to whatever CancelListener
 * is registered at click time. setMax and setProgress pass values straight through, so the caller
 * chooses the unit. DownloadTask registers its listener before calling show.
 */
package qualeren.sharep.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.qualeren.sdk.DebugConfig;
import net.qualeren.sdk.ReflectUtil;

/**
 * 下载进度弹出框
 */
public class DownloadDialog {
	
	private ProgressDialog dialog;
	private CancelListener cancelListener;
	
	/**
	 * 监听进度对话框右下角按钮的点击事件
	 */
	public interface CancelListener {
		/**
		 * The dialog always passes true, asking the running download to be interrupted.
		 */
		public void onCancel(boolean mayInterruptIfRunning);
	}
	
	public DownloadDialog(Context context) {
		dialog = new ProgressDialog(context);
		try {
			Drawable icon = context.getPackageManager().getApplicationIcon(
					context.getPackageName());
			if (icon != null) {
				dialog.setIcon(icon);
			}
		} catch (PackageManager.NameNotFoundException e) {
			if( DebugConfig.isDebug() ){
				e.printStackTrace();
			}
		}
		dialog.setTitle("下载中..");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If no listener is set yet, the click only closes the dialog.
						if (cancelListener != null) {
							cancelListener.onCancel(true);
						}
					}
				});
		dialog.setProgress(0);
		dialog.setCancelable(true);
		try {
			// Called through reflection so the "progress/max KB" label is set where the method
			// exists; any failure leaves the default label and prints a trace only in debug
			// builds.
			Method m = ReflectUtil.findMethod(dialog.getClass(),
					"setProgressNumberFormat", String.class);
			m.setAccessible(true);
			m.invoke(dialog, "%1d/%2d KB");
		} catch (NoSuchMethodException e) {
			if( DebugConfig.isDebug() ){
				e.printStackTrace();
			}
		} catch (IllegalAccessException e) {
			if( DebugConfig.isDebug() ){
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			if( DebugConfig.isDebug() ){
				e.printStackTrace();
			}
		} catch (InvocationTargetException e) {
			if( DebugConfig.isDebug() ){
				e.printStackTrace();
			}
		}
	}
	
	public void setProgress(int progress) {
		dialog.setProgress(progress);
	}
	
	public void show() {
		dialog.show();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void setMax(int max) {
		dialog.setMax(max);
	}
	
	public void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;
	}
}
