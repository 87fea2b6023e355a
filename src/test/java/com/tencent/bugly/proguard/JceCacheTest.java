/*
 * Checks that a JceCache gives back what was put after an encode and decode, both on an instance
 * where reset was called and on one where it was not. It also checks that put refuses null keys,
 * null values and sets, and that a value of the wrong type surfaces as DecodeException. Finally it
 * checks that bytes encoded after reset are refused by AttributeMap, while JceCache accepts them
 * and sets its cache field.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.HashSet;

import org.junit.Test;

public class JceCacheTest {

   /**
    * Reads back through a fresh instance, so the assertions see only what encode wrote and none of
    * the source's own state.
    */
   private static JceCache decoded(JceCache source) {
      JceCache target = new JceCache();
      target.decode(source.encode());
      return target;
   }

   @Test
   public void valuesComeBackInBothModes() {
      JceCache cached = new JceCache();
      cached.reset();
      JceCache plain = new JceCache();
      // The same puts and reads run on both instances, so the two encodings must agree on what get
      // returns.
      for(JceCache source : new JceCache[] {cached, plain}) {
         source.put("n", 7);
         source.put("s", "text");
         JceCache target = decoded(source);
         assertEquals(Integer.valueOf(7), target.get("n", 0));
         assertEquals("text", target.get("s", ""));
         // A key never put reads as null; the 0 passed with it is not handed back as a fallback.
         assertNull(target.get("missing", 0));
      }
      // Data from an instance that never had reset decodes with cache left null, unlike the data
      // checked at the end of the file.
      assertNull(decoded(plain).cache);
   }

   @Test
   public void nullKeysNullValuesAndSetsAreRejected() {
      final JceCache cache = new JceCache();
      cache.reset();
      assertThrows(IllegalArgumentException.class, () -> cache.put(null, 1));
      assertThrows(IllegalArgumentException.class, () -> cache.put("k", null));
      // Even an empty set is refused.
      assertThrows(IllegalArgumentException.class, () -> cache.put("k", new HashSet<String>()));
   }

   @Test
   public void decodeErrorsAreWrappedInDecodeException() {
      final JceCache cached = new JceCache();
      cached.reset();
      cached.put("n", "not a number");
      // The put of a String succeeds, and only the read with an int 0 fails, in both modes.
      assertThrows(DecodeException.class, () -> cached.get("n", 0));
      final JceCache plain = new JceCache();
      plain.put("n", "not a number");
      assertThrows(DecodeException.class, () -> plain.get("n", 0));
   }

   @Test
   public void cacheModeDataSwitchesToCacheMode() {
      JceCache source = new JceCache();
      source.reset();
      source.put("n", 7);
      final byte[] data = source.encode();
      // Any exception is accepted here; the point is that AttributeMap refuses bytes that JceCache
      // reads.
      assertThrows(Exception.class, () -> new AttributeMap().decode(data));
      JceCache target = new JceCache();
      target.decode(data);
      assertNotNull(target.cache);
   }
}
