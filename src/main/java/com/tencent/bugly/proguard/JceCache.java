/*
 * Holds values as Tars-encoded bytes under string keys, in one of two modes. While cache is null,
 * put, encode and the lookup in get go through the storage inherited from AttributeMap. Once reset
 * or a fallback decode sets cache, values are encoded and stored there instead. get decodes a
 * key's bytes on first request and keeps the object in objectCache. put never touches objectCache,
 * so a key already read keeps returning the object decoded earlier.
 */
package com.tencent.bugly.proguard;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.util.TarsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JceCache extends AttributeMap {
   /**
    * null selects the inherited storage; reset or a failed parent decode switches to this map of
    * key to encoded bytes.
    */
   protected HashMap<String, byte[]> cache = null;
   /**
    * Filled by get in both modes; nothing in this class removes entries.
    */
   private HashMap<String, Object> objectCache = new HashMap<>();
   /**
    * One decoder is reused by every get and decode call, rewrapped with new bytes each time.
    */
   private TarsInputStream decoder = new TarsInputStream();

   /**
    * Replaces any earlier cache map; objectCache and the inherited storage are left as they were.
    */
   public void reset() {
      this.cache = new HashMap<>();
   }

   @Override
   public <T> void put(String key, T value) {
      if(this.cache != null) {
         if(key == null) {
            throw new IllegalArgumentException("put key can not is null");
         }
         if(value == null) {
            throw new IllegalArgumentException("put value can not is null");
         }
         if(value instanceof Set) {
            throw new IllegalArgumentException("can not support Set");
         }
         TarsOutputStream encoder = new TarsOutputStream();
         encoder.setServerEncoding(encoding);
         // Each value is written alone at tag 0, the tag get later reads as required.
         encoder.write(value, 0);
         byte[] encoded = TarsUtil.getBufArray(encoder.getByteBuffer());
         this.cache.put(key, encoded);
      } else {
         super.put(key, value);
      }
   }

   /**
    * Decoded values are kept in objectCache. Later calls for the same key return that object even
    * with a different proto. Decode errors are wrapped in DecodeException.
    */
   public final <T> T get(String key, T proto) {
      if(this.cache != null) {
         Object result;
         // A missing key yields null before objectCache is checked.
         if(!this.cache.containsKey(key)) {
            result = null;
         } else if(this.objectCache.containsKey(key)) {
            result = this.objectCache.get(key);
         } else {
            byte[] data = this.cache.get(key);
            Object decoded;

            try {
               this.decoder.wrap(data);
               this.decoder.setServerEncoding(encoding);
               decoded = this.decoder.read(proto, 0, true);
               // A null result is not cached, so the next get for the key decodes again.
               if(decoded != null) {
                  this.objectCache.put(key, decoded);
               }
            } catch (Exception e) {
               throw new DecodeException(e);
            }

            result = decoded;
         }

         return (T) result;
      } else {
         if(values.containsKey(key)) {
            if(this.objectCache.containsKey(key)) {
               return (T) this.objectCache.get(key);
            }

            // Only the first entry of the inner map is decoded; an empty inner map leaves data as
            // an empty array.
            HashMap map = values.get(key);
            byte[] data = new byte[0];
            Iterator iterator = map.entrySet().iterator();
            if(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               data = (byte[])entry.getValue();
            }

            try {
               this.decoder.wrap(data);
               this.decoder.setServerEncoding(encoding);
               Object decoded = this.decoder.read(proto, 0, true);
               // Unlike the cache branch, this stores the result even when it is null.
               this.objectCache.put(key, decoded);
               return (T) decoded;
            } catch (Exception e) {
               throw new DecodeException(e);
            }
         } else {
            return null;
         }
      }
   }

   @Override
   public byte[] encode() {
      byte[] data;
      if(this.cache != null) {
         TarsOutputStream encoder;
         (encoder = new TarsOutputStream(0)).setServerEncoding(encoding);
         encoder.write(this.cache, 0);
         data = TarsUtil.getBufArray(encoder.getByteBuffer());
      } else {
         data = super.encode();
      }

      return data;
   }

   @Override
   public void decode(byte[] data) {
      try {
         // Cache mode is entered only when the parent cannot decode the bytes.
         super.decode(data);
      } catch (Exception e) {
         this.decoder.wrap(data);
         this.decoder.setServerEncoding(encoding);
         HashMap defaults;
         (defaults = new HashMap<>(1)).put("", new byte[0]);
         this.cache = this.decoder.readMap(defaults, 0, false);
      }

   }
}
