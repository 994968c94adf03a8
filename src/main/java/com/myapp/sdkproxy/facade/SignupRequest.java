/*
 * Runs on a worker thread started by SignupTask. It posts the app id, channel, username and
 * password as JSON to the signup endpoint, closes the task's progress dialog and reports to the
 * task's listener. A code "0" reply is handled like a login: the uid and openid from "data" are
 * stored in SdkInfo before onSuccess. Other outcomes become onFailure strings.
 */
package com.myapp.sdkproxy.facade;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.ResourceUtil;


import org.json.JSONObject;

class SignupRequest implements Runnable {
	
	final SignupTask task;
	final ProgressDialog dialog;
	
	SignupRequest(SignupTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient hc = new HttpClient(task.activity);
			String url ="`h`t`t`p`s:`/`/api.sdk-service.example/user/signup";
			url = url.replace("`", "");
			
			JSONObject requestParams = new JSONObject();
			requestParams.put("appid", SdkFacade.getAppId());
			requestParams.put("channel", SdkFacade.getChannel());
			requestParams.put("username", task.username);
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
						if(code.equals("0")){
							
							//记录account
							JSONObject data2 = jsonObj.getJSONObject("data");
							// Signing up records the account the same way a login does, so the
							// user counts as logged in afterwards.
							SdkInfo.setUid(data2.optString("uid", ""));
							SdkInfo.setOpenid(data2.optString("openid", ""));
							task.listener.onSuccess(data2);
						}else{	          
							// Falls back to the login-failed string, shared with the login flow,
							// when the reply has no "message".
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
				// "ok" in any case gives onSuccess(null), so the listener must accept a null
				// result.
				if(result.equalsIgnoreCase("ok")){
					task.listener.onSuccess(null);
				}else{
					task.listener.onFailure(result);
				}
			}
		} catch (Exception e) {
			// Closes the dialog here too, since a failed request never reaches the dismissal
			// above.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Logger.logException(e);
			e.printStackTrace();
			task.listener.onFailure(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_network_error")));
		}
	}

}
