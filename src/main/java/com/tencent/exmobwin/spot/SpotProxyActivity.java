package com.tencent.exmobwin.spot;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Hosts the spot plug-in's SpotActivity, which draws into this Activity and hears its lifecycle
 * through SpotModel.
 */
public class SpotProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpotModel.getInstance().startSpotActivity(getIntent().getExtras(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpotModel.getInstance().forwardResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SpotModel.getInstance().forwardKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SpotModel.getInstance().forwardKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        SpotModel.getInstance().forwardDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpotModel.getInstance().forwardConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SpotModel.getInstance().forwardSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SpotModel.getInstance().forwardActivityResult(requestCode, resultCode, data);
    }
}
