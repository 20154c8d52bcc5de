package com.belrario.agent.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Subclasses ProgressDialog, passes the context straight to its constructor and adds nothing else.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}
}
