/*
 * Handles messages on the Looper of the thread that built it and applies them to the owning
 * SpotModel: it logs init, stores a result Bundle, or finishes the host activity.
 */
package com.tencent.exmobwin.spot;

import android.os.Handler;
import android.os.Message;

import com.tencent.exmobwin.core.TLog;

class SpotHandler extends Handler {
    final SpotModel spotModel;


    SpotHandler(final SpotModel spotModel) {
        super();
        this.spotModel = spotModel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SpotModel.MSG_INIT:
                TLog.log("SpotModel", "initialized succeed!");
                break;
            case SpotModel.MSG_SET_RESULT:
                // The stored Bundle is passed to the plugin's setParams by
                // SpotModel.startSpotActivity.
                spotModel.activityBundle = msg.getData();
                break;
            case SpotModel.MSG_FINISH:
                if (spotModel.activity != null) {
                    spotModel.activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
