package com.tencent.exmobwin.core;

import android.content.Context;
import android.os.Environment;

import com.tencent.exmobwin.plugin.PluginDao;
import com.tencent.exmobwin.plugin.PluginInfo;

import java.io.File;

/**
 * Base of the ad models: each shows one ad type through a downloaded plug-in that runs on the
 * core plug-in.
 */
public abstract class BaseModel {
    /** The ad type under which PluginDao records the core plug-in. */
    public static final int CORE_AD_TYPE = 0;

    protected String publisherId;
    protected String appId;
    protected String adSpaceId;

    private final int adType;
    private String corePluginPath;
    private String pluginPath;

    protected BaseModel(int adType) {
        this.adType = adType;
    }

    /**
     * True when PluginDao holds finished downloads of the core plug-in and of this model's
     * plug-in, and both files are in place. The records are read from external storage when it is
     * mounted, else from private storage.
     */
    public boolean hasPlugin(Context context) {
        PluginDao dao = new PluginDao(context,
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
        corePluginPath = finishedPath(dao.queryByAdType(CORE_AD_TYPE));
        pluginPath = finishedPath(dao.queryByAdType(adType));
        return corePluginPath != null && pluginPath != null;
    }

    private static String finishedPath(PluginInfo info) {
        if (info == null || info.getPluginStatus() != PluginInfo.STATE_FINISHED
                || !new File(info.getStorePath()).exists()) {
            return null;
        }
        return info.getStorePath();
    }

    public String getCorePluginPath() {
        return corePluginPath;
    }

    public String getSpotPluginPath() {
        return pluginPath;
    }

    /** Loads the plug-in again if it was not ready. */
    public abstract void reload();

    public void destroy() {
        corePluginPath = null;
        pluginPath = null;
    }
}
