/*
 * Finds IExtension implementations by reading the context class loader's dex files through
 * reflection, creates each one with its no-argument constructor, and keeps in a static list those
 * whose init(Context) returns normally. Every dispatch method then forwards one event to each kept
 * extension in that list's order. initExtensions must run first; until it does, the list is empty
 * and every dispatch call does nothing. The dispatch loops catch nothing, so an exception from one
 * extension stops the later ones and reaches the caller.
 */
package com.myapp.sdkproxy.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.PayOrder;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 扩展分发器
 *
 * <p>
 *     加载应用内的扩展类并将各事件分发给它们
 * </p>
 *
 */
@SuppressWarnings("rawtypes")
public abstract class ExtensionDispatcher {
    /**
     * Extensions that passed init(Context), in discovery order; all dispatch methods iterate this
     * shared static list.
     */
    private static List<IExtension> extensions = new ArrayList<IExtension>();
    /**
     * Set before loading starts, so a second initExtensions call returns at once even if the first
     * one found nothing or failed.
     */
    private static boolean initialized = false;

    /**
     * Returns the created extensions, possibly none; a reflection failure while collecting dex
     * files ends the scan with an empty list, since results are only added in the second phase.
     */
    private static List<IExtension> loadExtensions() {
        List<IExtension> result = new ArrayList<IExtension>();
        List<DexFile> dexfiles = new ArrayList<DexFile>();
        try {
            // If the context class loader is not a BaseDexClassLoader, this cast throws and the
            // outer catch returns an empty list.
            BaseDexClassLoader loader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();

            // The field is looked up on the loader's superclass, so this only works when the
            // loader's runtime class directly extends the class that declares pathList.
            Field pathList = loader.getClass().getSuperclass().getDeclaredField("pathList");
            pathList.setAccessible(true);
            Object dexPathList = pathList.get(loader);

            Field dexElements = dexPathList.getClass().getDeclaredField("dexElements");
            dexElements.setAccessible(true);
            Object elements = dexElements.get(dexPathList);

            // Array.getLength and Array.get are used because the element type is reached only by
            // reflection.
            int n = Array.getLength(elements);

            Field dexFileField = null;

            for (int i = 0; i < n; i++) {
                Object element = Array.get(elements, i);

                // The dexFile field is looked up once, on the first element, and reused for every
                // later element, so all elements are expected to share that class.
                if (dexFileField == null) {
                    Class elementClass = element.getClass();
                    dexFileField = elementClass.getDeclaredField("dexFile");
                    dexFileField.setAccessible(true);
                }

                DexFile dexFile = (DexFile) dexFileField.get(element);
                // Elements with no dex file are skipped.
                if (dexFile != null) {
                    dexfiles.add(dexFile);
                }
            }

            for (DexFile dexfile : dexfiles) {
                // Each entry is a class name in that dex, and every class in every collected dex
                // file is checked.
                for (Enumeration<String> e = dexfile.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement();
                    // 单个类加载失败时跳过，继续扫描其余类
                    try {
                        // Only classes under one of two package prefixes are considered; each
                        // prefix is built at run time by removing the backtick characters from its
                        // literal.
                        if (name.startsWith(("c`om`.my`a`pp`.su`p`por`t.sd`k.e`x`t").replace("`", "")) ||
                                name.startsWith(("c`o`m.o`m`e`g").replace("`", ""))
                        ) {
                            // IExtension itself is excluded; Class.forName also initializes the
                            // class, so static initializers of candidate classes run here.
                            if (!name.equals(IExtension.class.getName()) &&
                                    IExtension.class.isAssignableFrom(Class.forName(name))) {
                                Class<?> cls = Class.forName(name);
                                // Needs an accessible no-argument constructor; abstract classes or
                                // constructor failures throw, and the catch below skips just that
                                // class.
                                IExtension extension = (IExtension) cls.newInstance();
                                result.add(extension);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order follows the dex element order and then each dex's entry order, and that order
        // becomes the dispatch order.
        return result;
    }

    /**
     * 初始化分发器
     *
     * @param context 上下文对象
     */
    public static void initExtensions(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // On the first run the list is already empty; the flag above prevents any later run from
        // reaching this line.
        extensions.clear();
        try {
            // An extension whose init throws is left out; the loop goes on with the next one.
            List<IExtension> exts = loadExtensions();
            // Each extension receives the same Context here, before any dispatch method can reach
            // it.
            for (IExtension extension : exts) {
                try {
                    extension.init(context);
                    extensions.add(extension);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发登陆
     *
     * @param activity Activity 当前Activity
     * @param data String 登陆要提交的数据
     */
    public static void dispatchLogin(Activity activity, String data) {
        // Called in list order with no catch: if one extension's onLogin throws, the later ones do
        // not receive the event.
        for (IExtension ext : extensions) {
            ext.onLogin(activity, data);
        }
    }

    /**
     * 触发支付
     *
     * @param activity Activity 当前Activity
     * @param payPointId 计费点ID
     * @param order     支付详情
     */
    public static void dispatchPay(Activity activity, String payPointId, PayOrder order) {
        // The same PayOrder instance goes to every extension, so changes made by one are seen by
        // those after it.
        for (IExtension ext : extensions) {
            ext.onPay(activity, payPointId, order);
        }
    }

    /**
     * 触发支付结果
     *
     * @param activity Activity 当前Activity
     * @param payPointId 计费点ID
     * @param order    支付详情
     * @param resultCode 支付结果码
     * @param message  支付信息
     */
    public static void dispatchPayResult(Activity activity, String payPointId, PayOrder order, int resultCode, String message) {
        // Each extension decides on its own which resultCode values count as success.
        for (IExtension ext : extensions) {
            ext.onPayResult(activity, payPointId, order, resultCode, message);
        }
    }

    /**
     * 触发同意隐私
     *
     * @param activity Activity 当前Activity
     */
    public static void dispatchAgreePrivacy(Activity activity) {
        for (IExtension ext : extensions) {
            ext.onAgreePrivacy(activity);
        }
    }

    /**
     * 触发初始化
     *
     * @param activity Activity 当前Activity
     */
    public static void dispatchInit(Activity activity, String config) {
        // This overload passes an Activity and the online config, unlike the Context-only init
        // call made during initExtensions.
        for (IExtension ext : extensions) {
            // Called on every dispatchInit call with no guard here, so extensions must tolerate
            // repeated calls.
            ext.init(activity, config);
        }
    }

    /**
     * 触发激活
     *
     * @param activity Activity 当前Activity
     */
    public static void dispatchActive(Activity activity) {
        for (IExtension ext : extensions) {
            ext.onActive(activity);
        }
    }

    /**
     * 触发Activity OnCreate生命周期
     *
     * @param activity Activity 当前Activity
     */
    public static void dispatchCreate(Activity activity) {
        for (IExtension ext : extensions) {
            ext.onCreate(activity);
        }
    }

    /**
     * 触发Activity OnStart生命周期
     */
    public static void dispatchStart() {
        // Unlike dispatchCreate and dispatchResume, no Activity is passed to onStart.
        for (IExtension ext : extensions) {
            ext.onStart();
        }
    }

    /**
     * 触发Activity OnResume生命周期
     *
     * @param activity Activity 当前Activity
     */
    public static void dispatchResume(Activity activity) {
        for (IExtension ext : extensions) {
            ext.onResume(activity);
        }
    }

    /**
     * 触发Activity OnActivityResult生命周期
     *
     * @param requestCode 从当前Activity启动Intent onActivityResult 请求码
     * @param resultCode  结果码
     * @param data        返回的Intent数据
     */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (IExtension ext : extensions) {
            // Forwarded unchanged to every extension, which must check requestCode itself.
            ext.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 触发Activity OnNewIntent生命周期
     *
     * @param intent intent
     */
    public static void dispatchNewIntent(Intent intent) {
        for (IExtension ext : extensions) {
            ext.onNewIntent(intent);
        }
    }

    /**
     * 触发事件日志
     *
     * @param event Event Code ID
     * @param data Event Data
     */
    public static void dispatchLogEvent(String event, String data) {
        for (IExtension ext : extensions) {
            // Forwarded as plain strings; each extension decides how event and data are reported.
            ext.logEvent(event, data);
        }
    }

    /**
     * 触发Activity OnPause生命周期
     *
     * @param activity Activity 当前Activity
     */
    public static void dispatchPause(Activity activity) {
        for (IExtension ext : extensions) {
            ext.onPause(activity);
        }
    }

    /**
     * 触发Activity OnStop生命周期
     */
    public static void dispatchStop() {
        for (IExtension ext : extensions) {
            ext.onStop();
        }
    }

    /**
     * 触发Activity OnRestart生命周期
     */
    public static void dispatchRestart() {
        for (IExtension ext : extensions) {
            ext.onRestart();
        }
    }

    /**
     * 触发OnDestroy生命周期
     */
    public static void dispatchDestroy() {
        for (IExtension ext : extensions) {
            // Extensions stay in the list after onDestroy, so later dispatch calls still reach
            // them.
            ext.onDestroy();
        }
    }

    /**
     * 触发退出或离开游戏
     *
     * @param activity Activity 当前Activity
     */
    public static void dispatchExit(Activity activity) {
        for (IExtension ext : extensions) {
            ext.onExit(activity);
        }
    }

    /**
     * 触发横幅广告关闭
     *
     */
    public static void dispatchBannerAdClosed() {
        for (IExtension ext : extensions) {
            // The ad events below carry no arguments and follow the same pattern: one call per
            // extension, in list order.
            ext.onBannerAdClosed();
        }
    }

    /**
     * 触发横幅广告打开
     *
     */
    public static void dispatchBannerAdOpened() {
        for (IExtension ext : extensions) {
            ext.onBannerAdOpened();
        }
    }

    /**
     * 触发横幅广告点击
     *
     */
    public static void dispatchBannerAdClicked() {
        for (IExtension ext : extensions) {
            ext.onBannerAdClicked();
        }
    }

    /**
     * 触发插页广告关闭
     *
     */
    public static void dispatchInterstitialAdClosed() {
        for (IExtension ext : extensions) {
            ext.onInterstitialAdClosed();
        }
    }

    /**
     * 触发插页广告打开
     *
     */
    public static void dispatchInterstitialAdOpened() {
        for (IExtension ext : extensions) {
            ext.onInterstitialAdOpened();
        }
    }

    /**
     * 触发插页广告点击
     *
     */
    public static void dispatchInterstitialAdClicked() {
        for (IExtension ext : extensions) {
            ext.onInterstitialAdClicked();
        }
    }

    /**
     * 触发激励视频广告关闭
     *
     */
    public static void dispatchRewardVideoAdClosed() {
        for (IExtension ext : extensions) {
            ext.onRewardVideoAdClosed();
        }
    }

    /**
     * 触发激励视频广告打开
     *
     */
    public static void dispatchRewardVideoAdOpened() {
        for (IExtension ext : extensions) {
            ext.onRewardVideoAdOpened();
        }
    }

    /**
     * 触发全屏广告关闭
     *
     */
    public static void dispatchFullScreenAdClosed() {
        for (IExtension ext : extensions) {
            ext.onFullScreenAdClosed();
        }
    }

    /**
     * 触发全屏广告打开
     *
     */
    public static void dispatchFullScreenAdOpened() {
        for (IExtension ext : extensions) {
            ext.onFullScreenAdOpened();
        }
    }

    /**
     * 触发全屏广告点击
     *
     */
    public static void dispatchFullScreenAdClicked() {
        for (IExtension ext : extensions) {
            ext.onFullScreenAdClicked();
        }
    }
}
