package com.tencent.bugly.proguard;

import java.util.HashMap;

/**
 * Attribute map: key -> type name -> encoded value. Encoded with the streams i and j in the
 * given encoding.
 */
public class a {
   protected HashMap<String, HashMap<String, byte[]>> values = new HashMap<>();
   protected String encoding = "GBK";
   private i decoder = new i();

   public <T> void a(String key, T value) {
      j encoder = new j();
      encoder.a(encoding);
      encoder.a(value, 0);
      HashMap<String, byte[]> typed = new HashMap<>(1);
      typed.put(value.getClass().getName(), l.a(encoder.a()));
      values.put(key, typed);
   }

   public byte[] a() {
      j encoder = new j(0);
      encoder.a(encoding);
      encoder.a(values, 0);
      return l.a(encoder.a());
   }

   /** Throws on data that is not such a map. */
   public void a(byte[] data) {
      decoder.a(data);
      decoder.a(encoding);
      HashMap<String, byte[]> inner = new HashMap<>(1);
      inner.put("", new byte[0]);
      HashMap<String, HashMap<String, byte[]>> defaults = new HashMap<>(1);
      defaults.put("", inner);
      values = decoder.a(defaults, 0, false);
   }
}
