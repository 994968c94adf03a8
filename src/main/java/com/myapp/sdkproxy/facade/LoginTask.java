/*
 * Holds one login attempt's activity, credentials and listener. Its run shows a progress dialog
 * with the checking message and then starts a LoginRequest on a new thread to do the network call,
 * close the dialog and notify the listener.
 */
package com.myapp.sdkproxy.facade;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.ResourceUtil;

class LoginTask implements Runnable {
	
	final Activity activity;
	/**
	 * username and password are only read by LoginRequest on its worker thread.
	 */
	final String username;
	final String password;
	final OnLoginListener listener;
	
	LoginTask(Activity activity, String username, String password, OnLoginListener listener) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_checking")));
		dialog.show();
		// The listener is called from the worker thread, not from the thread that ran this method.
		new Thread(new LoginRequest(this, dialog)).start();
	}

}
