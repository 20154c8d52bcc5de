/*
 * Shows a ProgressDialog with either a submitting or a loading message, reusing the dialog passed
 * in or creating one when it is null, and returns it so the caller can dismiss it later.
 */
package com.belrario.agent.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * @description 提示框
 */
public class MyWindow {

	public static ProgressDialog showSubmitWindow(Context mContext,
			ProgressDialog dialog) {
		// Callers must keep the returned dialog, because passing null creates a new one each time.
		if (dialog == null) {
			dialog = new ProgressDialog(mContext);
		}
		dialog.setMessage("正在提交,请稍后...");
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showLoadWindow(Context mContext,
			ProgressDialog dialog) {
		// Same reuse rule as showSubmitWindow; only the message text differs.
		if (dialog == null) {
			dialog = new ProgressDialog(mContext);
		}
		dialog.setMessage("正在加载,请稍后...");
		dialog.show();
		return dialog;
	}
}
