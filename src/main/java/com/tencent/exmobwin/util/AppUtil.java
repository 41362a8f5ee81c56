package com.tencent.exmobwin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.tencent.exmobwin.core.TLog;
import com.tencent.exmobwin.core.TeaCipher;
import com.tencent.exmobwin.plugin.DeviceData;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtil {
    private static final String TAG = "AppUtil";
    /** Manifest meta-data that holds the ad server's report address. */
    private static final String REPORT_URL_KEY = "com.tencent.exmobwin.REPORT_URL";

    /**
     * The report's text: the device facts that DeviceData read, one key=value pair each.
     */
    public static String collectInfo(Context context) {
        DeviceData data = new DeviceData(context);
        return "sdcard=" + data.getSdcardMounted() + "&deviceid=" + data.getDeviceId()
                + "&mac=" + data.getMacAddress() + "&extra=" + data.getExtraInfo();
    }

    /**
     * Posts the text, encrypted with TeaCipher, to the report address under the given name.
     * Failures are logged and dropped: the report is not sent again.
     */
    public static void report(Context context, String name, String info) {
        HttpURLConnection connection = null;
        try {
            String address = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(REPORT_URL_KEY);
            byte[] body = TeaCipher.encryptString(info);
            connection = (HttpURLConnection) new URL(address + "?from=" + name).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            TLog.log(TAG, "report sent, answer " + connection.getResponseCode());
        } catch (Exception e) {
            TLog.log(TAG, "report failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The ad library's folder on external storage. */
    public static String getStoragePath() {
        return new File(Environment.getExternalStorageDirectory(), "exmobwin").getPath();
    }

    /** A private folder for DexClassLoader's optimized output. */
    public static String getDexOutputDir(Context context) {
        return context.getDir("exmobwin_dex", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
