/*
 * Sends AppUtil.collectInfo's data for the owner's context through AppUtil.report, labelled
 * "MobWIN", on whichever thread runs it.
 */
package com.tencent.exmobwin.core;

import com.tencent.exmobwin.util.AppUtil;

class ReportRunnable implements Runnable {
    final SdkContext owner;

    ReportRunnable(final SdkContext sdkContext) {
        owner = sdkContext;
    }

    @Override
    public void run() {
        AppUtil.report(owner.context, "MobWIN", AppUtil.collectInfo(owner.context));
    }
}
