/*
 * Starts a UserDataUpdateRequest on a new thread and returns at once, without any progress dialog.
 * Results reach listener.onUserDataUpdate from that thread.
 */
package com.myapp.sdkproxy.facade;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;

class UserDataUpdateTask implements Runnable {
	
	final Activity activity;
	final String userData;
	final OnLoginListener listener;
	
	UserDataUpdateTask(Activity activity, String userData, OnLoginListener listener) {
		this.activity = activity;
		this.userData = userData;
		this.listener = listener;
	}

	@Override
	public void run() {
		new Thread(new UserDataUpdateRequest(this)).start();
	}

}
