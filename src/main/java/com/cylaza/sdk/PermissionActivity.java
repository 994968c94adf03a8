/*
 * Requests the runtime permissions passed in the "permissions" intent extra, which must be present
 * on API 23 and above. The activity finishes at once when nothing needs asking; otherwise it
 * finishes after forwarding the result to SdkProxy.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.myapp.sdkproxy.SdkProxy;

public class PermissionActivity extends Activity
{
	private static final int PERMISSION_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Below API 23 permissions are granted at install, so nothing is requested and the
		// activity finishes at once, as it does when every permission is already granted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			String[] permissions = getIntent().getStringArrayExtra("permissions");
			// Stops at the first permission not granted and then requests the whole array,
			// including permissions already held.
			for(int i=0; i<permissions.length; ++i)
				if(ContextCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED)
				{
					ActivityCompat.requestPermissions(this,permissions,PERMISSION_REQUEST);
					return;
				}
		}
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if(requestCode == PERMISSION_REQUEST)
		{
			// Becomes true if any single permission was granted and is used only for the log line.
			// The full result is forwarded either way.
			boolean hasPermission = false;
			for(int i=0; i<grantResults.length; ++i)
				if(grantResults[i] == PackageManager.PERMISSION_GRANTED)
					hasPermission = true;
			if(hasPermission)
				Log.w("PermissionActivity", "Permissions granted:");
			SdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
			finish();
		}
	}
}
