/*
 * Keeps a single boolean acceptance flag, false by default, in a private preferences file,
 * accessed through one lazily created synchronized instance.
 */
package com.myapp.sdkproxy.net;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolStore {
	private SharedPreferences prefs;
	private static ProtocolStore instance = null;

	private ProtocolStore(Context context) {
		// The context from the first getInstance call is kept for the life of the instance.
		prefs = context.getSharedPreferences("__SharedPreferences", Context.MODE_PRIVATE);
	}

	static public synchronized ProtocolStore getInstance(Context context) {
		if (instance == null) {
			instance = new ProtocolStore(context);
		}
		return instance;
	}

	public void setProtocolAccepted(boolean accepted) {
		// Reads and writes must use this key exactly as spelled. commit writes synchronously.
		prefs.edit().putBoolean("protocl", accepted).commit();
	}

	public boolean isProtocolAccepted() {

		return prefs.getBoolean("protocl", false);
	}
}
