/*
 * Shows a progress dialog with the checking message on the given activity. It then starts a
 * UserDataFetchRequest on a new thread, which closes the dialog and passes the loaded data or an
 * error object to the listener.
 */
package com.myapp.sdkproxy.facade;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.ResourceUtil;

class UserDataFetchTask implements Runnable {
	
	final Activity activity;
	final OnLoginListener listener;
	
	UserDataFetchTask(Activity activity, OnLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_checking")));
		dialog.show();
		// run returns before the data arrives.
		new Thread(new UserDataFetchRequest(this, dialog)).start();
	}

}
