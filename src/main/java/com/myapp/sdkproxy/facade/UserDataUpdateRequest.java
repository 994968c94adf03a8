/*
 * Runs on a worker thread started by UserDataUpdateTask and shows no progress dialog. It posts the
 * openid stored in SdkInfo together with the task's userData string to the set-data endpoint. It
 * reports only through onUserDataUpdate: the whole reply on code "0", null on a plain "ok", and an
 * SdkFacade.errorJson object for every failure.
 */
package com.myapp.sdkproxy.facade;

import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.ResourceUtil;


import org.json.JSONObject;

class UserDataUpdateRequest implements Runnable {
	
	final UserDataUpdateTask task;
	
	UserDataUpdateRequest(UserDataUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			HttpClient hc = new HttpClient(task.activity);
			String url ="`h`t`t`p`s:`/`/api.sdk-service.example/user/setdata";
			url = url.replace("`", "");
			
			JSONObject requestParams = new JSONObject();
			requestParams.put("openid", SdkInfo.getOpenid());
			// userData is put as a string, so JSON text in it is sent as a quoted, escaped string,
			// not a nested object.
			requestParams.put("userdata", task.userData);
			
			
			byte[] data = hc.postJson(requestParams.toString(),
					url
			);
			// There is no dialog in this flow, so the reply is parsed straight away.
			String result = new String(data);
			if(result.startsWith("{")){//服务端返回
				try {					
					JSONObject jsonObj = new JSONObject(result);
					if(!jsonObj.isNull("code")){
						String code = jsonObj.optString("code", "");
						if(code.equals("0")){
							task.listener.onUserDataUpdate(jsonObj);
						}else{	          
							// A reply with no "message" gives errorJson("").
							task.listener.onUserDataUpdate(SdkFacade.errorJson(jsonObj.optString("message", "")));
						}
					}else{
						task.listener.onUserDataUpdate(SdkFacade.errorJson(SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.login_service_error"))));
					}
				} catch (Exception e) {
					e.printStackTrace();
					task.listener.onUserDataUpdate(SdkFacade.errorJson(SdkFacade.currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.login_service_error"))));
				}
			}else{
				if(result.equalsIgnoreCase("ok")){
					task.listener.onUserDataUpdate(null);
				}else{
					task.listener.onUserDataUpdate(SdkFacade.errorJson(result));
				}
			}
		} catch (Exception e) {
			// Network and request-building errors all map to the network error string.
			Logger.logException(e);
			e.printStackTrace();
			task.listener.onUserDataUpdate(SdkFacade.errorJson(task.activity.getString(ResourceUtil.getResourceIdByPath("R.string.login_network_error"))));
		}
	}

}
