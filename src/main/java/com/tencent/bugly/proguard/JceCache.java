package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Two modes. After reset(), values are encoded per key into cache. While cache is null, every call
 * goes to the superclass.
 */
public class JceCache extends a {
   protected HashMap<String, byte[]> cache = null;
   private HashMap<String, Object> objectCache = new HashMap<>();
   private i decoder = new i();

   public void reset() {
      this.cache = new HashMap<>();
   }

   @Override
   public <T> void a(String key, T value) {
      if(this.cache != null) {
         // Null keys, null values and Sets are rejected before anything is encoded.
         if(key == null) {
            throw new IllegalArgumentException("put key can not is null");
         }
         if(value == null) {
            throw new IllegalArgumentException("put value can not is null");
         }
         if(value instanceof Set) {
            throw new IllegalArgumentException("can not support Set");
         }
         j encoder = new j();
         encoder.a(encoding);
         encoder.a(value, 0);
         byte[] encoded = l.a(encoder.a());
         this.cache.put(key, encoded);
      } else {
         super.a(key, value);
      }
   }

   /**
    * Decoded values are kept in objectCache. Later calls for the same key return that object even
    * with a different proto. Decode errors are wrapped in b.
    */
   public final <T> T get(String key, T proto) {
      if(this.cache != null) {
         Object result;
         if(!this.cache.containsKey(key)) {
            result = null;
         } else if(this.objectCache.containsKey(key)) {
            result = this.objectCache.get(key);
         } else {
            byte[] data = this.cache.get(key);
            Object decoded;

            try {
               this.decoder.a(data);
               this.decoder.a(encoding);
               decoded = this.decoder.a(proto, 0, true);
               // A null result is not kept, so the next call decodes again.
               if(decoded != null) {
                  this.objectCache.put(key, decoded);
               }
            } catch (Exception e) {
               throw new b(e);
            }

            result = decoded;
         }

         return (T) result;
      } else {
         // In superclass mode only the first entry of the inner map is decoded. An empty inner map
         // decodes an empty array.
         if(values.containsKey(key)) {
            if(this.objectCache.containsKey(key)) {
               return (T) this.objectCache.get(key);
            }

            HashMap map = values.get(key);
            byte[] data = new byte[0];
            Iterator iterator = map.entrySet().iterator();
            if(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               entry.getKey();
               data = (byte[])entry.getValue();
            }

            try {
               this.decoder.a(data);
               this.decoder.a(encoding);
               Object decoded = this.decoder.a(proto, 0, true);
               this.objectCache.put(key, decoded);
               return (T) decoded;
            } catch (Exception e) {
               throw new b(e);
            }
         } else {
            return null;
         }
      }
   }

   @Override
   public byte[] a() {
      byte[] data;
      if(this.cache != null) {
         j encoder;
         (encoder = new j(0)).a(encoding);
         encoder.a(this.cache, 0);
         data = l.a(encoder.a());
      } else {
         data = super.a();
      }

      return data;
   }

   @Override
   public void a(byte[] data) {
      try {
         // If the superclass cannot parse the data, it is read as a plain key-to-bytes map and the
         // object switches to cache mode.
         super.a(data);
      } catch (Exception e) {
         this.decoder.a(data);
         this.decoder.a(encoding);
         HashMap defaults;
         (defaults = new HashMap<>(1)).put("", new byte[0]);
         this.cache = this.decoder.a(defaults, 0, false);
      }

   }
}
