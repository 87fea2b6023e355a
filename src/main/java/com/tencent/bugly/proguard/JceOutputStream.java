package com.tencent.bugly.proguard;

import com.qq.tars.protocol.tars.TarsOutputStream;

import java.nio.ByteBuffer;

/** Output stream: writes JCE values into a growing buffer. */
public final class JceOutputStream {
   private final TarsOutputStream stream;

   public JceOutputStream() {
      stream = new TarsOutputStream();
   }

   public JceOutputStream(int capacity) {
      stream = new TarsOutputStream(capacity);
   }

   public int setServerEncoding(String encoding) {
      return stream.setServerEncoding(encoding);
   }

   public void write(Object value, int tag) {
      stream.write(value, tag);
   }

   public ByteBuffer getByteBuffer() {
      return stream.getByteBuffer();
   }
}
