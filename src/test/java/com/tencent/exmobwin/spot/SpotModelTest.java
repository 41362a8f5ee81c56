package com.tencent.exmobwin.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.exmobwin.plugin.PluginDao;
import com.tencent.exmobwin.plugin.PluginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpotModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int closed;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        SpotModel.getInstance().destroy();
    }

    private void savePlugin(int adType, int state) throws Exception {
        File file = new File(app.getFilesDir(), "plugin" + adType + ".apk");
        file.createNewFile();
        PluginInfo info = new PluginInfo("http://ads.invalid/" + adType, adType, "md5");
        info.setStorePath(file.getPath());
        info.setPluginStatus(state);
        new PluginDao(app, true).save(info);
    }

    private void initAndShow() {
        SpotModel.getInstance().init(app, "publisher", "app", "space");
        SpotModel.getInstance().showSpotAd(app, () -> closed++);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutFinishedPluginsNothingShows() throws Exception {
        initAndShow();
        assertNull(shadowOf(app).getNextStartedActivity());
        savePlugin(0, PluginInfo.STATE_RUNNING);
        savePlugin(2, PluginInfo.STATE_FINISHED);
        initAndShow();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void spotAdRunsInTheProxyUntilBackClosesIt() throws Exception {
        savePlugin(0, PluginInfo.STATE_FINISHED);
        savePlugin(2, PluginInfo.STATE_FINISHED);
        initAndShow();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SpotProxyActivity.class.getName(), shown.getComponent().getClassName());

        ActivityController<SpotProxyActivity> proxy = Robolectric.buildActivity(SpotProxyActivity.class, shown).setup();
        TextView ad = (TextView) shadowOf(proxy.get()).getContentView();
        assertEquals("spot ad stand-in", ad.getText().toString());
        proxy.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(proxy.get().isFinishing());
        assertEquals(0, closed);
        proxy.pause().stop().destroy();
        assertEquals(1, closed);
        assertFalse(SpotModel.getInstance() == null);
    }
}
