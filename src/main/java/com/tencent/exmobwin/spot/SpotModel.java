/*
 * Loads an ad plugin at run time and drives it by reflection. init builds two DexClassLoaders, a
 * core one held statically and a spot one parented on it, then calls SpotAdManager.init in the
 * plugin with the ids and this model's handler. The ready flag records whether that chain
 * succeeded, and it gates showSpotAd and reload. The plugin answers through SpotHandler messages,
 * which store a result Bundle or finish the host activity. A host activity calls startSpotActivity
 * to create the plugin's SpotActivity, then passes its lifecycle, key and result callbacks through
 * the forward methods. destroy tears down the plugin state and drops the singleton.
 */
package com.tencent.exmobwin.spot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.tencent.exmobwin.core.BaseModel;
import com.tencent.exmobwin.core.TLog;
import com.tencent.exmobwin.util.AppUtil;

import dalvik.system.DexClassLoader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SpotModel extends BaseModel {
    private static final String TAG = "SpotModel";

    private static final String AD_MANAGER_CLASS_NAME = "com.tencent.spotmobwin.SpotAdManager";
    private static final String ACTIVITY_CLASS_NAME = "com.tencent.spotmobwin.SpotActivity";

    // handler中的message
    static final int MSG_INIT = 1;
    static final int MSG_SET_RESULT = 2;
    static final int MSG_FINISH = 3;


    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built model to
     * other threads.
     */
    private static volatile SpotModel instance = null;
    /**
     * Static and weakly held: shared by every SpotModel until destroy clears it, and the loader
     * may be reclaimed once nothing else references it.
     */
    private static WeakReference<DexClassLoader> coreLoaderRef = null;
    private Context context;
    private WeakReference<DexClassLoader> pluginLoaderRef = null;

    // SpotAdManager类对象
    private Class<?> adManagerClass = null;


    // 加载状态
    private boolean ready = false;

    /**
     * Host activity given to startSpotActivity; it is finished when MSG_FINISH arrives.
     */
    Activity activity = null;
    // SpotActivity类对象
    private Class<?> spotActivityClass = null;
    // SpotActivity类的实例
    private Object spotActivity = null;

    /**
     * Filled by a MSG_SET_RESULT message; it stays null until one arrives and is passed as is to
     * setParams.
     */
    Bundle activityBundle = null;

    /**
     * Built with the no-arg Handler constructor, so it runs on the Looper of the thread that first
     * calls getInstance, and that thread must have one.
     */
    private Handler handler = new SpotHandler(this);
    private static final Object LOCK=new Object();
    private SpotModel() {
        super(2);
    }

    public static SpotModel getInstance() {
        if(instance==null) {
            synchronized(LOCK) {
            if(instance==null) instance = new SpotModel();}
        }
        return instance;
    }

    /**
     * ready is set true up front and reset to false if any load or reflective step throws. Loaders
     * and the SpotAdManager class are built only when absent, so a repeated call reuses them and
     * only invokes init again.
     */
    public void init(Context context, String publisherID, String appID,
                     String adSpaceID) {
        publisherId = publisherID;
        appId = appID;
        adSpaceId = adSpaceID;
        this.context = context;
        String optimizedDirectory = AppUtil.getDexOutputDir(context);
        // 检查是否有插屏广告的插件
        if (hasPlugin(context)) {
            ready = true;
            try {
                // 开始加载核心插件
                if (coreLoaderRef == null) {
                    String apkName = getCorePluginPath();
                    // Parent delegation lets classes in the core plugin resolve this SDK's own
                    // classes.
                    DexClassLoader loader = new DexClassLoader(apkName,
                            optimizedDirectory, null, getClass().getClassLoader());
                    coreLoaderRef = new WeakReference<>(loader);
                }
                // 开始加载插屏插件
                if (pluginLoaderRef == null && coreLoaderRef != null) {
                    String apkName = getSpotPluginPath();
                    // Parented on the core loader so spot plugin classes can use classes from the
                    // core plugin.
                    DexClassLoader loader = new DexClassLoader(apkName,
                            optimizedDirectory, null,
                            coreLoaderRef.get());
                    pluginLoaderRef = new WeakReference<>(loader);
                }
                // 调用插件中SpotAdManager.init函数
                if (pluginLoaderRef != null) {
                    // 得到SpotAdManager类
                    if (adManagerClass == null) {
                        // If the weakly held loader has already been reclaimed, get() returns
                        // null, and the resulting exception lands in the catch below, leaving
                        // ready false.
                        adManagerClass = pluginLoaderRef.get().loadClass(AD_MANAGER_CLASS_NAME);
                    }
                    // 调用SpotAdManager的init函数
                    if (adManagerClass != null) {
                        Method initMethod = adManagerClass.getDeclaredMethod("init", Context.class, String.class, String.class, Handler.class);
                        if (initMethod == null) {

                            TLog.log(TAG, "initMethod is null");
                        } else {
                            initMethod.setAccessible(true);
                            // Method.invoke ignores the receiver for static methods. The plugin
                            // receives the SpotHandler-backed handler, whose codes are MSG_INIT,
                            // MSG_SET_RESULT and MSG_FINISH.
                            initMethod.invoke(adManagerClass, context, publisherID,
                                    appID, handler);
                        }

                    }
                }
            } catch (Exception ec) {
                // Any failure, including a missing class or method, marks the model not ready, so
                // reload will try again.
                ec.printStackTrace();
                ready = false;
            }
        } else {
            ready = false;
            TLog.log(TAG, "spot plugin is not ready!");
        }

    }

    /**
     * 展现插屏广告
     *
     * @param context
     */
    public void showSpotAd(Context context, SpotListener spotListener) {

        // Does nothing until init has succeeded; the listener is passed through as Object to match
        // the declared parameter types.
        if (ready && pluginLoaderRef != null) {
            try {
                if (adManagerClass != null) {
                    Method showSpotAdMethod = adManagerClass.getDeclaredMethod(
                            "showSpotAd", Context.class, Object.class);
                    if (showSpotAdMethod == null) {

                        TLog.log(TAG, "showSpotAdMethod is null");
                    } else {
                        showSpotAdMethod.setAccessible(true);
                        showSpotAdMethod.invoke(adManagerClass, context,
                                spotListener);
                    }
                }
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        }
    }


    @Override
    public void reload() {
        // Retries with the values saved by the last init; a model that is already ready is left
        // alone.
        if (!ready) {
            init(context, publisherId, appId, adSpaceId);
        }
    }

    @Override
    public void destroy() {
        if (pluginLoaderRef != null) {
            try {
                // 调用插件中的SpotAdManager.destroy
                if (adManagerClass != null) {
                    Method destroyMethod = adManagerClass
                            .getDeclaredMethod("destroy");
                    if (destroyMethod == null) {

                        TLog.log(TAG, "destroyMethod is null");
                        return;
                    }
                    destroyMethod.setAccessible(true);
                    destroyMethod.invoke(adManagerClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the static core loader makes the next init build both loaders afresh.
        coreLoaderRef = null;
        pluginLoaderRef = null;
        adManagerClass = null;
        spotActivityClass = null;
        spotActivity = null;
        activity = null;
        activityBundle = null;
        ready = false;

        // Dropping the singleton means the next getInstance returns a new model, whose handler is
        // created on the calling thread.
        if (instance != null) {
            instance = null;
        }
        super.destroy();
    }


    /**
     * Order matters: setParams gives the plugin activity the host activity, the handler and any
     * stored result Bundle before onCreate runs with the host's extras. The class is reloaded and
     * a fresh instance is built on every call, replacing any earlier spotActivity.
     */
    void startSpotActivity(Bundle extras, Activity activity) {
        this.activity = activity;
        try {
            if (pluginLoaderRef != null) {
                spotActivityClass = pluginLoaderRef.get().loadClass(ACTIVITY_CLASS_NAME);
                if (spotActivityClass == null) {
                    TLog.log(TAG, "spotCls is null");
                } else {
                    // Requires a public no-arg constructor; getConstructor throws otherwise, and
                    // the exception is caught below.
                    Constructor<?> spotCons = spotActivityClass.getConstructor();
                    if (spotCons == null) {
                        TLog.log(TAG, "spotCons is null");
                    } else {
                        spotActivity = spotCons.newInstance();
                        // 调用SpotActivity中的setParams函数，动态传递变量
                        Method setMethod = spotActivityClass.getDeclaredMethod(
                                "setParams", Activity.class, Handler.class,
                                Bundle.class);
                        if (setMethod == null) {

                            TLog.log(TAG, "setMethod is null");
                        } else {
                            setMethod.setAccessible(true);
                            setMethod.invoke(spotActivity, activity, handler,
                                    activityBundle);

                            // 调用插件中的SpotActivity.onCreate
                            Method onCreateMethod = spotActivityClass
                                    .getDeclaredMethod("onCreate", Bundle.class);
                            if (onCreateMethod == null) {

                                TLog.log(TAG, "onCreateMethod is null");
                            } else {
                                onCreateMethod.setAccessible(true);
                                onCreateMethod.invoke(spotActivity, extras);
                            }
                        }

                    }
                }
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    /**
     * Each forward method does nothing until startSpotActivity has loaded the class. On every call
     * it looks the method up by name and parameter types, invokes it on spotActivity, and prints
     * and swallows any exception.
     */
    void forwardResume() {
        if (spotActivityClass != null) {
            try {
                Method resumeMethod = spotActivityClass
                        .getDeclaredMethod("onResume");
                if (resumeMethod == null) {

                    TLog.log(TAG, "onResumeMethod is null");
                } else {
                    resumeMethod.setAccessible(true);
                    resumeMethod.invoke(spotActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The host's key code and event reach the plugin unchanged; any value the call returns is
     * discarded.
     */
    void forwardKeyDown(int keyCode, KeyEvent event) {

        if (spotActivityClass != null) {
            try {
                Method keyDownMethod = spotActivityClass
                        .getDeclaredMethod("onKeyDown", int.class,
                                KeyEvent.class);
                if (keyDownMethod == null) {

                    TLog.log(TAG, "keyDownMethod is null");
                } else {
                    keyDownMethod.setAccessible(true);
                    keyDownMethod.invoke(spotActivity, keyCode, event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs only the plugin instance's onDestroy; the model's fields stay set until destroy.
     */
    void forwardDestroy() {
        if (spotActivityClass != null) {
            try {
                Method destroyMethod = spotActivityClass
                        .getDeclaredMethod("onDestroy");
                if (destroyMethod == null) {

                    TLog.log(TAG, "onDestroyMethod is null");
                } else {
                    destroyMethod.setAccessible(true);
                    destroyMethod.invoke(spotActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    void forwardConfigurationChanged(Configuration config) {
        if (spotActivityClass != null) {
            try {
                Method configurationChangedMethod = spotActivityClass
                        .getDeclaredMethod("onConfigurationChanged",
                                Configuration.class);
                if (configurationChangedMethod == null) {

                    TLog.log(TAG, "onConfigurationChangedMethod is null");
                } else {
                    configurationChangedMethod.setAccessible(true);
                    configurationChangedMethod.invoke(spotActivity, config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Passes the host's own outState bundle, so anything the plugin puts there is saved along with
     * the host.
     */
    void forwardSaveInstanceState(Bundle outState) {
        if (spotActivityClass != null) {
            try {
                Method saveInstanceStateMethod = spotActivityClass
                        .getDeclaredMethod("onSaveInstanceState", Bundle.class);
                if (saveInstanceStateMethod == null) {

                    TLog.log(TAG, "onSaveInstanceStateMethod is null");
                } else {
                    saveInstanceStateMethod.setAccessible(true);
                    saveInstanceStateMethod.invoke(spotActivity, outState);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    void forwardKeyUp(int keyCode, KeyEvent event) {
        if (spotActivityClass != null) {
            try {
                Method keyUpMethod = spotActivityClass
                        .getDeclaredMethod("onKeyUp", int.class,
                                KeyEvent.class);
                if (keyUpMethod == null) {

                    TLog.log(TAG, "keyUpMethod is null");
                } else {
                    keyUpMethod.setAccessible(true);
                    keyUpMethod.invoke(spotActivity, keyCode, event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getDeclaredMethod finds only methods declared by SpotActivity itself, not inherited ones, so
     * every forwarded callback must be declared in that class.
     */
    void forwardActivityResult(int requestCode, int resultCode, Intent data) {

        if (spotActivityClass != null) {
            try {
                Method resultMethod = spotActivityClass
                        .getDeclaredMethod("onActivityResult", int.class,
                                int.class, Intent.class);
                if (resultMethod == null) {

                    TLog.log(TAG, "onActivityResult is null");
                } else {
                    resultMethod.setAccessible(true);
                    resultMethod.invoke(spotActivity, requestCode, resultCode,
                            data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
