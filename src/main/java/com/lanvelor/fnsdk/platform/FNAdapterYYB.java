/*
 * Connects the FN SDK adapter contract to YSDK for login, payment, role reporting and
 * anti-addiction prompts. login reuses YSDK's stored login record, starts auto-login, falls back
 * to a guest login or shows a QQ/WX/guest picker. ysdkUserListener turns YSDK login results into
 * user-listener callbacks through doLoginNotify. pay can create an FN order first, checks the
 * server balance, then either spends that balance or calls YSDKApi.recharge. The recharge result
 * reaches ysdkNewPayListener and then doPaySucceedNew, which polls the balance and sends a deliver
 * notify. The static _activity and mUser, along with mFNSDKOrderId, mPayListener and
 * mLastLostOrder, carry state between these asynchronous steps.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.FNMsg;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNTempManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.UpdateUtil;
import com.lanvelor.fnsdk.core.entity.FNOauthData;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing the adapter copies FNConfigYYB's game id, platform id and tag into the shared
 * FNConfig, so creating an instance changes global configuration. init later rewrites the platform
 * id and tag by tag prefix.
 */
public class FNAdapterYYB extends SsjjFNAdapter {
   private Activity mActivity;
   /**
    * True while an anti-addiction alert or popup from executeInstruction is on screen. Further
    * type 1, 2 or 3 instructions are dropped until that dialog's button sets it back to false.
    */
   private boolean mAntiAddictExecuteState;
   /**
    * Derived in doLoginNotify as the MD5 of game id, platform id, openId and the word lost,
    * followed by a .0 suffix.
    */
   private String fnYybFile;
   /**
    * The picker currently shown by showSelectLoginDialog. hideSelectLoginDialog dismisses it and
    * clears the reference, so a second hide call does nothing.
    */
   private Dialog mSelectLoginDialog;
   /**
    * One progress dialog shared by order creation, balance queries and notify calls.
    * showLoadingDialog hides the previous dialog before creating a new one, so only one is
    * referenced at a time.
    */
   private ProgressDialog mLoadingDialog;
   /**
    * The game's login callbacks. The login, logout and cancel paths check this for null, so events
    * that arrive before setUserListener are only logged or dropped.
    */
   private SsjjFNUserListener mUserListener;
   /**
    * Copy of the product from the last non-daoju pay call. Its uid goes into notify and query
    * requests, and its rate converts YSDK's saved amount back into money.
    */
   private SsjjFNProduct mSsjjFNProduct;
   /**
    * FN order id returned by getOrderId. Users of this field take the text before the first
    * underscore as the short order id, and prefix the whole value to SSJJ plus callbackInfo to
    * form callback_info.
    */
   private String mFNSDKOrderId;
   /**
    * Pay callbacks for the current purchase. Each pay call that passes the throttle and price
    * checks replaces this, so a late YSDK result reports to whichever listener was registered
    * last.
    */
   private SsjjFNPayListener mPayListener;
   /**
    * Current user id as the game sees it: a YSDK openId, a guest uid, or the uid passed to
    * logLoginFinish. It is used for role creation-time lookups and in the openId debug dialog.
    */
   private String mUid;

   private View btnQqLogin;
   private View btnWxLogin;
   private View btnTemp;

   /**
    * Login type codes assigned in the constructor: QQ is 1, WX is 2, guest is 3. mUser.loginType
    * and mLoginType hold one of these, and QQ selects payToken instead of accessToken as openkey
    * in server requests.
    */
   public int LOGINTYPE_QQ;

   public int LOGINTYPE_WX;

   public int LOGINTYPE_TEMP;

   /**
    * Milliseconds (30000) that qqLogin's timer waits. If no good login has set isAuthority by
    * then, the game gets onLoginFailed.
    */
   private int authorityTime;

   /**
    * Sent as mid in the login ext JSON. It is assigned only in the constructor.
    */
   private String MID;

   /**
    * Set true when a YSDK login or pay result reports a failed session, and false on success. When
    * the stored record is not usable, login reads it to choose between YSDKApi.autoLogin and the
    * guest-or-picker path.
    */
   public boolean isAccessTokenInvalid;

   /**
    * Records which entry point started login. When OnLoginNotify receives flag 3100, it retries
    * through the matching path: the picker for LOGIN_FN, or qqLogin or weixinLogin directly. login
    * itself sets LOGIN_FN.
    */
   public enum LoginWay {
      LOGIN_FN, LOGIN_SPECIAL_QQ, LOGIN_SPECIAL_WEIXIN;
   }

   public LoginWay way;

   /**
    * Type of the most recent login (1, 2 or 3). doNormalLoginSucceed stores it as the bind type
    * when a guest account exists.
    */
   public int mLoginType;

   /**
    * invokeLoginCount counts the game's calls to login, and loginCallback2GameCount counts
    * onLoginSucceed deliveries from the YSDK path. doLoginNotify stops once deliveries reach the
    * call count, so a repeated YSDK success for the same call is not forwarded twice.
    * OnLoginNotify ignores results that arrive before the first call.
    */
   public volatile int invokeLoginCount;
   private volatile int loginCallback2GameCount;

   /**
    * Static activity from the last init, login or pay call. Lifecycle forwarding, dialogs, toasts
    * and event logging all use it. Once it is set, init from a different activity finishes that
    * activity.
    */
   private static Activity _activity;

   /**
    * Static YSDK session filled by doLoginNotify: openId, tokens, pf, pfKey and login type. Pay
    * requests and getUidForPay read it, and logout does not reset it.
    */
   private static FNYybUser mUser;

   /**
    * Value of the type parameter in server requests. normal follows a YSDK payment, supply spends
    * an existing balance, and query asks for the balance.
    */
   private static String NOTIFY_TYPE_NORMAL;

   private static String NOTIFY_TYPE_QUERY;

   private static String NOTIFY_TYPE_SUPPLY;

   /**
    * Results of invokePayNotifyByUrl. 1 is success. -1 means every try got a bad or non-zero
    * response. -2 means openUrl threw, which ends the loop at once without further tries.
    */
   private static int STATE_NOTIFY_NET_ERROR;
   private static int STATE_NOTIFY_FAILURE;
   private static int STATE_NOTIFY_SUCCESS;

   /**
    * Results of queryBalanceByUrl; only 0 counts as success. After a payment, 3 offers a retry
    * dialog. Before a payment, only 3 blocks the purchase and every other state continues to a
    * normal recharge.
    */
   private static int STATE_QUERY_NET_ERROR;
   private static int STATE_QUERY_PARSEJSON_ERROR;
   private static int STATE_QUERY_NOT_ENOUGH_BALANCE;
   private static int STATE_QUERY_ENOUGH_BALANCE;
   private static int STATE_QUERY_PARAM_ERROR;
   private static int STATE_QUERY_FAILED;

   /**
    * Codes that daojuPayCreateOrder passes to CreateOrderListener.onFailed. startDaojuPay prefixes
    * the code to the failure message it gives the game.
    */
   private static int STATE_DAOJU_ORDER_NET_ERROR;
   private static int STATE_DAOJU_ORDER_PARSEJSON_ERROR;
   private static int STATE_DAOJU_ORDER_CODE_ERROR;
   /**
    * Time of the previous pay call. It is updated even when the call is rejected, so repeated taps
    * keep extending the 8-second block. For example, calls at 0 s, 5 s and 10 s leave only the
    * first one running.
    */
   private long lastClickPayTime;
   /**
    * Order parked by doPayNew just before YSDKApi.recharge. ysdkNewPayListener reads it and sets
    * the field back to null.
    */
   private LostOrder mLastLostOrder;
   /**
    * Role and server info from the logEnterGame, logCreateRole, logSelectServer and logRoleLevel
    * calls, later sent to YSDK by reportGameRoleInfo. The level starts as 1 and is parsed to a
    * number only when it is reported.
    */
   private String mRoleId;
   private String mRoleName;
   private String mRoleLevel;
   private String mServerId;
   private String mServerName;

   /**
    * Timer created by qqLogin and cancelled by cancelLoginTimerQQ, or by OnLoginNotify once any
    * login result arrives after the game has called login.
    */
   Timer checkLoginTimerQQ = null;
   private Timer checkLoginTimerWX = null;
   private Timer checkAutoLoginTimer = null;

   /**
    * Number of taps on the picker's hidden top-left view. 1, 3 or 5 taps arm a long press on the
    * top-right view that clears different kinds of guest-login data.
    */
   private int cntBtnTempLeft;

   /**
    * Parsed from the string given to setOauthData. getUidForPay uses its rawUid for a bound guest
    * user when no YSDK openId is available.
    */
   private FNOauthData mFNOauthData = null;

   /**
    * SharedPreferences file and key that store the real-name notice's "never show again" choice.
    */
   private static final String IS_NO_SHOW_REAL_NAME_TIPS_FOREVER = "is_no_show_real_name_tips_forever";
   private static final String FN_YSDK_SHARENAME = "fn_ysdk_share";

   static {
      NOTIFY_TYPE_NORMAL = "normal";
      NOTIFY_TYPE_QUERY = "query";
      NOTIFY_TYPE_SUPPLY = "supply";
      STATE_NOTIFY_FAILURE = -1;
      STATE_NOTIFY_NET_ERROR = -2;
      STATE_NOTIFY_SUCCESS = 1;
      STATE_QUERY_FAILED = -2;
      STATE_QUERY_ENOUGH_BALANCE = 0;
      STATE_QUERY_NET_ERROR = 3;
      STATE_QUERY_NOT_ENOUGH_BALANCE = 1;
      STATE_QUERY_PARAM_ERROR = -1;
      STATE_QUERY_PARSEJSON_ERROR = 2;
      STATE_DAOJU_ORDER_CODE_ERROR = -2;
      STATE_DAOJU_ORDER_NET_ERROR = -2;
      STATE_DAOJU_ORDER_PARSEJSON_ERROR = -1;
   }

   /**
    * Package-private, so only code in this package can create the adapter. It sets the login type
    * codes, the 30-second authorization timeout and the role defaults before copying the channel
    * config.
    */
   FNAdapterYYB() {
      LOGINTYPE_QQ = 1;
      LOGINTYPE_WX = 2;
      LOGINTYPE_TEMP = 3;
      authorityTime = 30000;
      MID = "";

      mAntiAddictExecuteState = false;
      mLoadingDialog = null;
      mPayListener = null;
      mSsjjFNProduct = null;
      mFNSDKOrderId = null;
      way = LoginWay.LOGIN_FN;

      mUid = null;
      mLoginType = LOGINTYPE_QQ;
      invokeLoginCount = 0;
      loginCallback2GameCount = 0;

      lastClickPayTime = 0L;
      mLastLostOrder = null;

      mRoleId = "";
      mRoleName = "";
      mRoleLevel = "1";
      mServerId = "";
      mServerName = "";
      cntBtnTempLeft = 0;

      FNConfig.fn_gameId = FNConfigYYB.fn_gameId;
      FNConfig.fn_platformId = FNConfigYYB.fn_platformId;
      FNConfig.fn_platformTag = FNConfigYYB.fn_platformTag;
   }

   /**
    * Asks the inherited isIn helper about exactly two names: the logout function tag and
    * func_logPayFinish.
    */
   @Override
   public boolean isSurportFunc(String funcName) {
      return isIn(funcName, SsjjFNTag.FUNC_logout, "func_logPayFinish");
   }

   /**
    * The whole body runs on the UI thread. It resets the login counters, replaces the
    * guest-binding messages, logs app open, normalizes the platform tag, initializes YSDK and its
    * listeners, and then reports init success. Success comes either when the real-name notice
    * closes or right away.
    */
   @Override
   public void init(final Activity activity, final SsjjFNInitListener initListener) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            mActivity = activity;
            // A second init from a different activity finishes that activity and returns. The
            // stored activity stays in place, and initListener is not called for the duplicate.
            if(_activity != null && !_activity.equals(activity)) {
               activity.finish();
               return;
            }
            _activity = activity;
            // Resetting the counters makes YSDK login results that arrive before the game's first
            // login call update only isAccessTokenInvalid.
            invokeLoginCount = 0;
            loginCallback2GameCount = 0;

            FNMsg.MSG_BIND_WHEN_PAY = "您当前为游客账号，为防止账号丢失，请先绑定微信/QQ再充值";
            FNMsg.MSG_BIND_DELAY = "您当前为游客账号，为防止账号丢失，请先绑定微信/QQ，绑定后更有等级大礼等您拿";
            FNMsg.MSG_OAUTH_HAS_BIND = "您的微信/QQ号已经绑定过其他游客帐号，请登录别的微信/QQ号绑定";

            SsjjFNLogManager.getInstance().logAppOpen(activity);

