/* Stand-in for the store's SDK (sign-in and billing service), which cannot be had here. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Signs in local accounts (kept in memory) and cannot charge anything: every payment answers
 * unpaid unless a test has set {@link #nextPayRet}. Listeners are called on the main thread after
 * the call has returned.
 */
public class YSDKApi {
    // Registered listeners; tests, acting as the SDK, call them directly.
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static IScreenImageCapturer screenCapturer;

    /** Test hook: the next payment answer, used once. */
    public static PayRet nextPayRet;

    // What was reported, for tests to see.
    public static Object[] lastRoleInfo;
    public static boolean antiAddictGameStarted;
    public static AntiAddictRet lastAntiAddictExecute;
    public static Intent lastIntent;

    private static UserLoginRet record;

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet from = record != null ? record : new UserLoginRet();
        ret.flag = from.flag;
        ret.ret = from.ret;
        ret.platform = from.platform;
        ret.open_id = from.open_id;
        ret.pf = from.pf;
        ret.pf_key = from.pf_key;
        ret.msg = from.msg;
        ret.token = new Vector<UserToken>(from.token);
    }

    public static void autoLogin() {
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if(record == null) {
            ret.flag = 3100;
        }
        notifyLogin(ret);
    }

    /**
     * Unlike the real YSDK, which sends the user to QQ or WeChat to sign in, this stub makes up a
     * random open id and tokens locally and reports success at once.
     */
    public static void login(ePlatform platform) {
        UserLoginRet r = new UserLoginRet();
        r.flag = 0;
        r.ret = 0;
        r.platform = platform.value;
        r.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        r.pf = "local_" + platform.value;
        r.pf_key = newKey();
        long expiration = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
        r.token.add(new UserToken(UserToken.TYPE_ACCESS, newKey(), expiration));
        r.token.add(new UserToken(UserToken.TYPE_PAY, newKey(), expiration));
        r.token.add(new UserToken(UserToken.TYPE_REFRESH, newKey(), expiration));
        record = r;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        notifyLogin(ret);
    }

    public static void logout() {
        record = null;
    }

    /**
     * This stub shows no payment screen and charges nothing; the listener gets nextPayRet or an
     * unpaid PayRet.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ext,
                    PayListener listener) {
        answerPay(listener);
    }

    public static void buyGoods(String zoneId, String url, byte[] resData, String ext, PayListener listener) {
        answerPay(listener);
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                    long createTime, long level, long fight, Map<String, String> extra) {
        lastRoleInfo = new Object[] { serverId, serverName, roleId, roleName, createTime, level, fight, extra };
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        antiAddictGameStarted = false;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        lastAntiAddictExecute = ret;
    }

    /**
     * The stub only records the intent for tests, where the real SDK acts on it.
     */
    public static void handleIntent(Intent intent) {
        lastIntent = intent;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void notifyLogin(final UserLoginRet ret) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if(userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    private static void answerPay(final PayListener listener) {
        final PayRet ret = nextPayRet != null ? nextPayRet : new PayRet();
        nextPayRet = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if(listener != null) {
                    listener.OnPayNotify(ret);
                }
            }
        });
    }
}
