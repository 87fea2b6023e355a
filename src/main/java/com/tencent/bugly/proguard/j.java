package com.tencent.bugly.proguard;

import com.qq.tars.protocol.tars.TarsOutputStream;

import java.nio.ByteBuffer;

/** Output stream: writes JCE values into a growing buffer. */
public final class j {
   private final TarsOutputStream stream;

   public j() {
      stream = new TarsOutputStream();
   }

   public j(int capacity) {
      stream = new TarsOutputStream(capacity);
   }

   public int a(String encoding) {
      return stream.setServerEncoding(encoding);
   }

   public void a(Object value, int tag) {
      stream.write(value, tag);
   }

   public ByteBuffer a() {
      return stream.getByteBuffer();
   }
}
