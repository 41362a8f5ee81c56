/*
 * Stand-in for the downloaded spot-ad plug-in's entry class; the plug-in is ad-service code and
 * is not rebuilt. It answers SpotModel's calls with the handler messages the library expects
 * (1 initialized, 2 the ad's bundle) and opens the library's proxy Activity for the ad.
 */
package com.tencent.spotmobwin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.exmobwin.spot.SpotProxyActivity;

public class SpotAdManager {
    static Handler handler;
    static Object listener;

    public static void init(Context context, String publisherId, String appId, Handler handler) {
        SpotAdManager.handler = handler;
        handler.sendEmptyMessage(1);
    }

    public static void showSpotAd(Context context, Object listener) {
        SpotAdManager.listener = listener;
        Message message = handler.obtainMessage(2);
        Bundle bundle = new Bundle();
        bundle.putString("ad", "spot ad stand-in");
        message.setData(bundle);
        handler.sendMessage(message);
        context.startActivity(new Intent(context, SpotProxyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void destroy() {
        handler = null;
        listener = null;
    }
}
