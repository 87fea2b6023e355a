/*
 * A checked exception that carries only a message; failed requests and failed orders are reported
 * with it.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {
   public SsjjFNException(String msg) {
      super(msg);
   }
}
