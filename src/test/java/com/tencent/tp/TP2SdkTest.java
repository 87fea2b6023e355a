/*
 * Checks that TP2Sdk's launcher calls reach the TssSdk stub's fields and ioctl queues, and that
 * ActivityTracker follows which activity is in front. The first test makes its calls in the order
 * a game would: set the activity, init, resume, log in, then set the locale. The second queues
 * values in the engine before a receiver is registered, then pumps the main looper until that
 * receiver is called.
 */
package com.tencent.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.tersafe2.TP2Sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TP2SdkTest {

   @Test
   public void launcherCallsReachTheEngineAndTrackTheActivity() {
      ActivityController<Activity> launcher = Robolectric.buildActivity(Activity.class).create();
      TP2Sdk.setAppObject(TP2Sdk.APP_OBJECT_ACTIVITY, launcher.get());
      // 1234 comes back unchanged as initInfo.game_id.
      TP2Sdk.init(1234);
      launcher.start().resume();
      TP2Sdk.onAppResume();
      // The second argument lands in world_id and the third in uin_str.
      TP2Sdk.onUserLogin(0, 3, "openid", "");
      TP2Sdk.setLocaleId(TP2Sdk.ACE_LOCALE_CN);

      assertEquals(1234, TssSdk.initInfo.game_id);
      // onAppResume sets game_status to 1, and onAppPause later sets it to 2.
      assertEquals(1, TssSdk.gameStatus.game_status);
      assertEquals("openid", TssSdk.userInfo.uin_str);
      assertEquals(3, TssSdk.userInfo.world_id);
      // After ACE_LOCALE_CN is set, reading SetLocaleId back gives "1".
      assertEquals("1", TP2Sdk.ioctl("SetLocaleId"));
      assertSame(launcher.get(), ActivityTracker.getCurrentActivity());

      // another Activity in front, then the app in back
      ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
      // The new activity becomes current without any TP2Sdk call, so the tracker follows activity
      // lifecycle events itself.
      assertSame(other.get(), ActivityTracker.getCurrentActivity());
      other.pause();
      TP2Sdk.onAppPause();
      assertEquals(2, TssSdk.gameStatus.game_status);
      // Once the front activity pauses and the app goes to back, the tracker holds none.
      assertNull(ActivityTracker.getCurrentActivity());
   }

   @Test
   public void receiverGetsWhatTheEnginePublishes() {
      // the status and info names are hidden (empty here): the engine holds a running status,
      // then one detection result
      TssSdk.ioctl(":0");
      TssSdk.ioctl(":" + TssInfoPublisher.TSS_INFO_TYPE_DETECT_RESULT + "|found");
      final List<String> got = new CopyOnWriteArrayList<String>();
      TP2Sdk.registTssInfoReceiver(new TssInfoPublisher.TssInfoReceiver() {
         @Override
         public void onReceive(int infoType, String info) {
            got.add(infoType + " " + info);
         }
      });
      // The receiver can be called after registration returns, so the loop runs the main looper
      // and yields until something arrives or ten seconds pass.
      for (long end = SystemClock.uptimeMillis() + 10000; got.isEmpty() && SystemClock.uptimeMillis() < end; ) {
         Shadows.shadowOf(Looper.getMainLooper()).idle();
         Thread.yield();
      }
      // Exactly one entry arrives: the detection result, as type 1 with the text "found".
      assertEquals("[1 found]", got.toString());
   }
}
