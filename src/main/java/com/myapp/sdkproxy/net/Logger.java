/*
 * Sends messages to Android's log at error level. The static enabled flag, false by default,
 * switches all output on or off.
 */
package com.myapp.sdkproxy.net;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
	public static boolean enabled = false;

	/**
	 * Ignores anything that is not an Exception. It prints the trace, then the trace of each cause
	 * in turn.
	 */
	public static void logException(Object e) {
		if (!(e instanceof Exception)) {
			return;
		}
		if (enabled) {
			Exception ex = (Exception) e;
			StringWriter w = new StringWriter();
			PrintWriter pw = new PrintWriter(w);
			ex.printStackTrace(pw);
			Throwable tr = ex.getCause();
			while (tr != null) {
				tr.printStackTrace(pw);
				tr = tr.getCause();
			}
			pw.close();
			log(w.toString());
		}
	}

	public static void log(String msg) {
		// Uses the default tag.
		logWithTag("myapp", msg);
	}

	public static void logWithTag(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}
}
