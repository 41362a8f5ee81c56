/*
 * Stand-in for the spot-ad plug-in's SpotActivity, which draws the ad into the library's proxy
 * Activity: a plain view with the ad's text. Back sends message 3 (finish), and its end tells the
 * caller's SpotListener.
 */
package com.tencent.spotmobwin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.exmobwin.spot.SpotListener;

public class SpotActivity {
    private Activity activity;
    private Handler handler;
    private Bundle bundle;

    public void setParams(Activity activity, Handler handler, Bundle bundle) {
        this.activity = activity;
        this.handler = handler;
        this.bundle = bundle;
    }

    public void onCreate(Bundle savedInstanceState) {
        TextView view = new TextView(activity);
        view.setText(bundle == null ? "" : bundle.getString("ad"));
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.YELLOW);
        activity.setContentView(view);
    }

    public void onResume() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(3);
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onDestroy() {
        if (SpotAdManager.listener instanceof SpotListener) {
            ((SpotListener) SpotAdManager.listener).onSpotActivityFinished();
        }
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
