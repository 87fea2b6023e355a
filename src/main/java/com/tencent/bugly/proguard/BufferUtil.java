package com.tencent.bugly.proguard;

import com.qq.tars.protocol.util.TarsUtil;

import java.nio.ByteBuffer;

public final class BufferUtil {
   /** The bytes written so far into buffer. */
   public static byte[] toBytes(ByteBuffer buffer) {
      return TarsUtil.getBufArray(buffer);
   }
}
