/*
 * Runs on a worker thread started by LoginTask. It posts the app id, channel, username and
 * password as JSON to the login endpoint, closes the task's progress dialog and reports to the
 * task's listener. On code "0", the uid and openid from "data" go into SdkInfo and then onSuccess
 * receives that object. Every other outcome becomes an onFailure string.
 */
package com.myapp.sdkproxy.facade;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.ResourceUtil;


import org.json.JSONObject;

class LoginRequest implements Runnable {
	
	final LoginTask task;
	final ProgressDialog dialog;
	
	LoginRequest(LoginTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient hc = new HttpClient(task.activity);
			String url ="`h`t`t`p`s:`/`/api.sdk-service.example/user/login";
			url = url.replace("`", "");
			
			JSONObject requestParams = new JSONObject();
			requestParams.put("appid", SdkFacade.getAppId());
			requestParams.put("channel", SdkFacade.getChannel());
			requestParams.put("username", task.username);
			// JSONObject escapes the credentials, so quotes in a password keep the body valid.
			requestParams.put("password", task.password);
			
			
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
						// optString turns a numeric 0 into "0" as well, so either form counts as
						// success.
						if(code.equals("0")){
							
							//记录account
							JSONObject data2 = jsonObj.getJSONObject("data");
							// Stored before onSuccess, so the listener, and later requests that
							// read SdkInfo.getOpenid such as UserDataFetchRequest, see the new
							// account. A missing field is stored as an empty string.
							SdkInfo.setUid(data2.optString("uid", ""));
							SdkInfo.setOpenid(data2.optString("openid", ""));
							task.listener.onSuccess(data2);
						}else{	          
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
				// A plain "ok" body signals success with no account data, so nothing is written to
				// SdkInfo.
				if(result.equalsIgnoreCase("ok")){
					task.listener.onSuccess(null);
				}else{
					task.listener.onFailure(result);
				}
			}
		} catch (Exception e) {
			// The dialog may still be showing if the request itself failed, so it is closed here
			// as well.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Logger.logException(e);
			e.printStackTrace();
			task.listener.onFailure(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_network_error")));
		}
	}

}
