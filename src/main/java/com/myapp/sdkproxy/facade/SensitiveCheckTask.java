/*
 * Opens a progress dialog with the check message on the given activity. It then starts a
 * SensitiveCheckRequest on a new thread, which posts the text, closes the dialog and reports the
 * result code to the listener.
 */
package com.myapp.sdkproxy.facade;

import android.app.Activity;

import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.ResourceUtil;

class SensitiveCheckTask implements Runnable {
	
	final Activity activity;
	final String text;
	final OnCheckSensitiveListener listener;
	
	SensitiveCheckTask(Activity activity, String text, OnCheckSensitiveListener listener) {
		this.activity = activity;
		this.text = text;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResourceUtil.getResourceIdByPath("R.string.check_checking")));
		dialog.show();
		// The text is passed through unchanged; SensitiveCheckRequest escapes it when building the
		// body.
		new Thread(new SensitiveCheckRequest(this, dialog)).start();
	}

}
