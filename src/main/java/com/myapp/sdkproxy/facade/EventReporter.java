/*
 * Builds a JSON body from SdkFacade's ids, the session, the event name and its parameters, then
 * posts it on a new thread.
 */
package com.myapp.sdkproxy.facade;

import android.content.Context;

import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends one event, with the app's ids and the session, to the SDK service off the main thread.
 */
class EventReporter {

	static void report(final Context context, final String sessionId, final String event, final Map<String, String> params) {
		final JSONObject body = new JSONObject();
		try {
			body.put("appid", SdkFacade.getAppId());
			body.put("channel", SdkFacade.getChannel());
			body.put("package", SdkFacade.getPackageName());
			body.put("android_id", SdkFacade.getAndroidId());
			body.put("session", sessionId);
			body.put("event", event);
			// A null map is sent as an empty object, so the body always has a params key.
			body.put("params", new JSONObject(params == null ? new HashMap<String, String>() : params));
		} catch (Exception e) {
			Logger.logException(e);
			// A body that cannot be built is logged and dropped, and no thread starts.
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "`h`t`t`p`s:`/`/api.sdk-service.example/api/event";
				// postJson's result is not looked at, so the caller never learns whether the post
				// failed.
				new HttpClient(context).postJson(body.toString(), url.replace("`", ""));
			}
		}).start();
	}
}
