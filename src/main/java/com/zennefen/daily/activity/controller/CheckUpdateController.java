/*
 * Checks the server for a newer version, offers it in a dialog, downloads the package on a
 * background thread and opens it for installation. getData stores the caller's type and posts a
 * version request. GetVersionResultListener toggles the optional progress view, keeps the
 * description and download URL, and shows the update dialog when the version type is "1". The
 * dialog's update button runs mClickListener, which opens a progress dialog and starts
 * downLoadTheFile; downloadFile writes the file and calls installAPK, and the outcome is reported
 * back on the UI thread. No-update and failure messages appear only when type is "unauto".
 */
package com.zennefen.daily.activity.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.GetVersionByWeb;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Version;
import com.zennefen.daily.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * @describe:更新检查controller
 */
public class CheckUpdateController {

	/**
	 * Caller-supplied mode; "unauto" enables the no-update and failure toasts, and any other value
	 * keeps the check silent.
	 */
	private String type;
	private Activity context;
	private RelativeLayout progress;
	private ProgressDialog dialog;
	/**
	 * Set from the server's version response in onFinish; both stay null if that response has no
	 * Version.
	 */
	private String downLoadUrl;
	private String description;
	private Dialog settingDialog;

	/** 自定义点击事件监听器 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The prompt is cancelled before the progress dialog opens, so only one dialog is on
			// screen.
			if (settingDialog != null) {
				settingDialog.cancel();
			}
			showDownloadDialog();
			downLoadTheFile(downLoadUrl);
		}
	};

	/**
	 * @param context
	 *            上下文
	 * @param progress
	 *            加载进度视图
	 */
	public CheckUpdateController(Activity context, RelativeLayout progress) {
		super();
		this.context = context;
		this.progress = progress;
	}

	/**
	 * 获取数据
	 */
	public void getData(String type) {
		this.type = type;
		GetVersionResultListener resultListener = new GetVersionResultListener();
		ActionController.postWeb(this.context, GetVersionByWeb.class, null, resultListener);
	}

	/**
	 * 弹出版本信息
	 * 
	 * @param context
	 */
	protected void showUpdateDialog(Context context) {
		// Any exception while building or showing the dialog is swallowed, so the user simply sees
		// no prompt.
		try {
			this.settingDialog = new Dialog(context, R.style.dm_alert_dialog);
			this.settingDialog.getWindow().setContentView(R.layout.update_notify_dialog);
			TextView descriptionTv = (TextView) this.settingDialog.findViewById(R.id.content);
			Button confirmTv = (Button) this.settingDialog.findViewById(R.id.update);
			Button closeTv = (Button) this.settingDialog.findViewById(R.id.close);
			confirmTv.setOnClickListener(this.mClickListener);
			closeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (settingDialog != null) {
						settingDialog.cancel();
					}
				}
			});
			descriptionTv.setText(this.description);
			if (this.settingDialog != null) {
				this.settingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 文件下载页面
	 */
	protected void showDownloadDialog() {
		this.dialog = new ProgressDialog(this.context);
		this.dialog.setMessage("正在更新，请稍候...");
		this.dialog.setIndeterminate(true);
		this.dialog.setCancelable(true);
		this.dialog.show();
	}

	/**
	 * 下载并安装指定路径的文件
	 * 
	 * @param path
	 */
	private void downLoadTheFile(final String path) {
		// Anything that is not a network URL is rejected with a toast before a thread is started.
		if (!URLUtil.isNetworkUrl(path)) {
			Toast.makeText(this.context, "服务器地址错误！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {// 在子线程中处理耗时的工作
					// downloadFile blocks on network and file I/O, so it runs on this worker
					// thread; the toasts and dismiss are posted back through runOnUiThread because
					// they touch views.
					boolean result = downloadFile(path);
					if (!result) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {// 在UI线程中显示提示框
								Toast.makeText(context, "对不起，下载失败", Toast.LENGTH_SHORT).show();
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
					} else {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {// 在UI线程中显示提示框
								Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
					}
				}
			});
			thread.start();
		}

	}

	/**
	 * 下载指定路径的文件
	 * 
	 * @param path
	 */
	private boolean downloadFile(String path) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String fileNa = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
			URL myURL = new URL(path);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			File myTempFile = FileUtils.getApkSDUrl(fileNa);
			fos = new FileOutputStream(myTempFile);
			byte buf[] = new byte[128];
			// Copies in 128-byte chunks until read returns 0 or -1.
			while (true) {
				int numread = is.read(buf);
				if (numread <= 0) {
					break;
				} else {
					fos.write(buf, 0, numread);
				}
			}
			fos.close();
			// 打开文件进行安装
			installAPK(myTempFile);
		} catch (Exception e) {
			// Any failure, whether connecting, writing or starting the installer, is reported as
			// false.
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 下载完成安装APK
	 * 
	 * @param file
	 */
	private void installAPK(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system offer the installer for the downloaded
		// file.
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		this.context.startActivity(intent);
	}

	/**
	 * web下载数据监听类
	 */
	class GetVersionResultListener implements IResultListener {

		@Override
		public void onStart() {
			if (CheckUpdateController.this.progress != null) {
				CheckUpdateController.this.progress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			if (CheckUpdateController.this.progress != null) {
				CheckUpdateController.this.progress.setVisibility(View.GONE);
			}
			Version version = (Version) result.get("news_list_by_web");
			String flag = "";
			if (version != null) {
				flag = version.getType();
				CheckUpdateController.this.description = version.getDescription();
				CheckUpdateController.this.downLoadUrl = version.getDownload_url();
			}
			// Only a version type of "1" counts as an available update; a missing Version leaves
			// flag empty and falls to the no-update branch.
			if ("1".equals(flag)) {
				showUpdateDialog(CheckUpdateController.this.context);
			} else {
				if ("unauto".equals(CheckUpdateController.this.type)) {
					Toast.makeText(CheckUpdateController.this.context, R.string.check_update_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFail(int statusCode) {
			if (CheckUpdateController.this.progress != null) {
				CheckUpdateController.this.progress.setVisibility(View.GONE);
			}
			if ("unauto".equals(CheckUpdateController.this.type)) {
				// Status 2000 gets the network-error message; every other status is reported as a
				// failed update check.
				if (2000 == statusCode) {// 失败提示
					Toast.makeText(CheckUpdateController.this.context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CheckUpdateController.this.context, R.string.check_update_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
