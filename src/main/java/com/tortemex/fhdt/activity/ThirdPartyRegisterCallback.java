package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a third-party registration for an AccountActivity. An empty reply
 * shows the network-failure toast, a JSON "code" of 1 logs in with the Platform given at
 * construction, and any other code shows the server's "message".
 */
class ThirdPartyRegisterCallback implements TaskCallback { 		
	final AccountActivity activity;
	final Platform platform;

	ThirdPartyRegisterCallback(AccountActivity activity, Platform platform) { 		 		
		this.activity = activity; 		 		
		this.platform = platform; 		
	} 		 		
	@Override
	public void onStart() {
		if(activity.isActivityDestroyed()) {
			return; 			
		}
	} 		 		
	@Override
	public void onResult(Bundle bundle) { 		 		
		// Returns without touching the UI once the activity is destroyed.
		if(activity.isActivityDestroyed()) {
			return; 			
		}
		String resultJSON = bundle.getString("result"); 	
		if(TextUtils.isEmpty(resultJSON)){
			activity.showToast(activity.getString(R.string.access_net_failed));
			return;
		}
		try { 				
			JSONObject jo = new JSONObject(resultJSON); 			
			if(jo.optInt("code") == 1){
				activity.loginThirdParty(platform);
			}else{
				activity.showToast(jo.optString("message"));
			}
		} catch (JSONException ex) { 				
			ex.printStackTrace(); 			
		} 		
	} 		 	
}
