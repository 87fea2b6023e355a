package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelor.fnsdk.stub.FNServer;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared setup: a fresh FN server stand-in per test, the settings pointed at it, statics reset. */
public final class TestSupport {
   private static final Map<Field, Object> CONFIG = new HashMap<Field, Object>();

   static {
      for(Field f : FNConfigYYB.class.getFields()) {
         if(!Modifier.isFinal(f.getModifiers())) {
            try {
               CONFIG.put(f, f.get(null));
            } catch (IllegalAccessException e) {
               throw new AssertionError(e);
            }
         }
      }
   }

   /**
    * Starts a server, restores FNConfigYYB's defaults and points it at the server, and clears what
    * earlier tests left in static fields (adapter's first Activity and user, YSDK record and pay
    * result, relation listener). Stop the server in @After.
    */
   public static FNServer start() throws Exception {
      FNServer server = FNServer.start();
      for(Map.Entry<Field, Object> e : CONFIG.entrySet()) {
         e.getKey().set(null, e.getValue());
      }
      FNConfigYYB.setServerUrl(server.url());
      for(String name : new String[] { "_activity", "mUser" }) {
         Field f = FNAdapterYYB.class.getDeclaredField(name);
         f.setAccessible(true);
         f.set(null, null);
      }
      YSDKApi.logout();
      YSDKApi.nextPayRet = null;
      FNSpecialAdapterYYB.fnListener = null;
      return server;
   }

   /** The adapter as the launcher Activity creates it. */
   public static FNAdapterYYB newAdapter() {
      return new FNAdapterYYB();
   }

   /** Runs the main looper until the condition holds; fails after 10 s. */
   public static void await(Callable<Boolean> condition) throws Exception {
      for(long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         shadowOf(Looper.getMainLooper()).idle();
      }
   }
}
