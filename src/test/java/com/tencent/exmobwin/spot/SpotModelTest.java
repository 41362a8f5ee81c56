package com.tencent.exmobwin.spot;

import static org.junit.Assert.assertEquals;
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
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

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

    /** Shows the ad and gives the activity that it started, or null. */
    private Intent show() {
        SpotModel.getInstance().showSpotAd(app, () -> closed++);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutFinishedPluginsNothingShowsUntilReload() throws Exception {
        SpotModel.getInstance().init(app, "publisher", "app", "space");
        assertNull(show());
        savePlugin(0, PluginInfo.STATE_RUNNING);
        savePlugin(2, PluginInfo.STATE_FINISHED);
        SpotModel.getInstance().init(app, "publisher", "app", "space");
        assertNull(show());
        savePlugin(0, PluginInfo.STATE_FINISHED);
        SpotModel.getInstance().reload();
        assertEquals(SpotProxyActivity.class.getName(), show().getComponent().getClassName());
    }

    @Test
    public void spotAdRunsInTheProxyUntilBackClosesIt() throws Exception {
        savePlugin(0, PluginInfo.STATE_FINISHED);
        savePlugin(2, PluginInfo.STATE_FINISHED);
        SpotModel.getInstance().init(app, "publisher", "app", "space");
        // On a device the plug-in's classes, defined by its DexClassLoader, keep that loader alive;
        // here they come from the parent, so the test holds the weakly referenced loader instead.
        Field loaderRef = SpotModel.class.getDeclaredField("pluginLoaderRef");
        loaderRef.setAccessible(true);
        Object loader = ((WeakReference<?>) loaderRef.get(SpotModel.getInstance())).get();
        Intent shown = show();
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
        Reference.reachabilityFence(loader);
    }
}
