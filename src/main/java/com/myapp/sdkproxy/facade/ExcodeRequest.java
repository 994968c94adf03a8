/*
 * Runs on a worker thread started by ExcodeTask. It sends the typed code, the app id, the channel
 * and the device identifiers as GET query parameters, closes the task's progress dialog and
 * reports to the task's listener. A JSON reply with code "200" hands its "content" object to
 * onSuccess. Failures use the reply's "msg". Unlike the account requests, nothing is stored in
 * SdkInfo.
 */
package com.myapp.sdkproxy.facade;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.ResourceUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

class ExcodeRequest implements Runnable {
	
	final ExcodeTask task;
	final ProgressDialog dialog;
	
	ExcodeRequest(ExcodeTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient hc = new HttpClient(task.activity);
			String url;
			// Channels whose id starts with "cy" use a separate host. Every other channel,
			// including an empty one, takes the default.
			if(SdkFacade.getChannel().startsWith("cy")) {
				url = "`h`t`t`p`s:`/`/api-cy.sdk-service.example/a`pi`/i`/ex`code.do";
			} else {
				url = "`h`t`t`p`s:`/`/api.sdk-service.example/a`pi`/i`/ex`code.do";
			}
			url = url.replace("`", "");
			
			// The code the user typed is URL-encoded; the other values are joined as they are and
			// must already be URL-safe.
			url = url + "?v=2"
				+ "&appid=" + SdkFacade.getAppId()
				+ "&chid=" + SdkFacade.getChannel()
				+ "&imsi=" + SdkFacade.getImsi()
				+ "&imei=" + SdkFacade.getImei()
				+ "&android_id=" + SdkFacade.getAndroidId()
				+ "&excode="+URLEncoder.encode(task.excode, "UTF-8");
			
			// Any exception here or while building the URL, including an encoding failure, falls
			// to the outer catch with the network error string.
			byte[] data = hc.get(url);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			String result = new String(data);
			if(result.startsWith("{")){//服务端返回
				try {					
					JSONObject jsonObj = new JSONObject(result);
					if(!jsonObj.isNull("code")){
						String code = jsonObj.optString("code", "");
						// Success here is "200", not "0" as in the account requests. optString
						// turns a numeric 200 into "200", so either form matches.
						if(code.equals("200")){
							task.listener.onSuccess(jsonObj.getJSONObject("content"));
						}else{	          
							task.listener.onFailure(jsonObj.optString("msg", ""));
						}
					}else{
						// These service-error strings come from SdkFacade.currentActivity, while
						// the outer catch uses the task's activity.
						task.listener.onFailure(SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.excode_service_error")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					task.listener.onFailure(SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.excode_service_error")));
				}
			}else{
				if(result.equalsIgnoreCase("ok")){
					task.listener.onSuccess(null);
				}else{
					task.listener.onFailure(result);
				}
			}
		} catch (Exception e) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Logger.logException(e);
			e.printStackTrace();
			task.listener.onFailure(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.excode_network_error")));
		}
	}

}
