/*
 * Shows a progress dialog on the given activity and then starts a BindAccountRequest on a new
 * thread, which dismisses that dialog and calls the listener when the request ends.
 */
package com.myapp.sdkproxy.facade;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.ResourceUtil;

class BindAccountTask implements Runnable {
	
	final Activity activity;
	final String uid;
	final OnLoginListener listener;
	
	BindAccountTask(Activity activity, String uid, OnLoginListener listener) {
		this.activity = activity;
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		// Both cancel options are turned off, so the dialog stays up until the request dismisses
		// it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_checking")));
		dialog.show();
		new Thread(new BindAccountRequest(this, dialog)).start();
	}

}
