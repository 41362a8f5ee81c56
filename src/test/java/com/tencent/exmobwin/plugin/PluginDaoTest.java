package com.tencent.exmobwin.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.exmobwin.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginDaoTest {
    static PluginInfo plugin(int adType, String name, String storePath, int state) {
        PluginInfo info = new PluginInfo("http://ads.invalid/" + name, adType, "md5-" + name);
        info.setName(name);
        info.setStorePath(storePath);
        info.setPluginStatus(state);
        return info;
    }

    @Test
    public void savesUpdatesAndQueriesInBothStorages() {
        for (boolean external : new boolean[] {false, true}) {
            PluginDao dao = new PluginDao(RuntimeEnvironment.getApplication(), external);
            dao.save(plugin(2, "spot", "/a", PluginInfo.STATE_RUNNING));
            dao.save(plugin(2, "spot2", "/b", PluginInfo.STATE_FINISHED));
            dao.save(plugin(0, "core", "/c", PluginInfo.STATE_FINISHED));

            PluginInfo spot = dao.queryByAdType(2);
            assertEquals("spot2", spot.getName());
            assertEquals("/b", spot.getStorePath());
            assertEquals(PluginInfo.STATE_FINISHED, spot.getPluginStatus());
            List<PluginInfo> all = dao.queryAll();
            assertEquals(2, all.size());
            assertEquals(0, all.get(0).getAdType());
            assertEquals(2, all.get(1).getAdType());
            assertTrue(dao.exists(0));
            assertFalse(dao.exists(9));
            assertNull(dao.queryByAdType(9));
        }
        assertTrue(new File(AppUtil.getStoragePath(), PluginDbHelper.DB_NAME).isFile());
    }
}
