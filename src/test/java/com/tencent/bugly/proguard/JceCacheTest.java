package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.HashSet;

import org.junit.Test;

public class JceCacheTest {

   private static JceCache decoded(JceCache source) {
      JceCache target = new JceCache();
      target.a(source.a());
      return target;
   }

   @Test
   public void valuesComeBackInBothModes() {
      JceCache cached = new JceCache();
      cached.reset();
      JceCache plain = new JceCache();
      for(JceCache source : new JceCache[] {cached, plain}) {
         source.a("n", 7);
         source.a("s", "text");
         JceCache target = decoded(source);
         assertEquals(Integer.valueOf(7), target.get("n", 0));
         assertEquals("text", target.get("s", ""));
         assertNull(target.get("missing", 0));
      }
      assertNull(decoded(plain).cache);
   }

   @Test
   public void nullKeysNullValuesAndSetsAreRejected() {
      final JceCache cache = new JceCache();
      cache.reset();
      assertThrows(IllegalArgumentException.class, () -> cache.a(null, 1));
      assertThrows(IllegalArgumentException.class, () -> cache.a("k", null));
      assertThrows(IllegalArgumentException.class, () -> cache.a("k", new HashSet<String>()));
   }

   @Test
   public void decodeErrorsAreWrappedInB() {
      final JceCache cached = new JceCache();
      cached.reset();
      cached.a("n", "not a number");
      assertThrows(b.class, () -> cached.get("n", 0));
      final JceCache plain = new JceCache();
      plain.a("n", "not a number");
      assertThrows(b.class, () -> plain.get("n", 0));
   }

   @Test
   public void cacheModeDataSwitchesToCacheMode() {
      JceCache source = new JceCache();
      source.reset();
      source.a("n", 7);
      final byte[] data = source.a();
      assertThrows(Exception.class, () -> new a().a(data));
      JceCache target = new JceCache();
      target.a(data);
      assertNotNull(target.cache);
   }
}
