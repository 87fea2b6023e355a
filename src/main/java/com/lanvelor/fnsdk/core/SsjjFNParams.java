/*
 * Named string results for callbacks: adding a key again replaces its value, and get returns null
 * for a key never added.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;

public class SsjjFNParams {
   private final HashMap<String, String> mValues = new HashMap<String, String>();

   public void add(String key, String value) {
      mValues.put(key, value);
   }

   public String get(String key) {
      return mValues.get(key);
   }
}
