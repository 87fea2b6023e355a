/*
 * Keeps values by key, each key holding a one-entry map from the value's class name to its
 * Tars-encoded bytes. put encodes one value at tag 0, encode writes the whole nested map at tag 0,
 * and decode replaces the map with one read from bytes. All three use the encoding field, which
 * defaults to GBK.
 */
package com.tencent.bugly.proguard;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.util.TarsUtil;

import java.util.HashMap;

/**
 * Attribute map: key -> type name -> encoded value. Encoded with the JCE streams in the
 * given encoding.
 */
public class AttributeMap {
   protected HashMap<String, HashMap<String, byte[]>> values = new HashMap<>();
   protected String encoding = "GBK";
   private TarsInputStream decoder = new TarsInputStream();

   public <T> void put(String key, T value) {
      TarsOutputStream encoder = new TarsOutputStream();
      encoder.setServerEncoding(encoding);
      encoder.write(value, 0);
      // A new inner map is made each time, so a later put for the same key replaces the earlier
      // value and its type name.
      HashMap<String, byte[]> typed = new HashMap<>(1);
      typed.put(value.getClass().getName(), TarsUtil.getBufArray(encoder.getByteBuffer()));
      values.put(key, typed);
   }

   public byte[] encode() {
      TarsOutputStream encoder = new TarsOutputStream(0);
      encoder.setServerEncoding(encoding);
      encoder.write(values, 0);
      return TarsUtil.getBufArray(encoder.getByteBuffer());
   }

   /** Throws on data that is not such a map. */
   public void decode(byte[] data) {
      // The decoder is one field reused by every decode call, rewrapped on the new data each time.
      decoder.wrap(data);
      decoder.setServerEncoding(encoding);
      // readMap takes a sample map to learn the key and value types to read; these entries serve
      // only as that template.
      HashMap<String, byte[]> inner = new HashMap<>(1);
      inner.put("", new byte[0]);
      HashMap<String, HashMap<String, byte[]>> defaults = new HashMap<>(1);
      defaults.put("", inner);
      // The false flag makes tag 0 optional rather than required.
      values = decoder.readMap(defaults, 0, false);
   }
}
