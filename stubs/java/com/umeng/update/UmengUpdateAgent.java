// Stand-in for the update SDK's agent: no update server; the newest version comes from the system
// properties "agent.update.versionCode" and "agent.update.versionName".
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Answers 0 with the newer version when the setting names one above the app's, else 1 with null. */
	public static void update(final Context context) {
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			current = 0;
		}
		Integer newest = Integer.getInteger("agent.update.versionCode");
		final UpdateResponse response = newest != null && newest > current
				? new UpdateResponse(System.getProperty("agent.update.versionName", String.valueOf(newest)), newest)
				: null;
		final UmengUpdateListener updateListener = listener;
		final boolean popup = autoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(response != null ? 0 : 1, response);
				}
				if (popup && response != null) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("新版本 " + response.version + " 已发布")
				.setPositiveButton("知道了", null)
				.show();
	}
}
