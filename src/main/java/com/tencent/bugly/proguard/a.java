package com.tencent.bugly.proguard;

import java.util.HashMap;

/**
 * Attribute map: key -> type name -> encoded value. Encoded with the streams i and j in the
 * encoding b_3.
 */
public class a {
   protected HashMap<String, HashMap<String, byte[]>> a_4 = new HashMap<>();
   protected String b_3 = "GBK";
   private i decoder = new i();

   public <T> void a(String key, T value) {
      j encoder = new j();
      encoder.a(b_3);
      encoder.a(value, 0);
      HashMap<String, byte[]> typed = new HashMap<>(1);
      typed.put(value.getClass().getName(), l.a(encoder.a()));
      a_4.put(key, typed);
   }

   public byte[] a() {
      j encoder = new j(0);
      encoder.a(b_3);
      encoder.a(a_4, 0);
      return l.a(encoder.a());
   }

   /** Throws on data that is not such a map. */
   public void a(byte[] data) {
      decoder.a(data);
      decoder.a(b_3);
      HashMap<String, byte[]> inner = new HashMap<>(1);
      inner.put("", new byte[0]);
      HashMap<String, HashMap<String, byte[]>> defaults = new HashMap<>(1);
      defaults.put("", inner);
      a_4 = decoder.a(defaults, 0, false);
   }
}
