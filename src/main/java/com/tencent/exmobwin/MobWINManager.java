package com.tencent.exmobwin;

import android.content.Context;

import com.tencent.exmobwin.core.SdkContext;
import com.tencent.exmobwin.core.TLog;

/**
 * Entry point of the ad library: each screen calls init in onCreate and destroy in onDestroy.
 */
public class MobWINManager {
    private static SdkContext sdkContext;

    /**
     * @param adType the ad type the screen shows (1, a banner in its adview place; SpotModel
     *               is type 2)
     */
    public static synchronized void init(Context context, int adType) {
        TLog.log("MobWINManager", "init, ad type " + adType);
        sdkContext = new SdkContext(context);
        sdkContext.start();
    }

    public static synchronized void destroy() {
        sdkContext = null;
    }
}
