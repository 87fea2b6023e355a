/*
 * A generic callback taking a result code, a message and named string values, which may be null on
 * failure.
 */
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {
   void onCallback(int code, String msg, SsjjFNParams params);
}
