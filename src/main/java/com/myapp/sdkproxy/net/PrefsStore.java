/*
 * Wraps a private SharedPreferences file per name for reading and writing strings, and keeps one
 * shared instance per name. The handle and editor open on construction and reopen lazily after
 * clear.
 */
package com.myapp.sdkproxy.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private Context context = null;
	private String name;

	/**
	 * Keyed only by name, so the context from the first call for a name is the one kept. Access is
	 * not synchronized.
	 */
	private static Map<String, PrefsStore> instances = new HashMap<String, PrefsStore>();

	private PrefsStore(Context context, String name) {
		this.context = context;
		this.name = name;
		open();
	}

	public static PrefsStore getInstance(Context context, String name) {
		if (!instances.containsKey(name)) {
			instances.put(name, new PrefsStore(context, name));
		}
		return instances.get(name);
	}

	private void open() {
		if (prefs == null || editor == null) {
			try {
				// If this throws, the fields stay null and the next get or put tries open again.
				prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
				editor = prefs.edit();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public String getString(String key, String defaultValue) {
		if (prefs == null || editor == null) {
			open();
		}
		return prefs.getString(key, defaultValue);
	}

	/**
	 * Drops the cached handles but keeps the stored data, and the next access reopens them.
	 */
	public void clear() {
		prefs = null;
		editor = null;
	}

	public void putString(String key, String value) {
		if (prefs == null || editor == null) {
			open();
		}
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

}
