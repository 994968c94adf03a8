/*
 * Runs on a worker thread started by UserDataFetchTask. It posts the openid stored in SdkInfo to
 * the get-data endpoint and closes the task's progress dialog. Every outcome goes to
 * onUserDataLoaded: success passes the whole reply, "ok" passes null, and each failure passes an
 * object built by SdkFacade.errorJson from a message.
 */
package com.myapp.sdkproxy.facade;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.ResourceUtil;


import org.json.JSONObject;

class UserDataFetchRequest implements Runnable {
	
	final UserDataFetchTask task;
	final ProgressDialog dialog;
	
	UserDataFetchRequest(UserDataFetchTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient hc = new HttpClient(task.activity);
			String url ="`h`t`t`p`s:`/`/api.sdk-service.example/user/getdata";
			url = url.replace("`", "");
			
			JSONObject requestParams = new JSONObject();
			// Only the openid is sent, so the result depends on an earlier login, signup or bind
			// having stored one.
			requestParams.put("openid", SdkInfo.getOpenid());
			
			
			byte[] data = hc.postJson(requestParams.toString(),
					url
			);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			String result = new String(data);
			if(result.startsWith("{")){//服务端返回
				try {					
					JSONObject jsonObj = new JSONObject(result);
					if(!jsonObj.isNull("code")){
						String code = jsonObj.optString("code", "");
						if(code.equals("0")){
							// The whole reply, including "code", is passed on rather than just its
							// data.
							task.listener.onUserDataLoaded(jsonObj);
						}else{	          
							// There is no separate failure callback, so failures are wrapped with
							// errorJson. A reply with no "message" yields errorJson("").
							task.listener.onUserDataLoaded(SdkFacade.errorJson(jsonObj.optString("message", "")));
						}
					}else{
						task.listener.onUserDataLoaded(SdkFacade.errorJson(SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.login_service_error"))));
					}
				} catch (Exception e) {
					e.printStackTrace();
					task.listener.onUserDataLoaded(SdkFacade.errorJson(SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.login_service_error"))));
				}
			}else{
				if(result.equalsIgnoreCase("ok")){
					task.listener.onUserDataLoaded(null);
				}else{
					// Any non-JSON text other than "ok" becomes the error message as it is.
					task.listener.onUserDataLoaded(SdkFacade.errorJson(result));
				}
			}
		} catch (Exception e) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Logger.logException(e);
			e.printStackTrace();
			task.listener.onUserDataLoaded(SdkFacade.errorJson(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_network_error"))));
		}
	}

}