            // A tag with prefix yyb_, yyb2_ or yyb3_ collapses to the bare prefix with a fixed
            // platform id. For example, yyb2_abc becomes tag yyb2 with id 166. Tags without these
            // prefixes keep their values.
            if(FNConfig.fn_platformTag.startsWith("yyb_")) {
               FNConfig.fn_platformId = "154";
               FNConfig.fn_platformTag = "yyb";
            } else if(FNConfig.fn_platformTag.startsWith("yyb2_")) {
               FNConfig.fn_platformId = "166";
               FNConfig.fn_platformTag = "yyb2";
            } else if(FNConfig.fn_platformTag.startsWith("yyb3_")) {
               FNConfig.fn_platformId = "202";
               FNConfig.fn_platformTag = "yyb3";
            }

            LogUtil.i("==YSDK初始化==");
            YSDKApi.init();

            YSDKApi.setUserListener(ysdkUserListener);
            YSDKApi.setBuglyListener(ysdkBuglyListener);
            YSDKApi.setAntiAddictListener(ysdkAntiAddictListener);
            // The capturer returns null, so YSDK gets no screenshot bitmap from this app.
            YSDKApi.setScreenCapturer(new IScreenImageCapturer() {

               @Override
               public Bitmap caputureImage() {
                  return null;
               }
            });

