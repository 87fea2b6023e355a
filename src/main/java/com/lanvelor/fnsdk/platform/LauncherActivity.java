/*
 * The crash reporter starts first. The adapter then gets its user listener before init runs, so
 * the login that follows a successful init already has a receiver. The anti-cheat SDK is given
 * this Activity and the game id before adapter init. After a login succeeds, the uid goes both to
 * the adapter's login event and to the anti-cheat SDK, and a logout leads straight into a new
 * login.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tersafe2.TP2Sdk;

/**
 * The app's start: creates the store adapter, hands itself to the anti-cheat SDK, starts the
 * crash reporter, initialises and logs in, and forwards its lifecycle.
 */
public class LauncherActivity extends Activity {
   private FNAdapterYYB adapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This runs before the adapter exists, so a crash in the later setup is already caught; a
      // second onCreate does no harm, since initCrashReport returns at once after its first run.
      CrashReport.initCrashReport(getApplicationContext());
      adapter = new FNAdapterYYB();
      adapter.setUserListener(new SsjjFNUserListener() {
         @Override
         public void onLoginSucceed(SsjjFNUser user) {
            adapter.logLoginFinish(user.uid);
            TP2Sdk.onUserLogin(0, 0, user.uid, "");
         }

         @Override
         public void onLoginFailed(String msg) {
         }

         @Override
         public void onLoginCancel() {
         }

         @Override
         public void onLogout() {
            adapter.login(LauncherActivity.this);
         }
      });
      TP2Sdk.setAppObject(TP2Sdk.APP_OBJECT_ACTIVITY, this);
      // Integer.parseInt throws NumberFormatException unless fn_gameId is numeric, which would end
      // onCreate here.
      TP2Sdk.init(Integer.parseInt(FNConfigYYB.fn_gameId));
      adapter.init(this, new SsjjFNInitListener() {
         @Override
         public void onSucceed() {
            // Login waits for init to report success.
            adapter.login(LauncherActivity.this);
         }
      });
   }

   @Override
   protected void onResume() {
      super.onResume();
      adapter.onResume();
      TP2Sdk.onAppResume();
   }

   @Override
   protected void onPause() {
      super.onPause();
      adapter.onPause();
      TP2Sdk.onAppPause();
   }

   @Override
   protected void onStop() {
      super.onStop();
      adapter.onStop();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      adapter.onDestroy();
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      adapter.onRestart();
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      adapter.onNewIntent(intent);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      adapter.onActivityResult(requestCode, resultCode, data);
   }
}
