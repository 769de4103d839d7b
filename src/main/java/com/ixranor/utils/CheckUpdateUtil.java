/*
 * Fetches a remote version descriptor and, when the server lists a newer version than the
 * installed one, shows an update dialog that can start a download service. checkVersion gets the
 * XML through Xutils, CheckUpdateHlr parses it into an APPVersionBean, isNeedUpData compares the
 * versions, and UpdataDialog1 builds the dialog. A forced update is flagged by the exact string
 * "true" and leaves starting the download as the only way to close the dialog.
 */
package com.ixranor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.APPVersionBean;
import com.ixranor.ui.service.UpdateService;
import com.ixranor.widget.MyDialog;
import com.ixranor.xml.CheckUpdateHlr;

public class CheckUpdateUtil {
	/**
	 * isShow controls only the up-to-date toast; a null parse result ends silently either way.
	 */
	public static void checkVersion(final Context context, final boolean isShow) {
		Xutils.getInstance().get("https://m.updates.example/android/version.xml", new Xutils.XCallBack() {

			@Override
			public void onResponse(String result) {

				final APPVersionBean bean = CheckUpdateHlr.XmlData(result);
				if (bean == null) {
					return;
				}
				if (isNeedUpData(CommonUtils.getVersion(context), bean.getVersion())) {
					UpdataDialog1(context, bean.getPath(), bean.getDescription(), bean.getForceupdate(), bean.getupdates(),bean.getVersionnumber());
				} else {
					if (isShow) {
						EToastUtils.showToast("您的版本是最新版本...");
					}
				}
			}

		});

	}

	/**
	 * 判断服务器内容和本地版本
	 *
	 * @param versionCode
	 *            本地版本
	 * @param serviceVersion2
	 *            服务器内容
	 * @return true 需要更新 false 不需要更新
	 */
	private static boolean isNeedUpData(String versionCode, String serviceVersion2) {
		// Compared part by part ("1.3.0" is newer than "1.2.10"; a missing part counts as 0).
		// Non-numeric text throws NumberFormatException.
		String[] versionCodes = versionCode.split("[.]");
		String[] serviceVersion = serviceVersion2.split("[.]");
		for (int i = 0; i < Math.max(versionCodes.length, serviceVersion.length); i++) {
			// Example: local "2.0" against server "1.9.9" differs at the first part, 2 vs 1, and
			// returns false; "1.2" against "1.2.1" reaches the third part, 0 vs 1, and returns
			// true.
			int local = i < versionCodes.length ? Integer.parseInt(versionCodes[i]) : 0;
			int server = i < serviceVersion.length ? Integer.parseInt(serviceVersion[i]) : 0;
			if (local != server) {
				return local < server;
			}
		}
		// Reached when all parts are equal, such as "1.2" and "1.2.0", meaning no update.
		return false;
	}

	private static void UpdataDialog(final Context context, final String path, String description, final String forceupdate,final String updates) {
		final MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setOnkeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if ("true".equals(forceupdate)) {
						return true;
					}
				}
				return false;
			}
		});
		builder.setTitle("更新提示");
		builder.setMessage(description);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, UpdateService.class);
				intent.putExtra("Key_Down_Url", path);
				context.startService(intent);
				if ("true".equals(forceupdate)) {
					builder.setTitle("下载中").setMessage("正在下载，请稍后操作....").setNegativeButton("狠心拒绝", null).create().show();
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("狠心拒绝 ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SPUtil.saveBooleanData(context, "upData", false);
				if ("true".equals(forceupdate)) {
					System.exit(0);
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * When updates or versionnumber is empty, the layout's own text stays; path reaches
	 * UpdateService as the download URL extra.
	 */
	private static void UpdataDialog1(final Context context, final String path, String description, final String forceupdate,final String updates ,String versionnumber) {
		final Dialog builder = new Dialog(context, R.style.sp_dialog);


		View upDataView = View.inflate(context, R.layout.dialog_new_updata, null);
		ImageView updata_cancel = (ImageView) upDataView.findViewById(R.id.updata_cancel);
		Button btn_ok = (Button) upDataView.findViewById(R.id.btn_ok);
		TextView version_number =  (TextView)upDataView.findViewById(R.id.version_number);
		TextView tv_update_info = (TextView) upDataView.findViewById(R.id.tv_update_info);

		if (!TextUtils.isEmpty(versionnumber)){
			version_number.setText(versionnumber);
		}
		if (!TextUtils.isEmpty(updates)){
			// Turns each literal backslash-n pair in the server text into a real line break.
			tv_update_info.setText(updates.replace("\\n","\n"));
		}
		if ("true".equals(forceupdate)) {
			updata_cancel.setVisibility(View.GONE);
		}
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// For forced updates this consumes the first back press; setCancelable(false)
				// below also keeps back from closing any version, so only the two buttons close
				// it.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if ("true".equals(forceupdate)) {
						return true;
					}
				}
				return false;
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed after the service starts, for forced updates too.
				Intent intent = new Intent(context, UpdateService.class);
				intent.putExtra("Key_Down_Url", path);
				context.startService(intent);
				builder.dismiss();
			}
		});

		updata_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores false under the upData preference; a forced update ends the process
				// instead of closing the dialog.
				SPUtil.saveBooleanData(context, "upData", false);
				if ("true".equals(forceupdate)) {
					System.exit(0);
				}
				builder.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.setContentView(upDataView);
		builder.show();
	}

}
