package com.tencent.bugly.proguard;

/** Unchecked wrapper for decode errors. */
public class b extends RuntimeException {
   public b(Throwable cause) {
      super(cause);
   }
}
