package com.lanvelor.fnsdk.core.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, kept in the order they were added. Adding a key again replaces its value.
 */
public class SsjjFNParameters {
   private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

   public void add(String key, String value) {
      mParams.put(key, value);
   }

   /** "k1=v1&k2=v2", UTF-8 URL-encoded; a null value is sent as "". */
   public String encodeUrl() {
      StringBuilder sb = new StringBuilder();
      try {
         for(Map.Entry<String, String> e : mParams.entrySet()) {
            if(sb.length() > 0) {
               sb.append('&');
            }
            String value = e.getValue() == null ? "" : e.getValue();
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
         }
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
      return sb.toString();
   }
}
