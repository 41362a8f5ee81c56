/*
 * Collects a snapshot of device facts once, at construction: whether external storage is mounted,
 * the telephony device ID, the Wi-Fi MAC address and an extra info string from
 * ContextUtil.getExtraInfo. Each value is read behind its own permission check or try block, so
 * one failure leaves the others intact. After that the getters only return the stored fields and
 * nothing is read again.
 */
package com.tencent.exmobwin.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.tencent.exmobwin.core.ContextUtil;
import com.tencent.exmobwin.core.TLog;

/**
 * 从手机上读取各种数据
 */
public class DeviceData {
	/**
	 * 1 when the external storage state equals MEDIA_MOUNTED, otherwise 0, so any other state
	 * counts as unmounted.
	 */
	private int sdcardMounted;
	/**
	 * Stays null when READ_PHONE_STATE is denied or the telephony call throws; phone types other
	 * than GSM and CDMA store "-".
	 */
	private String deviceId;
	/**
	 * Null when ACCESS_WIFI_STATE is denied; set to "-" only if reading the connection info
	 * throws.
	 */
	private String macAddress;
	private String extraInfo;

	private final String TAG = "DeviceData";

	public DeviceData(Context context) {
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			sdcardMounted = 1;
		} else {
			sdcardMounted = 0;
		}

		// read phone info
		readPhoneInfo(context);
	}

	private void readPhoneInfo(Context context) {
		// try read device info
		if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED)
			TLog.log(TAG, "getPhoneInfo 1:Cannot request an ad without READ_PHONE_STATE permissions!  Open manifest.xml and just before the final");
		else {
			try {
				TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int phoneType = telephonymanager.getPhoneType();
				if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
					deviceId = telephonymanager.getDeviceId();
				} else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
					deviceId = telephonymanager.getDeviceId();
				} else {
					deviceId = "-";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// try read MAC address
		if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_DENIED)
			TLog.log(TAG, "getPhoneInfo 1:Cannot request an ad without READ_PHONE_STATE permissions!  Open manifest.xml and just before the final");
		else {
			try {
				WifiManager wifimanager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiinfo = wifimanager.getConnectionInfo();
				macAddress = wifiinfo.getMacAddress();
				TLog.log(TAG, "mac:" + macAddress);
			} catch (Exception e) {
				macAddress = "-";
				e.printStackTrace();
			}
		}

		// A throwing helper yields "-" instead of aborting the constructor.
		try {
			extraInfo = ContextUtil.getExtraInfo(context);
		} catch (Exception e) {
			extraInfo = "-";
		}
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getSdcardMounted() {
		return sdcardMounted;
	}

}
