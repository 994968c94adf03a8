/*
 * Connects Umeng analytics to the IExtension callbacks. init(Context) stores the context and
 * pre-initializes Umeng with the app key from SdkProxy and the channel. init(Activity, String)
 * performs the full initialization and sets the initialized flag, and every event method except
 * onAgreePrivacy does nothing until that flag is set. If the app key is empty, the flag is never
 * set and events are dropped.
 */
package com.myapp.support.sdk.ext.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.ext.IExtension;
import com.myapp.sdkproxy.net.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 友盟适配器
 */
public class UmengExtension implements IExtension {
    /**
     * Set only after UMConfigure.init and setPageCollectionMode both return without throwing.
     */
    private boolean initialized = false;
    private Context context;

    /**
     * 结束进程时通知统计
     */
    public void onExit(Activity activity) {
        if(initialized) {
            MobclickAgent.onKillProcess(context);
        }
    }

    /**
     * 设置隐私策略授权
     */
    public void onAgreePrivacy(Activity activity) {
        // Not gated on initialized, so the privacy grant can be submitted before full
        // initialization; it uses the activity's application context.
        UMConfigure.submitPolicyGrantResult(activity.getApplicationContext(), true);
    }

    /**
     * 用户登陆事件
     */
    public void onLogin(Activity activity, String data) {
        if (initialized) {
            try {
                // data must be a JSON object; missing provider or userId keys are sent as empty
                // strings, and unparseable data is logged so that no sign-in is recorded.
                JSONObject obj = new JSONObject(data);
                MobclickAgent.onProfileSignIn(obj.optString("provider", ""), obj.optString("userId", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户登出
     */
    public void signOff(Activity activity) {
        if (initialized) {
            MobclickAgent.onProfileSignOff();
        }
    }

    /**
     * 支付
     */
    public void onPay(Activity activity, String payPointId, PayOrder order) {

    }

    /**
     * 游戏计费
     */
    public void onPayResult(Activity activity, String payPointId, PayOrder order, int resultCode, String message) {
        // Only resultCode 0 is reported; all other results are ignored.
        if (initialized && resultCode == 0) {
            try {
                // The amount is divided by 100 in double, so 1999 becomes 19.99.
                double amount = order.getAmount() / 100.0; // 转为元
                // 统计支付金额

                Log.e("UMGameAgent", "pay " + order.getCode() + " " + amount);
                // game_cash and game_coin both get the yuan amount, so an order of 1999 sends
                // 19.99 for each; game_item is the order code, and the other fields are fixed
                // values.
                Map<String, Object> object = new HashMap<>();
                object.put("game_cash", amount);
                object.put("game_source", 9);
                object.put("game_coin", amount);
                object.put("game_item", order.getCode());
                object.put("game_amount", 1);
                object.put("game_level", 1);
                object.put("game_user_level", 1);
                MobclickAgent.onEventObject(context, "um_plus_game_pay", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预初始化
     */
    public void init(Context context) {
        // The context is stored here, and the event calls below use it. If init(Context) has not run,
        // context stays null even after init.
        this.context = context;
        // The key is read through SdkProxy.getAppInfo; a null or empty key skips
        // pre-initialization.
        String appKey = SdkProxy.getAppInfo(".", "umeng.appkey");
        if (!TextUtils.isEmpty(appKey)) {
            try {
                UMConfigure.preInit(context, appKey, SdkProxy.getChannel());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 事件日志
     */
    public void logEvent(String eventId, String data) {
        if (initialized) {
            try {
                Map<String, String> raw = new HashMap<>();
                // The whole data string is sent as a single attribute under the key data.
                raw.put("data", data);
                MobclickAgent.onEvent(context, eventId, raw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Activity activity, String config) {
        if (!initialized) {
            String appKey = SdkProxy.getAppInfo(".", "umeng.appkey");
            if (!TextUtils.isEmpty(appKey)) {
                try {
                    UMConfigure.init(activity, appKey, SdkProxy.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
                    // Manual page collection mode; page timing then relies on the onResume and
                    // onPause calls below.
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
                    // If either call above throws, the flag stays false, so a later init(Activity,
                    // String) call tries again.
                    initialized = true;
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * 页面时长统计的暂停
     */
    public void onPause(Activity activity) {
        if (initialized) {
            // Needs to pair with onResume below; both are skipped until initialization succeeds.
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * 页面时长统计的恢复
     */
    public void onResume(Activity activity) {
        if (initialized) {
            MobclickAgent.onResume(activity);
        }
    }
}
