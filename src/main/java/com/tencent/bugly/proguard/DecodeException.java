package com.tencent.bugly.proguard;

/** Unchecked wrapper for decode errors. */
public class DecodeException extends RuntimeException {
   public DecodeException(Throwable cause) {
      super(cause);
   }
}
