/*
 * Opens a progress dialog with the code-checking message on the given activity. It then hands
 * itself and that dialog to an ExcodeRequest on a new thread, which reports to the listener and
 * closes the dialog.
 */
package com.myapp.sdkproxy.facade;

import android.app.Activity;

import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.ResourceUtil;

class ExcodeTask implements Runnable {
	
	final Activity activity;
	final String excode;
	final OnExcodeListener listener;
	
	ExcodeTask(Activity activity, String excode, OnExcodeListener listener) {
		this.activity = activity;
		this.excode = excode;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResourceUtil.getResourceIdByPath("R.string.excode_checking")));
		dialog.show();
		// run returns at once; the listener is called later from the worker thread.
		new Thread(new ExcodeRequest(this, dialog)).start();
	}

}
