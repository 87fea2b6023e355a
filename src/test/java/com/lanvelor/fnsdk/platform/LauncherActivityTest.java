/*
 * Runs the launcher Activity end to end under Robolectric against a local FN server. It waits for
 * the login selection dialog, clicks the login button, and checks that the server recorded
 * app_open and then login_finish for the signed-in account. It then feeds in an anti-addiction
 * notice, confirms the alert, and works the two hidden buttons on the reopened dialog.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.lanvelor.fnsdk.core.SsjjFNTempManager;

import com.lanvelor.fnsdk.stub.FNServer;
import com.tencent.bugly.proguard.UploadPool;
import com.tencent.tmgp.zmxyol.R;
import com.tencent.tp.ActivityTracker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The app's start, as the README's start command runs it: init, the login dialog, QQ login. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
   private FNServer server;

   @Before
   public void setUp() throws Exception {
      server = TestSupport.start();
      // Crash uploads read their own static URL, so that URL is pointed at this server too.
      UploadPool.uploadUrl = server.url() + "/bugly/upload";
   }

   @After
   public void tearDown() {
      server.stop();
   }

   @Test
   public void startsInitsAndLogsInThroughTheSelectionDialog() throws Exception {
      // setup() takes the Activity through create, start and resume, after which the tracker must
      // report it as current.
      LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
      assertEquals(activity, ActivityTracker.getCurrentActivity());

      // Idles the main looper until the selection dialog is up; app_open must already be on the
      // server by then.
      TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
      assertTrue(hasEvent("app_open", null));
      Dialog dialog = ShadowDialog.getLatestDialog();
      dialog.findViewById(R.id.fn_qq_login).performClick();

      // Done once the local login record reports flag 0 and the server holds login_finish for that
      // record's open_id.
      TestSupport.await(() -> {
         UserLoginRet ret = new UserLoginRet();
         YSDKApi.getLoginRecord(ret);
         return ret.flag == 0 && hasEvent("login_finish", ret.open_id);
      });
      assertFalse(dialog.isShowing());

      // a logout (here: closing an anti-addiction notice) signs in again; the test buttons clear the flag
      AntiAddictRet notice = new AntiAddictRet();
      notice.type = 1;
      YSDKApi.antiAddictListener.onTimeLimitNotify(notice);
      TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      TestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fn_qq_login) != null);
      Dialog again = ShadowDialog.getLatestDialog();
      assertFalse(SsjjFNTempManager.getInstance().needShowTempLoginButton(activity));
      // Order matters: a click on the top-left button, then a long-click on the top-right one;
      // only after both does the temp login check return true.
      again.findViewById(R.id.fn_btn_empty_top_left).performClick();
      again.findViewById(R.id.fn_btn_empty_top_right).performLongClick();
      assertTrue(SsjjFNTempManager.getInstance().needShowTempLoginButton(activity));
   }

   /**
    * Returns true on the first event with this name; a null uid matches any uid.
    */
   private boolean hasEvent(String event, String uid) {
      for(Map<String, String> e : server.events) {
         if(event.equals(e.get("event")) && (uid == null || uid.equals(e.get("uid")))) {
            return true;
         }
      }
      return false;
   }
}
