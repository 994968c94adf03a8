/*
 * Loads the INI settings from assets once in init and caches app and device values in an
 * insertion-ordered map. Pay points and ad points are parsed again from their config sections on
 * each call. The user id, openid and device token live in a preference store. Phone values are
 * read again on activity creation and on each permission answer, so a grant given after init is
 * picked up.
 */
package com.myapp.sdkproxy.facade;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.myapp.sdkproxy.AdPoint;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.net.IniConfig;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.PrefsStore;
import com.myapp.sdkproxy.net.StreamUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's settings (the INI file in assets), its pay points and ad points, and the app and
 * device values that the SDK reports. Phone values stay empty where Android refuses them.
 */
public class SdkInfo {
	private static final String CONFIG_FILE = "sdk_config.ini";

	private static Context context;
	private static IniConfig config;
	/**
	 * Insertion-ordered, so getValues lists keys in the order init first wrote them. Re-reading
	 * the phone values replaces their entries without moving them.
	 */
	private static Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * The device's unique id: its Android id.
	 */
	public static final DeviceIdSource deviceIdSource = new DeviceIdSource();

	public static class DeviceIdSource {
		public String getId() {
			// Returns null until init has stored android_id.
			return getValue("android_id");
		}
	}

	public static void init(Context ctx) {
		context = ctx;
		try {
			InputStream is = ctx.getAssets().open(CONFIG_FILE);
			config = new IniConfig(new String(StreamUtil.readAll(is), "UTF-8"));
			is.close();
		} catch (Exception e) {
			Logger.logException(e);
			// A missing or unreadable file leaves an empty config, and init still goes on to fill
			// the package, version and device values.
			config = new IniConfig("");
		}
		values.put("appid", orEmpty(config.getValue(".", "appid")));
		values.put("chid", orEmpty(config.getValue(".", "chid")));
		values.put("package", ctx.getPackageName());
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			// Kept as text. getAppCode parses it back and returns 0 when this step failed and left
			// no entry.
			values.put("versionCode", String.valueOf(info.versionCode));
			values.put("versionName", info.versionName);
		} catch (Exception e) {
			Logger.logException(e);
		}
		values.put("android_id", orEmpty(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)));
		readPhoneValues();
	}

	// 读取手机信息, 没有READ_PHONE_STATE权限或系统拒绝时为空
	private static void readPhoneValues() {
		String imei = null, imsi = null, simsn = null, mobile = null, operator = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			operator = tm.getSimOperatorName();
			// The operator name is read without the permission; the four ids need READ_PHONE_STATE
			// granted at the time of the call.
			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				try {
					imei = tm.getDeviceId();
					imsi = tm.getSubscriberId();
					simsn = tm.getSimSerialNumber();
					mobile = tm.getLine1Number();
				} catch (SecurityException e) {
					Logger.logException(e);
				}
			}
		}
		values.put("imei", orEmpty(imei));
		values.put("imsi", orEmpty(imsi));
		values.put("simsn", orEmpty(simsn));
		values.put("mobile", orEmpty(mobile));
		values.put("operator", orEmpty(operator));
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public static void onCreate(Activity activity) {
		readPhoneValues();
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		readPhoneValues();
	}

	public static IniConfig getConfig() {
		return config;
	}

	public static String getValue(String key) {
		return values.get(key);
	}

	public static Map<String, String> getValues() {
		return values;
	}

	/**
	 * A pay point is a line "id = code,name,price,desc" in section [paypoint], the price in
	 * hundredths of a yuan.
	 */
	public static PayPoint getPayPoint(String payPointId) {
		Map<String, String> points = config.getSection("paypoint");
		if (points == null || payPointId == null || !points.containsKey(payPointId)) {
			return null;
		}
		// The split limit of 4 keeps commas inside the description. For example, "a,Gem,600,big,
		// shiny" gives code "a", name "Gem", price 600 and desc "big, shiny". Fewer than three
		// fields, or a non-numeric price, makes this line throw.
		String[] ss = points.get(payPointId).split(",", 4);
		return new PayPoint(ss[0].trim(), ss[1].trim(), ss.length > 3 ? ss[3].trim() : "", Integer.parseInt(ss[2].trim()));
	}

	public static PayPoint[] getPayPoints() {
		List<PayPoint> ret = new ArrayList<PayPoint>();
		Map<String, String> points = config.getSection("paypoint");
		if (points != null) {
			for (String id : points.keySet()) {
				// Each id goes back through getPayPoint, which fetches the section again. The
				// result follows the section map's key order.
				ret.add(getPayPoint(id));
			}
		}
		return ret.toArray(new PayPoint[0]);
	}

	/**
	 * An ad point is a line "key = name,type,value" in section [adpoint].
	 */
	public static AdPoint getAdPoint(String key) {
		Map<String, String> points = config.getSection("adpoint");
		if (points == null || key == null || !points.containsKey(key)) {
			return null;
		}
		// The limit of 3 keeps commas in the value. The type field must be an integer or parseInt
		// throws.
		String[] ss = points.get(key).split(",", 3);
		return new AdPoint(key, ss[0].trim(), Integer.parseInt(ss[1].trim()), ss.length > 2 ? ss[2].trim() : "");
	}

	private static PrefsStore userStore() {
		return PrefsStore.getInstance(context, "__sdk_user");
	}

	public static String getUid() {
		return userStore().getString("uid", "");
	}

	public static void setUid(String uid) {
		userStore().putString("uid", uid);
	}

	public static String getOpenid() {
		return userStore().getString("openid", "");
	}

	public static void setOpenid(String openid) {
		userStore().putString("openid", openid);
	}

	public static int getAppCode(Context context) {
		String code = getValue("versionCode");
		return code == null ? 0 : Integer.parseInt(code);
	}

	/**
	 * A token made once per install and kept.
	 */
	public static String getDeviceToken(Context context) {
		String token = userStore().getString("device_token", "");
		// An empty stored value means no token yet. A random UUID without its dashes, 32 hex
		// characters, is made and stored, so later calls return it until the store is cleared.
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			userStore().putString("device_token", token);
		}
		return token;
	}
}
