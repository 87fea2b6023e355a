package com.tencent.bugly.proguard;

import com.qq.tars.protocol.tars.TarsInputStream;

/** Input stream: reads JCE values from a wrapped array. */
public final class JceInputStream {
   private final TarsInputStream stream = new TarsInputStream();

   public void wrap(byte[] data) {
      stream.wrap(data);
   }

   public int setServerEncoding(String encoding) {
      return stream.setServerEncoding(encoding);
   }

   /** Reads a value shaped like proto (maps and lists by their first entry) at tag. */
   @SuppressWarnings("unchecked")
   public <T> T read(T proto, int tag, boolean required) {
      return (T) stream.read(proto, tag, required);
   }
}
