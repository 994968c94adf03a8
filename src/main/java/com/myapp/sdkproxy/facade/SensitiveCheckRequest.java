/*
 * Runs on a worker thread started by SensitiveCheckTask. It posts the task's text to the check
 * endpoint, closes the task's dialog and reports to the listener with an integer code. Code 0
 * calls onSuccess with no arguments. Any other server code goes to onFailure with the reply's
 * "msg". Local and service errors use -1.
 */
package com.myapp.sdkproxy.facade;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.ResourceUtil;

import org.json.JSONObject;

class SensitiveCheckRequest implements Runnable {
	
	final SensitiveCheckTask task;
	final ProgressDialog dialog;
	
	SensitiveCheckRequest(SensitiveCheckTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient hc = new HttpClient(task.activity);
			String url ="`h`t`t`p`s:`/`/api.sdk-service.example/`a`pi`2`/msg_sec_check";
			url = url.replace("`", "");
			
			// the text is escaped so quotes or backslashes in it keep the body valid JSON
			byte[] data = hc.postJson(
					"{\"text\":"+JSONObject.quote(task.text)+"}",
					url
			);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			// Unlike the other requests, the body is parsed without first checking for "{". A
			// plain-text reply therefore goes to the inner catch as a service error.
			String result = new String(data);
			//服务端返回
			try {					
				JSONObject jsonObj = new JSONObject(result);
				if(!jsonObj.isNull("code")){
					// A reply with code "3" becomes onFailure(3, msg). A non-numeric code throws
					// and is caught below as onFailure(-1, ...).
					int code = Integer.parseInt(jsonObj.optString("code", "-1"));
					if(code == 0){
						task.listener.onSuccess();
					}else{	          
						task.listener.onFailure(code, jsonObj.optString("msg", ""));
					}
				}else{
					task.listener.onFailure(-1, SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.check_service_error")));
				}
			} catch (Exception e) {
				// No stack trace or log is written on this path or on the outer one.
				task.listener.onFailure(-1, SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.check_service_error")));
			}
		} catch (Exception e) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			task.listener.onFailure(-1, task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.check_network_error")));
		}
	}

}
