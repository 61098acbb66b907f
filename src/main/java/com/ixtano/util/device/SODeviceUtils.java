/*
 * Builds a SODeviceEntity from build constants, display metrics, connectivity, the wlan0
 * interface, package info, the Android ID and telephony. Each lookup that can fail or be refused
 * is wrapped on its own, so one failure leaves only that item empty and the rest still filled.
 */
package com.ixtano.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixtano.util.string.SOStringUtil;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * 采集设备信息；系统拒绝（无权限等）的项保持为空
 */
public class SODeviceUtils {

	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public static SODeviceEntity acquireDeviceInfo(Activity activity) {
		SODeviceEntity entity = new SODeviceEntity();
		entity.setManufacturer(Build.MANUFACTURER);
		entity.setModel(Build.MODEL);
		// The numeric API level is stored as a String to match the entity's field type.
		entity.setOSVersionCode(String.valueOf(Build.VERSION.SDK_INT));
		entity.setOSVersionName(Build.VERSION.RELEASE);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Uses the resource display metrics, which can differ from the full physical screen size.
		entity.setScreen(metrics.widthPixels + "x" + metrics.heightPixels);
		entity.setNetwork(network(activity));
		entity.setMacAddress(macAddress());
		entity.setPackageName(activity.getPackageName());
		// A failed package lookup is ignored, leaving versionCode 0 and versionName "".
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			entity.setVersionCode(info.versionCode);
			entity.setVersionName(info.versionName == null ? "" : info.versionName);
		} catch (Exception e) {
		}
		// Can be null, so it is replaced by "" before being stored and checked again when building
		// kid.
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		entity.setAndroidID(androidId == null ? "" : androidId);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Any exception here, such as a refused permission, leaves serial as "".
		try {
			entity.setSerial(Build.getSerial());
		} catch (Exception e) {
		}
		// These three share one try, so if the first IMEI call throws, the second IMEI and the
		// phone number stay "" as well. A null TelephonyManager also ends up in this catch.
		try {
			entity.setImei1(tm.getImei(0));
			entity.setImei2(tm.getImei(1));
			entity.setPhone(tm.getLine1Number());
		} catch (Exception e) {
		}
		// With an Android ID, kid is an MD5 over the ID, manufacturer and model, so it repeats
		// across calls on the same device. Without one, a new random UUID is created on every
		// call.
		entity.setKid(androidId == null || androidId.length() == 0 ? UUID.randomUUID().toString()
				: SOStringUtil.Md5(androidId + Build.MANUFACTURER + Build.MODEL));
		return entity;
	}

	private static String network(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network or a network that is not connected all
		// give "none".
		if (info == null || !info.isConnected())
			return "none";
		// Every connected type other than Wi-Fi is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	private static String macAddress() {
		try {
			// Only the interface named wlan0 is read; a device without it gives "".
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
			if (mac == null)
				return "";
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0)
					sb.append(':');
				// The mask keeps negative bytes positive, so the bytes 0x0A and -1 become "0a:ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
