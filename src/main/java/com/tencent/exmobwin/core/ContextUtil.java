package com.tencent.exmobwin.core;

import android.content.Context;
import android.net.ConnectivityManager;

public class ContextUtil {
    /**
     * The type name of the active network, such as WIFI or MOBILE. Throws when there is none;
     * DeviceData then stores "-".
     */
    public static String getExtraInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo().getTypeName();
    }
}
