/*
 * Looks up Android resource IDs by type and name in the app's own package, using either a given
 * context or one stored through setContext.
 */
package com.myapp.sdkproxy.net;

import android.content.Context;

public class ResourceUtil {
	
	private static Context context;
	public static void setContext(Context context) {
		ResourceUtil.context = context;
	}

	public static int getResourceId(Context context, String type, String name) {
		// getIdentifier returns 0 when no such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResourceIdByPath(String path) {
		// For example, "R.drawable.icon" splits into the type "drawable" and the name "icon".
		// setContext must be called beforehand.
		String ss[] = path.split("\\.", 3);
		return getResourceId(context, ss[1], ss[2]);
	}
}
