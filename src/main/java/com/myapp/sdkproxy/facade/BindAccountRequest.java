/*
 * Runs on a worker thread started by BindAccountTask. It posts the app id, channel and the task's
 * uid as JSON to the bind endpoint, closes the progress dialog the task opened, and reports the
 * outcome to the task's listener. A JSON reply with code "0" has the uid and openid from its
 * "data" object stored in SdkInfo before onSuccess receives that object. Every other reply becomes
 * an onFailure message.
 */
package com.myapp.sdkproxy.facade;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.ResourceUtil;


import org.json.JSONObject;

class BindAccountRequest implements Runnable {
	
	final BindAccountTask task;
	final ProgressDialog dialog;
	
	BindAccountRequest(BindAccountTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient hc = new HttpClient(task.activity);
			// The next line strips the backticks before the address is used.
			String url ="`h`t`t`p`s:`/`/api.sdk-service.example/user/bind";
			url = url.replace("`", "");
			
			JSONObject requestParams = new JSONObject();
			requestParams.put("appid", SdkFacade.getAppId());
			requestParams.put("channel", SdkFacade.getChannel());
			requestParams.put("uid", task.uid);
			
			
			// Blocks this worker thread until the reply arrives. Any exception up to this point,
			// including one thrown while building the body, lands in the outer catch with the
			// network error string.
			byte[] data = hc.postJson(requestParams.toString(),
					url
			);
			// The dialog is closed before the reply is parsed, so it closes on every path that got
			// a reply.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			String result = new String(data);
			// Only bodies starting with "{" are parsed as JSON. Any other body is either "ok" in
			// any case, giving onSuccess(null), or text passed to onFailure as it is.
			if(result.startsWith("{")){//服务端返回
				try {					
					JSONObject jsonObj = new JSONObject(result);
					// A reply with no "code", or with it set to null, is a service error rather
					// than a failure message.
					if(!jsonObj.isNull("code")){
						String code = jsonObj.optString("code", "");
						if(code.equals("0")){
							
							//记录account
							JSONObject data2 = jsonObj.getJSONObject("data");
							SdkInfo.setUid(data2.optString("uid", ""));
							SdkInfo.setOpenid(data2.optString("openid", ""));
							task.listener.onSuccess(data2);
						}else{	          
							// The server's "message" is preferred; the localized login-failed
							// string is used only when it is absent.
							task.listener.onFailure(jsonObj.optString("message", task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_failed"))));
						}
					}else{
						task.listener.onFailure(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_service_error")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					task.listener.onFailure(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_service_error")));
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
			task.listener.onFailure(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_network_error")));
		}
	}

}
