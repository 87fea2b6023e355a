/*
 * Robolectric tests of FNAdapterYYB. They cover init with the real-name notice, login through the
 * selection dialog and automatic re-login, logout and exit, recharge and item payment with the
 * balance query and delivery notify, role reports, anti-addiction and wakeup notices, and login
 * failure flags. Each test starts a local server, a fresh Activity and an initialized adapter.
 * YSDKApi's static fields let a test preset the store's next pay result, fire its listeners and
 * read what it was given. Everything the game's listeners receive is appended to got as a string
 * and checked in order by expect, which then clears it.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.stub.FNServer;
import com.tencent.tmgp.zmxyol.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The adapter's jobs through FNAdapterYYB on a Robolectric Activity, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FNAdapterYYBTest {
   /**
    * A balance query reply with balance 0, which sends pay down the recharge path.
    */
   private static final String ZERO = "{\"ret\":0,\"data\":{\"balance\":\"0\"}}";
   /**
    * How got records a recharge the store leaves unpaid: the pay listener's prefix followed by the
    * adapter's message.
    */
   private static final String UNPAID = "pay failed 充值失败，未支付";

   private FNServer server;
   private Activity activity;
   private FNAdapterYYB adapter;
   private SsjjFNUser user;
   /** What reached the game, in order. */
   private final List<String> got = new CopyOnWriteArrayList<String>();

   /**
    * Keeps the last user so signIn can return it, and logs every outcome into got.
    */
   private final SsjjFNUserListener userListener = new SsjjFNUserListener() {
      public void onLoginSucceed(SsjjFNUser u) {
         user = u;
         got.add("login " + u.uid);
      }

      public void onLoginFailed(String msg) {
         got.add("failed " + msg);
      }

      public void onLoginCancel() {
         got.add("cancel");
      }

      public void onLogout() {
         got.add("logout");
      }
   };

   private final SsjjFNPayListener payListener = new SsjjFNPayListener() {
      public void onSucceed() {
         got.add("paid");
      }

      public void onFailed(String msg) {
         got.add("pay failed " + msg);
      }

      public void onCancel() {
         got.add("pay cancel");
      }
   };

   @Before
   public void setUp() throws Exception {
      server = TestSupport.start();
      activity = Robolectric.buildActivity(Activity.class).setup().get();
      adapter = TestSupport.newAdapter();
      adapter.setUserListener(userListener);
      init(); // the config asks for the real-name notice; the server says no
   }

   @After
   public void tearDown() {
      server.stop();
   }

   @Test
   public void initWithAndWithoutTheRealNameNotice() throws Exception {
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
      assertEquals("yyb", FNConfig.fn_platformTag);
      assertEquals("154", FNConfig.fn_platformId);

      // With realNameTips on, init holds back its callback until the notice is closed. The
      // positive button lets init finish, but the notice comes back on the next init. The negative
      // button stops it from being shown again.
      server.realNameTips = true;
      adapter.init(activity, () -> got.add("init"));
      AlertDialog notice = awaitAlert("实名制及防沉迷通知");
      idle();
      assertTrue(got.isEmpty()); // init waits for the notice
      notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "我知道了"
      expect("init");

      adapter.init(activity, () -> got.add("init"));
      notice = awaitAlert("实名制及防沉迷通知"); // shown again
      notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "不再显示"
      expect("init");

      init();
      // No new alert was created, so the notice stayed off after the negative button.
      assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
   }

   @Test
   public void loginWithQqOrWechatFromTheDialogThenAutomatically() throws Exception {
      // signIn presses a button in the selection dialog and returns the reported user. ext then
      // carries loginType 1 for fn_qq_login and 2 for fn_weixin_login.
      SsjjFNUser qq = signIn(R.id.fn_qq_login);
      JSONObject ext = new JSONObject(qq.ext);
      assertEquals(1, ext.getInt("loginType"));
      assertEquals(qq.uid, ext.getString("openId"));
      assertEquals("YSDK", ext.getString("sdkName"));
      assertFalse(ext.getString("payToken").isEmpty());
      assertEquals("1001", ext.getString("fngid"));
      assertEquals("154", ext.getString("fnpid"));
      assertEquals("1540", ext.getString("fnpidraw"));

      adapter.login(activity); // stored record: auto login, no dialog
      expect("login " + qq.uid);
      // The latest dialog is still the earlier selection dialog, now closed, so the auto login
      // opened none.
      assertFalse(ShadowDialog.getLatestDialog().isShowing());

      adapter.logout(activity);
      expect("logout");
      SsjjFNUser wx = signIn(R.id.fn_weixin_login); // after a normal login: the dialog without guest button
      // After a normal login the guest button is left out of the layout, so findViewById gives
      // null.
      assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.fn_btn_temp_login));
      assertEquals(2, new JSONObject(wx.ext).getInt("loginType"));
      assertNotEquals(qq.uid, wx.uid);
   }

   @Test
   public void logoutEndsTheStoreSession() throws Exception {
      signIn(R.id.fn_qq_login);
      adapter.logout(activity);
      expect("logout");
      adapter.login(activity); // no record left: the dialog, not an auto login
      awaitSelectDialog();
      // Only the dialog appears; nothing reached the listener, so no auto login took place.
      assertTrue(got.isEmpty());
   }

   @Test
   public void exitEndsTheAntiAddictionSession() throws Exception {
      adapter.logEnterGame("r1", "rn", "5", "s1", "S1");
      // logEnterGame starts the anti-addiction session and exit ends it. The exit callback must
      // run before exit returns, because got is checked without waiting.
      assertTrue(YSDKApi.antiAddictGameStarted);
      adapter.exit(() -> got.add("exit"));
      assertEquals(Arrays.asList("exit"), got);
      assertFalse(YSDKApi.antiAddictGameStarted);
   }

   @Test
   public void rechargeUnpaidThenDelivered() throws Exception {
      String openId = signIn(R.id.fn_qq_login).uid;
      pay(adapter, "6"); // balance 0: recharge, which the store answers unpaid
      expect(UNPAID);
      // The order is created on the server before the store is asked, and it carries the store
      // openId rather than the product's game_uid.
      Map<String, String> order = server.orders.get(0);
      assertEquals(openId, order.get("uid"));
      assertEquals("6", order.get("price"));

      server.nextReplies.add(ZERO); // the balance before paying
      server.credit(openId, 6); // what the payment credits
      YSDKApi.nextPayRet = paid(60);
      // A new adapter avoids the lockout between taps on the same adapter, which
      // payTapLockoutAndEmptyPrice checks. Here the queued ZERO reply makes it recharge, and the 6
      // credited is deducted, leaving 0.
      FNAdapterYYB second = TestSupport.newAdapter();
      pay(second, "6"); // a fresh adapter: no tap lockout
      expect("paid");
      assertEquals(0, server.balance(openId)); // deducted by the delivery notify
      // Reads the adapter's private pay listener by reflection so the same paid result can be
      // delivered twice. The second notify finds no order waiting and reports nothing.
      Field store = FNAdapterYYB.class.getDeclaredField("ysdkNewPayListener");
      store.setAccessible(true);
      ((PayListener)store.get(second)).OnPayNotify(paid(60)); // repeated: no order parked any more
      idle();
      assertTrue(got.isEmpty());
      // Events are reported asynchronously, so the test waits until the server has seen all four
      // names.
      TestSupport.await(() -> eventNames().containsAll(Arrays.asList("order_succ", "pay_click", "PayCallBack", "doPaySucceed")));
   }

   @Test
   public void itemPay() throws Exception {
      // A static switch that sends pay down the item route: an item order on the server, then the
      // store's buyGoods.
      FNConfigYYB.isDaojuPay = true;
      signIn(R.id.fn_qq_login);
      pay(adapter, "6"); // server item order, then buyGoods answers unpaid
      TestSupport.await(() -> !got.isEmpty());
      // Only the prefix of the unknown-result message is fixed. remove also leaves got empty for
      // the next expect.
      assertTrue(got.remove(0).startsWith("pay failed 用户支付结果未知"));

      YSDKApi.nextPayRet = paid(60);
      pay(TestSupport.newAdapter(), "6");
      expect("paid");

      // A queued ret 7 reply makes the order request fail; the listener message quotes that code
      // and the msg text.
      server.nextReplies.add("{\"ret\":7,\"msg\":\"no stock\"}");
      pay(TestSupport.newAdapter(), "6");
      expect("pay failed -2 下单失败 7 ，错误信息： no stock");
      assertEquals(3, server.orders.size());
   }

   @Test
   public void roleReportsCarryTheCreationTime() throws Exception {
      String uid = signIn(R.id.fn_qq_login).uid;
      adapter.logLoginFinish(uid);
      // In seconds, the unit of the creation time in the role info; the reported time must fall
      // between before and now.
      long before = System.currentTimeMillis() / 1000;
      YSDKApi.lastRoleInfo = null;
      adapter.logEnterGame("r1", "rn", "5", "s1", "S1");
      Object[] info = awaitRoleInfo();
      // The role info starts with logEnterGame's last two arguments, then its first two (s1, S1,
      // r1, rn), followed by the creation time and the level as longs.
      assertEquals("[s1, S1, r1, rn]", Arrays.asList(info).subList(0, 4).toString());
      long created = (Long)info[4];
      assertTrue(created >= before && created <= System.currentTimeMillis() / 1000);
      assertEquals(5L, info[5]);

      adapter.logRoleLevel("6", "s1");
      info = awaitRoleInfo();
      // The level report reuses the creation time from the first report.
      assertEquals(created, info[4]);
      assertEquals(6L, info[5]);
      TestSupport.await(() -> eventNames().containsAll(Arrays.asList("before_login", "yyb_open_login_view", "yyb_click_qq_login", "login_finish", "role_level")));

      server.stop(); // no lookup: reported with creation time -1
      adapter.logRoleLevel("x", "s1");
      info = awaitRoleInfo();
      // The level x is not a number and is reported as -1 as well.
      assertEquals(-1L, info[4]);
      assertEquals(-1L, info[5]);
   }

   @Test
   public void antiAddictionNotices() throws Exception {
      signIn(R.id.fn_qq_login);
      AntiAddictRet ret = new AntiAddictRet();
      ret.type = 1;
      ret.title = "健康游戏提示";
      ret.content = "今日游戏时间已用完";
      // Fires the store's time-limit notice. Type 1 shows an alert with the notice's title and
      // content, and hands the same object back to the store's execute call.
      YSDKApi.antiAddictListener.onTimeLimitNotify(ret);
      AlertDialog dialog = awaitAlert("健康游戏提示");
      assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage().toString());
      assertSame(ret, YSDKApi.lastAntiAddictExecute);
      AntiAddictRet other = new AntiAddictRet();
      other.type = 2;
      YSDKApi.antiAddictListener.onLoginLimitNotify(other); // dropped while one shows
      assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
      // Confirming the alert logs the player out of both the game and the store, so the next login
      // shows the dialog.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      expect("logout");
      adapter.login(activity); // the store session ended too
      awaitSelectDialog();

      ret = new AntiAddictRet();
      ret.type = 3;
      // Type 3 with modal 1 and a url shows a popup window instead of an alert. Its close button
      // also logs out.
      ret.modal = 1;
      ret.url = "https://example.com/notice";
      YSDKApi.antiAddictListener.onTimeLimitNotify(ret);
      PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      assertTrue(popup.isShowing());
      popup.getContentView().findViewById(R.id.pop_window_close).performClick();
      expect("logout");
      assertFalse(popup.isShowing());
   }

   @Test
   public void wakeupNoticeLogsOut() throws Exception {
      // All five flags are fired in one pass with no wait in between, so expect sees both logouts
      // together.
      for(int flag : new int[] { 0, 3302, 3303, 3301, 3304 }) {
         WakeupRet ret = new WakeupRet();
         ret.flag = flag;
         YSDKApi.userListener.OnWakeupNotify(ret);
      }
      expect("logout", "logout"); // 3301 and any other flag but 0, 3302, 3303
   }

   @Test
   public void relationNoticeReachesTheGame() throws Exception {
      // Relation notices reach FNSpecialAdapterYYB's static listener: 15600 with the first
      // person's nickname and city, and 15601 with no params when the list is empty.
      FNSpecialAdapterYYB.fnListener = (code, msg, params) -> got.add(code + (params == null ? "" : " " + params.get("nickname") + "/" + params.get("city")));
      UserRelationRet ret = new UserRelationRet();
      PersonInfo person = new PersonInfo();
      person.nickName = "Ann";
      person.city = "Shenzhen";
      ret.persons.add(person);
      YSDKApi.userListener.OnRelationNotify(ret);
      YSDKApi.userListener.OnRelationNotify(new UserRelationRet());
      expect("15600 Ann/Shenzhen", "15601");
   }

   @Test
   public void payTapLockoutAndEmptyPrice() throws Exception {
      pay(adapter, ""); // the first tap passes the lockout; the price is rejected
      pay(adapter, "6"); // a second tap within 8 s
      // Both failures arrive in tap order, and the lockout message is also shown as a toast.
      expect("pay failed 传入金额有误！", "pay failed 充值操作过于频繁，请稍后...");
      assertEquals("充值操作过于频繁，请稍后...", ShadowToast.getTextOfLatestToast());
      FNConfigYYB.isDaojuPay = true;
      // A null price on the item route is rejected before any order is made, so server.orders
      // stays empty.
      pay(TestSupport.newAdapter(), null);
      expect("pay failed 传入金额有误！");
      assertTrue(server.orders.isEmpty());
   }

   @Test
   public void balanceQueryBeforeRecharge() throws Exception {
      String openId = signIn(R.id.fn_weixin_login).uid;
      server.credit(openId, 5);
      // short, ret -1, ret -2 and unreadable data: on to the recharge (answered unpaid)
      for(String reply : new String[] { null, "{\"ret\":-1}", "{\"ret\":-2}", "{\"ret\":0,\"data\":{\"balance\":\"x\"}}" }) {
         // A null entry queues nothing, so the server itself answers with the credited 5, short of
         // the price 6, and that pass also recharges.
         if(reply != null) {
            server.nextReplies.add(reply);
         }
         // A fresh adapter for each pass keeps the tap lockout out of the way.
         pay(TestSupport.newAdapter(), "6");
         expect(UNPAID);
      }
      // a reply that is no JSON, or no server: a network error, no recharge
      server.nextReplies.add("<html>");
      pay(TestSupport.newAdapter(), "6");
      expect("pay failed 充值失败，请在网络良好下重试");
      // A server started and stopped at once gives a URL with nothing listening, so the balance
      // query fails at the network level.
      FNServer gone = FNServer.start();
      gone.stop();
      FNConfigYYB.notifyUrl = gone.url() + "/fnsdk/yyb/notify";
      pay(TestSupport.newAdapter(), "6");
      expect("pay failed 充值失败，请在网络良好下重试");
      // Points the config back at the live server for the rest of the test.
      FNConfigYYB.setServerUrl(server.url());

      // enough: offered; "否" recharges, "是" spends the balance
      server.credit(openId, 1);
      // The extra credit of 1 brings the balance to 6, enough for the price, so a reminder alert
      // offers to spend it.
      pay(TestSupport.newAdapter(), "6");
      awaitAlert("温馨提醒").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      expect(UNPAID);
      pay(TestSupport.newAdapter(), "6");
      awaitAlert("温馨提醒").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      expect("paid");
      // Spending the balance deducts all 6.
      assertEquals(0, server.balance(openId));
   }

   @Test
   public void afterPaymentQueryAndNotify() throws Exception {
      String openId = signIn(R.id.fn_qq_login).uid;
      // query refused: failure dialog, onFailed when confirmed
      payPaid(ZERO, "{\"ret\":-1}");
      awaitAlert("查询余额失败").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // The message carries the server's code -1.
      expect("pay failed 查询余额失败: 参数错误 -1");

      // query unreadable: retry dialog, and the retry delivers
      server.credit(openId, 6);
      payPaid(ZERO, "<html>");
      awaitAlert("网络异常").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      expect("paid");
      assertEquals(0, server.balance(openId));

      // notify refused once: asked again 2 s later, delivered
      String enough = "{\"ret\":0,\"data\":{\"balance\":\"6\"}}";
      server.credit(openId, 6);
      // Replies in order: the balance before paying, the balance after, then the first notify
      // refused. The automatic retry gets the server's normal reply and delivers.
      payPaid(ZERO, enough, "{\"ret\":1}");
      expect("paid");
      assertEquals(0, server.balance(openId));

      // notify refused twice: failure dialog, nothing deducted
      server.credit(openId, 6);
      // Both notify attempts are refused, no third attempt follows, and the balance keeps the 6
      // credited.
      payPaid(ZERO, enough, "{\"ret\":1}", "{\"ret\":1}");
      awaitAlert("发货失败").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      expect("pay failed 发货失败:  -1");
      assertEquals(6, server.balance(openId));

      // supply notify without a server: a network error (-2), no retry
      pay(TestSupport.newAdapter(), "6");
      AlertDialog offer = awaitAlert("温馨提醒");
      // Stopping the server after the offer is shown makes the supply notify fail at the network
      // level. The text between the prefix and -2 varies, so only the two ends are checked.
      server.stop();
      offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      TestSupport.await(() -> !got.isEmpty());
      String failed = got.get(0);
      assertTrue(failed, failed.startsWith("pay failed 发货失败2: ") && failed.endsWith(" -2"));
   }

   @Test
   public void loginFailureFlags() throws Exception {
      UserListener ysdk = YSDKApi.userListener;
      ysdk.OnLoginNotify(loginRet(1002, -1)); // before the game calls login(): only marks the token invalid
      adapter.login(activity); // no stored record: the dialog
      Dialog select = awaitSelectDialog();
      assertTrue(got.isEmpty());
      // cancel on the selection dialog reports onLoginCancel, as the back key would.
      select.cancel(); // back press
      expect("cancel");

      // Each row pairs a flag, sent with ret 1, with what got must then hold; null means nothing
      // may reach the game.
      String[][] cases = { { "1001", "cancel" }, { "1002", "failed QQ登录失败，请重试" }, { "2000", "failed 手机未安装微信，请安装后重试" },
                      { "3103", null }, { "3105", "logout" }, { "99", "failed " }, { "0", "failed UserLogin error!!!" } };
      for(String[] c : cases) {
         ysdk.OnLoginNotify(loginRet(Integer.parseInt(c[0]), 1));
         // The flag is the assertion message, so a failure names its case.
         assertEquals(c[0], c[1] == null ? Arrays.asList() : Arrays.asList(c[1]), got);
         got.clear();
      }
      // The message for flag 2000 is also shown as a toast.
      assertEquals("手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());

      ysdk.OnLoginNotify(loginRet(3101, 1)); // real-name check failed
      expect("cancel");
      assertEquals("您的账号没有进行实名认证，请实名认证后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

      ysdk.OnLoginNotify(loginRet(3100, 1)); // sign in again the way it began: the dialog
      // A different dialog instance shows that flag 3100 opened the selection again instead of
      // reusing the cancelled one.
      assertTrue(awaitSelectDialog() != select);
   }

   @Test
   public void functionsLifecycleCrashMessageAndOpenIdWindow() throws Exception {
      // logout is supported and func_share is not.
      assertTrue(adapter.isSurportFunc(SsjjFNTag.FUNC_logout));
      assertFalse(adapter.isSurportFunc("func_share"));
      Intent intent = new Intent("wake");
      adapter.onNewIntent(intent);
      assertSame(intent, YSDKApi.lastIntent);
      assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().startsWith("new Upload extra crashing message"));

      FNAdapterYYB guest = TestSupport.newAdapter(); // signed out: a bound guest pays under its raw uid
      // With temp and bind set, the order goes out under rawUid g1 rather than the product's uid.
      guest.setOauthData(activity, "{\"rawUid\":\"g1\",\"temp\":true,\"bind\":true}");
      pay(guest, "6");
      expect(UNPAID);
      assertEquals("g1", server.orders.get(0).get("uid"));

      // An empty getOpenId.txt on external storage makes login show a window titled SDK联调窗口, whose
      // positive button copies the openId to the clipboard.
      File mark = new File(Environment.getExternalStorageDirectory(), "getOpenId.txt");
      // The non-short-circuit | runs both calls, so creating either the folder or the file counts
      // as success.
      assertTrue(mark.getParentFile().mkdirs() | mark.createNewFile());
      String uid = signIn(R.id.fn_qq_login).uid;
      awaitAlert("SDK联调窗口").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      idle();
      ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
      assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
      // Removing the file turns the window off again.
      mark.delete();
   }

   private void init() throws Exception {
      adapter.init(activity, () -> got.add("init"));
      expect("init");
   }

   /** login(): with no record the store's auto login answers 3100 and the dialog shows; then a tap. */
   private SsjjFNUser signIn(int button) throws Exception {
      adapter.login(activity);
      awaitSelectDialog().findViewById(button).performClick();
      // The login is reported asynchronously. It must be the only entry in got.
      TestSupport.await(() -> !got.isEmpty());
      assertEquals("login " + user.uid, got.remove(0));
      assertTrue(got.isEmpty());
      return user;
   }

   /**
    * The same product every time except for the price; the outcome lands in got through
    * payListener.
    */
   private void pay(FNAdapterYYB a, String price) {
      SsjjFNProduct p = new SsjjFNProduct();
      p.uid = "game_uid";
      p.price = price;
      p.callbackInfo = "cb";
      p.serverId = "s1";
      p.roleId = "r1";
      p.productId = "p1";
      p.productName = "元宝";
      p.productDesc = "60元宝";
      a.pay(activity, p, payListener);
   }

   /** A recharge the store answers paid (60 coins = 6 yuan), the pay routes answering the replies first. */
   private void payPaid(String... replies) {
      // Queued before pay so they answer that pay's requests in order.
      server.nextReplies.addAll(Arrays.asList(replies));
      YSDKApi.nextPayRet = paid(60);
      pay(TestSupport.newAdapter(), "6");
   }

   /**
    * A paid store result. With 60 coins it matches the price 6 used in these tests.
    */
   private static PayRet paid(int saveNum) {
      PayRet ret = new PayRet();
      ret.payState = 0;
      ret.realSaveNum = saveNum;
      return ret;
   }

   private static UserLoginRet loginRet(int flag, int ret) {
      UserLoginRet r = new UserLoginRet();
      r.flag = flag;
      r.ret = ret;
      return r;
   }

   /**
    * Waits until at least as many entries have arrived, drains the main looper so anything posted
    * has run, then requires exactly those entries in order. A copy is compared because got can
    * still change from other threads.
    */
   private void expect(String... items) throws Exception {
      TestSupport.await(() -> got.size() >= items.length);
      idle();
      assertEquals(Arrays.asList(items), new ArrayList<String>(got));
      got.clear();
   }

   /**
    * Runs every task queued on the main looper, so posted dialogs and callbacks have taken effect.
    */
   private static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /**
    * Matches only a showing dialog that holds the fn_qq_login button, which is the selection
    * dialog and not an alert.
    */
   private static Dialog awaitSelectDialog() throws Exception {
      TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                      && ShadowDialog.getLatestDialog().findViewById(R.id.fn_qq_login) != null);
      return ShadowDialog.getLatestDialog();
   }

   /**
    * Waits until the latest alert is showing with exactly that title. The title is turned into a
    * String because getTitle returns a CharSequence.
    */
   private static AlertDialog awaitAlert(final String title) throws Exception {
      TestSupport.await(() -> {
         AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
         return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
      });
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   /**
    * Takes and clears the store's last role info, so the next call waits for a fresh report.
    */
   private static Object[] awaitRoleInfo() throws Exception {
      TestSupport.await(() -> YSDKApi.lastRoleInfo != null);
      Object[] info = YSDKApi.lastRoleInfo;
      YSDKApi.lastRoleInfo = null;
      return info;
   }

   /**
    * The event names the server received, as a set, so order and repeats do not matter.
    */
   private Set<String> eventNames() {
      Set<String> names = new HashSet<String>();
      for(Map<String, String> e : server.events) {
         names.add(e.get("event"));
      }
      return names;
   }
}