            YSDKApi.setAntiAddictLogEnable(FNConfigYYB.AntiAddictLogEnable);

            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);

            // The notice appears only when FNConfigYYB enables it and the user has not chosen
            // "never show". In both branches initListener.onSucceed runs on the UI thread.
            if(FNConfigYYB.isNeedShowRealNameTips
                              && !getBooleanParam(mActivity, FN_YSDK_SHARENAME, IS_NO_SHOW_REAL_NAME_TIPS_FOREVER, false)) {
               showRealNameAntiAddictTips(initListener);
            } else {
               // The extra thread only posts back to the UI thread, so onSucceed runs after init's
               // runnable has returned rather than inside it.
               new Thread(new Runnable() {
                  public void run() {
                     activity.runOnUiThread(new Runnable() {
                        public void run() {
                           if(initListener != null) {
                              initListener.onSucceed();
                           }
                        }
                     });
                  }
               }).start();
            }
         }
      });
   }

   /**
    * Asks FNHttpUtils for the remote notice switch. When it is on, the notice page is shown in a
    * WebView inside a dialog, and init success is reported from the dismiss listener, so either
    * button completes init. When it is off, success is reported immediately.
    */
   private void showRealNameAntiAddictTips(final SsjjFNInitListener initListener) {
      FNHttpUtils.getRealNameAntiAddictTipConfig(mActivity, new FNHttpUtils.ConfigCallback() {
         @Override
         public void onCallback(boolean realNameConfig) {
            if(realNameConfig) {
               AlertDialog.Builder dialog = getAlertDialogBuilder(mActivity);
               String url = "https://sdk.example/api/realname_notice.html";// 网页地址
               WebView adWebView = initWebView(url);

               dialog.setView(adWebView);
               dialog.setTitle("实名制及防沉迷通知");
               dialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                     dialogInterface.dismiss();
                  }
               });
               dialog.setNegativeButton("不再显示", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                     // This button is the only place the flag is written. init reads it on later
                     // launches to skip the notice.
                     setBooleanParam(mActivity, FN_YSDK_SHARENAME, IS_NO_SHOW_REAL_NAME_TIPS_FOREVER, true);
                  }
               });
               dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                     if(initListener != null) {
                        initListener.onSucceed();
                     }
                  }
               });
               AlertDialog alertDialog = dialog.create();
               // The dialog is non-cancelable, so the back key cannot skip the notice; init
               // proceeds only after one of the two buttons is pressed.
               alertDialog.setCancelable(false);
               alertDialog.show();
            } else {
               if(initListener != null) {
                  initListener.onSucceed();
               }
            }
         }
      });
   }

   /**
    * Returns defValue for a null context or an empty file or key name without opening
    * SharedPreferences. Otherwise it reads from the app-private preferences file.
    */
   public static boolean getBooleanParam(Context ctx, String sharedName, String key, boolean defValue) {
      if(ctx == null || TextUtils.isEmpty(sharedName) || TextUtils.isEmpty(key)) {
         return defValue;
      }
      return ctx.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getBoolean(key, defValue);
   }

   /**
    * Uses the same guards as getBooleanParam. apply() writes to disk in the background, but the
    * in-memory value changes at once, so an immediate read sees it.
    */
   public static void setBooleanParam(Context ctx, String sharedName, String key, boolean value) {
      if(ctx == null || TextUtils.isEmpty(sharedName) || TextUtils.isEmpty(key)) {
         return;
      }
      SharedPreferences.Editor editor = ctx.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
      editor.putBoolean(key, value);
      editor.apply();
   }
   /**
    * Builds the notice WebView. Cache is off, JavaScript and new windows are on, file access is
    * off, and downloads go to an ACTION_VIEW intent. DOM storage is turned on through reflection,
    * and three named JavaScript interfaces are removed before the page loads.
    */
   private WebView initWebView(String url) {
      WebView webView = new WebView(mActivity);
      webView.setVisibility(View.VISIBLE);
      WebSettings settings = webView.getSettings();
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      settings.setSupportMultipleWindows(true);
      settings.setJavaScriptEnabled(true);
      settings.setSavePassword(false);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setAllowFileAccess(false);
      webView.setVerticalScrollbarOverlay(true);
      // Downloads are handed to whatever app handles ACTION_VIEW for the URL. Any error, such as
      // no matching app, is swallowed, so the dialog stays open.
      webView.setDownloadListener(new DownloadListener() {
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            try {
               Uri uri = Uri.parse(url);
               Intent intent = new Intent("android.intent.action.VIEW", uri);
               mActivity.startActivity(intent);
            } catch (Throwable tr) {

            }
         }
      });
      // Calling setDomStorageEnabled through reflection means a missing method or failed call only
      // leaves DOM storage at its default.
      if (Build.VERSION.SDK_INT >= 7) {
         try {
            Method m = webView.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
            if (m != null) {
               m.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(true)});
            }
         } catch (Exception e) {


         }
      }

      // Removes any JavaScript interfaces registered under these three names. If the direct calls
      // throw, the same names are tried through reflection, and every error there is ignored.
      try {
         webView.removeJavascriptInterface("searchBoxJavaBridge_");
         webView.removeJavascriptInterface("accessibility");
         webView.removeJavascriptInterface("accessibilityTraversal");
      } catch (Throwable tr) {
         try {
            Method m = webView.getClass().getMethod("removeJavascriptInterface");
            if (m != null) {
               m.invoke(webView, "searchBoxJavaBridge_");
               m.invoke(webView, "accessibility");
               m.invoke(webView, "accessibilityTraversal");
            }
         } catch (Throwable tr2) {

         }
      }

      webView.loadUrl(url);
      return webView;
   }

   /**
    * On API 11 and above, it scans AlertDialog's nested classes for one whose name ends in Builder
    * and builds it with the device-default light theme. Any reflection error, or an older API
    * level, falls back to the plain Builder, so the result is never null.
    */
   private AlertDialog.Builder getAlertDialogBuilder(Context context) {
      AlertDialog.Builder builder = null;
      if(Build.VERSION.SDK_INT >= 11) {
         try {
            for(Class cls : AlertDialog.class.getDeclaredClasses()) {
               if(cls.getName().endsWith("Builder")) {
                  Constructor constructor = cls.getConstructor(new Class[] { Context.class, Integer.TYPE });
                  builder = (AlertDialog.Builder)constructor.newInstance(new Object[] { context, Integer.valueOf(AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) });
                  break;
               }
            }
         } catch (Exception exception) {
            ;
         }
      }

      if(builder == null) {
         builder = new AlertDialog.Builder(context);
      }

      return builder;
   }

   /**
    * On the UI thread, records the activity, clears isAuthority, counts the call and reads YSDK's
    * stored login record. A flag-0 record goes straight to doLoginNotify. Otherwise, after an
    * earlier failure, it tries a guest auto-login or the picker; with no earlier failure it calls
    * YSDKApi.autoLogin, whose result comes back through OnLoginNotify.
    */
   @Override
   public void login(final Activity activity) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            _activity = activity;
            isAuthority = false;
            way = LoginWay.LOGIN_FN;

            // The count is raised before any YSDK call. doLoginNotify forwards a success only
            // while delivered callbacks are fewer than this count.
            ++invokeLoginCount;

            LogUtil.i("登录接口调用次数：" + invokeLoginCount);

            SsjjFNLogManager.getInstance().logBeforeLogin();

            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);

            // A record with flag 0 is handled like the successful case in OnLoginNotify, without
            // waiting for a new YSDK login.
            if(ret.flag != 0) {
               if(isAccessTokenInvalid) {
                  // checkAuto decides whether the stored guest account may log in without the
                  // picker. The true argument passes that choice on to the temp manager.
                  if(SsjjFNTempManager.getInstance().checkAuto(activity)) {
                     LogUtil.i("temp login auto");
                     tempLogin(activity, true);
                  } else {
                     showSelectLoginDialog(activity);
                  }
               } else {
                  YSDKApi.autoLogin();
               }
            } else {
               doLoginNotify(ret);
            }
         }
      });

   }

   /**
    * Logs out of YSDK and notifies the game synchronously. mUser and the login counters keep their
    * values.
    */
   @Override
   public void logout(Activity activity) {
      YSDKApi.logout();
      if(mUserListener != null) {
         LogUtil.i("回调onLogout");
         mUserListener.onLogout();
      }
   }

   @Override
   public void setUserListener(SsjjFNUserListener listener) {
      mUserListener = listener;
   }

   @Override
   public SsjjFNUserListener getUserListener() {
      return mUserListener;
   }

   /**
    * The string is parsed again on every call. getUidForPay uses the result only for guest users
    * who have a binding.
    */
   @Override
   public void setOauthData(Activity activity, String data) {
      mFNOauthData = new FNOauthData(data);
   }

   /**
    * This channel has no user center or game center, so this call and showGameCenter do nothing.
    */
   @Override
   public void showUserCenter(Activity activity) {

   }

   @Override
   public void showGameCenter(Activity activity) {

   }

   /**
    * Throttles repeated calls and sends daoju purchases to daojuPay. Otherwise it copies the
    * product, replacing the uid with getUidForPay's result, then checks the price and stores the
    * listener and product on the UI thread. It then builds the callback string and either creates
    * an FN order first or goes straight to beforePay.
    */
   @Override
   public void pay(final Activity activity, SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
      long now = lastClickPayTime;
      lastClickPayTime = System.currentTimeMillis();
      // The first call always passes because the stored time starts at 0. A rejected call shows a
      // toast and reports onFailed without touching mPayListener.
      if(lastClickPayTime - now < 8000) {
         Toast.makeText(activity, "充值操作过于频繁，请稍后...", Toast.LENGTH_LONG).show();
         if(listener != null)
            listener.onFailed("充值操作过于频繁，请稍后...");
         return;
      }

      // The daoju branch skips the product copy and getUidForPay, so the caller's uid is sent
      // unchanged. mSsjjFNProduct is also not updated on that branch.
      if(FNConfigYYB.isDaojuPay) {
         daojuPay(activity, productInfo, listener);
         return;
      }

      // Only the uid differs from the caller's product. mServerId is updated here on the calling
      // thread, before the UI-thread runnable runs.
      final SsjjFNProduct mProductInfo = new SsjjFNProduct();
      mProductInfo.uid = getUidForPay(productInfo.uid);
      mProductInfo.callbackInfo = productInfo.callbackInfo;
      mProductInfo.coinName = productInfo.coinName;
      mProductInfo.gameName = productInfo.gameName;
      mProductInfo.level = productInfo.level;
      mProductInfo.payWay = productInfo.payWay;
      mProductInfo.price = productInfo.price;
      mProductInfo.productCount = productInfo.productCount;
      mProductInfo.productDesc = productInfo.productDesc;
      mProductInfo.productId = productInfo.productId;
      mProductInfo.productName = productInfo.productName;
      mProductInfo.rate = productInfo.rate;
      mProductInfo.roleId = productInfo.roleId;
      mProductInfo.roleName = productInfo.roleName;
      mProductInfo.serverId = productInfo.serverId;
      mServerId = productInfo.serverId;

      activity.runOnUiThread(new Runnable() {
         public void run() {
            // An empty or null price stops here, but the throttle time has already been updated. A
            // corrected retry within 8 seconds is therefore still rejected.
            if(mProductInfo.price == null || "".equals(mProductInfo.price)) {
               if(listener != null)
                  listener.onFailed("传入金额有误！");
               return;
            }

            _activity = activity;
            mPayListener = listener;
            mSsjjFNProduct = mProductInfo;

            // For example, callbackInfo abc, serverId 7 and uid 42 give c__abcs__7u__42. That
            // string is wrapped as a JSON callback field for getOrderId, and extInfo itself
            // travels on to the event logs, the balance dialog and the recharge steps.
            final String extInfo = "c__" + mProductInfo.callbackInfo + "s__" + mProductInfo.serverId + "u__" + mProductInfo.uid;
            JSONObject ext = new JSONObject();
            try {
               ext.put("callback", extInfo);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            String payStr = ext.toString();
            final long start = System.currentTimeMillis();

            if(FNConfigYYB.isDoPayAfterOrderSuc) {
               showLoadingDialog(activity, "正在生成订单... ");
               // getOrderId returns the id directly and reports completion through the listener.
               // The callbacks read mFNSDKOrderId, so they depend on this assignment having
               // finished. beforePay is posted to the UI thread from onCompleted.
               mFNSDKOrderId = SsjjFNLogManager.getInstance().getOrderId(mProductInfo, payStr, new SsjjFNOrderListener() {
                  @Override
                  public void onException(SsjjFNException error) {
                     Log.d("mFNSDKOrderId", error.getMessage());
                     // Events use the short order id and join fields with @. For example, id 123_x
                     // with price 6 logs 123@6@ followed by extInfo, then ## and the error text.
                     sendEvent("order_fail", mFNSDKOrderId.split("_")[0] + "@" + mProductInfo.price + "@" + extInfo + "##" + error.getMessage());
                     if(listener != null) {
                        listener.onFailed("下单失败！\n" + error.getMessage());
                     }
                     activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           hideLoadingDialog();
                        }
                     });
                  }

                  @Override
                  public void onCompleted(Bundle values) {
                     sendEvent("order_succ", mFNSDKOrderId.split("_")[0] + "->" + (System.currentTimeMillis() - start));
                     activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           beforePay(activity, mProductInfo, extInfo);
                        }
                     });
                  }
               });
            } else {
               beforePay(activity, mProductInfo, extInfo);
            }
         }
      });
   }

   /**
    * Logs the pair and forwards it as one event for the log manager's platform id, using the
    * static _activity as context.
    */
   private void sendEvent(String key, String value) {
      LogUtil.i("send " + key + " -> " + value);
      SsjjFNLogManager.getInstance().sendEvent(_activity, SsjjFNLogManager.fnPlatId, key, value);
   }

   /**
    * 充值返回，补单前先查余额 ret !=0 && payState==0的也要查
    * 查到余额后通知服务器扣费发货
    */
   private void doPaySucceedNew(final LostOrder order, final int ret, final int payState) {
      // While the game id is still the placeholder, or when no order is parked (a repeated notify),
      // nothing is queried or notified. Neither the pay listener nor the loading dialog is touched.
      if(order == null || TextUtils.equals(FNConfig.fn_gameId, "YOUR_FN_GAME_ID")) {
         return;
      }

      // order.money here has already been recomputed from YSDK's saved number in
      // ysdkNewPayListener. With rate 10, a saveNum of 5 becomes 0 and ends here with onFailed.
      if(TextUtils.equals(order.money, "0") || TextUtils.isEmpty(order.money)) {
         if(mPayListener != null) {
            mPayListener.onFailed("充值失败，充值金额为0");
         }
         return;
      }

      // When a balance is found, a normal notify (2 tries, 2 seconds apart) asks the server to
      // deduct and deliver. Success ends in onSucceed. A network error offers a retry dialog that
      // reruns this method, and any other failure shows a final dialog.
      final QueryBalanceListener balanceListener = new QueryBalanceListener() {
         @Override
         public void onSucceed(final String balance) { // 查询到余额
            LogUtil.i("查询余额成功");

            invokePayNotify(order, 2, 2000, NOTIFY_TYPE_NORMAL, new SsjjFNLogManager.PayNotifyUrlListener() {
               @Override
               public void onSucceed() {
                  LogUtil.i("扣费成功");
                  sendEvent("doPaySucceed", "paySucceed@" + order.orderId + "@" + balance);
                  hideLoadingDialog();
                  if(mPayListener != null) {
                     mPayListener.onSucceed();
                  }
               }

               @Override
               public void onFailed(int state, String msg) {
                  LogUtil.i("扣费失败： " + msg + " " + state);
                  sendEvent("doPaySucceed", "payFailed@" + order.orderId + "@" + balance + "@" + msg + "@" + state);
                  hideLoadingDialog();
                  if(state == STATE_NOTIFY_NET_ERROR) {
                     showNotifyNetErrorDialog(order, ret, payState);
                  } else {
                     showNotifyFailedDialog(state, msg);
                  }
               }
            });
         }

         // When the query fails, a network error offers a retry with the same order. Every other
         // state shows the failure dialog, whose OK button reports onFailed.
         @Override
         public void onFailed(int state, String msg) {
            LogUtil.i("查询余额失败： " + msg + " " + state);
            sendEvent("doPaySucceed", "queryFailed@" + order.orderId + "@" + msg + "@" + state);
            hideLoadingDialog();
            if(state == STATE_QUERY_NET_ERROR) {
               showQueryNetErrorDialog(order, ret, payState);
            } else {
               showQueryFailedDialog(state, msg);
            }
         }
      };

      showLoadingDialog(_activity, "正在处理订单 " + order.orderId + "\n请稍候...");

      // Polling depends only on the branch. ret 0 with payState 0 polls up to 6 times, 5 seconds
      // apart, which is up to 25 seconds of sleep. Every other combination polls up to 3 times, or
      // up to 10 seconds. A balance below the order money keeps polling until the last try.
      if(ret == 0) {
         if(payState == 0) {
            queryBalance(order, 6, 5000, balanceListener);
         } else if(payState == -1) {
            queryBalance(order, 3, 5000, balanceListener);
         } else {
            queryBalance(order, 3, 5000, balanceListener);
         }
      } else {
         if(payState == 0) {
            queryBalance(order, 3, 5000, balanceListener);
         } else if(payState == -1) {
            queryBalance(order, 3, 5000, balanceListener);
         } else {
            queryBalance(order, 3, 5000, balanceListener);
         }
      }
   }

   /**
    * Non-cancelable. Only the OK button reports onFailed, so the game learns of the failure after
    * the player acknowledges it. The text tells the player to tap the same product again to
    * restore delivery.
    */
   private void showQueryFailedDialog(final int state, final String msg) {
      final AlertDialog dialog = UpdateUtil.getAlertDialogBuilder(_activity).create();
      String result = "失败信息： " + msg + " " + state;
      String formatMsg = "查询余额失败，您的商品将无法发货。\n" + result + "\n如果您确定已付款，可以在游戏中，再次点击上次的商品恢复发货！";
      dialog.setTitle("查询余额失败");
      dialog.setMessage(formatMsg);
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            if(mPayListener != null) {
               mPayListener.onFailed("查询余额失败: " + msg + " " + state);
            }
         }
      });
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
   }

   /**
    * Retry reruns the whole query-then-notify sequence with the original ret and payState, so the
    * poll count matches the first attempt.
    */
   private void showQueryNetErrorDialog(final LostOrder order, final int ret, final int payState) {
      final AlertDialog dialog = UpdateUtil.getAlertDialogBuilder(_activity).create();
      dialog.setTitle("网络异常");
      dialog.setMessage("您的网络环境异常，无法查询余额，您的商品将无法发货。请在网络环境良好下重试。");
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, "重试", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            doPaySucceedNew(order, ret, payState);
         }
      });
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
   }

   /**
    * Reached when the deduct notify hit a network exception. Retry starts again from the balance
    * query, not just the notify.
    */
   private void showNotifyNetErrorDialog(final LostOrder order, final int ret, final int payState) {
      final AlertDialog dialog = UpdateUtil.getAlertDialogBuilder(_activity).create();
      dialog.setTitle("网络异常");
      dialog.setMessage("您的网络环境异常，无法扣除余额，您的商品将无法发货。请在网络环境良好下重试。");
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, "重试", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            doPaySucceedNew(order, ret, payState);
         }
      });
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
   }

   /**
    * Shown when the server answered but did not confirm the deduction. As with the query failure
    * dialog, onFailed is reported only from the OK button.
    */
   private void showNotifyFailedDialog(final int state, final String msg) {
      final AlertDialog dialog = UpdateUtil.getAlertDialogBuilder(_activity).create();
      String result = "失败信息： " + msg + " " + state;
      String formatMsg = "发货失败，您的商品将无法发货。\n" + result + "\n如果您确定已付款，可以在游戏中，再次点击上次的商品恢复发货！";
      dialog.setTitle("发货失败");
      dialog.setMessage(formatMsg);
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            if(mPayListener != null) {
               mPayListener.onFailed("发货失败: " + msg + " " + state);
            }
         }
      });
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
   }

   /**
    * Offered when the account already holds enough balance before paying. Yes builds an order like
    * beforePay's and sends a supply notify so the server spends that balance. No continues with
    * doPayNew. The dialog cannot be cancelled, so one of the two paths always runs.
    */
   private void showBalanceEnoughDialog(final String balance, final Activity activity, final SsjjFNProduct productInfo, final String extInfo) {
      String formatMsg;
      final AlertDialog dialog = UpdateUtil.getAlertDialogBuilder(_activity).create();
      String result = "您的帐号还有充值余额 " + balance + " 元，可以用于本次购买";
      formatMsg = result + "\n是否使用充值余额购买呢？";
      dialog.setTitle("温馨提醒");
      dialog.setMessage(formatMsg);
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            // Uses the same order fields as beforePay and doPayNew. For example, FN order id 123_x
            // and callbackInfo abc give orderId 123 and callback_info 123_xSSJJabc.
            final LostOrder order = new LostOrder();
            order.roleId = productInfo.roleId;
            order.money = productInfo.price;
            order.orderId = mFNSDKOrderId.split("_")[0];
            order.serverId = productInfo.serverId;
            order.callbackInfo = mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo;
            order.time = System.currentTimeMillis();
            order.uid = productInfo.uid;

            showLoadingDialog(activity, "正在使用充值余额购买...");
            invokePayNotify(order, 2, 2000, NOTIFY_TYPE_SUPPLY, new SsjjFNLogManager.PayNotifyUrlListener() {
               @Override
               public void onSucceed() {
                  hideLoadingDialog();
                  sendEvent("beforePay", "payBalanceSucceed@" + mFNSDKOrderId.split("_")[0] + "@" + balance);
                  LogUtil.i("使用充值余额购买成功！ " + mFNSDKOrderId.split("_")[0]);
                  if(mPayListener != null) {
                     mPayListener.onSucceed();
                  }
               }

               @Override
               public void onFailed(int state, String msg) {
                  hideLoadingDialog();
                  sendEvent("beforePay", "payBalanceFailed@" + mFNSDKOrderId.split("_")[0] + "@" + balance + "@" + msg + "@" + state);
                  LogUtil.i("使用充值余额购买失败... " + msg + " " + state);
                  if(mPayListener != null) {
                     mPayListener.onFailed("发货失败2: " + msg + " " + state);
                  }
               }
            });
         }
      });
      // Choosing No ignores the balance and starts a normal YSDK recharge with the same FN order
      // id.
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            doPayNew(activity, productInfo, extInfo);
         }
      });
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
   }

   /**
    * Builds the server request from session fields in mUser, order fields from order, fixed SDK
    * fields and the notify type, then sends it to FNConfigYYB.notifyUrl. Without mUser the session
    * fields are left out; without order the order fields are left out.
    */
   private void invokePayNotify(final LostOrder order, int retryCount, int retryPeriod, String notifyType, SsjjFNLogManager.PayNotifyUrlListener listener) {
      SsjjFNParameters fnParam = new SsjjFNParameters();

      if(mUser != null) {
         fnParam.add("openid", mUser.openId);
         fnParam.add("openkey", (mUser.loginType == LOGINTYPE_QQ ? mUser.payToken : mUser.accessToken));
         fnParam.add("session_id", (mUser.loginType != LOGINTYPE_QQ ? "hy_gameid" : "openid"));
         fnParam.add("session_type", (mUser.loginType == LOGINTYPE_QQ ? "kp_actoken" : "wc_actoken"));
         fnParam.add("pay_token", "");
         fnParam.add("pf", mUser.pf);
         fnParam.add("pfkey", mUser.pfKey);
      }

      if(order != null) {
         fnParam.add("zoneid", "1");
         fnParam.add("rmbCount", order.money);
         fnParam.add("callback_info", order.callbackInfo);
         fnParam.add("orderId", order.orderId);
         fnParam.add("serverId", order.serverId);
         fnParam.add("roleId", order.roleId);
         fnParam.add("o_uid", order.uid);
      }

      fnParam.add("sdkName", "YSDK");
      fnParam.add("uid", mSsjjFNProduct != null ? mSsjjFNProduct.uid : "");
      fnParam.add("version", "2");
      fnParam.add("fnpid", FNConfig.fn_platformId);
      fnParam.add("fnpidraw", SsjjFNLogManager.fnPlatId);
      fnParam.add("env", FNConfigYYB.env);
      fnParam.add("type", notifyType);

      String url = FNConfigYYB.notifyUrl;
      invokePayNotifyByUrl(_activity, retryCount, retryPeriod, url, fnParam, listener);
   }

   /**
    * In the background, sends up to retryCount GET requests, with a minimum of 1. A JSON ret of 0
    * returns success at once. A missing ret, a non-zero ret or an unparsable body counts as a
    * failed try. An exception from openUrl ends the loop immediately with the network-error state.
    * The result reaches the listener through onPostExecute.
    */
   public static void invokePayNotifyByUrl(final Context context, final int retryCount, final int retryPeriod, final String url, final SsjjFNParameters params,
                                           final SsjjFNLogManager.PayNotifyUrlListener listener) {
      AsyncTask<String, String, Integer> task = new AsyncTask<String, String, Integer>() {
         String errorMsg = "";

         @Override
         protected Integer doInBackground(String... args) {
            int rCount = retryCount;
            if(rCount < 1) {
               rCount = 1;
            }
            for(int i = 0; i < rCount; i++) {
               LogUtil.i("第 " + (i + 1) + " 次通知服务器扣费");
               String response = null;
               try {
                  response = SsjjFNUtility.openUrl(context, url, "GET", params);
               } catch (SsjjFNException e) {
                  e.printStackTrace();
                  errorMsg = e.getMessage();
                  return STATE_NOTIFY_NET_ERROR;
               }
               try {
                  int ret = -99;
                  JSONObject json = new JSONObject(response);
                  if(json.has("ret")) {
                     ret = json.getInt("ret");
                  }
                  if(ret == 0) {
                     return STATE_NOTIFY_SUCCESS;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               // The sleep also follows the last try, so a two-try call that never succeeds waits
               // about twice retryPeriod (4 seconds at 2000) before reporting failure.
               if(retryPeriod > 0) {
                  try {
                     Thread.sleep(retryPeriod);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            }
            return STATE_NOTIFY_FAILURE;
         }

         @Override
         protected void onPostExecute(Integer state) {
            // state is an Integer compared with an int constant, so it is unboxed and compared by
            // value.
            if(state == STATE_NOTIFY_SUCCESS) {
               if(listener != null) {
                  listener.onSucceed();
               }
            } else {
               if(listener != null) {
                  listener.onFailed(state, errorMsg);
               }
            }
         }
      };
      SsjjFNLogManager.getInstance().execAsyncTask(task, new String[0]);
   }

   /**
    * Sends the same parameters as invokePayNotify with type query, but to the notify URL with
    * fnsdk replaced by fnapi. The order money is cut to whole units for the balance comparison:
    * 6.9 becomes 6, and unparsable text becomes 0.
    */
   private void queryBalance(final LostOrder order, int retryCount, int retryPeriod, QueryBalanceListener listener) {
      LogUtil.i("queryBalance retryCount: " + retryCount + " ,retryPeriod: " + retryPeriod);

      SsjjFNParameters fnParam = new SsjjFNParameters();

      if(mUser != null) {
         fnParam.add("openid", mUser.openId);
         fnParam.add("openkey", (mUser.loginType == LOGINTYPE_QQ ? mUser.payToken : mUser.accessToken));
         fnParam.add("session_id", (mUser.loginType != LOGINTYPE_QQ ? "hy_gameid" : "openid"));
         fnParam.add("session_type", (mUser.loginType == LOGINTYPE_QQ ? "kp_actoken" : "wc_actoken"));
         fnParam.add("pay_token", "");
         fnParam.add("pf", mUser.pf);
         fnParam.add("pfkey", mUser.pfKey);
      }

      if(order != null) {
         fnParam.add("zoneid", "1");
         fnParam.add("rmbCount", order.money);
         fnParam.add("callback_info", order.callbackInfo);
         fnParam.add("orderId", order.orderId);
         fnParam.add("serverId", order.serverId);
         fnParam.add("roleId", order.roleId);
         fnParam.add("o_uid", order.uid);
      }

      fnParam.add("sdkName", "YSDK");
      fnParam.add("uid", mSsjjFNProduct != null ? mSsjjFNProduct.uid : "");
      fnParam.add("version", "2");
      fnParam.add("fnpid", FNConfig.fn_platformId);
      fnParam.add("fnpidraw", SsjjFNLogManager.fnPlatId);
      fnParam.add("env", FNConfigYYB.env);
      fnParam.add("type", NOTIFY_TYPE_QUERY);

      // String.replace changes every occurrence of fnsdk in the URL, not just the first.
      String url = FNConfigYYB.notifyUrl.replace("fnsdk", "fnapi");
      int money = 0;
      try {
         money = (int)Float.valueOf(order.money).floatValue();
      } catch (Exception e) {
         e.printStackTrace();
      }
      queryBalanceByUrl(_activity, retryCount, retryPeriod, url, money, fnParam, listener);
   }

   /**
    * In the background, sends up to retryCount GETs, with a minimum of 1; the wait defaults to
    * 2000 ms when retryPeriod is not positive. Success needs ret 0 and a data.balance above 0 and
    * at least money. A low balance or ret -2 waits and retries, ret -1 stops as a parameter error,
    * other shapes stop as parse errors, and any outer exception stops as a network error.
    */
   public static void queryBalanceByUrl(final Context context, final int retryCount, final int retryPeriod, final String url, final int money,
                                        final SsjjFNParameters params, final QueryBalanceListener listener) {
      AsyncTask<String, String, Integer> task = new AsyncTask<String, String, Integer>() {
         private String errorMsg = "";
         private String balance = "";

         @Override
         protected Integer doInBackground(String... args) {
            int rCount = retryCount;
            int rPeriod = retryPeriod > 0 ? retryPeriod : 2000;
            if(rCount < 1) {
               rCount = 1;
            }
            for(int i = 0; i < rCount; i++) {
               LogUtil.i("第 " + (i + 1) + " 次查询余额");
               try {
                  String response = SsjjFNUtility.openUrl(context, url, "GET", params);
                  JSONObject json = new JSONObject(response);
                  if(json.has("ret")) {
                     int ret = json.getInt("ret");
                     if(ret == 0) {
                        try {
                           if(json.has("data")) {
                              JSONObject dataObj = json.getJSONObject("data");
                              if(dataObj.has("balance")) {
                                 Double queryMoney = Double.parseDouble(dataObj.getString("balance"));
                                 // With money 6, a balance of 0 or 5.5 keeps polling and reports
                                 // not-enough on the last try. A balance of 6 or 10 succeeds and
                                 // returns the raw balance text. With money 0, a balance of 0
                                 // still counts as not enough.
                                 if(queryMoney == 0 || queryMoney < money) { // 余额为0或不足
                                    if(i >= rCount - 1) {
                                       LogUtil.i("余额不足，返回");
                                       errorMsg = "余额不足";
                                       return STATE_QUERY_NOT_ENOUGH_BALANCE;
                                    } else {
                                       LogUtil.i("余额不足，继续查询");
                                       try {
                                          Thread.sleep(rPeriod);
                                       } catch (InterruptedException e1) {
                                          e1.printStackTrace();
                                       }
                                       continue;
                                    }
                                 } else {
                                    balance = dataObj.getString("balance");
                                    return STATE_QUERY_ENOUGH_BALANCE;
                                 }
                              } else {
                                 errorMsg = "没有余额返回";
                                 return STATE_QUERY_PARSEJSON_ERROR;
                              }
                           } else {
                              errorMsg = "没有data返回";
                              return STATE_QUERY_PARSEJSON_ERROR;
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                           errorMsg = "解析数据失败： " + e.getMessage();
                           return STATE_QUERY_PARSEJSON_ERROR;
                        }
                     } else if(ret == -1) { // 参数错误
                        errorMsg = "参数错误";
                        return STATE_QUERY_PARAM_ERROR;
                     } else if(ret == -2) { // 查询失败
                        // ret -2 on the final try reports the query-failed state with the same
                        // low-balance message. Earlier tries sleep and try again.
                        if(i >= rCount - 1) {
                           errorMsg = "余额不足";
                           return STATE_QUERY_FAILED;
                        } else {
                           try {
                              Thread.sleep(rPeriod);
                           } catch (InterruptedException e1) {
                              e1.printStackTrace();
                           }
                           continue;
                        }
                     } else {
                        errorMsg = "未知code： " + ret;
                        return STATE_QUERY_PARSEJSON_ERROR;
                     }
                  } else {
                     errorMsg = "没有ret返回";
                     return STATE_QUERY_PARSEJSON_ERROR;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  errorMsg = "网络异常： " + e.getMessage();
                  return STATE_QUERY_NET_ERROR;
               }
            }
            errorMsg = "余额不足";
            return STATE_QUERY_NOT_ENOUGH_BALANCE;
         }

         @Override
         protected void onPostExecute(Integer state) {
            if(state == STATE_QUERY_ENOUGH_BALANCE) {
               if(listener != null) {
                  listener.onSucceed(balance);
               }
            } else {
               if(listener != null) {
                  listener.onFailed(state, errorMsg);
               }
            }
         }
      };
      SsjjFNLogManager.getInstance().execAsyncTask(task, new String[0]);
   }

   /**
    * Fetches the server order in the background, turning any exception into an empty response, and
    * parses it on the main thread. ret "0" with url_params succeeds, passing url_params plus
    * optional token and attach. A missing url_params or ret, or bad JSON, is a parse error;
    * another ret is a code error carrying the server's msg; an empty response is a net error.
    */
   public static void daojuPayCreateOrder(final Context context, final String url, final SsjjFNParameters params, final CreateOrderListener listener) {
      AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
         @Override
         protected String doInBackground(String... args) {
            String response = "";
            try {
               response = SsjjFNUtility.openUrl(context, url, "GET", params);
               LogUtil.i("道具直购服务端下单结果：\n" + response);
            } catch (Exception e) {
               e.printStackTrace();
               response = "";
            }
            return response;
         }

         @Override
         protected void onPostExecute(String response) {
            if(TextUtils.isEmpty(response)) {
               if(listener != null) {
                  listener.onFailed(STATE_DAOJU_ORDER_NET_ERROR, "result为空");
               }
            } else {
               try {
                  JSONObject json = new JSONObject(response);
                  if(json.has("ret")) {
                     String ret = json.getString("ret");
                     // ret is read as a string, so both a numeric 0 and the text "0" in the JSON
                     // count as success.
                     if("0".equals(ret)) {
                        if(!json.has("url_params")) {
                           if(listener != null) {
                              listener.onFailed(STATE_DAOJU_ORDER_PARSEJSON_ERROR, "url_params为空");
                           }
                           return;
                        }
                        String pay_url = json.getString("url_params");
                        String pay_token = "";
                        if(json.has("token")) {
                           pay_token = json.getString("token");
                        }
                        String pay_type = "";
                        if(json.has("attach")) {
                           pay_type = json.getString("attach");
                        }
                        if(listener != null) {
                           listener.onSucceed(pay_url, pay_token, pay_type);
                        }

                     } else {
                        String msg = "";
                        if(json.has("msg")) {
                           msg = json.getString("msg");
                        }
                        if(listener != null) {
                           listener.onFailed(STATE_DAOJU_ORDER_CODE_ERROR, "下单失败 " + ret + " ，错误信息： " + msg);
                        }
                     }
                  } else {
                     if(listener != null) {
                        listener.onFailed(STATE_DAOJU_ORDER_PARSEJSON_ERROR, "ret为空");
                     }
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
                  if(listener != null) {
                     listener.onFailed(STATE_DAOJU_ORDER_PARSEJSON_ERROR, "未知错误");
                  }
               }
            }
         }
      };
      SsjjFNLogManager.getInstance().execAsyncTask(task, new String[0]);
   }

   /**
    * Callbacks from queryBalanceByUrl, delivered on the main thread. onSucceed carries the balance
    * text exactly as the server sent it.
    */
   interface QueryBalanceListener {
      public void onSucceed(String balance);

      public void onFailed(int state, String msg);
   }

   /**
    * Callbacks from daojuPayCreateOrder. payUrl is the server's url_params, and token and payType
    * are empty strings when the response lacks them.
    */
   interface CreateOrderListener {
      public void onSucceed(String payUrl, String token, String payType);

      public void onFailed(int state, String msg);
   }

   /**
    * Accepts strings made only of the digits 0 to 9. Signs, decimal points and spaces make it
    * return false.
    */
   public static boolean isNumeric(String str) {
      Pattern pattern = Pattern.compile("[0-9]*");
      return pattern.matcher(str).matches();
   }

   /**
    * This adapter handles no extra functions through invoke and always reports false.
    */
   @Override
   public boolean invoke(Activity activity, String tag, SsjjFNParams param, SsjjFNListener listener) {
      return false;
   }

   /**
    * Stores the uid the game settled on, so later role creation-time lookups use it, then forwards
    * it to the log manager.
    */
   @Override
   public void logLoginFinish(String uid) {
      mUid = uid;
      SsjjFNLogManager.getInstance().logLoginFinish(uid);
   }

   /**
    * Stores role and server info, tells YSDK the game session has started, then looks up the
    * role's creation time and reports the role to YSDK. The report is sent whether or not the
    * lookup succeeds.
    */
   @Override
   public void logEnterGame(String roleId, String rName, String rLevel, String sId, String sName) {
      mServerId = sId;

      mRoleId = roleId;
      mRoleName = rName;
      mRoleLevel = rLevel;
      mServerId = sId;
      mServerName = sName;

      YSDKApi.setAntiAddictGameStart();

      // Level text that is not an integer, such as 12a, is reported as -1.
      long tmpLevel = -1L;
      try {
         tmpLevel = Long.valueOf(mRoleLevel);
      } catch (Exception e) {

      }
      final long finalLevel = tmpLevel;
      RoleHelper.getRoleCreateTime(mActivity, mUid, mServerId, mRoleId, new RoleHelper.RoleInfoListener() {
         @Override
         public void onSucceed(JSONObject json) {
            // Only the first 10 characters of creation_time are kept, so 12345678901234 becomes
            // 1234567890. A missing field defaults to 0, and an unparsable value is reported as
            // -1.
            String tmpCreateTime = json.optString("creation_time", "0");
            if(tmpCreateTime != null && tmpCreateTime.length() > 10) {
               tmpCreateTime = tmpCreateTime.substring(0, 10);
            }
            long createTime = -1L;
            try {
               createTime = Long.parseLong(tmpCreateTime);
            } catch (Exception e1) {

            }
            YSDKApi.reportGameRoleInfo(mServerId, mServerName, mRoleId, mRoleName, createTime, finalLevel, -1L, null);
         }

         @Override
         public void onFailed(String error) {
            YSDKApi.reportGameRoleInfo(mServerId, mServerName, mRoleId, mRoleName, -1L, finalLevel, -1L, null);
         }
      });
   }

   /**
    * Updates only the server and level. The role name goes to the log manager but is not stored.
    */
   @Override
   public void logSelectServer(String level, String rName, String sId) {
      mServerId = sId;
      mRoleLevel = level;
      mServerId = sId;
      SsjjFNLogManager.getInstance().logSelectServer(level, mUid, rName, sId);
   }

   /**
    * Stores role and server info but sends nothing to YSDK. The stored level keeps its previous
    * value.
    */
   @Override
   public void logCreateRole(String roleId, String rName, String sId, String sName) {
      mServerId = sId;

      mRoleId = roleId;
      mRoleName = rName;
      mServerId = sId;
      mServerName = sName;

      SsjjFNLogManager.getInstance().logCreateRole(rName, mUid, sId);
   }

   /**
    * After logging, sends the same YSDK role report as logEnterGame with the new level. It reuses
    * the role id and names stored by the last enter or create call.
    */
   @Override
   public void logRoleLevel(String level, String sId) {
      mServerId = sId;
      mRoleLevel = level;
      mServerId = sId;
      SsjjFNLogManager.getInstance().logRoleLevel(level, mUid, sId);

      long tmpLevel = -1L;
      try {
         tmpLevel = Long.valueOf(mRoleLevel);
      } catch (Exception e) {

      }
      final long finalLevel = tmpLevel;
      RoleHelper.getRoleCreateTime(mActivity, mUid, mServerId, mRoleId, new RoleHelper.RoleInfoListener() {
         @Override
         public void onSucceed(JSONObject json) {
            String tmpCreateTime = json.optString("creation_time", "0");
            if(tmpCreateTime != null && tmpCreateTime.length() > 10) {
               tmpCreateTime = tmpCreateTime.substring(0, 10);
            }
            long createTime = -1L;
            try {
               createTime = Long.parseLong(tmpCreateTime);
            } catch (Exception e1) {

            }
            YSDKApi.reportGameRoleInfo(mServerId, mServerName, mRoleId, mRoleName, createTime, finalLevel, -1L, null);
         }

         @Override
         public void onFailed(String error) {
            YSDKApi.reportGameRoleInfo(mServerId, mServerName, mRoleId, mRoleName, -1L, finalLevel, -1L, null);
         }
      });
   }

   /**
    * With a listener, ends the YSDK anti-addiction game session and completes at once. With null,
    * nothing happens, including the session end.
    */
   @Override
   public void exit(SsjjFNExitListener listener) {
      if(listener != null) {
         YSDKApi.setAntiAddictGameEnd();
         listener.onCompleted();
      }
   }

   /**
    * Lifecycle calls are forwarded with the static _activity instead of a passed activity, so they
    * target whichever activity last went through init, login or pay.
    */
   @Override
   public void onResume() {
      YSDKApi.onResume(_activity);
   }

   @Override
   public void onStop() {
      YSDKApi.onStop(_activity);
   }

   @Override
   public void onDestroy() {
      YSDKApi.onDestroy(_activity);
   }

   @Override
   public void onPause() {
      YSDKApi.onPause(_activity);
   }

   @Override
   public void onRestart() {
      YSDKApi.onRestart(_activity);
   }

   /**
    * The base class handles the intent first, then YSDK receives it.
    */
   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);

      YSDKApi.handleIntent(intent);
   }

   /**
    * Closes the picker, starts YSDK QQ login and arms a one-shot timer. If no good login has set
    * isAuthority within authorityTime (30 seconds), the game gets onLoginFailed. OnLoginNotify
    * cancels the timer when any result arrives after the game has called login.
    */
   public void qqLogin() {
      Log.d("TEST", "QQ LOGIN");

      hideSelectLoginDialog();

      YSDKApi.login(ePlatform.QQ);

      isAuthority = false;

      cancelLoginTimerQQ();
      checkLoginTimerQQ = new Timer();
      checkLoginTimerQQ.schedule(new TimerTask() {
         public void run() {
            _activity.runOnUiThread(new Runnable() {
               public void run() {
                  // A null field means the timer was cancelled after this task was queued, so the
                  // late timeout is ignored.
                  if(checkLoginTimerQQ == null) {
                     return;
                  }

                  cancelLoginTimerQQ();

                  if(!isAuthority) {
                     Log.d("TEST", "isAuthority = " + isAuthority);

                     if(mUserListener != null) {
                        LogUtil.i("回调onLoginFailed：授权时间超过限定，请重新授权");
                        mUserListener.onLoginFailed("授权时间超过限定，请重新授权");
                     } else {
                        Log.e("fnsdk", "mUserListener is null");
                     }
                  }
               }
            });
         }
      }, authorityTime);

   }

   /**
    * runOnUiThread runs the body immediately when already on the UI thread and queues it
    * otherwise, so the field is changed only on that thread.
    */
   private void cancelLoginTimerQQ() {
      _activity.runOnUiThread(new Runnable() {
         public void run() {
            if(checkLoginTimerQQ != null) {
               checkLoginTimerQQ.cancel();
               checkLoginTimerQQ = null;
            }
         }
      });
   }

   /**
    * Unlike qqLogin, this arms no timeout and leaves isAuthority unchanged. The result arrives
    * only through OnLoginNotify.
    */
   public void weixinLogin() {
      Log.d("TEST", "WeiXin LOGIN");

      hideSelectLoginDialog();

      YSDKApi.login(ePlatform.WX);
   }

   private void cancelLoginTimerWX() {
      if(checkLoginTimerWX != null) {
         checkLoginTimerWX.cancel();
         checkLoginTimerWX = null;
      }
   }

   /**
    * Cleared when login or qqLogin starts and set by doLoginNotify for a good record. The QQ
    * timeout reports a failure only while it is false.
    */
   private volatile boolean isAuthority;

   /**
    * If a guest account exists, records the current login type as its bind type. It then saves the
    * normal-login flag and, when a listener is set, counts and delivers onLoginSucceed. The openId
    * debug dialog follows when the marker file exists.
    */
   private void doNormalLoginSucceed(SsjjFNUser user) {
      if(SsjjFNTempManager.getInstance().hasTempLogin()) {
         SsjjFNTempManager.getInstance().setBindLoginType(mLoginType + "");
      }
      SsjjFNTempManager.getInstance().checkAndSaveNormalLoginFlag(_activity);
      if(mUserListener != null) {
         loginCallback2GameCount++;
         LogUtil.i("回调onLoginSucceed,uid=" + user.uid + " ,name=" + user.name);
         LogUtil.i("回调UserListener.onLoginSucceed次数：" + loginCallback2GameCount);
         mUserListener.onLoginSucceed(user);
         if(isGetOpenIdMarkExist()) {
            showOpenId(mUid);
         }
      }
   }

   /**
    * Inflates the picker layout chosen by the temp manager (with or without a guest button) and
    * shows it in a dialog. It then wires the QQ, WX, guest and hidden maintenance controls.
    */
   private void showSelectLoginDialog(final Activity activity) {
      YDLog.log(activity, "yyb_open_login_view");

      LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Layouts and view ids are looked up by name at run time, so renaming them in resources
      // breaks this without a compile error. fn_qq_login and fn_weixin_login must exist, while the
      // guest and corner views are optional.
      String layoutName = SsjjFNTempManager.getInstance().needShowTempLoginButton(activity) ? "fn_login_select_temp" : "fn_login_select2";
      View view = inflater.inflate(activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName()), null);

      final Dialog dialog = SsjjFNUtility.getDialog(activity);
      dialog.setCancelable(true);
      dialog.setContentView(view);
      dialog.setCanceledOnTouchOutside(false);
      // Back press cancels the picker and reports onLoginCancel. Tapping outside does nothing,
      // because canceled-on-touch-outside is off.
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialog) {
            if(mUserListener != null) {
               LogUtil.i("回调onLoginCancel：取消登录对话框");
               mUserListener.onLoginCancel();
            } else {
               Log.e("fnsdk", "mUserListener is null");
            }
         }
      });
      dialog.show();

      mSelectLoginDialog = dialog;

      btnQqLogin = view.findViewById(activity.getResources().getIdentifier("fn_qq_login", "id", activity.getPackageName()));
      btnQqLogin.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            YDLog.log(activity, "yyb_click_qq_login");

            qqLogin();
         }
      });

      btnWxLogin = view.findViewById(activity.getResources().getIdentifier("fn_weixin_login", "id", activity.getPackageName()));
      btnWxLogin.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            YDLog.log(activity, "yyb_click_wechat_login");

            weixinLogin();
         }
      });

      // Only the guest layout has this button; in the plain layout the lookup returns null and the
      // guest option is simply absent.
      btnTemp = view.findViewById(activity.getResources().getIdentifier("fn_btn_temp_login", "id", activity.getPackageName()));
      if(btnTemp != null) {
         btnTemp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               tempLogin(_activity);
            }
         });
      }

      // 测试用（绑定、清除登录）
      cntBtnTempLeft = 0;
      // 1, 3 or 5 taps arm a long press on the top-right view. The long press clears the login
      // flag, the flag plus the binding, or the flag plus the guest account, depending on the
      // count. Any other count disarms it, and a finished long press resets the count to 0.
      View btnTempLeft = view.findViewById(activity.getResources().getIdentifier("fn_btn_empty_top_left", "id", activity.getPackageName()));
      if(btnTempLeft != null) {
         final View btnTempRight = view.findViewById(activity.getResources().getIdentifier("fn_btn_empty_top_right", "id", activity.getPackageName()));
         btnTempLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               cntBtnTempLeft++;
               if(cntBtnTempLeft == 1) {
                  btnTempRight.setOnLongClickListener(new View.OnLongClickListener() {
                     @Override
                     public boolean onLongClick(View v) {
                        SsjjFNTempManager.getInstance().clearFlag(_activity);
                        clickEnd();
                        return true;
                     }
                  });
               } else if(cntBtnTempLeft == 3) {
                  btnTempRight.setOnLongClickListener(new View.OnLongClickListener() {
                     @Override
                     public boolean onLongClick(View v) {
                        SsjjFNTempManager.getInstance().clearFlag(_activity);
                        SsjjFNTempManager.getInstance().clearBind(_activity);
                        clickEnd();
                        return true;
                     }
                  });
               } else if(cntBtnTempLeft == 5) {
                  btnTempRight.setOnLongClickListener(new View.OnLongClickListener() {
                     @Override
                     public boolean onLongClick(View v) {
                        SsjjFNTempManager.getInstance().clearFlag(_activity);
                        SsjjFNTempManager.getInstance().clearTemp(_activity);
                        clickEnd();
                        return true;
                     }
                  });
               } else {
                  btnTempRight.setOnLongClickListener(null);
               }
            }

            private void clickEnd() {
               Toast.makeText(_activity, "ok", Toast.LENGTH_SHORT).show();
               btnTempRight.setOnLongClickListener(null);
               cntBtnTempLeft = 0;
            }
         });
      }
   }

   /**
    * Safe to call when no picker is showing; the reference is cleared either way.
    */
   private void hideSelectLoginDialog() {
      if(mSelectLoginDialog != null) {
         if(mSelectLoginDialog.isShowing()) {
            mSelectLoginDialog.dismiss();
         }
         mSelectLoginDialog = null;
      }
   }

   private void tempLogin(final Activity activity) {
      tempLogin(activity, false);
   }

   /**
    * Hides the picker and asks the temp manager for a guest login. Result 0 with data completes
    * through doTempLoginSucc. Any other outcome shows a toast with the message and reopens the
    * picker.
    */
   private void tempLogin(final Activity activity, boolean auto) {
      LogUtil.i("tempLogin");

      hideSelectLoginDialog();

      SsjjFNTempManager.getInstance().tempLogin(activity, auto, new SsjjFNListener() {
         @Override
         public void onCallback(int result, String msg, SsjjFNParams data) {
            boolean isSuccess = false;
            if(result == 0) {
               if(data != null) {
                  isSuccess = doTempLoginSucc(data);
               } else {
                  // With result 0 but null data, the message gains a note, and the failure path
                  // still runs because isSuccess stays false.
                  msg += "\ndata为空";
               }
            }
            if(!isSuccess) {
               Toast.makeText(activity, msg + "", Toast.LENGTH_SHORT).show();
               showSelectLoginDialog(activity);
            }
         }
      });
   }

   /**
    * Builds the guest ext JSON and hands the game a user with the guest uid and name, then sets
    * mUid and mLoginType to guest. It always returns true. Unlike doNormalLoginSucceed, it neither
    * counts callbacks nor records a bind type.
    */
   private boolean doTempLoginSucc(SsjjFNParams data) {
      String tempUid = data.get("temp_uid");
      String tempName = data.get("temp_name");
      JSONObject json = new JSONObject();
      try {
         String did = SsjjFNLogManager.getInstance().getmDid();
         String channel = SsjjFNLogManager.getInstance().getChannel();
         String time = System.currentTimeMillis() / 1000 + "";
         json.put("loginType", LOGINTYPE_TEMP);
         json.put("tempUid", tempUid);
         json.put("did", did);
         json.put("channel", channel);
         json.put("time", time);
         // The sign is the MD5 of uid, device id, channel and seconds joined with nothing between
         // them. For example, u1, d1, c1 and 100 are signed as md5 of u1d1c1100.
         json.put("sign", SsjjFNUtility.md5(tempUid + did + channel + time));
         json.put("fnpid", FNConfig.fn_platformId);
         json.put("fngid", FNConfig.fn_gameId);
         // The raw id and tag are added only when FNConfig's platform id differs from the log
         // manager's id.
         if(!FNConfig.fn_platformId.equals(SsjjFNLogManager.fnPlatId)) { // 原始平台id
            json.put("fnpidraw", SsjjFNLogManager.fnPlatId);
            json.put("fntagraw", SsjjFNLogManager.fnPlatTag);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      SsjjFNUser ssjjFNUser = new SsjjFNUser();
      ssjjFNUser.uid = tempUid;
      ssjjFNUser.name = tempName;
      ssjjFNUser.ext = json.toString();
      mUid = tempUid;
      mLoginType = LOGINTYPE_TEMP;
      if(mUserListener != null) {
         LogUtil.i("回调onLoginSucceed,uid=" + ssjjFNUser.uid + " ,name=" + ssjjFNUser.name + " ,ext=" + ssjjFNUser.ext);
         mUserListener.onLoginSucceed(ssjjFNUser);
         if(isGetOpenIdMarkExist()) {
            showOpenId(mUid);
         }
      }
      return true;
   }

   /**
    * If getOpenId.txt exists at the external storage root, the openId dialog is shown after each
    * login.
    */
   private boolean isGetOpenIdMarkExist() {
      String file = Environment.getExternalStorageDirectory() + "/getOpenId.txt";
      return new File(file).exists();
   }

   /**
    * Shows the id with a button that copies it to the clipboard. Any exception while building the
    * dialog is printed and ignored.
    */
   private void showOpenId(final String openId) {
      LogUtil.i("存在getOpenId.txt文件，允许展示openId，测试用");
      try {
         AlertDialog.Builder builder = getAlertDialogBuilder(mActivity);
         builder.setTitle("SDK联调窗口");
         builder.setMessage("OpenId:\n" + openId + "\n\n若要取消显示OpenId，请删除手机内部存储根目录的getOpenId.txt文件");
         builder.setPositiveButton("复制openId", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
               ClipData clip = ClipData.newPlainText("OpenId", openId);
               clipboard.setPrimaryClip(clip);
               Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
            }
         });
         builder.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // 优先使用YSDK的openId，其次是已绑定游客的原始uid
   private String getUidForPay(String uid) {
      // An openId that is only whitespace counts as missing. If neither source applies, the
      // caller's uid is returned unchanged.
      if(mUser != null && mUser.openId != null && mUser.openId.trim().length() > 0) {
         return mUser.openId;
      }
      if(mFNOauthData != null && mFNOauthData.isTempUser() && mFNOauthData.hasBind()) {
         return mFNOauthData.rawUid;
      }
      return uid;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      YSDKApi.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Progress dialog that OnLoginNotify hides on every YSDK login result.
    */
   private ProgressDialog mAutoLoginDialog;

   /**
    * Replaces any existing auto-login dialog. It is made non-cancelable only after show().
    */
   public void showAutoLoginDialog(Activity activity) {
      hideAutoLoginDialog();

      mAutoLoginDialog = new ProgressDialog(activity);
      mAutoLoginDialog.setMessage("自动登录中...");
      mAutoLoginDialog.show();
      mAutoLoginDialog.setCancelable(false);
   }

   private void hideAutoLoginDialog() {
      if(mAutoLoginDialog != null && mAutoLoginDialog.isShowing()) {
         mAutoLoginDialog.dismiss();
      }
      mAutoLoginDialog = null;
   }

   /**
    * Checks once whether the account already holds enough balance for this order. Enough balance
    * offers showBalanceEnoughDialog, and a network error fails the pay. Every other state,
    * including not-enough and parse errors, continues to doPayNew. It reads mFNSDKOrderId, so an
    * FN order id must already be set.
    */
   private void beforePay(final Activity activity, final SsjjFNProduct mProductInfo, final String extInfo) {
      final QueryBalanceListener qbalanceListener = new QueryBalanceListener() {
         @Override
         public void onSucceed(String balance) { // 充值前查到余额
            LogUtil.i("充值前，有足够的余额");
            sendEvent("beforePay", "queryEnoughBalance@" + mFNSDKOrderId.split("_")[0] + "@" + balance);
            hideLoadingDialog();
            showBalanceEnoughDialog(balance, activity, mProductInfo, extInfo);
         }

         @Override
         public void onFailed(int state, String msg) {
            hideLoadingDialog();
            if(state == STATE_QUERY_NET_ERROR) {
               sendEvent("beforePay", "queryNetError@" + mFNSDKOrderId.split("_")[0]);
               LogUtil.i("充值前，余额查询网路异常");
               if(mPayListener != null) {
                  mPayListener.onFailed("充值失败，请在网络良好下重试");
               }
            } else {
               sendEvent("beforePay", "queryNotEnough@" + mFNSDKOrderId.split("_")[0] + "@" + msg + "@" + state);
               LogUtil.i("充值前，余额不足，开始正常充值");
               // 充值前查询不到余额（queryFailed），可以直接充值
               doPayNew(activity, mProductInfo, extInfo);
            }
         }
      };
      LostOrder order = new LostOrder();
      order.roleId = mProductInfo.roleId;
      order.money = mProductInfo.price;
      order.orderId = mFNSDKOrderId.split("_")[0];
      order.serverId = mProductInfo.serverId;
      order.callbackInfo = mFNSDKOrderId + "SSJJ" + mProductInfo.callbackInfo;
      order.time = System.currentTimeMillis();
      order.uid = mProductInfo.uid;
      // With a count of 1, the single request is also the last try, so the 1000 ms period is never
      // slept.
      queryBalance(order, 1, 1000, qbalanceListener);
   }

   /**
    * Converts the price to YSDK units using the product rate, or 10 when the rate is not positive.
    * It loads fn_pay_yuanbao as PNG bytes, logs pay_click, parks the order for ysdkNewPayListener,
    * and calls YSDKApi.recharge with zone 1.
    */
   private void doPayNew(Activity activity, SsjjFNProduct mProductInfo, String extInfo) {
      boolean isCanChange = FNConfigYYB.isCanChange;
      int rate = 10;
      if(mProductInfo.rate > 0) {
         rate = mProductInfo.rate;
      }
      String tmpNum = "";
      try {
         // The cast truncates before the multiply: price 6.9 with rate 10 gives 60, not 69. An
         // unparsable price leaves an empty amount.
         tmpNum = (int)Float.valueOf(mProductInfo.price).floatValue() * rate + "";
      } catch (Exception e1) {
         e1.printStackTrace();
      }

      int payofferIconId = activity.getResources().getIdentifier("fn_pay_yuanbao", "drawable", activity.getPackageName());
      // The fn_pay_yuanbao drawable must be present in resources, because the decoded bitmap is
      // compressed without a null check.
      Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), payofferIconId);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] picture = baos.toByteArray();

      sendEvent("pay_click", mFNSDKOrderId.split("_")[0] + "@" + mProductInfo.price + "@" + extInfo);

      LostOrder order = new LostOrder();
      order.roleId = mProductInfo.roleId;
      order.money = mProductInfo.price;
      order.orderId = mFNSDKOrderId.split("_")[0];
      order.serverId = mProductInfo.serverId;
      order.callbackInfo = mFNSDKOrderId + "SSJJ" + mProductInfo.callbackInfo;
      order.time = System.currentTimeMillis();
      order.uid = mProductInfo.uid;
      // Parked right before recharge so ysdkNewPayListener can match the result. Only the latest
      // recharge is tracked.
      mLastLostOrder = order;
      LogUtil.i("before recharge, orderId: " + order.orderId + " ,uid: " + order.uid + " ,money: " + order.money);
      YSDKApi.recharge("1", tmpNum, isCanChange, picture, "", ysdkNewPayListener);
   }

   private void showLoadingDialog(Activity activity, String message) {
      showLoadingDialog(activity, message, null);
   }

   /**
    * Replaces any current loading dialog. Without a cancel listener the user cannot dismiss it;
    * with one, back press cancels it and calls the listener.
    */
   private void showLoadingDialog(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
      hideLoadingDialog();
      mLoadingDialog = new ProgressDialog(activity);
      mLoadingDialog.setMessage(message);
      mLoadingDialog.show();
      if(cancelListener == null) {
         mLoadingDialog.setCancelable(false);
         mLoadingDialog.setCanceledOnTouchOutside(false);
      } else {
         mLoadingDialog.setCancelable(true);
         mLoadingDialog.setOnCancelListener(cancelListener);
      }
   }

   private void hideLoadingDialog() {
      if(mLoadingDialog != null) {
         if(mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
         }
         mLoadingDialog = null;
      }
   }

   /**
    * YSDK user callbacks. Wake-up results can log the game out, relation results go to
    * FNSpecialAdapterYYB.fnListener, and login results drive the game's success and failure
    * callbacks.
    */
   private UserListener ysdkUserListener = new UserListener() {
      @Override
      public void OnWakeupNotify(WakeupRet ret) {
         LogUtil.i("OnWakeupNotify flag:" + ret.flag);
         // 0、3302、3303 不处理，其余结果均回调登出
         if(ret.flag != 0 && 3302 != ret.flag && ret.flag != 3303) {
            if(ret.flag == 3301) {
               if(mUserListener != null) {
                  LogUtil.i("回调logout");
                  mUserListener.onLogout();
               }
            } else {
               if(mUserListener != null) {
                  LogUtil.i("回调logout");
                  mUserListener.onLogout();
               }
            }
         }
      }

      @Override
      public void OnRelationNotify(UserRelationRet ret) {
         LogUtil.i("OnRelationNotify flag:" + ret.flag);
         // 获取玩家相关信息
         if(ret.persons != null && ret.persons.size() > 0) {
            // Only the first person is reported. Code 15600 carries the profile fields, and 15601
            // carries null data when the list is empty or missing.
            PersonInfo personInfo = ret.persons.firstElement();
            SsjjFNParams ssjjFNParam = new SsjjFNParams();
            ssjjFNParam.add("nickname", personInfo.nickName);
            ssjjFNParam.add("openId", personInfo.openId);
            ssjjFNParam.add("gender", personInfo.gender);
            ssjjFNParam.add("pictureSmall", personInfo.pictureSmall);
            ssjjFNParam.add("pictureMiddle", personInfo.pictureMiddle);
            ssjjFNParam.add("pictureLarge", personInfo.pictureLarge);
            ssjjFNParam.add("province", personInfo.province);
            ssjjFNParam.add("city", personInfo.city);
            FNSpecialAdapterYYB.fnListener.onCallback(15600, "查询个人信息成功", ssjjFNParam);
         } else {
            FNSpecialAdapterYYB.fnListener.onCallback(15601, "查询个人信息失败", null);
         }
      }

      // Always hides the auto-login dialog. Before the game's first login call, it only records
      // whether the token is valid. After that, it cancels the login timers and maps the flag: 0
      // goes to doLoginNotify, 3100 retries by LoginWay, and every other flag marks the token
      // invalid and reports cancel, failure or logout.
      @Override
      public void OnLoginNotify(UserLoginRet ret) {
         LogUtil.i("OnLoginNotify flag:" + ret.flag);
         hideAutoLoginDialog();

         // Results before the first login call come from YSDK's own startup or auto-login.
         // Remembering validity here lets login choose between autoLogin and the guest-or-picker
         // path.
         if(invokeLoginCount <= 0) {
            LogUtil.i("游戏还没有调用的登录接口，这里不做处理");
            LogUtil.i("登录接口调用次数：" + invokeLoginCount);
            if(ret.flag == 0) {
               isAccessTokenInvalid = false;
            } else {
               isAccessTokenInvalid = true;
            }
            return;
         }

         cancelLoginTimerQQ();
         cancelLoginTimerWX();

         switch (ret.flag) {
            case 0:// 登录成功
               isAccessTokenInvalid = false;

               doLoginNotify(ret);
               break;
            case 3100:// 重新按登录方式发起登录
               isAccessTokenInvalid = true;

               // 3100 reopens the path the user started from, using the LoginWay recorded when
               // login began.
               if(way == LoginWay.LOGIN_FN) {
                  showSelectLoginDialog(_activity);
               } else if(way == LoginWay.LOGIN_SPECIAL_QQ) {
                  qqLogin();
               } else if(way == LoginWay.LOGIN_SPECIAL_WEIXIN) {
                  weixinLogin();
               }
               break;
            // 3101 reports onLoginCancel to the game and then shows the real-name dialog.
            case 3101:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：code:" + ret.flag + ",msg=" + ret.msg);
                  mUserListener.onLoginCancel();
               }
               showRealNameFailedDialog();
               break;
            // 3103 only logs; the game receives no callback for it.
            case 3103:
               isAccessTokenInvalid = true;

               LogUtil.i(ret.getUserType() + "实名制验证导致登录失败返回:" + ret.getLoginType());
               break;
            // 3105 asks the game to log out instead of reporting a login failure.
            case 3105:
               isAccessTokenInvalid = true;

               LogUtil.i("返回登录并实名认证");
               if(mUserListener != null) {
                  mUserListener.onLogout();
               }
               break;
            case 1001:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginCancel：用户取消授权，请重试");
                  mUserListener.onLoginCancel();
               }
               break;
            case 1002:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：code:" + ret.flag + ",msg：" + ret.msg);
                  mUserListener.onLoginFailed("QQ登录失败，请重试");
               }
               break;
            case 1003:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：网络错误");
                  mUserListener.onLoginFailed("QQ登录网络异常，请重试");
               }
               break;
            // Flags 1004, 1005, 2000 and 2001 also show a toast, but only when a user listener is
            // set.
            case 1004:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：手机未安装手Q，请安装后重试");
                  Toast.makeText(_activity, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
                  mUserListener.onLoginFailed("手机未安装手Q，请安装后重试");
               }
               break;
            case 1005:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：手机手Q版本太低，请升级后重试");
                  Toast.makeText(_activity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                  mUserListener.onLoginFailed("手机手Q版本太低，请升级后重试");
               }
               break;
            case 2000:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：手机未安装微信，请安装后重试");
                  Toast.makeText(_activity, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                  mUserListener.onLoginFailed("手机未安装微信，请安装后重试");
               }
               break;
            case 2001:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：手机微信版本太低，请升级后重试");
                  Toast.makeText(_activity, "手机微信版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                  mUserListener.onLoginFailed("手机微信版本太低，请升级后重试");
               }
               break;
            case 2002:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginCancel：用户取消授权，请重试");
                  mUserListener.onLoginCancel();
               }
               break;
            case 2003:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：用户拒绝了授权，请重试");
                  mUserListener.onLoginFailed("用户拒绝了授权，请重试");
               }
               break;
            case 2004:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：code:" + ret.flag + ",msg=" + ret.msg);
                  mUserListener.onLoginFailed("微信登录失败，请重试");
               }
               break;
            // Flags not listed above report a login failure with an empty message.
            default:
               isAccessTokenInvalid = true;

               if(mUserListener != null) {
                  LogUtil.i("回调onLoginFailed：");
                  mUserListener.onLoginFailed("");
               }
               break;
         }
      }
   };

   /**
    * Informational only. The button just dismisses the dialog, and back press cannot close it.
    */
   private void showRealNameFailedDialog() {
      AlertDialog.Builder builder = getAlertDialogBuilder(mActivity);
      builder.setMessage("您的账号没有进行实名认证，请实名认证后重试");
      builder.setTitle("温馨提示");
      builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.setCancelable(false);
      alertDialog.show();
   }

   /**
    * Supplies no binary crash data, and a text line with the current local time for crash reports.
    */
   private BuglyListener ysdkBuglyListener = new BuglyListener() {
      @Override
      public byte[] OnCrashExtDataNotify() {
         return null;
      }

      @Override
      public String OnCrashExtMessageNotify() {
         LogUtil.i("crash notify: " + String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
         return "new Upload extra crashing message for bugly on " +
                         new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      }
   };

   /**
    * Handles results of YSDKApi.recharge. It takes the parked order, logs the raw result and sets
    * the order money to saveNum divided by the rate. ret 0 with payState 0 goes to
    * doPaySucceedNew, as does payState -1 or a non-zero ret when saveNum is non-zero. Other
    * outcomes map to onFailed or onCancel, and flag 3100 also logs the game out.
    */
   private PayListener ysdkNewPayListener = new PayListener() {
      @Override
      public void OnPayNotify(PayRet ret) {
         int resultCode = ret.ret;
         int payState = ret.payState;
         int saveNum = ret.realSaveNum;
         int resultFlag = ret.flag;
         String msg = ret.msg;

         LogUtil.i("PayCallBack, " + "resultCode = " + resultCode + " , payState = " + payState + " , flag = " + resultFlag + " , saveNum = " + saveNum);

         // The order is read and cleared in one step, so a duplicate notification finds null and
         // doPaySucceedNew returns early for it.
         final LostOrder order = mLastLostOrder;
         mLastLostOrder = null;
         String orderId = "";
         // A missing order or field is logged as an empty string in the PayCallBack event.
         if(order != null && !TextUtils.isEmpty(order.orderId)) {
            orderId = order.orderId;
         }
         String roleId = "";
         if(order != null && !TextUtils.isEmpty(order.roleId)) {
            roleId = order.roleId;
         }
         String money = "";
         if(order != null && !TextUtils.isEmpty(order.money)) {
            money = order.money;
         }
         sendEvent("PayCallBack",
                         orderId + "@" + roleId + "@" + money + "@" + resultCode + "@" + payState + "@" + resultFlag + "@" + saveNum);

         // 重置充值金额为收到的实际充值金额
         if(order != null) {
            int rate = 10;
            if(mSsjjFNProduct != null && mSsjjFNProduct.rate > 0) {
               rate = mSsjjFNProduct.rate;
            }
            // Integer division, compared as text. saveNum 60 with rate 10 gives 6 and matches an
            // order money of 6. saveNum 65 also gives 6, but then differs from an order money of
            // 6.5 and logs pay_back_money_not_same.
            String realMoney = (saveNum / rate) + "";
            LogUtil.i("rate: " + rate + " ,money: " + realMoney);

            if(!realMoney.equalsIgnoreCase(order.money)) {
               sendEvent("pay_back_money_not_same", order.orderId + "@" + order.money + "->" + realMoney);
            } else {
               LogUtil.i("pay_back_money_is_same!OK");
            }

            order.money = realMoney;
         }

         // Branches by payState as the log lines name it: 0 paid, 2 failed, 1 cancelled, -1
         // unknown.
         if(ret.ret == 0) {
            switch (ret.payState) {
               case 0: { // 支付成功
                  LogUtil.i("支付成功，PayRet.PAYSTATE_PAYSUCC");
                  doPaySucceedNew(order, ret.ret, ret.payState);
                  break;
               }
               case 2: {
                  if(mPayListener != null) {
                     LogUtil.i("回调PayListener.onFailed：" + msg);
                     mPayListener.onFailed(msg);
                  }
                  break;
               }
               case 1: {
                  if(mPayListener != null) {
                     LogUtil.i("回调PayListener.onCancel：用户取消支付");
                     mPayListener.onCancel();
                  }
                  break;
               }
               // An unknown result counts as paid whenever YSDK reports a non-zero saved amount.
               // The balance polling in doPaySucceedNew then has to find that money before any
               // deliver notify is sent.
               case -1: { // 支付结果未知
                  LogUtil.i("未知状态0，PAYSTATE_PAYUNKOWN");
                  if(saveNum != 0) {
                     doPaySucceedNew(order, ret.ret, ret.payState);
                  } else {
                     if(mPayListener != null) {
                        mPayListener.onFailed("充值失败，未支付");
                     }
                  }
                  break;
               }
            }
         } else {
            // With an error ret, a non-zero saved amount is still treated as a possible payment.
            // It is logged as PayCallBackUnKnown and goes through the same balance check.
            if(saveNum != 0) {
               LogUtil.i("未知状态1，saveNum != 0");
               sendEvent("PayCallBackUnKnown",
                               orderId + "@" + roleId + "@" + money + "@" + resultCode + "@" + payState + "@" + resultFlag + "@" + saveNum);
               doPaySucceedNew(order, ret.ret, ret.payState);
            } else {
               switch (resultFlag) {
                  // 3100 marks the token invalid, fails the pay and logs the game out. The next
                  // login then takes the guest-or-picker path whenever YSDK's stored record is not
                  // usable.
                  case 3100: {
                     isAccessTokenInvalid = true;

                     if(mPayListener != null) {
                        LogUtil.i("回调PayListener.onFailed：本地token过期");
                        mPayListener.onFailed("本地token过期");
                     }
                     if(mUserListener != null) {
                        LogUtil.i("回调logout");
                        mUserListener.onLogout();
                     }
                     break;
                  }
                  // 4001 counts as a user cancel and 4002 as a parameter error; these are the same
                  // mappings daojuPayInternal uses for a non-zero ret.
                  case 4001: {
                     if(mPayListener != null) {
                        LogUtil.i("回调PayListener.onCancel：用户取消支付");
                        mPayListener.onCancel();
                     }
                     break;
                  }
                  case 4002: {
                     if(mPayListener != null) {
                        LogUtil.i("回调PayListener.onFailed：支付参数错误");
                        mPayListener.onFailed("支付参数错误");
                     }
                     break;
                  }
                  case -1: {
                     if(mPayListener != null) {
                        LogUtil.i("回调PayListener.onFailed：" + msg);
                        mPayListener.onFailed(msg);
                     }
                     break;
                  }
                  default: {
                     if(mPayListener != null) {
                        LogUtil.i("回调PayListener.onFailed：" + msg);
                        mPayListener.onFailed(msg);
                     }
                     break;
                  }
               }
            }
         }
      }
   };

   /**
    * Both time-limit and login-limit notices run executeInstruction, but only when ret is 0.
    */
   private AntiAddictListener ysdkAntiAddictListener = new AntiAddictListener() {
      @Override
      public void onTimeLimitNotify(final AntiAddictRet ret) {
         LogUtil.i("onTimeLimitNotify flag:" + ret.flag);
         if(ret.ret == 0) {
            executeInstruction(ret);
         }
      }

      @Override
      public void onLoginLimitNotify(AntiAddictRet ret) {
         LogUtil.i("onLoginLimitNotify flag:" + ret.flag);
         if(ret.ret == 0) {
            executeInstruction(ret);
         }
      }
   };

   /**
    * Types 1 and 2 show a non-cancelable alert whose button ends the session, logs out of YSDK and
    * calls onLogout when a listener is set. Type 3 shows the notice URL in a popup whose close
    * button logs out only when modal is 1. While one is on screen, new instructions are ignored.
    * Other types do nothing.
    */
   public void executeInstruction(final AntiAddictRet ret) {
      final int modal = ret.modal;
      switch (ret.type) {
         case 1:
         case 2: {
            if(mAntiAddictExecuteState) {
               return;
            }
            mAntiAddictExecuteState = true;
            AlertDialog.Builder alert = new AlertDialog.Builder(_activity);
            alert.setTitle(ret.title);
            alert.setMessage(ret.content);
            alert.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  if(mUserListener != null) {
                     LogUtil.i("onLogout：code:" + ret.flag + ",msg=" + ret.msg);
                     YSDKApi.setAntiAddictGameEnd();
                     YSDKApi.logout();
                     mUserListener.onLogout();
                  }
                  mAntiAddictExecuteState = false;
               }
            });
            alert.setCancelable(false);
            alert.show();
            // The instruction is reported as executed right after it is shown, not when the player
            // acknowledges it.
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            break;
         }
         case 3: {

            if(mAntiAddictExecuteState) {
               return;
            }
            mAntiAddictExecuteState = true;
            LayoutInflater inflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater
                            .inflate(_activity.getResources().getIdentifier("pop_window_web_layout", "layout", _activity.getPackageName()), null);
            WebView webView = popupView
                            .findViewById(_activity.getResources().getIdentifier("pop_window_webview", "id", _activity.getPackageName()));
            Button btnClose = popupView
                            .findViewById(_activity.getResources().getIdentifier("pop_window_close", "id", _activity.getPackageName()));

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());

            webView.loadUrl(ret.url);

            // The popup is a fixed 1000 by 1000 pixels whatever the screen size. Outside touches
            // do not close it, so only the close button ends it.
            final PopupWindow popupWindow = new PopupWindow(popupView, 1000, 1000);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            btnClose.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  if(modal == 1) { // 立即退出游戏，否则不做任何行为
                     if(mUserListener != null) {
                        LogUtil.i("onLogout：code:" + ret.flag + ",msg=" + ret.msg);
                        YSDKApi.setAntiAddictGameEnd();
                        mUserListener.onLogout();
                     }
                  }
                  popupWindow.dismiss();
                  mAntiAddictExecuteState = false;
               }
            });
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            break;
         }

         default:
            break;
      }
   }

   /**
    * Turns a YSDK login record into the game's user. A non-zero ret fails at once. Otherwise it
    * marks authorization, refreshes the record, fills the static mUser, builds the ext JSON with
    * tokens and ids, and sets mUid and mLoginType. The result is delivered only if this login call
    * has not yet had its callback.
    */
   private void doLoginNotify(UserLoginRet ret) {
      if(ret.ret != 0) {
         if(mUserListener != null) {
            LogUtil.i("回调onLoginFailed：UserLogin error!!!");
            mUserListener.onLoginFailed("UserLogin error!!!");
         }
         return;
      }

      isAuthority = true;
      isAccessTokenInvalid = false;
      // Refills ret in place from YSDK's stored record, so the tokens read below come from that
      // record rather than from the notification passed in.
      YSDKApi.getLoginRecord(ret);

      if(mUser == null) {
         mUser = new FNYybUser();
      }

      // Platform 1 maps to QQ and any other value is treated as WX. This choice decides the
      // openkey and session fields in later pay requests.
      mUser.loginType = (ret.platform == 1 ? LOGINTYPE_QQ : LOGINTYPE_WX);
      mUser.openId = ret.open_id;
      mUser.pf = ret.pf;
      mUser.pfKey = ret.pf_key;

      mUser.accessToken = ret.getAccessToken();

      mUser.payToken = ret.getPayToken();

      mUser.refreshToken = ret.getRefreshToken();

      JSONObject json = new JSONObject();
      try {
         json.put("sdkName", "YSDK");

         json.put("loginType", mUser.loginType);
         json.put("openId", mUser.openId);
         json.put("pf", mUser.pf);
         json.put("pfKey", mUser.pfKey);

         json.put("accessToken", mUser.accessToken);
         json.put("payToken", mUser.payToken);
         json.put("refreshToken", mUser.refreshToken);

         json.put("mid", MID);

         json.put("fnpid", FNConfig.fn_platformId);
         json.put("fngid", FNConfig.fn_gameId);
         if(!FNConfig.fn_platformId.equals(SsjjFNLogManager.fnPlatId)) { // 原始平台id
            json.put("fnpidraw", SsjjFNLogManager.fnPlatId);
            json.put("fntagraw", SsjjFNLogManager.fnPlatTag);
         }

      } catch (JSONException e) {
         e.printStackTrace();
      }
      LogUtil.i("");

      SsjjFNUser ssjjFNUser = new SsjjFNUser();
      ssjjFNUser.uid = mUser.openId;
      ssjjFNUser.name = "";
      ssjjFNUser.ext = json.toString();

      mUid = mUser.openId;
      mLoginType = mUser.loginType;

      // For example, with one login call and a second success notification, callbacks (1) are not
      // fewer than calls (1), so it returns here. mUser and mUid have still been updated above.
      if(loginCallback2GameCount >= invokeLoginCount) {
         LogUtil.i("登录回调给游戏的次数>=游戏内调用登录接口的次数");
         LogUtil.i("登录回调给游戏的次数：" + loginCallback2GameCount);
         LogUtil.i("登录接口调用次数：" + invokeLoginCount);
         return;
      }

      fnYybFile = SsjjFNUtility.md5(FNConfig.fn_gameId + FNConfig.fn_platformId + mUser.openId + "lost") + ".0";

      doNormalLoginSucceed(ssjjFNUser);
   }

   /**
    * UI-thread version of pay for daoju purchases. It checks the price, stores the listener and
    * builds the same callback string, then creates the FN order behind a loading dialog. On
    * success it calls startDaojuPay. mSsjjFNProduct is left unchanged.
    */
   private void daojuPay(final Activity activity, final SsjjFNProduct info, final SsjjFNPayListener listener) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            if(info.price == null || "".equals(info.price)) {
               if(listener != null)
                  listener.onFailed("传入金额有误！");
               return;
            }

            _activity = activity;
            mPayListener = listener;

            final String extInfo = "c__" + info.callbackInfo + "s__" + info.serverId + "u__" + info.uid;
            JSONObject ext = new JSONObject();
            try {
               ext.put("callback", extInfo);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            String payStr = ext.toString();

            showLoadingDialog(activity, "正在生成订单... ");
            mFNSDKOrderId = SsjjFNLogManager.getInstance().getOrderId(info, payStr, new SsjjFNOrderListener() {
               @Override
               public void onException(SsjjFNException e) {
                  listener.onFailed("下单失败！\n" + e.getMessage());
                  activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        hideLoadingDialog();
                     }
                  });
               }

               @Override
               public void onCompleted(Bundle done) {
                  activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        hideLoadingDialog();
                        startDaojuPay(activity, info, extInfo);
                     }
                  });
               }
            });
         }
      });
   }

   /**
    * Builds the server order request and passes its url_params to daojuPayInternal. For example,
    * product p1 at price 6 gives payitem p1*60*1 and amt 60. goodsmeta is the URL-encoded
    * name*desc.
    */
   private void startDaojuPay(final Activity activity, final SsjjFNProduct info, final String extInfo) {
      SsjjFNParameters fnParam = new SsjjFNParameters();

      int price = 0;
      try {
         // Integer.valueOf rejects decimals, so a price such as 6.5 becomes 0 here.
         price = Integer.valueOf(info.price);
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

      if(mUser != null) {
         fnParam.add("openid", mUser.openId);
         fnParam.add("openkey", (mUser.loginType == LOGINTYPE_QQ ? mUser.payToken : mUser.accessToken));
         fnParam.add("appid", FNConfigYYB.qqAppId);
         fnParam.add("session_id", (mUser.loginType != LOGINTYPE_QQ ? "hy_gameid" : "openid"));
         fnParam.add("session_type", (mUser.loginType == LOGINTYPE_QQ ? "kp_actoken" : "wc_actoken"));
         fnParam.add("payitem", info.productId + "*" + price * 10 + "*1");
         fnParam.add("goodsmeta", URLEncoder.encode(info.productName + "*" + info.productDesc));
         fnParam.add("goodsurl", "");
         fnParam.add("pf", mUser.pf);
         fnParam.add("pfkey", mUser.pfKey);
         fnParam.add("zoneid", "1");
         fnParam.add("amt", (price * 10) + "");
         fnParam.add("max_num", "1");
         fnParam.add("appmode", "1");
         fnParam.add("type", "buy");
         fnParam.add("sdkName", "YSDK");
         fnParam.add("fnpid", FNConfig.fn_platformId);
         fnParam.add("fnpidraw", SsjjFNLogManager.fnPlatId);
         fnParam.add("env", FNConfigYYB.env);

         // Uses the same fnsdk-to-fnapi URL as the balance query.
         String url = FNConfigYYB.notifyUrl.replace("fnsdk", "fnapi");
         daojuPayCreateOrder(activity, url, fnParam, new CreateOrderListener() {
            @Override
            public void onSucceed(final String payUrl, final String token, String payType) {
               daojuPayInternal(activity, payUrl, extInfo);
            }

            @Override
            public void onFailed(int state, String msg) {
               LogUtil.i("应用宝道具直购，服务端下单失败，state: " + state + " msg: " + msg);
               sendEvent("daojuPay", "serverOrder@" + mFNSDKOrderId.split("_")[0] + "@" + state + "@" + msg);
               if(mPayListener != null) {
                  mPayListener.onFailed(state + " " + msg);
               }
            }
         });
      }
   }

   /**
    * Calls YSDKApi.buyGoods with the server's url_params, the icon bytes and extInfo. A non-zero
    * ret maps flag 4001 to onCancel and every other flag to onFailed with the result text. With
    * ret 0, payState 0 reports onSucceed directly, with no server balance check or notify.
    */
   private void daojuPayInternal(Activity activity, String url, String extInfo) {
      int payofferIconId = activity.getResources().getIdentifier("fn_pay_yuanbao", "drawable", activity.getPackageName());
      Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), payofferIconId);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] resData = baos.toByteArray();

      YSDKApi.buyGoods("1", url, resData, extInfo, new PayListener() {
         @Override
         public void OnPayNotify(PayRet ret) {
            if(ret.ret != 0) {
               switch (ret.flag) {
                  case 3100:
                     LogUtil.i("登陆态过期，请重新登陆：" + ret.toString());
                     if(mPayListener != null) {
                        mPayListener.onFailed("登陆态过期，请重新登陆：" + ret.toString());
                     }
                     break;
                  case 4001:
                     LogUtil.i("用户取消支付：" + ret.toString());
                     if(mPayListener != null) {
                        mPayListener.onCancel();
                     }
                     break;
                  case 4002:
                     LogUtil.i("支付失败，参数错误" + ret.toString());
                     if(mPayListener != null) {
                        mPayListener.onFailed("支付失败，参数错误" + ret.toString());
                     }
                     break;
                  default:
                     LogUtil.i("支付异常" + ret.toString());
                     if(mPayListener != null) {
                        mPayListener.onFailed("支付异常" + ret.toString());
                     }
                     break;
               }
            } else {
               // payState 0 succeeds, 2 and -1 fail with the result text, and 1 cancels.
               if(ret.payState == 0) {
                  LogUtil.i("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态：" + ret.provideState + ";业务类型："
                                  + ret.extendInfo + ";建议查询余额：" + ret.toString());
                  if(mPayListener != null) {
                     mPayListener.onSucceed();
                  }
               } else if(ret.payState == 2) {
                  LogUtil.i("回调PayListener.onFailed：" + ret.toString());
                  if(mPayListener != null) {
                     mPayListener.onFailed("支付异常" + ret.toString());
                  }
               } else if(ret.payState == 1) {
                  LogUtil.i("回调PayListener.onCancel：用户取消支付");
                  if(mPayListener != null) {
                     mPayListener.onCancel();
                  }
               } else if(ret.payState == -1) {
                  LogUtil.i("回调PayListener.onFailed：" + ret.toString());
                  if(mPayListener != null) {
                     mPayListener.onFailed("用户支付结果未知，建议查询余额：" + ret.toString());
                  }
               }
            }
         }
      });
   }
}
