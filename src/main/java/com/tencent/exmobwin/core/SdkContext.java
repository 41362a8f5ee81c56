package com.tencent.exmobwin.core;

import android.content.Context;

/**
 * What MobWINManager.init sets up for a screen: the application context, and the device report
 * that is sent once, on a background thread.
 */
public class SdkContext {
    final Context context;

    public SdkContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        new Thread(new ReportRunnable(this), "MobWIN-report").start();
    }
}
