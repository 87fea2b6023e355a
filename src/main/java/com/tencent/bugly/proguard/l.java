package com.tencent.bugly.proguard;

import com.qq.tars.protocol.util.TarsUtil;

import java.nio.ByteBuffer;

public final class l {
   /** The bytes written so far into buffer. */
   public static byte[] a(ByteBuffer buffer) {
      return TarsUtil.getBufArray(buffer);
   }
}
