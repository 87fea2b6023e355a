/*
 * Robolectric tests of the core SDK flows against a local server that is started for each test.
 * They cover guest login from the selection dialog and then automatically, role event reports,
 * order creation on the server, the order id format, guest flag bookkeeping in SsjjFNTempManager,
 * and openUrl failures. Each test gets a fresh Activity and an adapter whose init has finished,
 * and the server is stopped afterwards. Asynchronous results are awaited with TestSupport.await on
 * values that callbacks set.
 */
package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfigYYB;
import com.lanvelor.fnsdk.platform.TestSupport;
import com.lanvelor.fnsdk.stub.FNServer;
import com.tencent.tmgp.zmxyol.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SsjjFNCoreTest {
   private FNServer server;
   private Activity activity;
   /**
    * Users reported by onLoginSucceed, in arrival order.
    */
   private final List<SsjjFNUser> logins = new ArrayList<SsjjFNUser>();
   private SsjjFNAdapter adapter;

   @Before
   public void setUp() throws Exception {
      server = TestSupport.start();
      activity = Robolectric.buildActivity(Activity.class).setup().get();
      adapter = TestSupport.newAdapter();
      adapter.setUserListener(new SsjjFNUserListener() {
         public void onLoginSucceed(SsjjFNUser user) {
            logins.add(user);
         }

         public void onLoginFailed(String msg) {
         }

         public void onLoginCancel() {
         }

         public void onLogout() {
         }
      });
      // An array so the lambda can set it. setUp blocks on it, so every test starts after init has
      // reported done.
      final boolean[] inited = { false };
      adapter.init(activity, () -> inited[0] = true);
      TestSupport.await(() -> inited[0]);
   }

   @After
   public void tearDown() {
      server.stop();
   }

   @Test
   public void guestLoginFromTheSelectionDialogThenAutomatically() throws Exception {
      adapter.login(activity);
      TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
      // No await follows the click, so the guest login must reach the listener during performClick
      // itself.
      ShadowDialog.getLatestDialog().findViewById(R.id.fn_btn_temp_login).performClick();

      assertEquals(1, logins.size());
      SsjjFNUser user = logins.get(0);
      JSONObject ext = new JSONObject(user.ext);
      SsjjFNLogManager log = SsjjFNLogManager.getInstance();
      // loginType 3 is the guest form of ext. Its sign is the md5 of the uid, the log manager's
      // getmDid value, the string yyb_game and ext's time, joined in that order.
      assertEquals(3, ext.getInt("loginType"));
      assertEquals(user.uid, ext.getString("tempUid"));
      assertEquals(SsjjFNUtility.md5(user.uid + log.getmDid() + "yyb_game" + ext.getString("time")), ext.getString("sign"));
      // The same platform id 154 that FNAdapterYYBTest reads from FNConfig.
      assertEquals("154", ext.getString("fnpid"));
      assertEquals("1540", ext.getString("fnpidraw"));

      adapter.login(activity); // the guest account now signs in without the dialog
      // The second login reports asynchronously, so the test waits for the second entry.
      TestSupport.await(() -> logins.size() == 2);
      assertEquals(user.uid, logins.get(1).uid);
   }

   @Test
   public void roleLogsReachTheServer() throws Exception {
      adapter.logLoginFinish("u1");
      adapter.logSelectServer("3", "rn", "s1");
      adapter.logCreateRole("r1", "rn", "s1", "S1");
      adapter.logRoleLevel("4", "s1");
      // Four log calls but five awaited events; the key list below shows app_open arriving as
      // well.
      TestSupport.await(() -> server.events.size() == 5);
      // TreeMap keys come out sorted, so the expected list is alphabetical rather than in call
      // order. A repeated event name would keep only its last map.
      Map<String, Map<String, String>> byName = new TreeMap<String, Map<String, String>>();
      for(Map<String, String> e : server.events) {
         byName.put(e.get("event"), e);
         assertEquals("1001", e.get("gid"));
      }
      assertEquals("[app_open, create_role, login_finish, role_level, select_server]", byName.keySet().toString());
      assertEquals("u1", byName.get("login_finish").get("uid"));
      assertEquals("4", byName.get("role_level").get("level"));
   }

   @Test
   public void orderIsCreatedOnTheServer() throws Exception {
      final String[] id = new String[1];
      final Bundle[] done = new Bundle[1];
      // getOrderId returns the id at once while the listener fires later; the check inside
      // confirms the id was stored before completion.
      id[0] = SsjjFNLogManager.getInstance().getOrderId(product(), "{}", new SsjjFNOrderListener() {
         public void onCompleted(Bundle values) {
            assertTrue(id[0] != null);
            done[0] = values;
         }

         public void onException(SsjjFNException e) {
            fail(e.getMessage());
         }
      });
      TestSupport.await(() -> done[0] != null);
      Map<String, String> order = server.orders.get(0);
      // The returned id is the server's order_id plus an underscore suffix (_1001, see
      // orderIdForm), so only the part before the first underscore is compared.
      assertEquals(id[0].split("_")[0], order.get("order_id"));
      assertEquals("6", order.get("price"));
      assertEquals("u1", order.get("uid"));
   }

   @Test
   public void guestFlags() {
      SsjjFNTempManager temp = SsjjFNTempManager.getInstance();
      // Starts at -9, a value other than 0, so a reply with code 0 is visible.
      final int[] code = { -9 };
      final String[] uid = new String[1];
      SsjjFNListener listener = (c, msg, params) -> {
         code[0] = c;
         uid[0] = params == null ? null : params.get("temp_uid");
      };
      // A fresh install shows the guest button and allows no auto login.
      assertTrue(temp.needShowTempLoginButton(activity));
      assertFalse(temp.checkAuto(activity));
      temp.tempLogin(activity, true, listener); // auto needs an account made before
      assertNotEquals(0, code[0]);
      assertNull(uid[0]);

      // A non-automatic guest login creates the account and reports code 0, after which auto login
      // is allowed.
      temp.tempLogin(activity, false, listener);
      assertEquals(0, code[0]);
      assertTrue(temp.hasTempLogin());
      assertTrue(temp.checkAuto(activity));
      // Saving a normal login turns auto guest login off and hides the guest button.
      temp.checkAndSaveNormalLoginFlag(activity);
      assertFalse(temp.checkAuto(activity));
      assertFalse(temp.needShowTempLoginButton(activity));
      // clearFlag turns auto login back on, and clearTemp removes the guest account, which turns
      // it off again.
      temp.clearFlag(activity);
      assertTrue(temp.checkAuto(activity));
      temp.clearTemp(activity);
      assertFalse(temp.checkAuto(activity));
      assertFalse(temp.hasTempLogin());
   }

   @Test
   public void orderIdForm() throws Exception {
      SsjjFNLogManager log = SsjjFNLogManager.getInstance();
      final SsjjFNException[] error = new SsjjFNException[1];
      SsjjFNOrderListener listener = new SsjjFNOrderListener() {
         public void onCompleted(Bundle values) {
            fail("no server");
         }

         public void onException(SsjjFNException e) {
            error[0] = e;
         }
      };
      // With the server stopped the id is still formed: 17 digits, an underscore and the game id
      // 1001. Two calls give different ids, and the listener ends in onException.
      server.stop();
      String first = log.getOrderId(product(), "{}", listener);
      assertTrue(first, first.matches("\\d{17}_1001"));
      assertNotEquals(first, log.getOrderId(product(), "{}", listener));
      TestSupport.await(() -> error[0] != null);
   }

   @Test
   public void openUrlFailures() throws Exception {
      try {
         // A server that answers 404 for an unknown path must make openUrl throw, and so must a
         // stopped server.
         SsjjFNUtility.openUrl(activity, FNConfigYYB.fnServerUrl + "/nothing", "GET", null);
         fail("HTTP 404");
      } catch (SsjjFNException expected) {
      }
      server.stop();
      try {
         SsjjFNUtility.openUrl(activity, FNConfigYYB.fnServerUrl + "/fnsdk/event", "GET", null);
         fail("server stopped");
      } catch (SsjjFNException expected) {
      }
   }

   /**
    * The minimal product both order tests use; uid u1 and price 6 come back in the server's order
    * record.
    */
   private static SsjjFNProduct product() {
      SsjjFNProduct p = new SsjjFNProduct();
      p.uid = "u1";
      p.price = "6";
      p.callbackInfo = "cb";
      return p;
   }
}
